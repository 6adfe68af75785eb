/*
 * Shows the SuperSmart offers that can be activated, read from the BfpLibrettiRepository
 * singleton, as a one-column list, and routes the user onward from there. onViewCreated binds the
 * views, shows the new-liquidity link if an offer is flagged for it, and wires the adapter's
 * selection callback to open ImpostaAccantonamentoFragment with the chosen offer. It then records
 * the screen view with both trackers. onResume rebuilds the toolbar each time the fragment comes
 * back to the foreground, adding a cancel action that closes the whole activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponseBody;
import sybevel.posteapp.appbpol.ui.adapter.SuperSmartOffersAdapter;
import sybevel.posteapp.appbpol.ui.fragment.bfp.ScopriNuovaLiquiditaFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class SelezionaTipologieSupersmartFragment extends BaseFragment {

    @BindView(R.id.recycler_tipologie_supersmart)
    RecyclerView recyclerView;

    @BindView(R.id.link_nl)
    ConstraintLayout link_nl;

    /**
     * Offers as the repository returns them when the view is created. The same list object goes to
     * the adapter, so rows appear in repository order.
     */
    private List<OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili> offerte;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The loop below iterates this list directly, so the repository must already hold a
        // non-null offer list before this screen's view is created.
        offerte = BfpLibrettiRepository.getInstance().getOfferteAttivabili();

        for (OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili offerta : offerte) {
            // The link is shown and wired at most once, for the first offer flagged
            // isNuovaLiquidita, and only while it is still GONE. The break stops the scan at that
            // offer.
            if (offerta.isNuovaLiquidita() && link_nl.getVisibility() == View.GONE) {
                link_nl.setVisibility(View.VISIBLE);
                link_nl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_oss", true);
                        ScopriNuovaLiquiditaFragment fragment = new ScopriNuovaLiquiditaFragment();
                        fragment.setArguments(bundle);
                        FragmentNavigator.replaceFragment(getActivity(), R.id.container, ScopriNuovaLiquiditaFragment.class.getName(), fragment, true, true);
                    }
                });
                break;
            }
        }

        SuperSmartOffersAdapter superSmartOffersAdapter = new SuperSmartOffersAdapter(getActivity(), offerte, new SuperSmartOffersAdapter.OnOfferClickListener() {
            @Override
            public void onOfferSelected(OfferteSuperSmartAttivabiliResponseBody.ListaOfferteAttivabili offerta) {
                ImpostaAccantonamentoFragment fragmentObj = new ImpostaAccantonamentoFragment();
                // Reuses this fragment's own arguments Bundle and adds the selected offer under
                // EXTRA_SUPERSMART, so every argument that reached this screen also reaches
                // ImpostaAccantonamentoFragment. Because the same Bundle object is modified, the
                // offer also stays in this fragment's arguments.
                Bundle bundle = getArguments();
                bundle.putSerializable(ImpostaAccantonamentoFragment.EXTRA_SUPERSMART, offerta);
                fragmentObj.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, ImpostaAccantonamentoFragment.class.getName(), fragmentObj, true);
            }
        });

        recyclerView.setAdapter(superSmartOffersAdapter);
        // A GridLayoutManager with a span count of 1 lays the offers out as a single vertical
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        AdobeTracker.getInstance().track(AppPages.supersmartOfferType);

        // Screen-view event for the offer-type step. It is tagged with the "Buoni e Libretti"
        // content group and the attivazione_supersmart scenario at position 1.
        AnalyticsTracker.track("tipologia _offerta_supersmart.app",
                "Tipologia Offerta Supersmart",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"),
                new StringPair("WT.si_n", "attivazione_supersmart"),
                new StringPair("WT.si_x", "1"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seleziona_tipo_supersmart;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Always returns false: this screen never consumes the call and never reads args.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar state is rebuilt on every resume: the title is set, both action groups are
        // cleared, and a right-hand cancel is added that finishes the activity instead of popping
        // only this fragment.
        getToolbar().setTitleText(R.string.supersmart_tipologie_titolo_toolbar);
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();
        getToolbar().setRightTextAction(R.string.annulla, v -> getActivity().finish());
    }
}
