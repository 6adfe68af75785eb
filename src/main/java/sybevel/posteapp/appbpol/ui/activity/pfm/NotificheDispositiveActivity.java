/*
 * Opens a transaction from a notification. onCreate reads the NotificationData extra, makes sure
 * the shared PfmDataManager data is loaded, then resolves the notification's transaction id. It
 * then either shows that transaction's detail in a NotificheDispositiveFragment or sends the user
 * back to MainActivity. A loading dialog spans each asynchronous step and is hidden in every
 * callback branch before the next screen or error dialog appears. Connection-error dialogs finish
 * the activity when their button is pressed.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche.NotificheDispositiveFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class NotificheDispositiveActivity extends BaseActivity {

    private static final String logTag = "NotificheDispositiveActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getPosteToolbar().setBackgroundColor(R.color.white);

        // The extra must be present, because openTransaction reads its id without a null check.
        NotificationData idNotifica = (NotificationData) getIntent().getSerializableExtra("EXTRA_PFM_ID_NOTIFICA");
        openNotification(idNotifica);
    }

    private void openNotification(final NotificationData idNotifica) {
        // Loading is skipped when the manager already holds data; otherwise the transaction opens
        // only after a successful load, and a failed load just hides the spinner and leaves this
        // screen open.
        if (PfmDataManager.getInstance().isLoaded()) {
            openTransaction(idNotifica);
        } else {
            DialogUtils.showLoading(this);
            PfmDataManager.getInstance().loadData(this, new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    DialogUtils.hideLoading();

                    if (success) {
                        openTransaction(idNotifica);
                    }
                }
            });
        }
    }

    private void openTransaction(final NotificationData idNotifica) {
        // An empty transaction id finishes the activity with RESULT_OK and an intent carrying
        // show_le_tue_spese set to true, without any lookup.
        if(idNotifica.getIdTransazione().isEmpty()) {
            final Intent i = new Intent(this, MainActivity.class);
            i.putExtra("show_le_tue_spese", true);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            DialogUtils.showLoading(this);
            // The id must be a decimal number, because Long.parseLong throws on anything else.
            PfmDataManager.getInstance().lookupTransaction(EndpointFactory.create(this), Long.parseLong(idNotifica.getIdTransazione()), new PfmDataManager.TransactionLookupCallback() {
                @Override
                public void onResult(boolean success, int transactionId) {

                    // Outcomes: success with any id other than -1 loads the transaction, and
                    // failure with -2 returns to the main screen. Every other case, including
                    // success with -1 or failure with another id, shows a connection error.
                    if (success && transactionId != -1) {
                        PfmDataManager.getInstance().fetchTransaction(transactionId, new PfmDataManager.TransactionCallback() {
                            @Override
                            public void onTransactionLoaded(boolean success, ZalvovioTransaction transaction, ArrayList<ZalvovioTransaction> childTransactions) {
                                // The spinner shown before lookupTransaction stays up across both
                                // asynchronous calls and is hidden only here.
                                DialogUtils.hideLoading();

                                if (success) {
                                    if (transaction != null) {
                                        showTransactionDetail(transaction, childTransactions);
                                    } else {
                                        // A successful fetch that returns no transaction falls
                                        // back to the main screen, the same as the -2 lookup case.
                                        returnToMain(true, true);
                                        finish();
                                    }
                                } else {
                                    DialogUtils.showConnectionError(NotificheDispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            NotificheDispositiveActivity.this.finish();
                                        }
                                    });
                                }

                            }
                        });
                    } else if (!success && transactionId == -2) {
                        DialogUtils.hideLoading();
                        returnToMain(true, true);
                        finish();
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(NotificheDispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                NotificheDispositiveActivity.this.finish();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Wraps the transaction and its optional children in a MovimentoFull, then gives the fragment
     * all of this activity's extras plus EXTRA_DETTAGLIOMOVIMENTO and ONBOARDINGUSECASE.
     */
    private void showTransactionDetail(@NonNull ZalvovioTransaction transaction, @Nullable ArrayList<ZalvovioTransaction> childTransactions) {
        MovimentoFull movimentoFull = new MovimentoFull();
        movimentoFull.setZalvovioTransaction(transaction);
        movimentoFull.setZalvovioTransactionChilds(childTransactions);

        Bundle bundle = new Bundle();
        bundle.putAll(getIntent().getExtras());
        bundle.putSerializable("EXTRA_DETTAGLIOMOVIMENTO", movimentoFull);
        bundle.putSerializable("ONBOARDINGUSECASE", getIntent().getSerializableExtra("ONBOARDINGUSECASE"));

        NotificheDispositiveFragment fragment = new NotificheDispositiveFragment();
        fragment.setArguments(bundle);

        FragmentNavigator.replaceFragment(this, R.id.container, NotificheDispositiveFragment.class.getName(), fragment, false, false);
    }

    /**
     * Marks the data manager as entered from a notification (true whatever fromNotifica is),
     * finishes this activity, and starts MainActivity on the home item with both booleans as
     * extras.
     */
    private void returnToMain(boolean showLeTueSpese, boolean fromNotifica) {
        PfmDataManager.getInstance().setFromNotification(true);
        finish();
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces any earlier flags, so the intent keeps only NEW_TASK and CLEAR_TASK,
        // which start MainActivity in a fresh task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("extra_id", R.id.home);
        i.putExtra("show_le_tue_spese", showLeTueSpese);
        i.putExtra("show_le_tue_spese_from_notifica", fromNotifica);
        startActivity(i);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    /**
     * Back always finishes the activity, and the fragment gets no chance to intercept it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
