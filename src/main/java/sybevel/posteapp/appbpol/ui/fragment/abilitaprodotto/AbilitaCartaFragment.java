/*
 * Runs a two-step card entry driven by insertStep: the bt_next button moves from the expiry date
 * (step 1) to the CVV (step 2), and handleArguments steps back. loadCard finds the instrument by
 * the alias argument and finishes the activity when the instrument or its masked number is
 * missing. When the SMS retriever is started, a static receiver is registered between onResume and
 * onPause, and a static callback stores received codes in smsCode; onDestroy removes that callback
 * only if it is still this fragment's. The CVV step passes alias, CVV, month and year to the host
 * activity, which must implement CredentialsCallback.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.AbilitaCartaActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.CredentialsCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

public class AbilitaCartaFragment extends BaseFragment implements TextView.OnEditorActionListener {

    /**
     * Static, so it is shared by every instance; it is replaced in onCreateView and registered and
     * unregistered in onResume and onPause, all only when the SMS retriever is started.
     */
    private static MessageReceiver smsReceiver;
    @BindView(R.id.cc_card)
    protected CreditCard mCreditCard;
    @BindView(R.id.tv_insert_step_desc)
    protected TextView mInsertStep;
    @BindView(R.id.bt_next)
    protected CustomDrawMeButton mNextButton;

    protected String alias;
    protected int walletAction;

    private Strumento card;
    /**
     * 1 while entering the expiry date and 2 while entering the CVV; handleArguments also handles
     * 0 and any other value.
     */
    private int insertStep = 1;
    private String maskedPan = "";
    private String cvv = "";
    private String expiryMonth = "";
    private String expiryYear = "";
    private String pendingPan = null;
    private String pendingToken = null;
    private String pendingCode = null;
    private boolean smsReceived = false;
    private MessageReceiver.SmsCallback smsCallback;
    /**
     * Written by the SMS callback installed in loadCard.
     */
    private String smsCode = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_active_card;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose("AbilitaCartaFragment", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds the @BindView fields and the @OnClick method to rootView, which super.onCreateView
        // has just set up.
        ButterKnife.bind(this, rootView);

        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null; a missing WALLET_ACTION reads as 0.
        alias = getArguments().getString("EXTRA_ALIAS");
        walletAction = getArguments().getInt("WALLET_ACTION");

        loadCard();
    }


    protected void loadCard() {
        card = BancoPostaApplication.getInstance().findInstrument(alias);
        // A missing instrument ends the activity. An empty masked number ends it too, but finish()
        // does not return, so the rest of loadCard still runs.
        if (card != null) {
            maskedPan = card.getMaskedPan();

            mInsertStep.setText(R.string.insert_step_expire_date);
            mCreditCard.setViewType(3);

            mCreditCard.setInsertStep(1);
            if (!TextUtils.isEmpty(maskedPan))
                mCreditCard.setCardNumber(maskedPan);
            else
                getActivity().finish();

            // onEditorAction returns false, so the keyboard action on the CVV field keeps its
            // default behaviour.
            mCreditCard.cvvEditText.setOnEditorActionListener(this);
        } else {
            getActivity().finish();
        }

        if (SmsRetrieverHelper.isStarted()) {
            // The chained assignment stores the same instance in the static field and in this
            // fragment, so onDestroy can tell whether the static callback is still this one.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    smsCode = code;
                }
            };
        }

        AdobeTracker.getInstance().track(AppPages.productEnablePostepayExpiry);

        AnalyticsTracker.track("abilita_prodotto/inserisci_data_scadenza_postepay.app", "Abilita prodotto in app-inserisci scadenza Postepay", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "onboarding carta"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    /**
     * Hides the keyboard, then acts on insertStep. Step 0 returns false, and step 1 finishes the
     * activity and returns true. Step 2 shows the cancel button, rewinds to the expiry step,
     * tracks that screen again and falls through to return true; any other value also returns
     * true.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {

        AppUtils.hideKeyboard(getActivity(), null);

        switch (insertStep) {
            case 0:
                return false;
            case 1:
                getActivity().finish();
                return true;
            case 2:
                ((AbilitaCartaActivity) getActivity()).showCancelButton();
                insertStep = 1;
                mCreditCard.setInsertStep(1);
                mInsertStep.setText(R.string.insert_step_expire_date);
                AdobeTracker.getInstance().track(AppPages.productEnablePostepayExpiry);
                AnalyticsTracker.track("abilita_prodotto/inserisci_data_scadenza_postepay.app", "Abilita prodotto in app-inserisci scadenza Postepay", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "onboarding carta"),
                        new StringPair("WT.si_x", "1"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                // prosegue nel default
            default:
                return true;
        }
    }

    /**
     * Bound to bt_next through ButterKnife, with debounced clicks.
     */
    @OnClick(R.id.bt_next)
    void performNext() {

        switch (insertStep) {
            case 1:
                // An expiry string containing "m" or "M" is rejected with a dialog, and insertStep
                // stays 1.
                if (mCreditCard.getExpiryDate().toLowerCase().contains("m")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.validation_card_length), getString(R.string.validation_card_length));
                    return;
                }
                // From now on the toolbar arrow sends a back press to the activity.
                getToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

                // Expects "month/year", e.g. "07/25" gives month "07" and year "25"; without a
                // slash expiryParts[1] throws.
                final String[] expiryParts = mCreditCard.getExpiryDate().split("/");
                expiryMonth = expiryParts[0];
                expiryYear = expiryParts[1];
                ((AbilitaCartaActivity)getActivity()).showBackButton();
                // The card view and the step label change together with insertStep, so they stay
                // in step for the rewind in handleArguments.
                insertStep = 2;
                mCreditCard.setInsertStep(2);
                mInsertStep.setText(R.string.insert_card_step_cvv);
                AdobeTracker.getInstance().track(AppPages.productEnablePostepayCvv);
                AnalyticsTracker.track("abilita_prodotto/inserisci_cvv_postepay.app", "Abilita prodotto in app-inserisci cvv Postepay", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "onboarding carta"),
                        new StringPair("WT.si_x", "2"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                break;
            case 2:
                // An empty CVV or one containing "x" or "X" is rejected, and insertStep stays 2.
                if (TextUtils.isEmpty(mCreditCard.getCvv()) || mCreditCard.getCvv().toLowerCase().contains("x")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.validation_cvv), getString(R.string.validation_cvv));
                    return;
                }
                cvv = mCreditCard.getCvv();

                // walletAction is accepted here but not passed on; only alias, CVV, month and year
                // reach the activity. The keyboard is hidden after the hand-off.
                submitActivation(walletAction,alias, cvv, expiryMonth, expiryYear);
                AppUtils.hideKeyboard(getActivity(), getView());
                break;
            default:

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SmsRetrieverHelper.isStarted()) {
            // Listens for the Play services SMS_RETRIEVED broadcast. Only senders holding the SEND
            // permission given here can reach the receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            FragmentActivity fragmentactivity = getActivity();

            if (fragmentactivity != null) {
                fragmentactivity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity fragmentactivity = getActivity();
            if (fragmentactivity != null) {
                // Mirrors the registration in onResume under the same isStarted check.
                fragmentactivity.unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static callback only if it is still this fragment's, so a callback installed
        // by a newer instance stays in place.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
    }

    /**
     * Casts the host activity to CredentialsCallback; any other host throws ClassCastException.
     */
    private void submitActivation(int walletAction,String alias, String cvv, String expiryMonth, String expiryYear) {
        ((CredentialsCallback)getActivity()).onCredentials(alias, cvv, expiryMonth, expiryYear);
    }

}
