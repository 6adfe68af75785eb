/*
 * Renders one libretto's detail card: its type, number, holder, IBAN, balances with an update
 * label, linked current accounts, bonds, Supersmart offers and an activation prompt. The
 * constructor inflates libretto_detail_bp into this view and binds the annotated fields.
 * setTipoProdottoUI stores the Libretto and fills the fixed fields. Most later calls read that
 * stored libretto, so it must run first; refresh alone skips its work while none is stored. Data
 * comes from the BancoPostaApplication and BfpLibrettiRepository singletons. Activate and invia
 * taps go to the registered DettaglioLibrettoCallback, while other taps start activities directly
 * with the alias as EXTRA_ALIAS.
 */
package sybevel.posteapp.appbpol.ui.view.libretto;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.bfp.ListaBuoniActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.GestisciBonificiActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.OffertaSupersmartActivity;
import sybevel.posteapp.appbpol.ui.activity.libretto.RiceviBonificiActivity;
import sybevel.posteapp.appbpol.ui.fragment.carosello.LibrettiFragment;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioLibrettoCustom extends RelativeLayout {

    private final static String TAG = "DettaglioLibrettoCustom";

    @BindView(R.id.button_associa_conti_correnti)
    TextView buttonAssociaContiCorrenti;
    @BindView(R.id.container_dati_libretto)
    LinearLayout container_dati_libretto;
    @BindView(R.id.container_offerta)
    LinearLayout container_offerta;
    @BindView(R.id.container_buoni)
    LinearLayout container_buoni;
    @BindView(R.id.container_buoni_regolati)
    ConstraintLayout container_buoni_regolati;
    @BindView(R.id.container_conti_associati)
    ConstraintLayout container_conti_associati;
    @BindView(R.id.container_card_status)
    LinearLayout mContainerCardStatus;
    @BindView(R.id.container_saldo)
    ConstraintLayout mContainerSaldo;

    @BindView(R.id.tv_balance_available)
    AutofitTextView mTextSaldoDisponibile;

    @BindView(R.id.tv_balance_counting)
    AutofitTextView mTextSaldoContabile;

    @BindView(R.id.tv_tipo_conto)
    CustomTextView mTextViewConto;

    @BindView(R.id.tv_numero_libretto)
    CustomTextView mTvNumeroLibretto;

    @BindView(R.id.tv_intestatario)
    CustomTextView tv_intestatario;

    @BindView(R.id.bt_active_card)
    CustomDrawMeButton mButtonActiveCard;
    @BindView(R.id.invia)
    CustomTextView invia;
    @BindView(R.id.progress_loading_numero_buoni)
    ProgressBar progressNumeroBuoni;
    @BindView(R.id.progress_loading_numero_supersmart)
    ProgressBar progressNumeroSupersmart;
    @BindView(R.id.tv_updated_status)
    TextView mUpdatedTime;

    @BindView(R.id.tv_numero_conti)
    CustomTextView tv_numero_conti;
    @BindView(R.id.tv_numero_buoni)
    CustomTextView tv_numero_buoni;
    @BindView(R.id.tv_saldo_buoni)
    CustomTextView tv_saldo_buoni;
    @BindView(R.id.group_campi_conti_associati)
    Group groupCampiAssociati;

    // INFORMAZIONI SUPERSMART ATTIVE
    @BindView(R.id.tv_numero_offerte_attive)
    CustomTextView textNumeroSupersmartAttive;
    @BindView(R.id.tv_saldo_super)
    TextView textSaldoSupersmartAttive;


    @BindView(R.id.tv_iban_titolo)
    TextView textIbanAssociatiTitolo;

    @BindView(R.id.container_tipo_libretto)
    ConstraintLayout mTipo_libretto;

    boolean enabled = true;
    /**
     * Last movements body passed to setSaldo; it may be null when nothing is cached for the alias.
     */
    private ListaMovimentiLibrettoResponseBody movimenti;
    /**
     * Set only when the constructor receives a non-null context, and used for inflation, strings
     * and starting GestisciBonificiActivity.
     */
    private Context context;
    private boolean loaded = true;
    /**
     * Receives ACTIVATE and INVIA; while it is null, those taps do nothing.
     */
    private DettaglioLibrettoCallback listener;
    /**
     * Stored by setTipoProdottoUI; the balance, bond, offer and account methods dereference it.
     */
    private Libretto libretto;
    @BindView(R.id.tv_iban)
    CustomTextView tv_iban;

    @BindView(R.id.tvAbilitata)
    CustomTextView tvAbilitata;

    @BindView(R.id.tv_title_iban_sub)
    CustomTextView tv_title_iban_sub;

    /**
     * Inflation and binding happen only for a non-null context, so with a null one every bound
     * field stays null.
     */
    public DettaglioLibrettoCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            this.context = context;
            bindViews();
        }
    }

    /**
     * Delegates to the two-argument constructor with no attributes, which does the inflation.
     */
    public DettaglioLibrettoCustom(Context context) {
        this(context, null);
    }

    private void setAlphaDetailExtra(float alpha) {
    }

    public DettaglioLibrettoCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            this.context = context;
            bindViews();
        }

    }

    private void bindViews() {
        View customView = LayoutInflater.from(context).inflate(R.layout.libretto_detail_bp, this, true);
        ButterKnife.bind(this, customView);
        // The activate button always reports ACTIVATE with false; the tap itself changes no UI
        // here.
        mButtonActiveCard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDettaglioChanged(ButtonAction.ACTIVATE, false);
                }
            }
        });
    }

    /**
     * Keeps a copy of the flag alongside the View's own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * Actions reported through DettaglioLibrettoCallback.onDettaglioChanged.
     */
    public enum ButtonAction {
        ACTIVATE, INVIA
    }

    public void setNomeLibretto(String numeroLibretto) {
        mTextViewConto.setText(numeroLibretto);
    }

    /**
     * Needs a non-null libretto. The activation prompt shows only for a Smart libretto whose alias
     * WalletActivation does not contain. An ordinary libretto hides the offer container and
     * activate button, and a null or empty IBAN hides both the IBAN and its title. Ends by loading
     * the Supersmart section, which does nothing for an ordinary libretto.
     */
    public void setTipoProdottoUI(Libretto libretto) {
        this.libretto = libretto;
        mTvNumeroLibretto.setText(libretto.getNumeroContoOrAlias());
        if (libretto.isLibrettoSmart() && !WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
            mContainerCardStatus.setVisibility(VISIBLE);
            mButtonActiveCard.setText(R.string.abilita_libretto_ora);

            tvAbilitata.setText(context.getString(R.string.libretto_detail_operazioni_conto_description));
        } else {
            mContainerCardStatus.setVisibility(GONE);
        }
        if (libretto.isLibrettoSmart()) {
            setNomeLibretto("Libretto Smart");
            tv_title_iban_sub.setText(R.string.libretto_smart_iban_sub);
        } else {
            container_offerta.setVisibility(GONE);
            setNomeLibretto("Libretto Ordinario");
            mButtonActiveCard.setVisibility(GONE);
        }
        container_dati_libretto.setVisibility(VISIBLE);
        tv_intestatario.setText(AppUiUtils.getUserDisplayName(context, false));

        // The null test comes first so length() is never called on null.
        if (libretto.getIban() == null || libretto.getIban().length() == 0) {
            tv_iban.setVisibility(GONE);
            textIbanAssociatiTitolo.setVisibility(GONE);
        } else {
            tv_iban.setText(libretto.getIban());
        }
        updateSupersmart();
    }

    /**
     * True only when the repository holds offers for this alias and their count is above zero;
     * zero or a missing entry gives false.
     */
    private boolean hasOfferteAttive() {
        return BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()) != null && BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()).getNumeroOfferteAttive() > 0;
    }

    // Each tap is forwarded to the callback
    @OnClick(R.id.invia)
    void inviaDati() {
        if (listener != null) {
            listener.onDettaglioChanged(ButtonAction.INVIA, false);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding taps.
     */
    public void setOnClickItemCallback(DettaglioLibrettoCallback callback) {
        this.listener = callback;
    }

    /**
     * Reads the movements cached by the application for this alias rather than making a request.
     */
    public void loadSaldo() {
        setSaldo(BancoPostaApplication.getInstance().getLibrettoMovements(libretto.getNumeroContoOrAlias()));
    }

    /**
     * Each balance becomes null when the body, its saldo or that amount is missing; a body with
     * saldoContabile 1500 and no disponibile gives showSaldo(1500, null, alias).
     */
    private void setSaldo(ListaMovimentiLibrettoResponseBody movimenti) {
        this.movimenti = movimenti;
        showSaldo(movimenti != null && movimenti.getSaldo() != null && movimenti.getSaldo().getSaldoContabile() != null ? movimenti.getSaldo().getSaldoContabile() : null,
                (movimenti != null && movimenti.getSaldo() != null && movimenti.getSaldo().getSaldoDisponibile() != null ? movimenti.getSaldo().getSaldoDisponibile() : null), libretto.getNumeroContoOrAlias());
    }


    /**
     * First picks the update label. A known instrument shows the repository-wide date if set, else
     * this account's balance time. An unknown one shows the not-updated text. The balance checks
     * then run, and any null balance overwrites that label with the systems-updating text.
     */
    public void showSaldo(Long saldoContabile, Long saldoDisponibile, String numero_conto) {

        Long updated = BancoPostaApplication.getInstance().getBalance(numero_conto).getUpdateTime();

        // When the instrument is known, the repository-wide dataAggiornamentoLibretti takes precedence
        // over the per-account balance time.
        if (BancoPostaApplication.getInstance().findInstrument(numero_conto) != null) {
            if (BfpLibrettiRepository.getInstance().dataAggiornamentoLibretti != null) {
                mUpdatedTime.setText(getContext().getString(R.string.libretti_fuori_orario_dettaglio_libretto_aggiornato_il, DateUtils.formatDateTimeLabel(BfpLibrettiRepository.getInstance().dataAggiornamentoLibretti)));
            } else {
                mUpdatedTime.setText(AppUiUtils.formatUpdatedAt(context, updated));
            }
        } else {
            mUpdatedTime.setText(R.string.conto_saldi_non_aggiornati);
        }

        if (saldoContabile == null) {
            mTextSaldoContabile.setText(R.string.conto_saldo_non_disponibile);
            mUpdatedTime.setText(R.string.sistemi_in_aggiornamento);
        } else {
            // The amount is formatted without a symbol, then placed into the euro_money_formatter
            // string.
            mTextSaldoContabile.setText(getContext().getString(R.string.euro_money_formatter, MoneyFormatter.formatAmountNoSymbol(getContext(), saldoContabile)));
        }
        if (saldoDisponibile == null) {
            mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
            mUpdatedTime.setText(R.string.sistemi_in_aggiornamento);
        } else {
            mTextSaldoDisponibile.setText(getContext().getString(R.string.euro_money_formatter, MoneyFormatter.formatAmountNoSymbol(getContext(), saldoDisponibile)));
        }
    }

    /**
     * The bond section shows only when isPresenzaBfp is true. Each call sets a new click listener
     * that opens ListaBuoniActivity for this alias.
     */
    private void updateBuoni() {

        container_buoni.setVisibility(libretto.isPresenzaBfp() ? VISIBLE : GONE);
        if (libretto.isPresenzaBfp()) {
            tv_numero_buoni.setText(libretto.getNumeroBuoni());
            // The total is shown with an explicit "+" sign.
            tv_saldo_buoni.setText(MoneyFormatter.formatAmountWithSign(libretto.getTotaleLordo(), "+"));

            container_buoni_regolati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), ListaBuoniActivity.class);
                    i.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                    getContext().startActivity(i);
                }
            });
        }
    }

    /**
     * Order matters for the labels: loadSaldo writes the update text, then updateBuoni and the
     * activation check follow. The activation check repeats the one in setTipoProdottoUI so the
     * prompt follows later wallet activations.
     */
    public void refresh() {
        if (libretto != null) {
            updateSupersmart();
            loadSaldo();
            updateBuoni();
            if (libretto.isLibrettoSmart() && !WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
                mContainerCardStatus.setVisibility(VISIBLE);
                mButtonActiveCard.setText(R.string.abilita_libretto_ora);

                tvAbilitata.setText(context.getString(R.string.libretto_detail_operazioni_conto_description));
            } else {
                mContainerCardStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * true swaps tv_numero_buoni for its progress bar; false restores the count and hides the bar.
     */
    public void setUpdatingNumeroIbanAssociati(boolean updatingNumeroIbanAssociati) {
        if (updatingNumeroIbanAssociati) {
            tv_numero_buoni.setVisibility(GONE);
            progressNumeroBuoni.setVisibility(VISIBLE);
        } else {
            tv_numero_buoni.setVisibility(VISIBLE);
            progressNumeroBuoni.setVisibility(GONE);
        }
    }

    /**
     * Starts by hiding the loading spinner via setUpdatingNumeroIbanAssociati(false). The
     * associate button's handler returns early when checkDrStatus reports true. A Smart libretto
     * already in WalletActivation opens RiceviBonificiActivity with the given alias; any other
     * starts onboardLibretto with code 8 on the LibrettiFragment activity.
     */
    public void setContiAssociati(final String alias, int numero) {
        setUpdatingNumeroIbanAssociati(false);
        buttonAssociaContiCorrenti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), true)) {
                    return;
                }
                if (libretto.isLibrettoSmart() && WalletActivation.containsAlias(libretto.getNumeroContoOrAlias())) {
                    Intent i = new Intent(view.getContext(), RiceviBonificiActivity.class);
                    i.putExtra("EXTRA_ALIAS", alias);
                    view.getContext().startActivity(i);
                } else {
                    BfpLibrettiRepository.getInstance().onboardLibretto(LibrettiFragment.getInstance().getActivity(), libretto, 8);
                }
            }
        });

        container_conti_associati.setVisibility(VISIBLE);
        // A count of at least one shows it, hides the associate button and makes the whole
        // container open GestisciBonificiActivity.
        if (numero > 0) {
            tv_numero_conti.setText("" + numero);
            groupCampiAssociati.setVisibility(VISIBLE);
            buttonAssociaContiCorrenti.setVisibility(GONE);
            container_conti_associati.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), GestisciBonificiActivity.class);
                    i.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                    context.startActivity(i);
                }
            });
        } else {
            // Zero or a negative count shows the associate button only for a Smart libretto and
            // hides the count group.
            if (libretto != null && libretto.isLibrettoSmart()) {
                buttonAssociaContiCorrenti.setVisibility(VISIBLE);
            }
            groupCampiAssociati.setVisibility(GONE);
            // Only the bottom padding changes, to 16dp converted to pixels; the other sides keep
            // their values.
            container_conti_associati.setPadding(container_conti_associati.getPaddingLeft(),
                    container_conti_associati.getPaddingTop(),
                    container_conti_associati.getPaddingRight(),
                    AppUtils.dipToPixels(getContext(), 16));
        }

    }


    /**
     * Only for a Smart libretto. When the alias carries status 4, that status is removed and
     * offers are fetched; the callback re-enters this method, which now takes the display branch.
     * Without status 4 the cached offers are shown directly.
     */
    private void updateSupersmart() {
        if (libretto.isLibrettoSmart()) {
            progressNumeroSupersmart.setVisibility(VISIBLE);
            if (BfpLibrettiRepository.getInstance().hasStatus(libretto.getNumeroContoOrAlias(), 4)) {
                // The step is taken before the load, so the second pass renders the offers.
                BfpLibrettiRepository.getInstance().removeAssociation(libretto.getNumeroContoOrAlias(), 4);
                BfpLibrettiRepository.getInstance().fetchOfferteAttive(LibrettiFragment.getInstance().getActivity(), libretto.getNumeroContoOrAlias(), new Callbacks.StatusCodeCallback() {
                    @Override public void onStatusCode(boolean visible, int statusCode, String errorMsg) {
                        // When visible is false the method is not re-entered and only the spinner
                        // is hidden.
                        if (visible) {
                            updateSupersmart();
                        }
                        progressNumeroSupersmart.setVisibility(GONE);
                    }
                }, false);
            } else {
                if (hasOfferteAttive()) {
                    textNumeroSupersmartAttive.setText("" + BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()).getNumeroOfferteAttive());
                    // The total arrives as a string and goes through Long.parseLong, which throws
                    // NumberFormatException for a non-numeric value.
                    textSaldoSupersmartAttive.setText(MoneyFormatter.formatAmountWithSign(Long.parseLong(BfpLibrettiRepository.getInstance().getOfferteAttive(libretto.getNumeroContoOrAlias()).getTotaleImportoOfferteAttive()), "+"));
                    container_offerta.setVisibility(VISIBLE);
                    container_offerta.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), OffertaSupersmartActivity.class);
                            intent.putExtra("target", 0);
                            // The whole Libretto goes in as an extra, so it must be Serializable
                            // or Parcelable.
                            intent.putExtra("libretto", libretto);
                            intent.putExtra("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
                            v.getContext().startActivity(intent);
                        }
                    });
                    progressNumeroSupersmart.setVisibility(GONE);
                } else {
                    // With no active offers only the spinner is hidden; container_offerta keeps
                    // whatever visibility it already had.
                    progressNumeroSupersmart.setVisibility(GONE);
                }
            }
        }


    }


}
