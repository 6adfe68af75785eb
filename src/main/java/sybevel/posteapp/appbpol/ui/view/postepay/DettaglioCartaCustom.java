/*
 * A custom RelativeLayout that inflates the card detail layout and shows balances, IBAN and BIC,
 * withdrawal and spending limits, the geographic area, and the contactless and online-shopping
 * settings of a payment instrument. Taps on the limit rows, categories, discounts, share and
 * activate button, and changes to the switches and radio buttons, become CardAction values passed
 * to the one CardActionListener set through setOnClickItemCallback. The host fills the view
 * through setTipoProdottoUI, setIbanBic, setSaldi and setAbilitazioni, and setAbilitazioni is the
 * only method that sets the switches and radios from a server response. These methods and the
 * listeners share the ignoreListeners flag, so that values set from code are not reported back as
 * user actions.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.Massimali;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.AreaGeografica;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyResponse;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Every bound field is filled by ButterKnife in initViews. A constructor given a null context
 * skips inflation, so those fields stay null and any setter would then fail.
 */
public class DettaglioCartaCustom extends RelativeLayout {

    private static final String LOG_TAG = "DettaglioCartaCustom";
    /**
     * The single receiver of CardAction events. It may be null, and every click handler checks
     * this before calling it.
     */
    private CardActionListener listener;
    /**
     * Kept for string lookups in the setters. It is assigned only when the constructor received a
     * non-null context.
     */
    private Context context;
    /**
     * Holds the last value passed to setEnabled. No other method here reads it.
     */
    boolean enabled = true;
    /**
     * While true, the switch and radio handlers do not forward events. It starts true, so nothing
     * is reported until setAbilitazioni has loaded the settings and cleared it. Each place that
     * calls setChecked from code raises it first and clears it afterwards.
     */
    private boolean ignoreListeners = true;

    @BindView(R.id.tv_aggiornato_il)
    TextView mUpdatedTime;
    @BindView(R.id.tv_retention_bud_day_value)
    TextView mTextViewBudgetLimitDay;
    @BindView(R.id.rl_budget_limit_day_value)
    RelativeLayout mTvBudgetLimitDayValue;
    @BindView(R.id.tv_retention_bud_month_value)
    TextView mTextViewBudgetLimithMonth;
    @BindView(R.id.rl_budget_limit_month_value)
    RelativeLayout mTvBudgetLimitMonthValue;
    @BindView(R.id.tv_retention_take_day_value)
    TextView mTextViewTakeLimitDay;
    @BindView(R.id.rl_take_limit_day_value)
    RelativeLayout mTvTakeLimitDayValue;
    @BindView(R.id.rl_take_limit_month_value)
    RelativeLayout mTvTakeLimitMonthValue;
    @BindView(R.id.tv_retention_take_mount_value)
    TextView mTextViewTakeLimitMounth;
    @BindView(R.id.rl_selected_categories)
    RelativeLayout mRlSelectedCategories;
    @BindView(R.id.rl_sconti)
    RelativeLayout mRlSconti;
    @BindView(R.id.tv_share)
    TextView mShare;
    @BindView(R.id.button_transfer)
    CustomDrawMeButton mButtonActiveCard;
    @BindView(R.id.tv_selected_category_value)
    TextView mSelectedCategories;
    @BindView(R.id.container_enabled)
    LinearLayout mContainerEnabled;
    @BindView(R.id.container_card_status)
    LinearLayout mContainerCardStatus;
    @BindView(R.id.container_contactless)
    LinearLayout mContainerContactless;
    @BindView(R.id.label_container_card_status)
    CustomTextView tvAbilitata;
    @BindView(R.id.container_tipo_conto)
    LinearLayout mContainerTipoConto;
    @BindView(R.id.container_contactless_title)
    TextView mContainerContactlessTitle;
    @BindView(R.id.container_more_service)
    LinearLayout mContainerMoreService;
    @BindView(R.id.container_mcc)
    RelativeLayout mContainerMCC;
    @BindView(R.id.textTeSaldoContabile)
    AutofitTextView mTextSaldoContabile;
    @BindView(R.id.textTeSaldoDisponibile)
    AutofitTextView mTextSaldoDisponibile;
    @BindView(R.id.container_saldo)
    RelativeLayout mContainerSaldo;
    @BindView(R.id.textViewConto)
    CustomTextView mTextViewConto;
    @BindView(R.id.container_iban)
    LinearLayout mContainerIban;
    @BindView(R.id.iban)
    AutofitTextView mIban;
    @BindView(R.id.bic)
    AutofitTextView mBic;
    @BindView(R.id.header_bic)
    CustomTextView mHeaderBic;
    @BindView(R.id.container_carta_bp)
    LinearLayout mContainerCartaBP;
    @BindView(R.id.container_budget_limit)
    LinearLayout mContainerBudgetLimit;
    @BindView(R.id.container_take_limit)
    LinearLayout mContainerTakeLimit;
    @BindView(R.id.container_geographic)
    LinearLayout mContainerGeographic;
    @BindView(R.id.radioEurope)
    RadioButton mRadioEurope;
    @BindView(R.id.radioWorld)
    RadioButton mRadioWorld;
    @BindView(R.id.switchCompatContactless)
    SwitchCompat mSwitchContactless;
    @BindView(R.id.switchCompatShopOnline)
    SwitchCompat mSwitchShopOnline;
    @BindView(R.id.container_sconti)
    LinearLayout containerSconti;
    @BindView(R.id.tv_seleziona_categorie)
    CustomTextView mTVseleziona_categorie;
    @BindView(R.id.numeroPostemat)
    CustomTextView mNumeroPostamat;

