/*
 * Screen for entering an 8-digit OTP code: the confirm button appears only once all eight
 * characters are present, and pressing it hands the code to the host activity through
 * MessageCallback. When SmsRetrieverHelper reports it is started, a static MessageReceiver is
 * registered in onResume and unregistered in onPause. Its static callback writes the received code
 * into the PIN field, which drives the same visibility check as typing. A resend link asks for
 * confirmation, calls sendOtpSms, and counts requests in resendCount so the link is disabled at
 * three, with rejected or failed requests undoing their count. The toolbar's cancel action asks
 * before finishing the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.MessageCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class AbilitaLibrettoFragment8Digit extends BaseFragment {

    //region Variables
    @BindView(R.id.pin_entry_8_abilita_prodotto)
    PinEntryEditText pin8digit;
    @BindView(R.id.bt_conferma_8_digit)
    CustomDrawMeButton btConfermaPin8;
    @BindView(R.id.button_otp_non_pervenuto)
    TextView textOtpNonRicevuto;
    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.descrizione_autorizazzione_receive_sms)
    String mStringAutorizzaSmsDesc;
    @BindString(R.string.ok)
    String mStringOk;
    @BindString(R.string.annulla)
    String mStringAnnulla;

    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView that finds the
     * helper started replaces it, and onResume/onPause register and unregister whichever instance
     * is current.
     */
    private static MessageReceiver messageReceiver;

    /**
     * Resend requests counted so far; raised when the user confirms a resend and lowered again
     * when that request is rejected or fails.
     */
    private int resendCount = 0;
    /**
     * Kept so onDestroyView can tell whether MessageReceiver's static callback still belongs to
     * this fragment.
     */
    private MessageReceiver.SmsCallback smsCallback;
    //endregion

    //region Main Methods
    int pinLength = 8;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_8_digit;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false whatever the bundle holds; nothing is read from it here.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding must follow super.onCreateView, which provides rootView; until then the
        // annotated fields are null.
        ButterKnife.bind(this, rootView);

        // The receiver and the SMS listener are set up only when the helper reports started;
        // onViewCreated, onResume and onPause check the same flag, so they act on the receiver
        // created here.
        if (SmsRetrieverHelper.isStarted()) {
            messageReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }
        return rootView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pin8digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ogni volta che il pin viene modificato effettuo un controllo per mostrare
                //o nascondere il tasto di conferma
                if (s.length() == pinLength){
                    btConfermaPin8.setVisibility(View.VISIBLE);
                    //Chiudiamo la tastiera se il PIN è completo
                    AppUtils.hideKeyboard(getContext(), pin8digit);
                }else {
                    // Any other length, e.g. deleting one digit from a full code (8 to 7), hides
                    // the button again, so a partial code cannot be confirmed through it.
                    btConfermaPin8.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AdobeTracker.getInstance().track(AppPages.bookletOtpCode8);

        AnalyticsTracker.track("abilita_libretto/inserisci_codice_OTP",
                "Inserisci codice di attivazione OTP",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));

        if (SmsRetrieverHelper.isStarted()) {
            // Sets the callback shared by all receivers and keeps a copy; the received code
            // becomes the PIN text, which fires onTextChanged above, so an 8-character code shows
            // the confirm button and closes the keyboard.
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    pin8digit.setText(code);
                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

            FragmentActivity fragmentActivity = getActivity();
            // The permission argument limits delivery to senders holding that permission; this
            // registration is paired with the unregistration in onPause, so the receiver listens
            // only while the fragment is resumed.
            if (fragmentActivity != null)
                fragmentActivity.registerReceiver(messageReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
        }

        // On return with an incomplete code the button is hidden and the keyboard reopened; with 8
        // digits the current state is left as it is.
        if (pin8digit.length() < pinLength) {
            btConfermaPin8.setVisibility(View.GONE);
            // So che non li ho inseriti ancora tutti, tengo aperta la tastiera
            AppUtils.showKeyboard(getContext(), pin8digit);
        }

        // Set on every resume; the dialog's OK finishes the whole host activity, while its second
        // callback is empty.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.vuoi_lasciare_onboarding),
                        getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity != null)
                fragmentActivity.unregisterReceiver(messageReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static callback only if it is still this fragment's, so a newer instance that
        // has already installed its own keeps it.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
    }

    /**
     * The host activity must implement MessageCallback or the cast throws ClassCastException; the
     * text is passed with no further check here.
     */
    @OnClick(R.id.bt_conferma_8_digit)
    void onClickConferma(View view) {
        ((MessageCallback) getActivity()).onMessage(pin8digit.getText().toString());
    }

    @OnClick(R.id.button_otp_non_pervenuto)
    void onClickReinviaSms(View view) {

        MaterialDialog.SingleButtonCallback reinviaCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The count rises before the request completes, and the rejection and failure
                // paths in sendOtpSms take it back down. Example: the third confirm gives 3 and
                // disables the link; if that request fails the count returns to 2 and the link
                // works again.
                resendCount++;
                sendOtpSms();

                if (resendCount == 3)
                {
                    // After the third counted request the link is disabled and dimmed. A rejected
                    // or failed request enables it again.
                    textOtpNonRicevuto.setEnabled(false);
                    textOtpNonRicevuto.setAlpha(0.5f);
                }
            }
        };

        // Cancelling sends no request and leaves the count unchanged.
        MaterialDialog.SingleButtonCallback annullaCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.abilitaconto_abilitacode_alertsms_title), getString(R.string.abilitaconto_abilitacode_alertsms_desc),
                getString(R.string.richiedi), getString(R.string.annulla), reinviaCallback, annullaCallback);
    }
    //endregion

    //region Network
    private void sendOtpSms() {
        // The loading indicator covers the request, and each of the three outcomes hides it first.
        DialogUtils.showLoading(getActivity());
        BfpLibrettiRepository.getInstance().retryLibrettoOtp(getContext(), new ScaResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // Success keeps the request counted and changes nothing else.
                DialogUtils.hideLoading();
            }

            @Override
            public void onRejected(Response<BaseResponse> response) {
                DialogUtils.hideLoading();
                // The message shown is the command result detail from the response body's header.
                DialogUtils.showActionDialog(getContext(), getString(R.string.avviso),
                        response.body().getHeaderResponse().getCommandResultDetails(),
                        getString(R.string.ok), null);
                // Undoes the increment made in the confirm callback and re-enables the link, so a
                // rejected request does not use up one of the three.
                resendCount--;
                textOtpNonRicevuto.setEnabled(true);
                textOtpNonRicevuto.setAlpha(1f);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getContext(), null);
                // Same rollback as a rejection, after a generic connection error dialog in place
                // of the server message.
                resendCount--;
                textOtpNonRicevuto.setEnabled(true);
                textOtpNonRicevuto.setAlpha(1f);
            }
        });
    }
    //endregion
}
