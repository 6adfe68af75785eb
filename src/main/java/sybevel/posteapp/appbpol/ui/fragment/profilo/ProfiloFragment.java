/*
 * Runs the settings screen: it shows the version label, decides whether the product-disable row is
 * shown and enabled, and sends taps on the other rows to their activities. Disabling products is a
 * chain of steps. A confirmation dialog leads to a challenge fetch that stores its message in
 * posteId. ModificaImpostazionePosteIdActivity is then started for result, and onActivityResult
 * signs the challenge it returns, using posteId as the key alias, before calling the wallet
 * service. Request code 1005 leads to disabling, 1004 to setting the preferred device, and 3337
 * belongs to the access-mode screen. Each service success ends in reloadSettings, which re-syncs
 * the wallet and recomputes the row's visibility.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.CgsProfiloActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.GestisciPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModificaImpostazionePosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;

/**
 * View fields are filled by ButterKnife in onCreateView and are null before that. The screen also
 * relies on the inherited rootView and getToolbar().
 */
public class ProfiloFragment extends BaseFragment {

    /**
     * Tag for the verbose lifecycle log lines.
     */
    private static final String TAG = "ProfiloFragment";

    /**
     * Holds the version label, which updateVisibility rewrites on every call.
     */
    @BindView(R.id.tv_versione_value)
    CustomTextView mTvVersion;

    @BindView(R.id.bt_disabilita_prodotto)
    CustomDrawMeButton mBtDisabilitaProdotto;

    @BindView(R.id.rl_notifiche)
    RelativeLayout mBtNotifiche;

    @BindView(R.id.rl_cgs)
    RelativeLayout mBtCgs;

    /**
     * This row is shown, hidden or dimmed by updateVisibility. Tapping it while no wallet is
     * associated explains why it cannot be used.
     */
    @BindView(R.id.container_disabilita_prodotto)
    LinearLayout mContainerDisabilitaProdotto;

    /**
     * Message from the last successful challenge fetch; onActivityResult passes it to signing as
     * the key alias. It stays null until a fetch succeeds and is not saved in the instance state,
     * so it does not survive the fragment being recreated.
     */
    private String posteId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profilo;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returning false means this screen reads no arguments.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        // The super call must come first: ButterKnife binds against rootView, which is only ready
        // after it.
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Computes the row's state as soon as the views are bound, before the first frame is
        // drawn.
        updateVisibility(false);
        AdobeTracker.getInstance().track(AppPages.settings);
        // Screen-view analytics event, tagged with the app version and the side-menu group it was
        // opened from.
        AnalyticsTracker.track("Impostazioni.app", "Impostazioni", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.cg_n", "Menu laterale"));
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Restyles the shared toolbar every time the screen comes back, because other screens may
        // have changed its colour, buttons or title.
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
        // The casts below assume the host is MainActivity; any other host throws
        // ClassCastException here.
        getToolbar().setBackgroundColor(R.color.white);
        ((MainActivity) getActivity()).setupToolbarButtons();
        ((MainActivity) getActivity()).drawerFragment.setCurrentMenuItem(R.id.my_profile);
        getToolbar().setTitleText(getString(R.string.toolbar_title_impostazioni));
        getToolbar().invalidate();
    }

    void updateVisibility(boolean reload) {
        // updateVisibility has three cases. In stub mode the row is made opaque and enabled, and
        // its visibility is left untouched. Otherwise, if a wallet is associated, the row is shown
        // unless the session says products are disabled. Otherwise the row is hidden, faded to 0.2
        // alpha and disabled together with all its children.
        mTvVersion.setText("v 13.5.7");
        if (SettingsActivity.getWsList(getContext()) == ConstantsLogin.WS_LIST.STUB) {
            mContainerDisabilitaProdotto.setAlpha(1f);
            AppUtils.setEnabledRecursive(true, mContainerDisabilitaProdotto);
        } else {
            if (WalletActivation.isAssociated()) {
                if (SessionManager.getInstance(getContext()).isProdottiDisabilitati()) {
                    mContainerDisabilitaProdotto.setVisibility(View.GONE);
                } else {
                    mContainerDisabilitaProdotto.setVisibility(View.VISIBLE);
                }
            } else {
                mContainerDisabilitaProdotto.setVisibility(View.GONE);
                mContainerDisabilitaProdotto.setAlpha(0.2f);
                AppUtils.setEnabledRecursive(false, mContainerDisabilitaProdotto);
            }
        }
    }

