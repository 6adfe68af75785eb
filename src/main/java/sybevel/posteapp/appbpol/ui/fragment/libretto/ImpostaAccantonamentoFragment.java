/*
 * Lets the user choose a whole-unit amount, either to put aside on a Supersmart offer or, when the
 * "buono" argument is set, to subscribe a buono, on a selected account or libretto, and then opens
 * the matching summary screen. onViewCreated finds the instrument and the amount limits from the
 * arguments, BfpSessionHolder or BfpLibrettiRepository, wires the minus, plus, picker and confirm
 * controls, and attaches a TextWatcher that reformats typed input and feeds it back into importo.
 * The minimum and maximum checks also set the button states and the colour of the limits text, so
 * they run after every change. getMessaggioErrore compares importo with the available balance and,
 * for new-liquidity offers, with a balance that richiediSaldoNuovaLiquidita fetches
 * asynchronously. Picking another instrument comes back through onActivityResult, which resets the
 * limits and fetches that balance again.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.infoConsulente.SaldoNuovaLiquiditaRequest;
import sybevel.posteapp.appbpol.model.infoConsulente.SaldoNuovaLiquiditaResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpSessionHolder;
import sybevel.posteapp.appbpol.ui.fragment.bfp.VerificaBuonoFruttiferoFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fragment per impostare la cifra da accantonare con Supersmart o da sottoscrivere con un buono fruttifero
 * Valida la somma sulla base del conto o libretto scelto
 */
public class ImpostaAccantonamentoFragment extends BaseFragment {


    /**
     * Argument key for the serialized Supersmart offer; when it is absent, no offer limits apply
     * and confirming outside the buono flow does nothing.
     */
    public static String EXTRA_SUPERSMART = "supersmart";

    /**
     * Bottone di conferma per andare al riepilogo
     */
    @BindView(R.id.buttonConferma)
    CustomDrawMeButton buttonConferma;

    /**
     * Edittext che mostra il libretto scelto
     */
    @BindView(R.id.et_libretto_selezionato)
    EditText etLibrettoSelezionato;

    /**
     * Freccia che punta verso sotto
     */
    @BindView(R.id.selezionaLibretto)
    ImageView selezionaLibretto;

    /**
     * Click listener layout
     */
    @BindView(R.id.iv_attiva_su)
    ConstraintLayout ivAttivaSu;

    /**
     * text imposta su
     */
    @BindView(R.id.text_attiva_su)
    TextInputLayout textAttivaSu;

    /**
     * Importo digitato dall'utente
     */
    @BindView(R.id.text_importo)
    TextView textImporto;

    /**
     * Frase che comunica all'utente direttive per inseriemnto importo
     */
    @BindView(R.id.text_digita_importo)
    TextView textDigitaImporto;

    /**
     * Ivmeno che toglie uno step all'importo
     */
    @BindView(R.id.iv_meno)
    ImageButton ivMeno;

    /**
     * Ivpiu che aggiunge uno step all'importo
     */
    @BindView(R.id.iv_piu)
    ImageButton ivPiu;

    /**
     * Textview che mostra i massimali dell'importo
     */
    @BindView(R.id.tv_massimali)
    CustomTextView textViewMassimali;

    /**
     * Mostra quanto disponibile sul conto o libretto scelto
     */
    @BindView(R.id.text_importo_disponibile)
    CustomTextView textImportoDisponibile;

    /**
     * Mostra il saldo della nuova liquidita
     */
    @BindView(R.id.text_nuova_liquidita)
    TextView textNuovaLiquidita;

    /**
     * Set only when the instrument is of type 2, or when it comes directly from the "libretto"
     * argument; the Supersmart request reads its number.
     */
    private Libretto libretto;
    private Strumento strumento;
    private String alias;

    /**
     * Held in cents: getMessaggioErrore divides it by 100 before comparing it with importo.
     */
    private @Nullable Long saldoDisponibile;
    private boolean isBuono = false;

    /**
     * Default minimum, replaced by the offer minimum or by the buono minimum cut in onViewCreated.
     */
    public long importoMinimo = 1000L;

    /**
     * Massimo importo possibile
     */
    private long importoMassimo = 50000L;
    /**
     * Step di incremento dell'importo
     */
    private long importoStep = 500L;

