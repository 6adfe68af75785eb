/*
 * Builds the result screen shown after an operation, from an outcome code and an operation
 * discriminator passed in the fragment arguments. onCreateView binds the views with ButterKnife,
 * and onViewCreated then calls setupView. setupView reads the arguments into fields. A first
 * switch on the discriminator derives tracking labels and clears cooldown caches, and a second
 * switch on the outcome picks the icon, texts, background and button visibility. Only the outcome
 * 0 branch refreshes balances, prepares the share icon from the operation held by
 * DispositiveActivity, offers the fingerprint tutorial and sends completion analytics through
 * trackScreen and trackCompletion. Both close buttons end in closeTransaction, which may ask for
 * an app rating before finishing the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rafakob.drawme.DrawMeButton;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BonificoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.PostagiroDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaPostepayDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.activity.operazioni_veloci.CreaOperazioneVeloceActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpSessionHolder;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConfirmTransactionFragment extends BaseFragment {
    /**
     * Log tag used by the AppLog calls in setupView and in the tutorial button callback.
     */
    private static final String TAG = "ConfirmTransactionFragment";
    @BindView(R.id.mbClose)
    protected DrawMeButton mbClose;
    @BindView(R.id.mbClose_yellow)
    protected DrawMeButton mbCloseYellow;
    @BindView(R.id.mtv_transaction_assistenza)
    protected TextView mtv_transaction_assistenza;
    @BindView(R.id.mImageTransaction)
    protected ImageView mImageTransaction;
    @BindView(R.id.mTransactionHeader)
    protected TextView mTransactionHeader;
    @BindView(R.id.mTransactionDescription)
    protected TextView mTransactionDescription;
    @BindView(R.id.mconfirm_transaction_base_layout)
    protected RelativeLayout mconfirm_transaction_base_layout;
    @BindView(R.id.mBCreaOperazioneVeloce)
    protected DrawMeButton mBCreaOperazioneVeloce;
    @BindView(R.id.ic_logo_cdp)
    protected ImageView mIcLogoCdp;
    @BindView(R.id.mtv_transaction_abilitafingerprint)
    protected CustomTextView mtv_transaction_abilitafingerprint;
    /**
     * Share icon whose visibility and click action are set by setupShare and enableShare; it is a
     * different view from iv_share, which is bound to btShareOnClick.
     */
    @BindView(R.id.iv_transaction_share)
    protected ImageView mIvShare;

    /**
     * Overwritten from the "trn" argument; setupShare appends it to the share text of a
     * BonificoDTO when it is not null, and otherwise ends that text with the postagiro closing
     * string.
     */
    private String trn = "";

    /**
     * Outcome code from "EXTRA_SUCCESS", or -1 when the key is missing; the second switch in
     * setupView handles only 0 to 3, so -1 or any other value runs no branch and the layout keeps
     * its inflated state.
     */
    private int success;
    private String message;
    private String title;
    /**
     * Forwarded, together with alias, to CreaOperazioneVeloceActivity when the create button is
     * tapped; it is -1 when the argument is missing.
     */
    private int onboardingUseCase;
    /**
     * Alias of the instrument used; on outcome 0 it is also the key cleared from CooldownCache.
     */
    private String alias;
    private String saveContact;
    /**
     * Only whether it is empty matters: it chooses between transaction_message_unknown and
     * message_transaction_unknown_new_wallet as the outcome 2 description.
     */
    private String newWalletCode;
    /**
     * When true, outcome 0 hides the description view entirely, even if a custom message was
     * passed.
     */
    private boolean subTransaction;
    /**
     * Chooses the tracking labels and cache clearing in setupView, the tracked page in
     * trackCompletion and the share text in setupShare, and can suppress the rating dialog in
     * closeTransaction; it is 0 when the key is missing, which falls to the default branch of
     * every switch on it.
     */
    private int discriminator;
    /**
     * Read only in the outcome 0 branch, where true makes the create button visible with the
     * transaction_btn2_text_crea label; otherwise the button keeps its layout visibility.
     */
    private boolean saveOperation;

    /**
     * Android recreates fragments through this public no-argument constructor, so all input has to
     * come from the arguments bundle, not from constructor parameters.
     */
    public ConfirmTransactionFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_transaction;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which supplies rootView, and precede setupView
        // in onViewCreated, which uses every bound view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        // Resets the LANDING_PAGE cooldown each time this screen is built, for every outcome and
        // discriminator.
        CooldownCache.clear(CooldownCache.CooldownKey.LANDING_PAGE);
        Bundle bundle = getArguments();

        // Only this block assigns the argument fields; without a bundle they keep their field
        // defaults.
        if (bundle != null) {
            success = bundle.getInt("EXTRA_SUCCESS", -1);
            message = bundle.getString("EXTRA_MESSAGE");
            title = bundle.getString("title");
            onboardingUseCase = bundle.getInt("ONBOARDINGUSECASE", -1);
            alias = bundle.getString("EXTRA_ALIAS");
            saveContact = bundle.getString("save_contact");
            newWalletCode = bundle.getString("new_wallet_code");
            subTransaction = bundle.getBoolean("sub_trans", false);
            discriminator = bundle.getInt("KEY_DISCRIMINANTI", 0);
            saveOperation = bundle.getBoolean("EXTRA_SAVE_OPERATION", false);
            trn = bundle.getString("trn");
            AppLog.debug(TAG, "mDiscriminante: " + discriminator);
        }


        // Hidden first; setupView shows it only for outcome 0 with discriminator 15, or with
        // discriminator 10 in its tipo 2 branch or its null-or-tipo-0 branch.
        mIcLogoCdp.setVisibility(View.GONE);

        // Opens NumeriUtiliActivity with EXTRA_NUMERIUTILI_FROM set to 1; the link is visible only
        // on outcome 1, since outcomes 0, 2 and 3 hide it.
        mtv_transaction_assistenza.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
                intent.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
                startActivity(intent);
            }
        });


        // Both close buttons call closeTransaction; every handled outcome shows mbClose and hides
        // mbCloseYellow.
        mbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTransaction();
            }
        });


        mbCloseYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTransaction();
            }
        });

        // Starts the create activity with request code 1005, the code onActivityResult checks,
        // then finishes the host activity and tracks the tap as a button click.
        mBCreaOperazioneVeloce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreaOperazioneVeloceActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", onboardingUseCase);
                intent.putExtra("EXTRA_ALIAS", alias);
                startActivityForResult(intent, 1005);
                getActivity().finish();

                AnalyticsTracker.track("Transazione_eseguita.app",
                        "Tap Crea Operazione Veloce",
                        AnalyticsTracker.EventType.BUTTON_CLICK,
                        new StringPair("DCSext.appversion", "1.0"));
            }
        });
        // The instrument is looked up so that its tipo can choose branches below. Without an alias
        // strumento stays null, which sends discriminators 1 and 5 to their non-tipo-2 branches
        // and discriminator 10 to its last branch.
        String instrumentAlias = getArguments().getString("EXTRA_ALIAS");
        Strumento strumento = null;
        if (instrumentAlias != null) {
            strumento = BancoPostaApplication.getInstance().findInstrument(instrumentAlias);
        }

        // Defaults kept by every case that does not override them: discriminator 11, for example,
        // tracks outcome "4" with product "Buoni e Libretti" under its own URL, and discriminator
        // 19 does the same.
        String outcome = "4";
        String bankingProd = "Buoni e Libretti";
        // pageName, pageTitle and lastPendingTransactionDescription start unassigned, so Java's
        // definite-assignment rule requires every case of the switch below, default included, to
        // set all three; a new case that misses one will not compile.
        String pageName;


        String pageTitle;

        String trackUrl = "Transazione_eseguita.app";
        String lastPendingTransactionDescription;

        // Derives labels and clears caches; apart from the logo, the view is set by the next
        // switch. For discriminators 4, 1, 2 and 6 it passes an ok key to
        // BancoPostaApplication.placeholder when success is 0 and a ko key for any other value, so
        // outcomes 1, 2 and 3 all take the ko key.
        switch (discriminator) {
            case 4:
                pageName = "bonifico";
                bankingProd = "Paga";
                if (this.success == 0) {
                    BancoPostaApplication.placeholder("end.bonifico.ok");
                }
                else {
                    BancoPostaApplication.placeholder("end.bonifico.ko");
                }
                pageTitle = "Transazione eseguita";
                lastPendingTransactionDescription = "Transazione eseguita";
                break;
            case 1:
                if (this.success == 0) {
                    BancoPostaApplication.placeholder("end.ricaricapostepay.ok");
                }
                else {
                    BancoPostaApplication.placeholder("end.ricaricapostepay.ko");
                }
                // A tipo 2 instrument gets its own URL, page name and conversion text and keeps
                // the default product "Buoni e Libretti"; any other tipo, or a null instrument,
                // gets the generic labels with product "Paga".
                if (strumento != null && strumento.getTipo() == 2) {
                    pageTitle = "Thankyoupage Ricarca PP da Libretto";
                    trackUrl = "home_buoni_libretti/thankyoupage_ricarica_pp.app";
                    pageName = "ricarica_postepay_libretto";
                    lastPendingTransactionDescription = "Ricarica PP da Libretto Effettuata";
                } else {
                    pageName = "ric_ppay";
                    bankingProd = "Paga";
                    pageTitle = "Transazione eseguita";
                    lastPendingTransactionDescription = "Transazione eseguita";
                }
                break;
            case 2:
                pageTitle = "Transazione eseguita";
                pageName = "ric_tel";
                bankingProd = "Paga";
                lastPendingTransactionDescription = "Transazione eseguita";
                if (this.success == 0) {
                    BancoPostaApplication.placeholder("end.ricaricatelefonica.ok");
                } else {
                    BancoPostaApplication.placeholder("end.ricaricatelefonica.ko");
                }
                break;
            case 3:
                bankingProd = "Paga";
                pageTitle = "Transazione eseguita";
                pageName = "postagiro";
                lastPendingTransactionDescription = "Transazione eseguita";
                break;
            case 6:
                pageTitle = "Transazione eseguita";
                pageName = "bollettino";
                outcome = "6";
                lastPendingTransactionDescription = "Transazione eseguita";
                bankingProd = "Paga";

                if (this.success == 0) {
                    BancoPostaApplication.placeholder("end.bollettino.ok");
                } else {
                    BancoPostaApplication.placeholder("end.bollettino.ko");
                }
                break;
            case 5:
                // Same split as discriminator 1: tipo 2 gets its own URL and labels with the
                // default product, and anything else gets page name "girofondo" with "Paga".
                if (strumento != null && strumento.getTipo() == 2) {
                    trackUrl = "home_buoni_libretti/thankyoupage_girofondo.app";
                    pageTitle = "Thankyoupage Girofondo da Libretto";
                    pageName = "esegui_girofondo_libretto";
                    lastPendingTransactionDescription = "Girfondo da libretto Effettuato";
                } else {
                    bankingProd = "Paga";
                    pageTitle = "Transazione eseguita";
                    pageName = "girofondo";
                    lastPendingTransactionDescription = "Transazione eseguita";
                }

                break;
            case 10:
                // Three branches: tipo 2, a non-null tipo other than 0, and a null instrument or
                // tipo 0. Only the first and third show the logo and clear the BUONI_FRUTTIFERI
                // cooldown, and only on outcome 0; trackCompletion follows the same split.
                if (strumento != null && strumento.getTipo() == 2) {
                    if (this.success == 0) {
                        mIcLogoCdp.setVisibility(View.VISIBLE);
                        CooldownCache.clear(CooldownCache.CooldownKey.BUONI_FRUTTIFERI);
                    }

                    trackUrl = "home_buoni_libretti/thankyoupage_sottoscrizione_buono.app";
                    outcome = "6";
                    pageTitle = "Thankyoupage Sottoscrizione Buono";
                    pageName = "sottoscrizione_buono";
                    lastPendingTransactionDescription = "Buono sottoscritto";
                } else if (strumento != null && strumento.getTipo() != 0) {
                    lastPendingTransactionDescription = "Transazione eseguita";
                    outcome = "6";
                    bankingProd = "Paga";
                    pageTitle = "Transazione eseguita";
                    pageName = "";
                } else {
                    if (this.success == 0) {
                        mIcLogoCdp.setVisibility(View.VISIBLE);
                        CooldownCache.clear(CooldownCache.CooldownKey.BUONI_FRUTTIFERI);
                    }
                    lastPendingTransactionDescription = "Buono sottoscritto";
                    trackUrl = "BFP/Buono_sottoscritto.app";
                    pageName = "Sottoscrizione BFP";
                    pageTitle = "Buono sottoscritto";
                    bankingProd = "BFP";
                    outcome = "6";
                }
                break;
            case 11:
                // The BUONI_FRUTTIFERI cooldown is cleared only on outcome 0; the labels below are
                // set for every outcome.
                if (this.success == 0) {
                    CooldownCache.clear(CooldownCache.CooldownKey.BUONI_FRUTTIFERI);
                }
                trackUrl = "dettaglio_buono/rimborso/rimborso_effettuato.app";
                pageTitle = "Buono Rimborsato";
                pageName = "rimborso_buono";
                lastPendingTransactionDescription = "Buono Rimborsato";
                break;
            case 18:
                trackUrl = "dettaglio_libretto/thankyoupage_dissociazione.app";
                outcome = "3";
                pageTitle = "Thankyoupage Dissociazione Iban";
                pageName = "dissocia_iban";
                lastPendingTransactionDescription = "IBAN Dissociato da libretto";
                break;
            case 19:
                trackUrl = "dettaglio_libretto/thankyoupage_associazione.app";
                pageTitle = "Thankyoupage Associazione Iban";
                pageName = "associa_iban";
                lastPendingTransactionDescription = "IBAN Associato a libretto";
                break;

            case 15:
                if (this.success == 0) {
                    mIcLogoCdp.setVisibility(View.VISIBLE);
                }
                trackUrl = "Offerta_supersmart_attivata.app";
                pageTitle = "Thankyoupage Offerta Supersmart attivata";
                pageName = "attivazione_supersmart";
                outcome = "5";
                lastPendingTransactionDescription = "Offerta Supersmart attivata";
                break;
            case 16:
                trackUrl = "dettaglio_supersmart/offerta_disattivata.app";
                pageTitle = "Thankyoupage Offerta Supersmart disattivata";
                pageName = "disattivazione_supersmart";
                outcome = "3";
                lastPendingTransactionDescription = "Offerta Supersmart disattivata";
                break;
            case 20:
                trackUrl = "abilita_libretto/libretto_abilitato";
                pageTitle = "Libretto abilitato in app";
                pageName = "";
                lastPendingTransactionDescription = "Libretto abilitato in app";
                outcome = "4";
                break;
            // Any discriminator without a case, including the 0 used when the argument is missing,
            // gets the generic labels, product "Paga" and an empty page name.
            default:
                bankingProd = "Paga";
                pageTitle = "Transazione eseguita";
                pageName = "";
                lastPendingTransactionDescription = "Transazione eseguita";
                outcome = "4";
        }
        // Handles outcomes 0 to 3. Branches 1 to 3 always hide the create button and grey the
        // background, while branch 0 leaves the background alone and shows the button only when
        // saveOperation is set.
        switch (success) {
            case 0:
                mImageTransaction.setImageResource(R.drawable.ic_transazione_ok);
                mTransactionHeader.setText(R.string.transaction_confirm_header2);
                mTransactionDescription.setText(R.string.confirmtransaction_message);
                if (subTransaction) {
                    mTransactionDescription.setVisibility(View.GONE);
                } else {
                    mTransactionDescription.setVisibility(View.VISIBLE);
                }

                // A non-empty message or title replaces the resource text set just above; null or
                // empty keeps the resource text.
                if (!TextUtils.isEmpty(message)) {
                    mTransactionDescription.setText(message);
                }

                if (!TextUtils.isEmpty(title)) {
                    mTransactionHeader.setText(title);
                }

                mtv_transaction_assistenza.setVisibility(View.GONE);
                mbClose.setVisibility(View.VISIBLE);
                mbCloseYellow.setVisibility(View.GONE);
                if (saveOperation) {
                    mBCreaOperazioneVeloce.setVisibility(View.VISIBLE);
                    mBCreaOperazioneVeloce.setText(R.string.transaction_btn2_text_crea);
                }

                // Balances are refreshed and the alias's cooldown entry is cleared only on
                // success. setupShare runs only here, so for other outcomes the share icon stays
                // as inflated.
                WalletSyncService.refreshBalances(getContext());
                CooldownCache.clearKey(alias);
                setupShare(discriminator);
                // All three conditions are needed for the fingerprint link: the sensor is present,
                // paying with the fingerprint is not enabled, and the tutorial preference is still true. The
                // tutorial checkbox writes that preference, so ticking it stops the link from
                // appearing on later successes.
                if (AppUiUtils.isFingerprintHardwareAvailable(getActivity()) && !SessionManager.getInstance(getContext()).isPayWithFingerprint()
                        && AppPreferences.getInstance(getContext()).isPayWithFingerprintTutorialShown()) {
                    mtv_transaction_abilitafingerprint.setVisibility(View.VISIBLE);
                    mtv_transaction_abilitafingerprint.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            showFingerprintTutorial();
                        }
                    });
                }

                // trackScreen sends the screen view and conversion with the labels from the first
                // switch, then trackCompletion tracks the AdobeTracker page; both receive the same
                // discriminator.
                trackScreen(trackUrl,
                        pageTitle,
                        pageName,
                        outcome,
                        bankingProd,
                        discriminator,
                        lastPendingTransactionDescription);

                trackCompletion(discriminator, strumento);

                break;
            case 1:
                // The wallet is reloaded only when CooldownCache reports RECUPERA_WALLET expired
                // against 5; the null second argument is passed to loadWallet as is.
                if (CooldownCache.isExpired(CooldownCache.CooldownKey.RECUPERA_WALLET, 5L)) {
                    WalletSyncService.loadWallet(getContext(), null);
                }
                mImageTransaction.setImageResource(R.drawable.ic_transaction_bad);
                mTransactionHeader.setText(R.string.header_transaction_error);
                if (!TextUtils.isEmpty(title)) {
                    mTransactionHeader.setText(title);
                }
                // Unlike branch 0, only null is checked here, so an empty message still replaces
                // the description text.
                if (message != null) {
                    mTransactionDescription.setText(message);
                }

                mtv_transaction_assistenza.setVisibility(View.VISIBLE);
                mbClose.setVisibility(View.VISIBLE);
                mbCloseYellow.setVisibility(View.GONE);

                mBCreaOperazioneVeloce.setVisibility(View.GONE);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));

                AdobeTracker.getInstance().track(AppPages.transactionFailed);

                // The failure event carries pageName and bankingProd from the first switch, while
                // branches 2 and 3 always send "Paga" as WT.cg_n, whatever the discriminator.
                AnalyticsTracker.track("Transazione_non_riuscita.app",
                        "Transazione non riuscita",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("WT.si_n", pageName),
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", bankingProd));

                break;
            case 2:
                // Outcomes 2 and 3 use fixed resource texts for header and description and ignore
                // the title and message arguments.
                mImageTransaction.setImageResource(R.drawable.ic_support_landing_no_connection);
                mTransactionHeader.setText(R.string.connessione_persa);
                if (TextUtils.isEmpty(newWalletCode)) {
                    mTransactionDescription.setText(R.string.transaction_message_unknown);
                } else {
                    mTransactionDescription.setText(R.string.message_transaction_unknown_new_wallet);
                }
                mbClose.setVisibility(View.VISIBLE);
                mbCloseYellow.setVisibility(View.GONE);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                mBCreaOperazioneVeloce.setVisibility(View.GONE);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));

                AdobeTracker.getInstance().track(AppPages.connectionLost);

                AnalyticsTracker.track("Connessione_persa.app",
                        "Connessione persa",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("WT.si_n", pageName),
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Paga"));

                break;
            case 3:
                mImageTransaction.setImageResource(R.drawable.ic_pending);
                mTransactionHeader.setText(R.string.presa_in_carico_title);
                mTransactionDescription.setText(R.string.presa_in_carico_descr);
                mbCloseYellow.setVisibility(View.GONE);
                mbClose.setVisibility(View.VISIBLE);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                mBCreaOperazioneVeloce.setVisibility(View.GONE);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));

                AdobeTracker.getInstance().track(AppPages.transactionInProgress);
                AnalyticsTracker.track("Transazione_presa_in_carico.app",
                        "Transazione presa in carico",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("WT.si_n", pageName),
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Paga"));
                break;
        }

    }

    /**
     * Picks the single Adobe page tracked after a successful transaction. Cases 1 and 5 track
     * their own page when the instrument has tipo 2, and transactionCompleted otherwise.
     * Discriminators without a case of their own track transactionCompleted.
     */
    private void trackCompletion(int discriminator, Strumento strumento) {
        switch (discriminator) {
            case 1:
                if (strumento != null && strumento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.postepayRechargeThankYou);
                    return;
                }
                AdobeTracker.getInstance().track(AppPages.transactionCompleted);
                return;
            case 5:
                if (strumento != null && strumento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.girofondoFromBookletThankYou);
                    return;
                }
                AdobeTracker.getInstance().track(AppPages.transactionCompleted);
                return;
            case 10:
                // A non-null instrument whose tipo is neither 0 nor 2 matches neither condition,
                // so discriminator 10 then tracks no page; this mirrors the setupView branch that
                // leaves pageName empty.
                if (strumento != null && strumento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.buoniSubscribeThankYou);
                } else if (strumento == null || strumento.getTipo() == 0) {
                    AdobeTracker.getInstance().track(AppPages.buoniSubscribed);
                }
                return;
            case 11:
                AdobeTracker.getInstance().track(AppPages.buoniRefundDone);
                return;
            case 15:
                AdobeTracker.getInstance().track(AppPages.supersmartActivated);
                return;
            case 16:
                AdobeTracker.getInstance().track(AppPages.supersmartDeactivated);
                return;
            case 18:
                AdobeTracker.getInstance().track(AppPages.bookletDissociateThankYou);
                return;
            case 19:
                AdobeTracker.getInstance().track(AppPages.bookletAssociateThankYou);
                return;
            case 20:
                AdobeTracker.getInstance().track(AppPages.bookletEnabledThankYou);
                return;
            default:
                AdobeTracker.getInstance().track(AppPages.transactionCompleted);
        }
    }

    /**
     * Tracks the screen view and the conversion event of the completed transaction.
     */
    private void trackScreen(String trackUrl,
                             String pageTitle,
                             String pageName,
                             String outcome,
                             String bankingProd,
                             int discriminante,
                             String lastPendingTransactionDescription) {
        // Key and value of one extra pair in the screen view; they stay empty strings unless the
        // discriminator is 11 or 10 and the conditions below are met.
        String tipoRimborso = "";
        String tipoBuoni = "";

        switch (discriminante) {
            case 11:
                // For discriminator 11 the key is DcsTags.refundType, and the value is "parziale"
                // or "totale" depending on AnalyticsTracker.getEnabled().
                tipoRimborso = DcsTags.refundType;
                tipoBuoni = AnalyticsTracker.getEnabled() ? "parziale" : "totale";
                break;
            case 10:
                // The instrument is looked up again from the arguments rather than passed in. The
                // voucher pair is set only for a non-null tipo 0 instrument while BfpSessionHolder
                // holds emettibili, so a null instrument, which setupView treats like tipo 0, gets
                // no pair.
                String alias = getArguments().getString("EXTRA_ALIAS");
                Strumento strumento = null;
                if (alias != null) {
                    strumento = BancoPostaApplication.getInstance().findInstrument(alias);
                }

                BfpEmettibiliBodyResponse.BfpEmettibili emettibiliDigital = BfpSessionHolder.getInstance().getBfpEmettibili();
                if (strumento != null && strumento.getTipo() == 0 && emettibiliDigital != null) {
                    tipoRimborso = DcsTags.voucherType;
                    tipoBuoni = emettibiliDigital.getDescrizione();
                }
                break;
        }

        // Two events share the URL and title: a screen view carrying the labels, the extra pair
        // and "WT.si_cs" set to "1", then a conversion event carrying the authorization method
        // from AnalyticsTracker.getIdKey() and lastPendingTransactionDescription as WT.conv.
        AnalyticsTracker.track(trackUrl,
                pageTitle,
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", pageName),
                new StringPair("WT.si_x", outcome),
                new StringPair(tipoRimborso, tipoBuoni),
                new StringPair("WT.si_cs", "1"),
                new StringPair("WT.cg_n", bankingProd));

        AnalyticsTracker.track(trackUrl,
                pageTitle,
                AnalyticsTracker.EventType.CONVERSION_EVENT,
                new StringPair(DcsTags.authorizationMethod, AnalyticsTracker.getIdKey()),
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.conv", lastPendingTransactionDescription));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1005 is the request code used by the create button. RESULT_OK hides the button and
        // finishes the host activity, and any other result makes the button visible again.
        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                mBCreaOperazioneVeloce.setVisibility(View.GONE);
                getActivity().finish();
            } else {
                mBCreaOperazioneVeloce.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupShare(int discriminante) {
        String shareText = "";
        // The operation comes from a static getter on DispositiveActivity, so it is shared state
        // set outside this fragment; when it or its inner operation is null, the icon is made
        // invisible.
        OperazioneVeloce operazioneVeloce = DispositiveActivity.getOperazioneVeloce();
        if (operazioneVeloce != null && operazioneVeloce.getOperazione() != null) {
            // Each case casts getOperazione() to the DTO it expects and builds "prefix amount
            // suffix" from string resources and formatEuroAlternate. enableShare then makes the
            // icon visible and binds the text to it.
            switch (discriminante) {
                case 1:
                    RicaricaPostepayDTO ricaricaPostepayDTO = (RicaricaPostepayDTO) operazioneVeloce.getOperazione();
                    shareText = getString(R.string.sharing_ricarica_postepay) + " " +
                            MoneyFormatter.formatEuroAlternate(getActivity(), ricaricaPostepayDTO.getImporto())
                            + getString(R.string.sharing_ricarica_postepay_end);
                    enableShare(shareText);
                    break;
                case 2:
                    RicaricaTelefonicaDTO ricaricaTelefonicaDTO = (RicaricaTelefonicaDTO) operazioneVeloce.getOperazione();
                    shareText = getString(R.string.sharing_ricarica_telefonica) + " " +
                            MoneyFormatter.formatEuroAlternate(getActivity(), ricaricaTelefonicaDTO.getImporto())
                            + getString(R.string.sharing_ricarica_telefonica_end);
                    enableShare(shareText);
                    break;
                case 3:
                    // Cases 3 and 4 have the same body and pick the text by the operation's
                    // runtime type, PostagiroDTO or BonificoDTO.
                    if (operazioneVeloce.getOperazione() instanceof PostagiroDTO) {
                        PostagiroDTO postagiroDTO = (PostagiroDTO) operazioneVeloce.getOperazione();
                        shareText = getString(R.string.sharing_postagiro) + " " +
                                MoneyFormatter.formatEuroAlternate(getActivity(), postagiroDTO.getImporto())
                                + getString(R.string.sharing_postagiro_end);
                        enableShare(shareText);
                    } else if (operazioneVeloce.getOperazione() instanceof BonificoDTO) {
                        BonificoDTO bonificoDTO = (BonificoDTO) operazioneVeloce.getOperazione();
                        // With trn set to ABC, the text ends with the sharing_bonifico_code
                        // string, a space, ABC and a period; with trn null it ends with
                        // sharing_postagiro_end instead.
                        shareText = getString(R.string.sharing_bonifico) + " " +
                                MoneyFormatter.formatEuroAlternate(getActivity(), bonificoDTO.getImporto())
                                + (trn != null ? getString(R.string.sharing_bonifico_code) + " " + trn + "." : getString(R.string.sharing_postagiro_end));
                        enableShare(shareText);
                    }
                    break;
                case 6:
                    BollettinoDTO bollettinoDTO = (BollettinoDTO) operazioneVeloce.getOperazione();
                    // Only a product whose doc type equals the compared string is shared:
                    // String.format fills sharing_bollettino with payee account and account name,
                    // then " di " and the formatted amount are appended. Any other doc type hides
                    // the icon.
                    if (bollettinoDTO.getProduct().getDocType().contentEquals("123")) {
                        shareText = String.format(getString(R.string.sharing_bollettino), bollettinoDTO.getProduct().getPayeeAccount(), bollettinoDTO.getProduct().getPayeeAccountName()) + " di " + MoneyFormatter.formatEuroAlternate(getActivity(), bollettinoDTO.getProduct().getAmount());
                        mIvShare.setVisibility(View.VISIBLE);
                        enableShare(shareText);
                    } else {
                        mIvShare.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    if (operazioneVeloce.getOperazione() instanceof PostagiroDTO) {
                        PostagiroDTO postagiroDTO = (PostagiroDTO) operazioneVeloce.getOperazione();
                        shareText = getString(R.string.sharing_postagiro) + " " +
                                MoneyFormatter.formatEuroAlternate(getActivity(), postagiroDTO.getImporto())
                                + getString(R.string.sharing_postagiro_end);
                        enableShare(shareText);
                    } else if (operazioneVeloce.getOperazione() instanceof BonificoDTO) {
                        BonificoDTO bonificoDTO = (BonificoDTO) operazioneVeloce.getOperazione();
                        shareText = getString(R.string.sharing_bonifico) + " " +
                                MoneyFormatter.formatEuroAlternate(getActivity(), bonificoDTO.getImporto())
                                + (trn != null ? getString(R.string.sharing_bonifico_code) + " " + trn + "." : getString(R.string.sharing_postagiro_end));
                        enableShare(shareText);
                    }
                    break;
                default:
                    mIvShare.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            mIvShare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call replaces the click listener, so the last text passed is the one shared; the
     * listener captures the final parameter, not a field.
     */
    private void enableShare(final String shareText) {
        mIvShare.setVisibility(View.VISIBLE);
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareText("", shareText, getActivity());
            }
        });
    }

    private void closeTransaction() {
        // se torno dalla schermata di successo chiedo di dare un voto all'app
        if (AppPreferences.getInstance(getActivity()).shouldShowRateDialog() && discriminator != 7 && success == 0) {
            // The rating dialog appears only for outcome 0, a discriminator other than 7 and
            // shouldShowRateDialog returning true. Its buttons finish the activity without calling
            // setResult, unlike the else path below.
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.rate_app_title)
                    .content(R.string.rate_app_content)
                    .positiveText(R.string.vota)
                    .neutralText(R.string.non_ora)
                    .negativeText(R.string.no_grazie)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The vota and no_grazie buttons store false through
                            // setRateDialogShown, and non_ora stores true; shouldShowRateDialog
                            // reads that preference on the next close.
                            AppPreferences.getInstance(getActivity()).setRateDialogShown(false);
                            AppUtils.openMarket(getActivity());
                            getActivity().finish();
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppPreferences.getInstance(getActivity()).setRateDialogShown(true);
                            getActivity().finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppPreferences.getInstance(getActivity()).setRateDialogShown(false);
                            getActivity().finish();
                        }
                    })
                    .show();
        } else {
            // Without the dialog the host's result is set to RESULT_OK with finishActivity true
            // before finishing; Android delivers it only if the host was started for a result.
            Intent intent = new Intent();
            intent.putExtra("finishActivity", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Wired by ButterKnife.bind in onCreateView to the iv_share view, not to mIvShare; it sends
     * the fixed "EXTRA TEXT" string as plain text through a chooser titled "Condividi con...".
     */
    @OnClick(R.id.iv_share)
    void btShareOnClick() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "EXTRA TEXT");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Condividi con..."));
    }

    /**
     * The screen view is tracked before the attachment check, so the event is sent even when the
     * dialog cannot be shown.
     */
    private void showFingerprintTutorial() {
        AnalyticsTracker.track("tutorial_post_dispositiva_paga_con_impronta.app",
                "Tutorial post dispositiva-paga con impronta digitale",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Tutorial"));

        // The dialog needs the activity for its resources and the fragment manager to show it, so
        // it is built only while the fragment is attached.
        if (getActivity() != null && isAdded()) {
            TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
            // Holds a single page, built below with its checkbox visible; its button opens
            // ModalitaAccessoActivity and finishes the host activity.
            ArrayList<TutorialView> tutorials = new ArrayList<>();

            FragmentManager fragmentManager = getFragmentManager();

            // fingerprint tutorial
            TutorialView tutorialPayWithFingerprint = new TutorialView.Builder(getActivity())
                    .withTitle(getString(R.string.fingerprint_scopri_toolbar_title))
                    .withHeader(getString(R.string.fingerprint_pay_scopri_title), "fonts/Latinotype-Texta-Book.otf", 21.0F, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                    .withDescription(getString(R.string.fingerprint_pay_scopri_desc), "fonts/Latinotype-Texta-Book.otf", 14.0F, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                    .withButtonText(getString(R.string.fingerprint_register_alert_title))
                    .withShowImage(true)
                    .withBackgroundImage(R.drawable.ic_operazioni_veloci)
                    .withButtonCallback(new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            // The button can be tapped after the fragment has been detached, so
                            // getActivity() is checked again before starting the activity.
                            if (getActivity() != null) {
                                AppLog.verbose(TAG, "OnItemClicked");
                                Intent intent = new Intent(getActivity(), ModalitaAccessoActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    })
                    .withCheckCallback(new TutorialView.CheckCallback() {
                        @Override
                        public void onCheckChanged(boolean isChecked) {
                            // Stores the inverse of the checkbox and hides the link with INVISIBLE
                            // while it is ticked, so unticking it in the same dialog shows the
                            // link again.
                            AppPreferences.getInstance(getActivity()).setPayWithFingerprintTutorialShown(!isChecked);
                            mtv_transaction_abilitafingerprint.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
                        }
                    })
                    .withCheckboxVisible(true)
                    .build();

            tutorials.add(tutorialPayWithFingerprint);
            tutorialDialogFragment.setTutorials(tutorials);
            // The tag names this dialog inside the fragment manager.
            tutorialDialogFragment.show(fragmentManager, "tutorial_pay_with_fingerprint");
        }
    }
}