    /**
     * The actions reported to CardActionListener. The boolean that comes with each one is false
     * for plain taps. For CONTACTLESS and SHOPONLINE it carries the new checked state, and for
     * GEORADIO it is true for World and false for Europe.
     */
    public enum CardAction {
        BUDGET_MONTH, BUDGET_DAY, TAKE_DAY,
        TAKE_MONTH, CATEGORIES, SCONTI, SHARE,
        ACTIVATE, GEORADIO, CONTACTLESS, SHOPONLINE,
    }

    /**
     * Inflates card_detail_bp with this view as the attached parent, binds the annotated fields,
     * and wires each clickable element to the one CardAction it reports.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.card_detail_bp, this, true);
        ButterKnife.bind(this, view);
        mTvBudgetLimitDayValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.BUDGET_DAY, false);
                }
            }
        });
        mTvBudgetLimitMonthValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.BUDGET_MONTH, false);
                }
            }
        });
        mTvTakeLimitDayValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.TAKE_DAY, false);
                }
            }
        });
        mTvTakeLimitMonthValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.TAKE_MONTH, false);
                }
            }
        });
        mRlSelectedCategories.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.CATEGORIES, false);
                }
            }
        });
        mRlSconti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.SCONTI, false);
                }
            }
        });
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.SHARE, false);
                }
            }
        });
        mButtonActiveCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardAction(CardAction.ACTIVATE, false);
                }
            }
        });
        // Reports the new online-shopping state. Checks made from code while ignoreListeners is
        // true are not reported, so loading a response does not look like a user change.
        mSwitchShopOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null && !ignoreListeners) {
                    listener.onCardAction(CardAction.SHOPONLINE, isChecked);
                }
            }
        });
        // Handles a user toggle of contactless. The new state is reported to the listener, and the
        // switch is then set back to its previous state. It keeps showing the current server value
        // until setAbilitazioni sets it again from a new response.
        mSwitchContactless.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null && !ignoreListeners) {
                    listener.onCardAction(CardAction.CONTACTLESS, isChecked);
                    // CompoundButton does not call its listener again for a setChecked made while
                    // it is already notifying, so this revert does not report a second CONTACTLESS
                    // action.
                    mSwitchContactless.setChecked(!isChecked);
                }
            }
        });
        // The Europe radio reports GEORADIO with false and the World radio with true. Both stay
        // silent until ignoreListeners has been cleared.
        mRadioEurope.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ignoreListeners) {
                    listener.onCardAction(CardAction.GEORADIO, false);
                }
            }
        });
        mRadioWorld.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ignoreListeners) {
                    listener.onCardAction(CardAction.GEORADIO, true);
                }
            }
        });
    }

    /**
     * This is the constructor used when the view is inflated from XML. All three constructors
     * store the context and build the child views the same way.
     */
    public DettaglioCartaCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    public DettaglioCartaCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    public DettaglioCartaCustom(Context context) {
        super(context);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }


