/*
 * Asks the user to type a six-character PosteID code twice and hands the first copy to the hosting
 * activity once both pass validation. The confirm button first runs a sequence check through
 * AppUtils, then triggers the Saripaar validator, which reports back through onValidationSucceeded
 * and onValidationFailed. Text watchers clear field errors while the user types and move focus to
 * the confirmation field after six characters. When SmsRetrieverHelper is started, an SMS receiver
 * is registered in onResume and unregistered in onPause. A callback stored in MessageReceiver
 * records any received code.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;

public class CreatePosteIdFragment extends BaseFragment implements Validator.ValidationListener {

    @Order(1)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2, sequence = 0)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata, sequence = 2)
    @Password(messageResId = R.string.validation_poste_id_uguali, sequence = 3)
    @BindView(R.id.etPin)
    CustomEditText mEditPosteID;

    @Order(2)
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2, sequence = 1)
    @Length(min = 6, max = 6, messageResId = R.string.validation_poste_id_durata, sequence = 2)
    @ConfirmPassword(messageResId = R.string.validation_poste_id_uguali, sequence = 3)
    @BindView(R.id.etConfermaPin)
    CustomEditText mEditConfermaPosteID;

    @BindView(R.id.ptl_crea_posteid)
    protected PasswordTextInputLayout mTextLayoutPosteID;

    @BindView(R.id.ptl_crea_posteid2)
    protected PasswordTextInputLayout mTextLayoutPosteID2;

    @BindView(R.id.btnProcedi_step4)
    CustomDrawMeButton mConfirmButton;

    private Validator validator;

    private String smsCode = "";

    private MessageReceiver.SmsCallback smsCallback;
    /**
     * Static, so the instance created in onCreateView is the one that onResume registers and
     * onPause unregisters, under the same isStarted condition.
     */
    private static MessageReceiver smsReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        if(SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();

            SmsRetrieverHelper.startSmsListener(getActivity());
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty code for which sequenceType returns anything but -1 only gets a
                // warning dialog and is not validated. An empty code goes straight to the
                // validator, which reports it as empty.
                if(!TextUtils.isEmpty(mEditPosteID.getText().toString()) && AppUtils.sequenceType(mEditPosteID.getText().toString()) != -1){
                    DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.errore_codice_posteid));
                } else {
                    validator.validate();
                }
            }
        });

        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule, which relies on the @Order annotations
        // on the two fields.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(this);

        setupInputs();
    }

    public void setupInputs() {
        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mTextLayoutPosteID2.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditConfermaPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");

        mEditPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            // TextInputLayout wraps its edit text in an inner frame, so the grandparent is the
            // layout whose error is cleared on every change.
            @Override
            public void onTextChanged(final CharSequence s, final int start, int before, int count) {
                ((TextInputLayout)mEditPosteID.getParent().getParent()).setError(null);

                // Focus moves only when an edit inside the first six positions leaves exactly six
                // characters, for example typing the sixth digit at start 5. The focus request is
                // posted 200 ms later on a handler of the main thread.
                if(s.length() == 6 && mEditPosteID.length() == 6 && start < 6) {
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            mEditConfermaPosteID.requestFocus();
                        }
                    };

                    handler.postDelayed(r, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });

        mEditConfermaPosteID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextInputLayout) mEditConfermaPosteID.getParent().getParent()).setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });

        if(SmsRetrieverHelper.isStarted()) {
            smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    smsCode = code;
                }
            };
            // MessageReceiver holds a single static callback, so this one replaces any earlier
            // one. onDestroyView clears it only if it is still this one, which leaves a newer
            // fragment's callback in place.
            MessageReceiver.smsCallback = smsCallback;
        }
    }

    @Override
    public void onDestroyView() {
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onValidationSucceeded() {
        // The host activity must implement DetailCallback or this cast throws. The first field's
        // text is passed, and validation has already matched it to the confirmation.
        DetailCallback callback = (DetailCallback) getActivity();
        callback.onDetail(mEditPosteID.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        AppUiUtils.showValidationErrors(errors, getActivity());
        AdobeTracker.getInstance().track(AppPages.posteIdCodesMismatch);

        try {
            // When the first field has no error, getError returns null and toString throws; the
            // exception lands in the catch block and is only logged.
            String error = ((TextInputLayout)mEditPosteID.getParent().getParent()).getError().toString();
            // If the first field's error is the empty-field message, the confirmation field's
            // error is cleared and its text is coloured primary.
            if(error.equalsIgnoreCase(getString(R.string.validation_poste_id_campo_obbligatorio_2))){
                ((TextInputLayout)mEditConfermaPosteID.getParent().getParent()).setError(null);
                mEditConfermaPosteID.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            }
        } catch(Exception e) {
            AppLog.error("CreatePosteIdFragment", "NO ERROR for mEditPosteID!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            if (getActivity() != null) {
                // The SEND permission limits which senders can deliver the SMS_RETRIEVED
                // broadcast, and the null scheduler runs onReceive on the main thread.
                getActivity().registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            if (getActivity() != null) {
                // Skipped when the fragment is no longer attached to an activity.
                getActivity().unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_poste_id;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}
