/*
 * Shows the detail of one BuonoFruttifero and starts its refund flow. onCreate reads the buono,
 * the conto and the tipo from the arguments, and closes the activity if the buono or conto is
 * missing. onViewCreated then fills the card and shows or hides the refund button. A refund tap
 * runs status, wallet alias and secure holder checks, then fetches the InfoTagliRimborso data.
 * proceedWithRefund either opens the taglio choice screen or, through requestRefundValue, fetches
 * the refund value and opens an info or verification screen.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.view.bfp.DettaglioBuonoCardView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Vista Dettaglio Buono
 */
public class DettaglioBuonoFragment extends BaseFragment {

    private static final String TAG = "DettaglioBuonoFragment";

    /**
     * UI Components
     */
    @BindView(R.id.cv_dettagliobuono)
    DettaglioBuonoCardView mDettaglioBuonoCardView;

    @BindView(R.id.bt_rimborso)
    CustomDrawMeButton bt_rimborso;

    // Properties
    private BuonoFruttifero buono;
    /**
     * Account identifier from the arguments; onCreate guarantees it is non-empty. It is checked
     * against wallet aliases, sent in the ValoreRimborso request and forwarded to the next
     * screens.
     */
    private String conto;
    /**
     * Defaults to "conto" when absent. It is passed to the card and compared in onViewCreated to
     * decide whether the refund button shows.
     */
    private String tipo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        //Controllo argomenti di invocazione
        if (getArguments() == null || getArguments().getSerializable("buono") == null || TextUtils.isEmpty(getArguments().getString("conto", ""))) {
            // Without a buono or a non-empty conto the screen cannot render, so the host activity
            // is closed and the fields stay null; onViewCreated relies on buono being null in this
            // case.
            getActivity().finish();
            return;
        }

        //Estrae gli argomenti
        buono = (BuonoFruttifero) getArguments().getSerializable("buono");
        conto = getArguments().getString("conto", "");
        tipo = getArguments().getString("tipo", "conto");


        // Screen-view tracking is sent each time onCreate gets past the argument check, never when
        // the activity is being closed.
        AdobeTracker.getInstance().track(AppPages.buoniDetailSimple);
        AnalyticsTracker.track("dettaglio_buono.app", "Dettaglio Buono", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bfp_dettagliobuono;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and the refund click handler to the root view created by the
        // base class; mDettaglioBuonoCardView and bt_rimborso are null before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // onCreate found no bond and is closing the activity.
        if (buono == null) return;
        mDettaglioBuonoCardView.setData(buono, conto, tipo);
        // The refund button is hidden only when tipo exactly matches one fixed label; any other
        // value, including the default "conto", keeps it visible.
        bt_rimborso.setVisibility(tipo.contentEquals("Buoni cartacei dal 01/01/09") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // The toolbar is set up on every resume, so the title, colours and back action are
        // reapplied each time this screen returns to the foreground.
        setupToolbar();

    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @OnClick(R.id.bt_rimborso)
    void onBtRimborsoClickListener() {

        // A true result from checkBfpStatus stops the flow here, before any request or click
        // tracking.
        if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), false)) {
            return;
        }

