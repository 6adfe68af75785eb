/*
 * Hosts the expense-comparison screen: onCreate shows ConfrontaSpeseMainFragment in the container
 * and gives it the launching intent's extras as its arguments. The hosted code can set a selected
 * month and a result-pending flag, and it can install a toolbar whose settings icon opens a
 * two-choice bottom sheet. Choice 0 either starts PfmUsciteActivity with request code 24, after
 * refreshing totals and budget in PfmDataManager when they are stale, or stores the month in
 * PfmDataManager and closes. Choice 1 loads the current month's challenges before opening
 * SoglieActivity. A RESULT_OK that comes back for code 24 is passed on as this activity's own
 * result.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.fragment.pfm.ConfrontaSpeseBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.ConfrontaSpeseMainFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class PfmConfrontaActivity extends BaseActivity {

    private static final String TAG = "PfmConfrontaActivity";

    private DateTime.Property selectedMonth;

    private boolean resultPending = false;
    private boolean flowFromDetails;
    private boolean flowFromDetailsConfronti;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // There is no return after restartApp, so the toolbar and fragment setup below still run
        // when the instruments are missing.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        getPosteToolbar().setBGColor(R.color.white);
        getPosteToolbar().setTitleText(R.string.pfm_le_tue_uscite);
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both flow flags default to false when the extra is absent, and together they decide
        // which branch proceedToUscite takes.
        flowFromDetails = getIntent().getBooleanExtra("EXTRA_PFM_FLOWFROMDETAILS", false);
        flowFromDetailsConfronti = getIntent().getBooleanExtra("EXTRA_PFM_FLOWFROMDETAILSECONFRONTI", false);

        AppLog.verbose(TAG, "EXTRA_PFM_FLOWFROMDETAILS: "+flowFromDetails);

        final ConfrontaSpeseMainFragment confrontaSpeseMainFragment = new ConfrontaSpeseMainFragment();
        // The whole extras bundle goes to the fragment, so it sees the same keys as this activity,
        // including both flow flags.
        confrontaSpeseMainFragment.setArguments(getIntent().getExtras());
        FragmentNavigator.replaceFragment(this,
                R.id.container,
                ConfrontaSpeseMainFragment.class.getName(),
                confrontaSpeseMainFragment,
                false, false
        );


    }

    @Override
    protected void onDestroy() {
        AppLog.verbose(TAG, "onDestroy");

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With resultPending set, RESULT_OK is recorded and finish is requested.
        // super.onBackPressed still runs afterwards in both cases, and this replaces any result
        // code set earlier, such as the 1 from proceedToUscite.
        if (resultPending) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /**
     * Null until a caller sets it. proceedToUscite reads it, either as the "mese_selezionato"
     * extra or to hand it to PfmDataManager.
     */
    public void setSelectedMonth(DateTime.Property selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public DateTime.Property getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Read only by onBackPressed, where it turns a back press into a RESULT_OK close.
     */
    public void setResultPending(boolean resultPending) {
        this.resultPending = resultPending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult");
        // Only request code 24 is handled. Other codes, and any result other than RESULT_OK, leave
        // this activity open with no result set here.
        switch (requestCode) {
            case 24:
                if (resultCode== Activity.RESULT_OK) {
                    AppLog.info(TAG, "onActivityResult: REQUEST_CODE_PFM_FLOWFROMDETAILS.RESULT_OK");

                    // A successful result with no extras is logged and dropped, and this activity
                    // stays open.
                    if (data.getExtras()==null) {
                        AppLog.error(TAG, "extras NULL!!!");
                        return;
                    }

                    // The returned extras are copied into a fresh intent, so this activity's
                    // caller receives the same keys and values the uscite screen sent back.
                    Intent intent = new Intent();
                    intent.putExtras(data.getExtras());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Replaces the toolbar set in onCreate with a colored title, a back arrow that goes through
     * onBackPressed so resultPending is honoured, and a settings icon.
     */
    public void setupToolbarWithSettings(String title) {
        getPosteToolbar().setTitleWithColor(title
                ,
                ContextCompat.getColor(getBaseContext(), R.color.primary));
        getPosteToolbar().setBGColor(R.color.white);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setRightIconAction(R.drawable.ic_pfm_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bottom sheet with an empty argument bundle is built on each tap of the
                // settings icon.
                final ConfrontaSpeseBottomSheetDialogFragment mBottomSheetDialogFragment = new ConfrontaSpeseBottomSheetDialogFragment();
                Bundle bundle = new Bundle();
                mBottomSheetDialogFragment.setListener(new ConfrontaSpeseBottomSheetDialogFragment.ChoiceListener() {
                    @Override
                    public void onChoice(int item) {
                        // Only items 0 and 1 do anything. Any other value leaves the sheet open.
                        switch (item) {
                            case 0:
                                proceedToUscite(flowFromDetails);
                                mBottomSheetDialogFragment.dismiss();
                                break;
                            case 1:
                                // Challenges are requested for the current month of the device
                                // clock, not for selectedMonth. The sheet is dismissed right after
                                // the request starts, without waiting for the callback.
                                PfmDataManager.getInstance().loadChallenges(EndpointFactory.create(PfmConfrontaActivity.this).getPfmService(), false, DateTime.now().monthOfYear(), new PfmDataManager.BooleanCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            Intent intent = new Intent(PfmConfrontaActivity.this, SoglieActivity.class);
                                            // Worked values: with id_categoria 12, tipoflusso is 0
                                            // and categoria_scelta is 12. With 13, tipoflusso is 0
                                            // and categoria_scelta is not sent. With the extra
                                            // missing, the default is 0, so tipoflusso is 4 and
                                            // categoria_scelta is 0.
                                            intent.putExtra("tipoflusso", (getIntent().getLongExtra("id_categoria", 0)==13
                                                    ||getIntent().getLongExtra("id_categoria", 0)==12) ? 0 : 4);

                                            if (getIntent().getLongExtra("id_categoria", 0)!=13) {
                                                intent.putExtra("categoria_scelta", getIntent().getLongExtra("id_categoria", 0));
                                            }
                                            // This reads the challenges for the same current month
                                            // that loadChallenges was just asked to load.
                                            intent.putExtra("zalvovio_challenge_list", PfmDataManager.getInstance().getChallenges(DateTime.now().monthOfYear()));
                                            startActivity(intent);
                                        } else {
                                            DialogUtils.showConnectionError(PfmConfrontaActivity.this, null);
                                        }
                                    }
                                });
                                mBottomSheetDialogFragment.dismiss();
                                break;
                        }
                    }
                });
                mBottomSheetDialogFragment.setArguments(bundle);
                mBottomSheetDialogFragment.show(getSupportFragmentManager(), "MoreBottomSheetDialogFragment");
            }
        });
    }

    public boolean isFlowFromDetails() {
        return flowFromDetails;
    }

    public boolean isFlowFromDetailsConfronti() {
        return flowFromDetailsConfronti;
    }

    /**
     * The parameter shadows the field of the same name, and the only shown caller passes that
     * field's value.
     */
    private void proceedToUscite(boolean flowFromDetails) {
        // The uscite screen opens only when the flow comes from details but not from the details
        // comparison. Every other combination returns to the caller instead.
        if (!isFlowFromDetailsConfronti()&&flowFromDetails) {
            final Intent usciteIntent = new Intent(PfmConfrontaActivity.this, PfmUsciteActivity.class);
            usciteIntent.putExtra("mese_selezionato", getSelectedMonth());
            usciteIntent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", isFlowFromDetails());
            // Data older than the current month or missing budget values are reloaded before opening
            if (PfmDataManager.getInstance().getLastUpdate()==null || PfmUtils.startOfMonth(PfmDataManager.getInstance().getLastUpdate().getDateTime()).isBefore(PfmUtils.startOfMonth(DateTime.now())) || PfmDataManager.getInstance().getBudget()==null || PfmDataManager.getInstance().getCurrentTotals().getTotal()==-1) {
                // The loading dialog is hidden on every callback path below. The direct-start
                // branch at the end never shows it.
                DialogUtils.showLoading(PfmConfrontaActivity.this);
                PfmDataManager.getInstance().loadTotals(new PfmDataManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // With movements refreshed and the budget already current, the screen
                            // opens with request code 24, so its result comes back here.
                            if (PfmUtils.isBudgetCurrent()) {
                                DialogUtils.hideLoading();
                                startActivityForResult(usciteIntent, 24);
                            } else {
                                // When the budget is not current it is reloaded too. The loading
                                // dialog is hidden before the outcome is checked, so it is gone
                                // whether the screen opens or the connection error appears.
                                PfmDataManager.getInstance().loadBudgetContainer(new PfmDataManager.BooleanCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        DialogUtils.hideLoading();
                                        if (result) {
                                            // Every path that opens the screen uses request code
                                            // 24, so each can forward a result through
                                            // onActivityResult.
                                            startActivityForResult(usciteIntent, 24);
                                        } else {
                                            DialogUtils.showConnectionError(PfmConfrontaActivity.this, null);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A failed totals load stops the flow here, so the budget is not
                            // requested and the screen is not opened.
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(PfmConfrontaActivity.this, null);
                        }
                    }
                });
            } else {
                // All four freshness checks passed, so the screen opens at once without any
                // network call.
                startActivityForResult(usciteIntent, 24);
            }


        } else {
            // The month is stored in the shared PfmDataManager so the previous screen can read it.
            // Result code 1 is Activity.RESULT_FIRST_USER, but the following onBackPressed
            // overwrites it with RESULT_OK when resultPending is set.
            PfmDataManager.getInstance().setSelectedMonth(getSelectedMonth());
            setResult(1);
            onBackPressed();
        }
    }

}
