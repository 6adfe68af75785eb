/*
 * Runs the step where the user enters a six-digit code twice and submits it together with the
 * one-time password from the earlier step. onViewCreated binds the views, then setupView reads the
 * "otp" argument and builds a Saripaar Validator over the annotated fields with a listener.
 * Tapping the proceed button first refuses codes that AppUtils.sequenceType flags, and otherwise
 * runs validation. On success, the stub web-service list opens the result screen directly; any
 * other list calls sendActivationRequest, whose callback provisions a certificate and opens the
 * same screen, or shows a message on rejection. onResume rebuilds the toolbar and reapplies the
 * titles driven by the arguments.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class AttivaPosteIDFragment_4 extends BaseFragment {

    private final String logTag = AttivaPosteIDFragment_4.class.getSimpleName();
    @BindView(R.id.tv_header2)
    CustomTextView h2;
    @BindView(R.id.textView8)
    CustomTextView header1;
    @BindView(R.id.ptl_crea_posteid)
    protected PasswordTextInputLayout mTextLayoutPosteID;
    /**
     * The Validator built in setupView requires this field to be non-empty and exactly 6
     * characters; the Password annotation makes it the reference value that the ConfirmPassword
     * field is compared against.
     */
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6,max = 6, messageResId = R.string.validation_poste_id_durata)
    @Password(messageResId = R.string.validation_poste_id_uguali)
    @BindView(R.id.etPin)
    CustomEditText mEditPosteID;
    @BindView(R.id.ptl_crea_posteid2)
    protected PasswordTextInputLayout mTextLayoutPosteID2;
    /**
     * Must equal mEditPosteID (ConfirmPassword) as well as being non-empty and exactly 6
     * characters; a mismatch reports validation_poste_id_uguali.
     */
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio_2)
    @Length(min = 6,max = 6, messageResId = R.string.validation_poste_id_durata)
    @BindView(R.id.etConfermaPin)
    @ConfirmPassword(messageResId = R.string.validation_poste_id_uguali)
    CustomEditText mEditConfermaPosteID;
    @BindView(R.id.btnProcedi_step4)
    protected Button btnProcedi_step4;
    /**
     * One-time code read from the "otp" argument and sent with the PIN; it stays null when the
     * fragment has no arguments.
     */
    protected String otpCode;
    /**
     * posteIdPin and deviceName are filled only just before sendActivationRequest in the non-stub
     * branch.
     */
    private String posteIdPin;
    private String deviceName;
    private Validator validator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before setupView, which dereferences the bound fields right away.
        ButterKnife.bind(this, view);
        setupView();
        // getToolbar() may still be null here, so onResume repeats applyArguments once a toolbar
        // exists.
        if (getToolbar() != null && getArguments() != null) {
            applyArguments();
        }
    }

    public void setupView() {

        mTextLayoutPosteID.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mTextLayoutPosteID2.loadTypeface(getActivity(), "fonts/Latinotype-Texta-Regular.otf");
        mEditConfermaPosteID.setCustomFont(getActivity(), "fonts/Latinotype-Texta-Regular.otf");


        // Stops the window from resizing or panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Bundle b = getArguments();
        if (b != null) {
            // Falls back to "" when the bundle has no "otp" key.
            otpCode = b.getString("otp", "");
        }

        // The Validator scans this fragment's annotated fields; validate() in Procedi_step3
        // triggers the listener below.
        validator = new Validator(this);
        validator.setValidationListener(new com.mobsandgeeks.saripaar.Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                // In the stub configuration no request is sent: the result screen opens as on
                // success, and no certificate is provisioned.
                if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
                    Intent posteIDIntent = new Intent(getActivity(), PosteIdResultActivity.class);
                    int success = 0;
                    posteIDIntent.putExtra("EXTRA_SUCCESS", success);
                    posteIDIntent.putExtra("EXTRA_SAVE_OPERATION", false);
                    posteIDIntent.putExtra("KEY_DISCRIMINANTI", 7);
                    posteIDIntent.putExtra("title",
                            getString(R.string.title_confirm_posteid));
                    posteIDIntent.putExtra("EXTRA_MESSAGE",
                            getString(R.string.message_attiva_posteid));
                    // Started from the activity rather than the fragment, so the result with
                    // request code 456 reaches the activity's onActivityResult.
                    getActivity().startActivityForResult(posteIDIntent,
                            456);
                } else {
                    posteIdPin = mEditPosteID.getText().toString();
                    // Device label sent to the server; for example, a device whose Build.MODEL is
                    // "X1" yields "Android - X1".
                    deviceName = "Android - " + android.os.Build.MODEL;
                    sendActivationRequest(posteIdPin, otpCode, deviceName);
                }
            }
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());
            }
        });

        AdobeTracker.getInstance().track(AppPages.posteIdActivateCreate);
        AnalyticsTracker.track("Gestione_posteID/attiva_posteID/Crea_PosteID.app", "Gestione posteID-attiva_posteID-Crea PosteID",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "13.5.7"),
                new StringPair("WT.si_n", "attiva_posteid"),
                new StringPair("WT.si_x", "4"),
                new StringPair("WT.cg_n", "PosteID"));
    }


    @OnClick(R.id.btnProcedi_step4)
    public void Procedi_step3() {
        // A non-empty code that AppUtils.sequenceType classifies (any result other than -1) is
        // refused with a dialog before the validator runs, so the length and match rules apply
        // only to codes that pass this check.
        if (!TextUtils.isEmpty(mEditPosteID.getText().toString()) && AppUtils.sequenceType(mEditPosteID.getText().toString()) != -1) {
            DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.errore_codice_posteid));
        } else {
            validator.validate();
        }
    }

    @OnTextChanged(R.id.etPin)
    void onTextChangesPIN(CharSequence s, int start, int before, int count) {
        // The cast assumes the TextInputLayout is the grandparent of the field; clearing its error
        // hides the last validation message as soon as the user types.
        TextInputLayout parent = (((TextInputLayout) mEditPosteID.getParent().getParent()));
        parent.setError(null);
        // Moves focus to the confirm field once the sixth character is typed: entering the last
        // digit gives s.length() 6 and start 5, so the confirm field gets focus after 200 ms;
        // edits that leave fewer than 6 characters do nothing.
        if (s.length() == 6 && mEditPosteID.length() == 6 && start < 6) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditConfermaPosteID.requestFocus();
                }
            }, 200);
        }

    }

    @OnTextChanged(R.id.etConfermaPin)
    void onTextChangeConfirmPIN(CharSequence s, int start, int before, int count) {
        TextInputLayout parent = (((TextInputLayout) mEditConfermaPosteID.getParent().getParent()));
        // Clears any validation error on the confirm field as soon as it changes.
        parent.setError(null);
    }

    /**
     * Shows a loading dialog, wraps the PIN, OTP and device name in a request body and sends it
     * through ServiceRequests.terminatePosteIdEnrollment; each callback branch hides the loading
     * dialog before anything else.
     */
    private void sendActivationRequest(final String posteIdPin, final String otpCode, String deviceName) {
        DialogUtils.showLoading(getActivity());
        PosteIDRequest posteIDRequest = new PosteIDRequest();
        PosteIDBodyRequest body = new PosteIDBodyRequest();
        body.setPin(posteIdPin);
        body.setOtp(otpCode);
        body.setNomeDevice(deviceName);
        posteIDRequest.setBody(body);

        ServiceRequests.terminatePosteIdEnrollment(getActivity(),
                posteIDRequest, new ScaResponseCallback<PosteIDResponse>() {
                    @Override
                    public void onSuccess(Response<PosteIDResponse> response) {
                        DialogUtils.hideLoading();
                        PosteIDResponse posteIDResponse = response.body();
                        // Stores the certificate from the response through SecureAccountHelper
                        // before the result screen opens.
                        SecureAccountHelper.provisionAccount(getActivity(), posteIDResponse.getBody().getPosteIDcertificate());
                        Intent posteIDIntent = new Intent(getActivity(), PosteIdResultActivity.class);
                        int success = 0;
                        posteIDIntent.putExtra("EXTRA_SUCCESS", success);
                        posteIDIntent.putExtra("EXTRA_SAVE_OPERATION", false);
                        posteIDIntent.putExtra("KEY_DISCRIMINANTI", 7);
                        posteIDIntent.putExtra("title",
                                getString(R.string.title_confirm_posteid));
                        posteIDIntent.putExtra("EXTRA_MESSAGE",
                                getString(R.string.message_attiva_posteid));
                        getActivity().startActivityForResult(posteIDIntent,
                                456);
                    }

                    @Override
                    public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(getContext(), null);
                    }

                    @Override
                    public void onRejected(Response<PosteIDResponse> response) {
                        DialogUtils.hideLoading();
                        PosteIDResponse posteIDResponse = response.body();
                        // Reason "OTP-1" with a retry count shows the remaining attempts; for
                        // example, a count of 2 gives the numero_tentativi text followed by " 2".
                        // ReservedCodes.otpCodeFive shows the blocked message, and any other
                        // reason shows the server's commandResultDetails.
                        if (posteIDResponse.getHeaderResponse().getCommandResultReason().equals("OTP-1")
                                && posteIDResponse.getBody().getOtpRetry() != null) {

                            DialogUtils.showMessage(getActivity(),getString(R.string.avviso),getActivity().getString(R.string.numero_tentativi)
                                            + " "
                                            + posteIDResponse.getBody()
                                            .getOtpRetry(),
                                    getActivity().getString(R.string.numero_tentativi)
                                            + " "
                                            + posteIDResponse.getBody()
                                            .getOtpRetry());

                        } else if (posteIDResponse.getHeaderResponse().getCommandResultReason()
                                .equals(ReservedCodes.otpCodeFive)) {
                            DialogUtils.showMessage(getActivity(),getString(R.string.avviso),getActivity().getString(R.string.otp_bloccato),getActivity().getString(R.string.otp_bloccato));

                        } else {
                            DialogUtils.showMessage(getActivity(),getString(R.string.avviso),
                                    posteIDResponse.getHeaderResponse().getCommandResultDetails(),
                                    posteIDResponse.getHeaderResponse().getCommandResultDetails());
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismisses a loading dialog that is still showing when the fragment pauses in the middle
        // of a request.
        DialogUtils.hideLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posteid_attiva_4;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false; the arguments are read directly in setupView and applyArguments instead.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set three times in order: the generic title in setupToolbar, then
        // crea_codice_posteid, then possibly applyArguments, so the last call wins.
        setupToolbar(getString(R.string.setting_security_item_01_title));
        if(getToolbar()!=null) {
            getToolbar().setTitleText(R.string.crea_codice_posteid);
            if (getArguments() != null) {
                applyArguments();
            }
        }

    }

    void setupToolbar(String title) {
        // The right-side cancel action asks for confirmation: OK pops the whole back stack and
        // leaves the flow, while the negative button does nothing.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(getActivity(),
                        getString(R.string.avviso),
                        getString(R.string.vuoi_lasciare),
                        getString(R.string.ok),
                        getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                FragmentNavigator.popAllBackStack(getActivity());
                            }
                        }, new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        });
        getToolbar().setToolbarVisible(true);
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }


    /**
     * Migration mode replaces the toolbar title and both headers; if EXTRA_CREATE_POSTE_ID is also
     * true, the toolbar title is then set back to crea_codice_posteid while the headers keep the
     * migration text. A missing key reads as false.
     */
    private void applyArguments() {
        if (getArguments().getBoolean("create_posteID_migrazione", false)) {
            getToolbar().setTitleText(R.string.posteid_inserisci_title_verifica_migrazione);
            h2.setText(R.string.posteid_inserisci_header_verifica_migrazione);
            header1.setText(getString(R.string.sca_migrazione_tut_h1));
        }
        if (getArguments().getBoolean("EXTRA_CREATE_POSTE_ID")) {
            getToolbar().setTitleText(R.string.crea_codice_posteid);
        }
    }
}
