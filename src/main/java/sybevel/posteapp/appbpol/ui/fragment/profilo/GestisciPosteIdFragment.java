/*
 * Manages the identity-management menu, whose tappable rows lead to activation, information,
 * deactivation and unlock or reset. After the view is created, updateContainerStates enables, dims
 * or disables the rows from three inputs: the web-service list, the account status from
 * SecureAccountHelper and the session's reset flag. The unlock row either launches
 * ResetPosteIDActivity for a result, handled in onActivityResult under request code 655, or opens
 * the unlock fragment. The deactivate row navigates to the confirmation screen and, when access is
 * allowed, chains two wallet requests: one asks for an OTP and the next removes the wallet with
 * that OTP.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.ResetPosteIDActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class GestisciPosteIdFragment extends BaseFragment {

    /**
     * The three container fields are filled by the binding class during ButterKnife.bind and set
     * back to null by its unbind, so they are usable only while the view exists.
     */
    @BindView(R.id.attivalay)
    RelativeLayout mContainerAttiva;

    @BindView(R.id.desecurizzalay)
    RelativeLayout mContainerDisattiva;

    @BindView(R.id.riattivaLay)
    RelativeLayout mContainerSblocca;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated, because updateContainerStates reads the
        // three containers.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row states are computed only when the view is created, not in onResume, while status bar
        // and toolbar are re-applied on every resume.
        updateContainerStates();


        AnalyticsTracker.track("Gestione_posteID.app", "Gestione PosteID", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"), new StringPair("WT.cg_n", "PosteID"));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
        setupToolbar(getString(R.string.toolbar_title_gestione_posteid));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posteid_gestisci;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @OnClick(R.id.attivalay)
    void clickAttiva(View view) {
        AttivaPosteIDFragment attivaPosteIDFragment = new AttivaPosteIDFragment();
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, AttivaPosteIDFragment.class.getName(),
                attivaPosteIDFragment, false, true);
    }

    @OnClick(R.id.scopriLay)
    void clickScopri(View view) {
        ScopriPosteIDFragment scopriPosteIDFragment = new ScopriPosteIDFragment();
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, ScopriPosteIDFragment.class.getName(),
                scopriPosteIDFragment, true, true);
    }

    @OnClick(R.id.desecurizzalay)
    void clickDisattiva(View view) {
        DisattivaPosteIdFragment disattivaPosteIdFragment = new DisattivaPosteIdFragment();
        // Navigation happens first and does not wait for the wallet requests below, which are sent
        // even as this fragment is being replaced.
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, DisattivaPosteIdFragment.class.getName(),
                disattivaPosteIdFragment, true, true);

        // If checkAccessAllowed returns false, only the navigation above takes place and no
        // request is sent.
        if ( AppUiUtils.checkAccessAllowed(getContext(), true) ) {
            SendOtpEliminaWalletRequest otpRequest = new SendOtpEliminaWalletRequest();
            ServiceRequests.sendOtpRemoveWallet(getContext(), otpRequest, new ScaResponseCallback<SendOtpEliminaWalletResponse>() {
                @Override
                public void onSuccess(Response<SendOtpEliminaWalletResponse> response) {
                    // The OTP read from the first response via getOtpDebug goes straight into the
                    // removal request's smsOTP, so the two calls run back to back with no user
                    // input; onSuccess assumes body() is non-null.
                    String otp = response.body().getBody().getOtpDebug();

                    EliminaWalletRequest eliminaWalletRequest = new EliminaWalletRequest();
                    EliminaWalletRequestBody eliminaWalletRequestBody = new EliminaWalletRequestBody();
                    eliminaWalletRequestBody.setSmsOTP(otp);
                    eliminaWalletRequest.setBody(eliminaWalletRequestBody);
                    // The outer fragment's context is named explicitly because this code runs
                    // inside the anonymous callback. All three outcome handlers of the removal
                    // call are empty, so no screen reacts to its result.
                    ServiceRequests.removeWallet(GestisciPosteIdFragment.this.getContext(), eliminaWalletRequest, new ScaResponseCallback<EliminaWalletResponse>() {
                        @Override
                        public void onSuccess(Response<EliminaWalletResponse> response) {

                        }

                        @Override
                        public void onRejected(Response<EliminaWalletResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<EliminaWalletResponse> call, Throwable t) {

                        }
                    });
                }

                // A rejected or failed OTP request ends the chain silently, and the removal
                // request is never sent.
                @Override
                public void onRejected(Response<SendOtpEliminaWalletResponse> response) {

                }

                @Override
                public void onFailure(Call<SendOtpEliminaWalletResponse> call, Throwable t) {

                }
            });
        }
    }

    @OnClick(R.id.riattivaLay)
    void clickSblocca(View view) {
        // The same reset flag that relabels this row in updateContainerStates picks the path here:
        // the full reset activity or the unlock fragment.
        if ( SessionManager.getInstance(getContext()).isResetRequired() ) {
            // reset from security
            Intent resetIntent = new Intent(getContext(), ResetPosteIDActivity.class);
            resetIntent.putExtra("fromLogin", false);
            // The request code 655 must match the case in onActivityResult, or the reset result is
            // passed to super and ignored here.
            startActivityForResult(resetIntent, 655);
        }
        else {
            // sblocca from blocked accounts
            SbloccaPosteIdFragment sbloccaPosteIdFragment = new SbloccaPosteIdFragment();
            FragmentNavigator.replaceFragment(getActivity(), R.id.container, SbloccaPosteIdFragment.class.getName(),
                    sbloccaPosteIdFragment, true, true);
        }
    }

    /**
     * Enabling a row here always means three steps together: a recursive setEnabled, alpha 1 and
     * clickable true; disabling means false, alpha 0.2 and false.
     */
    private void updateContainerStates() {
        // Under the STUB list this whole block is skipped, so the rows keep their layout defaults,
        // and only the reset swap below can still apply.
        if (SettingsActivity.getWsList(getActivity()) != ConstantsLogin.WS_LIST.STUB) {
            // enable all controls
            AppUtils.setEnabledRecursive(true, mContainerAttiva);
            mContainerAttiva.setAlpha(1);
            mContainerAttiva.setClickable(true);
            AppUtils.setEnabledRecursive(true, mContainerDisattiva);
            mContainerDisattiva.setAlpha(1);
            mContainerDisattiva.setClickable(true);

            // set states
            switch (SecureAccountHelper.checkAccountStatus(getActivity())) {
                // Status 2: Attiva is disabled, Sblocca and Disattiva are enabled.
                case 2:
                    // disable attiva
                    AppUtils.setEnabledRecursive(false, mContainerAttiva);
                    mContainerAttiva.setAlpha(0.2f);
                    mContainerAttiva.setClickable(false);
                    // enable desecurize & sblocca
                    AppUtils.setEnabledRecursive(true, mContainerSblocca);
                    mContainerSblocca.setAlpha(1);
                    mContainerSblocca.setClickable(true);
                    AppUtils.setEnabledRecursive(true, mContainerDisattiva);
                    mContainerDisattiva.setAlpha(1);
                    mContainerDisattiva.setClickable(true);
                    break;
                // Status 0: Attiva and Sblocca are enabled, Disattiva is disabled.
                case 0:
                    // enable attiva
                    AppUtils.setEnabledRecursive(true, mContainerAttiva);
                    mContainerAttiva.setAlpha(1);
                    mContainerAttiva.setClickable(true);
                    // disable desecurize
                    AppUtils.setEnabledRecursive(false, mContainerDisattiva);
                    mContainerDisattiva.setAlpha(0.2f);
                    mContainerDisattiva.setClickable(false);
                    // enable sblocca
                    AppUtils.setEnabledRecursive(true, mContainerSblocca);
                    mContainerSblocca.setAlpha(1);
                    mContainerSblocca.setClickable(true);
                    break;
                // Status 1: nothing changes until the user presses OK on the warning dialog; until
                // then the rows keep the enabled state set above, and afterwards only Disattiva
                // remains enabled.
                case 1:
                    MaterialDialog.SingleButtonCallback dialogCallback = new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The dialog can be answered after the fragment has left its activity;
                            // the null check returns before any container is touched in that case.
                            if (getActivity() == null) return;

                            // disable attiva
                            AppUtils.setEnabledRecursive(false, mContainerAttiva);
                            mContainerAttiva.setAlpha(0.2f);
                            mContainerAttiva.setClickable(false);
                            // disable sblocca
                            AppUtils.setEnabledRecursive(false, mContainerSblocca);
                            mContainerSblocca.setAlpha(0.2f);
                            mContainerSblocca.setClickable(false);
                            // enable desecurize
                            AppUtils.setEnabledRecursive(true, mContainerDisattiva);
                            mContainerDisattiva.setAlpha(1);
                            mContainerDisattiva.setClickable(true);
                        }
                    };
                    DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso),
                            getString(R.string.altri_certificati), getString(R.string.ok), dialogCallback);
                    break;
            }
        }

        // This check runs whatever the web-service list is: it hides the Attiva and Disattiva rows
        // and reuses the two text views of the unlock row to describe the reset instead.
        if ( SessionManager.getInstance(getContext()).isResetRequired() ) {
            // Swap content
            mContainerAttiva.setVisibility(View.GONE);
            mContainerDisattiva.setVisibility(View.GONE);

            CustomTextView attivaTextView = (CustomTextView) rootView.findViewById(R.id.riattivaposteiduno);
            CustomTextView scopriTextView = (CustomTextView) rootView.findViewById(R.id.riattivaposteiddue);

            attivaTextView.setText(R.string.setting_security_reset_title);
            scopriTextView.setText(R.string.setting_security_reset_description);
        }
    }

    void setupToolbar(String title) {
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow defers to the activity's own back handling rather than popping a
                // fragment directly.
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only code 655 is handled here. On RESULT_OK it resets wallet activation, clears the
            // reset flag so the next visit shows the normal menu, and clears the stack; other
            // result codes for 655 do nothing, and other request codes go to super.
            switch (requestCode) {
                case 655:
                    if ( resultCode == Activity.RESULT_OK ) {
                        // Reset wallet
                        WalletActivation.reset();
                        SessionManager.getInstance(getContext()).setResetRequired(false);
                        BancoPostaApplication.clearAllStack();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
    }
}
