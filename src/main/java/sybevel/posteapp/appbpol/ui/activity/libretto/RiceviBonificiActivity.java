/*
 * Associates an IBAN with the alias passed in the intent. onCreate shows either a tutorial
 * fragment or the first step fragment, and both receive a bundle holding only the alias. The
 * fragments then call back through the two callback interfaces: onFailure stores the reference
 * value used as the IBAN, and onDone fetches a challenge and opens the identity-entry fragment.
 * onLabel signs with the entered label and, once it has a token, calls associateIban, which reads
 * the IBAN and token set by the earlier callbacks. On success associateIban opens the confirmation
 * screen.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.assistenza.AssistenzaFaq;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.fragment.RiceviBonificiStep1Fragment;
import sybevel.posteapp.appbpol.ui.fragment.RiceviBonificiTutorialFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.InserisciPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.callback.ErrorCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class RiceviBonificiActivity extends BaseActivity implements ErrorCallback, LabelCallback {

    @BindView(R.id.toolbar)
    PosteToolbar toolbar;

    /**
     * Label from onLabel; it is passed to signData together with the stored challenge value.
     */
    private String code;
    /**
     * Token returned by signData. It is set only when the token is non-empty, and it is then sent
     * with the association request.
     */
    private String sessionToken;
    /**
     * Passed as the data argument of signData in onLabel, so onDone's success branch must have run
     * before a label arrives.
     */
    private String errorMessage;
    /**
     * Filled only by onFailure. If that callback never ran, associateIban passes null to the
     * repository.
     */
    private String iban;
    /**
     * Required intent extra; it is forwarded to the fragments, the association request and the
     * confirmation screen.
     */
    private String alias;

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onLabel(String label) {
        // TextUtils.isEmpty treats null and "" alike. Any empty token therefore goes to the shared
        // error handler with the second callback value, and that handler's onFinish only hides the
        // loading dialog.
        code = label;
        SecureAccountHelper.signData(this, errorMessage, code, (token,val) -> {
            if (!TextUtils.isEmpty(token)){
                this.sessionToken = token;
                associateIban(AssistenzaFaq.item);
            }
            else
            {
                ScaUtils.gestioneErroriNew(RiceviBonificiActivity.this, val, new ScaUtils.SCAHelperErrorInterfaceNew () {
                    @Override
                    public void onFinish(int code) {DialogUtils.hideLoading();}
                });
            }
        });
    }

    @Override
    public void onFailure(String referenceId) {
        // Nothing else happens here; the value waits until associateIban reads it.
        iban = referenceId;
    }

    @Override
    public void onDone() {
        // The identity-entry fragment is shown only after the challenge call succeeds. Both
        // outcomes hide the loading dialog.
        ChallengeApi.fetchChallenge(RiceviBonificiActivity.this, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean resp, String errorMessage) {
                if (resp) {
                    InserisciPosteIdFragment fragment = new InserisciPosteIdFragment();
                    Bundle bundle = new Bundle();
                    // Use case 19 is the same value associateIban later sends as KEY_DISCRIMINANTI
                    // to the confirmation screen.
                    bundle.putInt("ONBOARDINGUSECASE", 19);
                    // The field is written only in this branch. The failure branch shows the
                    // callback's own message, or a connection error when there is none.
                    RiceviBonificiActivity.this.errorMessage = errorMessage;
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(RiceviBonificiActivity.this, R.id.container, InserisciPosteIdFragment.class.getName(), fragment, true, true);
                    DialogUtils.hideLoading();
                }else{
                    DialogUtils.hideLoading();
                    if (!TextUtils.isEmpty(errorMessage)){
                        DialogUtils.showMessage(RiceviBonificiActivity.this, getString(R.string.attention), errorMessage, errorMessage);
                    } else {
                        DialogUtils.showConnectionError(RiceviBonificiActivity.this, null);
                    }
                }
            }
        });
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binding has to happen before the toolbar field is used a few lines below; until then
        // that field is null.
        ButterKnife.bind(this);

        // With no alias the activity is asked to finish, because every later step passes the alias
        // on.
        if(getIntent().getStringExtra("EXTRA_ALIAS") != null) {
            alias = getIntent().getStringExtra("EXTRA_ALIAS");
        } else { finish(); }

        toolbar.setTitleText(R.string.abilita_libretto_ricevi_bonifici_toolbar_text);
        toolbar.setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming with OK closes the whole flow. The second button's callback is empty,
                // so the dialog simply goes away and the user stays.
                DialogUtils.showConfirmDialog(RiceviBonificiActivity.this, getString(R.string.avviso), getString(R.string.vuoi_lasciare_onboarding), getString(R.string.ok), getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                finish();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {}});
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALIAS", alias);

        // Chooses the first screen. The tutorial branch also writes the tutorial preference
        // through setAssociateIbanTutorialShown(false) before showing it.
        if (AppPreferences.getInstance(RiceviBonificiActivity.this).isAssociateIbanTutorialEnabled()){
            AppPreferences.getInstance(RiceviBonificiActivity.this).setAssociateIbanTutorialShown(false);
            RiceviBonificiTutorialFragment riceviBonificiTutorialFragment = new RiceviBonificiTutorialFragment();
            riceviBonificiTutorialFragment.setArguments(bundle);
            FragmentNavigator.replaceFragment(this,R.id.container, RiceviBonificiTutorialFragment.class.getName(), riceviBonificiTutorialFragment, false,false);
        }

        else {
            BaseFragment riceviBonificiStep1Fragment = new RiceviBonificiStep1Fragment();
            riceviBonificiStep1Fragment.setArguments(bundle);
            FragmentNavigator.replaceFragment(this, R.id.container, RiceviBonificiStep1Fragment.class.getName(), riceviBonificiStep1Fragment, false, false);
        }
    }

    /**
     * Shows loading and prepares the confirmation intent before the request, so the callback only
     * adds the result extras. Success sends EXTRA_SUCCESS 0, the title, the message and
     * discriminant 19, then closes this activity. Failure logs the status code and message, and
     * shows the message in a dialog whose Ok closes the activity.
     */
    private void associateIban(AssistenzaFaq faq) {
        DialogUtils.showLoading(RiceviBonificiActivity.this);
        Intent confirmIntent = new Intent(RiceviBonificiActivity.this, ConfirmTransactionActivity.class);
        confirmIntent.putExtra("EXTRA_SAVE_OPERATION", false);
        confirmIntent.putExtra("EXTRA_ALIAS", alias);
        BfpLibrettiRepository.getInstance().associaIbanLibretto(RiceviBonificiActivity.this, alias, iban, sessionToken, new Callbacks.StatusCodeCallback() {
            @Override
            public void onStatusCode(boolean success, int statusCode, String errorMessage) {
                // This runs before success is checked, so the association with value 3 is recorded
                // for both outcomes.
                BfpLibrettiRepository.getInstance().addAssociation(alias, 3);
                DialogUtils.hideLoading();
                if (success) {
                    confirmIntent.putExtra("EXTRA_SUCCESS", 0);
                    confirmIntent.putExtra("title", getString(R.string.libretto_associa_iban_successo_titolo));
                    confirmIntent.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associa_iban_successo_messaggio));
                    confirmIntent.putExtra("KEY_DISCRIMINANTI", 19);
                    startActivity(confirmIntent);
                    finish();
                }else {
                    Log.e("RiceviBonificiActivity", "iban non associato con errore: " + statusCode + " e messaggio: " + errorMessage);
                    DialogUtils.showActionDialog(RiceviBonificiActivity.this, "Attenzione", errorMessage, "Ok", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
