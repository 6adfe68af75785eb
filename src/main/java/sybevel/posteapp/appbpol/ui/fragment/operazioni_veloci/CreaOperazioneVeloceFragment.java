/*
 * Shows the details of the quick operation held statically by DispositiveActivity, lets the user
 * give it a name, and saves it through QuickOperationManager. onCreateView binds the views and
 * creates the Saripaar validator. onViewCreated then calls populateForm, which picks the paying
 * instrument, reveals one of six detail sections according to the useCase argument and fills that
 * section from the operation's DTO. Tapping confirm runs the validator. On success the name is
 * compared with the operation's type title and with the saved list before the operation is added,
 * the activity result is set and the screen is left. The fields operazione, strumento, alias and
 * useCase are set while the form is filled and read again on save.
 */
package sybevel.posteapp.appbpol.ui.fragment.operazioni_veloci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.text.SimpleDateFormat;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BonificoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.GirofondoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.PostagiroDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaPostepayDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimBodyRequest;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class CreaOperazioneVeloceFragment extends BaseFragment implements Validator.ValidationListener {
    private static final String CLASS_TAG = CreaOperazioneVeloceFragment.class.getName();
    /**
     * Only fillBonificoFields writes these, except alias, which populateForm reads from the
     * EXTRA_ALIAS argument and which then drives every instrument lookup.
     */
    protected String paeseResidenza, indirizzo, localita, rifBeneficiario, beneficiarioEffettivo, rifBeneficiarioEffettivo, causale, alias;
    /**
     * Copied from BonificoDTO.getImporto and handed to MoneyFormatter.formatEuro as an int.
     */
    protected int importo;
    @BindView(R.id.ben_effee_rif)
    protected EditText mBen_effee_rif;
    @BindView(R.id.bene_effet)
    protected EditText mBene_effet;
    @BindView(R.id.indirizzo_beneficiario)
    protected EditText mIndirizzo_beneficiario;
    @BindView(R.id.localita)
    protected EditText mLocalita;
    @BindView(R.id.paese_res)
    protected EditText mPaese_res;
    @BindView(R.id.rif_bene)
    protected EditText mRif_bene;
    @BindView(R.id.text_iban)
    protected TextView mTextIban;
    @BindView(R.id.textLabel)
    CustomEditText mTipoOperazione;
    private GiroFondoBodyRequest giroFondoRequest;
    /**
     * This is the only Saripaar annotation declared in this class, so an empty name is the rule
     * the validator checks here.
     */
    @BindView(R.id.nomeCustom)
    @NotEmpty(messageResId = R.string.validation_nome_operazione_veloce)
    CustomEditText mNomeCustom;
    @BindView(R.id.esecutore)
    CustomEditText mEsecutore;
    @BindView(R.id.codice)
    CustomEditText mEtCodice;
    @BindView(R.id.etCodiceMav)
    CustomEditText mEtCodiceMav;
    @BindView(R.id.scadenza)
    CustomEditText mEtScadenza;
    @BindView(R.id.riferimento)
    CustomEditText mEtRiferimento;
    @BindView(R.id.etContoCorrente)
    CustomEditText mEtContoCorrente;
    @BindView(R.id.etImporto)
    CustomEditText mEtImporto;
    @BindView(R.id.etIntestatario)
    CustomEditText mEtIntestatario;
    @BindView(R.id.llBonifico)
    LinearLayout mLlBonifico;
    @BindView(R.id.llGirofondo)
    LinearLayout mLlGirofondo;
    @BindView(R.id.llRicaricaPos)
    LinearLayout mLlRicaricaPos;
    @BindView(R.id.llRicaricaTel)
    LinearLayout mLlRicaricaTel;
    @BindView(R.id.llbollettino)
    LinearLayout mLlbollettino;
    @BindView(R.id.pagaConRicaricaPos)
    LinearLayout mPagaConRicaricaPos;
    @BindView(R.id.pagaConRicaricaTel)
    LinearLayout mPagaConRicaricaTel;
    /**
     * Each DTO or request field is assigned only by the fill method of its own section, so the
     * ones for sections that are not shown stay null.
     */
    private RicaricaPostepayDTO ricaricaPostepayDTO;
    private GirofondoDTO girofondoDTO;
    RicaricaTelefonicaDTO ricaricaTelefonicaDTO;
    protected BonificoDTO bonificoDTO;
    private RicaricaPostePayBodyRequest ricaricaPostePayRequest;
    @BindView(R.id.etIntestatarioRicPos)
    CustomEditText mEtIntestatarioRicPos;
    @BindView(R.id.etCausalePP)
    CustomEditText mEtCausalePP;
    @BindView(R.id.etNumeroCartaRicPos)
    CustomEditText mEtNumeroCartaRicPos;
    @BindView(R.id.etImportoRicPos)
    CustomEditText mEtImportoRicPos;
    @BindView(R.id.etCommissioneRicPos)
    CustomEditText mEtCommissioneRicPos;
    @BindView(R.id.etPagaConRicPos)
    CustomEditText mEtPagaConRicPos;
    @BindView(R.id.etNumeroTelefonoRicTel)
    CustomEditText mEtNumeroTelefonoRicTel;
    @BindView(R.id.etImportoRicTel)
    CustomEditText mEtImportoRicTel;
    @BindView(R.id.etPagaConRicTel)
    CustomEditText mEtPagaConRicTel;
    @BindView(R.id.etOperatoreRicTel)
    CustomEditText mEtOperatoreRicTel;
    @BindView(R.id.etPagaConBoll)
    CustomEditText mEtPagaConBoll;
    @BindView(R.id.etCausale)
    CustomEditText mEtCausale;
    @BindView(R.id.tiCausale)
    TextInputLayout mTiCausale;
    @BindView(R.id.tiRiferimento)
    TextInputLayout mTiRiferimento;
    @BindView(R.id.tiCodiceMav)
    TextInputLayout mTiCodiceMav;
    @BindView(R.id.ti_Codice)
    TextInputLayout mTiCodice;
    @BindView(R.id.ti_scadenza)
    TextInputLayout mTiScadenza;
    @BindView(R.id.pagaConGirofondo)
    LinearLayout mPagaConGirofondo;
    @BindView(R.id.etPagaConGiroFondo)
    CustomEditText mEtPagaConGiroFondo;
    @BindView(R.id.etTrasferisciSuGiroFondo)
    CustomEditText mEtTrasferisciSuGiroFondo;
    @BindView(R.id.etImportoGiroFondo)
    CustomEditText mEtImportoGiroFondo;
    @BindView(R.id.etCommissioneGiroFondo)
    CustomEditText mEtCommissioneGiroFondo;
    @BindView(R.id.llPostagiro)
    LinearLayout mLlPostagiro;
    @BindView(R.id.pagaConPostagiro)
    LinearLayout mPagaConPostagiro;
    @BindView(R.id.etPagaConPostaGiro)
    EditText mEtPagaConPostaGiro;
    @BindView(R.id.etIntestatarioPostaGiro)
    EditText mEtIntestatarioPostaGiro;
    @BindView(R.id.etImportoPostaGiro)
    EditText mEtImportoPostaGiro;
    @BindView(R.id.etCommissionePostaGiro)
    EditText mEtCommissionePostaGiro;
    @BindView(R.id.et_causalePostaGiro)
    EditText mEtCausalePostaGiro;
    @BindView(R.id.etContoCorrentePostaGiro)
    EditText mEtContoCorrentePostaGiro;
    @BindView(R.id.button_confirm)
    protected CustomDrawMeButton mButtonConfirm;
    @BindView(R.id.edit_bonifico_to)
    protected EditText mEditBonificoTo;
    @BindView(R.id.edit_bonifico_amount)
    protected EditText mEditBonificoAmount;
    @BindView(R.id.edit_cause)
    protected EditText mEditCausal;
    @BindView(R.id.edit_paga_con)
    protected EditText mEditPagaCon;
    @BindView(R.id.paga_con_bonifico)
    LinearLayout mPagaConBonifico;
    /**
     * Companion views of the optional transfer rows. fillBonificoFields hides or shows each one
     * together with its EditText.
     */
    @BindView(R.id.ven_ind)
    protected View mvIndirizzo_beneficiario;
    @BindView(R.id.ven_local)
    protected View mvLocalita;
    @BindView(R.id.ven_ref)
    protected View mvRif_bene;
    @BindView(R.id.ven_bene)
    protected View mvBene_effet;
    @BindView(R.id.ven_effec)
    protected View mvBen_effee_rif;

    /**
     * Created in onCreateView with this fragment as both the annotated target and the listener
     * that receives the outcome of validate().
     */
    Validator validator;
    /**
     * The paying instrument. populateForm resolves it, fillBonificoFields resolves it again, and
     * its getPagaCon text fills the "pay with" fields.
     */
    private Strumento strumento;
    /**
     * The operation being named and saved. The fill methods cast its getOperazione() to their own
     * DTO type, so the shown section must match the operation's actual class.
     */
    private OperazioneVeloce operazione;
    private Bundle arguments;
    /**
     * Stays 0 when there are no arguments and becomes -1 when the key is absent. Only the values 1
     * to 6 reveal a detail section, so any other value leaves every section in its layout state.
     */
    private int useCase = 0;
    private PostagiroDTO postagiroDTO;

    public CreaOperazioneVeloceFragment() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resolves every @BindView field against rootView. No bound view may be used before this
        // line, which is why it follows the super call.
        ButterKnife.bind(this, rootView);

        // Created after binding so that the annotated mNomeCustom field is a live view by the time
        // confirmButton calls validate().
        validator = new Validator(this);
        validator.setValidationListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view hierarchy exists and the bindings from onCreateView are in
        // place.
        populateForm();
    }

    protected void populateForm() {
        arguments = getArguments();
        if (arguments != null) {
            // Check if we are in onboarding use case
            this.useCase = arguments.getInt("ONBOARDINGUSECASE", -1);
            // The value 233 is mapped to 1, so it opens the same first section as an explicit 1.
            if (useCase == 233) {
                this.useCase = 1;
            }

            // The operation is read from DispositiveActivity's static accessor, not from the
            // bundle. The alias argument is read only when that accessor returns an operation.
            operazione = DispositiveActivity.getOperazioneVeloce();
            if (operazione != null) {
                // getOperationTitle is called with true here and again in onValidationSucceeded,
                // so the label and the name check use the same title text.
                mTipoOperazione.setText(
                        QuickOperationManager.
                                getOperationTitle(getActivity(), operazione.getTipo(), true).toUpperCase()
                );
                alias = arguments.getString("EXTRA_ALIAS");
            }
        }

        // The instrument comes from the first source that is available: a non-empty alias
        // argument, then the operation's own instrument alias, then the first instrument the
        // application holds.
        if (!TextUtils.isEmpty(alias))
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        else if (operazione != null)
            strumento = BancoPostaApplication.getInstance().findInstrument(operazione.getAliasStrumento());
        else {
            // Reached only when there are no arguments or no operation, so the form falls back to
            // the first entry of getInstruments().
            strumento = BancoPostaApplication.getInstance().getInstruments().get(0);
        }

        // Set before the switch. The bonifico branch sets this same field again after repeating
        // the same lookup.
        mEditPagaCon.setText(strumento.getPagaCon());

        // Each case makes one section visible and fills it. The layout controls whether the other
        // sections are visible.
        switch (useCase) {
            case 1:
                mLlRicaricaPos.setVisibility(View.VISIBLE);
                fillRicaricaPostepayFields();
                break;
            case 2:
                mLlRicaricaTel.setVisibility(View.VISIBLE);
                fillRicaricaTelFields();
                break;
            case 3:
                mLlPostagiro.setVisibility(View.VISIBLE);
                fillPostagiroFields();
                break;
            case 4:
                mLlBonifico.setVisibility(View.VISIBLE);
                fillBonificoFields();
                break;
            case 5:
                mLlGirofondo.setVisibility(View.VISIBLE);
                fillGirofondoFields();
                break;
            case 6:
                mLlbollettino.setVisibility(View.VISIBLE);
                fillBollettinoFields();
                break;
        }
        mNomeCustom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Padding is applied only when focus is gained and is never reset on focus loss.
                // For example, a label 200 px wide plus an 8 px margin gives a left padding of 208
                // px.
                if (hasFocus) {
                    //qui deve calcolare l'offset e applicarlo
                    int padding = (int) (mTipoOperazione.getMeasuredWidth() + getResources().getDimension(R.dimen.xsmall_margin));

                    mNomeCustom.setPadding(padding, mNomeCustom.getPaddingTop(),
                            mNomeCustom.getPaddingRight(), mNomeCustom.getPaddingBottom());

                }
            }
        });

        // Both trackers fire on every call to populateForm, which means each time the view is
        // created.
        AdobeTracker.getInstance().track(AppPages.quickOpCreate);
        AnalyticsTracker.track("Crea_operazione_veloce.app", "Crea operazione veloce", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Operazioni veloci"));

    }

    /**
     * Requires operazione to be non-null and to hold a BollettinoDTO; any other type fails the
     * cast.
     */
    private void fillBollettinoFields() {
        BollettinoDTO bollettinoDTO = ((BollettinoDTO) operazione.getOperazione());
        Product product = bollettinoDTO.getProduct();

        // Looks up the instrument by alias directly instead of reusing strumento, so the
        // populateForm fallback chain does not apply to this field.
        mEtPagaConBoll.setText(BancoPostaApplication.getInstance().findInstrument(alias)
                .getPagaCon());
        mEtContoCorrente.setText(String.valueOf(product.getPayeeAccount()));
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), (int) product.getAmount()));
        // Builds two lines: the payer name, then "address - postcode city (province)", joined with
        // the separators shown.
        mEsecutore.setText(
                product.getPayerName() + "\n" +
                        product.getPayerAddress() + " - " +
                        product.getPayerCap() + " " +
                        product.getPayerCity() + " (" +
                        product.getPayerProvince() + ")"
        );

        mEtIntestatario.setText(product.getPayeeAccountName());
        // A switch on a String throws NullPointerException when getDocType returns null. Codes not
        // listed leave all four optional layouts as the layout defines them.
        switch (product.getDocType()) {
            // The "896" and "674" cases do the same thing: they hide the second code layout and
            // show the client code.
            case "896":
                mTiCodiceMav.setVisibility(View.GONE);
                mTiCodice.setVisibility(View.VISIBLE);
                mEtCodice.setText(product.getClientCode());
                break;
            case "674":
                mTiCodiceMav.setVisibility(View.GONE);
                mTiCodice.setVisibility(View.VISIBLE);
                mEtCodice.setText(product.getClientCode());
                break;
            // Shows the reason and hides the MAV code. mTiCodice is left untouched in this case.
            case "123":
                mTiCausale.setVisibility(View.VISIBLE);
                mTiCodiceMav.setVisibility(View.GONE);
                mEtCausale.setText(product.getReason());
                break;
            case "247": // MAV
                mTiCodiceMav.setVisibility(View.VISIBLE);
                mEtCodiceMav.setText(product.getMavCode());
                mTiCodice.setVisibility(View.GONE);
                mTiScadenza.setVisibility(View.VISIBLE);
                // The due date arrives as yyyyMMdd and is shown as dd/MM/yyyy through
                // AppUtils.reformatDate.
                mEtScadenza.setText(AppUtils.reformatDate(product.getDueDate(), new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("dd/MM/yyyy")));
                mTiRiferimento.setVisibility(View.VISIBLE);
                mEtRiferimento.setText(product.getMavRef());
                break;
        }

    }

    /**
     * Requires operazione to hold a GirofondoDTO. The request it carries supplies the beneficiary
     * numbers and the amount.
     */
    private void fillGirofondoFields() {
        girofondoDTO = (GirofondoDTO) operazione.getOperazione();
        giroFondoRequest = girofondoDTO.getGiroFondoBodyRequest();

        mEtPagaConGiroFondo.setText(strumento.getPagaCon());
        // The beneficiary key is the account number when it is non-null and the booklet number
        // otherwise. The type of the instrument found under that key chooses the label format.
        switch (BancoPostaApplication.getInstance().findInstrument(giroFondoRequest.getNumeroContoBeneficiario() != null ?
                giroFondoRequest.getNumeroContoBeneficiario()
                : giroFondoRequest.getNumeroLibrettoBeneficiario())
                .getTipo()) {
            case 0: // conto
                mEtTrasferisciSuGiroFondo.setText(getString(R.string.conto_formatter, giroFondoRequest.getNumeroContoBeneficiario()));
                break;
            // The booklet case makes a second lookup by booklet number to decide between the smart
            // and plain formatters. Types other than 0 and 2 leave the destination text unset.
            case 2: // libretto
                if (BancoPostaApplication.getInstance().findInstrument(giroFondoRequest.getNumeroLibrettoBeneficiario()).isLibrettoSmart()) {
                    mEtTrasferisciSuGiroFondo.setText(getString(R.string.libretto_smart_formatter, giroFondoRequest.getNumeroLibrettoBeneficiario()));
                } else {
                    mEtTrasferisciSuGiroFondo.setText(getString(R.string.libretto_formatter, giroFondoRequest.getNumeroLibrettoBeneficiario()));
                }
                break;
        }

        // Reads the same request already held in giroFondoRequest.
        mEtImportoGiroFondo.setText(MoneyFormatter.formatEuro(getActivity(), girofondoDTO.getGiroFondoBodyRequest().getImporto()));
    }

    /**
     * Requires operazione to hold a PostagiroDTO. The holder name and the reason come from its
     * nested request, while the account and amount come from the DTO itself.
     */
    private void fillPostagiroFields() {
        postagiroDTO = (PostagiroDTO) operazione.getOperazione();

        mEtPagaConPostaGiro.setText(strumento.getPagaCon());
        mEtContoCorrentePostaGiro.setText(String.valueOf(postagiroDTO.getContoCorrente()));
        mEtImportoPostaGiro.setText(MoneyFormatter.formatEuro(getActivity(), postagiroDTO.getImporto()));
        mEtIntestatarioPostaGiro.setText(postagiroDTO.getPostaGiroBodyRequest().getIntestazioneContoBeneficiario());
        mEtCausalePostaGiro.setText(postagiroDTO.getPostaGiroBodyRequest().getCausale());
    }

    /**
     * Requires operazione to hold a RicaricaTelefonicaDTO. The phone number and operator come from
     * the nested SIM request, and the amount comes from the DTO.
     */
    private void fillRicaricaTelFields() {
        ricaricaTelefonicaDTO = (RicaricaTelefonicaDTO) operazione.getOperazione();
        RicaricaSimBodyRequest ricaricaSimBodyRequest = ricaricaTelefonicaDTO.getRicaricaSimBodyRequest();

        mEtPagaConRicTel.setText(strumento.getPagaCon());
        mEtNumeroTelefonoRicTel.setText(ricaricaSimBodyRequest.getTelefono());
        mEtOperatoreRicTel.setText(ricaricaSimBodyRequest.getOperatore());
        mEtImportoRicTel.setText(MoneyFormatter.formatEuro(getActivity(), ricaricaTelefonicaDTO.getImporto()));
    }

    /**
     * Requires operazione to hold a RicaricaPostepayDTO. The card number comes from the DTO, while
     * the holder and amount come from its request.
     */
    private void fillRicaricaPostepayFields() {
        ricaricaPostepayDTO = (RicaricaPostepayDTO) operazione.getOperazione();
        ricaricaPostePayRequest = ricaricaPostepayDTO.getRicaricaPostePayBodyRequest();

        mEtPagaConRicPos.setText(strumento.getPagaCon());
        mEtNumeroCartaRicPos.setText(ricaricaPostepayDTO.getPanBeneficiario());
        // getImporto returns an object and is converted with intValue() before formatting.
        mEtImportoRicPos.setText(MoneyFormatter.formatEuro(getActivity(), ricaricaPostePayRequest.getImporto().intValue()));
        mEtIntestatarioRicPos.setText(ricaricaPostePayRequest.getIntestatario());
        // An empty or null reason hides the reason field instead of showing blank text.
        if (!TextUtils.isEmpty(ricaricaPostepayDTO.getCausale()))
            mEtCausalePP.setText(ricaricaPostepayDTO.getCausale());
        else
            mEtCausalePP.setVisibility(View.GONE);
    }

    /**
     * Copies the transfer values into the protected fields, then shows each optional row only when
     * its value is non-null and non-empty.
     */
    private void fillBonificoFields() {
        bonificoDTO = ((BonificoDTO) operazione.getOperazione());
        importo = bonificoDTO.getImporto();
        indirizzo = bonificoDTO.getIndirizzo();
        paeseResidenza = bonificoDTO.getPaeseResidenza();
        localita = bonificoDTO.getLocalita();
        // rifBeneficiario and rifBeneficiarioEffettivo are both read from
        // getRifBeneficiarioEffettivo(), so the two rows always show the same value.
        rifBeneficiario = bonificoDTO.getRifBeneficiarioEffettivo();
        beneficiarioEffettivo = bonificoDTO.getBeneficiarioEffettivo();
        rifBeneficiarioEffettivo = bonificoDTO.getRifBeneficiarioEffettivo();
        causale = bonificoDTO.getCausale();

        // If any step inside this block throws, the remaining visibility updates are skipped.
        // Execution then continues with the IBAN, the beneficiary and the reason below.
        try {
            mEditBonificoAmount.setText(MoneyFormatter.formatEuro(getActivity(), importo));
            // Only null or "" counts as empty here, so a value made only of spaces still shows its
            // row.
            if (paeseResidenza == null || paeseResidenza.toString().contentEquals("")) {
                mPaese_res.setVisibility(View.GONE);
            } else {
                mPaese_res.setVisibility(View.VISIBLE);
                mPaese_res.setText(paeseResidenza);
            }
            // From here on, each row hides or shows its companion mv view together with its
            // EditText, so no empty row is left behind.
            if (indirizzo == null || indirizzo.toString().contentEquals("")) {
                mvIndirizzo_beneficiario.setVisibility(View.GONE);
                mIndirizzo_beneficiario.setVisibility(View.GONE);
            } else {
                mvIndirizzo_beneficiario.setVisibility(View.VISIBLE);
                mIndirizzo_beneficiario.setVisibility(View.VISIBLE);
                mIndirizzo_beneficiario.setText(indirizzo);
            }
            if (localita == null || localita.toString().contentEquals("")) {
                mvLocalita.setVisibility(View.GONE);
                mLocalita.setVisibility(View.GONE);
            } else {
                mvLocalita.setVisibility(View.VISIBLE);
                mLocalita.setVisibility(View.VISIBLE);
                mLocalita.setText(localita);
            }
            if (rifBeneficiario == null || rifBeneficiario.toString().contentEquals("")) {
                mvRif_bene.setVisibility(View.GONE);
                mRif_bene.setVisibility(View.GONE);
            } else {
                mvRif_bene.setVisibility(View.VISIBLE);
                mRif_bene.setVisibility(View.VISIBLE);
                mRif_bene.setText(rifBeneficiario);
            }
            if (beneficiarioEffettivo == null || beneficiarioEffettivo.toString().contentEquals("")) {
                mvBene_effet.setVisibility(View.GONE);
                mBene_effet.setVisibility(View.GONE);
            } else {
                mvBene_effet.setVisibility(View.VISIBLE);
                mBene_effet.setVisibility(View.VISIBLE);
                mBene_effet.setText(beneficiarioEffettivo);
            }
            if (rifBeneficiarioEffettivo == null || rifBeneficiarioEffettivo.toString().contentEquals("")) {
                mBen_effee_rif.setVisibility(View.GONE);
                mvBen_effee_rif.setVisibility(View.GONE);
            } else {
                mvBen_effee_rif.setVisibility(View.VISIBLE);
                mBen_effee_rif.setVisibility(View.VISIBLE);
                mBen_effee_rif.setText(rifBeneficiarioEffettivo);
            }
            // This only hides the field and never makes it visible again, so its visibility
            // otherwise comes from the layout.
            if (TextUtils.isEmpty(causale)) {
                mEditCausal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // The IBAN and beneficiary name are read from the nested request, not from the protected
        // fields above.
        mTextIban.setText(bonificoDTO.getBonificoBodyRequest().getIbanBeneficiario());
        mEditBonificoTo.setText(bonificoDTO.getBonificoBodyRequest().getAnagraficaBeneficiario());
        // The reason text is set even when the field was hidden above.
        mEditCausal.setText(causale);
        // Repeats the same instrument lookup as populateForm, since alias and operazione have not
        // changed since then.
        if (!TextUtils.isEmpty(alias))
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        else if (operazione != null)
            strumento = BancoPostaApplication.getInstance().findInstrument(operazione.getAliasStrumento());
        else {
            strumento = BancoPostaApplication.getInstance().getInstruments().get(0);
        }
        mEditPagaCon.setText(strumento.getPagaCon());
    }

    /**
     * Saving happens only through the validator's callbacks, never directly from this handler.
     */
    @OnClick(R.id.button_confirm)
    protected void confirmButton() {
        // Saripaar checks the annotated fields and then calls onValidationSucceeded or
        // onValidationFailed on this fragment.
        validator.validate();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_crea_operazione_veloce;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is set up again on every resume, so changes made to it elsewhere while this
        // screen was paused are replaced.
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(R.string.toolbar_crea_operazione_veloce);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    /**
     * Returns false for every bundle. This fragment reads its arguments in populateForm instead.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onValidationSucceeded() {
        // The typed name must not equal the operation type title. Whitespace is stripped from
        // both sides and both sides are lowercased, so "My Op" is compared as "myop".
        if (mNomeCustom.getText().toString().replaceAll("\\s+", "").toLowerCase().contentEquals(
                QuickOperationManager.
                        getOperationTitle(getActivity(), operazione.getTipo(), true).replaceAll("\\s+", "").toLowerCase()
        )) {
            DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getString(R.string.validation_nome_operazione_veloce_diverso), "");
        } else {

            // The name is stored on the operation before the duplicate check, so contains()
            // compares the renamed operation using OperazioneVeloce.equals.
            operazione.setNome(mNomeCustom.getText().toString());
            List<OperazioneVeloce> current = QuickOperationManager.loadQuickOperations(getActivity());
            // A match asks the user to confirm. Only the positive answer adds the operation and
            // goes back. The second callback is null, and this path sets no result and sends no
            // conversion event.
            if (current.contains(operazione)) {
                DialogUtils.showConfirmDialog(
                        getActivity(),
                        getString(R.string.attention),
                        getString(R.string.crea_operazione_veloce_già_esistente),
                        getString(R.string.si),
                        getString(R.string.no),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                QuickOperationManager.addQuickOperation(getActivity(), operazione);
                                getActivity().onBackPressed();
                            }
                        },
                        null
                );
            } else {
                // A new operation is added, RESULT_OK is returned with the activity's own
                // launching intent, and the screen is left before the analytics calls below run.
                QuickOperationManager.addQuickOperation(getActivity(), operazione);
                Intent data = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().onBackPressed();

                AnalyticsTracker.track("Crea_operazione_veloce.app", "Tap Salva Operazione veloce", AnalyticsTracker.EventType.BUTTON_CLICK,
                        new StringPair("DCSext.appversion", "1.0"));

                // The type starts as "bollettino", so the BOLLETTINO case needs no assignment of
                // its own. Other types overwrite it, and unknown ones clear it.
                String quickOperationType = "bollettino",
                        quickOperationAmount = "";
                switch (operazione.getTipo()) {
                    case BOLLETTINO:
                        try {
                            BollettinoDTO operazioneVeloce = (BollettinoDTO) operazione.getOperazione();
                            // Each case casts to its own DTO inside a try block. A failed cast or
                            // a null value leaves the amount as "" while still setting the type.
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), (int) operazioneVeloce.getProduct().getAmount());
                        } catch (Exception e) {
                        }

                        break;
                    case BONIFICO:
                        try {
                            BonificoDTO operazioneVeloce = (BonificoDTO) operazione.getOperazione();
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), operazioneVeloce.getImporto());
                        } catch (Exception e) {
                        }

                        quickOperationType = "bonifico";
                        break;
                    case POSTAGIRO:
                        try {
                            PostagiroDTO operazioneVeloce = (PostagiroDTO) operazione.getOperazione();
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), operazioneVeloce.getImporto());
                        } catch (Exception e) {
                        }

                        quickOperationType = "postagiro";
                        break;
                    case RICARICA_POSTEPAY:
                        try {
                            RicaricaPostepayDTO operazioneVeloce = (RicaricaPostepayDTO) operazione.getOperazione();
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), operazioneVeloce.getImporto());
                        } catch (Exception e) {
                        }

                        quickOperationType = "ric_ppay";
                        break;
                    case GIROFONDO:
                        try {
                            GirofondoDTO operazioneVeloce = (GirofondoDTO) operazione.getOperazione();
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), operazioneVeloce.getImporto());
                        } catch (Exception e) {
                        }

                        quickOperationType = "girofondo";
                        break;
                    case RICARICA_TELEFONICA:
                        try {
                            RicaricaTelefonicaDTO operazioneVeloce = (RicaricaTelefonicaDTO) operazione.getOperazione();
                            quickOperationAmount = MoneyFormatter.formatAmountNoSymbol(getContext(), operazioneVeloce.getImporto());
                        } catch (Exception e) {
                        }

                        quickOperationType = "ric_tel";
                        break;
                    default:
                        quickOperationType = "";
                        break;
                }

                // The conversion event carries the type and amount chosen above. When the cast
                // failed, both may be empty strings.
                AnalyticsTracker.track("Crea_operazione_veloce.app", "Operazione veloce salvata", AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair(DcsTags.quickOperationType, quickOperationType),
                        new StringPair(DcsTags.quickOperationAmount, quickOperationAmount),
                        new StringPair("WT.conv", "Operazione veloce salvata")
                );
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Reached when the empty-name rule fails. AppUiUtils shows the collected errors.
        AppUiUtils.showValidationErrors(errors, getActivity());
    }
}