    /**
     * Current amount in whole units; proseguiAlRiepilogo multiplies it by 100 to get cents.
     */
    private long importo = 1000;

    /**
     * usato per mostrare i massimali e costruire la request per l'attivazione supersmart
     */
    private OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili offerta;

    /**
     * Determina se l'offerta scelta e per nuova liquidita
     */
    private boolean isNuovaLiquidita = false;
    /**
     * In whole units after the division by 100 in the balance callback, negative when the service
     * returns the "-" sign; it stays 0 until a response arrives.
     */
    private double nuovaLiquiditaSaldo = 0d;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_supersmart_imposta_accantonamento;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // A missing "buono" flag means the Supersmart flow.
        isBuono = getArguments().getBoolean("buono", false);

        importoTextWatcher = new ImportoTextWatcher();


        // A libretto passed directly in the arguments takes priority; otherwise the instrument is
        // looked up by alias, and alias stays null in the first case.
        if (getArguments().getSerializable("libretto") != null) {
            libretto = (Libretto) getArguments().getSerializable("libretto");
            strumento = libretto;
        } else {

            alias = getArguments().getString("EXTRA_ALIAS");
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);

            if (strumento.getTipo() == 2) {
                libretto = (Libretto) strumento;
            }

        }


        // Read once here and again after each new selection in onActivityResult.
        saldoDisponibile = strumento.getSaldoDisponibile();


        // determina se l'offerta attivabile e nuova liquidita
        offerta = (OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili) getArguments().getSerializable(EXTRA_SUPERSMART);
        if (offerta != null) {

            // The repository minimum cut is divided by 100, like the other cent amounts here, and
            // becomes the step; for example 5000 gives a step of 50.
            importoStep = BfpLibrettiRepository.getInstance().getTaglioMinimo() / 100;
            // The offer minimum is parsed as a double and truncated, so "1000.00" becomes 1000.
            this.importoMinimo = (long) Double.parseDouble(offerta.getImportoMinimo());

            textViewMassimali.setText(String.format(getString(R.string.supersmart_imposta_accantonamento_massimali_importo_oss), MoneyFormatter.formatAmount(importoMinimo), MoneyFormatter.formatAmount(importoStep)));

            isNuovaLiquidita = offerta.isNuovaLiquidita();

            if (isNuovaLiquidita)
                richiediSaldoNuovaLiquidita();
        }

        // Runs after the offer block, so in the buono flow the buono minimum, step and
        // new-liquidity flag override any values taken from an offer.
        if (isBuono) {
            textAttivaSu.setHint(getString(R.string.bfp_sceglisottoscrizione_toolbar_title));
            textDigitaImporto.setText(R.string.bfp_text_seleziona_importo_buono);

            BfpEmettibiliBodyResponse.BfpEmettibili bfpEmettibile = BfpSessionHolder.getInstance().getBfpEmettibili();
            importoMinimo = bfpEmettibile.getTaglioMinimo();
            importoStep = bfpEmettibile.getTaglioStep();

            textViewMassimali.setText(String.format(getString(R.string.supersmart_imposta_accantonamento_massimali_importo_buoni), MoneyFormatter.formatAmount(importoStep)));


            isNuovaLiquidita = bfpEmettibile.isNuovaLiquidita();

            if (isNuovaLiquidita) {
                richiediSaldoNuovaLiquidita();
            }

        }

        // Must run after both blocks above, because it resets importo to whichever minimum was set
        // last.
        impostaLimitiImporto();

        View.OnClickListener aggiungiNuovoClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), StrumentoPagamentoActivity.class);
                if (isBuono) {
                    i.putExtra("ONBOARDINGUSECASE", 10);
                    i.putExtra("strumento_pagamento", strumento);
                } else {
                    i.putExtra("ONBOARDINGUSECASE", 15);
                }
                // Request code 100 is the value onActivityResult matches to read the picked
                // instrument.
                startActivityForResult(i, 100);
            }
        };
        ivAttivaSu.setOnClickListener(aggiungiNuovoClickListener);
        etLibrettoSelezionato.setOnClickListener(aggiungiNuovoClickListener);
        selezionaLibretto.setOnClickListener(aggiungiNuovoClickListener);


        ivMeno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with minimum 1000 and step 500: at 1750, 1250 is still above the
                // minimum, so 1750 is first aligned down to 1500 and then set to 1000.
                if((importo - importoStep) >= importoMinimo) {
                    // se l'importo non e multiplo dello step
                    // lo si allinea allo step inferiore prima di togliere uno step
                    if ((importo % importoStep) != 0) {
                        importo = importo - importo % importoStep;
                    }
                    setImporto(importo - importoStep, true);
                }
            }
        });
        ivPiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with maximum 50000 and step 500: at 1750 the amount is aligned to 1500
                // and then set to 2000; a press that would go past the maximum does nothing.
                if((importo + importoStep) <= importoMassimo) {
                    // se l'importo non e multiplo dello step
                    // lo si allinea allo step inferiore prima di aggiungere uno step
                    if ((importo % importoStep)!= 0) {
                        importo = importo - importo % importoStep;
                    }
                    setImporto(importo + importoStep, true);
                }
            }
        });


        buttonConferma.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Se l'importo non e valido per la nuova liquidita mostro un messaggio di warning
                if (verificaImportoMinimo()
                        && verificaImportoMassimo()

                        && isImportoValido()
                        ) {

                    // Reached only when the amount respects the minimum, the step, the maximum and
                    // the balance checks.
                    proseguiAlRiepilogo();


                } else if (verificaImportoMinimo()
                        && verificaImportoMassimo()
                        ) {

                    // Minimum and maximum are respected here, so the error comes from the balance
                    // checks and getMessaggioErrore supplies the specific message.
                    if (!isImportoValido()) {

                        DialogUtils.showActionDialog(getActivity(), getResources().getString(R.string.avviso), getMessaggioErrore(), getResources().getString(R.string.chiudi), null);
                    } else {

                        DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                getString(R.string.bfp_validation_message),
                                getString(R.string.chiudi),
                                null);
                    }

                } else {
                    DialogUtils.showActionDialog(getActivity(),
                            getString(R.string.avviso),
                            getString(R.string.bfp_validation_message),
                            getString(R.string.chiudi),
                            null);
                }
            }
        });


        // watcher per tutte le modifiche digitate da tastiera
        textImporto.addTextChangedListener(importoTextWatcher);

        // Fills the instrument field and its available balance before the analytics calls below
        // run.
        mostraStrumentoSelezionato();

        if (strumento != null) {

            if (!isBuono) {
                AdobeTracker.getInstance().trackState(AppPages.supersmartAccrual);

                AnalyticsTracker.track("imposta_accontanamento.app", "Imposta accontanamento supersmart", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"), new StringPair("WT.si_n", "attivazione_supersmart"), new StringPair("WT.si_x", "2"), new StringPair("DCSext.App_BP_RPOL_tipo_offerta", offerta != null ? offerta.getIdDurataAttivabile() : ""));

            } else {

                // In the buono flow the screen is tracked only for instruments of type 2 or 0;
                // other types send nothing.
                if (strumento.getTipo() == 2) {

                    AdobeTracker.getInstance().trackState(AppPages.buoniSubscribe);

                    AnalyticsTracker.track("home_buoni_libretti/selezione_importo__buono.app", "Selezione Importo del Buono", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"), new StringPair("WT.si_n", "sottoscrizione_buono"), new StringPair("WT.si_x", "3"), new StringPair("DCSext.App_BP_RPOL_tipo_buono", BfpSessionHolder.getInstance().getBfpEmettibili().getTipoBuono()));
                } else if (strumento.getTipo() == 0) {

                    AdobeTracker.getInstance().trackState(AppPages.buoniSubscribe);

                    AnalyticsTracker.track("BFP/sottoscrivi_buono.app", "Sottoscrivi buono", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("WT.si_n", "Sottoscrizione BFP"), new StringPair("WT.si_x", "3"), new StringPair(DcsTags.voucherType, BfpSessionHolder.getInstance().getBfpEmettibili().getTipoBuono()), new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "BFP"));

                }
            }
        }

    }


    /**
     * Richiede il saldo della nuova liquidita, per validare il possibile accantonamento
     */
    private void richiediSaldoNuovaLiquidita() {


        // spinner
        DialogUtils.showLoading(getActivity());
        // The body carries either the buono type or the Supersmart offer id, plus the account or
        // libretto number depending on the instrument kind; if it is neither, no number is set.
        SaldoNuovaLiquiditaRequest request = new SaldoNuovaLiquiditaRequest();
        SaldoNuovaLiquiditaRequest.SaldoNuovaLiquiditaBodyRequest saldoNuovaLiquiditaBodyRequest = new SaldoNuovaLiquiditaRequest.SaldoNuovaLiquiditaBodyRequest();

        if (isBuono) {
            saldoNuovaLiquiditaBodyRequest.setTipoBuono(BfpSessionHolder.getInstance().getBfpEmettibili().getTipoBuono());
        } else {
            if (offerta != null) {
                // The offer id comes from the repository, not from the offer object held by this
                // fragment.
                saldoNuovaLiquiditaBodyRequest.setIdOffertaSuperSmart(BfpLibrettiRepository.getInstance().getIdOffertaSuperSmart());
            }
        }

        if (strumento.isConto()) {
            saldoNuovaLiquiditaBodyRequest.setNumeroConto(strumento.getNumeroContoOrAlias());
        } else if (strumento.isLibrettoSmart()) {
            saldoNuovaLiquiditaBodyRequest.setNumeroLibretto(strumento.getNumeroContoOrAlias());
        }

        request.setBody(saldoNuovaLiquiditaBodyRequest);


        ServiceRequests.fetchSaldoNuovaLiquidita(getContext(), request, new Callback<SaldoNuovaLiquiditaResponse>() {
            @Override
            public void onResponse(Call<SaldoNuovaLiquiditaResponse> call, Response<SaldoNuovaLiquiditaResponse> response) {

                // spinner
                DialogUtils.hideLoading();
                // When the body or the balance string is missing, the previous balance and label
                // are kept.
                if (response != null && response.body() != null && response.body().getBody() != null)
                    if (!TextUtils.isEmpty(response.body().getBody().getSaldoNuovaLiquidita())) {
                        try {
                            // The service value is treated as cents, so "150000" becomes 1500.0; a
                            // value that cannot be parsed counts as 0.
                            ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo = (double) Long.parseLong(response.body().getBody().getSaldoNuovaLiquidita()) / 100;
                        } catch (Exception ex) {
                            ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo = 0d;
                        }

                        // se il segno e "-" il modulo viene moltiplicato per -1
                        String segnoSaldoAct = response.body().getBody().getSegnoSaldo();

                        // The sign arrives separately; with "-" the example above becomes -1500.0.
                        if (!TextUtils.isEmpty(segnoSaldoAct) && segnoSaldoAct.equals("-")) {
                            ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo = -1d * ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo;
                        }

                        textNuovaLiquidita.setVisibility(View.VISIBLE);
                        // A zero or negative balance shows the fixed no-liquidity text instead of
                        // an amount.
                        if (ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo > 0) {
                            textNuovaLiquidita.setText(getString(R.string.supersmart_imposta_accantonamento_saldo_nuova_liquidita, MoneyFormatter.formatAmount(ImpostaAccantonamentoFragment.this.nuovaLiquiditaSaldo)));
                        } else {
                            textNuovaLiquidita.setText("Non hai Nuova Liquidità");
                        }
                    }

            }

            // On failure only the loading dialog is closed, and nuovaLiquiditaSaldo keeps its
            // previous value, initially 0, which getMessaggioErrore reports as having no new
            // liquidity.
            @Override
            public void onFailure(Call<SaldoNuovaLiquiditaResponse> call, Throwable t) {

                // spinner
                DialogUtils.hideLoading();

            }
        });
    }

    private void proseguiAlRiepilogo() {


        if (isBuono) {

            // The buono flow passes its state through the BfpSessionHolder singleton; the amount
            // is stored in cents, so 1500 becomes 150000.
            BfpSessionHolder.getInstance().setAlias(alias);
            BfpSessionHolder.getInstance().setStrumento(strumento);

            BfpSessionHolder.getInstance().setImporto(Long.valueOf(importo * 100l));

            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ALIAS", alias);

            BaseFragment bfpFragment = new VerificaBuonoFruttiferoFragment();
            bfpFragment.setArguments(bundle);
            FragmentNavigator.switchFragment(getActivity(), ImpostaAccantonamentoFragment.this, R.id.container, VerificaBuonoFruttiferoFragment.class.getName(), bfpFragment, true);
        } else {

            // Without an offer there is nothing to activate, so the user stays on this screen.
            if (offerta == null) {
                return;
            }

            AttivaOffertaSuperSmartRequestBody att = new AttivaOffertaSuperSmartRequestBody();

            att.setIdDurataAttivabile(offerta.getIdDurataAttivabile());
            // importo in centesimi
            att.setImporto(importo * 100l);
            // Uses libretto rather than strumento, so the account number is the last libretto that
            // was selected.
            att.setNumeroRapporto(libretto.getNumeroContoOrAlias());
            att.setNuovaLiquidita(offerta.isNuovaLiquidita());
            att.setDurata(offerta.getDurata());
            att.setTasso(offerta.getTasso().toString());

            BaseFragment wizardSupersmartFullscreenFragment = new RiepilogoAttivaSupersmartFragment();

            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ALIAS", libretto.getNumeroContoOrAlias());
            bundle.putSerializable("supersmart_request", att);
            wizardSupersmartFullscreenFragment.setArguments(bundle);

            FragmentNavigator.switchFragment(getActivity(), ImpostaAccantonamentoFragment.this, R.id.container, RiepilogoAttivaSupersmartFragment.class.getName(), wizardSupersmartFullscreenFragment, true);
        }
    }

    /**
     * TextWatcher che formatta l'importo digitato
     */
    private ImportoTextWatcher importoTextWatcher;

    /**
     * Imposta l'importo corrente
     *
     * @param nuovoImporto importo da impostare
     * @param aggiornaVista se true aggiorna il campo di testo e lo stato dei pulsanti
     */
    private void setImporto(long nuovoImporto, boolean aggiornaVista) {

        // With aggiornaVista false, used by the text watcher, the field is not rewritten, which
        // avoids fighting the user's typing.
        importo = nuovoImporto;

        if (aggiornaVista) {
            aggiornaImporto();
        }
    }

    /**
     * Mostra l'importo corrente e aggiorna lo stato dei pulsanti
     */
    private void aggiornaImporto() {

        // Writes plain digits; the attached watcher then reformats them and parses them back into
        // importo.
        textImporto.setText("" + importo);

        verificaImportoMinimo();
        verificaImportoMassimo();


        // Drops focus so the keyboard input does not continue on the rewritten text.
        textImporto.clearFocus();
    }

    /**
     * Returns true only when importo is at least the minimum and a multiple of the step; for
     * example 1000 with minimum 1000 and step 500 passes but disables minus, while 1200 turns the
     * limits text red and fails.
     */
    private boolean verificaImportoMinimo() {

        boolean ok_min = true;
        if (importo <= importoMinimo) {
            ivMeno.setImageResource(R.drawable.ic_meno_blu);
            ivMeno.setEnabled(false);
            ok_min = importo >= importoMinimo;
        } else {
            ivMeno.setImageResource(R.drawable.ic_meno_blu);
            ivMeno.setEnabled(true);
        }

        boolean ok_correct = true;
        if ((importo >= importoMinimo) && (importo % importoStep) == 0) {
            textViewMassimali.setTextColor(ContextCompat.getColor(getActivity(), R.color.generic_grey));
        } else {
            textViewMassimali.setTextColor(ContextCompat.getColor(getActivity(), R.color.highlightErrorText));
            ok_correct = false;
        }

        return ok_correct & ok_min;
    }

    /**
     * An amount equal to the maximum passes; a larger one disables plus and rewrites the field to
     * the maximum.
     */
    private boolean verificaImportoMassimo() {
        boolean ok_max = false;
        if (importo > importoMassimo) {
            ivPiu.setImageResource(R.drawable.ic_piu_blu);
            ivPiu.setEnabled(false);
            // This rewrite goes through the text watcher whenever it is attached, which parses the
            // maximum back into importo.
            textImporto.setText("" + importoMassimo);
        } else {
            ivPiu.setImageResource(R.drawable.ic_piu_blu);
            ivPiu.setEnabled(true);
            ok_max = true;
        }

        return ok_max;
    }

    /**
     * @return true se l'importo e valido rispetto al saldo disponibile e, per le offerte di nuova liquidità,
     * rispetto al saldo della nuova liquidità
     */
    private boolean isImportoValido() {

        return TextUtils.isEmpty(getMessaggioErrore());
    }

    /**
     * An empty string means valid. Without new liquidity, only the available balance is checked.
     * With new liquidity, a missing or non-positive new-liquidity balance is reported first, then
     * the available balance, then the new-liquidity balance.
     */
    private String getMessaggioErrore() {

        if (!isNuovaLiquidita) {

            // Integer division drops the cents: a balance of 50099 allows up to 500, so 600 fails.
            if (importo > (saldoDisponibile / 100)) {

                return getString(R.string.bfp_validation_message);
            } else return "";
        }

        // Applies whatever the amount is, including before the balance request has answered.
        if (nuovaLiquiditaSaldo <= 0) {

            return strumento.isLibrettoSmart() ? getResources().getString(R.string.nuova_liquidita_errore_casoe_libretto) : getResources().getString(R.string.nuova_liquidita_errore_casoe_conto);

        } else if (importo > (saldoDisponibile / 100)) {
            // libretto(smart)
            return strumento.isLibrettoSmart() ? getResources().getString(R.string.nuova_liquidita_errore_casod_libretto) : getResources().getString(R.string.nuova_liquidita_errore_casod_conto);

        } else if (nuovaLiquiditaSaldo > 0 && importo > nuovaLiquiditaSaldo) {

            return getResources().getString(R.string.nuova_liquidita_errore_casoc);
        }

        return "";

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also rewrites the amount and button states through aggiornaImporto on every resume.
        impostaToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refreshes the toolbar when the fragment is shown again after being hidden, since
        // onResume does not run in that case.
        if (!hidden) {
            impostaToolbar();
        }

    }

    private void impostaToolbar() {

        PosteToolbar postetoolbar = ((BaseActivity) getActivity()).getPosteToolbar();

        postetoolbar.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.popBackStackSafely(getActivity());

            }
        }, R.string.acs_toolbar_back);


        // Shows importo again, which resets the text the user had typed to the current numeric
        // value.
        aggiornaImporto();

        if (isBuono) {
            postetoolbar.setTitleText(getString(R.string.bfp_compila_bfp));

        } else {
            postetoolbar.setTitleText(getString(R.string.supersmart_imposta_accantonamento_titolo_toolbar));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {


                // Replaces the instrument, its alias and the host activity's alias with the picked
                // instrument.
                strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                alias = strumento.getNumeroContoOrAlias();

                ((DispositiveActivity) getActivity()).setAlias(strumento.getNumeroContoOrAlias());

                // libretto is replaced only for type 2; for any other type it keeps its previous
                // value.
                if (strumento != null && strumento.getTipo() == 2) {
                    libretto = (Libretto) strumento;
                }

                saldoDisponibile = strumento.getSaldoDisponibile();
                mostraStrumentoSelezionato();
                // Resets importo to the minimum, so any amount chosen for the previous instrument
                // is dropped.
                impostaLimitiImporto();

                // The new-liquidity balance depends on the instrument, so it is fetched again.
                if (isNuovaLiquidita) {
                    richiediSaldoNuovaLiquidita();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Mostra lo strumento selezionato e il relativo saldo disponibile
     */
    private void mostraStrumentoSelezionato() {
        // 0 conto
        // 2 libretto
        switch (strumento.getTipo()) {
            // Type 0 is shown with the account format and type 2 with the libretto format; any
            // other type leaves the field and balance text unchanged.
            case 0:
                etLibrettoSelezionato.setText(String.format(getString(R.string.conto_formatter), strumento.getNumeroContoOrAlias()));
                textImportoDisponibile.setText(String.format(getString(R.string.supersmart_imposta_accantonamento_saldo_disponibile_conto), String.valueOf(MoneyFormatter.formatResourceAmount(getActivity(), R.string.format_value_nl, strumento.getSegnoDisponibile(), strumento.getSaldoDisponibile()))));
                break;
            case 2:
                etLibrettoSelezionato.setText(String.format(getString(R.string.libretto_smart_formatter), strumento.getNumeroContoOrAlias()));
                textImportoDisponibile.setText(String.format(getString(R.string.supersmart_imposta_accantonamento_saldo_disponibile_libretto), String.valueOf(MoneyFormatter.formatResourceAmount(getActivity(), R.string.format_value_nl, strumento.getSegnoDisponibile(), strumento.getSaldoDisponibile()))));
                break;
            default:
                break;
        }
    }

    /**
     * Configura l'importo massimo e il default quando si modifica libretto
     */
    private void impostaLimitiImporto() {

        if (isBuono) {

            // The buono maximum is used as given, while the offer maximum below is divided by 100.
            importoMassimo = BfpSessionHolder.getInstance().getBfpEmettibili().getTaglioMassimo();

        } else {
            if (offerta != null) {

                // For example an offer maximum of "5000000" gives 50000; without an offer the
                // previous maximum, 50000 by default, is kept.
                importoMassimo = Long.valueOf((long) Double.parseDouble(offerta.getImportoMassimo()) / 100l);
            }
        }

        // Every call, including after a new selection, starts again from the minimum.
        importo = (int) importoMinimo;


        verificaImportoMinimo();
        verificaImportoMassimo();
    }

    private final class ImportoTextWatcher implements TextWatcher {

        /**
         * Only written by onTextChanged; afterTextChanged reads isCancellazione and
         * correzionePrecedente.
         */
        int ultimoConteggio = 0;
        boolean isCancellazione = false;
        /**
         * Number of thousands separators counted on the previous pass, used to place the cursor
         * after reformatting.
         */
        int correzionePrecedente = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // true se il testo e stato cancellato o sostituito senza aggiungere caratteri
            ultimoConteggio = count;
            isCancellazione = before >= count;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Taken before the text is replaced, because setText moves the selection.
            int cursorPosition = textImporto.getSelectionStart();
            // formattazione dell'input
            String inputStr = s.toString().replace(".", "");
            // Dots are taken as thousands separators and the comma as the decimal separator;
            // digits after the comma are divided by 100, so "1.234,56" becomes 123456 and then
            // 1234.56.
            boolean isDecimal = inputStr.contains(",");
            String inputWithoutDecimalSep = inputStr.replace(",", "");
            Double initialValue;
            if (!s.toString().isEmpty()) {
                initialValue = Double.valueOf(inputWithoutDecimalSep);
                if (isDecimal) {
                    initialValue = initialValue / 100;
                }
            } else {
                // An empty field counts as 0, which fails the minimum check.
                initialValue = 0d;
            }
            // set formatted input
            textImporto.removeTextChangedListener(this);
            // The watcher is detached around setText so that writing the formatted text does not
            // call afterTextChanged again.
            String toDisplay = MoneyFormatter.formatAmount(initialValue);
            textImporto.setText(toDisplay);

            // un separatore delle migliaia ogni tre cifre
            long correction = initialValue > 0 && !isCancellazione ? Math.round(Math.floor(Math.log10(initialValue) / 3)) : 0;

            // cursor positioning
            int expectedPosition = cursorPosition + (int) correction;
            // Separators already counted on the previous pass are subtracted, so the cursor moves
            // only past a newly added one. The position is applied only when it falls inside the
            // new text or at its end; otherwise the cursor stays where setText left it.
            int displayedPosition = expectedPosition - correzionePrecedente;
            // Example: with correzionePrecedente 0, the cursor at 4 and a value of 1234,
            // correction is 1, so the cursor goes to 5 if the new text is at least that long.
            if (displayedPosition > 0 && displayedPosition <= toDisplay.length()) {
                Selection.setSelection(textImporto.getEditableText(), expectedPosition - correzionePrecedente);
            }

            // While digits are being added, the count is remembered for the next pass; each
            // deletion, or a zero value, lowers it by one down to 0.
            if (initialValue > 0 && !isCancellazione) {
                correzionePrecedente = (int) correction;
            } else {
                if (correzionePrecedente > 0) {
                    correzionePrecedente--;
                } else {
                    correzionePrecedente = 0;
                }
            }
            // Attached again before the checks below, so the maximum clamp that rewrites the field
            // is parsed again by this watcher.
            textImporto.addTextChangedListener(this);

            // aggiorna l'importo senza riscrivere il campo di testo
            setImporto((int) Math.floor(initialValue), false);

            // The maximum check runs first, so a clamped amount is already in importo when the
            // minimum check sets the minus button and the colour of the limits text.
            verificaImportoMassimo();
            verificaImportoMinimo();

        }
    }

}
