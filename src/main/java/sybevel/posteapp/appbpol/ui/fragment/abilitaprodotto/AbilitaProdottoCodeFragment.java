/*
 * Runs a two-step code entry screen: step 1 takes a four-character code in the left field, and
 * step 2 shows the right field for a second four-character code, which an SMS can fill through
 * MessageReceiver when SmsRetrieverHelper reports started. The host activity drives progress.
 * Confirming step 1 calls AbilitaProdottoCodeCallback.onFragment, and confirming later steps hands
 * both codes to PairCallback.onPair, while setStep and resetToFirstStep let the activity move the
 * screen. The step field is shared state read by refreshUi, both click handlers and
 * updateConfirmButton. The SMS callback is installed in onViewCreated and cleared in
 * onDestroyView, and the receiver is registered in onResume and unregistered in onPause.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.PinEntryCustomView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.AbilitaProdottoCodeCallback;
import sybevel.posteapp.appbpol.utils.callback.PairCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class AbilitaProdottoCodeFragment extends BaseFragment {

    private static final String TAG = "AbilitaProdottoCodeFragment";
    @BindView(R.id.tv_step_1)
    CustomTextView mTvStepOne;

    @BindView(R.id.tv_step_2)
    CustomTextView mTvStepTwo;

    @BindView(R.id.tv_pin_title)
    CustomTextView mTvPinTitle;

    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mConfermaButton;

    @BindView(R.id.tv_help)
    CustomTextView mTvHelp;

    @BindView(R.id.pin_entry_left)
    PinEntryEditText mPinEntryLeft;
    @BindView(R.id.pin_entry_right)
    PinEntryEditText mPinEntryRight;
    @BindView(R.id.pin_entry)
    PinEntryCustomView pinEntryCustomView;

    /**
     * Value 1 shows only the left field and 2 shows both; any other value makes the click handlers
     * act as in step 2, while refreshUi changes no views for it.
     */
    private int step = 1;
    /**
     * Counts confirmed resend requests and is reset in onCreateView, so a recreated view starts
     * again at zero.
     */
    private int resendCount = 0;
    /**
     * Kept so onDestroyView can clear the static MessageReceiver.smsCallback only while it still
     * holds this instance.
     */
    private MessageReceiver.SmsCallback smsCallback;

    /**
     * Static, so one receiver is shared by all instances: each onViewCreated replaces it, and
     * onResume and onPause register and unregister whichever object is current.
     */
    private static MessageReceiver messageReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs against rootView after the base call, and the annotated view fields stay
        // null until it does.
        ButterKnife.bind(this, rootView);
        resendCount = 0;
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the SMS hookup, so the step 1 layout is already in place with the right
        // field hidden and both fields cleared.
        refreshUi();

        if (SmsRetrieverHelper.isStarted()) {
            // One expression sets both the static hook and the field; writing the code into the
            // right field fires the text watcher, which shows the confirm button once the text
            // reaches four characters.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    mPinEntryRight.setText(code);
                }
            };
        }
        if (SmsRetrieverHelper.isStarted()) {
            // A fresh receiver is only created here and starts receiving once onResume registers
            // it.
            messageReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }

        // With no pin-entered listener on the left field, completing it only triggers the
        // text-change binding, which toggles the confirm button.
        mPinEntryLeft.setOnPinEnteredListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter filter = new IntentFilter();
            // Registered with a broadcast permission, so only senders holding that permission can
            // deliver this action to the receiver.
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity context = getActivity();
            if (null != context)
                context.registerReceiver(messageReceiver, filter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
        }
        // Keeps the keyboard hidden when the window gains focus, and the window is neither resized
        // nor panned when the keyboard shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }


    @Override
    public void onDestroyView() {
        // Another instance may have installed its own callback since, and this check leaves that
        // callback in place.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns true in every case right after showing the dialog; leaving happens only in the
        // OK callback, which finishes the activity, and cancel does nothing.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.vuoi_lasciare_onboarding), getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getActivity().finish();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });

        return true;
    }


    @OnClick(R.id.tv_help)
    void onBtHelpClickListener() {
        // Only step 1 opens the tutorial; every other step opens the resend dialog.
        if (this.step == 1) {
            showTutorialDialog();
        } else if (this.step == 2) {
            showResendCodeDialog();
        } else {
            showResendCodeDialog();
        }
    }

    @OnClick(R.id.bt_conferma)
    void clickContinua() {
        // The casts require the host activity to implement the matching interface, or a
        // ClassCastException follows; after step 1, the left text kept from step 1 goes to onPair
        // together with the right text.
        if (this.step == 1) {
            ((AbilitaProdottoCodeCallback) getActivity()).onFragment(this);
        } else if (this.step == 2) {
            ((PairCallback) getActivity()).onPair(mPinEntryLeft.getText().toString(), mPinEntryRight.getText().toString());
        } else {
            ((PairCallback) getActivity()).onPair(mPinEntryLeft.getText().toString(), mPinEntryRight.getText().toString());
        }
    }


    public void setStep(int step) {
        this.step = step;
        // refreshUi also hides the confirm button, so a new step always starts without it.
        refreshUi();
    }


    @OnTextChanged(value = {R.id.pin_entry_left, R.id.pin_entry_right},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPinLeftTextChangedListener(CharSequence s) {
        // Shared by both fields: reaching exactly four characters shows the button and hides the
        // keyboard, and any other length hides the button, so typing a third digit hides it and
        // the fourth shows it.
        if (s.length() == 4) {
            updateConfirmButton(true);
            AppUtils.hideKeyboard(getContext(), mPinEntryLeft);
        } else {
            updateConfirmButton(false);
        }
    }

    private void refreshUi() {
        AppLog.verbose(TAG, "initUI");
        if (this.step == 1) {
            mTvStepOne.setActivated(true);
            mTvStepTwo.setActivated(false);
            mTvPinTitle.setText(Html.fromHtml(getString(R.string.abilitaconto_abilitacode_step1_title)));
            mTvHelp.setText(getString(R.string.abilitaconto_abilitacode_step1_help));
            // Clearing the fields fires the text watcher, which hides the confirm button before
            // the explicit call at the end.
            mPinEntryRight.setFocusable(false);
            mPinEntryRight.setFocusableInTouchMode(false);
            mPinEntryRight.setText("");
            mPinEntryLeft.setText("");
            // Posted so it runs after the current message, forcing the keyboard open and focusing
            // the left field once the view can take input; the direct requestFocus below covers
            // focus right away.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(mPinEntryLeft.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    mPinEntryLeft.requestFocus();
                }
            });
            mPinEntryLeft.setFocusable(true);
            mPinEntryLeft.setFocusableInTouchMode(true);
            mPinEntryLeft.requestFocus();

            // INVISIBLE rather than GONE keeps the right field's space, so the layout does not
            // shift when step 2 shows it.
            mPinEntryRight.setVisibility(View.INVISIBLE);
            pinEntryCustomView.setDividerVisibility(View.INVISIBLE);
            AdobeTracker.getInstance().track(AppPages.productDeviceCodeAccount);
            AnalyticsTracker.track("abilita_prodotto/Inserisci_Codice_Dispositivo_conto.app", "Abilita prodotto in app-inserisci Codice Dispositivo Conto",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("WT.si_n", "onboarding conto digital"),
                    new StringPair("WT.si_x", "1"),
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
        } else if (this.step == 2) {
            mTvStepOne.setActivated(false);
            mTvStepTwo.setActivated(true);
            mTvPinTitle.setText(Html.fromHtml(getString(R.string.abilitaconto_abilitacode_step2_title)));
            mTvHelp.setText(getString(R.string.abilitaconto_abilitacode_step2_help));
            mPinEntryRight.setVisibility(View.VISIBLE);
            pinEntryCustomView.setDividerVisibility(View.VISIBLE);

            // The step 1 code stays visible in the left field, but the field can no longer be
            // focused, so it cannot be edited in step 2.
            mPinEntryLeft.setFocusable(false);
            mPinEntryLeft.setFocusableInTouchMode(false);

            mPinEntryRight.setFocusable(true);
            mPinEntryRight.setFocusableInTouchMode(true);
            mPinEntryRight.requestFocus();
            AdobeTracker.getInstance().track(AppPages.productSmsCode);
            AnalyticsTracker.track("abilita_prodotto/Inserisci_codice_SMS.app", "Abilita prodotto in app-inserisci codice SMS", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("WT.si_n", "onboarding conto digital"),
                    new StringPair("WT.si_x", "2"),
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
        }
        // In step 2 the left field already holds four characters, yet the button stays hidden
        // until the right field's text changes and reaches four.
        updateConfirmButton(false);
    }


    /**
     * Same as setStep(1) with a log line; resendCount and the help link state are left as they
     * are.
     */
    public void resetToFirstStep() {
        AppLog.verbose(TAG, "initUI");
        step = 1;
        refreshUi();
    }


    private void updateConfirmButton(boolean visible) {
        mConfermaButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The label depends on the step, not on the argument: step 1 with an empty right field
        // gets the step 1 label, and every other combination, including all of step 2, gets the
        // confirm label.
        if (this.step == 1 && mPinEntryRight.getText().toString().length() == 0) {
            mConfermaButton.setText(getString(R.string.abilitaconto_abilitacode_step1_btn));
        } else if (this.step == 2 && mPinEntryLeft.getText().toString().length() == 4) {
            mConfermaButton.setText(getString(R.string.conferma));
        } else {
            mConfermaButton.setText(getString(R.string.conferma));
        }
    }

    private void showTutorialDialog() {
        // Builds a one-page tutorial with an image, no buttons and a hidden checkbox, then shows
        // it under an empty tag.
        TutorialDialogFragment fragment = new TutorialDialogFragment();
        ArrayList<TutorialView> tutorialViews = new ArrayList<>();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        TutorialView tuto;
        tuto = new TutorialView.Builder(getActivity())
                .withTitle(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_title))
                .withHeader(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_header),
                        "fonts/Latinotype-Texta-Book.otf", 21f, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_desc),
                        "fonts/Latinotype-Texta-Book.otf", 14.f, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withShowImage(true)
                .withBackgroundImage(R.drawable.ic_codice_conto)
                .withImagePadding(true, 40)
                .withButtonText("")
                .withButtonCallback(null)
                .withSecondButtonText("")
                .withSecondButtonCallback(null)
                .withCheckCallback(null)
                .withCheckboxVisible(false)
                .withTutorialBackgroundColor(R.color.white)
                .build();

        tutorialViews.add(tuto);

        fragment.setTutorials(tutorialViews);
        fragment.show(fragmentManager, "");
    }

    private void showResendCodeDialog() {
        // Confirming tracks the request, counts it and calls the same activity hook as confirming
        // step 1; cancelling does nothing.
        MaterialDialog.SingleButtonCallback onConfirm = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                AdobeTracker.getInstance().track(AppPages.productDeviceCodeResendAccount);
                AnalyticsTracker.track("abilita_prodotto/Richiedi_Nuovo_Codice_conto.app", "Abilita prodotto in app-Richiedi nuovo codice Conto", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                resendCount++;
                notifyActivityStepChanged();
                // after three resend requests the help link is disabled
                if (resendCount == 3) {
                    mTvHelp.setEnabled(false);
                    mTvHelp.setAlpha(.5f);
                }
            }
        };
        MaterialDialog.SingleButtonCallback onCancel = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        };
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.abilitaconto_abilitacode_alertsms_title),
                getString(R.string.abilitaconto_abilitacode_alertsms_desc),
                getString(R.string.richiedi),
                getString(R.string.annulla), onConfirm, onCancel);
    }


    /**
     * Requires the host activity to implement AbilitaProdottoCodeCallback.
     */
    private void notifyActivityStepChanged() {
        ((AbilitaProdottoCodeCallback) getActivity()).onFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by the same check as the registration in onResume, so unregistering follows the
        // same condition.
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity activity = getActivity();
            if (null != activity)
                activity.unregisterReceiver(messageReceiver);
        }
    }

}
