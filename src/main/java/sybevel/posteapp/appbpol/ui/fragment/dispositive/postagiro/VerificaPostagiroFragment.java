/*
 * Shows a read-only summary of a postagiro transfer before payment and starts its confirmation.
 * onViewCreated reads everything from the fragment arguments in one of two modes chosen by the
 * "operazione_veloce" flag. It fills the fields through populateFields or
 * populateFieldsWithoutResponse and wires the two buttons. Confirming either launches
 * InsertPosteIdActivity, whose result comes back in onActivityResult and is signed with
 * SecureHolderClient, or first fetches a challenge and moves to DispositiveInsertPosteIdFragment.
 * Editing sends the same data back to PostagiroFragment, and onResume rebuilds the toolbar on
 * every resume.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.PostagiroDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroResponse;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.BonificoFragment;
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

public class VerificaPostagiroFragment extends BaseFragment {


    @BindView(R.id.et_paga_con)
    EditText mEtPagaCon;

    @BindView(R.id.et_conto_corrente)
    EditText mEtContoCorrente;

    @BindView(R.id.et_intestatario)
    EditText mEtIntestatario;

    @BindView(R.id.et_importo)
    EditText mEtImporto;

    @BindView(R.id.et_commissione)
    EditText mEtCommissione;

    @BindView(R.id.et_causale)
    EditText mEtCausale;

    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mBtConferma;

    @BindView(R.id.bt_modifica)
    CustomDrawMeButton mBtModifica;

    /**
     * Set once in onViewCreated from the "operazione_veloce" argument. It decides which argument
     * keys are read, whether the edit button shows and which toolbar onResume builds.
     */
    boolean isOperazioneVeloce = false;

    String toolbarTitle = "";
    private String challenge;
    /**
     * Set from the arguments in both modes. The populate methods read the alias, amount, reason
     * and account from it, and the edit button passes it back unchanged.
     */
    private PostagiroDTO postagiroDto;
    private String alias;
    private int importo;
    private String causale;
    private String contoCorrente;
    private Strumento strumento;
    /**
     * Server reply for this transfer. Its challenge decides the confirm path and is the value
     * signed in onActivityResult, and its spese and beneficiary name fill the summary.
     */
    private PostaGiroBodyResponse postaGiroBodyResponse;
    private OperazioneVeloce operazioneVeloceDto;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_verifica_postagiro;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needs rootView already set by the superclass call above. Binding fills the @BindView
        // fields through VerificaPostagiroFragment_ViewBinding.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        // getArguments() is dereferenced directly, so this fragment must be created with
        // arguments. A missing "toolbar_title" or "challenge" key just leaves that field null.
        Bundle bundle = getArguments();
        isOperazioneVeloce = getArguments().getBoolean("operazione_veloce", false);
        toolbarTitle = bundle.getString("toolbar_title");
        challenge = bundle.getString("challenge");

        if(isOperazioneVeloce){
            // In quick-operation mode the reply arrives wrapped in a PostaGiroResponse under its
            // own key, so only its body is kept. The transfer data comes from the
            // OperazioneVeloce, whose operation must be a PostagiroDTO or the cast throws
            // ClassCastException.
            postaGiroBodyResponse = ((PostaGiroResponse) getArguments().getSerializable("operazione_veloce_response")).getBody();
            mBtModifica.setVisibility(View.VISIBLE);
            operazioneVeloceDto = (OperazioneVeloce) getArguments().getSerializable("operazione_veloce_dto");
            postagiroDto = (PostagiroDTO) operazioneVeloceDto.getOperazione();
            alias = postagiroDto.getAlias();
            getToolbar().setTitleText(operazioneVeloceDto.getNome());
            // An error text from the quick operation is shown as a notice but does not stop the
            // summary. The same key also selects the reduced layout below.
            if(!TextUtils.isEmpty(bundle.getString("operazione_veloce_errore"))){
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), bundle.getString("operazione_veloce_errore"), bundle.getString("operazione_veloce_errore"));
            }
        } else {
            // In the normal mode the body and DTO are passed directly, and the alias comes from
            // "EXTRA_ALIAS".
            postaGiroBodyResponse = (PostaGiroBodyResponse) getArguments().getSerializable("postagiro_response");
            postagiroDto = (PostagiroDTO) getArguments().getSerializable("postagiro_dto");
            alias = bundle.getString("EXTRA_ALIAS");
            if (!TextUtils.isEmpty(getArguments().getString("toolbar_title")))
                getToolbar().setTitleText(getArguments().getString("toolbar_title"));
        }

        // With no error, the full summary uses the server reply for fees and beneficiary. With an
        // error, the beneficiary name comes from the request inside the DTO instead, and the fees
        // and the confirm button are hidden.
        if(TextUtils.isEmpty(bundle.getString("operazione_veloce_errore"))){
            populateFields(postaGiroBodyResponse, postagiroDto);
        } else {
            populateFieldsWithoutResponse(postagiroDto);
        }
        // Both populate methods overwrite alias with the DTO's alias, so the instrument is looked
        // up by that value. If it is empty, the first stored instrument is used, which requires
        // the list to hold at least one.
        if(!TextUtils.isEmpty(alias)){
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        } else {
            strumento = BancoPostaApplication.getInstance().getInstruments().get(0);
        }

        mEtPagaCon.setText(strumento.getPagaCon());
        mBtConferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is hidden later, either by onActivityResult or by the
                // challenge callback, not in this handler.
                DialogUtils.showLoading(getActivity());
                // A challenge already in the reply means the transfer can be signed straight away
                // with the code entered in InsertPosteIdActivity. Request code 432 must match the
                // check in onActivityResult.
                if(!TextUtils.isEmpty(postaGiroBodyResponse.getChallenge())) {
                    Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                    startActivityForResult(intent, 432);
                }else{
                    // Otherwise a fresh challenge is fetched. On success it is stored in the
                    // hosting DispositiveActivity, and the flow continues in
                    // DispositiveInsertPosteIdFragment with use case 3.
                    ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                        @Override
                        public void onChallenge(boolean success, String response) {
                            if (success) {
                                DispositiveInsertPosteIdFragment fragment = new DispositiveInsertPosteIdFragment();
                                Bundle b = new Bundle();
                                b.putInt("ONBOARDINGUSECASE", 3);
                                if(getActivity()!=null){
                                    ((DispositiveActivity) getActivity()).setChallenge(response);
                                }
                                fragment.setArguments(b);
                                FragmentNavigator.replaceFragment(getActivity(), R.id.container, DispositiveInsertPosteIdFragment.class.getName(), fragment,
                                        true, true);
                                DialogUtils.hideLoading();
                            } else {
                                // On failure, a server message is shown when one is returned;
                                // otherwise a generic connection error is shown.
                                DialogUtils.hideLoading();
                                if (!TextUtils.isEmpty(response))
                                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), response,
                                            response);
                                else
                                    DialogUtils.showConnectionError(getActivity(), null);
                            }
                        }
                    });
                }

            }
        });
        mBtModifica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the input form from the current data. The mode flag is passed through,
                // but the reply is stored under "postagiro_response", the key read in the normal
                // mode. The activity's quick-operation state is switched off before navigating.
                PostagiroFragment fragmentHome = new PostagiroFragment();
                Bundle b = new Bundle();
                b.putBoolean("operazione_veloce", isOperazioneVeloce);
                b.putSerializable("postagiro_response", postaGiroBodyResponse);
                b.putSerializable("postagiro_dto", postagiroDto);
                b.putString("EXTRA_ALIAS", alias);
                ((DispositiveActivity) getActivity()).setQuickOperation(false);
                fragmentHome.setArguments(b);
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, BonificoFragment.class.getName(), fragmentHome, true, false);
            }
        });

        // Records the summary screen view with both trackers each time the view is created.
        AdobeTracker.getInstance().track(AppPages.postagiroSummary);
        AnalyticsTracker.track("home_paga/Postagiro/riepilogo.app", "Riepilogo Postagiro", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion","1.0"),
                new StringPair("WT.si_n","postagiro"),
                new StringPair("WT.si_x","2"),
                new StringPair("WT.cg_n","Paga"));

        // The notice view may be absent from the layout, so it is looked up and checked first. It
        // shows only when the alias belongs to a card.
        if (getView().findViewById(R.id.informativa) != null){
            getView().findViewById(R.id.informativa).setVisibility(BancoPostaApplication.getInstance().isCard(alias) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Fills the full summary and stores the transfer values in fields. spese must be a decimal
     * integer string, or Integer.parseInt throws NumberFormatException.
     */
    private void populateFields(PostaGiroBodyResponse postagiroResponse, PostagiroDTO postagiroDTO) {

        alias = postagiroDTO.getAlias();
        importo = postagiroDTO.getImporto();
        causale = postagiroDTO.getCausale();
        contoCorrente = postagiroDTO.getContoCorrente();

        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), postagiroDTO.getImporto()));
        mEtContoCorrente.setText(postagiroDTO.getContoCorrente());
        mEtCausale.setText(causale);

        int spese = Integer.parseInt(postagiroResponse.getSpese());
        mEtCommissione.setText(MoneyFormatter.formatEuro(getActivity(), spese));

        mEtIntestatario.setText(postagiroResponse.getIntestazioneContoBeneficiario());

        // The confirm label shows amount plus fees; for example, importo 1000 and spese "150" give
        // totale 1150, formatted without currency symbol.
        int totale = importo + spese;
        mBtConferma.setText(getString(R.string.paga_euro_formatter, MoneyFormatter.formatAmountNoSymbol(rootView.getContext(), totale)));

    }

    /**
     * Fills the summary when the quick operation reported an error. Without a reply there are no
     * fees, so the fee field and the confirm button are hidden and the transfer cannot be
     * confirmed from this screen.
     */
    private void populateFieldsWithoutResponse(PostagiroDTO postagiroDTO) {

        alias = postagiroDTO.getAlias();
        importo = postagiroDTO.getImporto();
        causale = postagiroDTO.getCausale();
        contoCorrente = postagiroDTO.getContoCorrente();

        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), postagiroDTO.getImporto()));
        mEtContoCorrente.setText(postagiroDTO.getContoCorrente());
        mEtCausale.setText(causale);
        mEtCommissione.setVisibility(View.GONE);

        mEtIntestatario.setText(postagiroDTO.getPostaGiroBodyRequest().getIntestazioneContoBeneficiario());
        mBtConferma.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Runs after onViewCreated and on every return to this fragment, so the toolbar set here
        // replaces the one from onViewCreated. The normal mode gets a fixed title and a back
        // arrow; the quick mode gets the operation name and a cancel text action. Both actions go
        // back.
        super.onResume();

        AppUtils.setFullscreen(getActivity());
        if (!isOperazioneVeloce) {
            getToolbar().setTitleText(R.string.toolbar_riepilogo_postagiro_title);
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
            getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 432) {
            DialogUtils.showLoading(getActivity());
            // Only a successful result carrying "poste_id" is signed. Cancellation or a missing
            // extra just hides the loading dialog.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                final String numero = data.getStringExtra("poste_id");
                // Signs the reply's challenge with the entered code. The callback checks message
                // first, and an empty message ends the flow by hiding the loader whatever success
                // says.
                SecureHolderClient.signTransaction(getActivity(), postaGiroBodyResponse.getChallenge(), numero, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            // A failed result with message "PIN-ERR-3", compared ignoring case,
                            // offers a retry or a cancel. Retry reopens the entry activity with
                            // the same request code and keeps the loader visible; cancel hides it.
                            // Any other result goes to DispositiveActivity through handleScaResult
                            // and onLabel with the entered code.
                            if (!success && message.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato",
                                        "Riprova", "Annulla", new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                startActivityForResult(intent, 432);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                DialogUtils.hideLoading();
                                                dialog.dismiss();
                                            }

                                        });
                            } else {
                                ((DispositiveActivity) getActivity()).handleScaResult(success, message);
                                ((DispositiveActivity) getActivity()).onLabel(numero);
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
        // The superclass receives every result, including request 432.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
