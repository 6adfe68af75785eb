/*
 * Shows a read-only summary of a transfer (amount, beneficiary, IBAN, fees, optional beneficiary
 * details, paying instrument) and starts its authorisation. ButterKnife binds the views in
 * onCreateView, and then onViewCreated calls initFromArguments, which writes into those bound
 * views. initFromArguments reads the arguments in one of two modes: quick-operation or normal. It
 * then passes the transfer data to populateSummary, which copies it into fields and fills or hides
 * the views. Confirm either launches the ID-entry activity and signs the transaction in
 * onActivityResult, or fetches a challenge and moves to an insert fragment. Modify reopens the
 * editing fragment with the same data.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BonificoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoResponse;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * The fields below are filled by populateSummary and then read by confirmButton, modificaButton
 * and onActivityResult, so those handlers depend on the summary having been populated first.
 */
public class VerificaBonificoFragment extends BaseFragment {
    private static final String TAG = VerificaBonificoFragment.class.getName();

    /**
     * These fields are assigned by the binding class during onCreateView and are set back to null
     * by its unbind.
     */
    @BindView(R.id.et_bonifico_amount)
    protected EditText mEditBonificoAmount;
    @BindView(R.id.et_bonifico_to)
    protected EditText mEditBonificoTo;
    @BindView(R.id.tv_iban)
    protected TextView mTextIban;
    @BindView(R.id.et_bonifico_causal)
    protected EditText mEditCausal;
    @BindView(R.id.et_bonifico_card_info)
    protected EditText mEditPagaCon;
    @BindView(R.id.et_commissioni)
    protected EditText mCommissioni;
    @BindView(R.id.bt_confirm)
    protected CustomDrawMeButton mButtonConfirm;
    @BindView(R.id.bt_modifica)
    CustomDrawMeButton mBtModifica;
    @BindView(R.id.et_paese)
    protected EditText mPaese_res;
    @BindView(R.id.et_indirizzo_beneficiario)
    protected EditText mIndirizzo_beneficiario;
    @BindView(R.id.et_localita)
    protected EditText mLocalita;
    @BindView(R.id.et_rif_bene)
    protected EditText mRif_bene;
    @BindView(R.id.et_bene_effet)
    protected EditText mBene_effet;
    @BindView(R.id.et_ben_effee_rif)
    protected EditText mBen_effee_rif;

    /**
     * Each container below is shown or hidden together with its matching edit text, so an empty
     * optional value leaves no blank row.
     */
    @BindView(R.id.indirizzo_beneficiario)
    protected View mvIndirizzo_beneficiario;
    @BindView(R.id.localita)
    protected View mvLocalita;
    @BindView(R.id.rif_bene)
    protected View mvRif_bene;
    @BindView(R.id.bene_effet)
    protected View mvBene_effet;
    @BindView(R.id.ben_effee_rif)
    protected View mvBen_effee_rif;

    /**
     * Amount in the integer unit that MoneyFormatter.formatEuro takes. It is added to the fee
     * total for the confirm button label.
     */
    protected int importo;
    protected String indirizzoBeneficiario;
    protected String paeseResidenza;
    protected String localita;
    protected String rifBeneficiarioEffettivo;
    protected String beneficiarioEffettivo;
    protected String causale;
    protected String alias;
    private Strumento strumento;
    /**
     * Selects which argument keys are read and which toolbar onResume sets up.
     */
    private boolean operazioneVeloce;
    protected String challenge;
    /**
     * Its getChallenge decides which confirm path runs and is the value signed in
     * onActivityResult.
     */
    private BonificoBodyResponse bonificoResponse;
    private OperazioneVeloce operazioneVeloceDto;

