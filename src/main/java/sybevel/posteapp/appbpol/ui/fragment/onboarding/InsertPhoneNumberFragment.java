/*
 * Phone-number step of registration: the field is prefilled from arguments, checked by annotation
 * rules, and on success passed as text to the host through ReportCallback.onReport. The host is
 * reached through the context field as a LoginActivity for the toolbar, exit and login shortcut,
 * so it must be that activity and also implement ReportCallback. When SmsRetrieverHelper reports
 * the retriever as started, setupView installs a static callback on MessageReceiver and creates
 * the receiver. onResume registers the receiver for the SMS-retrieved broadcast and onPause
 * unregisters it, so those two must stay paired. onDestroyView removes the static callback only if
 * it is still this fragment's own.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.ReportCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

public class InsertPhoneNumberFragment extends BaseFragment implements Validator.ValidationListener {

    private static final String TAG = "InsertPhoneNumberFragment";

    /**
     * Rules run in sequence: not empty, then 9 or 10 characters, then a first character of 3. For
     * example "3123456789" passes, "312345" fails the length and "0612345678" fails the pattern.
     */
    @NotEmpty(sequence = 0, messageResId = R.string.validation_numero_not_null_bp)
    @Length(min = 9, max = 10, sequence = 1, messageResId = R.string.validation_numero)
    @Pattern(regex = "^[3].*", sequence = 2, messageResId = R.string.validation_phone_number)
    @BindView(R.id.et_confirm_number)
    protected EditText mConfirmNumber;

    @BindView(R.id.iv_tooltip)
    protected ImageButton mIBTooltip;

    @BindView(R.id.tv_accedi)
    protected TextView accedi;

    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    /**
     * Uses this fragment as its listener, so onValidationSucceeded and onValidationFailed below
     * receive the results.
     */
    private Validator validator;

    /**
     * Created only when the retriever is started; onResume and onPause register and unregister it
     * under the same condition.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * Kept so onDestroyView can tell whether the static MessageReceiver slot still holds this
     * instance's callback.
     */
    private MessageReceiver.SmsCallback smsCallback;

    /**
     * Set from EXTRA_ALIAS, defaulting to an empty string when the key is absent; stays null when
     * there are no arguments at all.
     */
    private String alias;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, so the prefill and setupView must come
        // after this call.
        ButterKnife.bind(this, rootView);
        final Bundle extras = getArguments();
        if (extras != null) {
            alias = extras.getString("EXTRA_ALIAS", "");
            // A missing PHONE_NUMBER key leaves the field empty rather than null.
            mConfirmNumber.setText(extras.getString("PHONE_NUMBER", ""));
        }
        setupView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Keeps the keyboard hidden and stops the window from resizing when it would appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_number;
    }

    private void setupView() {

        ((LoginActivity) context).getPosteToolbar().setToolbarVisible(true);
        ((LoginActivity) context).getPosteToolbar().hideLeftActions();

        // The settings button is added only when EnvironmentUtils.isProduction() returns false.
        if (!EnvironmentUtils.isProduction()) {
            ((LoginActivity) context).getPosteToolbar().setRightIconAction(
                    R.drawable.ic_settings,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, SettingsActivity.class));
                        }
                    });
        }

        getToolbar().setBGColor(R.color.white);
        getToolbar().setTitleText(R.string.registrazione_toolbar_title);

        validator = new Validator(this);

        validator.setValidationListener(this);

        accedi.setVisibility(View.VISIBLE);

        // The login link resets the toolbar, empties the whole fragment back stack and then shows
        // the login form, all through LoginActivity.
        accedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) context).setupToolbar();
                FragmentNavigator.popAllBackStack((FragmentActivity) context);
                ((LoginActivity) context).showForm(true);
            }
        });

        title.setText(R.string.registrazione_insert_phone_number_title2);

        // The same condition is checked twice: the first block publishes the callback, the second
        // creates the receiver and starts listening.
        if (SmsRetrieverHelper.isStarted()) {
            smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    // The received code replaces whatever is in the number field and is only
                    // checked when the user presses confirm.
                    mConfirmNumber.setText(code);
                }
            };
            // A static slot shared by every MessageReceiver, so only the most recently set
            // callback is notified and a later fragment overwrites this one.
            MessageReceiver.smsCallback = smsCallback;
        }

        // get sms instance
        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
            // Listening starts here, but the receiver only gets broadcasts once onResume has
            // registered it.
            SmsRetrieverHelper.startSmsListener(context);
        }

        AdobeTracker.getInstance().track(AppPages.registrationPhone);

        AnalyticsTracker.track("Registrazione/inserisci_cellulare.app", "Registrazione Poste.it-inserisci numero cellulare",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.si_n", "reg_poste"),
                new StringPair("WT.si_x", "1"), new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Registrazione"));
    }

    private void sendPhoneNumber() {
        // Unchecked cast: the host must implement ReportCallback; the raw field text, untrimmed,
        // is what is reported.
        ReportCallback reportCallback = (ReportCallback) context;
        reportCallback.onReport(mConfirmNumber.getText().toString());
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void btSend() {
        validator.validate();
    }

    /**
     * As in the password step, any delivered arguments trigger the exit confirmation and true is
     * returned.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        ((LoginActivity) context).confirmExit();
        return true;
    }

    @Override
    public void onValidationSucceeded() {
        sendPhoneNumber();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors are shown against the activity context, and nothing is reported to the host.
        AppUiUtils.showValidationErrors(errors, context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by the same check as registration, so unregister is called only for a receiver
        // that onResume registered.
        if (SmsRetrieverHelper.isStarted()) {
            final FragmentActivity activity = (FragmentActivity) context;
            if (activity != null) {
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Identity comparison: if another fragment has since installed its own callback, that
        // callback is left in place.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SmsRetrieverHelper.isStarted()) {
            final IntentFilter intentFilter = new IntentFilter();
            // Action of the SMS Retriever broadcast sent by Google Play services.
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            final FragmentActivity activity = (FragmentActivity) context;
            if (activity != null) {
                // The broadcast-permission argument means only senders granted that permission can
                // deliver to this receiver.
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

}
