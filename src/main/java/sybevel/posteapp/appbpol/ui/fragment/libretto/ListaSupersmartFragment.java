/*
 * Lists the Supersmart offers active on one instrument, identified by the alias in the arguments,
 * reading them from the shared BfpLibrettiRepository cache and fetching more as the user scrolls
 * near the end. Both fetch callbacks, from scrolling and from the resume refresh, reset the
 * loading flag, hide the progress bar and swap the adapter's items on success. The adapter's
 * delete callback opens DettaglioSupersmartFragment for the chosen offer. The action button starts
 * onboarding for the same alias, either in place or through DispositiveActivity.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Supersmart;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.adapter.SupersmartAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class ListaSupersmartFragment extends BaseFragment {

    @BindView(R.id.recycler_empty)
    RecyclerView recyclerView;

    @BindView(R.id.bt_continua)
    Button btAttiva;

    /**
     * Initial list from the repository; later pages reach the adapter through setItems, not
     * through this field.
     */
    List<Supersmart> offerte;

    SupersmartAdapter adapter;

    /**
     * Raised only when a scroll-triggered request starts and cleared in the callback whatever the
     * outcome, so one page request runs at a time and a failed one lets the next scroll retry.
     */
    private boolean loading = false;

    /**
     * Key for every repository and instrument lookup, shared by all the listeners below.
     */
    private String alias;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Requires an arguments bundle carrying EXTRA_ALIAS.
        alias = getArguments().getString("EXTRA_ALIAS");

        // Dereferenced directly, so the repository must already hold offers for this alias.
        offerte = BfpLibrettiRepository.getInstance().getOfferteAttive(alias).getListaOfferteSuperSmart();
        adapter = new SupersmartAdapter(getActivity(), offerte, new SupersmartAdapter.SupersmartListener() {
        }, new SupersmartAdapter.SupersmartDeleteListener() {
            @Override
            public void onDelete(Supersmart supersmart) {

                // Writes into this fragment's own arguments bundle, so the detail screen gets
                // EXTRA_ALIAS along with the chosen item under extra_supersmart.
                Bundle arguments = getArguments();
                arguments.putSerializable("extra_supersmart", supersmart);

                BaseFragment fragment = new DettaglioSupersmartFragment();
                fragment.setArguments(arguments);

                FragmentNavigator.addOrReplaceFragmentAnimated(getActivity(), R.id.container, DettaglioSupersmartFragment.class.getName(), fragment, true);
            }
        });
        // A one-column grid stacks items like a plain list; the scroll listener reads positions
        // from this same manager.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView _recyclerView, int dx, int dy) {
                super.onScrolled(_recyclerView, dx, dy);
                // Load the next page when scrolling down close to the end of the list
                if (!BfpLibrettiRepository.getInstance().getOfferteAttive(alias).isFineLista() && !loading) {

                    int totalElements = layoutManager.getItemCount();
                    // Loads when the last visible position is within two of the end: with 10
                    // items, position 8 gives 8 + 2 = 10 >= 10 and loads, while position 7 gives 9
                    // and does not.
                    if ((layoutManager.findLastVisibleItemPosition() + 2) >= totalElements
                            && !loading) {
                        // Only downward scrolls fetch, so scrolling back up near the end or a
                        // zero-delta layout pass starts no request.
                        if (dy > 0) {
                            loading = true;
                            progressBar.setVisibility(View.VISIBLE);
                            BfpLibrettiRepository.getInstance().fetchOfferteAttive(getActivity(), alias, new Callbacks.StatusCodeCallback() {
                                @Override
                                public void onStatusCode(boolean success, int code, String message) {
                                    loading = false;
                                    progressBar.setVisibility(View.GONE);
                                    if (success) {
                                        // Replaces the adapter contents with the repository's
                                        // current list for the alias, then redraws every row.
                                        adapter.setItems(BfpLibrettiRepository.getInstance().getOfferteAttive(alias).getListaOfferteSuperSmart());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, true, true);
                        }
                    }
                }
            }
        });

        btAttiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast assumes the alias resolves to a Libretto.
                Libretto libretto = (Libretto) BancoPostaApplication.getInstance().findInstrument(alias);

                // Onboarding goes ahead only when checkDrStatus returns false; otherwise the click
                // does nothing.
                if (!BfpLibrettiRepository.getInstance().checkDrStatus(getContext(), false)) {
                    // Enabled instruments are onboarded in place with use case 15; others open
                    // DispositiveActivity with that use case and the alias as extras.
                    if (libretto.isEnable()) {
                        BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), (Libretto) BancoPostaApplication.getInstance().findInstrument(alias), 15);
                    } else {
                        Intent intent = new Intent(getActivity(), DispositiveActivity.class);
                        intent.putExtra("ONBOARDINGUSECASE", 15);
                        intent.putExtra("EXTRA_ALIAS", alias);
                        startActivity(intent);
                    }
                }
            }
        });
        AdobeTracker.getInstance().track(AppPages.supersmartActive);


        AnalyticsTracker.track(
                "dettaglio_libretto/supersmart_attive.app",
                "Elenco supersmart attive",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Buoni e Libretti"));
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity) getActivity();
        // The toolbar belongs to the activity, so the help icon is set again on every resume.
        activity.getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), AssistenzaActivity.class);
                        startActivity(i);
                    }
                },R.string.acs_toolbar_help);

        // Reloads only when the repository reports status 4 for this alias; this request does not
        // raise the loading flag, but its callback still clears it.
        if(BfpLibrettiRepository.getInstance().hasStatus(alias, Integer.valueOf(4)))
        BfpLibrettiRepository.getInstance().fetchOfferteAttive(getActivity(), alias, new Callbacks.StatusCodeCallback() {
            @Override
            public void onStatusCode(boolean success, int code, String message) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                if (success) {
                    adapter.setItems(BfpLibrettiRepository.getInstance().getOfferteAttive(alias).getListaOfferteSuperSmart());
                    adapter.notifyDataSetChanged();
                }
            }
        }, false, false);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lista_supersmart_attive;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Returning false leaves incoming arguments unhandled here.
        return false;
    }
}
