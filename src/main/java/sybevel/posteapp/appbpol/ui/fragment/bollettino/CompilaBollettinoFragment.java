/*
 * Runs the form for paying a postal payment slip. The slip type in tipoBollettino ("674", "896",
 * "123", "247" or "PA") decides which sections are visible and which fields are sent. The form is
 * filled from fragment arguments, from the barcode scanner, from the address book, type and
 * instrument pickers (via onActivityResult), or from the logged customer's data. Confirm runs
 * Saripaar validation, then submitBollettino, which chains verify, cart summary and cart amounts
 * calls before moving to VerificaBollettinoFragment. The product, tipoBollettino, flowState and
 * the scanEnabled, rubricaEnabled and paFieldsEnabled flags are shared by all these steps.
 * onCreateView must bind every view before onViewCreated runs setupListeners and
 * configureTipologia.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.registrazione.Luogo;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bollettino.BollettinoRubricaActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivity;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.EditTextUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.utils.CartPaymentCodeMapper;
import sybevel.posteapp.paymentsengine.model.CartPayment;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsResponse;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryResponse;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataRequest;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataResponse;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoRequest;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponsePA;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Saripaar validation listener: validator.validate() in the confirm button handler
 * calls back onValidationSucceeded or onValidationFailed, depending on the annotated fields below.
 */
public class CompilaBollettinoFragment extends BaseFragment implements Validator.ValidationListener
{

