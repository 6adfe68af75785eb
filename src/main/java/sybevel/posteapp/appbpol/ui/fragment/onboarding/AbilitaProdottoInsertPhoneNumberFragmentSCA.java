/*
 * Asks the user for a mobile number, validates it, and requests an OTP for it before moving on to
 * the OTP entry screen. When SmsRetrieverHelper reports that the retriever has started,
 * onCreateView creates a shared static MessageReceiver and starts listening. onResume and onPause
 * then register and unregister that receiver with the activity, and initValidation installs a
 * callback on MessageReceiver that writes the received code into the number field.
 * onActivityCreated binds the views, prefills the field from the arguments and attaches the
 * validator listener. Tapping the confirm button runs the validator; on success a
 * NumeroCertificato goes to WalletLookup, whose callback navigates on with the OTP and the
 * suggested alias.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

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
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class AbilitaProdottoInsertPhoneNumberFragmentSCA extends BaseFragment {

  /**
   * Static, so all instances share it; onCreateView replaces it each time the view is created
   * while the retriever is started.
   */
  private static MessageReceiver smsReceiver;


  @BindView(R.id.tv_msg_header2) protected TextView title;
  /**
   * Example: "3331234567" passes all three checks; "0612345678" fails the pattern because it must
   * start with 3; "33312345" has 8 characters and fails the 9 to 10 length rule. The sequence
   * values order the checks, with the empty check first.
   */
  @NotEmpty(sequence = 0, messageResId = R.string.validation_numero_not_null)
  @Pattern(sequence = 1, regex = "^[3].*", messageResId = R.string.validation_phone_number)
  @Length(sequence = 2, min = 9, max = 10, messageResId = R.string.validation_numero)
  @BindView(R.id.et_confirm_number)
  protected EditText mConfirmNumber;
  private Validator validator;
  /**
   * Kept so onDestroyView can tell whether the static MessageReceiver.smsCallback still belongs to
   * this instance.
   */
  private MessageReceiver.SmsCallback smsCallback;
  /**
   * Taken from the EXTRA_ALIAS argument, and empty when that key is absent.
   */
  private String alias;

  /**
   * Must run after ButterKnife binding, because the callback writes into mConfirmNumber, and
   * before setValidationListener, because it creates the validator.
   */
  public void initValidation() {
    validator = new Validator(this);

    // When the retriever has not started, no callback is installed, so incoming codes are not
    // written to the field.
    if (SmsRetrieverHelper.isStarted()) {
      MessageReceiver.smsCallback = smsCallback =
          new MessageReceiver.SmsCallback() {
            @Override
            public void onSmsCode(String code) {
              mConfirmNumber.setText(code);
            }
          };
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (SmsRetrieverHelper.isStarted()) {
      IntentFilter intentFilter = new IntentFilter();
      // Action of the Play services SMS Retriever broadcast; the permission argument below limits
      // delivery to senders that hold it.
      intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        activity.registerReceiver(smsReceiver, intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND", null);
      }
    }

    getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
    getToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack();
      }
    });

  }

  @Override
  public void onPause() {
    super.onPause();
    // Uses the same condition as onResume, so registration and unregistration pair up while that
    // condition holds.
    if (SmsRetrieverHelper.isStarted()) {
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        activity.unregisterReceiver(smsReceiver);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the static callback only while it still points to this instance's callback, so a
    // newer instance's callback is left in place.
    if (MessageReceiver.smsCallback == smsCallback) {
      MessageReceiver.smsCallback = null;
    }
    smsCallback = null;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_insert_number;
  }

  @Override
  public boolean handleArguments(Bundle bundle) {
    // Returns false for any bundle; the arguments are read in onActivityCreated instead.
    return false;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (SmsRetrieverHelper.isStarted()) {
      // The receiver is created before super inflates the layout, so onResume can register it.
      smsReceiver = new MessageReceiver();
      SmsRetrieverHelper.startSmsListener(getActivity());
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final FragmentActivity activity = getActivity();
    // Keeps the soft keyboard hidden on entry and stops the window from resizing or panning for
    // it.
    activity
        .getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    // Binding must come before the setText below and before initValidation, since both touch
    // mConfirmNumber.
    ButterKnife.bind(this, rootView);
    Bundle bundle = getArguments();
    if (bundle != null) {
      alias = bundle.getString("EXTRA_ALIAS", "");
      // OTPSMS prefills the field; it is empty when the key is absent.
      mConfirmNumber.setText(bundle.getString("OTPSMS", ""));
    }
    initValidation();
    getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
    // validator is created in initValidation, so that call has to stay above this one.
    validator.setValidationListener(
        new Validator.ValidationListener() {
          @Override
          public void onValidationSucceeded() {
            submitPhoneNumber();
          }

          @Override
          public void onValidationFailed(List<ValidationError> errors) {
            AppUiUtils.showValidationErrors(errors, getActivity());
          }
        });
  }

  @OnClick(R.id.bt_confirm_poste_id)
  void btSend() {
    // Saripaar checks the annotated field and then calls one of the two listener methods set in
    // onActivityCreated.
    validator.validate();
  }

  private void submitPhoneNumber() {
    final String phoneNumber = mConfirmNumber.getText().toString();
    sendPhoneNumber(phoneNumber);
  }

  private void sendPhoneNumber(String phoneNumber) {
    NumeroCertificato numeroCertificato = new NumeroCertificato();
    numeroCertificato.setTelefono(phoneNumber);
    navigateToOtp(numeroCertificato);
  }

  public void navigateToOtp(NumeroCertificato numeroCertificato) {
    // sendPhoneNumber always passes a non-null value, so calls from this class take the OTP
    // request path; the null branch navigates straight on without a bundle.
    if (numeroCertificato != null) {
      requestOtp(numeroCertificato);
    } else {
    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(
        R.id.action_AbilitaProdottoInsertPhoneNumberFragmentSCA_to_InsertOTPFragmentSCA);
    }
  }

  /**
   * Navigation happens only when the callback delivers an OTP.
   */
  private void requestOtp(NumeroCertificato numeroCertificato) {
    WalletLookup.getInstance().requestWalletInfo(getActivity(), numeroCertificato, new WalletLookup.OtpCallback() {
      @Override
      public void onOtpReceived(String otp, String aliasSuggested) {
        Bundle bundle;
        if (getArguments() != null) {
          // Copies the incoming arguments so keys such as EXTRA_ALIAS travel to the next screen
          // together with the two keys added below.
          bundle = new Bundle(getArguments());
        } else {
          bundle = new Bundle();
        }
        bundle.putString("OTPSMS", otp);
        bundle.putString("ALIAS_WALLET_SUGGESTED", aliasSuggested);
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(
            R.id.action_AbilitaProdottoInsertPhoneNumberFragmentSCA_to_InsertOTPFragmentSCA, bundle);
      }
    });
  }
}
