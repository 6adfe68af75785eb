/*
 * Runs the step where the user enters a phone number to enable a product in the app. On confirm,
 * Saripaar checks the field, and a valid number is handed to the host activity through
 * ReportCallback. When the SMS retriever has been started, setupValidator installs a static
 * callback that writes any received code into the same field and creates the static smsReceiver.
 * onResume registers that receiver, onPause unregisters it, and onDestroyView removes the
 * callback. Opening the screen records an analytics view, and the toolbar cancel action asks for
 * confirmation before closing the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.ReportCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class InsertPhoneNumberFragment extends BaseFragment {

    /**
     * The checks run in sequence order: not empty (0), then 9 to 10 characters (1), then a leading
     * digit 3 (2). For example, 3331234567 passes all three, 333123 fails the length check, and
     * 0612345678 passes the length check but fails the pattern.
     */
    @Length(min = 9, max = 10, messageResId = R.string.validation_numero, sequence = 1)
    @Pattern(regex = "^[3].*", messageResId = R.string.validation_phone_number, sequence = 2)
    @NotEmpty(messageResId = R.string.validation_numero_not_null, sequence = 0)
    @BindView(R.id.et_confirm_number)
    protected EditText mConfirmNumber;
    @BindView(R.id.iv_tooltip) protected ImageButton mIBTooltip;
    @BindView(R.id.tv_msg_header2) protected TextView title;
    private Validator validator;
    /**
     * Static, so one receiver is shared by every instance of this class; it is replaced each time
     * setupValidator runs with the retriever started.
     */
    private static MessageReceiver smsReceiver;
    private String alias;
    /**
     * Kept so onDestroyView can compare it against the static MessageReceiver.smsCallback before
     * clearing it.
     */
    private MessageReceiver.SmsCallback smsCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_number;
    }

    /**
     * Besides creating the validator, this method installs the SMS callback and creates the
     * receiver and listener. It runs from onActivityCreated, so smsReceiver exists before the
     * first onResume registers it.
     */
    public void setupValidator() {
        validator = new Validator(this);

        if (SmsRetrieverHelper.isStarted()) {
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override public void onSmsCode(String code) {
                    mConfirmNumber.setText(code);

                }
            };
        }

        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }

    }

    /**
     * Binding comes before the argument reads and before setupValidator, because both touch bound
     * views. The toolbar setup casts the inherited context field to BaseActivity, so the host must
     * be a BaseActivity. The screen-view tracking at the end fires every time this method runs.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ButterKnife.bind(this, rootView);
        Bundle argument = getArguments();
        if (argument != null) {
            alias = argument.getString("EXTRA_ALIAS","");
            mConfirmNumber.setText(argument.getString("OTPSMS",""));
        }
        setupValidator();
        ((BaseActivity) context).setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
        ((BaseActivity) context).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button has a callback; it records the abandon event and
                // finishes the host activity. null is passed for the negative button.
                DialogUtils.showConfirmDialog(context, getString(R.string.sei_sicuro_abbandono),getString(R.string.sei_sicuro_abbandono_descr),  getString(R.string.dialog_action_esci),getString(R.string.no), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AdobeTracker.getInstance().track(AppPages.productEnableAbandon);
                        AnalyticsTracker.track(
                                "abilita_prodotto/abbandono_abilitazione_prodotto.app",
                                "Abilita prodotto in app-abbandono abilitazione prodotto",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "Onboarding prodotti"));
                        ((BaseActivity)context).finish();
                    }
                }, null);
            }
        });

        // Success forwards the number; failure shows Saripaar's errors for the annotations on
        // mConfirmNumber.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override public void onValidationSucceeded() {

                submitPhone();
            }

            @Override public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());

            }
        });

        AdobeTracker.getInstance().track(AppPages.productEnableAddPhone);
        AnalyticsTracker.track(
                "abilita_prodotto/aggiungi_numero_telefono.app",
                "Abilita prodotto in app-aggiungi numero di telefono",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));

    }

    /**
     * The host activity must implement ReportCallback, otherwise the cast throws
     * ClassCastException.
     */
    private void submitPhone() {

        ((ReportCallback) getActivity()).onReport(mConfirmNumber.getText().toString());

    }



    @OnClick(R.id.iv_tooltip) void mIBTooltipClick() {
        DialogUtils.showTooltip(getActivity(), getString(R.string.insert_number_tooltip_text), mIBTooltip);
    }

    /**
     * Unlike the OTP screen, there is no separate length gate here; every rule comes from the
     * field annotations.
     */
    @OnClick(R.id.bt_confirm_poste_id) void btSend() {
            validator.validate();

    }

    /**
     * Unregisters the shared receiver under the same isStarted check that onResume uses to
     * register it.
     */
    @Override public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    /**
     * Listens for the SMS Retriever broadcast only while resumed, accepting it only from senders
     * that hold the Play services SEND permission.
     */
    @Override public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    /**
     * Clears the static callback only when it is still this fragment's, leaving one installed by
     * another screen untouched. If the retriever was never started, both references may be null,
     * and the assignment then changes nothing.
     */
    @Override public void onDestroyView() {
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Arguments are read directly from getArguments in onActivityCreated; this override always
     * returns false.
     */
    @Override public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