    /**
     * Tag passed to AppLog for failures from each network callback in this class.
     */
    private static final String TAG = CompilaBollettinoFragment.class.getCanonicalName();
    // PA flow step: "0" - notice data entry; "1" - additional data entry
    private String flowState = "0";
    @Length(min = 5, max = 5, message = "Il campo CAP deve contenere 5 caratteri", sequence = 1)
    @NotEmpty(message = "Il campo CAP è obbligatorio", sequence = 0)
    CustomEditText etCap;
    /**
     * Built again on each tap of the due-date field. It is kept in a field so dateSetListener can
     * call updateDate on the same dialog after a pick.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Filled from the province service in loadProvinces. The two lists are parallel: index i of
     * luoghiDescriptions is the description of luoghi.get(i).
     */
    private List<Luogo> luoghi;
    private List<String> luoghiDescriptions;
    /**
     * Last index chosen in the province dialog. It is passed back as the preselected item when the
     * dialog opens again, and starts at 0.
     */
    private int luogoIndex;
    private Luogo selectedLuogo;
    @NotEmpty(message = "Il campo indirizzo è obbligatorio")
    CustomEditText etAddress;
    @NotEmpty(message = "Il campo provincia è obbligatorio")
    CustomEditText etProvincia;
    AppCompatCheckBox cbSavePerson;
    CustomDrawMeButton btConfirm;
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.container_paga_con)
    RelativeLayout mIvMetodoPagamento;
    /**
     * PA payer section. It is filled from the customer data lookup or from a scanned product, and
     * locked or unlocked by updatePaSections.
     */
    @NotEmpty(message = "Il campo nome cognome/ ragione fiscale è obbligatorio")
    @BindView(R.id.et_nome_ragf)
    CustomEditText nomeRagfPa;
    @NotEmpty(message = "Il campo codice fiscale è obbligatorio")
    @BindView(R.id.et_cf)
    CustomEditText codiceFiscalePa;
    /**
     * PA notice fields. Their editability is toggled by updatePaFields, and they are read by
     * submitBollettino for the "PA" type.
     */
    @NotEmpty(message = "Il campo C/c ente è obbligatorio")
    @BindView(R.id.et_cc_ente)
    CustomEditText et_cc_ente;
    @NotEmpty(message = "Il campo codice avviso è obbligatorio")
    @BindView(R.id.et_codice_avviso)
    CustomEditText et_codice_avviso;
    @NotEmpty(message = "Il campo codice fiscale ente è obbligatorio")
    @BindView(R.id.et_cf_ente)
    CustomEditText et_cf_ente;
    /**
     * Not validated. It is filled from the verify response in applyPaResponse and only shown at PA
     * step "1".
     */
    @BindView(R.id.et_codice_iuv)
    CustomEditText et_codice_iuv;
    @NotEmpty(message = "Il campo importo è obbligatorio")
    @BindView(R.id.et_importo_pa)
    CurrencyEditText et_importo_pa;
    @NotEmpty(message = "Il campo causale è obbligatorio")
    @BindView(R.id.et_causale_pa)
    CustomEditText et_causale_pa;
    @BindView(R.id.ll_chi_paga)
    LinearLayout ll_chi_paga;
    @BindView(R.id.cl_chi_paga_pa)
    ConstraintLayout cl_chi_paga_pa;
    @BindView(R.id.bollettini_pa_layout)
    LinearLayout bollettini_pa_layout;
    @BindView(R.id.rl_chi_paga)
    RelativeLayout rl_chi_paga;
    @BindView(R.id.rl_standard_header)
    RelativeLayout rl_standard_header;
    @BindView(R.id.ti_causale_pa)
    TextInputLayout ti_causale_pa;
    @BindView(R.id.ti_cf_ente)
    TextInputLayout ti_cf_ente;
    @BindView(R.id.ti_importo_pa)
    TextInputLayout ti_importo_pa;
    @BindView(R.id.ti_codice_iuv)
    TextInputLayout ti_codice_iuv;
    @NotEmpty(message = "Il campo nome è obbligatorio")
    @BindView(R.id.et_nome)
    CustomEditText mEtNome;
    @NotEmpty(message = "Il campo cognome è obbligatorio")
    @BindView(R.id.et_cognome)
    CustomEditText mEtCognome;

    /**
     * Shows the title of the current slip type, set in configureTipologia. It is bound by
     * ButterKnife and assigned again by findViewById in onCreateView, so both lookups must find
     * the same view.
     */
    @BindView(R.id.tv_tipologia_value)
    CustomTextView mTvTipologia;
    /**
     * Scan icon. Its visibility is decided by configureTipologia and then by updateFieldsForMode
     * and updatePaFields for the current type and mode.
     */
    ImageView ivScan;
    AppCompatCheckBox cbBeneficiario;
    @BindView(R.id.bollettino_standard_layout)
    LinearLayout group_bollettino_standard;
    ImageView ivIntestatario;
    ImageView ivAddressBook;
    CustomTextView tvCancelUno;
    CustomTextView tvCancelDue;
    @NotEmpty(message = "Il campo C/C è obbligatorio", sequence = 0)
    @BindView(R.id.et_conto_corrente)
    CustomEditText mEtContoCorrente;
    /**
     * The pattern requires at least one digit from 1 to 9 in the text. An amount made only of
     * zeros, such as "0,00", fails with the validazione_importo message, while "0,50" passes.
     */
    @NotEmpty(message = "Il campo importo è obbligatorio")
    @Pattern(regex = ".*[1-9].*", messageResId = R.string.validazione_importo, sequence = 1)
    @BindView(R.id.et_importo)
    CurrencyEditText mEtImporto;
    @NotEmpty(message = "Il campo città è obbligatorio")
    @BindView(R.id.et_localita)
    CustomEditText mEtLocalita;
    @BindView(R.id.container_tipo_bollettino)
    View mContainerTipo;
    @BindView(R.id.tv_metodo_pagamento)
    CustomTextView mTvMetodoPagamento;
    /**
     * Payee name. It is shown only for type "123", filled from the address book (result 14) or a
     * product, and copied into the beneficiary contact and the DTO in requestCartAmounts.
     */
    @NotEmpty(message = "Il campo intestatario è obbligatorio", sequence = 0)
    CustomEditText etIntestatario;
    TextInputLayout tiIntestatario;
    @NotEmpty(message = "Il campo causale è obbligatorio", sequence = 0)
    EditText etCausale;
    TextInputLayout tiCausale;
    /**
     * Read-only field. Its text comes only from dateSetListener, and the value actually sent is
     * dueDate.
     */
    @NotEmpty(message = "Il campo data di scadenza è obbligatorio")
    EditText etDataScadenza;
    TextInputLayout tiDataScadenza;
    @NotEmpty(message = "Il campo riferimento è obbligatorio", sequence = 0)
    EditText etRiferimento;
    View etRiferimentoContainer;
    /**
     * Initial date for the date picker. It is set to now in setupListeners and moved to each
     * picked date.
     */
    DateTime selectedDate;
    DatePickerDialog.OnDateSetListener dateSetListener;
    Validator validator;
    TextInputLayout tiCodiceMav;
    /**
     * Used for type "247". The code must be non-empty first and then at least 17 characters long.
     */
    @Length(min = 17, messageResId = R.string.validazione_errore_bollettino_mav, sequence = 1)
    @NotEmpty(message = "Il campo codice MAV è obbligatorio", sequence = 0)
    CustomEditText etCodiceMav;
    /**
     * The payment being built and sent. It starts as an empty "BOL"/"EUR" product in
     * setupListeners and can be replaced by an argument, a scan result, a quick operation DTO, or
     * the first cart product returned by requestCartSummary.
     */
    private Product product;
    /**
     * Due date in yyyyMMdd form, written by dateSetListener. It is sent only as the MAV due date
     * for type "247", and stays empty until a date is picked.
     */
    private String dueDate = "";
    /**
     * Current slip type code. Every switch in this class branches on it. With the empty default,
     * no case matches, so only the shared code paths run.
     */
    String tipoBollettino = "";
    private List<Strumento> strumenti;
    boolean textChanged = true;
    private Strumento strumento;
    /**
     * True when the arguments carry "operazione_veloce". In that case the whole form and the
     * instrument come from the BollettinoDTO in the arguments.
     */
    private boolean operazioneVeloce = false;
    private String alias;
    /**
     * Set when no instrument matches the alias. It is forwarded to the instrument picker as
     * EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT.
     */
    private boolean operazioneVeloceFromDefault;
    private boolean fromScan = false;
    /**
     * True while the code section (code, account, payee, or the PA notice fields) is editable. It
     * is set to false after a scan or an address book pick, and back to true by the first cancel
     * link or a new type choice.
     */
    private boolean scanEnabled = true;
    /**
     * True while the standard payer fields are editable. It is cleared after an address book pick
     * (result 15) and restored by the second cancel link.
     */
    private boolean rubricaEnabled = true;
    /**
     * Editable state of the PA payer section. It is passed to updatePaSections by the cancel link,
     * handleArguments and the scan paths.
     */
    private boolean paFieldsEnabled = true;
    private String itemId = "";
    /**
     * These mirror the two checkboxes. setupListeners applies them back to the checkboxes, so a
     * rebuilt view keeps the choices.
     */
    private boolean beneficiarioChecked = false;
    private boolean esecutoreChecked = false;
    private BollettinoDTO bollettinoDto;


    /**
     * super.onCreateView provides rootView. The lookups must finish before the Validator is
     * created and before onViewCreated uses any of these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler onClickStrumento. Fields without
        // @BindView are assigned by findViewById below.
        ButterKnife.bind(this, rootView);
        etCap = rootView.findViewById(R.id.et_cap);
        etAddress = rootView.findViewById(R.id.et_address);
        etProvincia = rootView.findViewById(R.id.et_provincia);
        cbSavePerson = rootView.findViewById(R.id.cb_save_person);
        btConfirm = rootView.findViewById(R.id.bt_confirm);
        ivScan = rootView.findViewById(R.id.iv_scan);
        ivIntestatario = rootView.findViewById(R.id.iv_intestatario);
        ivAddressBook = rootView.findViewById(R.id.iv_address_book);
        tvCancelUno = rootView.findViewById(R.id.tv_cancel_uno);
        tvCancelDue = rootView.findViewById(R.id.tv_cancel_due);
        mTvTipologia = rootView.findViewById(R.id.tv_tipologia_value);
        mContainerTipo = rootView.findViewById(R.id.container_tipo_bollettino);
        etCodice = rootView.findViewById(R.id.et_codice);
        tiCodice = rootView.findViewById(R.id.ti_codice);
        etIntestatario = rootView.findViewById(R.id.et_intestatario);
        tiIntestatario = rootView.findViewById(R.id.ti_intestatario);
        etCausale = rootView.findViewById(R.id.et_causale);
        tiCausale = rootView.findViewById(R.id.ti_causale);
        etDataScadenza = rootView.findViewById(R.id.et_data_scadenza);
        tiDataScadenza = rootView.findViewById(R.id.ti_data_scadenza);
        etRiferimento = rootView.findViewById(R.id.et_riferimento);
        etRiferimentoContainer = rootView.findViewById(R.id.et_riferimento_container);
        cbBeneficiario = rootView.findViewById(R.id.cb_beneficiario);
        tiCodiceMav = rootView.findViewById(R.id.ti_codice_mav);
        etCodiceMav = rootView.findViewById(R.id.et_codice_mav);
        // The validator takes this fragment as its source of annotated fields and reports to this
        // fragment's onValidationSucceeded and onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setupListeners can change tipoBollettino and scanEnabled from the arguments.
        // configureTipologia runs after it so the layout matches the final type.
        setupListeners();
        configureTipologia(tipoBollettino, scanEnabled);
    }

    /**
     * Sets up the form state from the fragment arguments and attaches every click, text and date
     * listener. The argument branches run in order: a "dto" product, then either a scanned product
     * or a bare type, then the quick operation or alias lookup, then instrument selection.
     */
    void setupListeners()
    {
        // The checkbox listeners only copy the checked state into fields. The setChecked calls
        // right after them restore the saved values and fire the listeners once.
        cbBeneficiario.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                beneficiarioChecked = isChecked;
            }
        });
        cbSavePerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                esecutoreChecked = isChecked;
            }
        });
        cbBeneficiario.setChecked(beneficiarioChecked);
        cbSavePerson.setChecked(esecutoreChecked);
        // The province cannot be typed. It is set only through the dialog opened by its click
        // listener, through loadProvinces.
        etProvincia.setFocusable(false);
        etProvincia.setFocusableInTouchMode(false);
        mEtImporto.setDecimalInput(4, 2);
        selectedDate = DateTime.now();
        // Default empty product with category and currency set. It is used unless an argument,
        // scan or quick operation DTO replaces it further down.
        product = new Product();
        product.setCategory("BOL");
        product.setCurrency("EUR");
        etDataScadenza.setFocusable(false);
        etDataScadenza.setFocusableInTouchMode(false);
        Bundle args = getArguments();
        // Reset on every setup. Only the scan branch and the quick operation branch set it to
        // true.
        fromScan = false;
        if (args != null) {
            if (!TextUtils.isEmpty(args.getString("tipoBollettino"))) {
                tipoBollettino = args.getString("tipoBollettino");
            }
            // A Product under "dto" fills every standard and payer field and hides the type
            // selector, so the type stays fixed. The payment code is set after fillFromProduct,
            // from the document type.
            if (args.getSerializable("dto") != null) {
                product = (Product) args.getSerializable("dto");
                tipoBollettino = product.getDocType();
                fillFromProduct(product);
                product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
                mContainerTipo.setVisibility(View.GONE);
                etCodice.setText(product.getClientCode());
                mEtContoCorrente.setText(String.valueOf(product.getPayeeAccount()));
                // The product amount is cast to int and formatted without a currency symbol. The
                // same conversion is used wherever a product amount is shown in this class.
                mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), (int) product.getAmount()));
                // The payer name is split at its last space. The part before goes to nome and the
                // last word to cognome; a name without a space fills nome only. "Mario Rossi" gives
                // "Mario" and "Rossi", and submitBollettino joins them back with one space.
                String[] nome_cognome = product.getPayerName().split(" (?=[^ ]*$)", 2);
                mEtNome.setText(nome_cognome[0]);
                mEtCognome.setText(nome_cognome.length > 1 ? nome_cognome[1] : "");
                etAddress.setText(product.getPayerAddress());
                mEtLocalita.setText(product.getPayerCity());
                etCap.setText(product.getPayerCap());
                etProvincia.setText(product.getPayerProvince());
            }
            // onActivityResult (request 1100) stores its scan result under this key. A later setup
            // of the same fragment therefore applies the scanned product again and locks the
            // fields.
            if (args.getSerializable("bollettinoScan") != null) {
                //Bollettino Scan
                product = (Product) args.getSerializable("bollettinoScan");
                // A scanned product with doc type "896" and code "29" is switched to the "PA" flow
                // before tipoBollettino is read from it. This is the same rule as in
                // onActivityResult.
                if (product.getDocType().contentEquals("896") && product.getCode().contentEquals("29")) {
                    product.setDocType("PA");
                }
                tipoBollettino = product.getDocType();
                product.setDocType(tipoBollettino);
                mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), (int) product.getAmount()));
                product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
                mContainerTipo.setVisibility(View.GONE);
                fromScan = true;
                fillFromProduct(product);
                // After a scan the code section is locked. For "PA" the payer section is locked as
                // well, and the cancel links let the user undo this.
                scanEnabled = false;
                if (tipoBollettino.contentEquals("PA")) {
                    paFieldsEnabled = false;
                    updatePaFields(scanEnabled, false);
                    updatePaSections(scanEnabled, false);
                } else {
                    updateFieldsForMode(scanEnabled, false);
                }
                AdobeTracker.getInstance().track(AppPages.bulletinFilledData);
                AnalyticsTracker.track("home_paga/Paga_bollettino/inquadra_codice_QR/bollettino_compilato.app",
                        "Bollettino compilato-inserisci dati",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.si_n", "bollettino"),
                        new StringPair("DCSext.App_BP_mod_pag_bollettino", "QRCode"),
                        new StringPair("WT.si_x", "3"),
                        new StringPair("WT.cg_n", "Paga"));
            }
            else if (!TextUtils.isEmpty(args.getString("tipoBollettino"))) {
                tipoBollettino = args.getString("tipoBollettino");
                getArguments().remove("tipoBollettino");
                //dummy product
                product.setDocType(tipoBollettino);
                product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
                // Passing null makes fillFromProduct only configure the layout. For "PA" at step
                // "0" with empty payer fields, it also starts loadCustomerData.
                fillFromProduct(null);
                trackPageForTipo(tipoBollettino);
                trackTipoBollettino(tipoBollettino);
            }
        }
        strumenti = BancoPostaApplication.getInstance().getInstruments();
        if (getArguments() != null) {
            operazioneVeloce = getArguments().getBoolean("operazione_veloce",
                    false);
        }
        // Outside a quick operation, the instrument alias comes from EXTRA_ALIAS and is looked up
        // below.
        if (!operazioneVeloce) {
            alias = getArguments().getString(
                    "EXTRA_ALIAS");
        } else {
            // In a quick operation, the product, instrument and type all come from the saved
            // BollettinoDTO. fromScan is set to true and the form is filled the same way as for
            // the "dto" argument.
            bollettinoDto = (BollettinoDTO) args.getSerializable("bollettino_dto");
            product = bollettinoDto.getProduct();
            strumento = BancoPostaApplication.getInstance().findInstrument(bollettinoDto.getAlias());
            tipoBollettino = product.getDocType();
            fromScan = true;
            fillFromProduct(product);
            product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
            mContainerTipo.setVisibility(View.GONE);
            etCodice.setText(product.getClientCode());
            mEtContoCorrente.setText(String.valueOf(product.getPayeeAccount()));
            mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), (int) product.getAmount()));
            String[] nome_cognome = product.getPayerName().split(" (?=[^ ]*$)", 2);
            mEtNome.setText(nome_cognome[0]);
            mEtCognome.setText(nome_cognome.length > 1 ? nome_cognome[1] : "");
            etAddress.setText(product.getPayerAddress());
            mEtLocalita.setText(product.getPayerCity());
            etCap.setText(product.getPayerCap());
            etProvincia.setText(product.getPayerProvince());
        }
        // If no instrument is already set, it is looked up by alias. If none matches, the
        // instrument picker opens at once (request 100), and its result either sets the instrument
        // or finishes the activity.
        if (!operazioneVeloce) {
            if (strumento == null) {
                strumento = BancoPostaApplication.getInstance().findInstrument(
                        alias);
                if (strumento == null) {
                    operazioneVeloceFromDefault = true;
                    onClickStrumento();
                }
            }
        }
        if (strumento != null) {
            setStrumento(strumento);
        }
        ivScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without camera permission, the scanner is not requested. A
                // CameraPermissionFragment is shown over R.id.container instead, with title and
                // subtitle strings passed in its arguments.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Bundle bundle = new Bundle();
                    bundle.putString("permesso_negato_titolo", getString(R.string.toolbar_scansione_codice));
                    bundle.putString("permesso_negato_sottotitolo",
                            getString(R.string.bollettino_fotocameranegata_message));
                    CameraPermissionFragment fragment = new CameraPermissionFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.addOrReplaceFragmentAnimated(getActivity(), R.id.container, CameraPermissionFragment.class.toString(), fragment, true);
                } else {
                    openBarcodeScanner();
                }
            }
        });
        ivIntestatario.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request 14 opens the address book for the payee. onActivityResult fills the
                // payee name and account and locks the code section.
                Intent intent = new Intent(getActivity(), BollettinoRubricaActivity.class);
                intent.putExtra("tipo", "intestatario");
                startActivityForResult(intent, 14);

            }
        });
        ivAddressBook.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View v)
                                             {
                                                 // Request 15 opens the address book for the payer.
                                                 // onActivityResult fills the payer fields and locks
                                                 // them through updateStandardFields.
                                                 Intent intent = new Intent(getActivity(), BollettinoRubricaActivity.class);
                                                 intent.putExtra("tipo", "anagrafica");
                                                 startActivityForResult(intent, 15);
                                             }
                                         }
        );
        mContainerTipo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request 13 opens the slip type picker with EXTRA_ALIAS and activity_result true.
                // The chosen "tipologia" is applied in onActivityResult.
                Intent intent = new Intent(getActivity(), TipoBollettinoActivity.class);
                intent.putExtra("EXTRA_ALIAS", alias);
                intent.putExtra("activity_result", true);
                startActivityForResult(intent, 13);
            }
        });

        // Undoes a scan or an address book pick in the code section. For "PA" it unlocks both PA
        // sections, clears them, and replaces the product with a fresh PA product. Otherwise
        // updateFieldsForMode with reset clears the code fields and unlocks them.
        tvCancelUno.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (tipoBollettino.contentEquals("PA")) {
                            scanEnabled = true;
                            paFieldsEnabled = true;
                            updatePaFields(scanEnabled, true);
                            updatePaSections(scanEnabled, true);
                            product = new Product();
                            product.setCategory("BOL");
                            product.setCurrency("EUR");
                            product.setDocType("PA");
                            product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
                        } else {
                            scanEnabled = true;
                            updateFieldsForMode(scanEnabled, true);
                        }
                    }
                });

        // Undoes the payer lock. For "PA" this unlocks the PA payer section without clearing it.
        // For other types updateStandardFields clears and unlocks the payer fields.
        tvCancelDue.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (tipoBollettino.contentEquals("PA")) {
                            paFieldsEnabled = true;
                            updatePaSections(paFieldsEnabled, true);
                        } else {
                            rubricaEnabled = true;
                            updateStandardFields(rubricaEnabled, true);
                        }
                    }
                });

        etIntestatario.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                textChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mEtContoCorrente.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                textChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Each tap fetches the province list again for country code "IT".
        etProvincia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadProvinces("IT");
            }
        }

        );
        // dateSetListener is assigned further down in this method. A tap can only run after
        // setupListeners returns, so the builder always receives the listener.
        etDataScadenza.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        datePickerDialog = new DateUtils.DatePickerBuilder(getActivity()).withInitialDate(
                                selectedDate).withListener(
                                dateSetListener).build();
                        datePickerDialog.show();
                    }
                });
        dateSetListener= new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth)
            {
                // DatePicker months are zero-based and Joda months start at 1, hence the +1:
                // monthOfYear 0 becomes Joda month 1. The date is shown in Italian "dd MMM yyy"
                // form, while dueDate keeps the compact yyyyMMdd form for the request.
                DateTime month = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, 0);
                etDataScadenza.setText(month.toString("dd MMM yyy", Locale.ITALIAN));
                dueDate = month.toString("yyyyMMdd", Locale.ITALIAN);
                selectedDate = month;
                datePickerDialog.updateDate(selectedDate.getYear(),
                        selectedDate.minusMonths(1)
                                .getMonthOfYear(), selectedDate.getDayOfMonth());
            }
        };
        // Confirm only starts validation. Submission happens in onValidationSucceeded, once every
        // annotated field passes.
        btConfirm.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        validator.validate();
                    }
                }
        );
    }

    /**
     * Fetches the customer record for the given id, which is the logged username when called from
     * fillFromProduct. On code "0" the record is turned into a Contatto and offered to the PA
     * payer fields. Any other code shows the server message. The loading dialog is hidden on every
     * path.
     */
    private void loadCustomerData(final String custId)
    {
        GetCustomerDataRequest request = new GetCustomerDataRequest();
        request.setCustId(custId);
        PaymentApi.getCustomerData(getActivity(), request, new Callback<GetCustomerDataResponse>()
        {

            @Override
            public void onResponse(Call<GetCustomerDataResponse> call,
                                   Response<GetCustomerDataResponse> response)
            {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.hideLoading();
                        fillFromContatto(toContatto(response.body()), false);
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getMessage(), response.body().getMessage());
                    }

                } else {
                    DialogUtils.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<GetCustomerDataResponse> call, Throwable t)
            {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Copies only the name, surname, address, city, CAP, province and fiscal code from the
     * response into a new Contatto.
     */
    private Contatto toContatto(GetCustomerDataResponse customerData)
    {
        Contatto contatto = new Contatto();
        contatto.setNome(customerData.getName());
        contatto.setCognome(customerData.getSurname());
        contatto.setCap(customerData.getCap());
        contatto.setCitta(customerData.getCity());
        contatto.setIndirizzo(customerData.getAddress());
        contatto.setProvincia(customerData.getProvince());
        contatto.setCodiceFiscale(customerData.getCf());
        return contatto;
    }

    /**
     * Fills the PA payer only when both the name field and et_cf_ente are empty. The name is
     * joined as nome + " " + cognome. The PA payer section is then locked, and updatePaSections
     * shows the second cancel link when scanEnabled is still true. The clear parameter is not
     * read.
     */
    private void fillFromContatto(Contatto contatto, boolean clear)
    {
        if (nomeRagfPa.getText().toString().contentEquals("") && et_cf_ente.getText().toString().contentEquals("")) {
            nomeRagfPa.setText(contatto.getNome() + " " + contatto.getCognome());
            codiceFiscalePa.setText(contatto.getCodiceFiscale());
            paFieldsEnabled = false;
            updatePaSections(paFieldsEnabled, false);
        }
    }

    /**
     * Sends one Adobe page per slip type. A code outside the five cases sends nothing.
     */
    private void trackTipoBollettino(String code)
    {
        switch (code) {
            case "674":
                AdobeTracker.getInstance().track(AppPages.premarked674Data);
                break;
            case "896":
                AdobeTracker.getInstance().track(AppPages.premarked896Data);
                break;
            case "PA":
                AdobeTracker tracker = AdobeTracker.getInstance();
                flowState.contentEquals("0");
                tracker.track(AppPages.paBulletinData);
                break;
            case "247":
                AdobeTracker.getInstance().track(AppPages.mavBulletinData);
                break;
            case "123":
                AdobeTracker.getInstance().track(AppPages.blankBulletinData);
                break;
        }
    }

    /**
     * Sends a screen view for a manually chosen type. For "PA" the page depends on flowState: step
     * "0" is the notice page and any other value is the additional data page. "247" is labelled
     * "MAV" and "123" "bianco". An unknown code sends empty path and page strings.
     */
    private void trackPageForTipo(String code)
    {
        String path = "";
        String pageView = "";
        String tipo_bollettino = "";
        switch (code) {
            case "674":
                path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_674.app";
                pageView = "Bollettino premarcato 674-inserisci dati";
                tipo_bollettino = "674";
                break;
            case "896":
                path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_896.app";
                pageView = "Bollettino premarcato 896-inserisci dati";
                tipo_bollettino = "896";
                break;
            case "PA":
                if (flowState.contentEquals("0")) {
                    path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA.app";
                    pageView = "Bollettino PA-inserisci dati";
                    tipo_bollettino = "PA";
                } else {
                    path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA_dati_aggiuntivi.app";
                    pageView = "Bollettino PA-inserisci dati aggiuntivi";
                    tipo_bollettino = "PA";
                }
                break;
            case "247":
                path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_MAV.app";
                pageView = "Bollettino MAV-inserisci dati";
                tipo_bollettino = "MAV";
                break;
            case "123":
                path = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_bianco.app";
                pageView = "Bollettino bianco-inserisci dati";
                tipo_bollettino = "bianco";
                break;
        }
        AnalyticsTracker.track(path,
                pageView,
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "bollettino"),
                new StringPair("DCSext.App_BP_mod_pag_bollettino", "manuale"),
                new StringPair("DCSext.App_BP_tipo_bollettino", tipo_bollettino),
                new StringPair("WT.si_x", "3"), new StringPair("WT.cg_n", "Paga"));
    }

    /**
     * Used for types "674" and "896". The code must be non-empty and then at least 18 characters
     * long. The field is assigned by findViewById in onCreateView.
     */
    TextInputLayout tiCodice;
    @Length(min = 18, messageResId = R.string.validazione_errore_bollettino_codice_bollettino, sequence = 1)
    @NotEmpty(message = "Il campo codice bollettino è obbligatorio", sequence = 0)
    CustomEditText etCodice;

    @Override
    public void onResume()
    {
        super.onResume();
        setupToolbar();
        getToolbar().setTitleText(getString(R.string.paga_bollettino));
        getToolbar().setBackgroundColor(R.color.primary2);
        // The standard payer lock is reapplied on every resume, so the address book icon, the save
        // checkbox and the enabled state match rubricaEnabled. "PA" has its own payer section and
        // skips this.
        if (!tipoBollettino.contentEquals("PA")) {
            updateStandardFields(rubricaEnabled, false);
        }
    }


    public void setupToolbar()
    {
        // The right toolbar action, labelled annulla, sends a back press to the activity.
        getToolbar().setRightTextActionWithColor(R.string.annulla,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        getActivity().onBackPressed();
                    }
                }, ContextCompat.getColor(getActivity(), R.color.primary));
    }

    /**
     * Sets the code section for the current type. mode true means editable with the scan or
     * address book entry point shown, and mode false means locked with the first cancel link
     * shown. For example, "896" with mode false disables the amount, hides the scan icon and shows
     * the cancel link. "674" and "247" look the same in both modes. Code, account and payee are
     * enabled or disabled for every type, including unknown ones.
     */
    private void updateFieldsForMode(boolean mode, boolean reset)
    {
        switch (tipoBollettino) {
            case "674":
                ivScan.setVisibility(View.INVISIBLE);
                tvCancelUno.setVisibility(View.INVISIBLE);
                ivIntestatario.setVisibility(View.INVISIBLE);
                cbBeneficiario.setChecked(false);
                cbBeneficiario.setVisibility(View.GONE);
                break;
            case "896":
                if (mode) {
                    EditTextUtils.setEditTextEnabled(context, mEtImporto, true);
                    ivScan.setVisibility(View.VISIBLE);
                    tvCancelUno.setVisibility(View.INVISIBLE);
                    ivIntestatario.setVisibility(View.INVISIBLE);
                } else {
                    EditTextUtils.setEditTextEnabled(context, mEtImporto, false);
                    ivScan.setVisibility(View.INVISIBLE);
                    tvCancelUno.setVisibility(View.VISIBLE);
                    ivIntestatario.setVisibility(View.INVISIBLE);
                }
                break;
            case "PA":
                if (mode) {
                    ivScan.setVisibility(View.VISIBLE);
                    tvCancelUno.setVisibility(View.GONE);
                } else {
                    ivScan.setVisibility(View.GONE);
                    tvCancelUno.setVisibility(View.VISIBLE);
                }
                // At PA step "1" the scan icon stays hidden whatever the mode.
                if (flowState.equals("1")) {
                    ivScan.setVisibility(View.GONE);
                }
                ivIntestatario.setVisibility(View.INVISIBLE);
                cbBeneficiario.setChecked(false);
                cbBeneficiario.setVisibility(View.GONE);
                break;
            case "123":
                if (mode) {
                    ivScan.setVisibility(View.INVISIBLE);
                    tvCancelUno.setVisibility(View.INVISIBLE);
                    ivIntestatario.setVisibility(View.VISIBLE);
                    cbBeneficiario.setVisibility(View.VISIBLE);
                } else {
                    ivScan.setVisibility(View.INVISIBLE);
                    tvCancelUno.setVisibility(View.VISIBLE);
                    ivIntestatario.setVisibility(View.INVISIBLE);
                    cbBeneficiario.setChecked(false);
                    cbBeneficiario.setVisibility(View.GONE);
                }
                break;
            case "247":
                ivScan.setVisibility(View.INVISIBLE);
                tvCancelUno.setVisibility(View.INVISIBLE);
                ivIntestatario.setVisibility(View.INVISIBLE);
                cbBeneficiario.setChecked(false);
                cbBeneficiario.setVisibility(View.GONE);
                break;
        }

        // Clearing happens before the enable calls, so a reset always leaves the fields empty and
        // in the requested state.
        if (reset) {
            clearFields();
        }
        EditTextUtils.setEditTextEnabled(context, etCodice, mode);
        EditTextUtils.setEditTextEnabled(context, mEtContoCorrente, mode);
        EditTextUtils.setEditTextEnabled(context, etIntestatario, mode);

    }

    /**
     * Locks or unlocks the standard payer fields. When locked, the address book icon and the save
     * checkbox are hidden, and the checkbox is also unchecked, so requestCartAmounts will not mark
     * the payer for saving. Reset clears the fields only when unlocking. The province is made
     * clickable rather than enabled, because it is chosen through a dialog.
     */
    private void updateStandardFields(boolean mode, boolean reset)
    {
        if (mode) {
            tvCancelDue.setVisibility(View.INVISIBLE);
            ivAddressBook.setVisibility(View.VISIBLE);
            cbSavePerson.setVisibility(View.VISIBLE);
            if (reset) {
                mEtNome.setText("");
                mEtCognome.setText("");
                etAddress.setText("");
                mEtLocalita.setText("");
                etCap.setText("");
                etProvincia.setText("");
            }
        } else {
            ivAddressBook.setVisibility(View.INVISIBLE);
            tvCancelDue.setVisibility(View.VISIBLE);
            cbSavePerson.setChecked(false);
            cbSavePerson.setVisibility(View.INVISIBLE);
        }
        EditTextUtils.setEditTextEnabled(context, mEtNome, mode);
        EditTextUtils.setEditTextEnabled(context, mEtCognome, mode);
        EditTextUtils.setEditTextEnabled(context, etAddress, mode);
        EditTextUtils.setEditTextEnabled(context, mEtLocalita, mode);
        EditTextUtils.setEditTextEnabled(context, etCap, mode);
        EditTextUtils.setEditTextClickable(context, etProvincia, mode);

    }

    /**
     * Locks or unlocks the PA notice section. Reset clears all six notice fields when unlocking,
     * but only the account, notice code and agency fiscal code are toggled. At step "1" both the
     * scan icon and the cancel link are hidden whatever the mode.
     */
    private void updatePaFields(boolean mode, boolean reset)
    {
        if (mode) {
            ivScan.setVisibility(View.VISIBLE);
            tvCancelUno.setVisibility(View.INVISIBLE);
            if (reset) {
                et_cc_ente.setText("");
                et_codice_avviso.setText("");
                et_cf_ente.setText("");
                et_codice_iuv.setText("");
                et_importo_pa.setText("");
                et_causale_pa.setText("");
            }
        } else {
            tvCancelUno.setVisibility(View.VISIBLE);
            ivScan.setVisibility(View.GONE);
        }
        if (flowState.equals("1")) {
            ivScan.setVisibility(View.GONE);
            tvCancelUno.setVisibility(View.GONE);
        }
        EditTextUtils.setEditTextEnabled(context, et_cc_ente, mode);
        EditTextUtils.setEditTextEnabled(context, et_codice_avviso, mode);
        EditTextUtils.setEditTextEnabled(context, et_cf_ente, mode);
    }

    /**
     * The second cancel link appears only when the PA payer section is locked while scanEnabled is
     * still true, as when the customer data lookup filled it. For example, after a scan
     * (scanEnabled false) a locked section shows no cancel link. Reset clears the name and fiscal
     * code only in the other branch.
     */
    private void updatePaSections(boolean mode, boolean reset)
    {
        if (!mode && scanEnabled) {
            tvCancelDue.setVisibility(View.VISIBLE);
        } else {
            tvCancelDue.setVisibility(View.GONE);
            if (reset) {
                nomeRagfPa.setText("");
                codiceFiscalePa.setText("");
            }
        }
        EditTextUtils.setEditTextEnabled(context, nomeRagfPa, mode);
        EditTextUtils.setEditTextEnabled(context, codiceFiscalePa, mode);
    }

    /**
     * Request 1100. The result's "barcode" Product is handled in onActivityResult.
     */
    private void openBarcodeScanner()
    {
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra("EXTRA_ALIAS", alias);
        startActivityForResult(intent, 1100);
    }

    /**
     * configureTipologia always runs first, so the layout matches tipoBollettino before any field
     * is set. The PA branch reads the field this.product; every call in this class passes that
     * same field or null.
     */
    void fillFromProduct(Product product)
    {
        configureTipologia(tipoBollettino, scanEnabled);
        // Non-PA products fill the code, account, payee, reason and amount. PA products at step
        // "0" fill only the non-null payer and notice values.
        if (product != null && !product.getDocType().contentEquals("PA")) {
            etCodice.setText(product.getClientCode());
            mEtContoCorrente.setText(String.valueOf(product.getPayeeAccount()));
            etIntestatario.setText(product.getPayeeAccountName());
            etCausale.setText(product.getReason());
            mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getContext(), (int) product.getAmount()));
        } else if (product != null && product.getDocType().contentEquals("PA") && flowState.contentEquals("0")) {
            if (this.product.getPayerName() != null)
                nomeRagfPa.setText(this.product.getPayerName().trim());
            if (this.product.getPayerCF() != null)
                codiceFiscalePa.setText(this.product.getPayerCF());
            if (this.product.getPaNoticeCode() != null)
                et_codice_avviso.setText(this.product.getPaNoticeCode());
            if (this.product.getPayeeAccount() != null)
                et_cc_ente.setText(this.product.getPayeeAccount());
        } else {
            // Reached with a null product, or with a PA product at step "1". Only the first case
            // at step "0", with empty PA payer fields, loads the logged customer's data.
            if (tipoBollettino.contentEquals("PA") && nomeRagfPa.getText().toString().contentEquals("") && codiceFiscalePa.getText().toString().contentEquals("") && flowState.equals("0")) {
                loadCustomerData(AppPreferences.getInstance(getContext()).getLoggedUsername());
            }
        }
    }

    /**
     * Shows the sections of one slip type and sets the confirm label. It then applies
     * updateFieldsForMode with the given mode and no reset. An unknown code changes only the label
     * and the mode state.
     */
    private void configureTipologia(String code, boolean mode)
    {
        btConfirm.setText(R.string.conferma);
        switch (code) {
            case "674":
                mTvTipologia.setText(R.string.bollettino_premarcato_674_title);
                group_bollettino_standard.setVisibility(View.VISIBLE);
                bollettini_pa_layout.setVisibility(View.GONE);
                cl_chi_paga_pa.setVisibility(View.GONE);
                ll_chi_paga.setVisibility(View.VISIBLE);
                ivIntestatario.setVisibility(View.GONE);
                cbBeneficiario.setVisibility(View.GONE);
                tiCodice.setVisibility(View.VISIBLE);
                tiCodiceMav.setVisibility(View.GONE);
                tiIntestatario.setVisibility(View.GONE);
                tiCausale.setVisibility(View.GONE);
                tiDataScadenza.setVisibility(View.GONE);
                etRiferimentoContainer.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
                cbBeneficiario.setVisibility(View.GONE);
                break;
            case "247":
                mTvTipologia.setText(R.string.bollettino_mav_title);
                group_bollettino_standard.setVisibility(View.VISIBLE);
                bollettini_pa_layout.setVisibility(View.GONE);
                cl_chi_paga_pa.setVisibility(View.GONE);
                ll_chi_paga.setVisibility(View.VISIBLE);
                ivIntestatario.setVisibility(View.GONE);
                tiCodice.setVisibility(View.GONE);
                tiCodiceMav.setVisibility(View.VISIBLE);
                tiIntestatario.setVisibility(View.GONE);
                tiCausale.setVisibility(View.GONE);
                tiDataScadenza.setVisibility(View.VISIBLE);
                etRiferimentoContainer.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.GONE);
                cbBeneficiario.setVisibility(View.GONE);
                break;
            case "123":
                mTvTipologia.setText(R.string.bollettino_premarcato_bianco_title);
                group_bollettino_standard.setVisibility(View.VISIBLE);
                bollettini_pa_layout.setVisibility(View.GONE);
                cl_chi_paga_pa.setVisibility(View.GONE);
                ll_chi_paga.setVisibility(View.VISIBLE);
                ivIntestatario.setVisibility(View.VISIBLE);
                tiCodice.setVisibility(View.GONE);
                tiCodiceMav.setVisibility(View.GONE);
                tiIntestatario.setVisibility(View.VISIBLE);
                tiCausale.setVisibility(View.VISIBLE);
                tiDataScadenza.setVisibility(View.GONE);
                etRiferimentoContainer.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
                break;
            case "896":
                mTvTipologia.setText(R.string.bollettino_premarcato_896_title);
                group_bollettino_standard.setVisibility(View.VISIBLE);
                bollettini_pa_layout.setVisibility(View.GONE);
                cl_chi_paga_pa.setVisibility(View.GONE);
                ll_chi_paga.setVisibility(View.VISIBLE);
                ivIntestatario.setVisibility(View.GONE);
                tiCodice.setVisibility(View.VISIBLE);
                tiCodiceMav.setVisibility(View.GONE);
                tiIntestatario.setVisibility(View.GONE);
                tiCausale.setVisibility(View.GONE);
                tiDataScadenza.setVisibility(View.GONE);
                etRiferimentoContainer.setVisibility(View.GONE);
                ivScan.setVisibility(View.VISIBLE);
                cbBeneficiario.setVisibility(View.GONE);
                break;
            case "PA":
                mTvTipologia.setText(R.string.bollettino_pa_title);
                ivIntestatario.setVisibility(View.GONE);
                group_bollettino_standard.setVisibility(View.GONE);
                bollettini_pa_layout.setVisibility(View.VISIBLE);
                tiCodiceMav.setVisibility(View.GONE);
                rl_chi_paga.setVisibility(View.VISIBLE);
                ll_chi_paga.setVisibility(View.GONE);
                cl_chi_paga_pa.setVisibility(View.VISIBLE);
                // Step "0" shows only the notice fields, keeps the type selector, and labels
                // confirm calcola_bollettino. Step "1" shows the IUV, agency fiscal code, amount
                // and reason, hides the selector and scan icon, and adds a back arrow. Both
                // toolbar actions go to handleArguments(null).
                if (flowState.contentEquals("0")) {
                    mContainerTipo.setVisibility(View.VISIBLE);
                    ti_codice_iuv.setVisibility(View.GONE);
                    ti_cf_ente.setVisibility(View.GONE);
                    ti_importo_pa.setVisibility(View.GONE);
                    ti_causale_pa.setVisibility(View.GONE);
                    btConfirm.setText(R.string.calcola_bollettino);
                    getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            handleArguments(null);
                        }
                    });
                } else {
                    mContainerTipo.setVisibility(View.GONE);
                    ti_codice_iuv.setVisibility(View.VISIBLE);
                    ti_cf_ente.setVisibility(View.VISIBLE);
                    ti_importo_pa.setVisibility(View.VISIBLE);
                    ti_causale_pa.setVisibility(View.VISIBLE);
                    ivScan.setVisibility(View.GONE);
                    getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            handleArguments(null);
                        }
                    }, R.string.acs_toolbar_back);
                }
                break;
        }
        updateFieldsForMode(mode, false);

    }


    /**
     * Request 100. The ONBOARDINGUSECASE extra of the host activity's intent is forwarded, with 6
     * when it is absent.
     */
    @OnClick(R.id.container_paga_con)
    protected void onClickStrumento()
    {
        Intent intent = new Intent(getActivity(), StrumentoPagamentoActivity.class);
        intent.putExtra("ONBOARDINGUSECASE", getActivity().getIntent().getIntExtra("ONBOARDINGUSECASE", 6));
        intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", operazioneVeloceFromDefault);
        startActivityForResult(intent, 100);
        AnalyticsTracker.track("home_paga/Paga_bollettino.app",
                "Tap seleziona strumento pagamento",
                AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A successful result with no instrument finishes the activity.
                    strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    if (strumento != null) {
                        setStrumento(strumento);
                    } else {
                        getActivity().finish();
                    }

                    break;
                case 1100:
                    // Same "896" and "29" rewrite to "PA" as the scan argument path. The scanned
                    // product is also stored as the new arguments under "bollettinoScan", so a
                    // later setupListeners applies the scan again.
                    product = (Product) data.getSerializableExtra("barcode");
                    if (product.getDocType().contentEquals("896") && product.getCode().contentEquals("29")) {
                        product.setDocType("PA");
                    }
                    tipoBollettino = product.getDocType();
                    product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));

                    fillFromProduct(product);
                    scanEnabled = false;
                    if (tipoBollettino.contentEquals("PA")) {
                        updatePaFields(scanEnabled, false);
                        paFieldsEnabled = false;
                        updatePaSections(paFieldsEnabled, false);
                    } else {
                        updateFieldsForMode(scanEnabled, false);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bollettinoScan", product);
                    bundle.putString("tipoBollettino", tipoBollettino);
                    setArguments(bundle);
                    break;
                case 14:
                    // Fills only the payee name and account, then locks the code section so the
                    // address book values stay as picked.
                    Contatto contatto = (Contatto) data.getSerializableExtra("contatto_rubrica");
                    etIntestatario.setText(contatto.getIntestatario());
                    mEtContoCorrente.setText(contatto.getNumeroConto());
                    scanEnabled = false;
                    updateFieldsForMode(scanEnabled, false);
                    break;
                case 15:
                    contatto = (Contatto) data.getSerializableExtra("contatto_rubrica");
                    mEtNome.setText(contatto.getNome());
                    mEtCognome.setText(contatto.getCognome());
                    etAddress.setText(contatto.getIndirizzo());
                    mEtLocalita.setText(contatto.getCitta());
                    etProvincia.setText(contatto.getProvincia());
                    etCap.setText(contatto.getCap());
                    rubricaEnabled = false;
                    updateStandardFields(rubricaEnabled, false);
                    break;
                case 13:
                    // The chosen type is written back into the arguments. The code section is
                    // unlocked and cleared for the new type, and the PA notice fields are cleared
                    // as well when the type is "PA".
                    tipoBollettino = data.getStringExtra("tipologia");
                    getArguments().putString("tipoBollettino", tipoBollettino);
                    scanEnabled = true;
                    configureTipologia(tipoBollettino, scanEnabled);
                    updateFieldsForMode(scanEnabled, true);
                    if (tipoBollettino.contentEquals("PA")) {
                        updatePaFields(scanEnabled, true);
                    }
                    trackTipoBollettino(tipoBollettino);
                    trackPageForTipo(tipoBollettino);
                    break;
            }
        }
    }

    /**
     * Updates the PaymentsEngine config alias, the stored instrument, the alias and the "paga con"
     * label. Every caller passes the field itself, so this.strumento already holds the argument
     * when its alias is read.
     */
    private void setStrumento(Strumento strumento)
    {
        PaymentsEngine.getConfig().setAlias(this.strumento.getNumeroContoOrAlias());
        this.strumento = strumento;
        alias = this.strumento.getNumeroContoOrAlias();
        mTvMetodoPagamento.setText(strumento.getPagaCon());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 11, a grant opens the scanner. A refusal shows the same
            // CameraPermissionFragment as the scan icon does.
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBarcodeScanner();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("permesso_negato_titolo", getString(R.string.toolbar_scansione_codice));
                    bundle.putString("permesso_negato_sottotitolo",
                            getString(R.string.bollettino_fotocameranegata_message));
                    CameraPermissionFragment fragment = new CameraPermissionFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.addOrReplaceFragmentAnimated(getActivity(), R.id.container, CameraPermissionFragment.class.toString(), fragment, true);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Back and cancel for the PA flow. From step "1" it returns to step "0", rebuilds the layout
     * with fillFromProduct, reapplies both PA locks and reports the event as handled with true. At
     * any other step it finishes the activity and returns false.
     */
    @Override
    public boolean handleArguments(Bundle args)
    {
        if (flowState.contentEquals("1")) {
            setFlowState("0");
            fillFromProduct(product);
            updatePaFields(scanEnabled, false);
            updatePaSections(paFieldsEnabled, false);
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    /**
     * Clears the standard code section and the MAV date and reference fields; payer fields are
     * cleared in updateStandardFields.
     */
    private void clearFields()
    {
        etCodice.setText("");
        mEtContoCorrente.setText("");
        etIntestatario.setText("");
        mEtImporto.setText("");
        etDataScadenza.setText("");
        etRiferimento.setText("");
        etCausale.setText("");

    }

    private void setFlowState(String flowCode)
    {
        flowState = flowCode;
    }

    /**
     * Shown for the MP003 verify code. "Continua" accepts the response and moves on to step "1".
     * "Annulla" does nothing, so the form stays at step "0".
     */
    private void showFespError(final VerifyBollettinoResponsePA paResponse)
    {
        if (paResponse != null) {
            DialogUtils.showConfirmDialog(getActivity(),
                    getString(R.string.error_servizi_fesp_mancanti_title),
                    getString(R.string.error_servizi_fesp_mancanti_message),
                    "Continua",
                    "Annulla",
                    new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog,
                                            @NonNull DialogAction dialogAction)
                        {
                            applyPaResponse(paResponse, false);
                        }
                    }, new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog,
                                            @NonNull DialogAction dialogAction)
                        {

                        }
                    });
        }
    }

    private void applyPaResponse(VerifyBollettinoResponsePA paResponse, boolean isReverso)
    {
        // The step changes before fillFromProduct, so that call only lays out step "1": at that
        // step it neither refills the fields nor loads customer data.
        setFlowState("1");
        fillFromProduct(product);
        long amount = 0;
        // The amount comes from the response when it is non-zero, otherwise from the product. If
        // both are zero the field is left empty. Any "." in the formatted amount is removed before
        // display.
        if (paResponse.getAmount() != null && paResponse.getAmount().intValue() != 0) {
            amount = paResponse.getAmount().intValue();
        } else if (product.getAmount() != 0) {
            amount = product.getAmount();
        }
        if (amount != 0) {
            et_importo_pa.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), amount).replace(".", ""));
        } else {
            et_importo_pa.setText("");
        }
        et_codice_iuv.setText("");
        if (paResponse.getIuvcode() != null) {
            et_codice_iuv.setText(paResponse.getIuvcode());
        }
        String cfEnte = "";
        if (paResponse.getPaAgencyCF() != null) {
            cfEnte = paResponse.getPaAgencyCF();
        } else if (product.getPaAgencyCF() != null) {
            cfEnte = product.getPaAgencyCF();
        }
        et_cf_ente.setText(cfEnte);
        String causale = "";
        // The reasons are joined in list order with ", ". For example, three reasons "A", "B" and
        // "C" give "A, B, C". A single reason field is used only when there is no list.
        if (product.getReasons() != null) {
            causale = product.getReasons().get(0).getCau();
            for (int i = 1; i < product.getReasons().size(); i++) {
                causale = causale.concat(", " + product.getReasons().get(i).getCau());
            }
        } else if (product.getReason() != null) {
            causale = product.getReason();
        }
        et_causale_pa.setText(causale.trim());
        // At step "1" both PA sections are unlocked, so the user can edit what the verify step
        // returned before confirming again.
        updatePaFields(true, false);
        updatePaSections(true, false);
        paFieldsEnabled = true;
    }

    @Override
    public void onValidationSucceeded()
    {
        // Submission needs a payment instrument. Without one, a notice asks the user to select it,
        // and its OK button only closes the dialog.
        if (strumento != null) {
            submitBollettino();
        } else {
            DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.avviso),
                    getActivity().getString(R.string.seleziona_strumento),
                    getActivity().getString(R.string.ok),
                    new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog,
                                            @NonNull DialogAction dialogAction)
                        {
                        }
                    });
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors)
    {
        Context ctx = getActivity();
        AppUiUtils.showValidationErrors(errors,
                ctx);
    }

    /**
     * Copies the form into the product and sends it for verification. PA goes to
     * verifyBollettinoPA and every other type to verifyBollettino. Both paths continue to
     * requestCartSummary on success. The customer id is always the logged username.
     */
    private void submitBollettino()
    {
        DialogUtils.showLoading(getActivity());
        if (!tipoBollettino.contentEquals("PA")) {
            product.setPayeeAccount(mEtContoCorrente.getText().toString());
            product.setAmount(mEtImporto.getRaw());
            // The payer name is sent as nome and cognome joined by one space, the reverse of the
            // split done when a product fills the form.
            product.setPayerName(mEtNome.getText().toString() + " " + mEtCognome.getText().toString());
            product.setPayerAddress(etAddress.getText().toString());
            product.setPayerCity(mEtLocalita.getText().toString());
            product.setPayerCap(etCap.getText().toString());
            product.setPayerProvince(etProvincia.getText().toString());
            product.setDocType(tipoBollettino);
            product.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
        }
        switch (tipoBollettino) {
            case "896":
                product.setClientCode(etCodice.getText().toString());
                break;
            case "674":
                product.setClientCode(etCodice.getText().toString());
                break;
            case "123":
                product.setPayeeAccountName(etIntestatario.getText().toString());
                product.setReason(etCausale.getText().toString());
                break;
            case "247":
                product.setMavCode(etCodiceMav.getText().toString());
                product.setDueDate(dueDate);
                product.setMavRef(etRiferimento.getText().toString());
                break;
            // The PA request always goes out with doc type "896" and category "BOL", while
            // tipoBollettino stays "PA". checkFesp is "0" at step "0". At step "1" it is "2", and
            // the agency fiscal code, IUV, amount and reason typed by the user are added.
            case "PA":
                product.setCheckFesp("0");
                product.setPayerName(nomeRagfPa.getText().toString());
                product.setPayeeAccount(et_cc_ente.getText().toString());
                product.setPayerCF(codiceFiscalePa.getText().toString());
                product.setPaNoticeCode(et_codice_avviso.getText().toString());
                product.setDocType("896");
                product.setCategory("BOL");
                if (!flowState.contentEquals("0")) {
                    product.setCheckFesp("2");
                    product.setPaAgencyCF(et_cf_ente.getText().toString());
                    product.setIUV(et_codice_iuv.getText().toString());
                    product.setAmount(et_importo_pa.getRaw());
                    product.replaceReasons(et_causale_pa.getText().toString(), null);
                }
                break;
        }
        VerifyBollettinoRequest request = new VerifyBollettinoRequest();
        request.setCustId(AppPreferences.getInstance(getActivity()).getLoggedUsername());
        request.setBollettino(product);
        Callback callback = new Callback<VerifyBollettinoResponse>()
        {

            @Override
            public void onResponse(Call<VerifyBollettinoResponse> call,
                                   Response<VerifyBollettinoResponse> response)
            {
                if (response != null && response.body() != null) {
                    // Code "0" continues to the cart summary. "MP001" asks the user first:
                    // continua goes on to the summary, and modifica only closes the dialog so the
                    // form can be edited.
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.showLoading(getActivity());
                        requestCartSummary();
                    } else if (response.body().getCode().equals("MP001")) {
                        DialogUtils.hideLoading();
                        new MaterialDialog.Builder(getActivity()).title(R.string.attention)
                                .content(R.string.bollettino_gia_pagato)
                                .positiveText(R.string.continua)
                                .negativeText(R.string.modifica)
                                .onPositive(new MaterialDialog.SingleButtonCallback()
                                {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog,
                                                        @NonNull DialogAction dialogAction)
                                    {
                                        DialogUtils.showLoading(getActivity());
                                        requestCartSummary();
                                    }
                                })
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .show();
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getMessage(), response.body().getMessage());
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<VerifyBollettinoResponse> call, Throwable t)
            {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        };
        Callback paCallback = new Callback<VerifyBollettinoResponsePA>()
        {

            @Override
            public void onResponse(Call<VerifyBollettinoResponsePA> call,
                                   Response<VerifyBollettinoResponsePA> response)
            {
                // Loading is hidden first and shown again only on success. A missing body, a null
                // code or "99999" shows response.message(), or "Errore generico" when no message
                // is available.
                DialogUtils.hideLoading();
                if (response != null && response.body() != null && response.body().getCode() != null && !"99999".equals(response.body().getCode())) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.showLoading(getActivity());
                        // At step "0" the reasons, IUV, agency fiscal code and amount come from
                        // the response and are written into the product. At step "1" the product
                        // already carries the values the user typed.
                        if (flowState.contentEquals("0")) {
                            product.setReasons(response.body().getReasons());
                            product.setIUV(response.body().getIuvcode());
                            product.setPaAgencyCF(response.body().getPaAgencyCF());
                            product.setAmount(response.body().getAmount().intValue());
                        }
                        requestCartSummary();
                    } else if (response.body().getCode().contentEquals("FS101") || response.body().getCode().contentEquals("FS103") || response.body().getCode().contentEquals("FS104") || response.body().getCode().contentEquals("FS105") || response.body().getCode().contentEquals("FS106")) {
                        DialogUtils.hideLoading();
                        new MaterialDialog.Builder(getActivity()).title(R.string.attention)
                                .content(getString(R.string.bollettino_gia_pagato_pa, response.body().getCode()))
                                .positiveText("Ok").cancelable(false).canceledOnTouchOutside(false).show();
                    } else if (response.body().getCode().equals("MP003")) {
                        showFespError(response.body());
                    } else {
                        DialogUtils.hideLoading();
                        new MaterialDialog.Builder(getActivity()).title(R.string.attention)
                                .content(response.body().getMessage())
                                .positiveText("Ok").cancelable(false).canceledOnTouchOutside(false).show();
                    }

                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response != null && response.message() != null ? response.message() : "Errore generico", response != null && response.message() != null ? response.message() : "Errore generico");

                }
            }

            @Override
            public void onFailure(Call<VerifyBollettinoResponsePA> call, Throwable t)
            {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        };
        if (tipoBollettino.contentEquals("PA")) {
            PaymentApi.verifyBollettinoPA(getActivity(), request, paCallback);
        } else {
            PaymentApi.verifyBollettino(getActivity(), request, callback);
        }
    }

    /**
     * Prices the single cart item with the chosen cart instrument. On code "0" it builds the payer
     * and payee contacts, the DTO and the arguments, stores an OperazioneVeloce on the host
     * activity, and replaces this fragment with VerificaBollettinoFragment. The host activity must
     * be a DispositiveActivity for the cast to succeed.
     */
    private void requestCartAmounts(final CartPayment payment, List<Item> items)
    {
        GetCartPaymentAmountsRequest request = new GetCartPaymentAmountsRequest();
        request.setCustId(AppPreferences.getInstance(getActivity()).getLoggedUsername());
        request.setCartPaymentInstrument(payment);
        request.setItems(items);
        PaymentApi.getCartPaymentAmounts(getActivity(), request, new Callback<GetCartPaymentAmountsResponse>()
        {
            @Override
            public void onResponse(Call<GetCartPaymentAmountsResponse> call, Response<GetCartPaymentAmountsResponse> response)
            {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.hideLoading();

                        Bundle args = new Bundle();
                        BollettinoDTO dto = new BollettinoDTO();
                        Contatto esecutore = new Contatto();
                        Contatto beneficiario = new Contatto();
                        dto.setSalvaEsecutore(false);
                        dto.setSalvaBeneficiario(false);

                        // The product amount is taken from the response. Commission and total are
                        // passed both in the arguments and in the DTO.
                        product.setAmount(response.body().getAmount());
                        args.putInt("mCommissione", response.body().getCommission());
                        args.putInt("totale", response.body().getTotalAmount());
                        esecutore.setNome(mEtNome.getText().toString());
                        esecutore.setCognome(mEtCognome.getText().toString());
                        esecutore.setIndirizzo(etAddress.getText().toString());
                        esecutore.setCitta(mEtLocalita.getText().toString());
                        esecutore.setCap(etCap.getText().toString());
                        esecutore.setProvincia(etProvincia.getText().toString());
                        args.putSerializable("ESECUTORE", esecutore);
                        beneficiario.setIntestatario(etIntestatario.getText().toString());
                        beneficiario.setNumeroConto(mEtContoCorrente.getText().toString());
                        args.putSerializable("BENEFICIARIO", beneficiario);
                        // The save flags are read from the checkboxes at this point. A locked
                        // payer has had its checkbox unchecked by updateStandardFields.
                        if (cbSavePerson.isChecked()) {
                            dto.setSalvaEsecutore(true);
                        }
                        if (cbBeneficiario.isChecked()) {
                            dto.setSalvaBeneficiario(true);
                        }

                        if (!tipoBollettino.contentEquals("PA")) {
                            product.setDocType(tipoBollettino);
                            product.setReason(etCausale.getText().toString());
                        }
                        onSaveInstanceState(new Bundle());
                        args.putString("EXTRA_ALIAS", alias);
                        args.putSerializable("dto", product);
                        VerificaBollettinoFragment fragment = new VerificaBollettinoFragment();
                        dto.setCartPayment(payment);
                        dto.setProduct(product);
                        dto.setCommissione(response.body().getCommission());
                        dto.setTotalAmount(response.body().getTotalAmount());
                        dto.setIntestatario(etIntestatario.getText().toString());
                        // strumento is non-null here, because submission starts only from
                        // onValidationSucceeded when an instrument is set.
                        dto.setAlias(strumento.getNumeroContoOrAlias());
                        dto.setEsecutore(esecutore);
                        dto.setBeneficiario(beneficiario);
                        OperazioneVeloce o = new OperazioneVeloce(OperazioneVeloce.TYPE.BOLLETTINO,
                                OperazioneVeloce.TYPE.BOLLETTINO.name(), alias, dto, 1);
                        ((DispositiveActivity) getActivity()).setOperazioneVeloce(o);
                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(getActivity(),
                                R.id.container,
                                VerificaBollettinoFragment.class.getName(),
                                fragment, false, true);
                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getMessage(), response.body().getMessage());
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<GetCartPaymentAmountsResponse> call, Throwable t)
            {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }

    /**
     * Asks for the cart summary of the current product as a single-item cart. Its id is the
     * current time in milliseconds, used for the item, the product and itemId. It then looks for a
     * returned payment instrument that matches the selected one and offers a "pia" security
     * instrument.
     */
    private void requestCartSummary()
    {
        String product_id = String.valueOf(System.currentTimeMillis());
        itemId = product_id;
        product.setId(product_id);
        List<Item> items = new ArrayList<>();
        Item item = new Item();
        item.setId(product_id);
        item.setProduct(product);
        items.add(item);
        GetCartPaymentSummaryRequest request = new GetCartPaymentSummaryRequest();
        request.setCustId(AppPreferences.getInstance(getActivity()).getLoggedUsername());
        request.setItems(items);
        PaymentApi.getCartPaymentSummary(getActivity(), request, new Callback<GetCartPaymentSummaryResponse>()
        {
            @Override
            public void onResponse(Call<GetCartPaymentSummaryResponse> call,
                                   Response<GetCartPaymentSummaryResponse> response)
            {
                if (response != null && response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        DialogUtils.showLoading(getActivity());

                        String errorMessage = getString(R.string.no_strumenti_pagamento);
                        if (response.body().getCartProducts() != null && response.body().getCartProducts().size() > 0) {
                            // For non-PA types the product is replaced by the first cart product,
                            // with its id. For PA the local product is kept and only the payee
                            // account name is copied.
                            if (!tipoBollettino.contentEquals("PA")) {
                                product = response.body().getCartProducts().get(0).getProduct();
                                product.setId(String.valueOf(response.body().getCartProducts().get(0).getId()));
                            } else {
                                product.setPayeeAccountName(response.body().getCartProducts().get(0).getProduct().getPayeeAccountName());
                            }
                        }
                        if (response.body().getCartPaymentInstruments() != null && response.body().getCartPaymentInstruments().size() > 0) {
                            boolean instrumentsExist = false;
                            for (CartPayment payment : response.body().getCartPaymentInstruments
                                    ()) {
                                // A cart instrument matches when its ppyAlias, or its account
                                // number as text, is a substring of the selected instrument's
                                // number or alias. For example, ppyAlias "123" matches an alias
                                // "ABC123XYZ". Only the first match offering a security instrument
                                // whose lowercase name contains "pia" is priced.
                                if ((payment.getPpyAlias() != null && strumento.getNumeroContoOrAlias
                                        ().contains(payment.getPpyAlias())) || (payment.getAccountNumber() != null && strumento.getNumeroContoOrAlias().contains(String.valueOf(payment
                                        .getAccountNumber())))) {
                                    for (String instrument : payment.getSecurityInstruments()) {
                                        if (instrument.toLowerCase().contains("pia")) {
                                            instrumentsExist = true;
                                            requestCartAmounts(payment, items);
                                            break;
                                        }
                                    }
                                    // a matching instrument without "pia" security keeps the search going
                                    if (instrumentsExist) {
                                        break;
                                    }
                                }
                            }
                            // With no usable instrument, or no instruments at all, the error
                            // dialog's OK button finishes the activity.
                            if (!instrumentsExist) {
                                DialogUtils.showActionDialog(getActivity(), getString(R.string.attention),
                                        errorMessage, getString(R.string.ok), new MaterialDialog.SingleButtonCallback()
                                        {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                                            {
                                                getActivity().finish();
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso),
                                    errorMessage, getString(R.string.ok), new MaterialDialog.SingleButtonCallback()
                                    {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                                        {
                                            getActivity().finish();
                                        }
                                    });
                        }

                    } else {
                        DialogUtils.hideLoading();
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getMessage(), response.body().getMessage());
                    }
                } else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(getActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<GetCartPaymentSummaryResponse> call, Throwable t)
            {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }

    /**
     * Fetches the provinces of the given country and shows them in a single-choice dialog that
     * preselects luogoIndex. A failure shows the connection error, and a rejection shows the
     * command result details from the response header.
     */
    private void loadProvinces(final String codiceNazione)
    {
        DialogUtils.showLoading(getActivity());
        ProvinceRequest request = new ProvinceRequest();
        ProvinceBodyRequest requestBody = new ProvinceBodyRequest();
        requestBody.setCodiceNazione(codiceNazione);
        request.setBody(requestBody);
        ScaResponseCallback<ProvinceResponse> callback = new ScaResponseCallback<ProvinceResponse>()
        {

            @Override
            public void onFailure(Call<ProvinceResponse> call, Throwable t)
            {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
            }

            @Override
            public void onRejected(Response<ProvinceResponse> response)
            {
                DialogUtils.hideLoading();
                ProvinceResponse provinceResponse = response.body();
                DialogUtils.showMessage(getActivity(), getString(R.string.attention), provinceResponse.getHeaderResponse().getCommandResultDetails(), provinceResponse.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onSuccess(Response<ProvinceResponse> response)
            {
                DialogUtils.hideLoading();
                luoghi = response.body().getBody().getProvince();
                luoghiDescriptions = new ArrayList<>();
                for (Luogo luogo : luoghi) {
                    luoghiDescriptions.add(luogo.getDescription());
                }
                // The dialog lists the descriptions, but the field receives the chosen province's
                // name. The chosen index and Luogo are stored for the next opening.
                AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context, "DialogProvince", luogoIndex, luoghiDescriptions, new SingleChoiceDialogFragment.ResultListener()
                {
                    @Override
                    public void onResult(int result)
                    {
                        luogoIndex = result;
                        etProvincia.setText(luoghi.get(result).getName());
                        selectedLuogo = luoghi.get(result);
                    }
                });
            }
        };
        ServiceRequests.fetchProvince(getActivity(), request, callback);
    }

    @Override
    protected int getLayoutResId()
    {
        // Layout used for this form; its view ids must include every id bound or looked up in
        // onCreateView.
        return R.layout.fragment_compila_bollettino;
    }

}
