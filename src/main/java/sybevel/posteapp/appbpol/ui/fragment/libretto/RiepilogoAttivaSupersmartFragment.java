/*
 * Shows a summary of a supersmart offer for one libretto and drives either its activation or its
 * deactivation through a challenge and a signed transaction. readArguments fills the state from
 * the fragment arguments. onViewCreated then uses that state to choose which field groups to show,
 * to fill the texts and to wire the checkbox and the confirm button. Pressing the button hands the
 * request body to the host DispositiveActivity. A user who is not logged in is then sent to
 * DispositiveInsertPosteIdFragment with a fetched challenge. A logged-in user gets a challenge
 * first and then opens InsertPosteIdActivity, and onActivityResult signs that challenge with the
 * code entered there. The host activity is cast to DispositiveActivity in both paths and to
 * BaseActivity in onResume.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Supersmart;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartRequestBody;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DateUtils;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.BfpEmissionRequester;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment di riepilogo per l'attivazione o la disattivazione dell'offerta supersmart.
 */
public class RiepilogoAttivaSupersmartFragment extends BaseFragment {

    private static final String TAG = "RiepilogoAttivaSupersmartFragment";

    /**
     * Challenge used only on the logged-in path: set in the success callbacks just before
     * InsertPosteIdActivity opens, and read in onActivityResult for signing. The not-logged-in
     * path gives its challenge to the activity and leaves this field untouched.
     */
    private String challenge;

    /**
     * Confirm button; the checkbox listener keeps its enabled state equal to the checked state,
     * and showDisattivaFields relabels it.
     */
    @BindView(R.id.button_supersmart_attiva)
    Button buttonAttivaSuperSmart;
    @BindView(R.id.checkBox)
    CheckBox checkInformativa;
    @BindView(R.id.image_download_informativa_libretto_smart)
    ImageView imageDownload;
    /**
     * Both this message and the title below get deactivation text or layout in
     * showDisattivaFields; the title is hidden and collapsed there.
     */
    @BindView(R.id.customTextView15)
    TextView textCorrettoMessage;
    @BindView(R.id.customTextViewCorrettoDomanda)
    TextView textCorrettoTitle;
    @BindView(R.id.text_supersmart_attivazione)
    TextView textDataAttivazione;
    @BindView(R.id.text_supersmart_scadenza)
    TextView textDataScadenza;
    @BindView(R.id.text_download_informativa_libretto_smart)
    TextView textDownload;
    @BindView(R.id.text_supersmart_durata)
    TextView textDurata;
    @BindView(R.id.text_supersmart_intestatario)
    TextView textIntestatario;
    @BindView(R.id.text_supersmart_import)
    TextView textImporto;
    @BindView(R.id.text_supersmart_libretto)
    TextView textLibretto;
    @BindView(R.id.supersmart_riepilogo_testo_sopra_check)
    TextView textSopraCheck;
    @BindView(R.id.text_supersmart_tasso)
    TextView textTasso;
    /**
     * Visibility rules: groupCampiDisabilita is shown only for deactivation, groupNuovaLiquidita
     * only for new-liquidity activation, and groupDisabilitaOAttivazioneNL for both; the
     * info-sheet group is hidden on deactivation and shown for new liquidity. Otherwise the
     * layout's own visibility stays.
     */
    @BindView(R.id.group_campi_disabilita)
    Group groupCampiDisabilita;
    @BindView(R.id.scadenza_durata_tasso)
    Group groupDisabilitaOAttivazioneNL;
    @BindView(R.id.group_scarica_foglio_informativo)
    Group groupScaricaFoglioInformativo;
    @BindView(R.id.group_campi_nuova_liquidita)
    Group groupNuovaLiquidita;
    @BindView(R.id.label_tasso)
    TextView labelTasso;

    private String intestatario;
    private String numeroRapporto;
    /**
     * True to activate, false to deactivate. It chooses the visible fields, the request body, the
     * use-case code, the challenge source and the tracking event.
     */
    private boolean attiva;
    /**
     * Read from the Supersmart only when activating, so it stays false on deactivation and at most
     * one of the two show methods runs.
     */
    private boolean nuovaLiquidita;
    private Supersmart supersmart;
    /**
     * Only one of these two bodies is assigned by readArguments: the activation body when attiva,
     * the deactivation body otherwise.
     */
    private AttivaOffertaSuperSmartRequestBody attivaRequestBody;
    private DisattivaOffertaSuperSmartRequestBody disattivaRequestBody;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because setupDownloadLink and everything after it use the bound
        // views.
        ButterKnife.bind(this, view);

