/*
 * Shows the summary of a fund transfer before it is confirmed. It reads the request DTO, the
 * server's earlier response and the paying alias from its arguments, fills read-only fields with
 * source, destination, amount and fee, and records a screen view. On Confirm, the PIN activity
 * starts at once when the response already holds a challenge; otherwise a challenge is fetched and
 * an insert-code fragment takes over. The PIN result is signed through SecureHolderClient and
 * passed to DispositiveActivity. In quick-operation mode the data come from a stored
 * OperazioneVeloce, a Modify button returns to GiroFondoFragment, and the toolbar offers Cancel
 * instead of Back.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo;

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
import sybevel.posteapp.appbpol.model.operazioni_veloci.GirofondoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoResponse;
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
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class VerificaGirofondoFragment extends BaseFragment {
    // request code used to ask the user for the PosteID code
    private static final int PIN_REQUEST_CODE = 432;
    private static final String className = "sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment";
    @BindView(R.id.et_paga_con)
    CustomEditText           mEtPagaCon;
    @BindView(R.id.et_trasferisci_su)
    CustomEditText           mEtTrasferisciSu;
    @BindView(R.id.et_importo)
    CustomEditText           mEtImporto;
    @BindView(R.id.et_commissione)
    CustomEditText           mEtCommissione;
    @BindView(R.id.bt_conferma)
    CustomDrawMeButton       mBtConferma;
    @BindView(R.id.bt_modifica)
    CustomDrawMeButton       mBtModifica;
    /**
     * True when the screen reviews a stored quick operation. It decides where the data come from,
     * whether Modify is visible, and which toolbar actions onResume installs.
     */
    private boolean operazioneVeloce = false;
    /**
     * Alias of the paying instrument. It is used for the source label, for tracking and for the
     * notice view, and is passed on to the next fragment.
     */
    private String alias;
    /**
     * Set by populateFields from girofondoDto. It supplies the beneficiary numbers and the amount.
     */
    GiroFondoBodyRequest bodyRequest;
    /**
     * Server reply whose fee sets the total and whose challenge chooses the confirm path. In quick
     * mode it is replaced by the body of operazione_veloce_response.
     */
    private GiroFondoBodyResponse bodyResponse;
    private OperazioneVeloce operazioneVeloceDto;
    private GirofondoDTO girofondoDto;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        // The superclass call sets rootView from getLayoutResId, so ButterKnife.bind must come
        // after it.
        super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        getToolbar().setTitleText(R.string.toolbar_title_riepologo_girofondo);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            public void onClick(View v) {
                VerificaGirofondoFragment.this.getActivity().onBackPressed();
            }
        },R.string.acs_toolbar_back);

        // The populateFields call below reads args without a null check, so a bundle is needed in
        // practice.
        Bundle args = getArguments();
        if (args != null){
            alias = getArguments().getString("EXTRA_ALIAS");
            this.operazioneVeloce = args.getBoolean("operazione_veloce", false);
            this.girofondoDto = (GirofondoDTO) args.getSerializable("postagiro_dto");
            this.bodyResponse = (GiroFondoBodyResponse) getArguments().getSerializable("girofondo_response");
        }

        // Quick mode replaces the values read above: the response, the DTO and the alias all come
        // from the stored operation.
        if(operazioneVeloce) {
            bodyResponse = ((GiroFondoResponse) getArguments().getSerializable("operazione_veloce_response")).getBody();
            mBtModifica.setVisibility(View.VISIBLE);
            operazioneVeloceDto = (OperazioneVeloce) getArguments()
                    .getSerializable("operazione_veloce_dto");
            girofondoDto = (GirofondoDTO) operazioneVeloceDto.getOperazione();
            alias = girofondoDto.getAlias();

            getToolbar().setTitleText(operazioneVeloceDto.getNome());
            // A non-empty error text is shown as a warning dialog. The same condition later hides
            // the fee and the Confirm button.
            if(!TextUtils.isEmpty(args.getString("operazione_veloce_errore"))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso),
                        args.getString("operazione_veloce_errore"),
                        args.getString("operazione_veloce_errore"));
            }
        }
        // Passes true only for a non-empty operazione_veloce_errore. For example, any error
        // message hides the fee and Confirm, while an absent or empty string shows them.
        populateFields(!TextUtils.isEmpty(args.getString("operazione_veloce_errore"))
                ? true : false);

        // When the paying instrument has type 2, the screen is tracked under the booklet summary
        // page. An alias with no matching instrument, or any other type, falls to the generic
        // summary page.
        Strumento selectedInstrument = BancoPostaApplication.getInstance().findInstrument(alias);

        if(selectedInstrument!=null && selectedInstrument.getTipo()==2) {
            AdobeTracker.getInstance().track(AppPages.girofondoFromBookletSummary);

            AnalyticsTracker.track("home_buoni_libretti/riepilogo_girofondo.app",
                    "Riepilogo Girofondo da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "esegui_girofondo_libretto"),
                    new StringPair("WT.si_x","2"),
                    new StringPair("WT.cg_n", "Buoni e Libretti"));

        } else {
            AdobeTracker.getInstance().track(AppPages.girofondoSummary);

            AnalyticsTracker.track("home_paga/girofondo/riepilogo.app", "Riepilogo Girofondo",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "girofondo"),
                    new StringPair("WT.si_x","2"),
                    new StringPair("WT.cg_n", "Paga")
            );
        }

        // The notice view is optional in the layout. When it is present, it is visible only if the
        // alias belongs to a card.
        if(getView().findViewById(R.id.informativa) != null) {
            getView().findViewById(R.id.informativa).setVisibility(
                    BancoPostaApplication.getInstance().isCard(alias)
                            ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the summary from bodyRequest and bodyResponse. When errorOnCreation is true,
     * bodyResponse is never read and the fee and Confirm are hidden. It needs girofondoDto to be
     * non-null and the beneficiary to be found among the instruments.
     */
    private void populateFields(boolean errorOnCreation) {
        bodyRequest = girofondoDto.getGiroFondoBodyRequest();

        Strumento strumento = null;
        // With no alias, the first instrument in the list is taken as the payer.
        if(!TextUtils.isEmpty(alias)) {
            strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        } else {
            strumento = BancoPostaApplication.getInstance().getInstruments().get(0);
        }
        mEtPagaCon.setText(strumento.getPagaCon());

        Strumento selectedInstrumentBeneficiary = null;
        // The beneficiary is looked up by account number when that is set, and otherwise by
        // booklet number.
        if(bodyRequest.getNumeroContoBeneficiario()!=null) {
            selectedInstrumentBeneficiary = BancoPostaApplication.getInstance().findInstrument(
                    bodyRequest.getNumeroContoBeneficiario());
        } else {
            selectedInstrumentBeneficiary = BancoPostaApplication.getInstance().findInstrument(
                    bodyRequest.getNumeroLibrettoBeneficiario());
        }

        int tipoStrumento = selectedInstrumentBeneficiary.getTipo();
        // Type 0 shows the account number. Type 2 shows the booklet number, with the smart or the
        // plain formatter chosen by that booklet. Any other type leaves the destination field
        // unchanged.
        switch (tipoStrumento) {
            case 0:
                mEtTrasferisciSu.setText(getString(R.string.conto_formatter,
                        bodyRequest.getNumeroContoBeneficiario()));
                break;
            case 2:
                Strumento selectedBooklet = BancoPostaApplication.getInstance()
                        .findInstrument(bodyRequest.getNumeroLibrettoBeneficiario());
                boolean isLibrettoSmart = selectedBooklet.isLibrettoSmart();
                if(isLibrettoSmart) {
                    mEtTrasferisciSu.setText(getString(R.string.libretto_smart_formatter,
                            bodyRequest.getNumeroLibrettoBeneficiario()));
                } else {
                    mEtTrasferisciSu.setText(getString(R.string.libretto_formatter,
                            bodyRequest.getNumeroLibrettoBeneficiario()));
                }
                break;
            default:
                break;
        }
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), bodyRequest.getImporto()));

        if(errorOnCreation) {
            mEtCommissione.setVisibility(View.GONE);
            mBtConferma.setVisibility(View.GONE);
        } else {
            int commissioni = bodyResponse.getCommissioni();
            mEtCommissione.setText(MoneyFormatter.formatEuro(getActivity(), commissioni));
            // The total is the amount plus the fee, in the int units MoneyFormatter receives. For
            // example, importo 5000 and commissioni 100 give 5100, shown on the button through
            // paga_euro_formatter.
            int totale = bodyRequest.getImporto() + commissioni;
            mBtConferma.setText(getString(R.string.paga_euro_formatter,MoneyFormatter.formatAmountNoSymbol(rootView.getContext(),totale)));
        }
    }

    @OnClick(R.id.bt_conferma)
    protected void confirmButton() {
        // Each branch below hides this loading dialog itself: the PIN path does it in
        // onActivityResult, and the fetch path does it in the challenge callback.
        DialogUtils.showLoading(getActivity());

        // When the response already carries a challenge, the code is asked for directly. The
        // result comes back to onActivityResult under PIN_REQUEST_CODE.
        if(!TextUtils.isEmpty(bodyResponse.getChallenge())) {
            Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
            startActivityForResult(intent, PIN_REQUEST_CODE);
        } else {
            // Without a challenge, one is fetched first. On success it is stored in
            // DispositiveActivity, and DispositiveInsertPosteIdFragment takes over with use case 5
            // and the alias.
            ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback(){
                @Override
                public void onChallenge(boolean result, final String challenge) {

                    if(result) {
                        DispositiveInsertPosteIdFragment insertPosteId = new DispositiveInsertPosteIdFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ONBOARDINGUSECASE", 5);
                        bundle.putString("EXTRA_ALIAS", alias);
                        // The activity may no longer be attached when this asynchronous callback
                        // runs, so the challenge is stored only if getActivity is non-null.
                        if (getActivity() != null)
                            ((DispositiveActivity) getActivity()).setChallenge(challenge);
                        insertPosteId.setArguments(bundle);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                DispositiveInsertPosteIdFragment.class.getName(),
                                insertPosteId, true, true);
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();
                        // On failure, a non-empty challenge string is shown as the message text.
                        // An empty one gives the generic connection error.
                        if (!TextUtils.isEmpty(challenge)) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.attention),
                                    challenge, challenge);
                        } else {
                            DialogUtils.showConnectionError(getActivity(), null);
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.bt_modifica)
    protected void modificaButton() {
        // Reopens GiroFondoFragment prefilled with the current DTO, alias and quick flag. It
        // clears the activity's quick-operation flag before navigating.
        GiroFondoFragment fragment = new GiroFondoFragment();
        Bundle args = new Bundle();

        args.putBoolean("operazione_veloce", this.operazioneVeloce);
        args.putSerializable("postagiro_dto", this.girofondoDto);
        ((DispositiveActivity)getActivity()).setQuickOperation(false);

        args.putString("EXTRA_ALIAS", alias);
        fragment.setArguments(args);
        FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container,
                BonificoFragment.class.getName(), fragment, true, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_verifica_girofondo;
    }

    @Override
    public boolean handleArguments(Bundle arg0) {
        // Returns false because the arguments are read in onViewCreated instead.
        return false;
    }

    @Override
    public void onResume() {
        // Rebuilds the toolbar on every resume after clearing both sides. Normal mode gets the
        // title and a back arrow, quick mode a Cancel text action, and both call onBackPressed.
        AppUtils.setFullscreen(getActivity());
        super.onResume();

        if(!operazioneVeloce) {
            getToolbar().setTitleText(R.string.toolbar_title_riepologo_girofondo);
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            }, R.string.acs_toolbar_back);
        } else {
            getToolbar().hideLeftActions();
            getToolbar().hideRightActions();
            getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only PIN_REQUEST_CODE is handled. Every code still reaches super at the end.
        switch(requestCode) {
            case PIN_REQUEST_CODE:
                DialogUtils.showLoading(getActivity());
                // A cancelled screen, or a result without the poste_id extra, just hides the
                // loading dialog.
                if(resultCode== Activity.RESULT_OK && data.hasExtra("poste_id")) {
                    final String posteId = data.getStringExtra("poste_id");
                    // Signs the challenge from bodyResponse with the entered code. The callback
                    // chooses between retrying, handing off to the activity, or simply hiding the
                    // loading dialog.
                    SecureHolderClient.signTransaction(getActivity(),bodyResponse.getChallenge(),
                            posteId, new ScaResultCallback() {
                                @Override
                                public void onResult(final boolean result, String errorCode) {
                                    // An empty error code only hides loading. A non-empty one
                                    // leads either to the retry dialog or to DispositiveActivity,
                                    // which receives the result, the error code and the entered
                                    // code.
                                    if (!TextUtils.isEmpty(errorCode)) {
                                        // wrong PosteID code: let the user retry or cancel
                                        if (!result && errorCode.equalsIgnoreCase("PIN-ERR-3")) {
                                            // Retry keeps loading visible and reopens the PIN
                                            // activity with the same request code, so the flow
                                            // returns here. Cancel hides loading.
                                            DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato", "Riprova", "Annulla",
                                                    new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                            startActivityForResult(intent, PIN_REQUEST_CODE);
                                                        }
                                                    }, new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            DialogUtils.hideLoading();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            ((DispositiveActivity) getActivity()).handleScaResult(result, errorCode);
                                            ((DispositiveActivity) getActivity()).onLabel(posteId);
                                        }
                                    } else {
                                        DialogUtils.hideLoading();
                                    }
                                }
                            });
                } else {
                    DialogUtils.hideLoading();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
