/*
 * Runs a two-step card enablement screen: the user enters the expiry date of a stored payment
 * instrument, then its CVV, and the pair is sent to the wallet service through an SCA-aware
 * callback. loadCard looks up the instrument from the EXTRA_ALIAS argument and closes the activity
 * if the instrument or its masked PAN is missing. performNext moves insertStep from 1 to 2, then
 * calls submitWallet, whose success path navigates to the OTP fragment with the entered data.
 * handleArguments walks back from step 2 to step 1. When SmsRetrieverHelper reports it has
 * started, a MessageReceiver is created in onCreateView, registered in onResume and unregistered
 * in onPause, and its static callback is cleared in onDestroyView.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class AbilitaCartaFragmentSCA extends BaseFragment implements TextView.OnEditorActionListener {

    /* TAGS FOR BUNDLE */
    /* strumento da abilitare */
    protected String alias;
    /* azione da eseguire su wallet */
    protected int walletAction;
    @BindView(R.id.cc_card)
    protected CreditCard mCreditCard;
    @BindView(R.id.tv_insert_step_desc)
    protected TextView mInsertStep;
    @BindView(R.id.bt_next)
    protected CustomDrawMeButton mNextButton;
    /**
     * Alias suggested by the wallet service on success. It is stored here but not put into the
     * bundle for the OTP step.
     */
    private String suggestedAlias;
    /* LISTENERS */
    /**
     * receiver which retrieves sms asynchronously
     */
    private MessageReceiver messageReceiver;
    /**
     * Kept so that onDestroyView clears MessageReceiver.smsCallback only if it still points at
     * this fragment's callback, leaving any other screen's registration in place.
     */
    private MessageReceiver.SmsCallback smsCallback;
    /* FRAGMENT DATA*/
    private int insertStep = 1;
    /**
     * Info relative alla carta che dovrà essere aggiunta
     */
    private String maskedPan = "";
    /**
     * Filled only after performNext accepts the CVV, just before submitWallet is called.
     */
    private String cvv = "";
    /**
     * Taken from the card view's expiry text: the month is the part before '/' and the year is the
     * part after it.
     */
    private String expiryMonth = "";
    private String expiryYear = "";
    /**
     * Codice per il debug
     */
    private String otpDebug = null;
    /**
     * Codice inseito dall'utente in insermento otp
     */
    private String otpCode = null;
    /**
     * Poste id registrato
     */
    private String posteId = null;
    /**
     * Copied from the success response and passed on to the OTP step as EXTRA_CREATE_POSTE_ID.
     */
    private boolean createPosteId = false;
    /**
     * Set either by the SMS callback or by onActivityResult.
     */
    private String otpSms = "";
    /**
     * Read from tutorial_onboarding_obbligatorio_shown. At step 1 it decides in handleArguments
     * between default handling (false) and finishing the activity.
     */
    private boolean tutorialShown = false;
    private Strumento strumento;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // The receiver is created only when the SMS listener reports it has started. onResume and
        // onPause apply the same check before registering and unregistering it.
        if (SmsRetrieverHelper.isStarted())
        {
            messageReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null here. WALLET_ACTION becomes 0 when it is absent, because
        // that is Bundle.getInt's default.
        alias = getArguments().getString("EXTRA_ALIAS");
        walletAction = getArguments().getInt("WALLET_ACTION");
        tutorialShown = getArguments().getBoolean("tutorial_onboarding_obbligatorio_shown");

        loadCard();
    }

    /**
     * Method to load card to add
     */
    protected void loadCard() {

        // The instrument is resolved by alias from the application's list. A null result, or an
        // instrument with an empty masked PAN, finishes the activity.
        strumento = BancoPostaApplication.getInstance().findInstrument(alias);

        if (strumento != null) {

            // Inizialmente la pancia è mascherata sempre
            this.maskedPan = strumento.getMaskedPan();

            // InseriscScadenza in automatico
            mInsertStep.setText(R.string.insert_step_expire_date);
            mCreditCard.setViewType(3);
            // Starts the card view at insert step 1, matching insertStep's initial value of 1.
            mCreditCard.setInsertStep(1);

            if (!TextUtils.isEmpty(maskedPan)) {
                mCreditCard.setCardNumber(maskedPan);
            } else {
                getActivity().finish();
            }

            /* set mCreditCard el listener when there is keyboard next button*/
            mCreditCard.cvvEditText.setOnEditorActionListener(this);
        } else
            getActivity().finish();

        if (SmsRetrieverHelper.isStarted())
        {
            // The callback is stored both in the static MessageReceiver.smsCallback field and on
            // this fragment, so onDestroyView can tell whether it is still the active one.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback()
            {
                @Override
                public void onSmsCode(String otp)
                {
                    otpSms = otp;
                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted())
        {
            // Listens for the Play services SMS Retriever broadcast. Passing the SEND permission
            // to registerReceiver restricts senders to apps that hold that permission.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null)
            {
                activity.registerReceiver(messageReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }

        getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();
        // The back arrow delegates to the activity's onBackPressed instead of popping the fragment
        // directly.
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, v -> getActivity().onBackPressed(), R.string.acs_toolbar_back);

    }

    @Override
    public boolean handleArguments(Bundle args) {
        AppUtils.hideKeyboard(getActivity(), null);
        // Acts as a back step. From step 2 it returns to expiry entry and consumes the event
        // (true). At step 1 it returns false to allow default handling when the tutorial was
        // shown; otherwise it finishes the activity and returns true. Step 0 returns false, and
        // any other value returns true.
        switch (insertStep) {
            // Inserisci scadenza
            case 1:
                if (tutorialShown) {
                    return false;
                } else {
                    getActivity().finish();
                    return true;
                }

            // Inserisci cvv
            case 2:
                insertStep = 1;
                mCreditCard.setInsertStep(1);
                mInsertStep.setText(R.string.insert_step_expire_date);
                return true;

            case 0:
                return false;

            default:
                return true;
        }
    }

    private void submitWallet(String alias, String cvv, String expiryMonth, String expiryYear) {
        // The loading indicator shown here is hidden at the start of each of the three callbacks:
        // failure, rejection and success.
        DialogUtils.showLoading(getActivity());

        WalletRequest request = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        body.setAlias(alias);
        body.setCvv(cvv);
        body.setScadenzaMM(expiryMonth);
        body.setScadenzaAA(expiryYear);
        request.setBody(body);

        ServiceRequests.initAssociaCartaWallet(getActivity(), request, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse waletResponse = response.body();
                // For reason PID-1 the navigation stack is popped before PosteIdResultActivity is
                // launched and this activity finishes. Any other reason shows the server's
                // commandResultDetails in a dialog.
                if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")) {
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack();
                    // PosteID bloccato: mostra l'esito e chiude
                    Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                    intent.putExtra("EXTRA_SUCCESS", 1);
                    intent.putExtra("EXTRA_SAVE_OPERATION", false);
                    intent.putExtra("KEY_DISCRIMINANTI", 8);
                    intent.putExtra("title", getString(R.string.poste_id_bloccato));
                    intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), waletResponse.getHeaderResponse().getCommandResultDetails(), waletResponse.getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse waletResponse = response.body();
                // otpDebug and suggestedAlias are both kept on the fragment, but only otpDebug
                // travels on, under the OTPSMS key. It goes together with the alias, the
                // createPosteId flag and the entered CVV and expiry.
                AbilitaCartaFragmentSCA.this.otpDebug = waletResponse.getBody().getOtpDebug();
                AbilitaCartaFragmentSCA.this.suggestedAlias = waletResponse.getBody().getSuggestedAlias();
                createPosteId = waletResponse.getBody().isCreatePosteID();

                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_ALIAS", alias);
                bundle.putString("OTPSMS", otpDebug);
                bundle.putBoolean("EXTRA_CREATE_POSTE_ID", createPosteId);
                bundle.putString("CVV", AbilitaCartaFragmentSCA.this.cvv);
                bundle.putString("SMM", AbilitaCartaFragmentSCA.this.expiryMonth);
                bundle.putString("SAA", AbilitaCartaFragmentSCA.this.expiryYear);
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaCartaFragment_to_InsertOTPFragmentSCA, bundle);
            }
        });
    }

    @OnClick(R.id.bt_next)
    void performNext() {
        switch (insertStep) {
            // Inserisci scadenza
            case 1:
                /* check for month length*/
                if (mCreditCard.getExpiryDate().toLowerCase().contains("m")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.validation_card_length), getString(R.string.validation_card_length));
                } else {
                    // Otherwise the text is split on '/': element 0 becomes the month and element
                    // 1 the year, and the card view moves to the CVV step.
                    String[] dateSplit = mCreditCard.getExpiryDate().split("/");
                    this.expiryMonth = dateSplit[0];
                    this.expiryYear = dateSplit[1];

                    insertStep = 2;
                    mCreditCard.setInsertStep(2);
                    mInsertStep.setText(R.string.insert_card_step_cvv);
                }
                break;
            // Inserisci cvv
            case 2:
                // This screen view is tracked on every press at step 2, before validation, so
                // rejected CVV attempts are counted too.
                AdobeTracker.getInstance().track(AppPages.productEnablePostepayCvv);
                AnalyticsTracker.track("abilita_prodotto/inserisci_cvv_postepay.app",
                        "Abilita prodotto in app-inserisci cvv Postepay",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "onboarding carta"),
                        new StringPair("WT.si_x", "2"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));

                // A CVV that is empty or still contains an 'x' or 'X' is rejected. Only a CVV that
                // passes both checks is stored and submitted.
                if (TextUtils.isEmpty(mCreditCard.getCvv()) || mCreditCard.getCvv().toLowerCase().contains("x")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.validation_cvv), getString(R.string.validation_cvv));
                } else {
                    this.cvv = mCreditCard.getCvv();
                    submitWallet(alias, cvv, expiryMonth, expiryYear);

                    AppUtils.hideKeyboard(getActivity(), getView());
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_active_card;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1002 and 400 are handled the same way. On RESULT_OK the poste_id and
        // OTPSMS extras are copied into posteId and otpSms; on any other result only the loading
        // indicator is hidden.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                posteId = data.getStringExtra("poste_id");
                otpSms = data.getStringExtra("OTPSMS");
            } else {
                DialogUtils.hideLoading();
            }
        }

        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                posteId = data.getStringExtra("poste_id");
                otpSms = data.getStringExtra("OTPSMS");
            } else {
                DialogUtils.hideLoading();
            }
        }

        if (requestCode == 1002)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                posteId = data.getStringExtra("poste_id");
                otpSms = data.getStringExtra("OTPSMS");
            } else
            {
                DialogUtils.hideLoading();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, guarded by the same started check.
        if (SmsRetrieverHelper.isStarted())
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
            {
                activity.unregisterReceiver(messageReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static callback only when it is still this fragment's callback, so a
        // newer fragment's callback is not lost.
        if (smsCallback != null && MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
