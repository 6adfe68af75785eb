/*
 * Collects the data for a Postepay card top-up, validates it with Saripaar annotations, and sends
 * it through ServiceRequests.rechargePostePay, then moves to VerificaRicaricaPostepayFragment with
 * the response. Arguments pick the starting mode: a normal flow that finds or asks for the paying
 * instrument, an onboarding flow (ONBOARDINGUSECASE 233) that prefills the beneficiary from a
 * known instrument, or a fast-operation flow that refills the form from a serialized DTO. The
 * payer comes back from StrumentoPagamentoActivity (request 100), and the beneficiary comes from
 * typing or from RubricaCarteActivity (request 1002). The flags canSelectFromRubrica, onboarding,
 * operazioneVeloce and libretto, together with aliasBeneficiario, are shared by setEditMode,
 * setStrumento and submitRicarica, so a change to one path usually affects the others.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaPostepayDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayResponse;
import sybevel.posteapp.appbpol.model.ws.rubrica.Rubrica;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.EditTextUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class RicaricaPostepayFragment extends BaseFragment implements Validator.ValidationListener {
    private static final String CLASS_NAME = RicaricaPostepayFragment.class.getName();

    /**
     * Account number or alias of the paying instrument; it comes from the arguments, the DTO or
     * setStrumento, and is copied into the fast-operation record and the next fragment's
     * arguments.
     */
    protected String alias;
    /**
     * Paying instrument, null until it is found by alias or returned by the picker; submitRicarica
     * reads it without a check, so onValidationSucceeded blocks submission while it is null.
     */
    private Strumento strumento;
    /**
     * Instrument looked up in onboarding from the beneficiary alias; its holder and masked PAN
     * prefill the beneficiary fields.
     */
    private Strumento strumentoOnboarding;
    private Validator validator;
    /**
     * Set only in fast-operation mode, together with bodyResponse, from the arguments bundle.
     */
    private RicaricaPostepayDTO dto;
    private RicaricaPostePayBodyResponse bodyResponse;

    /**
     * When non-null, submitRicarica sends this alias instead of the PAN typed in mEtNumeroCarta;
     * the cancel link and a reset in setStrumento set it back to null.
     */
    private String aliasBeneficiario;

    @BindView(R.id.iv_metodo_pagamento)
    RelativeLayout mIvMetodoPagamento;

    @BindView(R.id.cb_save)
    AppCompatCheckBox mCbSave;

    @BindView(R.id.btConferma)
    CustomDrawMeButton mBtConferma;

    @BindView(R.id.tvMetodoPagamento)
    CustomTextView mTvMetodoPagamento;

    @BindView(R.id.causale)
    CustomEditText mCausale;

    @BindView(R.id.iv_rubrica)
    ImageView mIvRubrica;

    @BindView(R.id.layout_intero)
    LinearLayout interoLayout;

    /**
     * The lower sequence number is checked first, so an empty amount gets the emptiness message;
     * the pattern then requires at least one digit from 1 to 9, so an all-zero amount such as 0,00
     * fails.
     */
    @NotEmpty(sequence = 0, messageResId = R.string.validazione_importo)
    @Pattern(regex = ".*[1-9].*", sequence = 1, messageResId = R.string.validazione_importo)
    @BindView(R.id.etImporto)
    CurrencyEditText mEtImporto;

    /**
     * The pattern rejects a value that starts with whitespace, so a holder typed with a leading
     * space fails while the same text without it passes.
     */
    @NotEmpty(sequence = 0, messageResId = R.string.validazione_intestatario)
    @Pattern(regex = "^\\S.*$", sequence = 1, messageResId = R.string.validazione_primo_char_vuoto)
    @BindView(R.id.etIntestatario)
    CustomEditText mEtIntestatario;

    /**
     * Requires at least 16 characters; loadFromDto removes these annotation rules, and
     * addPanValidationRule then puts back only a length check.
     */
    @Length(min = 16, sequence = 1, messageResId = R.string.validazione_errore_postepay_numero_carta)
    @NotEmpty(sequence = 0, messageResId = R.string.validazione_campo_obbligatorio_carta)
    @BindView(R.id.etNumeroCarta)
    CustomEditText mEtNumeroCarta;

    @BindView(R.id.tvCancel)
    CustomTextView mTvCancel;

    @BindView(R.id.til_intestatario)
    TextInputLayout mTiIntestatario;

    @BindView(R.id.til_numerocarta)
    TextInputLayout mTiNumeroCarta;

    /**
     * True while the beneficiary fields are editable and the address-book icon shows; false once a
     * beneficiary is picked, prefilled or loaded from a DTO. Its inverse is saved as the DTO's
     * fromRubrica value.
     */
    private boolean canSelectFromRubrica = true;
    /**
     * Read from the arguments; setStrumento clears it on its first call, so only that first call
     * keeps the beneficiary loaded from the DTO.
     */
    private boolean operazioneVeloce = false;
    private boolean onboarding = false;
    /**
     * Set by loadFromDto; tells addPanValidationRule to install its length rule.
     */
    private boolean panFromDto = false;
    /**
     * Mirrors isLibrettoSmart of the current instrument; it hides the save checkbox in edit mode
     * and chooses which tracking events onViewCreated sends.
     */
    private boolean libretto = false;
    private int counter = 0;
    /**
     * True when no instrument matched the alias and the picker was opened on its own; it is passed
     * to the picker and cleared when an instrument comes back.
     */
    private boolean operazioneVeloceFromDefault;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricarica_postepay;
    }


    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false; the arguments are read in onViewCreated instead.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the fragment layout into rootView
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding views
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built after ButterKnife has bound the views, since the validator reads the annotated
        // view fields of this fragment.
        validator = new Validator(this);
        validator.setValidationListener(this);

        if (getArguments() != null) {
            operazioneVeloce = getArguments().getBoolean("operazione_veloce", false);
            // getInt returns 0 when the key is missing, so onboarding stays false without that
            // argument.
            if (getArguments().getInt("ONBOARDINGUSECASE") == 233) {
                onboarding = true;
            }
        }

        if (!operazioneVeloce) {
            // prendo eventuale alias passato negli argomenti
            if (alias == null && getArguments() != null) {
                alias = getArguments().getString("EXTRA_ALIAS");
            }
        } else {
            // The fast-operation path needs the arguments bundle to hold both serialized entries,
            // and it reads the DTO alias right after.
            dto = (RicaricaPostepayDTO) getArguments().getSerializable("ricarica_postepay_dto");
            bodyResponse = (RicaricaPostePayBodyResponse) getArguments().getSerializable("ricarica_postepay_response");

            alias = dto.getAlias();
            strumento = BancoPostaApplication.getInstance().findInstrument(dto.getAlias());

            // Fills the fields and swaps the PAN rule; setEditMode(false) then locks the
            // beneficiary fields and hides the address-book icon.
            loadFromDto(bodyResponse, dto);
            canSelectFromRubrica = false;
            setEditMode(canSelectFromRubrica);
        }

        // The picker's result comes back as request 100 to onActivityResult; when the arguments
        // are absent, ONBOARDINGUSECASE is sent as 1.
        mIvMetodoPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StrumentoPagamentoActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", getArguments() != null ? getArguments().getInt("ONBOARDINGUSECASE", 1) : 1);
                intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", operazioneVeloceFromDefault);
                intent.putExtra("strumento_pagamento", strumento);
                startActivityForResult(intent, 100);
                AnalyticsTracker.track("home_paga/Ricarica_postepay.app", "Tap seleziona strumento pagamento", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
            }
        });

        if (!operazioneVeloce) {
            if (onboarding) {

                // prendo eventuale alias del beneficiario passato negli argomenti
                if (aliasBeneficiario == null) {
                    // In onboarding the same EXTRA_ALIAS key names the beneficiary, not the payer.
                    aliasBeneficiario = getArguments().getString("EXTRA_ALIAS");
                }

                strumentoOnboarding = BancoPostaApplication.getInstance().findInstrument(aliasBeneficiario);

                // se non c'e' uno strumento di pagamento lo faccio selezionare
                if (strumento == null) {
                    // performClick runs the listener set above, so the picker opens when no payer
                    // has been set yet.
                    mIvMetodoPagamento.performClick();
                }

            } else {
                // cerco lo strumento associato all'alias, se non c'e' lo faccio selezionare
                if (strumento == null) {
                    // Normal flow: the alias from the arguments selects the paying instrument;
                    // with no match the picker is opened and operazioneVeloceFromDefault is set.
                    strumento = BancoPostaApplication.getInstance().findInstrument(alias);
                    if (strumento == null && !onboarding) {
                        operazioneVeloceFromDefault = true;
                        mIvMetodoPagamento.performClick();
                    }
                }
            }
        }

        if (onboarding) {
            // Prefill uses strumentoOnboarding, so onboarding needs findInstrument to have matched
            // the beneficiary alias.
            mEtIntestatario.setText(strumentoOnboarding.getIntestazione());
            mEtImporto.setText("");
            mEtNumeroCarta.setText(getString(R.string.pan_short_formatter, strumentoOnboarding.getMaskedPan()));
            // Overwrites the raw argument alias with the instrument's account number or alias,
            // which submitRicarica sends instead of the displayed masked PAN.
            aliasBeneficiario = strumentoOnboarding.getNumeroContoOrAlias();
            canSelectFromRubrica = false;
            setEditMode(canSelectFromRubrica);

            if (strumento != null) {
                setStrumento(strumento, false);
            }

            if (getArguments() != null) {
                // Clearing the arguments makes a later onViewCreated read ONBOARDINGUSECASE as 0,
                // so the onboarding prefill runs only once.
                getArguments().clear();
            }
        } else {
            if (strumento != null) {
                setStrumento(strumento, false);
            }
        }


        mIvRubrica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRubrica();
            }
        });

        // The cancel link goes back to manual entry: it drops the chosen beneficiary, unlocks the
        // fields and empties them; with a savings-book payer it also calls resetLibrettoState.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboarding = false;
                canSelectFromRubrica = true;
                setEditMode(canSelectFromRubrica);
                aliasBeneficiario = null;

                if(!libretto) {
                    mEtNumeroCarta.setText("");
                    mEtIntestatario.setText("");
                } else {
                    mEtNumeroCarta.setText("");
                    mEtIntestatario.setText("");
                    resetLibrettoState();
                }
            }
        });

        // libretto here reflects any setStrumento call made above, so the tracked page follows the
        // chosen payer type.
        if (libretto) {
            AdobeTracker.getInstance().track(AppPages.postepayRechargeFromBooklet);
            AnalyticsTracker.track("home_buoni_libretti/ricarica_pp.app", "Ricarica Postepay da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.si_n", "ricarica_postepay_libretto"), new StringPair("WT.si_x", "1"), new StringPair("WT.cg_n", "Buoni e Libretti"));
        } else {
            AdobeTracker.getInstance().track(AppPages.postepayTopUpData);
            AnalyticsTracker.track("home_paga/Ricarica_postepay.app", "Ricarica Postepay-inserisci dati", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.si_n", "ric_ppay"), new StringPair("WT.si_x", "1"), new StringPair("WT.cg_n", "Paga"));
        }
    }

    private void openRubrica() {
        // Request code 1002 is handled in onActivityResult, which fills the beneficiary from
        // either an own card or an address-book contact.
        Intent intent = new Intent(context, RubricaCarteActivity.class);
        intent.putExtra("strumento_pagamento", strumento);
        intent.putExtra("rubrica_type", 3);
        startActivityForResult(intent, 1002);
        AnalyticsTracker.track("home_paga/Ricarica_postepay.app", "Tap seleziona carta da ricaricare", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    private void loadFromDto(RicaricaPostePayBodyResponse bodyResponse, RicaricaPostepayDTO dto) {
        mEtIntestatario.setText(dto.getRicaricaPostePayBodyRequest().getIntestatario());
        // The amount goes through intValue before formatting, so the formatter receives a whole
        // number.
        mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), dto.getRicaricaPostePayBodyRequest().getImporto().intValue()));
        aliasBeneficiario = dto.getAliasBeneficiario();
        mEtNumeroCarta.setText(dto.getPanBeneficiario());

        // Removing the annotated PAN rules lets addPanValidationRule install only the length check
        // for a PAN that came from the DTO.
        validator.removeRules(mEtNumeroCarta);
        panFromDto = true;
    }

    /*
    se il numero carta e' stato caricato da dto, il controllo viene fatto solo sulla lunghezza
     */
    public void addPanValidationRule() {
        if (panFromDto) {
            QuickRule<CustomEditText> rule;
            rule = new QuickRule<CustomEditText>() {
                @Override
                public boolean isValid(CustomEditText pan) {
                    return isLengthValid(pan);
                }

                public boolean isLengthValid(CustomEditText pan) {
                    // length() counts the characters of the field text, so a 15-character value
                    // fails and a 16-character one passes.
                    return pan.length() >= 16;
                }

                @Override
                public String getMessage(Context context) {
                    return getString(R.string.validazione_errore_postepay_numero_carta);
                }
            };

            validator.put(mEtNumeroCarta, rule);
        }
    }

    private void submitRicarica() {
        // The loading dialog is hidden in each of the three callbacks below.
        DialogUtils.showLoading(getActivity());

        // prendi dati dalla UI
        final RicaricaPostePayRequest ricaricaPostePayRequest = new RicaricaPostePayRequest();

        final RicaricaPostePayBodyRequest body = new RicaricaPostePayBodyRequest();

        // The payer goes into exactly one field: contoOrdinante for an account, librettoOrdinante
        // for a smart savings book, otherwise aliasOrdinante, each filled with
        // getNumeroContoOrAlias.
        if (strumento.isConto()) {
            body.setContoOrdinante(strumento.getNumeroContoOrAlias());
        } else if (strumento.isLibrettoSmart()) {
            body.setLibrettoOrdinante(strumento.getNumeroContoOrAlias());
        } else {
            body.setAliasOrdinante(strumento.getNumeroContoOrAlias());
        }

        // se presente usa l'alias del beneficiario al posto del pan
        String beneficiario = aliasBeneficiario;

        // A beneficiary picked or prefilled sets aliasBeneficiario, so the PAN shown in the field
        // is sent only for a manually typed card.
        if (beneficiario == null) {
            body.setPanBeneficiario(mEtNumeroCarta.getText().toString());
        } else {
            body.setAliasBeneficiario(beneficiario);
        }

        // getRaw supplies the unformatted amount value, used again for the DTO on success.
        body.setImporto(mEtImporto.getRaw());
        body.setIntestatario(mEtIntestatario.getText().toString());
        body.setCausale(mCausale.getText().toString());
        body.setSalvaInRubrica(mCbSave.isChecked());

        ricaricaPostePayRequest.setBody(body);


        ServiceRequests.rechargePostePay(getActivity(), ricaricaPostePayRequest, new ScaResponseCallback<RicaricaPostePayResponse>() {
            @Override
            public void onSuccess(Response<RicaricaPostePayResponse> response) {
                final RicaricaPostePayResponse ricaricaPostePayResponse = response.body();
                DialogUtils.hideLoading();

                // The DTO stored in the activity as a fast operation holds the request body plus
                // the beneficiary data, so loadFromDto can rebuild this form later.
                final RicaricaPostepayDTO dto = new RicaricaPostepayDTO();

                dto.setImporto(mEtImporto.getRaw());
                dto.setRicaricaPostePayBodyRequest(ricaricaPostePayRequest.getBody());
                dto.setAlias(alias);
                dto.setPanBeneficiario(mEtNumeroCarta.getText().toString());
                dto.setAliasBeneficiario(aliasBeneficiario);
                dto.setCausale(mCausale.getText().toString());
                dto.fromRubrica(!canSelectFromRubrica);

                final OperazioneVeloce operazioneVeloce = new OperazioneVeloce(OperazioneVeloce.TYPE.RICARICA_POSTEPAY,
                        OperazioneVeloce.TYPE.RICARICA_POSTEPAY.name(), alias, dto, 1);
                ((DispositiveActivity) getActivity()).setOperazioneVeloce(operazioneVeloce);

                final Bundle data = new Bundle();
                // The check screen receives the response body, the payer label shown here and the
                // payer alias.
                data.putSerializable("ricarica_postepay_response", ricaricaPostePayResponse.getBody());
                data.putString("paga_con", mTvMetodoPagamento.getText().toString());
                data.putString("EXTRA_ALIAS", alias);
                VerificaRicaricaPostepayFragment fragment = new VerificaRicaricaPostepayFragment();
                fragment.setArguments(data);

                FragmentNavigator.replaceFragment(getActivity(), R.id.container, VerificaRicaricaPostepayFragment.class.getName(), fragment, true, true);
            }

            @Override
            public void onRejected(Response<RicaricaPostePayResponse> response) {
                final RicaricaPostePayResponse body = response.body();
                DialogUtils.hideLoading();
                // The rejection shows the header's commandResultDetails, passed for both message
                // arguments.
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), body.getHeaderResponse().getCommandResultDetails(), body.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<RicaricaPostePayResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the edit mode on each resume, so the icon, cancel link and checkbox match
        // canSelectFromRubrica after returning from another screen.
        setEditMode(canSelectFromRubrica);

        getToolbar().setTitleText(R.string.toolbar_title_ricarica_postepay);
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any field inside interoLayout holds text, a confirmation dialog asks before
                // closing the activity; otherwise it closes at once.
                if (!EditTextUtils.areEditTextsEmpty(getActivity(), interoLayout)) {
                    new MaterialDialog.Builder(getActivity()).title(R.string.dialog_annulla_pagamento_title).content(R.string.dialog_annulla_pagamento_content).negativeText(R.string.dialog_action_no).positiveText(R.string.dialog_action_esci).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    }).show();
                } else {
                    getActivity().finish();
                }
            }
        }, ContextCompat.getColor(getActivity(), R.color.primary));
    }

    @OnClick(R.id.btConferma)
    void clickConferma(View v) {
        // Results arrive through onValidationSucceeded or onValidationFailed, so submission starts
        // only from those callbacks.
        validator.validate();
        AnalyticsTracker.track("home_paga/Ricarica_postepay.app", "Tap conferma", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    @Override
    public void onValidationSucceeded() {

        // controlla se l'alias del beneficiario è lo stesso se si non fare la submit
        if (aliasBeneficiario != null && strumento != null && strumento.getNumeroContoOrAlias().contentEquals(aliasBeneficiario)) {

            DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.avviso),
                    getActivity().getString(R.string.validazione_carte), getActivity().getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });

        } else if (strumento == null) {
            DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.avviso),
                    getActivity().getString(R.string.seleziona_strumento), getActivity().getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
        } else {
            submitRicarica();
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the messages of the failed rules, in the order the validator returned them.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker leaves the form and flags unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1002:
                    // record selezionato da Alias o Record
                    if (data.getSerializableExtra("result_mie_carte") != null) {
                        fillFromSource((Strumento) data.getSerializableExtra("result_mie_carte"), null);
                    } else {
                        fillFromSource(null, (Rubrica) data.getSerializableExtra("contatto_rubrica"));
                    }

                    break;
                case 100:
                    // strumento selezionato, se null chiudo
                    final Strumento strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");

                    if (strumento != null) {
                        ((DispositiveActivity) getActivity()).setAlias(strumento.getNumeroContoOrAlias());
                        operazioneVeloceFromDefault = false;

                        // In onboarding the beneficiary stays locked, so picking a payer does not
                        // make the fields editable again.
                        if (!onboarding) {
                            canSelectFromRubrica = true;
                        }

                        setStrumento(strumento, true);
                    } else {
                        // An OK result without an instrument closes the whole activity.
                        getActivity().finish();
                    }
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * Fills the beneficiary from an own card or a contact; even when both are null, the fields end
     * up locked and canSelectFromRubrica false.
     */
    private void fillFromSource(Strumento strumento, Rubrica oggetto) {

        if (strumento != null) {
            mEtNumeroCarta.setText(getString(R.string.pan_short_formatter, strumento.getMaskedPan()));
            // With the stub web-service list a fixed holder name is shown in place of the
            // instrument's heading.
            if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
                mEtIntestatario.setText("Maria Rossi");
            } else {
                mEtIntestatario.setText(strumento.getIntestazione());
            }
            // The card's account number or alias is kept for submission while the field shows only
            // the masked PAN.
            aliasBeneficiario = strumento.getNumeroContoOrAlias();
        }

        if (oggetto != null) {
            mEtNumeroCarta.setText(getString(R.string.pan_short_formatter, oggetto.getPan()));
            mEtIntestatario.setText(oggetto.getIntestatario());
            aliasBeneficiario = oggetto.getAlias();
        }

        canSelectFromRubrica = false;
        setEditMode(canSelectFromRubrica);
    }

    private void setEditMode(boolean editMode) {
        // Editable mode shows the address book, hides the cancel link, shows the save checkbox
        // unless paying from a savings book, and reinstalls the PAN rule when needed.
        if (editMode) {
            mTvCancel.setVisibility(View.INVISIBLE);
            mIvRubrica.setVisibility(View.VISIBLE);
            mCbSave.setVisibility(libretto ? View.GONE : View.VISIBLE);
            addPanValidationRule();
        } else {
            mIvRubrica.setVisibility(View.INVISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            // Locked mode unchecks the save box before hiding it, so a picked or preset
            // beneficiary is never sent with salvaInRubrica true.
            mCbSave.setChecked(false);
            mCbSave.setVisibility(View.GONE);

        }
        EditTextUtils.setEditTextEnabled(getActivity(), mEtIntestatario, editMode);
        EditTextUtils.setEditTextEnabled(getActivity(), mEtNumeroCarta, editMode);
    }


    /**
     * reset is true only from the picker result; with reset false, as called from onViewCreated,
     * the beneficiary fields are kept.
     */
    private void setStrumento(Strumento value, boolean reset) {
        strumento = value;
        // Payer alias and method label always follow the latest instrument, and both are later
        // sent to the next fragment.
        alias = strumento.getNumeroContoOrAlias();

        mTvMetodoPagamento.setText(strumento.getPagaCon());
        libretto = strumento.isLibrettoSmart();

        // The first call after a fast-operation load only consumes the flag, so the DTO's
        // beneficiary survives; later picks outside onboarding clear it.
        if (operazioneVeloce) {
            operazioneVeloce = false;
        } else {
            if (!onboarding && reset) {
                aliasBeneficiario = null;
                mEtIntestatario.setText("");
                mEtNumeroCarta.setText("");
            }
        }

        if (libretto) {
            resetLibrettoState();
        } else {
            // For a non-savings-book payer the save checkbox is shown, the click listeners on the
            // beneficiary fields and their layouts are cleared, and both fields are enabled.
            mCbSave.setVisibility(View.VISIBLE);
            mEtNumeroCarta.setOnClickListener(null);
            mEtIntestatario.setOnClickListener(null);
            mEtNumeroCarta.setEnabled(true);
            mEtIntestatario.setEnabled(true);

            mTiNumeroCarta.setOnClickListener(null);
            mTiIntestatario.setOnClickListener(null);
        }
    }

    private void resetLibrettoState() {

    }
}
