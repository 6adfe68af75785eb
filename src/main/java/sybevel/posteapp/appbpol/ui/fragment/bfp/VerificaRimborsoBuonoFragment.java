/*
 * Shows a read-only summary of a bond refund and lets the user confirm it. The bond, refund
 * figures and target account arrive as fragment arguments and are copied into the fields when the
 * view is created. Confirming first hands the refund data to the host activity. If secure-holder
 * signing is not enabled, it starts the PosteID enrolment flow. Otherwise it sends the refund
 * request, whose response carries a challenge, and opens the PosteID entry screen with request
 * code 432. The result of that screen is handled in onActivityResult, which signs the stored
 * challenge and reports the outcome to the host, so the host must be a DettaglioBuonoActivity
 * because several calls cast getActivity() to it without checking.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.bfp.DettaglioBuonoActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.BfpEmissionRequester;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class VerificaRimborsoBuonoFragment extends BaseFragment {

    /**
     * Log tag constant.
     */
    private static final String TAG = "VerificaRimborsoBuonoFragment";

    @BindView(R.id.et_tipologia)
    CustomEditText mEtTipologia;
    @BindView(R.id.et_rimborsosu)
    CustomEditText mEtStrumento;
    @BindView(R.id.et_valore_nominale)
    CustomEditText mEtNominale;
    @BindView(R.id.et_valore_richiesto)
    CustomEditText mEtRichiesto;
    @BindView(R.id.et_valore_rimborso_lordo)
    CustomEditText mEtLordo;
    @BindView(R.id.et_ritenuta_fiscale)
    CustomEditText mEtRitenuta;
    @BindView(R.id.et_imposta_bollo)
    CustomEditText mEtBollo;
    @BindView(R.id.et_importo_da_accreditare)
    CustomEditText mEtAccreditare;
    @BindView(R.id.ti_label_fasciarendimento)
    TextInputLayout mTiFasciaRendimento;
    @BindView(R.id.et_fasciarendimento)
    CustomEditText mEtFasciaRendimento;
    @BindView(R.id.et_rimborsiprogrammati)
    CustomEditText mEtRimborsiProgrammati;
    @BindView(R.id.ti_label_rimborsiprogrammati)
    TextInputLayout mTiRimborsiProgrammati;
    @BindView(R.id.bt_acquista)
    CustomDrawMeButton mBtnAcquista;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * Bond being refunded, read from the "buono" argument; it supplies the nominal value,
     * description and the identifying fields sent in the refund body.
     */
    private BuonoFruttifero buono;
    /**
     * Read from the "tagli" argument.
     */
    private InfoTagliRimborsoBodyResponse tagli;
    /**
     * Account or booklet number the refund is credited to, read from the "conto" argument; it
     * picks both the on-screen label and which body field carries the number.
     */
    private String conto;
    /**
     * Figures computed for this refund, read from the "valore_rimborso" argument; the same values
     * are both displayed and sent in the request.
     */
    private ValoreRimborsoBodyResponse valoreRimborso;
    /**
     * Set in the refund request's onSuccess and read in onActivityResult, so the PosteID screen
     * must be started only after a successful refund call for the signature to cover the right
     * challenge.
     */
    private String challenge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding below uses rootView, so it depends on the superclass call having set
        // rootView from getLayoutResId; the Unbinder that bind returns is not kept.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_verifica_rimborso_bfp;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Always returns false whatever the bundle holds; the arguments are read in onViewCreated
        // instead.
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null; if "buono" or "valore_rimborso" is absent the cast
        // yields null and populateFields fails on the first getter.
        buono = (BuonoFruttifero) getArguments().getSerializable("buono");
        tagli = (InfoTagliRimborsoBodyResponse) getArguments().getSerializable("tagli");
        conto = getArguments().getString("conto");
        valoreRimborso = (ValoreRimborsoBodyResponse) getArguments().getSerializable("valore_rimborso");

        // Runs after the four fields are read, because every value shown comes from them.
        populateFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than once, so the title, cancel action and screen tracking are
        // applied again each time the fragment returns to the foreground.
        setupToolbar();
    }

    /**
     * Fills the summary from buono, valoreRimborso and conto, formatting each amount with
     * MoneyFormatter and a "+" sign, and hides rows that do not apply to this refund.
     */
    private void populateFields() {

        long richiesto = valoreRimborso.getValoreRichiesto();
        long nominale = buono.getValoreNominale();
        long lordo = valoreRimborso.getValoreRimborsoLordo();
        long ritenuta = valoreRimborso.getRitenutaFiscale();
        long bollo = valoreRimborso.getImpostaDiBollo();
        // The booked amount is formatted once and reused both inside the confirm button label and
        // as the amount-to-credit field, so the two always match.
        String importo = MoneyFormatter.formatEuroWithSign(getContext(), valoreRimborso.getImportoContabile(), "+");

        mBtnAcquista.setText(getString(R.string.bfp_conferma_rimborso, importo));
        mEtTipologia.setText(buono.getDescrizione());
        String strumento;
        // The label wording depends on isLibrettoInstrument, while the request body in
        // confirmButton decides by the instrument's getTipo() value.
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(conto)) {
            strumento = getString(R.string.bfp_rimborsa_su_libretto, conto);
        } else {
            strumento = getString(R.string.bfp_rimborsa_su, conto);

        }
        mEtStrumento.setText(strumento);
        mEtNominale.setText(MoneyFormatter.formatEuroWithSign(getContext(), nominale, "+"));
        mEtLordo.setText(MoneyFormatter.formatEuroWithSign(getContext(), lordo, "+"));
        mEtRitenuta.setText(MoneyFormatter.formatEuroWithSign(getContext(), ritenuta, "+"));
        mEtBollo.setText(MoneyFormatter.formatEuroWithSign(getContext(), bollo, "+"));
        mEtAccreditare.setText(importo);
        // For a total refund the requested-value row and its divider are hidden; only a partial
        // refund shows the requested amount.
        if (!((DettaglioBuonoActivity) getActivity()).isRimborsoParziale()) {
            mEtRichiesto.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mEtRichiesto.setText(MoneyFormatter.formatEuroWithSign(getContext(), richiesto, "+"));
        }
        // TextUtils.isEmpty treats null and "" alike, so a bond with no yield-band description
        // hides both the label and the field.
        if (TextUtils.isEmpty(buono.getFasciaRendimentoDescrizione())) {
            mTiFasciaRendimento.setVisibility(View.GONE);
            mEtFasciaRendimento.setVisibility(View.GONE);
        } else {
            mTiFasciaRendimento.setVisibility(View.VISIBLE);
            mEtFasciaRendimento.setVisibility(View.VISIBLE);
            mEtFasciaRendimento.setText(buono.getFasciaRendimentoDescrizione());
        }
        // Zero or negative repaid capital hides the programmed-refunds row. For example, 0 hides
        // it, and 1 shows it formatted with a "+" sign.
        if (valoreRimborso.getCapitaleRimborsato() <= 0) {
            mTiRimborsiProgrammati.setVisibility(View.GONE);
            mEtRimborsiProgrammati.setVisibility(View.GONE);
        } else {
            mTiRimborsiProgrammati.setVisibility(View.VISIBLE);
            mEtRimborsiProgrammati.setVisibility(View.VISIBLE);
            mEtRimborsiProgrammati.setText(MoneyFormatter.formatEuroWithSign(getContext(), valoreRimborso.getCapitaleRimborsato(), "+"));
        }
    }


    /**
     * Runs when the confirm button is clicked, through the debouncing listener set in the binding
     * class. The refund data is stored on the host before branching, so the data is also available
     * to the enrolment flow, which leaves this fragment.
     */
    @OnClick(R.id.bt_acquista)
    protected void confirmButton() {

        ((DettaglioBuonoActivity)getActivity()).setRefundData(conto, buono, valoreRimborso);

        // Without secure-holder signing enabled no refund request is sent; the user is sent to
        // enrolment instead.
        if (!SessionManager.getInstance(getContext()).isSecureHolderEnabled()) {

            // Device not enabled yet: go through the PosteID enrolment flow first
            ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                @Override
                public void onChallenge(boolean success, String challenge) {
                    if (success) {
                        // The enrolment fragment is given use case 11 in its arguments and
                        // replaces this fragment in R.id.container, while the challenge is stored
                        // on the host as the transaction code.
                        DispositiveInsertPosteIdFragment fragment = new DispositiveInsertPosteIdFragment();
                        Bundle args = new Bundle();
                        args.putInt("ONBOARDINGUSECASE", 11);
                        if (getActivity() != null) {
                            ((DettaglioBuonoActivity) getActivity()).setTransactionCode(challenge);
                        }

                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, DispositiveInsertPosteIdFragment.class.getName(), fragment, true, true);
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();

                        // A non-empty failure text is shown in an attention dialog. An empty one
                        // falls back to the generic connection-error dialog.
                        if (!TextUtils.isEmpty(challenge)) {
                            DialogUtils.showMessage(getActivity(),
                                    getString(R.string.attention),
                                    challenge,
                                    challenge);
                        } else {
                            DialogUtils.showConnectionError(getActivity(), null);

                        }
                    }
                }
            });

        } else {

            // Signing is enabled, so the refund is requested directly; the request's response
            // supplies the challenge to sign.
            RimborsoBuonoRequest request = new RimborsoBuonoRequest();
            RimborsoBuonoBodyRequest body = new RimborsoBuonoBodyRequest();
            // An instrument whose getTipo() is 2 sends conto as the booklet number; any other type
            // sends it as the account number.
            if (BancoPostaApplication.getInstance().findInstrument(conto).getTipo() == 2) {
                body.setNumeroLibretto(conto);
            } else {
                body.setNumeroConto(conto);
            }

            body.setTipologia(buono.getTipoBuono());
            body.setDataEmissione(buono.getDataSottoscrizione());
            body.setNumerica(buono.getNumerica());
            body.setFlagLord(buono.getFlagLord());
            body.setCodFacolta(buono.getCodFacolta());
            // rimborsoTotale is the inverse of the host's partial flag. If the host is missing or
            // of another type, the request defaults to a non-total refund.
            if (getActivity() != null && getActivity() instanceof DettaglioBuonoActivity) {
                boolean detailType = ((DettaglioBuonoActivity) getActivity()).isRimborsoParziale();
                body.setRimborsoTotale(!detailType);
            } else {
                body.setRimborsoTotale(false);
            }

            body.setDescrizioneBfp(buono.getDescrizione());
            // The amounts are copied unchanged from valoreRimborso and buono, so the server
            // receives the same figures populateFields displayed.
            body.setImportoRimborso(valoreRimborso.getValoreRichiesto());
            body.setImportoNominale(buono.getValoreNominale());
            body.setValoreRimborsoLordo(valoreRimborso.getValoreRimborsoLordo());
            body.setValoreRimborsoNetto(valoreRimborso.getValoreRimborsoNetto());
            body.setImportoContabile(valoreRimborso.getImportoContabile());
            body.setRitenutaFiscale(valoreRimborso.getRitenutaFiscale());
            body.setImpostaDiBollo(valoreRimborso.getImpostaDiBollo());

            request.setBody(body);

            // This callback goes three ways: onFailure for transport errors, onRejected for a
            // response the service turned down, and onSuccess for an accepted one carrying the
            // challenge.
            BfpEmissionRequester.INSTANCE.refundBuono(getContext(), request, new ScaResponseCallback<ChallengeResponse>() {
                @Override
                public void onFailure(Call<ChallengeResponse> call, Throwable t) {
                    // The connection-error dialog's button only dismisses it, leaving the user on
                    // this summary to try again.
                    DialogUtils.showConnectionError(getContext(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onRejected(Response<ChallengeResponse> response) {
                    DialogUtils.hideLoading();
                    // Shows the service's command-result detail text. The first callback, paired
                    // by position with the retry label, only dismisses the dialog. The second,
                    // paired with the cancel label, finishes the host activity and so abandons the
                    // refund.
                    DialogUtils.showConfirmDialog(getContext(),
                            VerificaRimborsoBuonoFragment.this.getString(R.string.avviso),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            VerificaRimborsoBuonoFragment.this.getString(R.string.riprova),
                            VerificaRimborsoBuonoFragment.this.getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    VerificaRimborsoBuonoFragment.this.getActivity().finish();
                                }
                            });
                }

                @Override
                public void onSuccess(Response<ChallengeResponse> response) {
                    // The challenge must be stored before the PosteID screen opens, because
                    // onActivityResult signs whatever this field holds when request code 432
                    // returns.
                    challenge = response.body().getBody().getChallenge();
                    Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                    startActivityForResult(intent, 432);
                }
            });
        }
    }


    /**
     * Returns early when there is no toolbar, which also skips the screen tracking below.
     */
    private void setupToolbar() {
        if (getToolbar() == null) {
            return;
        }
        // The title is the total-refund string for both partial and total refunds; only the
        // tracking differs between them.
        String title = getString(R.string.bfp_rimborso_totale);

        boolean detailType = ((DettaglioBuonoActivity) getActivity()).isRimborsoParziale();
        // Partial and total refunds report different tracking pages. The analytics calls differ
        // only in page path, title and the tipo_buono value, and share the remaining pairs.
        if (detailType) {
            AdobeTracker.getInstance().track(AppPages.buoniRefundPartialSummary2);
            AnalyticsTracker.track("dettaglio_buono/rimborso/riepilogo_rimborso_buono_parziale.app", "Riepilogo rimborso buono parziale", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.si_n", "rimborso_buono"), new StringPair("DCSext.App_BP_RPOL_tipo_buono", "parziale"), new StringPair("WT.si_x", "2"), new StringPair("WT.cg_n", "Buoni e Libretti"));

        } else {
            AdobeTracker.getInstance().track(AppPages.buoniRefundTotalSummary2);
            AnalyticsTracker.track("dettaglio_buono/rimborso/riepilogo_rimborso_buono_totale.app", "Riepilogo rimborso buono totale", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.si_n", "rimborso_buono"), new StringPair("DCSext.App_BP_RPOL_tipo_buono", "totale"), new StringPair("WT.si_x", "2"), new StringPair("WT.cg_n", "Buoni e Libretti"));

        }
        getToolbar().setTitleText(title);
        getToolbar().setBackgroundColor(R.color.primary2);
        // The cancel action asks the host to dismiss its dialogs and does nothing if the fragment
        // is already detached.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                ((DettaglioBuonoActivity) getActivity()).dismissDialogs();
            }
        });
        getToolbar().setToolbarVisible(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 432, the PosteID entry screen opened from onSuccess or from the retry
        // below, is handled here; other codes go straight to super.
        if (requestCode == 432) {
            // Loading is shown at once. Each path below then hides it, leaves it up while the
            // retry screen is open, or hands over to the host activity.
            DialogUtils.showLoading(getActivity());
            // The RESULT_OK check is evaluated first, so data.hasExtra is only reached for a
            // confirmed result; a cancelled screen or a result without "poste_id" just hides the
            // loading.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                String posteId = data.getStringExtra("poste_id");

                // Signs the challenge stored by onSuccess with the entered PosteID. The callback
                // gives a success flag and a message, and its handling depends mainly on whether
                // the message is empty.
                SecureHolderClient.signTransaction(getActivity(), challenge, posteId, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean isSuccessful, String message) {
                        // An empty or null message ends the flow by hiding the loading, whatever
                        // isSuccessful says.
                        if (!TextUtils.isEmpty(message)) {
                            // Only an unsuccessful result whose message is "PIN-ERR-3", compared
                            // ignoring case, is treated as a wrong PosteID code and answered
                            // locally with a retry or cancel choice.
                            if (!isSuccessful && message.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(),
                                        "Avviso",
                                        "Codice PosteID errato",
                                        "Riprova",
                                        "Annulla",
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                // Retrying reopens the PosteID screen with the same
                                                // request code, so its result comes back here and is
                                                // signed against the same stored challenge.
                                                Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                startActivityForResult(intent, 432);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Cancelling only hides the loading, so the user
                                                // stays on the summary and can confirm again.
                                                DialogUtils.hideLoading();
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                ((DettaglioBuonoActivity)getActivity()).onChallengeResult(isSuccessful, message);
                                ((DettaglioBuonoActivity)getActivity()).onLabel(posteId);
                            }
                        } else {
                            DialogUtils.hideLoading();
                        }
                    }
                });
            } else {
                DialogUtils.hideLoading();
            }
        }
        // super is called for every request code, including 432, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
