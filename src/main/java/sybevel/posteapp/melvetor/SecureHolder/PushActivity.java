/*
 * Shows a pushed strong-authentication request. The PushSCA in the intent names a transaction,
 * which SecureHolderClient recovers in the background; on success one of two navigation graphs is
 * installed in the nav host with the recovered payload as start arguments. On failure, or when no
 * PushSCA came with the intent, a warning dialog appears whose Ok closes the activity. onCreate
 * and onNewIntent share one path, so a push delivered to a running instance reloads the graph.
 * Back presses, permission results and activity results are passed on to BaseFragment children of
 * the nav host, and static helpers turn payload strings into model objects with Gson.
 */
package sybevel.posteapp.melvetor.SecureHolder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayload;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayloadWithContainer;
import sybevel.posteapp.melvetor.SecureHolder.model.TransactionContainer;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.WsListResolver;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class PushActivity extends BaseActivity {

    /**
     * Bundle key for the recovered transaction string handed to the start destination of either
     * graph; fragments reading the payload must use this same key.
     */
    public static String PAYLOAD_KEY = "payload";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the launch intent through the same path as later intents, so a first launch and a
        // re-delivered push are handled alike.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes the new intent the activity's own, so getIntent below and inside the async
        // callback return it rather than the launch intent.
        setIntent(intent);
        // Relies on the activity_dispositive_nav layout already being set; without it findViewById
        // returns null and setVisibility throws.
        View navHostView = findViewById(R.id.nav_host_fragment);

        navHostView.setVisibility(View.VISIBLE);

        // The PushSCA is read from the intent just delivered (now the activity's intent), stored
        // under its own class name as the key.
        PushSCA pushSca = (PushSCA) getIntent().getSerializableExtra(PushSCA.class.getName());


        // The stub check comes first, so in the stub environment neither the recovery call nor the
        // error dialog happens, even without a PushSCA.
        if (WsListResolver.getWsList(this) == ConstantsLogin.WS_LIST.STUB) {
            // Stub environment: no authorization is loaded
            Bundle b = new Bundle();
        } else if (pushSca != null) {
            // The callback arrives later on the main thread and captures navHostView and pushSca
            // from this call.
            SecureHolderClient.recoverTransaction(this, pushSca.getTransactionID(), new ScaResultCallback() {
                @Override
                public void onResult(boolean success, String result) {
                    if (success) {
                        Bundle bundle = new Bundle();
                        // Extras are read from the activity's intent when the callback runs, so an
                        // intent delivered meanwhile would supply them; the result string is put
                        // after them under PAYLOAD_KEY, overriding any extra with that key.
                        bundle.putAll(getIntent().getExtras());
                        bundle.putString(PAYLOAD_KEY, result);
                        // An access request opens navigation_push_auth and any other push opens
                        // navigation_push; setGraph passes the bundle to the graph's start
                        // destination as its arguments.
                        if (pushSca.isRichiestaAccesso()) {
                            Navigation.findNavController(navHostView).setGraph(R.navigation.navigation_push_auth, bundle);
                        } else {
                            Navigation.findNavController(navHostView).setGraph(R.navigation.navigation_push, bundle);
                        }
                    } else {
                        // result here is the failure text from the recovery task, which may be
                        // null when the facade gave no result.
                        DialogUtils.showActionDialog(PushActivity.this,
                                getString(R.string.avviso),
                                result,
                                "Ok",
                                (materialDialog, dialogAction) -> onDialogDismissed(materialDialog, dialogAction));
                    }
                }

                private void onDialogDismissed(MaterialDialog materialDialog, DialogAction dialogAction) {
                    finish();
                }
            });
        } else {
            // Reached when the intent carries no PushSCA outside the stub environment; dismissing
            // the dialog finishes the activity.
            DialogUtils.showActionDialog(this,
                    getString(R.string.avviso),
                    "Impossibile recuperare l'autorizzazione",
                    "Ok",
                    (dialog, action) -> onDialogDismissed(dialog, action));
        }
    }

    /**
     * Used by the missing-PushSCA dialog; the recovery callback has its own copy that also
     * finishes the activity.
     */
    private void onDialogDismissed(MaterialDialog dialog, DialogAction action) {
        finish();
    }

    /**
     * Malformed JSON is logged and yields null, and Gson also returns null for a null string, so
     * callers must check for null.
     */
    public static SCApayload parseScaPayload(String payloadString) {
        try {
            Type type = new TypeToken<SCApayload>() {
            }.getType();
            return new Gson().fromJson(payloadString, type);
        } catch (JsonSyntaxException e) {
            SessionLogger.logErrorWithCause(PushActivity.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
    }


    /**
     * Same as parseScaPayload but for SCApayloadWithContainer, and a parse failure is not logged.
     */
    public static SCApayloadWithContainer parseScaPayloadWithContainer(String payloadString) {
        try {
            Type type = new TypeToken<SCApayloadWithContainer>() {
            }.getType();
            return new Gson().fromJson(payloadString, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Same contract as parseScaPayload for a TransactionContainer, passing the class to Gson
     * directly instead of a TypeToken.
     */
    public static TransactionContainer parseTransactionContainer(String payloadString) {
        try {
            return new Gson().fromJson(payloadString, TransactionContainer.class);
        } catch (JsonSyntaxException e) {
            SessionLogger.logErrorWithCause(PushActivity.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dispositive_nav;
    }

    @Override
    protected int getToolbarId() {
        // 0 is never a valid Android resource id, so this names no toolbar view; getPosteToolbarId
        // supplies R.id.toolbar instead.
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        // Same 0 value: no secondary view id is given.
        return 0;
    }

    @Override
    public void setToolbarTitle(String title) {
        // Sets the text on the toolbar returned by getPosteToolbar, the one getPosteToolbarId
        // names.
        this.getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        // Loops over a copy of the nav host's child fragments, so the loop is not affected if that
        // list changes during the calls; the nav host fragment must be present.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        List<Fragment> fragments = new ArrayList<>(navHostFragment.getChildFragmentManager().getFragments());

        for (Fragment fragment : fragments) {
            // Each BaseFragment receives handleArguments(null) while it is still in the nav host,
            // before super.onBackPressed runs.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).handleArguments((Bundle) null);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the activity's own handling, the result is forwarded to every BaseFragment child
        // of the nav host, again over a copy of the list.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        List<Fragment> fragments = new ArrayList<>(navHostFragment.getChildFragmentManager().getFragments());

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as for permission results: each BaseFragment child of the nav host gets
        // the activity result after super has run.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        List<Fragment> fragments = new ArrayList<>(navHostFragment.getChildFragmentManager().getFragments());

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
