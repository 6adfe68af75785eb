/*
 * Shows a screen where the user types a one-time code that authorizes removing the synced wallet,
 * and sends that code to SyncWalletManager. Once the view exists, requestOtp asks the manager to
 * send a code. On success, the header shows the masked phone number. The confirm button checks the
 * code's length and then runs the Saripaar validator, and a passing validation calls removeWallet.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroyView, so server
 * callbacks that arrive late may find the view fields null. The resend link asks for confirmation
 * before requesting a new code, and the help link offers two phone numbers to dial.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletResponse;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.SyncWalletManager;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class RichiestaSyncInsertOTPDisabilitaFragmentSCA extends BaseFragment implements Validator.ValidationListener {

    private static final String logTag = "RichiestaSyncInsertOTPDisabilitaFragmentSCA";

    /**
     * Saripaar reads this annotation when validator.validate() runs, and an empty field reports
     * validation_otp_not_null through onValidationFailed.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mEtOTPNumber;

    @BindView(R.id.tv_msg_header2)
    protected CustomTextView mHeaderTitle;

    @BindView(R.id.otp_non_arrivato_insert)
    protected CustomTextView mTvOtpNonArrivato;

    @BindView(R.id.tv_help)
    protected CustomTextView mTvHelp;

    /**
     * Holds the binding returned in onCreateView, which onDestroyView releases.
     */
    private Unbinder unbinder;

    /**
     * Created in setupViews, so a confirm click before onViewCreated would find it null.
     */
    private Validator validator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Crea o recupera il fragment utilizzato per inserimento opt richiesta disabilita sync wallet.
     *
     * @param savedInstanceState a Bundle
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding uses rootView from BaseFragment, so it runs after the super call; the
        // returned Unbinder is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // setupViews must follow binding because it writes to the bound text views.
        setupViews();
        // Every view creation triggers a new send request, including a view that is recreated
        // while the fragment is still alive.
        requestOtp();
    }

    @Override
    public void onDestroyView() {
        AppLogger.logMessage(logTag, "onDestroyView");
        super.onDestroyView();
        // Unbinding nulls the bound fields; requestOtp's success branch checks for null to cope
        // with responses that arrive after this point.
        unbinder.unbind();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Whatever the arguments hold, the hosting activity is finished if one is attached, and
        // the method always reports true.
        if (getActivity() != null)
            getActivity().finish();

        return true;
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void onBtSendClickListener() {
        // Only lengths 6 and 8 reach the validator. Any other length, empty included, shows the
        // length message. For example, "12345" (5 characters) and "1234567" (7) both get the
        // dialog.
        int otpLength = mEtOTPNumber.getText().toString().trim().length();
        if (otpLength == 6 || otpLength == 8)
            validator.validate();
        else
            DialogUtils.showMessage(getContext(), getString(R.string.attention), getString(R.string.validation_otp_durata), getString(R.string.validation_otp_durata));
    }

    @OnClick(R.id.otp_non_arrivato_insert)
    void onBtResendOTPClickListener() {
        // Only the confirm button requests a fresh code; the cancel callback does nothing.
        MaterialDialog.SingleButtonCallback callBackConfirm = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                requestOtp();
            }
        };

        MaterialDialog.SingleButtonCallback callBackCancel = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.reinvio_otp_confirmation_bp),
                getString(R.string.si), getString(R.string.no), callBackConfirm, callBackCancel);
    }

    @OnClick(R.id.tv_help)
    void onBtHelpClickListener() {
        List<String> strings = new ArrayList<>();
        // List order matters: position 0 is the domestic number and position 1 the foreign one,
        // matching the index test in onSelection.
        strings.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        strings.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

        new MaterialDialog.Builder(getActivity())
                .items(strings)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int selected, CharSequence filter) {
                        // Index 0 selects the domestic number, and any other index selects the
                        // foreign one.
                        String numeroTelefono = selected == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + numeroTelefono));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();
    }

    /**
     * Called by the validator only after the NotEmpty rule on the input field passes.
     */
    @Override
    public void onValidationSucceeded() {
        // The sent code is trimmed, matching the trimmed length check.
        SyncWalletManager.getInstance().removeWallet(getActivity(), mEtOTPNumber.getText().toString().trim(),
                new SyncWalletManager.EliminaWalletCallback() {
                    @Override
                    public void onEliminaWalletResult(int code, EliminaWalletResponse eliminaWalletResponse, String errorDetail) {
                        // 0 = esito positivo, 1 = errore del servizio, 2 = errore di connessione
                        switch (code) {
                            case 0:
                                // Result code 1 tells the calling activity that the wallet was
                                // removed, and then the flow closes.
                                getActivity().setResult(1);
                                getActivity().finish();
                                break;

                            case 1:
                                // The blocked-code message needs both the reserved reason
                                // otpCodeFour and a non-null smsOtpRetry in the body; otherwise
                                // the server's detail text is shown.
                                if (eliminaWalletResponse != null && eliminaWalletResponse.getHeaderResponse() != null && eliminaWalletResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour) && eliminaWalletResponse.getBody().getSmsOtpRetry() != null) {
                                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getActivity()
                                            .getString(R.string.otp_bloccato), getActivity().getString(R.string.otp_bloccato));
                                } else {
                                    if (eliminaWalletResponse != null && eliminaWalletResponse.getHeaderResponse() != null)
                                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), eliminaWalletResponse.getHeaderResponse().getCommandResultDetails(), eliminaWalletResponse.getHeaderResponse().getCommandResultDetails());
                                    else
                                        DialogUtils.showConnectionError(getActivity(), null);
                                }
                                break;

                            case 2:
                                DialogUtils.showConnectionError(getActivity(), null);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Failed rules, such as an empty code, are shown by AppUiUtils for this activity.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    private void setupViews() {
        // The validator scans this fragment's annotated fields and reports back through the
        // listener methods above.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mTvOtpNonArrivato.setText(R.string.sync_wallet_richiestaotpdisabilita_nonarrivato);
        mTvHelp.setVisibility(View.VISIBLE);
        mTvHelp.setText(R.string.sync_wallet_richiestaotpdisabilita_help);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain every id bound by the generated view binding, or binding fails.
        return R.layout.fragment_insert_otp;
    }

    /**
     * Asks the manager to send a removal code. The callback's code selects the outcome, and codes
     * other than 0, 1 and 2 are ignored.
     */
    private void requestOtp() {
        SyncWalletManager.getInstance().sendOtpForWalletRemoval(getActivity(), new SyncWalletManager.SendOtpEliminaWalletCallback() {
            @Override
            public void onSendOtpResult(int code, SendOtpEliminaWalletResponse sendOtpEliminaWalletResponse, String text) {
                // 0 = esito positivo, 1 = errore del servizio, 2 = errore di connessione
                switch (code) {
                    case 0:
                        // Stops here when the view was destroyed before the response arrived.
                        if (mEtOTPNumber == null || mHeaderTitle == null)
                            break;

                        // A non-empty otpDebug value from the response is written straight into
                        // the input field.
                        if (!TextUtils.isEmpty(sendOtpEliminaWalletResponse.getBody().getOtpDebug()))
                            mEtOTPNumber.setText(sendOtpEliminaWalletResponse.getBody().getOtpDebug());

                        if (!TextUtils.isEmpty(sendOtpEliminaWalletResponse.getBody().getTelefono()))
                            mHeaderTitle.setText(String.format(Locale.ITALY, getString(R.string.sync_wallet_richiestaotpdisabilita_header_title), sendOtpEliminaWalletResponse.getBody().getTelefono().replace("X", "*")));
                        break;

                    case 1:
                        // Unlike removal, the blocked-code message here depends only on the reason
                        // otpCodeFour, with no smsOtpRetry check.
                        if (sendOtpEliminaWalletResponse.getHeaderResponse() != null && sendOtpEliminaWalletResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour)) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getString(R.string.otp_bloccato), getString(R.string.otp_bloccato));
                        } else {
                            if (sendOtpEliminaWalletResponse.getHeaderResponse() != null)
                                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), sendOtpEliminaWalletResponse.getHeaderResponse().getCommandResultDetails(), sendOtpEliminaWalletResponse.getHeaderResponse().getCommandResultDetails());
                            else
                                DialogUtils.showConnectionError(getActivity(), null);
                        }
                        break;

                    case 2:
                        DialogUtils.showConnectionError(getActivity(), null);
                        break;
                }
            }
        });
    }
}