        // There are three exclusive paths. With no wallet alias for conto, product activation
        // starts instead of a refund. A secure holder goes straight to the tagli request.
        // Otherwise the account status check may block first. Only the last two can reach
        // proceedWithRefund.
        if (!WalletActivation.containsAlias(conto)) {
            WalletActivation.activateProduct(getActivity(), conto, 8);
        } else if (SessionManager.getInstance(getContext()).isSecureHolderEnabled()) {
            DialogUtils.showLoading(getActivity());
            InfoTagliRimborsoRequest requestInfoTagliRimborso = new InfoTagliRimborsoRequest();
            InfoTagliRimborsoBodyRequest boRequest = new InfoTagliRimborsoBodyRequest();
            boRequest.setTipologia(buono.getTipoBuono());
            requestInfoTagliRimborso.setBody(boRequest);
            // The request carries only the buono type. A successful reply's body feeds
            // proceedWithRefund, a failure shows a connection error, and a rejection shows the
            // command result details from the response header.
            ServiceRequests.fetchInfoTagliRimborso(getContext(), requestInfoTagliRimborso, new ScaResponseCallback<InfoTagliRimborsoResponse>() {
                @Override
                public void onSuccess(Response<InfoTagliRimborsoResponse> response) {
                    DialogUtils.hideLoading();
                    // hideLoading runs before this check, so the loading dialog is dismissed even
                    // if the fragment was detached while waiting; dialogs and navigation need an
                    // attached activity.
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        proceedWithRefund(buono, response.body().getBody(), conto);
                    }
                }

                @Override
                public void onFailure(Call<InfoTagliRimborsoResponse> call, Throwable t) {
                    DialogUtils.hideLoading();
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        DialogUtils.showConnectionError(DettaglioBuonoFragment.this.getContext(), null);
                    }
                }

                @Override
                public void onRejected(Response<InfoTagliRimborsoResponse> response) {
                    DialogUtils.hideLoading();
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        DialogUtils.showSimpleMessage(DettaglioBuonoFragment.this.getContext(), getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails());
                    }
                }
            });

        } else {
            int res = SecureAccountHelper.checkAccountStatus(getActivity());
            // A status of 1 blocks the refund with a notice dialog, except in the stub
            // environment. Any other status continues with the same tagli request and callbacks as
            // the secure holder path.
            if (res == 1 && !AppUiUtils.isStubEnvironment(getActivity())) {
                DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso), getString(R.string.altri_certificati_wallet), getString(R.string.ok), null);
                return;
            }
            DialogUtils.showLoading(getActivity());

            InfoTagliRimborsoRequest requestInfoTagliRimborso = new InfoTagliRimborsoRequest();
            InfoTagliRimborsoBodyRequest boRequest = new InfoTagliRimborsoBodyRequest();
            boRequest.setTipologia(buono.getTipoBuono());
            requestInfoTagliRimborso.setBody(boRequest);
            ServiceRequests.fetchInfoTagliRimborso(getContext(), requestInfoTagliRimborso, new ScaResponseCallback<InfoTagliRimborsoResponse>() {
                @Override
                public void onSuccess(Response<InfoTagliRimborsoResponse> response) {
                    DialogUtils.hideLoading();
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        proceedWithRefund(buono, response.body().getBody(), conto);
                    }
                }

                @Override
                public void onFailure(Call<InfoTagliRimborsoResponse> call, Throwable t) {
                    DialogUtils.hideLoading();
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        DialogUtils.showConnectionError(DettaglioBuonoFragment.this.getContext(), null);
                    }
                }

                @Override
                public void onRejected(Response<InfoTagliRimborsoResponse> response) {
                    DialogUtils.hideLoading();
                    if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                        DialogUtils.showSimpleMessage(DettaglioBuonoFragment.this.getContext(), getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails());
                    }
                }
            });

        }

        // Click tracking is reached by the activation path and both request paths, and is sent
        // before any reply arrives; the early returns above skip it.
        AnalyticsTracker.track("dettaglio_buono.app", "Tap Richiedi Rimborso Buono", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "rimborso_buono"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    /**
     * Chooses the next step by comparing the buono's nominal value with the minimum taglio. A
     * strictly greater value opens RichiediRimborsoBuonoFragment with the tagli; otherwise the
     * refund value is fetched directly. For example, nominal 100 with minimum 50 opens the choice
     * screen, while nominal 50 with minimum 50 goes to requestRefundValue.
     */
    private void proceedWithRefund(BuonoFruttifero buono, InfoTagliRimborsoBodyResponse bodyResponse, String conto) {
        if (buono.getValoreNominale() > bodyResponse.getTaglioMinimo()) {
            RichiediRimborsoBuonoFragment richiediRimborsoBuonoFragment = new RichiediRimborsoBuonoFragment();
            Bundle args = new Bundle();
            args.putSerializable("buono", buono);
            args.putSerializable("conto", this.conto);
            args.putSerializable("tagli", bodyResponse);
            richiediRimborsoBuonoFragment.setArguments(args);
            FragmentNavigator.replaceFragment(getActivity(), R.id.container, RichiediRimborsoBuonoFragment.class.getName(), richiediRimborsoBuonoFragment, false, true);
        } else {
            requestRefundValue(buono, bodyResponse, conto);
        }
    }

    private void requestRefundValue(final BuonoFruttifero buono, final InfoTagliRimborsoBodyResponse tagli, final String conto) {

        // The request is built from the buono's subscription date, rendimento and emissione codes,
        // type, nominal value as taglio, and numerica.
        ValoreRimborsoRequest ValoreRimborsoRequest = new ValoreRimborsoRequest();
        ValoreRimborsoBodyRequest ValoreRimborsoBodyRequest = new ValoreRimborsoBodyRequest();
        ValoreRimborsoBodyRequest.setDataEmissione(buono.getDataSottoscrizione());
        ValoreRimborsoBodyRequest.setFasciaRendimentoCodice(buono.getFasciaRendimentoCodice());
        ValoreRimborsoBodyRequest.setModalitaEmissioneCodice(buono.getModalitaEmissioneCodice());
        ValoreRimborsoBodyRequest.setTipologia(buono.getTipoBuono());
        ValoreRimborsoBodyRequest.setTaglio(buono.getValoreNominale());
        ValoreRimborsoBodyRequest.setNumerica(buono.getNumerica());
        // in base al conto si invia come numero di conto o numero di libretto
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(conto)) {
            ValoreRimborsoBodyRequest.setNumeroLibretto(conto);
        } else {
            ValoreRimborsoBodyRequest.setNumeroConto(conto);
        }

        ValoreRimborsoRequest.setBody(ValoreRimborsoBodyRequest);

        // The loading dialog is shown only after the request is assembled, and every callback
        // below hides it.
        DialogUtils.showLoading(getActivity());
        ServiceRequests.fetchValoreRimborso(getContext(), ValoreRimborsoRequest, new ScaResponseCallback<ValoreRimborsoResponse>() {
            @Override
            public void onSuccess(Response<ValoreRimborsoResponse> response) {
                DialogUtils.hideLoading();
                if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {

                    // Whichever screen follows gets the buono, conto, tagli and refund value body
                    // under these keys. A non-empty alert message in the reply routes to
                    // InfoRimborsoBuonoFragment; a null or empty one goes straight to
                    // VerificaRimborsoBuonoFragment.
                    Bundle args = new Bundle();
                    args.putSerializable("buono", buono);
                    args.putSerializable("conto", DettaglioBuonoFragment.this.conto);
                    args.putSerializable("tagli", tagli);
                    args.putSerializable("valore_rimborso", response.body().getBody());

                    if (!TextUtils.isEmpty(response.body().getBody().getAlertMessage())) {
                        InfoRimborsoBuonoFragment fragment = new InfoRimborsoBuonoFragment();
                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(DettaglioBuonoFragment.this.getActivity(), R.id.container, InfoRimborsoBuonoFragment.class.getName(), fragment, false, true);
                    } else {
                        //proseguo
                        VerificaRimborsoBuonoFragment fragment = new VerificaRimborsoBuonoFragment();
                        fragment.setArguments(args);
                        FragmentNavigator.replaceFragment(DettaglioBuonoFragment.this.getActivity(), R.id.container, VerificaRimborsoBuonoFragment.class.getName(), fragment, false, true);
                    }

                }
            }

            @Override
            public void onFailure(Call<ValoreRimborsoResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                    DialogUtils.showConnectionError(DettaglioBuonoFragment.this.getContext(), null);
                }
            }

            @Override
            public void onRejected(Response<ValoreRimborsoResponse> response) {
                DialogUtils.hideLoading();
                if (DettaglioBuonoFragment.this.isAdded() && DettaglioBuonoFragment.this.getActivity() != null) {
                    DialogUtils.showSimpleMessage(DettaglioBuonoFragment.this.getContext(), getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails());
                }
            }
        });
    }

    private void setupToolbar() {
        // When the base class supplies no toolbar, the whole setup is skipped.
        if (getToolbar() == null) {
            return;
        }
        getToolbar().setTitleResWithColor(R.string.bfp_dettagliobuono_toolbar_title, ContextCompat.getColor(getContext(), R.color.primary));
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click may arrive after the fragment is detached, so a missing activity makes
                // it a no-op.
                if (getActivity() == null) return;
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

}
