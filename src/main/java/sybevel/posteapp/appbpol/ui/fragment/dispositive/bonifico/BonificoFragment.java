/*
 * Implements a money-transfer entry form for the payee's IBAN, name and country, optional address
 * data, the amount, the reason and the paying instrument. The confirm button runs Saripaar
 * validation over the annotated fields in their @Order sequence. On success it posts a transfer
 * request, and if the server marks the payee as postagiro it sends a postagiro request instead. A
 * successful answer stores an OperazioneVeloce on the hosting DispositiveActivity and replaces
 * this fragment with the matching verify screen, sometimes after a confirm dialog. The form can be
 * prefilled from a saved quick operation, or from the address book, which locks IBAN and name
 * until the user taps cancel.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BonificoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.PostagiroDTO;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniRequest;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostagiroRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.Rubrica;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaCarteActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.VerificaPostagiroFragment;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.EditTextUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own Saripaar listener: validator.validate() in confirmButton calls back
 * onValidationSucceeded or onValidationFailed. The host activity must be a DispositiveActivity,
 * because the success callbacks cast getActivity() to it.
 */
public class BonificoFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Checked second. The pattern requires a non-blank first character, so " Mario" fails while
     * "Mario " passes.
     */
    @NotEmpty(messageResId = R.string.validation_intestatario, sequence = 1)
    @Order(2)
    @Pattern(messageResId = R.string.validazione_primo_char_vuoto, regex = "^\\S.*$", sequence = 2)
    @BindView(R.id.etRecipientNamePrenaxigdOut)
    protected CustomEditText mEditIntestatario;

    @BindView(R.id.etRifBeneficiario)
    protected EditText mEditRiferimentoBeneficiario;

    /**
     * Checked third. Its text is sent as the country only when neither selectedCountry nor a
     * restored response supplies one.
     */
    @NotEmpty(messageResId = R.string.validation_paese_3)
    @Order(3)
    @BindView(R.id.etFacoltCountry)
    protected CustomEditText mEditPaeseResidenza;
    /**
     * Set from the country list or from the address book. While it is non-null, its name is sent
     * as the country code in preference to the field's text.
     */
    private Luogo selectedCountry;
    /**
     * Holds the last list fetched by loadCountries. countryNames keeps the same order, so a dialog
     * position indexes both lists.
     */
    private List<Luogo> countries;
    private List<String> countryNames;

    @BindView(R.id.et_locality)
    protected EditText mEditLocalita;

    @BindView(R.id.etFacoltAddress)
    protected EditText mEditIndirizzoBeneficiario;

    @BindView(R.id.et_benef)
    protected EditText mEditBeneficiarioEffettivo;

    /**
     * Checked fourth. The pattern needs at least one digit from 1 to 9, so "0,00" fails while
     * "0,50" passes. isAmountValid still rejects a raw value of zero after validation.
     */
    @NotEmpty(messageResId = R.string.validation_importo_notnull)
    @Order(4)
    @Pattern(messageResId = R.string.validazione_importo, regex = ".*[1-9].*", sequence = 1)
    @BindView(R.id.et_amount)
    protected CurrencyEditText mEditAmount;

    /**
     * Checked last. Only emptiness is tested, so a reason made only of spaces passes.
     */
    @NotEmpty(messageResId = R.string.validazione_campo_obbligatorio_causale, sequence = 0)
    @Order(5)
    @BindView(R.id.etationaleOut)
    protected EditText mEditMessage;

    @BindView(R.id.ibAdress)
    protected ImageView mIvAddressBook;

    @BindView(R.id.btn_Crea_Operazone)
    protected CustomDrawMeButton mButtonConfirm;
    @BindView(R.id.checkboxToRubrica)
    protected AppCompatCheckBox mCheckBoxSave;
    @BindView(R.id.tv_cancel_text)
    protected TextView mTvCancella;
    @Length(max = 34, messageResId = R.string.validazione_max, sequence = 3)
    @NotEmpty(messageResId = R.string.validation_iban)
    @Order(1)
    @Pattern(messageResId = R.string.validazione_almeno_una_lettera, regex = "^\\d*[a-zA-Z][a-zA-Z0-9]*$", sequence = 2)
    @BindView(R.id.etIBAN)
    protected CustomEditText mEditIban;
    @BindView(R.id.interoLayout)
    LinearLayout interoLayout;
    @BindView(R.id.container_dati_facoltativi)
    protected View mContainerDatiFacoltativi;

    /**
     * Forwarded unchanged in the bundle to both verify screens.
     */
    private String challenge;

    /**
     * Stays -1 until a country list has been shown, and loadCountries treats -1 as the cue to
     * preselect Italy.
     */
    private int selectedCountryIndex = -1;
    /**
     * Stays true while IBAN and name are typed by hand, and turns false once a payee or own card
     * comes back from the address book. It is passed to setBeneficiaryMode to restore the field
     * state in onResume.
     */
    private boolean noBeneficiarySelected = true;
    /**
     * Read from the "operazione_veloce" argument. When true, the form is rebuilt from a stored
     * BonificoDTO and response rather than from EXTRA_ALIAS.
     */
    private boolean operazioneVeloce = false;

    @BindView(R.id.imageview_payment_method)
    protected ImageView im_freccia;

    protected String alias;//alias del conto selezionato be.conto or alias
    @BindView(R.id.layout_insert_payment_method)
    RelativeLayout mIvMetodoPagamento;
    @BindView(R.id.tvPayWith)
    TextView tvMetodoPagamento;
    /**
     * Stays null until an instrument is found by alias or picked in StrumentoPagamentoActivity.
     * onValidationSucceeded refuses to send while it is null.
     */
    protected Strumento paymentInstrument;

    private Validator validator;

    /**
     * Set only when the form is rebuilt from a quick operation. sendBonificoRequest uses it as a
     * second source for the country code.
     */
    private BonificoBodyResponse bonificoResponse;

    /**
     * Either restored from arguments or created on the first successful response, then refilled
     * from the form on each later success. The same instance is therefore passed on every time.
     */
    private BonificoDTO bonificoDto;
    private PostagiroDTO postagiroDto;
    /**
     * Set to true only when no instrument matches the alias and the picker is opened
     * automatically. It is passed to the picker and cleared once an instrument comes back.
     */
    private boolean fromDefaultOperation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class appears to inflate rootView from getLayoutResId(), since ButterKnife
        // binds the views against rootView straight after this call.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, because initForm touches the bound views.
        initForm();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bonifico;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        // Returns false for every bundle, because initForm reads the arguments itself.
        return false;
    }

    /**
     * The validator is built first so that the confirm button can validate at any later point. The
     * payment-method click listener is attached before the alias lookup, because a failed lookup
     * triggers it with performClick.
     */
    protected void initForm() {
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Without arguments, operazioneVeloce stays false and the manual path reads EXTRA_ALIAS.
        if(getArguments()!= null) {
            operazioneVeloce =  getArguments().getBoolean("operazione_veloce", false);
        }

        if (!operazioneVeloce) {
            alias = getArguments().getString("EXTRA_ALIAS");

        }
        else {
            // In quick-operation mode both "bonifico_dto" and "bonifico_response" must be present,
            // because their getters are used without null checks.
            bonificoDto = (BonificoDTO) getArguments().getSerializable("bonifico_dto");
            bonificoResponse = (BonificoBodyResponse) getArguments().getSerializable("bonifico_response");
            alias = bonificoDto.getAlias();
            // The instrument is resolved from the stored alias. fillFormFromBonifico shows its
            // label only when it is found; otherwise the payment row keeps its default text.
            paymentInstrument = BancoPostaApplication.getInstance().findInstrument(bonificoDto.getAlias());
            fillFormFromBonifico(bonificoResponse, bonificoDto);
        }

        mIvMetodoPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity() , StrumentoPagamentoActivity.class);
                // Forwards the activity's ONBOARDINGUSECASE extra to the picker, defaulting to 4
                // when the extra is absent. The result arrives in onActivityResult under request
                // code 100.
                intent.putExtra("ONBOARDINGUSECASE", getActivity().getIntent().getIntExtra("ONBOARDINGUSECASE", 4));
                intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", fromDefaultOperation);
                startActivityForResult(intent, 100);

                AnalyticsTracker.track("home_paga/Bonifico.app", "Tap seleziona strumento pagamento", AnalyticsTracker.EventType.BUTTON_CLICK,
                        new StringPair("DCSext.appversion", "1.0"));
            }
        });

        // When no instrument matches the alias, the picker opens at once, so the user chooses
        // before filling the form.
        if (!operazioneVeloce && paymentInstrument == null) {
            paymentInstrument = BancoPostaApplication.getInstance().findInstrument(alias);
            if (paymentInstrument == null) {
                fromDefaultOperation = true;
                mIvMetodoPagamento.performClick();
            }
        }

        if (paymentInstrument != null) {
            selectStrumento(paymentInstrument);
        }

        // AllCaps runs before LengthFilter, so lower-case input is stored in upper case and cut at
        // 34 characters.
        mEditIban.setFilters(new InputFilter[] {(new InputFilter.AllCaps()), new InputFilter.LengthFilter(34)});
        mEditIban.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For editor action id 5, the field opens the country picker through the country
                // field's click handler instead of moving focus normally. Any other action is left
                // to the default handling.
                if(actionId==5 ) {
                    mEditPaeseResidenza.performClick();
                    return true;
                }
                return false;
            }
        });

        // Passes 5 and 2 to the currency field's decimal input setup, which governs what the
        // amount field accepts.
        mEditAmount.setDecimalInput(5, 2);

        AdobeTracker.getInstance().track(AppPages.transferData);
        AnalyticsTracker.track("home_paga/Bonifico.app", "Bonifico-inserisci dati", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),new StringPair("WT.si_n", "bonifico"),
                new StringPair("WT.si_x", "1"),new StringPair("WT.cg_n", "Paga"));

    }

    @Override
    public void onValidationSucceeded() {
        // After field validation, three gates apply in order: an instrument must be chosen, the
        // raw amount must be non-zero, and a country must be known. If the country is missing, the
        // country picker opens instead of sending.
        if (paymentInstrument == null) {
            DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.avviso),
                    getActivity().getString(R.string.seleziona_strumento), getActivity().getString(R.string.ok),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {// Do nothing
                        }
                    });
        } else {
            if (isAmountValid(mEditAmount.getRaw())) {
                // Either a country picked from a list or address book, or any text already in the
                // field, lets the request go out.
                if (selectedCountry != null || !TextUtils.isEmpty(mEditPaeseResidenza.getText().toString())) {
                    sendBonificoRequest();
                } else {
                    clickPaeseResidenza();
                }
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Saripaar reports only the failing rules; AppUiUtils decides how they are shown.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    /**
     * Fills the fields from the previous server response and the saved DTO. Address and locality
     * come from the response first, and are overwritten by the DTO's values when any optional DTO
     * field is non-empty.
     */
    private void fillFormFromBonifico(BonificoBodyResponse bonificoResponse, BonificoDTO dto) {
        mEditIban.setText(bonificoResponse.getIbanBeneficiario());
        if (paymentInstrument != null) {
            tvMetodoPagamento.setText(paymentInstrument.getPagaCon());
        }
        mEditIntestatario.setText(bonificoResponse.getDenominazioneBeneficiario());
        mEditPaeseResidenza.setText(dto.getPaeseResidenza());
        mEditIndirizzoBeneficiario.setText(bonificoResponse.getIndirizzoBeneficiario());
        mEditLocalita.setText(bonificoResponse.getLocalitaBeneficiario());
        mEditRiferimentoBeneficiario.setText(dto.getRifBeneficiarioEffettivo());
        mEditBeneficiarioEffettivo.setText(dto.getBeneficiarioEffettivo());
        // The stored amount is formatted without a currency symbol so that the currency field can
        // take it back as plain text.
        mEditAmount.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), dto.getImporto()));
        mEditMessage.setText(dto.getCausale());

        // When any optional value exists, the optional section opens with the minus icon, so the
        // restored data is visible. This matches the state that clickDatiFacoltativi shows when
        // open.
        if (!TextUtils.isEmpty(dto.getIndirizzo()) || !TextUtils.isEmpty(dto.getLocalita()) || !TextUtils.isEmpty(dto.getRifBeneficiarioEffettivo()) ||
                !TextUtils.isEmpty(dto.getBeneficiarioEffettivo())) {
            mContainerDatiFacoltativi.setVisibility(View.VISIBLE);
            im_freccia.setImageResource(R.drawable.ic_meno_blu);
            mEditIndirizzoBeneficiario.setText(dto.getIndirizzo());
            mEditLocalita.setText(dto.getLocalita());
            mEditRiferimentoBeneficiario.setText(dto.getRifBeneficiarioEffettivo());
            mEditBeneficiarioEffettivo.setText(dto.getBeneficiarioEffettivo());
        }
    }

    /**
     * Returns false and shows the zero-amount message only for exactly 0. Any other value,
     * including a negative one, passes.
     */
    protected boolean isAmountValid(int amount) {
        if (amount == 0) {
            DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.p2p_importo_zero), "");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves the form as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 100 answers the StrumentoPagamentoActivity launched from the payment row.
                case 100:
                    paymentInstrument = (Strumento) data.getSerializableExtra("strumento_pagamento");

                    // An OK result that carries no instrument closes the whole activity.
                    if(paymentInstrument!= null) {
                        fromDefaultOperation = false;
                        selectStrumento(paymentInstrument);
                    } else {
                        getActivity().finish();
                    }

                    break;
                // Code 1002 answers rubricaClick. A saved payee takes precedence over one of the
                // user's own cards.
                case 1002:
                    Rubrica contatto_rubrica = (Rubrica) data.getSerializableExtra("contatto_rubrica");
                    Strumento myCard = (Strumento) data.getSerializableExtra("result_mie_carte");

                    if(contatto_rubrica!=null){
                        mEditIntestatario.setText(contatto_rubrica.getIntestatario());
                        // a postagiro payee has its account number instead of an IBAN
                        mEditIban.setText(contatto_rubrica.getIban() != null ? contatto_rubrica.getIban() : contatto_rubrica.getNumeroConto());

                        // Both the country code and its description are copied into
                        // selectedCountry, so the request sends the code while the field shows the
                        // description.
                        if(contatto_rubrica.getPaese() != null) {
                            selectedCountry = new Luogo();
                            selectedCountry.setName(contatto_rubrica.getPaese());
                            selectedCountry.setDescription(contatto_rubrica.getPaeseDescrizione());
                            mEditPaeseResidenza.setText(selectedCountry.getDescription());
                        }
                    }

                    else if(myCard != null) {
                        // For an own card, the IBAN field gets the account number or alias when
                        // tipo is 0, or the card's IBAN when tipo is 86. Other tipo values leave
                        // the field unchanged.
                        if (myCard.getTipo() == 0) {
                            mEditIban.setText(myCard.getNumeroContoOrAlias());
                        }
                        else if (myCard.getTipo() == 86) {
                            mEditIban.setText(myCard.getIban());
                        }
                        // The STUB setting of the web-service list fills a fixed name; otherwise
                        // the user's display name is used.
                        if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) mEditIntestatario.setText("Maria Rossi");
                        else mEditIntestatario.setText(AppUiUtils.getUserDisplayName(getActivity(),false));

                        // An own card always sets the country to description "Italia" with code
                        // "IT".
                        selectedCountry = new Luogo();
                        selectedCountry.setDescription("Italia");
                        selectedCountry.setName("IT");
                        mEditPaeseResidenza.setText(selectedCountry.getDescription());
                    }

                    // After any 1002 result, IBAN and name are locked and the cancel text is
                    // offered, through setBeneficiaryMode(false).
                    noBeneficiarySelected = false;
                    setBeneficiaryMode(noBeneficiarySelected);
                    break;
                // Code 1003 closes the activity only when the result carries finishActivity set to
                // true.
                case 1003:
                    if (data.getBooleanExtra("finishActivity", false))
                    {
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

    /**
     * The argument is the noBeneficiarySelected flag. True shows the address-book icon and the
     * save checkbox and lets IBAN and name be edited. False hides both, unticks the checkbox and
     * locks IBAN and name, leaving the cancel text to undo it.
     */
    private void setBeneficiaryMode(boolean beneficiarySelected) {
        if (beneficiarySelected) {
            mIvAddressBook.setVisibility(View.VISIBLE);
            mCheckBoxSave.setVisibility(View.VISIBLE);
            mTvCancella.setVisibility(View.INVISIBLE);
        } else {
            mIvAddressBook.setVisibility(View.INVISIBLE);
            mTvCancella.setVisibility(View.VISIBLE);
            // The checkbox is unticked whenever it is hidden, so a hidden box never asks the
            // server to save the payee.
            mCheckBoxSave.setChecked(beneficiarySelected);
            mCheckBoxSave.setVisibility(View.GONE);
        }

        EditTextUtils.setEditTextEnabled(getActivity(), mEditIban, beneficiarySelected);
        EditTextUtils.setEditTextEnabled(getActivity(), mEditIntestatario, beneficiarySelected);

        // The country field's clickability changes only when a country with a description is
        // already selected. Otherwise it keeps its current state, so the user can still pick one.
        if(selectedCountry !=null && !TextUtils.isEmpty(selectedCountry.getDescription())) {
            EditTextUtils.setEditTextClickable(getActivity(), mEditPaeseResidenza, beneficiarySelected);
        }
    }

    private void selectStrumento(Strumento instrument) {
        paymentInstrument = instrument;
        // Keeps alias in step with the instrument, because the bundles and the OperazioneVeloce
        // built later carry alias rather than the instrument.
        alias = paymentInstrument.getNumeroContoOrAlias();
        tvMetodoPagamento.setText(instrument.getPagaCon());
    }

    @OnClick(R.id.btn_Crea_Operazone)
    protected void confirmButton() {
        // Runs the annotated rules and calls back this fragment synchronously as its listener.
        validator.validate();
    }

    @OnClick(R.id.container_dati_facoltativi)
    protected void clickDatiFacoltativi() {
        // Only GONE counts as closed, so a container in any other state is hidden on the next tap.
        if (mContainerDatiFacoltativi.getVisibility() == View.GONE) {
            mContainerDatiFacoltativi.setVisibility(View.VISIBLE);
            im_freccia.setImageResource(R.drawable.ic_meno_blu);
        } else {
            mContainerDatiFacoltativi.setVisibility(View.GONE);
            im_freccia.setImageResource(R.drawable.ic_piu_blu);
        }
    }

    @OnClick(R.id.etFacoltCountry)
    protected void clickPaeseResidenza() {
        // The country list is fetched again from the server on every tap.
        loadCountries();
    }

    /**
     * Builds the transfer body from the current field values and posts it. The result is handled
     * in onFailure, onRejected or onSuccess, each of which ends the loading dialog shown here or
     * hands it on to sendPostagiroRequest.
     */
    private void sendBonificoRequest() {
        DialogUtils.showLoading(getActivity());
        BonificoRequest req = new BonificoRequest();
        final BonificoBodyRequest body = new BonificoBodyRequest();
        body.setSalvaInRubrica(mCheckBoxSave.isChecked());
        body.setLocalita(mEditLocalita.getText().toString());
        body.setAnagraficaBeneficiario(mEditIntestatario.getText().toString());
        body.setIndirizzo(mEditIndirizzoBeneficiario.getText().toString());

        // Exactly one payer identifier is set: the account number when the instrument is an
        // account, otherwise its alias.
        if (paymentInstrument.isConto()) {
            body.setContoOrdinante(paymentInstrument.getNumeroContoOrAlias());
        } else {
            body.setAliasOrdinante(paymentInstrument.getNumeroContoOrAlias());
        }

        // Country code priority: the selected Luogo, then the country in a restored response, then
        // the raw text typed in the field.
        if (selectedCountry != null) {
            body.setPaeseResidenza(selectedCountry.getName());
        } else if (bonificoResponse != null && !TextUtils.isEmpty(bonificoResponse.getPaeseBeneficiario())) {
            body.setPaeseResidenza(bonificoResponse.getPaeseBeneficiario());
        } else {
            body.setPaeseResidenza(mEditPaeseResidenza.getText().toString());
        }

        body.setIbanOrdinante(paymentInstrument.getIban());
        body.setRifBeneficiario(mEditRiferimentoBeneficiario.getText().toString());
        body.setIbanBeneficiario(mEditIban.getText().toString());
        body.setRifBeneficiarioEffettivo(mEditBeneficiarioEffettivo.getText().toString());
        body.setCausale(mEditMessage.getText().toString());
        // Sends the raw amount from the currency field, the same value that isAmountValid checked.
        body.setImporto(mEditAmount.getRaw());
        req.setBody(body);
        ServiceRequests.transferBonifico(getActivity(),req, new ScaResponseCallback<BonificoResponse>() {
            @Override
            public void onFailure(Call<BonificoResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<BonificoResponse> response) {
                // On a rejection, the server's command result details are shown as the message.
                BonificoResponse errorResponse = response.body();
                DialogUtils.hideLoading();
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso),
                        errorResponse.getHeaderResponse().getCommandResultDetails(),
                        errorResponse.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onSuccess(Response<BonificoResponse> response) {
                BonificoResponse BonificoResponse = response.body();
                // When the server flags the payee as postagiro, the same data is sent again
                // through sendPostagiroRequest, which takes over the loading dialog.
                if (!BonificoResponse.getBody().isPostagiro()) {
                    DialogUtils.hideLoading();
                    Bundle bundle  = new Bundle();
                    bundle.putSerializable("bonifico_response",BonificoResponse.getBody());
                    bundle.putString("challenge", challenge);
                    bundle.putString("EXTRA_ALIAS", alias);

                    if(bonificoDto ==null) {
                        bonificoDto = new BonificoDTO();
                    }

                    // The DTO is refilled from the form on every success, so a later quick
                    // operation or retry restores exactly what was sent.
                    bonificoDto.setImporto(mEditAmount.getRaw());
                    bonificoDto.setBonificoBodyRequest(body);
                    bonificoDto.setPaeseResidenza(mEditPaeseResidenza.getText().toString());
                    bonificoDto.setIndirizzo(mEditIndirizzoBeneficiario.getText().toString());
                    bonificoDto.setLocalita(mEditLocalita.getText().toString());
                    bonificoDto.setRifBeneficiarioEffettivo(mEditRiferimentoBeneficiario.getText().toString());
                    bonificoDto.setBeneficiarioEffettivo(mEditBeneficiarioEffettivo.getText().toString());
                    bonificoDto.setCausale(mEditMessage.getText().toString());
                    bonificoDto.setAlias(alias);

                    bundle.putSerializable("bonifico_dto", bonificoDto);

                    final VerificaBonificoFragment fragment = new VerificaBonificoFragment();
                    fragment.setArguments(bundle);

                    // Registers the transfer as an OperazioneVeloce on the host activity before
                    // navigating, whichever of the three branches below runs.
                    OperazioneVeloce op = new OperazioneVeloce(OperazioneVeloce.TYPE.BONIFICO, OperazioneVeloce.TYPE.BONIFICO.name(), alias , bonificoDto, 1);
                    ((DispositiveActivity) getActivity()).setOperazioneVeloce(op);

                    // An already-made payment alert takes precedence over the five-day alert. With
                    // either one, navigation happens only when OK is tapped; cancelling leaves the
                    // form on screen. With neither, the verify screen opens directly.
                    if (BonificoResponse.getBody().isPagamentoEffettuato() && BonificoResponse.getBody().getPagamentoEffettuatoAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso), BonificoResponse.getBody().getPagamentoEffettuatoAlertMessage(),
                                getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                                VerificaBonificoFragment.class.getName(), fragment, true, true);
                                    }
                                }, null);
                    } else if (BonificoResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage() != null) {
                        DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso), BonificoResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage(),
                                getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                                VerificaBonificoFragment.class.getName(), fragment, true, true);
                                    }
                                }, null);
                    } else {
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                VerificaBonificoFragment.class.getName(), fragment, true, true);
                    }
                } else {
                    sendPostagiroRequest();
                }
            }
        });
    }

    /**
     * Sends the form as an internal postagiro, using the IBAN field's text as the payee's account
     * number. Success opens VerificaPostagiroFragment by the same alert rules as the transfer.
     */
    protected void sendPostagiroRequest() {
        ((DispositiveActivity)getActivity()).setOnboardingUseCase(3);
        // Loading is shown again here because this method is also reached from the transfer's
        // success callback, which does not hide it first.
        DialogUtils.showLoading(getActivity());
        PostagiroRequest req = new PostagiroRequest();
        PostaGiroBodyRequest body = new PostaGiroBodyRequest();
        if (paymentInstrument.isConto()) {
            body.setContoOrdinante(paymentInstrument.getNumeroContoOrAlias());
        } else {
            body.setAliasOrdinante(paymentInstrument.getNumeroContoOrAlias());
        }
        body.setImporto(mEditAmount.getRaw());
        body.setCausale(mEditMessage.getText().toString());
        body.setNumeroContoBeneficiario(mEditIban.getText().toString());
        body.setIntestazioneContoBeneficiario(mEditIntestatario.getText().toString());

        // The single checkbox drives both save flags, so a postagiro payee saved from this form is
        // stored for both kinds of operation.
        body.setSalvaInRubrica(mCheckBoxSave.isChecked());
        body.setSalvaInRubricaBonifico(mCheckBoxSave.isChecked());

        req.setBody(body);
        ServiceRequests.postagiro(getActivity(),req, new ScaResponseCallback<PostaGiroResponse>() {
            @Override
            public void onFailure(Call<PostaGiroResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<PostaGiroResponse> response) {
                DialogUtils.hideLoading();
                PostaGiroResponse errorResponse = response.body();
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso),
                        errorResponse.getHeaderResponse().getCommandResultDetails(),
                        errorResponse.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onSuccess(Response<PostaGiroResponse> response) {
                DialogUtils.hideLoading();
                PostaGiroResponse postagiroResponse = response.body();
                // mostra maschera verifica

                final VerificaPostagiroFragment fragment = new VerificaPostagiroFragment();

                // The postagiro DTO is created once and refilled on each success, as the transfer
                // DTO is.
                if (postagiroDto == null) postagiroDto = new PostagiroDTO();
                postagiroDto.setImporto(mEditAmount.getRaw());
                postagiroDto.setContoCorrente(mEditIban.getText().toString());
                postagiroDto.setCausale(mEditMessage.getText().toString());
                postagiroDto.setAlias(alias);
                postagiroDto.setPostaGiroBodyRequest(body);

                OperazioneVeloce op = new OperazioneVeloce(OperazioneVeloce.TYPE.POSTAGIRO, OperazioneVeloce.TYPE.POSTAGIRO.name(), alias , postagiroDto, 1);
                ((DispositiveActivity) getActivity()).setOperazioneVeloce(op);

                Bundle bundle = new Bundle();
                bundle.putSerializable("postagiro_response", postagiroResponse.getBody());
                bundle.putString("challenge", challenge);
                bundle.putSerializable("postagiro_dto", postagiroDto);
                fragment.setArguments(bundle);
                // An already-made payment alert wins over the five-day alert. Cancelling either
                // dialog keeps the user on this form.
                if(postagiroResponse.getBody().isPagamentoEffettuato() && postagiroResponse.getBody().getPagamentoEffettuatoAlertMessage() != null){//se == true mostro
                    DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso), postagiroResponse.getBody().getPagamentoEffettuatoAlertMessage(),
                            getString(R.string.ok), getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                            VerificaPostagiroFragment.class.getName(), fragment, true, true);
                                }
                            }, null);
                }else if(postagiroResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage() != null){//se == true mostro
                    DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso), postagiroResponse.getBody().getPagamentoEffettuato5GiorniAlertMessage(),
                            getString(R.string.ok), getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                            VerificaPostagiroFragment.class.getName(), fragment, true, true);
                                }
                            }, null);
                }else{
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                            VerificaPostagiroFragment.class.getName(), fragment, true, true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // onResume reapplies setBeneficiaryMode, so the field locks match noBeneficiarySelected
        // after returning from the address book or the instrument picker.
        super.onResume();
        getToolbar().setTitleText(R.string.toolbar_bonifico_sepa_title);
        setBeneficiaryMode(noBeneficiarySelected);
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing asks for confirmation only when some text field under interoLayout has
                // content; an empty form closes at once.
                if(!EditTextUtils.areEditTextsEmpty(getActivity(), interoLayout)) {
                    new MaterialDialog.Builder(getActivity()).title(R.string.dialog_annulla_pagamento_title)
                            .content(R.string.dialog_annulla_pagamento_content).negativeText(R.string.dialog_action_no)
                            .positiveText(R.string.dialog_action_esci).onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            }).show();

                }else{
                    getActivity().finish();
                }
            }
        }, ContextCompat.getColor(getActivity(), R.color.primary));
    }

    @OnClick(R.id.ibAdress)
    void rubricaClick(View v) {
        // Passes the current instrument and the address-book type to RubricaCarteActivity; the
        // choice comes back under request code 1002.
        Intent intent = new Intent(context, RubricaCarteActivity.class);
        intent.putExtra("strumento_pagamento", paymentInstrument);
        intent.putExtra("rubrica_type", rubricaType());
        startActivityForResult(intent, 1002);
    }

    /** The address book of this form: 2, the transfer payees. */
    protected int rubricaType() {
        // Subclasses can override this to open a different address-book type.
        return 2;
    }

    @OnClick(R.id.tv_cancel_text)
    void cancellaClick(View v) {
        // Returns to manual entry: fields are unlocked, the cancel text is hidden, and IBAN, name
        // and country are cleared. selectedCountry is nulled so the next request falls back to
        // other country sources.
        noBeneficiarySelected = true;
        setBeneficiaryMode(noBeneficiarySelected);
        mEditIban.setText("");
        mEditIntestatario.setText("");
        selectedCountry = null;
        mEditPaeseResidenza.setText("");
    }

    /**
     * Fetches the country list and shows it as a single-choice dialog. Each callback hides the
     * loading dialog, then touches the UI only if the fragment is still attached, because the
     * response can arrive after the user has left.
     */
    private void loadCountries() {
        DialogUtils.showLoading(getActivity());
        // The keyboard is hidden before the dialog, and restored through the soft input mode once
        // a country is picked.
        AppUtils.hideKeyboard(getActivity(), null);
        NazioniRequest req = new NazioniRequest();
        req.setBody(new Object());
        ServiceRequests.fetchNazioni(getActivity(),req, new ScaResponseCallback<NazioniResponse>() {
            @Override
            public void onFailure(Call<NazioniResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onRejected(Response<NazioniResponse> response) {
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    NazioniResponse errorResponse = response.body();
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention),
                            errorResponse.getHeaderResponse().getCommandResultDetails(),
                            errorResponse.getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onSuccess(Response<NazioniResponse> response) {
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    NazioniResponse nazioniResponse = response.body();
                    countries = nazioniResponse.getBody().getNazioni();
                    countryNames = new ArrayList<>();
                    // Descriptions are copied in list order so that dialog positions match indexes
                    // into countries.
                    for (Luogo luogo : countries) {
                        countryNames.add(luogo.getDescription());
                    }

                    // preselect Italy the first time the list is shown
                    if (selectedCountryIndex == -1) {
                        // The first description equal to "italia", ignoring case, becomes the
                        // preselected row. If none matches, the index stays -1 and the search
                        // repeats on the next load.
                        for (int i = 0; i < countries.size(); i++) {
                            if (countries.get(i).getDescription().toLowerCase().contentEquals("italia")) {
                                selectedCountryIndex = i;
                                break;
                            }
                        }
                    }

                    AppUiUtils.showSingleChoiceDialog((AppCompatActivity)context,"DialogNazioni", selectedCountryIndex, countryNames, new SingleChoiceDialogFragment.ResultListener() {
                        @Override
                        public void onResult(int position) {
                            // The chosen index is remembered, so the next time the dialog opens
                            // this row is preselected instead of Italy.
                            selectedCountryIndex = position;
                            mEditPaeseResidenza.setText(countries.get(position).getDescription());
                            selectedCountry = countries.get(position);
                            // Forces the soft keyboard visible again after the selection, since
                            // the keyboard was hidden before loading.
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    });
                }
            }
        });
    }
}