    /**
     * The value is stored and applied recursively to mContainerEnabled and its children only. The
     * View's own enabled state is not set here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        AppUtils.setEnabledRecursive(this.enabled, mContainerEnabled);
    }

    /**
     * Enables or disables the limit, geographic, budget and more-service sections together. When
     * inactive, those sections are dimmed to 0.2 alpha, the card-status banner is shown, and the
     * category prompt switches to its second text. Active restores full opacity and hides the
     * banner.
     */
    public void setAttivo(boolean attivo) {
        AppUtils.setEnabledRecursive(attivo, mContainerTakeLimit);
        AppUtils.setEnabledRecursive(attivo, mContainerGeographic);
        AppUtils.setEnabledRecursive(attivo, mContainerBudgetLimit);
        AppUtils.setEnabledRecursive(attivo, mContainerMoreService);
        if (attivo) {
            mContainerCardStatus.setVisibility(GONE);
            setAlphaDetailExtra(1f);
        } else {
            mContainerCardStatus.setVisibility(VISIBLE);
            setAlphaDetailExtra(0.2f);
        }

        if (attivo) {
            mTVseleziona_categorie.setText(context.getString(R.string.card_detail_bp_select_category_label));
        } else {
            mTVseleziona_categorie.setText(context.getString(R.string.card_detail_bp_select_category_label_2));
        }
    }

    /**
     * Applies one alpha to the four detail sections. Keep this list in step with
     * setVisibilityDetailExtra and with the containers enabled in setAttivo.
     */
    private void setAlphaDetailExtra(float alpha) {
        mContainerTakeLimit.setAlpha(alpha);
        mContainerGeographic.setAlpha(alpha);
        mContainerBudgetLimit.setAlpha(alpha);
        mContainerMoreService.setAlpha(alpha);
    }


    /**
     * Configures the header for a product type. Code 0 shows the IBAN and card sections with the
     * account texts. Codes 86 and 89 share one branch: the IBAN is shown without BIC, and the evo
     * description is used. Any other code hides the IBAN and card sections. Where default sits in
     * the switch does not affect which case matches.
     */
    public void setTipoProdottoUI(int tipoProdotto) {
        switch (tipoProdotto) {
            case 0:
                // Android's setPadding takes raw pixels, so this 17 px top padding does not scale
                // with screen density. It is set only for type 0.
                mContainerSaldo.setPadding(0, 17, 0, 0);
                mContainerTipoConto.setVisibility(GONE);
                mContainerIban.setVisibility(VISIBLE);
                mButtonActiveCard.setText(R.string.card_detail_bt_abilita);
                mContainerCartaBP.setVisibility(VISIBLE);
                tvAbilitata.setText(context.getString(R.string.card_detail_operazioni_conto_description));
                break;
            // Unlike cases 86 and 89, this branch does not touch the BIC views. If a view is
            // reused across types, those keep whatever visibility they had before.
            default:
                mContainerTipoConto.setVisibility(GONE);
                mContainerIban.setVisibility(GONE);
                mButtonActiveCard.setText(R.string.abilita_carta_ora);
                mContainerCartaBP.setVisibility(GONE);
                tvAbilitata.setText(context.getString(R.string.card_detail_operazioni_postepay_description));
                break;
            case 86:
                mContainerTipoConto.setVisibility(GONE);
                mContainerIban.setVisibility(VISIBLE);
                mBic.setVisibility(GONE);
                mHeaderBic.setVisibility(GONE);
                mButtonActiveCard.setText(R.string.abilita_carta_ora);
                mContainerCartaBP.setVisibility(GONE);
                tvAbilitata.setText(context.getString(R.string.card_detail_operazioni_postepay_evo_description));
                break;
            case 89:
                mContainerTipoConto.setVisibility(GONE);
                mContainerIban.setVisibility(VISIBLE);
                mBic.setVisibility(GONE);
                mHeaderBic.setVisibility(GONE);
                mButtonActiveCard.setText(R.string.abilita_carta_ora);
                mContainerCartaBP.setVisibility(GONE);
                tvAbilitata.setText(context.getString(R.string.card_detail_operazioni_postepay_evo_description));
                break;
        }
    }

