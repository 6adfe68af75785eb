/*
 * Hosts the mandatory onboarding step; when it is not skippable, backing out offers only logout.
 * The fragment receives all intent extras, and results come back through onActivityResult. A
 * chosen instrument (request 100) starts activation through ActivateProdottoActivitySCA or
 * WalletActivation, depending on the profile check. Requests 3335, 1500 and 1501 are forwarded to
 * the caller, and any other request re-checks status. checkOnboardingStatus refreshes all accounts
 * and opens MainActivity on success, or loads the CGS list when the server reports CGS-1.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.OnboardingObbligatorioFragment;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class OnboardingObbligatorioActivity extends BaseActivity {

    /**
     * Read once in onCreate and default false. False hides the cancel action and makes back offer
     * logout instead.
     */
    private boolean skippable = false;

    /**
     * Intent key that callers use to set the skippable flag.
     */
    public static String SKIPPABLE_EXTRA_KEY = "skippable";

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        skippable = getIntent().getBooleanExtra(SKIPPABLE_EXTRA_KEY, false);

        OnboardingObbligatorioFragment fg = new OnboardingObbligatorioFragment();
        // Passes the whole extras bundle, so the fragment sees the same keys, including skippable.
        fg.setArguments(getIntent().getExtras());
        FragmentNavigator.replaceFragment(this, R.id.container, OnboardingObbligatorioFragment.class.getName(), fg, false, false);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Loading is hidden for every result, because some paths show it before starting a child
        // activity. For example, request 1501 is started with loading visible and its result
        // arrives here.
        DialogUtils.hideLoading();

        switch (requestCode) {
            case 100:

                // data is read only on RESULT_OK. A null instrument extra leaves nothing to do.
                if (resultCode == Activity.RESULT_OK) {
                    Strumento strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    if (strumento != null) {
                        // Allowed profiles go through ActivateProdottoActivitySCA with
                        // WALLET_ACTION 201, and its result returns as request 1501, which is
                        // forwarded below. Other profiles use WalletActivation with code 9.
                        if (BancoPostaApplication.isProfileAllowed()) {
                            DialogUtils.showLoading(this);
                            final Intent intent = new Intent(this, ActivateProdottoActivitySCA.class);
                            intent.putExtra("onboarding_from_obbligatorio", true);
                            intent.putExtra("WALLET_ACTION", 201);
                                intent.putExtra("EXTRA_ALIAS", strumento.getNumeroContoOrAlias());
                            startActivityForResult(intent, 1501);
                        } else {
                            WalletActivation.activateProduct(this, strumento.getNumeroContoOrAlias(), 9);
                        }
                    }
                }
                break;

            case 3335:
            case 1500:
            case 1501:
                // The child's result code and data reach this activity's caller unchanged before
                // it closes.
                setResult(resultCode, data);
                finish();
                break;
            default:
                // Any other request code, whatever its result, triggers a fresh account refresh.
                checkOnboardingStatus();
                break;
        }
    }

    /**
     * Success clears the task and opens MainActivity. On failure, reason CGS-1 leads to
     * loadCgsList and any other reason shows the header details. A null response or header shows a
     * connection error.
     */
    void checkOnboardingStatus() {
        DialogUtils.showLoading(this);
        WalletSyncService.refreshAllAccounts(this, new WalletSyncService.ResponseCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, BaseResponse response) {
                DialogUtils.hideLoading();
                if (success) {
                    Intent intent = new Intent(OnboardingObbligatorioActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                else if (response != null && response.getHeaderResponse() != null) {
                    if ("CGS-1".equals(response.getHeaderResponse().getCommandResultReason())) {
                        loadCgsList();
                    } else {
                        DialogUtils.showSimpleMessage(OnboardingObbligatorioActivity.this, getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails());
                    }
                } else DialogUtils.showConnectionError(OnboardingObbligatorioActivity.this, null);
            }
        });
    }

    /**
     * Opens the CGS screen only when the call succeeded and returned conditions. Otherwise it
     * shows the header details or, with no response or no header, a connection error.
     */
    private void loadCgsList() {
        DialogUtils.showLoading(this);
        CgsApi.fetchCgsIfActive(this, new CgsApi.RecCgsCallback() {
            @Override
            public void onRecCgs(boolean response, RecCGSResponse recCgsResponse) {
                DialogUtils.hideLoading();
                // The list is read from the body only after hasCgs accepts the response.
                if (response && CgsApi.hasCgs(recCgsResponse)) {
                    CgsApi.openCgsActivity(OnboardingObbligatorioActivity.this, recCgsResponse.getBody().getCgsList());
                } else {
                    if (recCgsResponse != null && recCgsResponse.getHeaderResponse() != null) {
                        DialogUtils.showSimpleMessage(OnboardingObbligatorioActivity.this, getString(R.string.avviso), recCgsResponse.getHeaderResponse().getCommandResultDetails());
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(OnboardingObbligatorioActivity.this, null);
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        setToolbarTitle(getString(R.string.tutorial_onboarding_carta_main));

        if (skippable) {
            getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping adds one to a counter stored per logged username; for example, 2
                    // becomes 3. It then re-runs the status check rather than closing, so
                    // MainActivity opens only if the refresh succeeds.
                    AppPreferences.getInstance(OnboardingObbligatorioActivity.this).setSkipRemaining(AppPreferences.getInstance(OnboardingObbligatorioActivity.this).getLoggedUsername(),
                            AppPreferences.getInstance(OnboardingObbligatorioActivity.this).getSkipRemaining(AppPreferences.getInstance(OnboardingObbligatorioActivity.this).getLoggedUsername()) + 1);
                    checkOnboardingStatus();
                }
            });
        } else {
            // Without skip there is no left action at all, which leaves back as the only way out.
            getPosteToolbar().hideLeftActions();
        }
        getPosteToolbar().hideRightActions();
    }


    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        //solo se non devo saltare l'onboarding faccio partire la procedura di logout
        if (!skippable) {
            DialogUtils.showConfirmDialog(this, "Avviso", "E' obbligatorio attivare almeno un prodotto", "ok", "esci", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) { }

            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Logout clears PfmDataManager data, cookies, the SCA flag and the instrument
                    // list, then starts LoginActivity with CLEAR_TOP. The session is cleared and
                    // this activity finishes afterwards.
                    PfmDataManager.getInstance().reset();
                    SessionCookieJar.clearAll();
                    AppSession.getInstance().setScaEnabled(false);
                    BancoPostaApplication.getInstance().setInstruments(new ArrayList<>());
                    startActivity(new Intent(OnboardingObbligatorioActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    SessionManager.getInstance(OnboardingObbligatorioActivity.this).clear();
                    finish();
                }
            });
        }
    }
}
