/*
 * Lets the user choose between a full and a partial refund of a bond. Both choices call
 * setScreenLocked on the host activity, false for full and true for partial. A full refund builds
 * a refund-value request from the bond and the account and calls the service under a loading
 * dialog; on success it goes to InfoRimborsoBuonoFragment when the response has an alert message,
 * or to VerificaRimborsoBuonoFragment when it does not. A partial refund makes no service call and
 * goes straight to RimborsoParzialeBuonoFragment. The arguments read in onViewCreated are passed
 * on in every case.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bfp.DettaglioBuonoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class RichiediRimborsoBuonoFragment extends BaseFragment{

    /**
     * Clicks on these two containers are routed to onClickRimborsoTotale and
     * onClickRimborsoParziale by the binding class.
     */
    @BindView(R.id.container_rimborso_totale)
    LinearLayout mLlRimborsoTotale;
    @BindView(R.id.container_rimborso_parziale)
    LinearLayout mLlRimborsoParziale;

    /**
     * Filled in onViewCreated; both click handlers rely on them being set, and buono is
     * dereferenced field by field for a full refund.
     */
    private BuonoFruttifero buono;
    private InfoTagliRimborsoBodyResponse tagli;
    private String conto;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_richiedi_rimborso_buono;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buono = (BuonoFruttifero) getArguments().getSerializable("buono");
        tagli = (InfoTagliRimborsoBodyResponse) getArguments().getSerializable("tagli");
        conto = getArguments().getString("conto");

        // Tracked on every view creation, so recreating the view counts as another screen view.
        AdobeTracker.getInstance().track(AppPages.buoniRefundChoice2);
        AnalyticsTracker.track("dettaglio_buono/rimborso/scegli_rimborso_buono_parziale-totale.app", "Scegli rimborso buono parziale o totale",
                AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti")
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * Full refund: unlocks the screen on the host, then asks the service for the refund value of
     * the whole bond.
     */
    @OnClick(R.id.container_rimborso_totale)
    void onClickRimborsoTotale() {

        ((DettaglioBuonoActivity) getActivity()).setScreenLocked(false);

        // The request body copies the bond's subscription date, yield band, issue mode, type,
        // nominal value and number as they are.
        ValoreRimborsoRequest request = new ValoreRimborsoRequest();
        ValoreRimborsoBodyRequest body = new ValoreRimborsoBodyRequest();

        body.setDataEmissione(buono.getDataSottoscrizione());
        body.setFasciaRendimentoCodice(buono.getFasciaRendimentoCodice());
        body.setModalitaEmissioneCodice(buono.getModalitaEmissioneCodice());
        body.setTipologia(buono.getTipoBuono());
        body.setTaglio(buono.getValoreNominale());
        body.setNumerica(buono.getNumerica());
        // Only one of the two identifiers is set: conto goes in as a booklet number when the
        // application classifies it as a booklet, and as an account number otherwise.
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(conto)) {
            body.setNumeroLibretto(conto);
        } else {
            body.setNumeroConto(conto);
        }

        request.setBody(body);

        // Each of the three callbacks hides this loading dialog before doing anything else.
        DialogUtils.showLoading(getActivity());
        ServiceRequests.fetchValoreRimborso(getContext(), request, new ScaResponseCallback<ValoreRimborsoResponse>() {
            @Override
            public void onSuccess(Response<ValoreRimborsoResponse> response) {
                // TextUtils.isEmpty treats null and "" alike, so a response with either skips the
                // info screen and goes straight to verification.
                DialogUtils.hideLoading();

                // An alert message from the service is shown before the verification step
                if (!TextUtils.isEmpty(response.body().getBody().getAlertMessage())) {

                    // Both branches build the same four-entry bundle; only the destination
                    // fragment differs.
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("buono", buono);
                    arguments.putSerializable("conto", conto);
                    arguments.putSerializable("tagli", tagli);
                    arguments.putSerializable("valore_rimborso", response.body().getBody());

                    InfoRimborsoBuonoFragment fragment = new InfoRimborsoBuonoFragment();
                    fragment.setArguments(arguments);

                    FragmentNavigator.replaceFragment(getActivity(),
                            R.id.container, InfoRimborsoBuonoFragment.class.getName(), fragment,
                            false, true);
                } else {

                    Bundle arguments = new Bundle();
                    arguments.putSerializable("buono", buono);
                    arguments.putSerializable("conto", conto);
                    arguments.putSerializable("tagli", tagli);
                    arguments.putSerializable("valore_rimborso", response.body().getBody());

                    VerificaRimborsoBuonoFragment fragment = new VerificaRimborsoBuonoFragment();
                    fragment.setArguments(arguments);

                    FragmentNavigator.replaceFragment(getActivity(),
                            R.id.container, VerificaRimborsoBuonoFragment.class.getName(), fragment,
                            false, true);

                }
            }

            @Override
            public void onRejected(Response<ValoreRimborsoResponse> response) {
                // A rejected call shows the header's command result details in an attention dialog
                // and stays on this screen.
                DialogUtils.hideLoading();

                DialogUtils.showSimpleMessage(getContext(), getString(R.string.attention),
                        response.body().getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<ValoreRimborsoResponse> call, Throwable t) {
                // Transport failures show the generic connection error dialog, and the user can
                // tap again to retry.
                DialogUtils.hideLoading();

                DialogUtils.showConnectionError(getContext(), null);
            }
        });
    }

    /**
     * Partial refund: locks the screen on the host and forwards only buono, tagli and conto, since
     * no refund value has been fetched yet; conto is stored with putString here.
     */
    @OnClick(R.id.container_rimborso_parziale)
    void onClickRimborsoParziale() {

        ((DettaglioBuonoActivity) getActivity()).setScreenLocked(true);

        Bundle arguments = new Bundle();
        arguments.putSerializable("buono", buono);
        arguments.putSerializable("tagli", tagli);
        arguments.putString("conto", conto);

        RimborsoParzialeBuonoFragment fragment = new RimborsoParzialeBuonoFragment();
        fragment.setArguments(arguments);

        FragmentNavigator.replaceFragment(getActivity(),
                R.id.container, RimborsoParzialeBuonoFragment.class.getName(), fragment,
                false, true);
    }

    /**
     * Does nothing without a toolbar; otherwise sets the title, the primary2 background and a
     * close icon with an accessibility description, whose tap acts like the back button.
     */
    private void setupToolbar() {
        if (getToolbar() == null) {
            return;
        }

        getToolbar().setTitleText(getString(R.string.bfp_dettagliobuono_bt));
        getToolbar().setBackgroundColor(R.color.primary2);
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that arrive after the fragment has detached from its
                // activity.
                if (getActivity() == null) return;

                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_close);
        getToolbar().invalidate();
    }
}