    private BonificoDTO bonificoDto;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_verifica_bonifico;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding uses rootView, so it has to follow the super call and must run before
        // onViewCreated touches any bound view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because it writes into the bound views and looks
        // up R.id.informativa through getView().
        initFromArguments();
    }

    protected void initFromArguments() {
        // A missing key defaults to false, which selects the normal mode.
        operazioneVeloce = getArguments().getBoolean("operazione_veloce", false);
        if (operazioneVeloce) {
            // In quick mode the response arrives wrapped, and getBody unwraps it. The transfer DTO
            // comes from the quick-operation wrapper instead of its own argument.
            bonificoResponse = ((BonificoResponse) getArguments().getSerializable("operazione_veloce_response")).getBody();
            mBtModifica.setVisibility(View.VISIBLE);
            operazioneVeloceDto = (OperazioneVeloce) getArguments().getSerializable("operazione_veloce_dto");
            bonificoDto = (BonificoDTO) operazioneVeloceDto.getOperazione();
            getToolbar().setTitle(operazioneVeloceDto.getNome());

            // An error text, if present, is shown in a dialog. The same non-empty test later
            // switches populateSummary into its error layout.
            if (!TextUtils.isEmpty(getArguments().getString("operazione_veloce_errore"))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getArguments().getString("operazione_veloce_errore"), getArguments().getString("operazione_veloce_errore"));
            }

        } else {
            if (!TextUtils.isEmpty(getArguments().getString("toolbar_title"))) {
                getToolbar().setTitleText(getArguments().getString("toolbar_title"));
            }
            // Normal mode expects the unwrapped response and the DTO under separate keys.
            bonificoResponse = (BonificoBodyResponse) getArguments().getSerializable("bonifico_response");
            bonificoDto = (BonificoDTO) getArguments().getSerializable("bonifico_dto");
        }
        populateSummary(bonificoDto, bonificoResponse, !TextUtils.isEmpty(getArguments().getString("operazione_veloce_errore")));

        //Analytics
        AdobeTracker.getInstance().track(AppPages.transferSummary);
        AnalyticsTracker.track("home_paga/Bonifico/riepilogo.app", "Riepilogo Bonifico", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "bonifico"),
                new StringPair("WT.si_x", "2"),
                new StringPair("WT.cg_n", "Paga"));

        // The layout may lack R.id.informativa, hence the null check. This must run after
        // populateSummary, because alias is set there.
        if (getView().findViewById(R.id.informativa) != null)
            getView().findViewById(R.id.informativa).setVisibility(BancoPostaApplication.getInstance().isCard(alias) ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the DTO fields into the fragment's fields and fills the summary views. With errore
     * true, the beneficiary comes from the request body, and the fee row and confirm button are
     * hidden.
     */
    private void populateSummary(BonificoDTO bonificoDTO, BonificoBodyResponse bonificoResponse, boolean errore) {
        importo = bonificoDTO.getImporto();
        indirizzoBeneficiario = bonificoDTO.getIndirizzo();
        paeseResidenza = bonificoDTO.getPaeseResidenza();
        localita = bonificoDTO.getLocalita();
        rifBeneficiarioEffettivo = bonificoDTO.getRifBeneficiarioEffettivo();
        beneficiarioEffettivo = bonificoDTO.getBeneficiarioEffettivo();
        causale = bonificoDTO.getCausale();
        alias = bonificoDTO.getAlias();
        challenge = getArguments().getString("challenge");

        // In the error case the beneficiary name and IBAN are taken from the request that was
        // sent, not from the response.
        if (errore) {
            mTextIban.setText(bonificoDTO.getBonificoBodyRequest().getIbanBeneficiario());
            mEditBonificoTo.setText(bonificoDTO.getBonificoBodyRequest().getAnagraficaBeneficiario());
        } else {
            mTextIban.setText(bonificoResponse.getIbanBeneficiario());
            mEditBonificoTo.setText(bonificoResponse.getDenominazioneBeneficiario());
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric spese or commissioni
        // value, and the catch then shows zero fees. For example, spese "100", commissioni "50"
        // and importo 1000 give a fee label formatted from 150 and a confirm label formatted from
        // 1150.
        try {
            mEditBonificoAmount.setText(MoneyFormatter.formatEuro(getActivity(), importo));
            if (errore) {
                mCommissioni.setVisibility(View.GONE);
                mButtonConfirm.setVisibility(View.GONE);
            } else {
                int totale = Integer.parseInt(bonificoResponse.getSpese()) + Integer.parseInt(bonificoResponse.getCommissioni());
                mCommissioni.setText(MoneyFormatter.formatEuro(getActivity(), totale));
                mButtonConfirm.setText(MoneyFormatter.formatAmountWithResId(getActivity(), R.string.ricarica_postepay_confirm_format, totale + importo));
            }
        } catch (Exception e) {
            mCommissioni.setText(MoneyFormatter.formatEuro(getActivity(), 0L));
        }

        // A null or empty value hides the row. Country has no separate container view, so only its
        // edit text is toggled.
        if (paeseResidenza != null && !paeseResidenza.contentEquals("")) {
            mPaese_res.setVisibility(View.VISIBLE);
            mPaese_res.setText(paeseResidenza);
        } else {
            mPaese_res.setVisibility(View.GONE);
        }

        if (indirizzoBeneficiario != null && !indirizzoBeneficiario.contentEquals("")) {
            mvIndirizzo_beneficiario.setVisibility(View.VISIBLE);
            mIndirizzo_beneficiario.setVisibility(View.VISIBLE);
            mIndirizzo_beneficiario.setText(indirizzoBeneficiario);
        } else {
            mvIndirizzo_beneficiario.setVisibility(View.GONE);
            mIndirizzo_beneficiario.setVisibility(View.GONE);
        }
        if (localita != null && !localita.contentEquals("")) {
            mvLocalita.setVisibility(View.VISIBLE);
            mLocalita.setVisibility(View.VISIBLE);
            mLocalita.setText(localita);
        } else {
            mvLocalita.setVisibility(View.GONE);
            mLocalita.setVisibility(View.GONE);
        }

        if (rifBeneficiarioEffettivo != null && !rifBeneficiarioEffettivo.contentEquals("")) {
            mvRif_bene.setVisibility(View.VISIBLE);
            mRif_bene.setVisibility(View.VISIBLE);
            mRif_bene.setText(rifBeneficiarioEffettivo);
        } else {
            mvRif_bene.setVisibility(View.GONE);
            mRif_bene.setVisibility(View.GONE);
        }

        if (beneficiarioEffettivo != null && !beneficiarioEffettivo.contentEquals("")) {
            mvBene_effet.setVisibility(View.VISIBLE);
            mBene_effet.setVisibility(View.VISIBLE);
            mBene_effet.setText(beneficiarioEffettivo);
        } else {
            mvBene_effet.setVisibility(View.GONE);
            mBene_effet.setVisibility(View.GONE);
        }
        // The causal text is still set when empty, but the field stays hidden.
        if(TextUtils.isEmpty(causale)) mEditCausal.setVisibility(View.GONE);
        mEditCausal.setText(causale);

        // With an alias the matching instrument is looked up. Without one, the first instrument in
        // the application's list is used.
        if (!TextUtils.isEmpty(alias)) {
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        } else {
            strumento = BancoPostaApplication.getInstance().getInstruments().get(0);
        }

        mEditPagaCon.setText(strumento.getPagaCon());
    }


    /**
     * Shows the loading dialog, which each branch below later hides. A response that already
     * carries a challenge goes straight to ID entry; otherwise a challenge is fetched first.
     */
    @OnClick(R.id.bt_confirm)
    protected void confirmButton() {
        DialogUtils.showLoading(getActivity());

        if (!TextUtils.isEmpty(bonificoResponse.getChallenge())) {
            Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
            // Request code 432 must match the check in onActivityResult, which performs the
            // signing.
            startActivityForResult(intent, 432);
        } else {
            // The fetched challenge is handed to DispositiveActivity, and the flow continues in
            // DispositiveInsertPosteIdFragment with use case 4 in its arguments.
            ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                @Override
                public void onChallenge(boolean success, String challenge) {
                    if (success) {
                        DispositiveInsertPosteIdFragment insertPosteIdFragment = new DispositiveInsertPosteIdFragment();
                        Bundle args = new Bundle();
                        args.putInt("ONBOARDINGUSECASE", 4);
                        // The callback is asynchronous, so the challenge is stored only while the
                        // fragment still has an activity.
                        if (getActivity() != null)
                            ((DispositiveActivity) getActivity()).setChallenge(challenge);

                        insertPosteIdFragment.setArguments(args);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, DispositiveInsertPosteIdFragment.class.getName(), insertPosteIdFragment, true, true);
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();
                        // On failure the callback's challenge argument carries the error text.
                        // When it is empty, a generic connection error is shown instead.
                        if (!TextUtils.isEmpty(challenge))
                            DialogUtils.showMessage(getActivity(), getString(R.string.attention), challenge, challenge);
                        else
                            DialogUtils.showConnectionError(getActivity(), null);
                    }
                }
            });
        }
    }


    /**
     * Sends the user back to BonificoFragment with the same response, DTO and alias so the
     * transfer can be edited. It also clears the activity's quick-operation flag first.
     */
    @OnClick(R.id.bt_modifica)
    protected void modificaButton() {
        BonificoFragment bonificoFragment = new BonificoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("operazione_veloce", operazioneVeloce);
        bundle.putSerializable("bonifico_response", bonificoResponse);
        bundle.putSerializable("bonifico_dto", bonificoDto);
        ((DispositiveActivity) getActivity()).setQuickOperation(false);
        bundle.putString("EXTRA_ALIAS", alias);
        bonificoFragment.setArguments(bundle);
        FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, BonificoFragment.class.getName(), bonificoFragment, true, false);

    }

    /**
     * The toolbar is rebuilt on every resume: normal mode gets the summary title and a back arrow,
     * and quick mode gets the operation's name and a cancel text action. Both call onBackPressed.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.hideKeyboardFromActivity(getActivity());
        if (!operazioneVeloce) {
            getToolbar().setTitleText(R.string.toolbar_riepilogo_bonifico_title);
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            }, R.string.acs_toolbar_back);
        } else {
            getToolbar().setTitleText(operazioneVeloceDto.getNome());
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the result of the ID-entry activity started with code 432. Other codes pass
        // straight to super.
        if (requestCode == 432) {
            DialogUtils.showLoading(getActivity());
            // The signing step needs both RESULT_OK and the poste_id extra. Any other result just
            // hides the loading dialog.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                final String posteID = data.getStringExtra("poste_id");

                // Signs the challenge from the transfer response with the ID the user entered.
                SecureHolderClient.signTransaction(getActivity(), bonificoResponse.getChallenge(), posteID, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean success, String errorMessage) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            // An unsuccessful result with code "PIN-ERR-3" offers a retry that
                            // relaunches the same activity, which may repeat the cycle; cancelling
                            // hides the loading dialog. Any other non-empty message is passed to
                            // the activity's handleScaResult together with the ID.
                            if (!success && errorMessage.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato", "Riprova", "Annulla", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        materialDialog.dismiss();
                                        Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                        startActivityForResult(intent, 432);
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        DialogUtils.hideLoading();
                                        materialDialog.dismiss();
                                    }
                                });
                            } else {
                                ((DispositiveActivity)getActivity()).handleScaResult(success, errorMessage);
                                ((DispositiveActivity)getActivity()).onLabel(posteID);
                            }
                        }else{
                            // An empty error message only hides the loading dialog, whatever the
                            // value of success.
                            DialogUtils.hideLoading();
                        }
                    }
                });
            } else {
                DialogUtils.hideLoading();
            }
        }
        // Called for every request code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