        setupDownloadLink();
        // Must run before the show methods and the setText calls, which all read supersmart,
        // attiva and the alias.
        readArguments();

        if (!attiva){
            showDisattivaFields();
        }

        if (nuovaLiquidita){
            showNuovaLiquiditaFields();
        }

        textIntestatario.setText(intestatario);
        textLibretto.setText(numeroRapporto);
        // The amount comes from the Supersmart in both modes and is formatted as euro through
        // MoneyFormatter.formatEuroAlternate.
        textImporto.setText(MoneyFormatter.formatEuroAlternate(getActivity(), supersmart.getImporto()));

        checkInformativa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonAttivaSuperSmart.setEnabled(isChecked);
            }
        });

        buttonAttivaSuperSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body is stored on the host before the login check, so the activity holds it
                // on both paths.
                if (attiva)
                    ((DispositiveActivity) getActivity()).setAttivaOffertaBody(attivaRequestBody);
                else
                    ((DispositiveActivity) getActivity()).setDisattivaOffertaBody(disattivaRequestBody);

                // Without a login the flow continues in DispositiveInsertPosteIdFragment inside
                // this activity. With a login it goes through InsertPosteIdActivity and back into
                // onActivityResult.
                if (!SessionManager.getInstance(getContext()).isLoggedIn()) {  //controlla se è loggato

                    //se non è loggato, passa il challenge al fragment DispositiveInsertPosteIdFragment
                    ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() { //richiesta challenge
                        @Override
                        public void onChallenge(boolean success, String challenge) {
                            if (success) {
                                //istanziazione fragment DispositiveInsertPosteIdFragment
                                DispositiveInsertPosteIdFragment insertPosteIdFragment = new DispositiveInsertPosteIdFragment();
                                Bundle args = new Bundle();
                                // The use-case code sent to the next fragment is 15 for activation
                                // and 16 for deactivation.
                                if (attiva)
                                    args.putInt("ONBOARDINGUSECASE", 15);
                                else
                                    args.putInt("ONBOARDINGUSECASE", 16);

                                // The challenge goes to the host activity, not to this fragment's
                                // field, and is skipped if the fragment is no longer attached.
                                if (getActivity() != null) {
                                    ((DispositiveActivity) getActivity()).setChallenge(challenge);
                                }
                                insertPosteIdFragment.setArguments(args);

                                FragmentNavigator.replaceFragment(getActivity(), R.id.container, DispositiveInsertPosteIdFragment.class.getName(), insertPosteIdFragment, true, true);
                                DialogUtils.hideLoading();
                            } else { //se challenge non arriva
                                DialogUtils.hideLoading();
                                // On failure the challenge parameter carries a message instead. A
                                // non-empty one is shown in a dialog, and an empty one leads to
                                // the generic connection error.
                                if (!TextUtils.isEmpty(challenge)) {
                                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), challenge, challenge);
                                } else {
                                    DialogUtils.showConnectionError(getActivity(), null);
                                }
                            }
                        }
                    });

                } else {  //se è loggato

                    // Activation gets its challenge from the activateSuperSmartOffer response.
                    // Deactivation below fetches one from ChallengeApi.
                    if (attiva) { //attiva: richiesta challenge e avvio InsertPosteIdActivity
                        DialogUtils.showLoading(getActivity());

                        AttivaOffertaSuperSmartRequest attivaOffertaSuperSmartRequest = new AttivaOffertaSuperSmartRequest();
                        // The request body is built here from the duration id and amount of
                        // supersmart plus the alias; attivaRequestBody is the copy already handed
                        // to the activity.
                        AttivaOffertaSuperSmartRequestBody body = new AttivaOffertaSuperSmartRequestBody();

                        body.setIdDurataAttivabile(supersmart.getIdDurataAttivabile());
                        body.setNumeroRapporto(numeroRapporto);
                        body.setImporto(supersmart.getImporto());

                        attivaOffertaSuperSmartRequest.setBody(body);

                        BfpEmissionRequester.INSTANCE.activateSuperSmartOffer(getContext(), attivaOffertaSuperSmartRequest,
                                new ScaResponseCallback<ChallengeResponse>() {
                                    @Override
                                    public void onFailure(Call<ChallengeResponse> call, Throwable t) {
                                        DialogUtils.hideLoading();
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
                                        DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso),
                                                response.body().getHeaderResponse().getCommandResultDetails(),
                                                getString(R.string.riprova), getString(R.string.annulla),
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                    }
                                                },
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        getActivity().finish();
                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onSuccess(Response<ChallengeResponse> response) {
                                        // The challenge is kept for onActivityResult, and request
                                        // code 432 is the one that method matches. The loading
                                        // dialog stays up while the entry screen is open.
                                        challenge = response.body().getBody().getChallenge();
                                        Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                        startActivityForResult(intent, 432);
                                    }
                                }
                        );
                    } else {  //disattiva: richiesta challenge e avvio InsertPosteIdActivity

                        // richiedo il challenge per procedere con la disattivazione
                        ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                            // The parameter named challenge shadows the field, so the field is
                            // written through RiepilogoAttivaSupersmartFragment.this.
                            @Override
                            public void onChallenge(boolean success, String challenge) {

                                // verifico se effettivamente è riuscito a recuperare il challenge
                                if (success) {

                                    // se ha successo, salvo il challenge e apro la maschera di inserimento poste id
                                    RiepilogoAttivaSupersmartFragment.this.challenge = challenge;
                                    Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                    startActivityForResult(intent, 432);
                                } else {
                                    DialogUtils.hideLoading();
                                    if (!TextUtils.isEmpty(challenge)) {
                                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), challenge, challenge);
                                    } else {
                                        DialogUtils.showConnectionError(getActivity(), null);
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
        // Each mode sends its own screen-view event to both trackers, and only the activation
        // event includes the offer id.
        if (attiva) {
            AdobeTracker.getInstance().trackDynamicValue(AppPages.supersmartOfferSummary);
            AnalyticsTracker.track("riepilogo_condizioni_offerta_supersmart.app", "Riepilogo e condizioni offerta supersmart",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Buoni e Libretti"),
                    new StringPair("WT.si_n", "attivazione_supersmart"),
                    new StringPair("WT.si_x", "3"), new StringPair("DCSext.App_BP_RPOL_tipo_offerta", supersmart.getIdOfferta()));
        } else {
            AdobeTracker.getInstance().trackDynamicValue(AppPages.supersmartDeactivateSummary);
            AnalyticsTracker.track("dettaglio_supersmart/riepilogo_disattivazione.app", "Riepilogo e condizioni  disattivazione offerta supersmartt",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Buoni e Libretti"),
                    new StringPair("WT.si_n", "disattivazione_supersmart"),
                    new StringPair("WT.si_x", "1"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set again on every resume: summary title, no right actions, and a back
        // arrow that calls the activity's onBackPressed.
        PosteToolbar toolbar = ((BaseActivity) getActivity()).getPosteToolbar();

        toolbar.setTitleText(R.string.supersmart_riepilogo_toolbar_titolo);
        toolbar.hideRightActions();
        toolbar.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    private void readArguments() {
        // The holder name comes from the user's display name, not from the arguments.
        intestatario = AppUiUtils.getUserDisplayName(getActivity(), false);
        // The alias is used as the numero rapporto both on screen and in every request body.
        numeroRapporto = getArguments().getString("EXTRA_ALIAS");
        // A missing flag counts as activation.
        attiva = getArguments().getBoolean("bool_attiva", true);
        // The Supersmart must be present, since onViewCreated dereferences it without a check.
        supersmart = (Supersmart) getArguments().getSerializable("supersmart_request");

        if (attiva) {
            // For activation, the Supersmart passed in must itself be an
            // AttivaOffertaSuperSmartRequestBody, or this cast throws ClassCastException.
            attivaRequestBody = (AttivaOffertaSuperSmartRequestBody) supersmart;
            nuovaLiquidita = supersmart.isNuovaLiquidita();
        } else {
            // The deactivation body needs only the alias and the offer id.
            disattivaRequestBody = new DisattivaOffertaSuperSmartRequestBody();
            disattivaRequestBody.setNumeroRapporto(numeroRapporto);
            disattivaRequestBody.setIdOfferta(supersmart.getIdOfferta());
        }
    }

    private void setupDownloadLink() {
        // One ACTION_VIEW intent for a fixed PDF address is shared by the text and the icon, so
        // either of them opens the same document.
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.savings.example/files/1473808555126/fi-libretto-smart.pdf"));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(i);
            }
        };

        textDownload.setOnClickListener(listener);
        imageDownload.setOnClickListener(listener);
    }

    private void showDisattivaFields() {    //show for riepilogoDisattiva
        // Deactivation shows the existing offer's dates, duration and rate, and hides the info
        // sheet download.
        groupScaricaFoglioInformativo.setVisibility(View.GONE);
        groupCampiDisabilita.setVisibility(View.VISIBLE);
        groupDisabilitaOAttivazioneNL.setVisibility(View.VISIBLE);

        checkInformativa.setText(R.string.supersmart_riepilogo_disattiva_check);

        // Both dates are stored in slash format and converted to the long form by DateUtils.
        textDataAttivazione.setText(DateUtils.slashDateToLongDate(supersmart.getDataAdesione()));
        textDataScadenza.setText(DateUtils.slashDateToLongDate(supersmart.getDataScadenza()));
        // The rate must be a whole-number string, because Long.parseLong throws
        // NumberFormatException on anything else, such as a decimal point. MoneyFormatter adds the
        // plus sign and " %" is appended.
        textTasso.setText(MoneyFormatter.formatAmountWithSign(Long.parseLong(supersmart.getTasso()), "+") + " %");
        textDurata.setText(supersmart.getDurata() + " giorni");

        // INVISIBLE still keeps the view's space. The height is also set to 0 so that space
        // collapses while the view stays in place for constraints.
        textCorrettoTitle.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textCorrettoTitle.getLayoutParams();
        layoutParams.height = 0;
        textCorrettoTitle.setLayoutParams(layoutParams);
        textSopraCheck.setText(R.string.supersmart_riepilogo_disattiva_titolo_check);
        textSopraCheck.setAllCaps(true);
        textCorrettoMessage.setText(R.string.supersmart_riepilogo_disattiva_prima_di_procedere);

        // The button and the rate label switch from activation wording to deactivation wording.
        buttonAttivaSuperSmart.setText(R.string.conferma);
        labelTasso.setText(getString(R.string.supersmart_tasso_riepilogo_disattiva));
    }

    private void showNuovaLiquiditaFields() {   //show for riepilogoAttiva con nuova liquidità
        // Activation with new liquidity shows the info sheet and the projected expiry, duration
        // and rate.
        groupScaricaFoglioInformativo.setVisibility(View.VISIBLE);
        groupNuovaLiquidita.setVisibility(View.VISIBLE);
        groupDisabilitaOAttivazioneNL.setVisibility(View.VISIBLE);

        String dataScadenza = "";

        try {
            // Expiry is today plus durata days, formatted as a slash date and then turned into the
            // long form; durata "30" on 1 March gives 31 March. If durata is not an integer, the
            // exception is caught and the expiry text is left blank.
            dataScadenza = DateUtils.slashDateToLongDate(DateUtils.slashDateFormat.format(DateTime.now().plusDays(Integer.parseInt(supersmart.getDurata())).toDate()));
        } catch (Exception e) {
        }

        textDataScadenza.setText(dataScadenza);
        // Duration is appended to " giorni" as a raw string, for example "90 giorni", even when it
        // failed to parse above.
        textDurata.setText(supersmart.getDurata() + " giorni");
        // The rate is parsed outside the try, so a non-integer rate throws here.
        textTasso.setText(MoneyFormatter.formatAmountWithSign(Long.parseLong(supersmart.getTasso()), "+") + " %");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_riepilogo_attiva_supersmart;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Arguments are read by readArguments from onViewCreated, not here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 432 is the request code used by each startActivityForResult call in this fragment.
        if (requestCode == 432) {

            // Loading is shown before the result is checked. The cancel and empty-message paths
            // hide it, and so does the cancel choice after a wrong code.
            DialogUtils.showLoading(getActivity());
            if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                final String otp = data.getStringExtra("poste_id");

                // Signs the challenge stored by the logged-in path with the code entered in
                // InsertPosteIdActivity.
                SecureHolderClient.signTransaction(getActivity(), challenge, otp, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean success, final String errorMessage) {
                        // With an empty errorMessage the only action is hiding the loading dialog,
                        // whatever success is. Every other outcome needs a non-empty message.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            // Failure with PIN-ERR-3 offers a retry that reopens the entry screen
                            // against the same challenge. Any other non-empty message goes to the
                            // host's handleScaResult together with the code through onLabel.
                            if (!success && errorMessage.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato", "Riprova", "Annulla",
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();

                                                // riapro la maschera di inserimento posteid
                                                Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                startActivityForResult(intent, 432);
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                DialogUtils.hideLoading();
                                                dialog.dismiss();
                                            }
                                        }
                                );
                            } else {
                                ((DispositiveActivity) getActivity()).handleScaResult(success, errorMessage);
                                ((DispositiveActivity) getActivity()).onLabel(otp);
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
        // The superclass gets every result, including those with code 432.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
