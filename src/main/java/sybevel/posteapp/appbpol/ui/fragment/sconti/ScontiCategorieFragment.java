/*
 * Shows discount categories as a list of filters that can be selected. onCreate reads the
 * FiltriSconti list from the arguments and records page tracking. onViewCreated adds a footer with
 * a reset button and hands the list to ScontiCategorieAdapter. The adapter reports selection
 * changes, and the reset button is enabled only while nothing is selected. resetFilters marks
 * every filter selected and feeds the list back to the adapter. getAdapter lets other code read
 * the adapter. If the argument list is null, the activity is finished instead.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.ui.adapter.ScontiCategorieAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class ScontiCategorieFragment extends BaseFragment {

    private static final String TAG = ScontiCategorieFragment.class.getName();

    /**
     * The same objects are given to the adapter, so resetFilters changes what the adapter shows
     * through them.
     */
    private ArrayList<FiltriSconti> filters;

    /**
     * Found in the footer view by hand, not bound by ButterKnife, so unbind does not clear it.
     */
    protected CustomDrawMeButton resetButton;

    private ScontiCategorieAdapter adapter;

    @BindView(R.id.lv_categorie)
    protected ListView mList;

    private Context context;
    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sconti_categorie;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A null or empty list throws inside the try and is only logged, so tracking below
            // still runs. A null list later finishes the activity; an empty list leaves a list
            // showing only the footer.
            filters = (ArrayList<FiltriSconti>) getArguments().getSerializable("EXTRA_SCONTI_FILTER_ITEMS");
            if (filters == null || filters.size() == 0) throw new Exception("Bundle null");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

        // Tracking fires on every onCreate, including when the fragment is recreated.
        AdobeTracker.getInstance().track(AppPages.discountsFilterShops);
        AnalyticsTracker.track("ScontiBP/filtra_negozi.app",
                "Sconti BancoPosta-filtra negozi",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "ScontiBP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds mList against rootView, which the super call is expected to provide.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Null means the arguments had no list under "EXTRA_SCONTI_FILTER_ITEMS".
        if (filters == null) {
            getActivity().finish();
        } else {
            // List footer holding the button that selects every category again
            ViewGroup fakeFooter = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_sconti_categorie_footer, mList, false);
            resetButton = (CustomDrawMeButton) fakeFooter.findViewById(R.id.bt_reset);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetFilters();
                }
            });
            // The footer is added before setAdapter, which older ListView versions require;
            // isSelectable true lets the footer row take focus and clicks.
            mList.addFooterView(fakeFooter, null, true);

            adapter = new ScontiCategorieAdapter(getActivity());
            adapter.setOnSelectionChangedListener(new ScontiCategorieAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(boolean isNothingSelected) {
                    // Example: once the user deselects the last category, the callback gets true
                    // and reset becomes usable; selecting any one category disables it again.
                    if (isNothingSelected) {
                        resetButton.setEnabled(true);
                        resetButton.setClickable(true);
                    } else {
                        resetButton.setEnabled(false);
                        resetButton.setClickable(false);

                    }
                }
            });
            adapter.setItems(filters);
            mList.setAdapter(adapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mList after the view is gone; this must not run twice, or the binder throws.
        unbinder.unbind();
    }

    /**
     * The button state is not set here; it follows whatever the adapter reports after setItems.
     */
    public void resetFilters() {
        for (FiltriSconti filter : filters) {
            filter.setSelected(true);
        }
        adapter.setItems(filters);

    }

    public ScontiCategorieAdapter getAdapter() {
        return adapter;
    }
}
