/*
 * Form screen for subscribing to a BFP bond: the user enters an amount and picks a payment
 * instrument, and on Continue the amount is checked against the bond's minimum, maximum and step
 * before moving on to VerificaBuonoFruttiferoFragment. The bond data and a preselected instrument
 * key are read from BfpSessionHolder when the view is created, and on success the chosen
 * instrument and the amount in cents are written back there. Validation has two stages: the
 * Saripaar validator enforces the non-empty field, then onValidationSucceeded checks the
 * instrument and calls isAmountValid. The instrument comes either from the session key or from
 * StrumentoPagamentoActivity through onActivityResult with request code 100.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyNoDecimalEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class CompilaBuonoFruttiferoFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Created in onCreateView with this fragment as its listener; the Continue button set up in
     * onViewCreated calls it, which works because onCreateView runs first.
     */
    Validator validator;
    /**
     * Bond limits and description from the session; labels and tracking test it for null, while
     * the amount checks in onValidationSucceeded and isAmountValid assume it is set.
     */
    BfpEmettibiliBodyResponse.BfpEmettibili bfpEmettibili;
    /**
     * Payment instrument; null until it is resolved from selectedKey or returned by
     * StrumentoPagamentoActivity, and Continue refuses to proceed while it is null.
     */
    private Strumento strumento;

    /**
     * Instrument key from the session, used only in onViewCreated to look up an instrument when
     * none is chosen yet.
     */
    private String selectedKey;

    /**
     * The annotation makes the validator reject an empty field before any amount rule runs; getRaw
     * is divided by 100 to get euro.
     */
    @NotEmpty(messageResId = R.string.validation_nome_operazione_veloce)
    @BindView(R.id.et_importo)
    CurrencyNoDecimalEditText mEtImporto;

    @BindView(R.id.tv_metodo_pagamento)
    CustomTextView mTvMetodoPagamento;

    @BindView(R.id.bt_continua)
    Button mBtnContinua;

    @BindView(R.id.tv_multiplo)
    CustomTextView mTvMultiplo;

    @BindView(R.id.tv_min)
    CustomTextView mTvMin;

    @BindView(R.id.tv_max)
    CustomTextView mTvMax;


    @BindView(R.id.tv_tipo_buono)
    CustomTextView mTvTipoBuono;

    @BindView(R.id.ti_importo)
    TextInputLayout mTilImporto;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the click handler to the inflated rootView; every view
        // field is null until this runs.
        ButterKnife.bind(this, rootView);



        bfpEmettibili = BfpSessionHolder.getInstance().getBfpEmettibili();
        selectedKey = BfpSessionHolder.getInstance().getLibretto();
        validator = new Validator(this);
        validator.setValidationListener(this);

        AdobeTracker.getInstance().track(AppPages.buoniSubscribe);

        // Screen-view event; the voucher type falls back to an empty string when the session holds
        // no bond data.
        AnalyticsTracker.track("BFP/sottoscrivi_buono.app",
                "Sottoscrivi buono", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("WT.si_n", "Sottoscrizione BFP"),
                new StringPair("WT.si_x", "3"),
                new StringPair(DcsTags.voucherType, bfpEmettibili != null ? bfpEmettibili.getDescrizione() : ""),
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "BFP")
        );
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any edit clears the error state left by a failed check, so the labels reflect only the
        // latest Continue.
        mEtImporto.addTextChangedListener(new TextWatcher() {
                      @Override
                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                      }

                      @Override
                      public void onTextChanged(CharSequence s, int start, int before, int count) {
                          resetErrorLabels();
                      }

                      @Override
                      public void afterTextChanged(Editable editable) {

                      }
                  });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the instrument label and the toolbar each time the fragment comes back to the
        // foreground, e.g. after returning from the next step.
        if (strumento != null) {
            mTvMetodoPagamento.setText(strumento.getPagaCon());
        }
        setupToolbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onValidationSucceeded() {
        // Runs only after the Saripaar checks pass; the missing-instrument dialog takes priority
        // over the amount result.
        boolean valid = isAmountValid();
        // Cents to euro, e.g. a raw value of 12345 gives 123.45.
        double euro = (double) mEtImporto.getRaw() / 100;
        if (strumento == null) {
            DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.avviso),
                    getActivity().getString(R.string.seleziona_strumento),
                    getActivity().getString(R.string.ok));
            return;
        }
        if (valid) {
            // The amount is stored in raw cents, not euro, for the next screen.
            BfpSessionHolder.getInstance().setStrumento(strumento);
            BfpSessionHolder.getInstance().setImporto(mEtImporto.getRaw());
            VerificaBuonoFruttiferoFragment verificaBuonoFruttiferoFragment = new VerificaBuonoFruttiferoFragment();
            FragmentNavigator.replaceFragment(getActivity(), R.id.container, VerificaBuonoFruttiferoFragment.class.getName(), verificaBuonoFruttiferoFragment, true, true);
        } else {
            // Each failing rule is flagged separately, so one amount can show several hints; e.g.
            // with a step of 50, an amount of 120 turns the multiple label red.
            if (euro < bfpEmettibili.getTaglioMinimo()) {
                mTvMin.setVisibility(View.VISIBLE);
            }
            if (euro > bfpEmettibili.getTaglioMassimo()) {
                mTvMax.setVisibility(View.VISIBLE);
            }

            if (euro % bfpEmettibili.getTaglioStep() != 0) {
                mTvMultiplo.setTextColor(Color.parseColor("#FFDD2C00"));
            }

            // The dialog always follows, whatever combination of rules failed.
            DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.attention),
                    getString(R.string.bfp_validation_message),
                    getActivity().getString(R.string.ok));
        }
    }

    private void resetErrorLabels() {
        // Restores the state set up in onViewCreated: min and max hidden, step hint back to grey.
        mTvMax.setVisibility(View.GONE);
        mTvMin.setVisibility(View.GONE);
        mTvMultiplo.setTextColor(ContextCompat.getColor(getContext(), R.color.generic_grey));
    }

    // The amount (entered in cents) must lie within the bond's limits and be a multiple of its step
    private boolean isAmountValid() {
        // Rules run in the order min, max, step and stop at the first failure. With min 50, max
        // 1000 and step 50: 150 passes, 175 fails on the step because 175 % 50 is 25, and 1050
        // fails on the max. The remainder is taken on a double, so 150.5 also fails a step of 50.
        double euro = (double) mEtImporto.getRaw() / 100;
        if (euro < bfpEmettibili.getTaglioMinimo()) {
            return false;
        }

        if (euro > bfpEmettibili.getTaglioMassimo()) {
            return false;
        }

        if (euro % bfpEmettibili.getTaglioStep() != 0) {
            return false
                    ;
        }
        return true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows each failed Saripaar rule, here the empty amount, styled in red.
        AppUiUtils.showValidationErrorsWithStyle(errors, getActivity(), R.style.BP_Text_TextaRegular_Red_15);
    }

    @OnClick(R.id.container_paga_con)
    protected void onClickStrumento() {
        // Forwards the host activity's ONBOARDINGUSECASE value, defaulting to 10 when absent, so
        // the picker runs with the same use case.
        Intent intent = new Intent(getActivity(), StrumentoPagamentoActivity.class);
        intent.putExtra("ONBOARDINGUSECASE", getActivity().getIntent().getIntExtra("ONBOARDINGUSECASE", 10));
        intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", false);

        // Request code 100 is the value onActivityResult checks, so both must change together.
        startActivityForResult(intent,100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the current instrument unchanged.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {
            strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
            // The host must be a DispositiveActivity or the cast throws ClassCastException; a null
            // instrument clears the label and finishes the host activity.
            if (strumento != null) {
                mTvMetodoPagamento.setText(strumento.getPagaCon());
                ((DispositiveActivity)getActivity()).setAlias(strumento.getNumeroContoOrAlias());
            } else {
                mTvMetodoPagamento.setText("");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Only an instrument not yet chosen is resolved from the session key, so one already
        // picked keeps priority.
        if (strumento == null && selectedKey != null) {
            strumento = BancoPostaApplication.getInstance().findInstrument(selectedKey);
            mTvMetodoPagamento.setText(strumento.getPagaCon());
        }
        if (bfpEmettibili != null) {
            // Limits are multiplied by 100L to give cents for MoneyFormatter, e.g. a step of 50 is
            // passed as 5000.
            mTvMultiplo.setText(String.format(getString(R.string.bfp_mul), MoneyFormatter.formatEuro(getActivity(), bfpEmettibili.getTaglioStep()*100L)));
            mTvMin.setText(getString(R.string.bfp_min, MoneyFormatter.formatEuro(getActivity(), bfpEmettibili.getTaglioMinimo()*100L)));
            mTvMax.setText(getString(R.string.bfp_max, MoneyFormatter.formatEuro(getActivity(), bfpEmettibili.getTaglioMassimo()*100L)));
        }

        // Min and max hints start hidden and red; the step hint stays visible and turns red only
        // after a failed check.
        mTvMax.setVisibility(View.GONE);
        mTvMax.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
        mTvMin.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
        mTvMin.setVisibility(View.GONE);
        if (bfpEmettibili != null) {
            mTvTipoBuono.setText(bfpEmettibili.getDescrizione());
        }

        mBtnContinua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Runs the annotation checks; the result arrives in onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
            }
        });
    }

    private void setupToolbar() {
        // Called from both onViewCreated and onResume, so the title and back action are set again
        // on every resume.
        String titolo = getActivity().getString(R.string.bfp_compila_bfp);
        getToolbar().setTitleText(titolo);
        getToolbar().setBackgroundColor(R.color.primary2);

        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        }, R.string.acs_toolbar_back);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_compila_bfp;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Reads no arguments; this fragment takes its data from BfpSessionHolder instead.
        return false;
    }
}
