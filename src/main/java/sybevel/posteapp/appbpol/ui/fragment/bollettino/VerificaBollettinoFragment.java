/*
 * Shows a read-only summary of a postal payment slip and, when the user confirms, asks the payment
 * backend for an authorization challenge. After ButterKnife binds the views in onCreateView,
 * onViewCreated calls setupContent. setupContent reads the slip either from a saved quick
 * operation or from direct-entry arguments, fills the fields through populateProduct and sends two
 * tracking calls keyed on the slip's document type. The confirm button calls requestChallenge,
 * which posts a one-item cart as JSON and, on success, stores the challenge on the hosting
 * DispositiveActivity before opening the identity-entry fragment. The edit button hands the
 * quick-operation DTO back to CompilaBollettinoFragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpBodyRequest;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpRequest;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpResponse;
import sybevel.posteapp.paymentsengine.model.paycart.Cart;
import sybevel.posteapp.paymentsengine.model.paycart.PayCartRequest;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by a DispositiveActivity, because the edit button and requestChallenge cast
 * getActivity() to that type.
 */
public class VerificaBollettinoFragment extends BaseFragment {

    /**
     * Used as the log tag by the challenge callback in requestChallenge.
     */
    public static final String TAG = VerificaBollettinoFragment.class.getCanonicalName();
    @BindView(R.id.bt_modifica)
    CustomDrawMeButton mBtModifica;
    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mBtConferma;
    @BindView(R.id.et_intestatario)
    EditText mEtIntestatario;
    @BindView(R.id.et_conto_corrente)
    EditText mEtContoCorrente;
    @BindView(R.id.tvCodMav)
    TextInputLayout mTiCodiceMav;
    @BindView(R.id.et_codice_mav)
    EditText mEtCodiceMav;
    @BindView(R.id.ti_riferimento)
    TextInputLayout mTiRiferimento;
    @BindView(R.id.et_riferimento)
    EditText mEtRiferimento;
    @BindView(R.id.ti_codice)
    TextInputLayout mTiCodice;
    @BindView(R.id.ti_scadenza)
    TextInputLayout mTiScadenza;
    @BindView(R.id.et_scadenza)
    EditText mEtScadenza;
    @BindView(R.id.ti_causale)
    TextInputLayout mTiCausale;
    @BindView(R.id.et_causale)
    EditText mEtCausale;
    @BindView(R.id.et_codice)
    EditText mEtCodice;
    @BindView(R.id.ti_cod_iuv)
    TextInputLayout mTiCodiceIUV;
    @BindView(R.id.ti_cf_ente)
    TextInputLayout mTiCfEnte;
    @BindView(R.id.ti_cc_ente)
    TextInputLayout mTiCcEnte;
    @BindView(R.id.ti_cod_avviso)
    TextInputLayout mTiCodiceAvviso;
    @BindView(R.id.ti_causale_pa)
    TextInputLayout mTiCausalePa;
    @BindView(R.id.ti_intestatario)
    TextInputLayout mTiIntestatario;
    @BindView(R.id.et_cod_iuv)
    EditText mEtCodiceIUV;
    @BindView(R.id.et_codice_avviso)
    EditText mEtCodiceAvviso;
    @BindView(R.id.et_cc_ente)
    EditText mEtCcEnte;
    @BindView(R.id.et_cf_ente)
    EditText mEtCfEnte;
    @BindView(R.id.et_causale_pa)
    EditText mEtCausalePa;
    @BindView(R.id.pagaCon)
    CustomEditText mPagaCon;
    @BindView(R.id.et_importo)
    EditText mEtImporto;
    @BindView(R.id.et_commissione)
    EditText mEtCommissione;
    @BindView(R.id.et_esecutore)
    EditText mEsecutore;
    private Contatto esecutore = null;
    private Contatto beneficiario = null;
    private Product product;
    /**
     * Fee and total, read in setupContent before populateProduct runs, which formats them with
     * MoneyFormatter for the fee field and the pay button label.
     */
    int commissione;
    int totale;
    String causale = "";
    /**
     * Set only in quick-operation mode, where onResume reads its name for the toolbar title.
     */
    private OperazioneVeloce operazioneVeloce;
    /**
     * Chooses where setupContent reads the slip from, whether the edit button is shown, and which
     * toolbar onResume builds.
     */
    private boolean operazioneVeloceFlag = false;
    private BollettinoDTO bollettinoDto;
    /**
     * First set by showPaymentAccount from the selected account, then replaced in setupContent by
     * the DTO's or the extras' alias. The final value decides whether the informativa view is
     * shown.
     */
    private String alias;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field against rootView, which the superclass call above provides.
        // The fields stay null until this has run.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding so that every view field used by setupContent and populateProduct is
        // already set.
        setupContent();
    }

    void setupContent() {
        // Looks up the account selected in the payments engine config. When it is found,
        // showPaymentAccount fills the pay-with field and sets a first alias.
        Strumento strumento = BancoPostaApplication.getInstance().findInstrument(PaymentsEngine.getConfig().getSelectedAccount());
        if (strumento != null) {
            showPaymentAccount(strumento);
        }
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);

        Bundle extra = getArguments();
        // Arguments are required. Both the mode flag and, in each branch, all slip data are read
        // from this Bundle.
        operazioneVeloceFlag = getArguments().getBoolean("operazione_veloce", false);
        if (operazioneVeloceFlag) {//operazione nel carosello
            mBtModifica.setVisibility(View.VISIBLE);
            // The stored operation must be an OperazioneVeloce whose getOperazione() returns a
            // BollettinoDTO. Any other type fails with a ClassCastException on the next line.
            operazioneVeloce = (OperazioneVeloce) getArguments().getSerializable("operazione_veloce_dto");
            bollettinoDto = ((BollettinoDTO) operazioneVeloce.getOperazione());
            product = bollettinoDto.getProduct();
            commissione = bollettinoDto.getCommissione();
            totale = bollettinoDto.getTotalAmount();
            esecutore = bollettinoDto.getEsecutore();
            beneficiario = bollettinoDto.getBeneficiario();
            getToolbar().setTitle(operazioneVeloce.getNome());
            alias = bollettinoDto.getAlias();


            // A non-empty error argument is shown in a dialog. The same test, repeated below,
            // makes populateProduct hide the pay button and the fee.
            if (!TextUtils.isEmpty(getArguments().getString("operazione_veloce_errore"))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getArguments().getString("operazione_veloce_errore"), getArguments().getString("operazione_veloce_errore"));
            }
        } else {//operazione in diretta
            mBtModifica.setVisibility(View.GONE);
            // Direct-entry mode takes the product, fee, total and contacts from separate extras
            // instead of one DTO.
            product = (Product) extra.getSerializable("dto");
            commissione = extra.getInt("mCommissione");
            totale = extra.getInt("totale");
            esecutore = (Contatto) extra.getSerializable("ESECUTORE");
            beneficiario = (Contatto) extra.getSerializable("BENEFICIARIO");

            // This replaces the alias that showPaymentAccount set from the selected account.
            alias = extra.getString("EXTRA_ALIAS");
        }

        // A fresh Product keeps populateProduct and the tracking calls from working on a null
        // reference when the arguments carry no product.
        if (product == null) {
            product = new Product();
        }
        // The error flag is true only in quick-operation mode, because only that branch is
        // expected to supply the error argument.
        populateProduct(product, !TextUtils.isEmpty(getArguments().getString("operazione_veloce_errore")));
        sendScreenTracking(product.getDocType());
        trackDocType(product.getDocType());

        mBtConferma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(getActivity());
                requestChallenge();
            }
        });


        // The edit button is visible only in quick-operation mode, so bollettinoDto has been read
        // from the DTO whenever this listener can fire.
        mBtModifica.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CompilaBollettinoFragment fragment = new CompilaBollettinoFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("operazione_veloce", operazioneVeloceFlag);
                bundle.putSerializable("bollettino_dto", bollettinoDto);
                ((DispositiveActivity) getActivity()).setQuickOperation(false);
                bundle.putString("EXTRA_ALIAS", alias);
                fragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, CompilaBollettinoFragment.class.getName(), fragment, false, false);
            }
        });


        // The informativa view may be absent from the layout. When it is present, it is shown only
        // if the final alias names a card according to isCard.
        if (getView().findViewById(R.id.informativa) != null) {
            getView().findViewById(R.id.informativa).setVisibility(BancoPostaApplication.getInstance().isCard(alias) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps each known document type to its summary page constant. Any other type, such as an empty
     * or new code, tracks nothing.
     */
    private void trackDocType(String docType) {

        switch (docType) {
            case "PA":
                //Bollettino PA
                AdobeTracker.getInstance().track(AppPages.paBulletinSummary);
                break;
            case "247":
                //Bollettino MAV
                AdobeTracker.getInstance().track(AppPages.mavBulletinSummary);
                break;
            case "123":
                AdobeTracker.getInstance().track(AppPages.blankBulletinSummary);
                //Bollettino Bianco
                break;
            case "896":
                AdobeTracker.getInstance().track(AppPages.premarked896Summary);
                //Bollettino Premarcato 896
                break;
            case "674":
                AdobeTracker.getInstance().track(AppPages.premarked674Summary);
                //Bollettino Premarcato 674
                break;
        }

    }

    /**
     * Builds the screen path, screen name and slip-type label for an analytics screen view. For
     * example, "247" gives the path ending in bollettino_MAV/riepilogo.app, the name "Riepilogo
     * bollettino MAV" and the type "MAV".
     */
    private void sendScreenTracking(String docType) {

        String screenPath = "";
        String screenName = "";
        // Starts as "896" so that the 896 branch, which never assigns it, still reports that type.
        // Unknown types reset it to empty.
        String tipoBollettino = "896";
        switch (docType) {
            case "PA":
                //Bollettino PA
                screenPath = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA/riepilogo.app";
                screenName = "Riepilogo bollettino PA";
                tipoBollettino = "PA";
                break;
            case "247":
                //Bollettino MAV
                AdobeTracker.getInstance().track(AppPages.mavBulletinSummary);
                screenPath = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_MAV/riepilogo.app";
                screenName = "Riepilogo bollettino MAV";
                tipoBollettino = "MAV";

                break;
            case "123":
                AdobeTracker.getInstance().track(AppPages.blankBulletinSummary);
                //Bollettino Bianco
                screenPath = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_bianco/riepilogo.app";
                screenName = "Riepilogo bollettino bianco";
                tipoBollettino = "bianco";
                break;
            case "896":

                AdobeTracker.getInstance().track(AppPages.premarked896Summary);
                //Bollettino Premarcato 896
                screenPath = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_896/riepilogo.app";
                screenName = "Riepilogo bollettino premarcato 896";

                break;
            case "674":
                AdobeTracker.getInstance().track(AppPages.premarked674Summary);
                //Bollettino Premarcato 674
                tipoBollettino = "674";
                screenPath = "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_674/riepilogo.app";
                screenName = "Riepilogo bollettino premarcato 674";
                break;
            // An unknown type leaves the path and name empty and sends an empty type label.
            default:
                tipoBollettino = "";
                break;
        }

        // Sends one screen-view event with fixed key/value pairs plus the type label chosen above.
        // An unknown document type still sends an event.
        AnalyticsTracker.track(screenPath, screenName,
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "bollettino"),
                new StringPair("DCSext.App_BP_mod_pag_bollettino", "manuale"),
                new StringPair("DCSext.App_BP_tipo_bollettino", tipoBollettino),
                new StringPair("WT.si_x", "4"),
                new StringPair("WT.cg_n", "Paga"));
    }

    /**
     * Takes the account's number or alias as the current alias, then looks that alias up again to
     * read the label shown in the pay-with field.
     */
    private void showPaymentAccount(Strumento account) {
        alias = account.getNumeroContoOrAlias();
        mPagaCon.setText(BancoPostaApplication.getInstance().findInstrument(alias).getPagaCon());
    }


    @Override
    protected int getLayoutResId() {
        // BaseFragment uses this layout to build the rootView that onCreateView binds.
        return R.layout.fragment_verifica_bollettino;
    }

    /**
     * Rebuilds the toolbar each time the fragment resumes, because other screens sharing the
     * toolbar can change it. Direct mode gets the summary title and a back arrow. Quick-operation
     * mode gets the operation's name and a cancel text action that also goes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getToolbar() != null) {
            getToolbar().setBGColor(R.color.primary2);
        }
        AppUtils.setFullscreen(getActivity());
        if (!operazioneVeloceFlag) {
            getToolbar().setTitleText(R.string.riepilogo_bollettino);
            // Clears the actions left by setupContent or earlier screens before adding the back
            // arrow, so only one left action remains.
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            }, R.string.acs_toolbar_back);
        } else {
            getToolbar().setTitleText(operazioneVeloce.getNome());
            // Both sides are cleared here too, so the back arrow added in setupContent is removed
            // and only the cancel action remains.
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

    }


    /**
     * Fills the fields that every slip type shares, then shows or hides the type-specific fields.
     * When error is true, the slip can only be viewed, because the pay button and the fee are
     * hidden.
     */
    private void populateProduct(Product product, boolean error) {

        /*Sempre uguale*/
        mEtContoCorrente.setText(String.valueOf(product.getPayeeAccount()));
        // The product amount is cast to int before MoneyFormatter formats it as euro, the same
        // integer form used for the fee and the total.
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), (int) product.getAmount()));

        // Product code "29" shows the payer's name and tax code on two lines. Any other code shows
        // the name and then "address - postcode city (province)".
        if (product.getCode().contentEquals("29")) {
            mEsecutore.setText(product.getPayerName() + "\n" + product.getPayerCF());
        } else {
            mEsecutore.setText(product.getPayerName() + "\n" + product.getPayerAddress() + " - " + product.getPayerCap() + " " + product.getPayerCity() + " (" + product.getPayerProvince() + ")");
        }
        if (error) {
            mBtConferma.setVisibility(View.GONE);
            mEtCommissione.setVisibility(View.GONE);
        } else {
            // The button label shows the total without a currency symbol, while the fee field
            // shows the fee with one.
            mBtConferma.setText(getString(R.string.paga_euro_formatter, MoneyFormatter.formatAmountNoSymbol(rootView.getContext(), totale)));
            mEtCommissione.setText(MoneyFormatter.formatEuro(getActivity(), commissione));
        }
        mEtIntestatario.setText(product.getPayeeAccountName());

        // Hidden by default, and shown again only for the blank slip type, "123".
        mTiCausale.setVisibility(View.GONE);
        switch (product.getDocType()) {
            case "896":
                mTiCodiceMav.setVisibility(View.GONE);
                // Type 896 with product code "29" hides the account and client code and shows the
                // IUV, agency tax code, agency account, notice code and PA reason fields. Other
                // 896 products show only the client code.
                if (product.getCode().contentEquals("29")) {
                    mEtContoCorrente.setVisibility(View.GONE);
                    mTiCodice.setVisibility(View.GONE);

                    mTiCodiceIUV.setVisibility(View.VISIBLE);
                    mEtCodiceIUV.setText(product.getIUV());

                    mTiCfEnte.setVisibility(View.VISIBLE);
                    mEtCfEnte.setText(product.getPaAgencyCF());

                    mTiCcEnte.setVisibility(View.VISIBLE);
                    mEtCcEnte.setText(product.getPayeeAccount());

                    mTiCodiceAvviso.setVisibility(View.VISIBLE);
                    mEtCodiceAvviso.setText(product.getPaNoticeCode());

                    mTiCausalePa.setVisibility(View.VISIBLE);
                    // Several reasons are joined in list order. For example, reasons whose cau
                    // values are "A", "B" and "C" give "A, B, C".
                    if (product.getReasons() != null && product.getReasons().size() > 0) {

                        String caus = product.getReasons().get(0).getCau();

                        // Joins all reasons into a comma-separated list
                        for (int i = 1; i < product.getReasons().size(); i++) {
                            caus = caus.concat(", " + product.getReasons().get(i).getCau());

                        }
                        mEtCausalePa.setText(caus);
                    } else {
                        // Without a reasons list, the single reason string is shown, which may be
                        // null.
                        mEtCausalePa.setText(product.getReason());
                    }

                } else {
                    mTiCodice.setVisibility(View.VISIBLE);
                    mEtCodice.setText(product.getClientCode());
                }
                break;
            case "247":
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
            case "674":
                mTiCodiceMav.setVisibility(View.GONE);
                mTiCodice.setVisibility(View.VISIBLE);
                mEtCodice.setText(product.getClientCode());
                break;
            case "123":
                //Bollettino bianco
                mTiCausale.setVisibility(View.VISIBLE);
                mTiCodiceMav.setVisibility(View.GONE);
                mEtCausale.setText(product.getReason());
                break;
            // Any other document type keeps only the common fields filled above.
            default:
                break;
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returns false for any bundle. This fragment reads its arguments itself in setupContent.
        return false;
    }

    /**
     * Builds a one-item cart and sends it, as JSON, to request an MDP challenge. On a successful
     * response with header and body it moves on to PosteID entry. The cart is built from the
     * activity's quick operation, not from this fragment's fields.
     */
    private void requestChallenge() {
        DialogUtils.showLoading(getActivity());
        DispositiveActivity activity = (DispositiveActivity) getActivity();
        // Reads the quick operation through a static accessor on DispositiveActivity. It must hold
        // a BollettinoDTO, or the cast fails before any request is built.
        BollettinoDTO operazioneVeloce = ((BollettinoDTO) DispositiveActivity.getOperazioneVeloce().getOperazione());

        Product product = operazioneVeloce.getProduct();

        PayCartRequest payCartRequest = new PayCartRequest();
        // The customer id sent with the cart is the logged-in username stored in AppPreferences.
        payCartRequest.setCustId(AppPreferences.getInstance(getActivity()).getLoggedUsername());
        // The cart comes from the DTO's cart payment. Its item list is then replaced by the single
        // item built below.
        Cart cart = operazioneVeloce.getCart(operazioneVeloce.getCartPayment());
		/*[start] Campi relativi al cart*/

        List<Item> items = new ArrayList<>();

        Item item = new Item();
        item.setId(product.getId());
        // Only the blank slip type, "123", sends a payee name, taken from the DTO's intestatario.
        // Every other type sends an empty name. The product object held by the DTO is changed in
        // place.
        if (!product.getDocType().contentEquals("123")) {
            product.setPayeeAccountName("");
        } else {
            product.setPayeeAccountName(operazioneVeloce.getIntestatario());
        }
        item.setProduct(product);

        items.add(item);
        cart.setItems(items);
        payCartRequest.setCart(cart);

        /*[finish] Campi relativi al cart*/
        ChallengeMdpRequest request = new ChallengeMdpRequest();

        ChallengeMdpBodyRequest body = new ChallengeMdpBodyRequest();
        // Gson serializes the whole pay-cart request, and the resulting string becomes the
        // transaction data of the challenge body.
        body.setTransactionData(new Gson().toJson(payCartRequest).replaceAll("\\\"", "\""));
        request.setBody(body);

        // The X key built by ServiceRequests is passed with the request. The callback below
        // handles both a server answer and a transport failure.
        PaymentApi.getChallengeMdp(getActivity(), request, ServiceRequests.buildXKey(getActivity()), new Callback<ChallengeMdpResponse>() {
            @Override
            public void onResponse(Call<ChallengeMdpResponse> call, Response<ChallengeMdpResponse> response) {
                // The answer can arrive after the user has left the screen: nothing is shown or
                // opened once the fragment is no longer added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                ChallengeMdpResponse body = response.body();

                if (response != null && body != null && body.getHeaderResponse() != null && body.getBody() != null
                        && "0".equals(body.getHeaderResponse().getCommandResult())) {
                    // "0" is the success result; any other result goes to the error handling
                    // below. Only then are challenge and transaction data stored, and only while
                    // the fragment is still attached.
                    if (body.getHeaderResponse().getCommandResult().equals("0")) {//success
                        if (getActivity() != null) {
                            ((DispositiveActivity) getActivity()).setChallenge(body.getBody().getChallenge());
                            ((DispositiveActivity) getActivity()).setTransactionData(body.getBody().getTransactionData());
                        }
                    }


                    // PosteID entry opens only once the challenge of a successful result is stored.
                    DispositiveInsertPosteIdFragment fragment = new DispositiveInsertPosteIdFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("ONBOARDINGUSECASE", 6);
                    fragment.setArguments(arguments);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DispositiveInsertPosteIdFragment.class.getName(), fragment, true, true);
                    DialogUtils.hideLoading();

                } else {
                    if (body != null && body.getHeaderResponse() != null) {
                        DialogUtils.hideLoading();
                        // The failure reason, together with whether strong authentication is
                        // enabled, is mapped by ScaUtils to a token-level result. A token error
                        // clears the whole app stack, and any other result shows the server's
                        // description in a dialog.
                        switch (ScaUtils.handleTokenLevelError(body.getHeaderResponse().getCommandResultReason(), ScaAuthenticator.getInstance().isScaEnabled())) {

                            case TOKEN_ERR:
                                AppLogger.logDebug(TAG, "AUTHENTICATION_ERROR - Token scaduto?");
                                BancoPostaApplication.clearAllStack();
                                break;
                            default:
                                DialogUtils.showMessage(getActivity(), getString(R.string.attention), body.getHeaderResponse().getCommandResultDescription(), body.getHeaderResponse().getCommandResultDescription());
                                break;
                        }
                    } else {
                        // A null body, or one without its header, is reported as a connection problem.
                        DialogUtils.hideLoading();
                        DialogUtils.showSimpleMessage(context, getString(R.string.avviso), getString(R.string.message_connection_problem_new));
                    }
                }
            }

            @Override
            public void onFailure(Call<ChallengeMdpResponse> call, Throwable t) {
                // A transport or conversion failure logs the message, hides the loading dialog and
                // shows the generic connection error.
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }
        });
    }
}
