/*
 * Shows a one-time code entry screen during registration and hands the entered code to the host
 * activity. onActivityCreated binds views and fills the field from the arguments, then from the
 * activity intent. It then calls initScreen, which sets the toolbar, creates the validator, sets
 * up SMS retrieval and sends tracking events, and finally attaches the validation listener. The
 * confirm click checks the length before validating, and a passing validation calls the activity's
 * StatusCallback; the resend link asks for confirmation and calls its CompletionCallback. The host
 * activity must be a LoginActivity implementing both callbacks, since it is cast to each.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.callback.CompletionCallback;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InsertOTPFragment extends BaseFragment {

    private static final String TAG = "InsertOTPFragment";

    /**
     * The only validated field. NotEmpty is its one rule; the 6-or-8 length check lives in btSend.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mConfirmNumber;
    @BindView(R.id.iv_tooltip)
    protected ImageButton mIBTooltip;
    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    private Validator validator;
    /**
     * Per instance, so onResume and onPause use the receiver that this instance's initScreen
     * created.
     */
    private MessageReceiver smsReceiver;
    /**
     * Kept so onDestroyView removes the static MessageReceiver callback only if it is still this
     * instance's.
     */
    private MessageReceiver.SmsCallback smsCallback;

    /**
     * Read from the arguments in onActivityCreated; an absent key gives an empty alias and false
     * for createPosteId.
     */
    private String alias;
    private boolean createPosteId;

    public void initScreen() {

        // Cancel asks the host activity, cast to LoginActivity, to confirm leaving.
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity)getActivity()).confirmExit();
            }
        });
        getToolbar().hideRightActions();
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.registrazione_toolbar_title);

        // Created here, so initScreen must run before onActivityCreated attaches the validation
        // listener.
        validator = new Validator(this);

        if(SmsRetrieverHelper.isStarted()){
            // A retrieved SMS code is written straight into the code field.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(final String code) {
                    mConfirmNumber.setText(code);
                }
            };
        }

        if(SmsRetrieverHelper.isStarted()){
            // onResume and onPause register and unregister this receiver under the same
            // isStarted() condition.
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }

        //---- ENABLE TRACKING ----*/
        AdobeTracker.getInstance().track(AppPages.registrationOtp);
        AnalyticsTracker.track("Registrazione/inserisci_OTP.app", "Registrazione portal.example-inserisci OTP", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Registrazione"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, so they stay null until this point;
        // every later call below depends on it.
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        // With no arguments the field keeps its bound content, and alias stays null.
        if(args != null){
            alias = args.getString("EXTRA_ALIAS", "");
            String smsCode = args.getString("OTPSMS", "");
            mConfirmNumber.setText(smsCode);
            createPosteId = args.getBoolean("EXTRA_CREATE_POSTE_ID");
        }

        // prefillOtp runs after the argument code is set, so a non-null OTP extra on the activity
        // intent overwrites it. For example, OTPSMS 111111 and OTP 222222 leave 222222.
        prefillOtp();
        initScreen();

        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submitOtp();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());
            }
        });
    }

    /**
     * Passes the raw field text on; the host activity's StatusCallback decides what to do with it.
     */
    private void submitOtp(){
        ((StatusCallback)getActivity()).onStatus(mConfirmNumber.getText().toString());
    }

    private void prefillOtp() {

        Intent extra = getActivity().getIntent();
        String otp = extra.getStringExtra("OTP");
        if (otp != null) {
            mConfirmNumber.setText(otp);
        }
        String mittente = getString(R.string.registrazione_insert_otp_title);
        title.setText(mittente);
    }

    @OnClick(R.id.otp_non_arrivato_insert)
    void btResendCoseClick() {
        // Yes calls the activity's CompletionCallback to request a new code; No only closes the
        // dialog.
        MaterialDialog.SingleButtonCallback yesAction = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ((CompletionCallback)getActivity()).onComplete();
            }
        };
        MaterialDialog.SingleButtonCallback noAction = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
                getString(R.string.reinvio_otp_confirmation_bp),
                getString(R.string.si),
                getString(R.string.no), yesAction, noAction);
    }

    @OnClick(R.id.iv_tooltip)
    void mIBTooltipClick() {

        DialogUtils.showTooltip(getActivity(), getString(R.string.insert_number_tooltip_text), mIBTooltip);
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void btSend() {

        // Only lengths 6 and 8 reach the validator. For example, 7 characters, or an empty field,
        // show the validation_otp_durata message instead.
        if ((mConfirmNumber.getText().length() == 6) || (mConfirmNumber.getText().length() == 8)) {

            validator.validate();

        } else {
            String description = getString(R.string.validation_otp_durata);
            DialogUtils.showMessage(getContext(), getString(R.string.attention), description, description);
        }
    }

    @Override
    public boolean handleArguments(Bundle args) {
        ((LoginActivity)getActivity()).confirmExit();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must keep the same condition as onPause, since unregistering a receiver that was never
        // registered throws.
        if(SmsRetrieverHelper.isStarted()){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(SmsRetrieverHelper.isStarted()){
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static callback only while it is still this fragment's, so a later SMS no
        // longer writes into this fragment's field.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_otp;
    }
}
