/*
 * Shows a read-only summary of a card recharge and drives its confirmation. onViewCreated reads
 * the arguments, taking the response and saved OperazioneVeloce in quick-operation mode and the
 * plain response and dto otherwise. It then fills the fields from the response, or from the saved
 * request when an error text was passed. Confirm either opens InsertPosteIdActivity when the
 * response already holds a challenge, or first fetches one and moves on to
 * DispositiveInsertPosteIdFragment. The code returned to onActivityResult signs that challenge,
 * while the edit button hands dto, response and alias back to RicaricaPostepayFragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaPostepayDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayResponse;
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
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class VerificaRicaricaPostepayFragment extends BaseFragment {
    @BindView(R.id.et_paga_con)
    CustomEditText mEtPagaCon;
    @BindView(R.id.et_numero_carta)
    CustomEditText mEtNumeroCarta;
    @BindView(R.id.et_intestatario)
    CustomEditText mEtIntestatario;
    @BindView(R.id.et_importo)
    CustomEditText mEtImporto;
    @BindView(R.id.et_commissione)
    CustomEditText mEtCommissione;
    @BindView(R.id.et_causale)
    CustomEditText mEtCausale;
    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mBtConferma;
    @BindView(R.id.bt_modifica)
    CustomDrawMeButton mBtModifica;


    /**
     * Server reply for the pending recharge. Its challenge decides which path confirmButton takes,
     * and modificaButton passes it back to the entry form.
     */
    private RicaricaPostePayBodyResponse response;
    /**
     * Recharge data as entered. fillFromRequest reads it, and modificaButton passes it back.
     */
    private RicaricaPostepayDTO dto;
    /**
     * Alias of the paying instrument, resolved through findInstrument for the pay-with text and
     * the tracking choice. In quick-operation mode it is replaced by the alias stored in dto.
     */
    private String alias;
    /**
     * Selects which argument keys are read, which toolbar left action onResume installs, and
     * whether the edit button is shown.
     */
    private boolean quickOperation;
    /**
     * Set only in quick-operation mode. onResume reads its name for the toolbar title in that
     * mode.
     */
    private OperazioneVeloce quickOperationItem;
    private Strumento instrument;


    public VerificaRicaricaPostepayFragment() {
    }

    @Override
    protected int getLayoutResId() {
        // Layout the base class inflates into rootView, which onCreateView then binds.
        return R.layout.fragment_verifica_ricarica_postepay;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first because it provides rootView, which ButterKnife.bind
        // then fills with the annotated views.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onResume sets the toolbar again after this runs, replacing the title and left action set
        // here.
        getToolbar().setTitleText(R.string.toolbar_title_riepilogo_ricarica);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);



        Bundle args = getArguments();
        if (args!=null){
            // The alias read here is overwritten in both branches below: from dto in quick mode
            // and again from args otherwise.
            alias = args.getString("EXTRA_ALIAS");
            quickOperation = args.getBoolean("operazione_veloce", false);

        }
        if (quickOperation) {
            // Quick mode receives the whole RicaricaPostePayResponse and unwraps its body, while
            // normal mode receives the body object directly.
            response = ((RicaricaPostePayResponse) getArguments().getSerializable("operazione_veloce_response")).getBody();

            mBtModifica.setVisibility(View.VISIBLE);
            quickOperationItem = (OperazioneVeloce) getArguments().getSerializable("operazione_veloce_dto");
            dto = (RicaricaPostepayDTO) quickOperationItem.getOperazione();
            alias = dto.getAlias();
            getToolbar().setTitleText(quickOperationItem.getNome());
            // A non-empty operazione_veloce_errore is shown in a dialog, and below it also makes
            // the summary fill from the request instead of the response.
            if(!TextUtils.isEmpty(args.getString("operazione_veloce_errore"))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), args.getString("operazione_veloce_errore"), args.getString("operazione_veloce_errore"));
            }
        } else {
            response = (RicaricaPostePayBodyResponse) getArguments().getSerializable("ricarica_postepay_response");
            dto = (RicaricaPostepayDTO) getArguments().getSerializable("ricarica_postepay_dto");
            alias = args.getString("EXTRA_ALIAS");
            if(!TextUtils.isEmpty(getArguments().getString("toolbar_title"))){
                getToolbar().setTitleText(getArguments().getString("toolbar_title"));
            }


        }

        // For example, quick mode with an error text fills from dto's request, which hides the
        // commission and confirm and leaves only edit; with no error text, the response fields and
        // the total to pay are shown.
        if(TextUtils.isEmpty(args.getString("operazione_veloce_errore"))) {
            fillFromResponse(response);
        } else {
            fillFromRequest(dto.getRicaricaPostePayBodyRequest());
        }




        instrument = BancoPostaApplication.getInstance().findInstrument(alias);
        // instrument type 2: the recharge is paid from a savings booklet
        if(instrument != null && instrument.getTipo() == 2) {
            AdobeTracker.getInstance().track(AppPages.postepayRechargeSummaryBooklet);
            AnalyticsTracker.track("home_buoni_libretti/riepilogo_ricarica_pp.app", "Riepilgo Ricarica Postepay da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion","1.0"), new StringPair("WT.si_n", "ricarica_postepay_libretto"), new StringPair("WT.si_x","2"), new StringPair("WT.cg_n", "Buoni e Libretti"));
        }
        else {
            AdobeTracker.getInstance().track(AppPages.postepayRechargeSummary);
            AnalyticsTracker.track("home_paga/Ricarica_postepay/riepilogo.app", "Riepilogo Ricarica Postepay", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion","1.0"), new StringPair("WT.si_n", "ric_ppay"), new StringPair("WT.si_x","2"), new StringPair("WT.cg_n", "Paga"));


        }

        // The informativa view may be absent from the layout, so it is checked first, and it is
        // shown only when isCard(alias) is true.
        if (getView().findViewById(R.id.informativa) != null) {
            getView().findViewById(R.id.informativa).setVisibility(BancoPostaApplication.getInstance().isCard(alias) ? View.VISIBLE : View.GONE);
        }

    }


    @OnClick(R.id.bt_conferma)
    protected void confirmButton() {
        // A challenge already present in the response lets the code be entered at once; otherwise
        // ChallengeApi fetches a new challenge first.
        if(!TextUtils.isEmpty(response.getChallenge())) {
            // 432: request code for the PosteID entry screen
            startActivityForResult(new Intent(getContext(), InsertPosteIdActivity.class), 432);
        } else {
            AnalyticsTracker.track("home_paga/Ricarica_postepay.app", "Tap paga operazione", AnalyticsTracker.EventType.BUTTON_CLICK,
                    new StringPair("DCSext.appversion","1.0"));
            // On success the challenge message is stored in DispositiveActivity, and the flow
            // continues in DispositiveInsertPosteIdFragment with use case 1 and the same alias,
            // kept on the back stack. On failure the server message is shown, or a generic
            // connection error when that message is empty. Both branches hide the loading
            // indicator.
            ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                @Override
                public void onChallenge(boolean result, String message) {
                    if (result) {
                        DispositiveInsertPosteIdFragment fragment = new DispositiveInsertPosteIdFragment();
                        Bundle args = new Bundle();
                        args.putInt("ONBOARDINGUSECASE", 1);
                        args.putString("EXTRA_ALIAS", alias);
                        if (getActivity() != null) {
                            ((DispositiveActivity) getActivity()).setChallenge(message);
                        }
                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(getActivity(),
                                R.id.container, DispositiveInsertPosteIdFragment.class.getName(), fragment, true, true);
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();
                        if (!TextUtils.isEmpty(message)) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.attention), message, message);
                        } else {
                            DialogUtils.showConnectionError(getActivity(),null);
                        }
                    }
                }
            });
        }


    }

    @OnClick(R.id.bt_modifica)
    protected void modificaButton() {
        // Sends the current dto, response, alias and mode back to the entry form so it can be
        // prefilled. The activity's quick-operation flag is cleared before navigating.
        RicaricaPostepayFragment fragment = new RicaricaPostepayFragment();
        Bundle args = new Bundle();
        args.putBoolean("operazione_veloce", quickOperation);
        args.putSerializable("ricarica_postepay_dto", dto);
        args.putSerializable("ricarica_postepay_response", response);
        args.putString("EXTRA_ALIAS", alias);
        ((DispositiveActivity) getActivity()).setQuickOperation(false);
        fragment.setArguments(args);
        FragmentNavigator.addOrReplaceFragment(getActivity(),
                R.id.container, RicaricaPostepayFragment.class.getName(), fragment, true, false);
    }


    private void fillFromResponse(RicaricaPostePayBodyResponse response){
        mEtNumeroCarta.setText(response.getPanBeneficiario());
        // Amounts are cut to int before formatting, and the confirm label shows importo plus
        // commissione. For example, importo 5000 with commissione 100 builds the label from 5100.
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), response.getImportoRicarica().intValue()));
        if(!TextUtils.isEmpty(response.getCausale())) {
            mEtCausale.setText(response.getCausale());
        } else {
            mEtCausale.setVisibility(View.GONE);
        }
        mEtCommissione.setText(MoneyFormatter.formatEuro(getActivity(), response.getCommissione().intValue()));
        mEtIntestatario.setText(response.getIntestazioneBeneficiario());
        mBtConferma.setText(getString(R.string.paga_euro_formatter, MoneyFormatter.formatAmountNoSymbol(rootView.getContext(),
                response.getImportoRicarica().intValue() + response.getCommissione().intValue())));
        // The pay-with text comes from the instrument for alias, falls back to the response's
        // aliasOrdinante, and otherwise is left empty.
        if(BancoPostaApplication.getInstance().findInstrument(alias) != null) {
            mEtPagaCon.setText(BancoPostaApplication.getInstance().findInstrument(alias).getPagaCon());
        } else if(BancoPostaApplication.getInstance().findInstrument(response.getAliasOrdinante()) != null) {
            mEtPagaCon.setText(BancoPostaApplication.getInstance().findInstrument(response.getAliasOrdinante()).getPagaCon());
        }
        else {
            mEtPagaCon.setText("");
        }
    }

    private void fillFromRequest(RicaricaPostePayBodyRequest request){
        // Card number and causale come from dto, while amount and holder come from request. The
        // commission is hidden and confirm is swapped for edit, so from here the operation can be
        // changed but not paid.
        mEtNumeroCarta.setText(dto.getPanBeneficiario());
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), request.getImporto().intValue()));
        if(!TextUtils.isEmpty(dto.getCausale())) {
            mEtCausale.setText(dto.getCausale());
        } else {
            mEtCausale.setVisibility(View.GONE);
        }
        mEtCommissione.setVisibility(View.GONE);
        mEtIntestatario.setText(request.getIntestatario());
        mBtModifica.setVisibility(View.VISIBLE);
        mBtConferma.setVisibility(View.GONE);
        // The paying instrument is looked up by contoOrdinante when present, otherwise by
        // aliasOrdinante.
        if(request.getContoOrdinante() == null) {
            mEtPagaCon.setText(BancoPostaApplication.getInstance().findInstrument(request.getAliasOrdinante()).getPagaCon());
        } else {
            mEtPagaCon.setText(BancoPostaApplication.getInstance().findInstrument(request.getContoOrdinante()).getPagaCon());
        }
    }


    @Override
    public boolean handleArguments(Bundle savedInstanceState) {
        // Arguments are read in onViewCreated instead of here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(BancoPostaApplication.getInstance()==null){
            BancoPostaApplication.clearAllStack();
        }
        // Hides any soft keyboard still open when the summary comes back into view.
        AppUtils.hideKeyboardFromActivity(getActivity());
        // Left actions are cleared before one is added so that only one remains. Normal mode gets
        // a back arrow and quick mode an annulla text, and both call onBackPressed.
        if (!quickOperation) {
            getToolbar().setTitleText(R.string.toolbar_riepilogo_ricarica_title);
            getToolbar().hideLeftActions();
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            }, R.string.acs_toolbar_back);
        } else {
            getToolbar().setTitleText(quickOperationItem.getNome());
            getToolbar().hideLeftActions();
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

        // Only request code 432 is handled here, and every result is still passed to super
        // afterwards.
        if (requestCode == 432) {
            // A result that is not OK, or one without the poste_id extra, only hides the loading
            // indicator.
            if(resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                DialogUtils.showLoading(getActivity());
                final String posteId = data.getStringExtra("poste_id");
                // Signs the response's challenge with the entered code, and the outcome arrives in
                // onResult as a success flag plus an error string.
                SecureHolderClient.signTransaction(getActivity(), response.getChallenge(), posteId, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean result, String errore) {
                        if (!TextUtils.isEmpty(errore)) {
                            // A failed result with error PIN-ERR-3 offers a retry that reopens
                            // InsertPosteIdActivity with the same request code, so control comes
                            // back to this method; cancelling only hides the loading indicator.
                            // Any other error text goes to DispositiveActivity.handleScaResult,
                            // and onLabel receives the entered code.
                            if (!result && errore.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(), "Avviso",
                                        "Codice PosteID errato", "Riprova", "Annulla",
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                Intent i = new Intent(getContext(), InsertPosteIdActivity.class);
                                                startActivityForResult(i, 432);
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                DialogUtils.hideLoading();
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                ((DispositiveActivity) getActivity()).handleScaResult(result, errore);
                                ((DispositiveActivity) getActivity()).onLabel(posteId);
                            }
                        } else {
                            // An empty error string only hides the loading indicator, whatever the
                            // result flag is.
                            DialogUtils.hideLoading();
                        }

                    }
                });
            } else {
                DialogUtils.hideLoading();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
