/*
 * Shows a registration summary prefilled from personal data passed in the fragment arguments, and
 * makes the user accept the general terms before continuing. setupViews runs from
 * onActivityCreated, after onCreateView has bound the views. It reads the arguments, fills the
 * fields and builds the acceptance sentence. The link at the end of that sentence fetches the
 * terms through ServiceRequests.recoverCgs and shows them in a dialog. Tapping next sends the
 * stored data to ServiceRequests.verifyCodiceFiscale, and only a successful reply opens
 * InsertPasswordFragment; both network calls show a loading dialog and hide it in every callback.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.registrazione.Anagrafica;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomCheckBox;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;

import retrofit2.Call;
import retrofit2.Response;

public class CompletaRegistrazioneFragment extends BaseFragment {

    private static final String TAG = CompletaRegistrazioneFragment.class.getSimpleName();
    /**
     * Read from the arguments in setupViews, then used both to fill the form and, field by field,
     * to build the fiscal-code check request.
     */
    private Anagrafica anagrafica;
    /**
     * Read from the arguments under "ONBOARDINGUSECASE". The value 2 changes the next button's
     * label, and the value is always forwarded to InsertPasswordFragment.
     */
    private int onboardingUseCase;

    @BindView(R.id.name)
    protected EditText mEditName;
    @BindView(R.id.lastname)
    protected EditText mEditLastName;
    @BindView(R.id.fiscal_code)
    protected EditText mEditFiscalCode;
    @BindView(R.id.et_birthday)
    protected EditText mEditBirthDay;
    @BindView(R.id.et_gender)
    protected EditText mEditGender;
    @BindView(R.id.luogonascita_edit)
    protected EditText mEditLuogoNascita;
    @BindView(R.id.statonascita_edit)
    protected EditText mBirthstate;
    @BindView(R.id.ll_paese)
    protected LinearLayout mll_paese;
    @BindView(R.id.et_provincia)
    protected EditText mEditProvincia;

    @BindView(R.id.cb_accept_terms)
    protected CustomCheckBox mAcceptTerms;
    @BindView(R.id.tv_accept_terms)
    protected CustomTextView mTVAcceptTerms;

    @BindView(R.id.bt_next)
    protected Button mButtonNext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @BindView field from rootView; they stay null until here, so setupViews,
        // which runs later from onActivityCreated, depends on this order.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Copies each personal-data field of anagrafica into the request body. anagrafica must have
     * been set by setupViews before the next button is tapped.
     */
    private void verifyFiscalCode() {
        DialogUtils.showLoading(getActivity());
        VerificaCFRequest request = new VerificaCFRequest();
        VerificaCFBodyRequest body = new VerificaCFBodyRequest();
        body.setCodiceFiscale(anagrafica.getCodiceFiscale());
        body.setNome(anagrafica.getNome());
        body.setCognome(anagrafica.getCognome());
        body.setComuneNascitaCodice(anagrafica.getComuneNascitaCodice());
        body.setComuneNascitaDescrizione(anagrafica.getComuneNascitaDescrizione());
        body.setProvinciaNascitaCodice(anagrafica.getProvinciaNascitaCodice());
        body.setProvinciaNascitaDescrizione(anagrafica.getProvinciaNascitaDescrizione());
        body.setNazioneNascitaCodice(anagrafica.getNazioneNascitaCodice());
        body.setNazioneNascitaDescrizione(anagrafica.getNazioneNascitaDescrizione());
        body.setSesso(anagrafica.getSesso());
        body.setDataNascita(anagrafica.getDataNascita());
        request.setBody(body);

        ServiceRequests.verifyCodiceFiscale(getActivity(), request, new ScaResponseCallback<VerificaCFResponse>() {

            @Override
            public void onRejected(Response<VerificaCFResponse> response) {
                DialogUtils.hideLoading();
                VerificaCFResponse responseBody = response.body();
                DialogUtils.hideLoading();
                // Shows the server's command result details from the response header as the
                // rejection message.
                DialogUtils.showMessage(getActivity(), getString(R.string.attention), responseBody.getHeaderResponse().getCommandResultDetails(), responseBody.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<VerificaCFResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                // Network or parsing failure: shows the generic connection error and logs the
                // throwable rather than showing server text.
                DialogUtils.showConnectionError(getActivity(), null);
                AppLog.errorWithThrowable(logTag, t.getLocalizedMessage(), t);
            }

            @Override
            public void onSuccess(Response<VerificaCFResponse> response) {
                DialogUtils.hideLoading();
                VerificaCFResponse responseBody = response.body();
                // Passes the same use-case number on, so the password screen receives the value
                // this fragment was opened with.
                Bundle arg = new Bundle();
                arg.putInt("ONBOARDINGUSECASE", onboardingUseCase);
                InsertPasswordFragment fragment = new InsertPasswordFragment();
                fragment.setArguments(arg);
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, InsertPasswordFragment.class.getName(), fragment, false, true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only once the activity exists, so the toolbar and getActivity() calls in setupViews
        // have a host.
        setupViews();
    }

    protected void setupViews() {
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).confirmExit();
            }
        });
        getToolbar().setToolbarVisible(true);
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.registrazione_toolbar_title);
        Bundle arg = getArguments();
        // Requires an arguments bundle; a missing "ONBOARDINGUSECASE" key yields 0, which leaves
        // the default button label.
        onboardingUseCase = arg.getInt("ONBOARDINGUSECASE");
        anagrafica = ((Anagrafica) arg.getSerializable("EXTRA_ANAGRAFICA"));
        // Without "EXTRA_ANAGRAFICA" the fields stay empty and anagrafica stays null.
        if (anagrafica != null) {
            mEditName.setText(anagrafica.getNome());
            mEditLastName.setText(anagrafica.getCognome());
            mEditFiscalCode.setText(anagrafica.getCodiceFiscale());
            mEditBirthDay.setText(anagrafica.getDataNascita());
            mEditGender.setText(anagrafica.getSesso());
            mEditProvincia.setText(anagrafica.getProvinciaNascitaCodice());
            mEditLuogoNascita.setText(anagrafica.getComuneNascitaDescrizione());
            mBirthstate.setText(anagrafica.getNazioneNascitaDescrizione());
            // Hides the ll_paese row whenever the birth nation code is anything other than "IT",
            // for example when it is "FR".
            if (!anagrafica.getNazioneNascitaCodice().equals("IT")) {
                mll_paese.setVisibility(View.GONE);
            }
        }
        if (onboardingUseCase == 2) {
            mButtonNext.setText(getString(R.string.conferma));
        }


        // The formatted sentence acceptingTerms is the accepting template with the link text
        // substituted for its placeholder.
        String accepting = getString(R.string.registrazione_completa_cbaccetta),
                termAndCond = getString(R.string.registrazione_completa_cbaccetta_link),
                acceptingTerms = String.format(Locale.ITALY, accepting, termAndCond);
        // If building the spans throws, the catch below logs it and shows acceptingTerms as plain
        // text with no clickable link.
        try {
            NoUnderlineSpan clickableSpan = new NoUnderlineSpan() {
                @Override
                public void onClick(View widget) {
                    showTermsAndConditions();
                }
            };

            // The link text sits at the end of the sentence: color it and make it clickable
            SpannableString spannableString = new SpannableString(acceptingTerms);
            // Both spans cover the last termAndCond.length() characters: for a 40-character
            // sentence with a 12-character link they span indices 28 to 40. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the span.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_poste)), (acceptingTerms.length() - termAndCond.length()), acceptingTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, (acceptingTerms.length() - termAndCond.length()), acceptingTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVAcceptTerms.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the clickable span, so
            // showTermsAndConditions would never run.
            mTVAcceptTerms.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
            mTVAcceptTerms.setText(acceptingTerms);
        }


    }

    void showTermsAndConditions() {
        DialogUtils.showLoading(getActivity());
        RecuperaCGSRequest req = new RecuperaCGSRequest();
        // The terms request carries an empty Object as its body.
        req.setBody(new Object());
        ServiceRequests.recoverCgs(getActivity(), req, new ScaResponseCallback<RecuperaCGSResponse>() {
            @Override
            public void onRejected(Response<RecuperaCGSResponse> response) {
                RecuperaCGSResponse responseBody = response.body();
                DialogUtils.hideLoading();

                // A rejected terms request shows a fixed error string rather than any detail from
                // the response.
                DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.errore_risoluzione_cf), getString(R.string.errore_risoluzione_cf));
            }

            @Override
            public void onFailure(Call<RecuperaCGSResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
                AppLog.errorWithThrowable(logTag, t.getLocalizedMessage(), t);
            }

            @Override
            public void onSuccess(Response<RecuperaCGSResponse> response) {
                RecuperaCGSResponse responseBody = response.body();
                DialogUtils.hideLoading();
                // Displays the terms text from the response body in a dialog titled with the
                // general-conditions string.
                DialogUtils.showMessage(getActivity(), getString(R.string.condizioni_generali), responseBody.getBody().getTesto(), "");
            }
        });
    }

    @OnClick(R.id.bt_next)
    void btNextClick() {
        // Blocks progress until the terms checkbox is ticked; only then is the fiscal-code check
        // sent.
        if (!mAcceptTerms.isTicked()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.validation_servizio), getString(R.string.validation_servizio));
        } else {
            verifyFiscalCode();
        }

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_registrazione_completa;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        ((LoginActivity) getActivity()).confirmExit();
        return true;
    }
}