    @OnClick(R.id.container_disabilita_prodotto)
    void clickDisabilitaProdotto() {
        // This handler acts only when no wallet is associated. When one is, the tap does nothing
        // here, and the inner button has its own handler.
        if (!WalletActivation.isAssociated()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.devi), getString(R.string.devi_2), "");
            AdobeTracker.getInstance().track(AppPages.settingsNoProducts);
            AnalyticsTracker.track("impostazioni/no_prodotti_abilitati.app",
                    "Impostazioni-devi abilitare almeno un prodotto", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "13.5.7"),
                    new StringPair("WT.cg_n", "Menu laterale"));
        }
    }

    @OnClick(R.id.rl_gestisci_posteid)
    void clickGestisciPosteID() {
        // Controllo disables/funzionalita
        Funzionalita assistenza = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
        // A null result means the feature has no configuration entry, so the user goes ahead. Only
        // an entry explicitly marked disabled blocks the tap and shows its message.
        if (assistenza != null && !assistenza.isAbilitata()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.attention), assistenza.getMessaggio(), assistenza.getMessaggio());
            return;
        }
        AdobeTracker.getInstance().track(AppPages.posteIdManagement);
        AnalyticsTracker.track("Gestione_posteID.app", "Gestione posteID", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.cg_n", "Menu laterale"));
        Intent intent = new Intent(getActivity(), GestisciPosteIdActivity.class);
        startActivity(intent);
        // The button-click event is sent after the activity is launched, so it is recorded even
        // though the new screen is already starting.
        AnalyticsTracker.track("Impostazioni.app", "Tap Codice posteID", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "13.5.7"));
    }

    @OnClick(R.id.rl_modalitaaccesso)
    void onModalitaAccessoClickListener() {
        Intent intent = new Intent(getActivity(), ModalitaAccessoActivity.class);
        // This uses the host activity's startActivityForResult, so code 3337 comes back to
        // MainActivity's onActivityResult. It reaches this fragment's handler only if the activity
        // passes it on.
        getActivity().startActivityForResult(intent, 3337);
    }


    /* DISABILITA PRODOTTI */
    @OnClick(R.id.bt_disabilita_prodotto)
    void clickDisabilitaProdotti(View v) {
        // Only the positive button starts verification, with request code 1005; the negative one
        // just dismisses the dialog. The analytics below fire as soon as the dialog is shown,
        // whatever the user then picks.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.impostazioni_alert_disabilita_title)).content(getString(R.string.impostazioni_alert_disabilita_message))
                .positiveText(getString(R.string.disabilita)).negativeText(getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startPosteIdVerification(1005);
                    }
                }).show();
        AdobeTracker.getInstance().track(AppPages.settingsDisableProducts);
        AnalyticsTracker.track("impostazioni/disabilita_prodotti.app", "Impostazioni-disabilita prodotti",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.cg_n", "Menu laterale"));
    }

    @OnClick(R.id.rl_notifiche)
    void clickNotifiche(View v) {
        // Data is loaded first only when libretti exist and are not yet loaded. For example, with
        // a count of 0 the notification screen opens at once.
        if (PfmDataManager.getInstance().getLibrettiCount() != 0 && !PfmDataManager.getInstance().isLoaded()) {
            DialogUtils.showLoading(getActivity());
            PfmDataManager.getInstance().load(getActivity(), new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    // The notification screen opens even when loading fails, because the callback
                    // ignores success.
                    DialogUtils.hideLoading();
                    Intent intent = new Intent(getActivity(), NotifichePreferitoActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), NotifichePreferitoActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_cgs)
    void clickCgs(View v) {
        Intent intent = new Intent(getActivity(), CgsProfiloActivity.class);
        startActivity(intent);
    }

    /* Helpers */
    private void startPosteIdVerification(final int requestCode) {
        // Shows a loading dialog that the callback hides before it branches.
        DialogUtils.showLoading(getActivity());
        ChallengeApi.fetchChallenge(getContext(), new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean result, String message) {
                DialogUtils.hideLoading();
                if (result) {
                    // The message becomes the alias for the later signing step. This assignment
                    // must happen before the edit screen returns, or onActivityResult would sign
                    // with a stale or null alias.
                    posteId = message;
                    startModificaPosteIdActivity(requestCode);
                } else {
                    // A null message stands for a network failure; a non-null one is a server
                    // message shown as is.
                    if (message == null) { // Problema di connessione
                        DialogUtils.showConnectionError(getContext(), null);
                    } else {
                        DialogUtils.showMessage(getContext(), getString(R.string.attention), message, null);
                    }
                }
            }
        });
    }
    private void startModificaPosteIdActivity(int requestCode) {
        Intent intent = new Intent(getActivity(), ModificaImpostazionePosteIdActivity.class);
        // This uses the fragment's own startActivityForResult, so the result returns to this
        // fragment's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }
    private void signAndDisablePosteId(final String challenge, final String alias) {
        // Signs the challenge with the key under the alias. The loading dialog opened in
        // onActivityResult is still showing, and each branch below hides it.
        SecureAccountHelper.signData(getContext(), alias, challenge, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signedChallenge, String message) {
                if (signedChallenge != null) {
                    /* -------------------------- INVOCATION OF SERVICE -------------------------- */
                    WalletRequest request = new WalletRequest();
                    WalletRequestBody requestBody = new WalletRequestBody();
                    // The request carries only the signed challenge.
                    requestBody.setSignedChallenge(signedChallenge);
                    request.setBody(requestBody);
                    ServiceRequests.disassociaProdottiWallet(getContext(), request, new ScaResponseCallback<WalletResponse>() {
                        @Override
                        public void onSuccess(retrofit2.Response<WalletResponse> response) {
                            DialogUtils.hideLoading();
                            // On success the session flags are cleared before reloadSettings, so
                            // the refreshed row reflects the disabled state.
                            SessionManager.getInstance(getContext()).setProdottiAbilitati(false);
                            SessionManager.getInstance(getContext()).setPosteIdEnabled(false);
                            reloadSettings();
                        }
                        @Override
                        public void onRejected(retrofit2.Response<WalletResponse> response) {
                            DialogUtils.hideLoading();
                            WalletResponse body = response.body();
                            String code = body.getHeaderResponse().getCommandResultReason();
                            // PID-10 offers a retry that restarts the whole flow with 1005,
                            // fetching a new challenge rather than resending this one.
                            if (code.equals("PID-10")) {
                                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry),
                                        getString(R.string.pickerview_cancel), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                startPosteIdVerification(1005);
                                            }
                                        }, null);
                            } else if (ReservedCodes.isReservedCode(body.getHeaderResponse().getCommandResultReason())) {
                                // For a reserved code the back stack is cleared and a result
                                // screen opens with the blocked-PosteID title and the PUK unlock
                                // message. Then the host activity is finished.
                                FragmentNavigator.popAllBackStack(getActivity());
                                Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                                intent.putExtra("EXTRA_SUCCESS", 1);
                                intent.putExtra("EXTRA_SAVE_OPERATION", false);
                                intent.putExtra("KEY_DISCRIMINANTI", 8);
                                intent.putExtra("title", getString(R.string.poste_id_bloccato));
                                intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // Any other rejection shows the server's detail text.
                                DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso), body.getHeaderResponse().getCommandResultDetails(),
                                        body.getHeaderResponse().getCommandResultDetails());
                            }
                        }
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getContext(), null);
                        }
                    });
                } else {
                    // If signing fails, ScaUtils handles the error message. A non-zero result from
                    // it is reported as a connection error.
                    ScaUtils.gestioneErroriNew(getActivity(), message, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int result) {
                            DialogUtils.hideLoading();
                            if (result != 0) {
                                DialogUtils.showConnectionError(getContext(), null);
                            }
                        }
                    });
                }
            }
        });
    }
    private void reloadSettings() {
        // Opens its own loading dialog, separate from any left by the caller.
        DialogUtils.showLoading(getActivity());
        WalletSyncService.loadWallet(getContext(), new WalletSyncService.ResponseCallback<WalletResponse>() {
            @Override
            public void onResult(boolean success, WalletResponse result) {
                // updateVisibility runs only when the wallet loads, so on failure the row keeps
                // its previous state. The loading dialog is hidden in both cases.
                if (success)
                    updateVisibility(false);
                DialogUtils.hideLoading();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, including cancelled ones, before any branching.
        AppLog.verbose(TAG, "onActivityResult: " + "requestCode=" + requestCode + ", resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Every RESULT_OK shows a loading dialog first. 3337, the stub 1005 path and the
            // default branch hide it here; 1004 and the non-stub 1005 path leave it to the
            // signing callbacks.
            DialogUtils.showLoading(getActivity());
            switch (requestCode) {
                case 3337:
                    reloadSettings();
                    DialogUtils.hideLoading();
                    break;
                case 1005:
                    // Con il mock, lo stato lo imposto direttamente, non c'è una chiamata al server
                    if (SettingsActivity.getWsList(getContext()) == ConstantsLogin.WS_LIST.STUB) {
                        mContainerDisabilitaProdotto.setVisibility(View.GONE);
                        DialogUtils.hideLoading();
                    } else {
                        // The edit screen is expected to return the challenge in the poste_id
                        // extra, so data must be non-null on RESULT_OK. The alias comes from
                        // posteId, which startPosteIdVerification set earlier.
                        String challenge = data.getStringExtra("poste_id");
                        signAndDisablePosteId(challenge, posteId);
                    }
                    break;
                case 1004:
                    // Same extra as for 1005, but signAndEnablePosteId takes alias first and
                    // challenge second, the reverse of signAndDisablePosteId.
                    String challenge = data.getStringExtra("poste_id");
                    signAndEnablePosteId(posteId, challenge);
                    break;
                default:
                    DialogUtils.hideLoading();
                    break;
            }
        } else {
            // A non-OK result still resyncs, except for the access-mode screen. For example,
            // backing out of the 1005 edit screen returns RESULT_CANCELED and triggers
            // reloadSettings.
            if (requestCode != 3337)
                reloadSettings();
        }
    }
    private void signAndEnablePosteId(final String alias, final String challenge) {
        // Uses TextUtils.isEmpty, so an empty signature counts as a failure here, unlike the
        // null-only check in the disable path.
        SecureAccountHelper.signData(getActivity(), alias, challenge, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String signedChallenge, String message) {
                if (!TextUtils.isEmpty(signedChallenge)) {
                    /* ----------------------- USE WEBSERVICE ------------------------ */
                    DialogUtils.showLoading(getActivity());
                    WalletRequest request = new WalletRequest();
                    WalletRequestBody requestBody = new WalletRequestBody();
                    requestBody.setSignedChallenge(signedChallenge);
                    request.setBody(requestBody);
                    ServiceRequests.setDevicePreferito(getActivity(), request, new ScaResponseCallback<WalletResponse>() {
                        @Override
                        public void onSuccess(retrofit2.Response<WalletResponse> response) {
                            DialogUtils.hideLoading();
                            // On success the preferred-device flag is left to the server;
                            // reloadSettings then picks up the new state.
                            reloadSettings();
                        }
                        @Override
                        public void onRejected(retrofit2.Response<WalletResponse> response) {
                            DialogUtils.hideLoading();
                            WalletResponse body = response.body();
                            String code = body.getHeaderResponse().getCommandResultReason();
                            // PID-10 restarts verification with 1004 so that the enable flow
                            // repeats with a new challenge.
                            if (code.equals("PID-10")) {
                                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention), body.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry),
                                        getString(R.string.pickerview_cancel), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                startPosteIdVerification(1004);
                                            }
                                        }, null);
                            } else {
                                DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso), body.getHeaderResponse().getCommandResultDetails(),
                                        body.getHeaderResponse().getCommandResultDetails());
                            }
                        }
                        @Override
                        public void onFailure(Call<WalletResponse> call, Throwable t) {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getContext(), null);
                        }
                    });
                } else {
                    // Unlike the disable path, a signing failure here only hides the loading
                    // dialog; no connection error is shown, whatever result ScaUtils returns.
                    ScaUtils.gestioneErroriNew(getActivity(), message, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int result) {
                            DialogUtils.hideLoading();
                        }
                    });
                }
            }
        });
    }
}
