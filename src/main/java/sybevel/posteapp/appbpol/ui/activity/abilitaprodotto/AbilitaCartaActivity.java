/*
 * Runs the in-app card enablement flow as a chain of asynchronous steps. Card details go to an
 * init request, and its reply sets the OTP, the suggested alias and a flag asking for a new
 * credential. The OTP, plus a PIN when one is stored, then goes to the association request, after
 * which the wallet is refreshed and the user is routed onward. Fragments in the shared container
 * report back through the four callback interfaces it implements, and the fields otp,
 * suggestedAlias, createPosteId and pin carry state between these steps. Signing a server
 * challenge with the PIN is an optional step, and the success branches lead to
 * ConfirmCreateWalletActivity, launched with request code 3333, whose return closes this activity.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.CreatePosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.CredentialsCallback;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class AbilitaCartaActivity extends BaseActivity implements CredentialsCallback, StatusCallback, DetailCallback, LabelCallback {

    /**
     * Holds the OTP to submit: first the value returned by the init request, then replaced by the
     * code the user enters in onStatus; onDetail submits whatever is stored here.
     */
    private String otp = null;
    /**
     * Alias suggested by the init response, used as the wallet alias only when no wallet is
     * already associated.
     */
    private String suggestedAlias = null;
    /**
     * True when the init response asks for a new credential; it sends onStatus to
     * CreatePosteIdFragment and makes a successful association provision the returned certificate.
     */
    private boolean createPosteId = false;
    /**
     * PIN chosen by the user, sent in the association body and used to sign the challenge; null
     * means none has been set yet, which onStatus and onLabel treat as separate branches.
     */
    private String pin = null;
    /**
     * Taken from the WALLET_ACTION extra, defaulting to 200 when the extra is absent, and
     * forwarded unchanged to the tutorial fragment.
     */
    int walletAction;
    TutorialAbilitaProdottoFragment tutorialFragment;

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a non-empty alias there is nothing to enable, so the activity finishes before
        // any fragment is shown.
        final String alias = getIntent().getStringExtra("EXTRA_ALIAS");
        if (!TextUtils.isEmpty(alias)) {
            tutorialFragment = new TutorialAbilitaProdottoFragment();

            getPosteToolbar().setRightTextActionWithColor(R.string.annulla,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, ContextCompat.getColor(this, R.color.TextGrey1));

            Bundle args = new Bundle();
            args.putString("EXTRA_ALIAS", alias);

            walletAction = getIntent().getIntExtra("WALLET_ACTION", 200);
            args.putInt("WALLET_ACTION", walletAction);

            tutorialFragment.setArguments(args);

            this.setToolbarTitle(getString(R.string.abilita_prodotto_in_app));

            FragmentNavigator.replaceFragment(this, R.id.container, TutorialAbilitaProdottoFragment.class.getName(), tutorialFragment, false, false);
        } else {
            finish();
        }
    }


    /**
     * Restores all four carried fields to their initial values so a new card submission never
     * reuses an OTP, alias, flag or PIN from an earlier attempt.
     */
    private void clearState() {
        otp = null;
        suggestedAlias = null;
        createPosteId = false;
        pin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume so the title is applied again whenever the activity returns to the
        // foreground.
        setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        // Gives the fragment in the container first refusal: if it is a BaseFragment and
        // handleArguments(null) returns true, the press is consumed; otherwise, including when the
        // container is empty, the default back behaviour runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null)
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment)
                if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null))
                    return;

        super.onBackPressed();
    }

    /**
     * Both the back icon here and the cancel text below route through onBackPressed, so the
     * current fragment's handleArguments gets the same chance to intercept them.
     */
    public void showBackButton() {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    public void showCancelButton() {
        getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333 is the request code of every ConfirmCreateWalletActivity launch in this class; on
        // its return, whatever the result code, the completion is tracked, the same code is passed
        // to the caller and the activity closes.
        if (requestCode == 3333) {

            AdobeTracker.getInstance().track(AppPages.productEnableDone);

            AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app", "Abilita prodotto in app-prodotto abilitato", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding carta"),
                    new StringPair("WT.si_x", "5"),
                    new StringPair("WT.si_cs", "1"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));

            AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app", "Abilita prodotto in app-prodotto abilitato", AnalyticsTracker.EventType.CONVERSION_EVENT,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"),
                    new StringPair("WT.conv", "Wallet creato"));
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onLabel(String pin) {
        if (pin == null) {
            Intent intent = new Intent(AbilitaCartaActivity.this, ConfirmCreateWalletActivity.class);
            intent.putExtra("vengo_dasync", false);
            startActivityForResult(intent, 3333);
        } else {
            AdobeTracker.getInstance().track(AppPages.posteIdCreate);

            AnalyticsTracker.track("Crea_PosteID.app", "Crea PosteID", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding carta"),
                    new StringPair("WT.si_x", "4"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));

            this.pin = pin;
            checkNetworkAndProceed(this);
        }
    }

    @Override
    public void onStatus(String code) {
        this.otp = code;
        if (createPosteId && pin == null) {
            Bundle args = new Bundle();
            args.putString("OTPSMS", code);
            args.putBoolean("EXTRA_CREATE_POSTE_ID", createPosteId);
            CreatePosteIdFragment createPosteIdFragment = new CreatePosteIdFragment();
            createPosteIdFragment.setArguments(args);
            FragmentNavigator.replaceFragment(this, R.id.container, CreatePosteIdFragment.class.getName(), createPosteIdFragment, true, true);
        } else {
            AdobeTracker.getInstance().track(AppPages.productEnableOtp);

            AnalyticsTracker.track("abilita_prodotto/inserisci_OTP.app", "Abilita prodotto in app-inserisci codice OTP", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding carta"),
                    new StringPair("WT.si_x", "3"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            submitOtp(code);
        }
    }

    @Override
    public void onDetail(String pin) {
        this.pin = pin;
        submitOtp(otp);
        AdobeTracker.getInstance().track(AppPages.posteIdCreate);

        AnalyticsTracker.track("Crea_PosteID.app", "Crea PosteID", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "onboarding carta"),
                new StringPair("WT.si_x", "4"),
                new StringPair("WT.cg_n", "PosteID"));
    }

    /**
     * Sends the association request, pairing the OTP parameter with the pin field and an alias. On
     * success it may provision a certificate, refreshes the wallet and routes by association and
     * registration state; a rejection shows either a retry dialog or the server's detail message.
     */
    private void submitOtp(String otp) {

        DialogUtils.showLoading(this);
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();

        body.setOtp(otp);
        body.setPin(pin);
        // An already associated wallet keeps its existing alias; otherwise the alias suggested by
        // the init response is sent.
        if (WalletActivation.isAssociated())
            body.setAliasWallet(WalletActivation.getWallet().getAliasWallet());
        else
            body.setAliasWallet(suggestedAlias);
        walletRequest.setBody(body);
        ServiceRequests.associaCartaWallet(this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaCartaActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                DialogUtils.hideLoading();
                // A retry dialog appears only when the reason is OTP-1 and the body carries a
                // retry count, for example a count of 2 is appended after the numero_tentativi
                // text; any other rejection shows the header's detail text.
                if ("OTP-1".equals(walletResponse.getHeaderResponse().getCommandResultReason())
                        && walletResponse.getBody().getOtpRetry() != null) {
                    DialogUtils.showActionDialog(AbilitaCartaActivity.this, getString(R.string.avviso),
                            getString(R.string.numero_tentativi) + " " + walletResponse.getBody().getOtpRetry(), getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Retrying while CreatePosteIdFragment is on screen pops that
                                    // fragment off the back stack; with any other fragment on
                                    // screen the dialog just closes.
                                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreatePosteIdFragment) {
                                        FragmentNavigator.popBackStackSafely(AbilitaCartaActivity.this);
                                    }
                                }
                            });

                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showMessage(AbilitaCartaActivity.this, getString(R.string.attention), walletResponse.getHeaderResponse().getCommandResultDetails(), "");
                }


            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();

                // The certificate is provisioned only in the new-credential flow and only when the
                // response carries a non-empty one.
                if (createPosteId) {
                    AppLog.error("Certificato : ", walletResponse.getBody().getPosteIDcertificate() + "");
                    if (!TextUtils.isEmpty(walletResponse.getBody().getPosteIDcertificate()))
                        SecureAccountHelper.provisionAccount(AbilitaCartaActivity.this, walletResponse.getBody().getPosteIDcertificate());
                }

                DialogUtils.showLoading(AbilitaCartaActivity.this);
                // The wallet is refreshed before routing because the branch below reads
                // WalletActivation.isAssociated after the refresh completes.
                WalletActivation.refreshWallet(AbilitaCartaActivity.this, new WalletActivation.WalletCallback() {
                    @Override
                    public void onResult(boolean successo) {
                        DialogUtils.hideLoading();

                        // Associated and registered, or associated with the ONBOARDINGUSECASE
                        // extra equal to 14, goes to confirmation; associated otherwise records
                        // the autologin popup as shown for the logged user and asks whether to
                        // activate; not associated returns RESULT_OK and closes.
                        if (WalletActivation.isAssociated())
                            if (SessionManager.getInstance(AbilitaCartaActivity.this).isRegistered()) {
                                startActivityForResult(new Intent(AbilitaCartaActivity.this, ConfirmCreateWalletActivity.class), 3333);
                            } else {
                                if (getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14) {
                                    startActivityForResult(new Intent(AbilitaCartaActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                } else {
                                    AppPreferences.getInstance(AbilitaCartaActivity.this).setPopupAutologinShown(AppPreferences.getInstance(AbilitaCartaActivity.this).getLoggedUsername(), true);
                                    DialogUtils.showConfirmDialog(AbilitaCartaActivity.this, getString(R.string.posteid_alert_ricorda_title),
                                            getString(R.string.posteid_alert_ricorda_message),
                                            getString(R.string.attiva),
                                            getString(R.string.non_ora),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                    // Activating without a stored PIN opens
                                                    // AbilitaProdottoInsertPosteIdFragment to obtain
                                                    // one; with a PIN the challenge is fetched and
                                                    // signed directly.
                                                    if (TextUtils.isEmpty(pin))
                                                        FragmentNavigator.replaceFragment(AbilitaCartaActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), new AbilitaProdottoInsertPosteIdFragment(), true, true);
                                                    else
                                                        checkNetworkAndProceed(AbilitaCartaActivity.this);
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Declining skips challenge signing and continues to
                                                    // the confirmation screen.
                                                    startActivityForResult(new Intent(AbilitaCartaActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                                }
                                            });
                                }
                            }
                        else {
                            DialogUtils.hideLoading();
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                });

            }
        });
    }

    /**
     * Fetches a server challenge and, when the call succeeds with a non-empty message, passes that
     * message as the challenge to authorizeWallet together with the pin field. A success with an
     * empty message, or a failure with no message, shows a connection error that finishes the
     * activity when acknowledged; a failure with a message only displays it.
     */
    private void checkNetworkAndProceed(final FragmentActivity activity) {
        DialogUtils.showLoading(activity);
        ChallengeApi.fetchChallenge(activity, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean success, String message) {
                DialogUtils.hideLoading();
                if (success) {

                    if (!TextUtils.isEmpty(message)) {

                        authorizeWallet(activity, message, pin);

                    } else {
                        DialogUtils.showConnectionError(activity, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                activity.finish();
                            }
                        });
                    }

                } else {

                    if (!TextUtils.isEmpty(message))
                        DialogUtils.showMessage(activity, getString(R.string.attention), message, message);
                    else {
                        DialogUtils.showConnectionError(activity, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                activity.finish();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Signs the challenge with the given PIN; a non-empty signature leads to the confirmation
     * screen, while an empty one hands the error message to ScaUtils, whose completion callback
     * does nothing here.
     */
    private void authorizeWallet(final FragmentActivity activity, String challenge, final String pin) {
        DialogUtils.showLoading(activity);
        SecureAccountHelper.signData(activity, challenge, pin, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signature, String errorMessage) {

                if (!TextUtils.isEmpty(signature)) {
                    DialogUtils.hideLoading();
                    startActivityForResult(new Intent(AbilitaCartaActivity.this, ConfirmCreateWalletActivity.class), 3333);

                } else {
                    DialogUtils.hideLoading();
                    ScaUtils.gestioneErroriNew(AbilitaCartaActivity.this, errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int errorCode) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts a fresh attempt each time card details arrive, clearing carried state before the init
     * request is sent.
     */
    @Override
    public void onCredentials(String alias, String codice, String mese, String anno) {

        clearState();

        submitCardDetails(alias, codice, mese, anno);

    }

    private void submitCardDetails(final String alias, final String cvv, final String month, final String year) {
        DialogUtils.showLoading(this);

        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        body.setAlias(alias);
        body.setCvv(cvv);
        body.setScadenzaMM(month);
        body.setScadenzaAA(year);

        walletRequest.setBody(body);

        ServiceRequests.initAssociaCartaWallet(this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaCartaActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                final WalletResponse walletResponse = response.body();
                // JE-8 offers to contact support: the contact button opens a list of two numbers
                // and the chosen one is prefilled in the dialer. PID-1 clears the fragment back
                // stack, opens PosteIdResultActivity with the blocked-credential title and unlock
                // message, and finishes. Any other reason shows the server's detail text.
                if ("JE-8".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showConfirmDialog(AbilitaCartaActivity.this, getString(R.string.attention),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.contattaci), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    final List<String> sheetItemsList = new ArrayList<>();
                                    sheetItemsList.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                                    sheetItemsList.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");
                                    new MaterialDialog.Builder(AbilitaCartaActivity.this)
                                            .items(sheetItemsList)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                    String phone;
                                                    // Index 0 is the domestic entry added first; any
                                                    // other index, here only 1, picks the abroad number.
                                                    if (which == 0) {
                                                        phone = getString(R.string.numero_chiama_bancoposta);
                                                    } else {
                                                        phone = getString(R.string.numero_chiama_bancoposta_estero);
                                                    }
                                                    // ACTION_DIAL only fills in the number in the
                                                    // dialer, so no call permission is needed and the
                                                    // user still places the call.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    intent.setData(Uri.parse("tel:" + phone));
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .negativeText(R.string.annulla)
                                            .show();
                                }
                            }, null);
                } else if ("PID-1".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    FragmentNavigator.popAllBackStack(AbilitaCartaActivity.this);
                    Intent intent = new Intent(AbilitaCartaActivity.this, PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 1);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 8);
                    intent.putExtra("title", getString(R.string.poste_id_bloccato));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.showMessage(AbilitaCartaActivity.this, getString(R.string.attention),
                            walletResponse.getHeaderResponse().getCommandResultDetails(),
                            walletResponse.getHeaderResponse().getCommandResultDetails());
                }

            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse walletResponse = response.body();

                // The reply seeds the state later steps read: the debug OTP is passed to the OTP
                // screen as OTPSMS, the suggested alias feeds submitOtp, and the flag decides the
                // branch in onStatus.
                otp = walletResponse.getBody().getOtpDebug();
                suggestedAlias = walletResponse.getBody().getSuggestedAlias();
                createPosteId = walletResponse.getBody().isCreatePosteID();
                Fragment otpFragment = new InsertOTPFragment();
                Bundle args = new Bundle();
                args.putString("EXTRA_ALIAS", alias);
                args.putString("OTPSMS", otp);
                args.putBoolean("EXTRA_CREATE_POSTE_ID", createPosteId);

                otpFragment.setArguments(args);
                FragmentNavigator.replaceFragment(AbilitaCartaActivity.this, R.id.container, otpFragment.getClass().getName(), otpFragment, true, true);


            }
        });
    }


}
