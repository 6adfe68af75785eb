/*
 * Lets the user enter a partial refund amount for a bond and, once the amount is accepted, asks a
 * web service for the refund value and opens the next page. The bond, the cut rules and the
 * account number arrive as fragment arguments in onViewCreated. setupViews then derives the limits
 * from them: the minimum and the step come from the cut rules, and the maximum equals the bond's
 * nominal value. Tapping continue first runs the annotation validator, and onValidationSucceeded
 * then applies the range and multiple checks. Any edit to the field clears the error styling left
 * by a failed check.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <h1>Rimborso Parziale Buono Fragment</h1>
 * Fragment class for managing the Partial Refund of a Bond page.
 */
public class RimborsoParzialeBuonoFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * The annotation only rejects an empty field; the minimum, maximum and step rules are applied
     * afterwards in isAmountValid.
     */
    @NotEmpty(messageResId = R.string.validation_nome_operazione_veloce)
    @BindView(R.id.et_importo) CurrencyNoDecimalEditText mEtImporto;
    @BindView(R.id.bt_continua) Button mBtnContinua;
    @BindView(R.id.tv_max) CustomTextView mTvMax;
    @BindView(R.id.tv_multiplo) CustomTextView mTvMultiplo;
    @BindView(R.id.ti_importo) TextInputLayout mTilImporto;
    @BindView(R.id.tv_amount) CustomTextView mTvAmount;
    @BindView(R.id.tv_min) CustomTextView mTvMin;

    /**
     * These three are read from the arguments keyed "buono", "tagli" and "conto" and passed
     * unchanged to whichever page follows a successful request.
     */
    private BuonoFruttifero bond;
    private InfoTagliRimborsoBodyResponse cutRules;
    private String accountNumber;

    Validator validator;

    /**
     * These limits are set in setupViews, before the continue button has a listener, so validation
     * never sees them unset.
     */
    long nominalValue;
    long minAmount;
    long maxAmount;
    long step;

    /**
     * Arguments are read directly in onViewCreated rather than here.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before setupViews touches them; the validator reads the annotations
        // on this fragment's bound fields and reports through the two listener methods below.
        ButterKnife.bind(this, rootView);
        validator = new Validator(this);
        validator.setValidationListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be present with these keys, because setupViews dereferences bond and
        // cutRules straight away.
        bond = (BuonoFruttifero) getArguments().getSerializable("buono");
        cutRules = (InfoTagliRimborsoBodyResponse) getArguments().getSerializable("tagli");
        accountNumber = getArguments().getString("conto");
        setupViews();
    }

    private void setupViews() {

        // Example: with nominal value 1000, minimum cut 50 and step 50, the accepted amounts are
        // 50, 100, 150 and so on up to 1000.
        nominalValue = bond.getValoreNominale();
        maxAmount = nominalValue;
        minAmount = cutRules.getTaglioMinimo();
        step = cutRules.getTaglioStep();

        mTvAmount.setText(MoneyFormatter.formatAmountWithPrefix(getContext(), "+", nominalValue));
        mTvMultiplo.setTextColor(ContextCompat.getColor(getContext(), R.color.generic_grey));
        mTvMultiplo.setText(getString(R.string.bfp_multiplo, MoneyFormatter.formatAmountWithPrefix(getContext(), "+", step)));
        // Both limit messages start hidden but already carry the error colour, so making them
        // visible is enough to flag a failure; the multiple hint stays visible in grey and only
        // changes colour.
        mTvMax.setVisibility(View.GONE);
        mTvMax.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
        mTvMax.setText(getString(R.string.bfp_error_importo_maggiore_nominale));

        mTvMin.setText(getString(R.string.bfp_min, MoneyFormatter.formatEuro(getActivity(), minAmount)));
        mTvMin.setVisibility(View.GONE);
        mTvMin.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));

        mEtImporto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke clears the flags from an earlier failed attempt, so no error
                // stays visible once the user edits the amount.
                resetFieldStyles();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onValidationSucceeded or onValidationFailed.
                validator.validate();
            }
        });

        // Page-view tracking runs each time the view is created.
        AdobeTracker.getInstance().track(AppPages.buoniRefundPartialAmount2);
      AnalyticsTracker.track("dettaglio_buono/rimborso/importo_rimborso_buono_parziale.app", "Importo rimborso buono parziale", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));

    }

    private void resetFieldStyles() {
        mTvMultiplo.setTextColor(ContextCompat.getColor(getContext(), R.color.generic_grey));
        mTvMax.setVisibility(View.GONE);
        mTvMin.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured here, so it is restored each time the fragment returns to the
        // front, for example after coming back from the next page.
        setupToolbar();
    }

    @Override
    public void onValidationSucceeded() {
        // Each failing rule is flagged separately, so several hints can show at once. Example:
        // with minimum 50 and step 50, an entry of 30 reveals the minimum message and turns the
        // multiple hint red, because 30 % 50 = 30, and then a single dialog appears.
        boolean isValid = isAmountValid();
        double amount = mEtImporto.getRaw();
        if (isValid) {
            requestRefund();
        } else {
            if (amount < minAmount) {
                mTvMin.setVisibility(View.VISIBLE);
            }

            if (amount > maxAmount) {
                mTvMax.setVisibility(View.VISIBLE);
            }

            if (amount % step != 0) {
                mTvMultiplo.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
            }

            DialogUtils.showMessage(
                    getActivity(),
                    getString(R.string.bfp_val_non_valido_dial),
                    getString(R.string.bfp_validation_message),
                    getActivity().getString(R.string.ok));
        }

    }

    /**
     * The raw amount is checked against the minimum, then the maximum, then the step, and both
     * bounds are inclusive. Example: with step 50, 120 % 50 = 20, so 120 is rejected, while 150
     * passes if the maximum is at least 150.
     */
    private boolean isAmountValid() {
        double amount = mEtImporto.getRaw();

        if (amount < minAmount)
            return false;

        if (amount > maxAmount) {
            return false;
        }

        if (amount % step != 0) {
            return false;
        }

        return true;
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // With only the empty-field annotation on this fragment, this runs when the amount field
        // is left blank.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    /**
     * Retrieves the refund value for the entered amount.
     */
    private void requestRefund() {

        // The request carries the bond's identifying data, with the entered amount sent as the
        // cut.
        ValoreRimborsoRequest request = new ValoreRimborsoRequest();
        ValoreRimborsoBodyRequest requestBody = new ValoreRimborsoBodyRequest();
        requestBody.setDataEmissione(bond.getDataSottoscrizione());
        requestBody.setFasciaRendimentoCodice(bond.getFasciaRendimentoCodice());
        requestBody.setModalitaEmissioneCodice(bond.getModalitaEmissioneCodice());
        requestBody.setTipologia(bond.getTipoBuono());
        requestBody.setTaglio(mEtImporto.getRaw());
        requestBody.setNumerica(bond.getNumerica());

        // The account number fills exactly one of two request fields, chosen by
        // isLibrettoInstrument on the application instance.
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(accountNumber)) {
            requestBody.setNumeroLibretto(accountNumber);
        } else {
            requestBody.setNumeroConto(accountNumber);
        }


        request.setBody(requestBody);

        // The loading dialog is hidden again in each of the three callbacks before anything else
        // happens.
        DialogUtils.showLoading(getActivity());
        ServiceRequests.fetchValoreRimborso(getContext(), request, new ScaResponseCallback<ValoreRimborsoResponse>() {
            @Override
            public void onFailure(Call<ValoreRimborsoResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getContext(), null);
            }

            @Override
            public void onRejected(Response<ValoreRimborsoResponse> response) {
                DialogUtils.hideLoading();
                // The answer can arrive after the user has left the page: the message is shown
                // only while the fragment is added.
                if (isAdded() && getActivity() != null) {
                    DialogUtils.showSimpleMessage(getContext(), getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onSuccess(Response<ValoreRimborsoResponse> response) {
                DialogUtils.hideLoading();
                // An alert message leads to the info page instead of the verification page
                if (!TextUtils.isEmpty(response.body().getBody().getAlertMessage())) {
                    // Both branches pass the same three arguments plus the response body under
                    // "valore_rimborso"; only the target page differs.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("buono", bond);
                    bundle.putSerializable("conto", accountNumber);
                    bundle.putSerializable("tagli", cutRules);
                    bundle.putSerializable("valore_rimborso", response.body().getBody());
                    InfoRimborsoBuonoFragment fragment = new InfoRimborsoBuonoFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, InfoRimborsoBuonoFragment.class.getName(), fragment, false, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("buono", bond);
                    bundle.putSerializable("conto", accountNumber);
                    bundle.putSerializable("tagli", cutRules);
                    bundle.putSerializable("valore_rimborso", response.body().getBody());
                    VerificaRimborsoBuonoFragment fragment = new VerificaRimborsoBuonoFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, VerificaRimborsoBuonoFragment.class.getName(), fragment, false, true);
                }

            }
        });
    }

    /**
     * Initialize and customize the Toolbar of this fragment.
     */
    private void setupToolbar() {

        // Without a toolbar nothing is configured.
        if (getToolbar() == null) {
            return;
        }

        getToolbar().setTitleText(getString(R.string.bfp_rimborso_parziale));
        getToolbar().setBackgroundColor(R.color.primary2);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards against a tap that arrives after the fragment has been detached.
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getToolbar().invalidate();
    }


    @Override
    protected int getLayoutResId() {
        // This is the layout whose views the binding class looks up by id.
        return R.layout.fragment_rimborso_parziale_buono;
    }
}