    /**
     * Replaces any earlier listener, because only one receiver is kept. Passing null silences
     * every click handler.
     */
    public void setOnClickItemCallback(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies isAttivo only when the response is null, has no status description, or has the
     * status "ATTIVA". For any other status, the current active state and dimming are left
     * unchanged.
     */
    public void setAttivoIfActive(RecuperaAbilitazioniBodyResponse abilitazioniBodyResponse, boolean isAttivo) {
        if (abilitazioniBodyResponse == null || abilitazioniBodyResponse.getDescrizioneStato() == null
                || "ATTIVA".equals(abilitazioniBodyResponse.getDescrizioneStato())) {
            setAttivo(isAttivo);
        }

    }

    /**
     * Writes both values as given. BIC visibility is controlled by setTipoProdottoUI, not here.
     */
    public void setIbanBic(String iban, String bic) {
        mIban.setText(iban);
        mBic.setText(bic);
    }

    /**
     * Shows the accounting and available balances and an update-time line for the instrument with
     * this card number. It needs the application to hold a balance entry for that number, because
     * getUpdateTime is called on it directly.
     */
    public void setSaldi(Long saldoCont, String valutaCont, Long saldoDisp, String valutaDisp, String cardNumber) {
        Long updateTime = BancoPostaApplication.getInstance().getBalance(cardNumber).getUpdateTime();
        Strumento strumentoAggiornato = BancoPostaApplication.getInstance().findInstrument(cardNumber);
        // The update time is shown only for instruments flagged as 24-hour balances. Any other
        // instrument, or one the application cannot find, gets the not-updated text.
        if (strumentoAggiornato != null && strumentoAggiornato.isSaldoH24()) {
            mUpdatedTime.setText(AppUiUtils.formatUpdatedAt(context, updateTime));
        } else {
            mUpdatedTime.setText(R.string.conto_saldi_non_aggiornati);
        }
        // An amount is formatted only when both the value and the currency are present. For
        // example, a null currency shows the unavailable text and replaces the update line with
        // the systems-updating message, overwriting what was set just above.
        if (saldoCont != null && valutaCont != null) {
            mTextSaldoContabile.setText(
                    MoneyFormatter.formatEuroWithSign(getContext(), saldoCont, valutaCont));

        } else {
            mTextSaldoContabile.setText(R.string.conto_saldo_non_disponibile);
            mUpdatedTime.setText(R.string.sistemi_in_aggiornamento);
        }

        // This check is separate from the accounting one, so either missing available balance on
        // its own also sets the systems-updating line.
        if (saldoDisp != null && valutaDisp != null) {
            mTextSaldoDisponibile.setText(
                    MoneyFormatter.formatEuroWithSign(getContext(), saldoDisp, valutaDisp));
        } else {
            mTextSaldoDisponibile.setText(R.string.conto_saldo_non_disponibile);
            mUpdatedTime.setText(R.string.sistemi_in_aggiornamento);
        }
    }

    /**
     * Shows or hides the categories row, the four detail sections and the discounts block
     * together. When showing, the card-specific block appears only for account instruments, so
     * instrument must be non-null then. When hiding, instrument is not read.
     */
    public void setDetailVisible(boolean isVisible, Strumento instrument) {
        if (isVisible) {
            mRlSelectedCategories.setVisibility(VISIBLE);
            setVisibilityDetailExtra(VISIBLE);
            containerSconti.setVisibility(VISIBLE);
            if (instrument.isConto()) {
                mContainerCartaBP.setVisibility(VISIBLE);
            }

        } else {
            // Hiding always removes the card-specific block, whatever the instrument type.
            mRlSelectedCategories.setVisibility(GONE);
            setVisibilityDetailExtra(GONE);
            containerSconti.setVisibility(GONE);
            mContainerCartaBP.setVisibility(GONE);
        }
    }

    /**
     * Sets one visibility on the same four sections that setAlphaDetailExtra dims.
     */
    private void setVisibilityDetailExtra(int visibility) {
        mContainerTakeLimit.setVisibility(visibility);
        mContainerGeographic.setVisibility(visibility);
        mContainerBudgetLimit.setVisibility(visibility);
        mContainerMoreService.setVisibility(visibility);
    }

    /**
     * Fills the update line, the Postamat number and every permission-driven section from the
     * server response. It also clears ignoreListeners once the radios, contactless switch and
     * shopping switch have been set. instrument must be non-null, and a null response is treated
     * as active with no permissions, which hides the permission sections.
     */
    public void setAbilitazioni(RecuperaAbilitazioniBodyResponse abilitazioniBodyResponse,
                                boolean isCardEnabled, Strumento instrument) {
        // The balance entry is looked up by account number or alias. That entry must exist,
        // because getUpdateTime is called on it without a check.
        String numeroConto = instrument.getNumeroContoOrAlias();
        Long updateTime = BancoPostaApplication.getInstance().getBalance(numeroConto).getUpdateTime();

        if (instrument.isSaldoH24()) {
            mUpdatedTime.setText(AppUiUtils.formatUpdatedAt(getContext(), updateTime));
        } else {
            mUpdatedTime.setText(R.string.conto_saldi_non_aggiornati);
        }

        // This runs after the 24-hour check, so a missing available or accounting balance always
        // ends with the systems-updating text, whichever branch ran above.
        if (instrument.getSaldoDisponibile() == null || instrument.getSaldoContabile() == null) {
            mUpdatedTime.setText(R.string.sistemi_in_aggiornamento);
        }

        // The masked Postamat PAN is written only for account instruments. For other instruments
        // the field keeps its previous text.
        if (instrument.isConto()) {
            mNumeroPostamat.setText(instrument.getPanMascheratoPostamat());
        }

        // The status test below repeats the one inside setAttivoIfActive. When the card is in
        // another state, neither the active state nor any permission section is updated, and the
        // loading indicator is not hidden.
        setAttivoIfActive(abilitazioniBodyResponse, isCardEnabled);

        if (abilitazioniBodyResponse == null || abilitazioniBodyResponse.getDescrizioneStato() == null
                || "ATTIVA".equals(abilitazioniBodyResponse.getDescrizioneStato())) {

            /* Update switch geografici */
            if (abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaAreeGeo()) {
                // Raised so that setting the radios from code does not reach the radio handlers as
                // a user choice.
                ignoreListeners = true;
                mContainerGeographic.setVisibility(VISIBLE);
                // Only the first area in the list is read. World is checked only when that area
                // has code "GEO002" and is enabled. Any other first area, or GEO002 disabled,
                // checks Europe. An empty list leaves both radios as they were.
                if (abilitazioniBodyResponse.getAreeGeografiche().size() > 0) {
                    AreaGeografica areaGeografica = abilitazioniBodyResponse.getAreeGeografiche().get(0);
                    if (areaGeografica.getCodice().equals("GEO002")) {
                        if (areaGeografica.isAbilitazione()) {
                            mRadioWorld.setChecked(true);
                        } else {
                            mRadioEurope.setChecked(true);
                        }
                    } else {
                        mRadioEurope.setChecked(true);
                    }
                }
                // Cleared here, so the radios report user clicks from now on. If the response
                // lacks the geo permission, this block is skipped and the flag keeps its earlier
                // value.
                ignoreListeners = false;
            }

            // The take-limit container follows the limits permission, the geographic container the
            // geo permission.
            mContainerTakeLimit.setVisibility(
                    abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaMassimali() ? VISIBLE : GONE);
            // This runs after the radio block, so a response without the geo permission keeps the
            // container hidden even if an earlier call had shown it.
            mContainerGeographic.setVisibility(
                    abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaAreeGeo() ? VISIBLE : GONE);

            // With the contactless permission, the more-service section and the contactless row
            // are shown and the switch is set from the current contactless state. Without it, all
            // three are hidden, which can also hide the MCC content until the MCC branch below
            // shows the section again.
            if (abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaContactless()) {
                mContainerMoreService.setVisibility(VISIBLE);
                mContainerContactless.setVisibility(VISIBLE);
                mContainerContactlessTitle.setVisibility(VISIBLE);
                // Guards the setChecked below, so that loading the server value is not reported as
                // CONTACTLESS and does not run the revert in the switch handler.
                ignoreListeners = true;
                mSwitchContactless.setChecked(abilitazioniBodyResponse.isOperativitaContactless());
                ignoreListeners = false;
            } else {
                mContainerMoreService.setVisibility(GONE);
                mContainerContactless.setVisibility(GONE);
                mContainerContactlessTitle.setVisibility(GONE);
            }

            // These repeat the same visibility assignments as above, with the same result. The
            // later MCC branch changes only mContainerMoreService, not these containers.
            mContainerTakeLimit.setVisibility(
                    abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaMassimali() ? VISIBLE : GONE);
            mContainerGeographic.setVisibility(
                    abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaAreeGeo() ? VISIBLE : GONE);

            // The limits permission also shows the budget section and fills the four limit texts
            // by code. A code not listed here is ignored, and a code that is absent leaves its
            // text unchanged. getMassimali must return a list here, because it is iterated without
            // a null check.
            if (abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaMassimali()) {
                mContainerBudgetLimit.setVisibility(VISIBLE);
                List<Massimali> massimaliList = abilitazioniBodyResponse.getMassimali();
                for (Massimali massimali : massimaliList) {
                    // Maps the codes in order: MAX001 to the daily take limit, MAX002 to the
                    // monthly take limit, MAX003 to the daily budget and MAX004 to the monthly
                    // budget.
                    if (massimali.getCodice().equals("MAX001")) {
                        mTextViewTakeLimitDay.setText(
                                MoneyFormatter.formatEuroAlternate(getContext(), massimali.getValoreMassimale()));
                    }
                    if (massimali.getCodice().equals("MAX002")) {
                        // Only the monthly limits compare against 999999900, and a value equal to
                        // it shows the no-limit string instead of an amount. The daily limits are
                        // always formatted as amounts.
                        if(massimali.getValoreMassimale() == 999999900){
                            mTextViewTakeLimitMounth.setText(context.getString(R.string.nessun_limite));
                        }else{
                            mTextViewTakeLimitMounth.setText(
                                    MoneyFormatter.formatEuroAlternate(getContext(), massimali.getValoreMassimale()));
                        }

                    }
                    if (massimali.getCodice().equals("MAX003")) {
                            mTextViewBudgetLimitDay.setText(
                                    MoneyFormatter.formatEuroAlternate(getContext(), massimali.getValoreMassimale()));
                    }
                    if (massimali.getCodice().equals("MAX004")) {
                        if(massimali.getValoreMassimale() == 999999900){
                            mTextViewBudgetLimithMonth.setText(context.getString(R.string.nessun_limite));
                        }else{
                            mTextViewBudgetLimithMonth.setText(
                                    MoneyFormatter.formatEuroAlternate(getContext(), massimali.getValoreMassimale()));
                        }
                    }
                }
            }


            // With the MCC permission, the category row, the more-service section and the MCC
            // block are shown, and the shopping switch and category count are set from the MCC
            // groups. Without it, the online-shopping label, its divider, the MCC block and the
            // category row are hidden.
            if (abilitazioniBodyResponse != null && abilitazioniBodyResponse.isAbilitazioneModificaMCC()) {
                // Raised so that setting the shopping switch from code is not reported as
                // SHOPONLINE.
                ignoreListeners = true;
                mRlSelectedCategories.setEnabled(true);
                mRlSelectedCategories.setVisibility(VISIBLE);
                mContainerMoreService.setVisibility(VISIBLE);
                mContainerMCC.setVisibility(VISIBLE);
                /* texto categorie selezionate */
                List<GruppiMcc> listGruppiMcc = abilitazioniBodyResponse.getGruppiMCC();

                // Counts the groups whose virtual-terminal flag is enabled. For example, 3 such
                // groups out of any list size check the switch and show "3 su 12". An empty list
                // gives 0, leaves the switch unchecked and shows "0 su 12".
                int abilitatiCount = 0;
                for (GruppiMcc mcc : listGruppiMcc) {

                    if (mcc.isAbilitazioneTerminaliVirtuali()) {
                        abilitatiCount++;
                    }
                }
                mSwitchShopOnline.setChecked(abilitatiCount > 0);
                // The second number in this text is written as 12 directly in the code, not taken
                // from the size of the group list.
                mSelectedCategories.setText(abilitatiCount + " su 12");
                ignoreListeners = false;
            } else {
                // These two views are looked up by id instead of through bound fields. They are
                // hidden only on this branch and are not shown again on the other one.
                findViewById(R.id.tv_acquisti_online).setVisibility(GONE);
                findViewById(R.id.divider_acquisti_online).setVisibility(GONE);
                mContainerMCC.setVisibility(GONE);
                mRlSelectedCategories.setVisibility(GONE);
            }
            // The shared loading indicator is hidden only when the card passed the status check
            // above. For any other status it stays shown, unless something else hides it.
            DialogUtils.hideLoading();
        }
    }
}
