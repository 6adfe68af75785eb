/*
 * Shows the user's saved quick operations in a vertical list whose items can be reordered by
 * dragging. When the view is created, it loads the operations from QuickOperationManager, clears
 * their selection and fills a new adapter. It shows the description panel only when no operation
 * has a custom flag of 1. The adapter lives in a static field that getAdapter exposes, and
 * onDestroyView clears it only while it still belongs to this view's list. Drags begin only
 * through onStartDrag, because the touch callback turns off swipe and long-press drag, and
 * onResume rebuilds the list when the stored count has changed.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.helper.TrashSwipeCallback;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.adapter.OperazioniVelociAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;

public class OperazioniVelociFragment extends BaseFragment implements OperazioniVelociAdapter.OnStartDragListener {

    private static final String TAG = OperazioniVelociFragment.class.getSimpleName();

    @BindView(R.id.lv_operazioni_veloci)
    RecyclerView mRecyclerOperazioni;

    @BindView(R.id.ll_operazioni_veloci_description)
    LinearLayout mLlOperazioniVelociDescription;
    /**
     * Holds the operations from the last load. onResume compares its size with a fresh load to
     * decide whether to rebuild, and it stays null until onViewCreated runs.
     */
    private List<OperazioneVeloce> operazioni;

    /**
     * Returns the adapter built by the most recent onViewCreated, or null if no view currently
     * exists.
     */
    public static OperazioniVelociAdapter getAdapter() {
        return adapter;
    }

    /**
     * Because the field is static, every instance of this fragment shares it. Each onViewCreated
     * replaces it, and onDestroyView clears it only when the destroyed view's list still shows it.
     */
    static OperazioniVelociAdapter adapter;

    /**
     * Created in onViewCreated. onStartDrag uses it, so a drag can begin only after the view has
     * been set up.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_operazioni_veloci;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);
        // Binding reads rootView, so it has to follow super.onCreateView. The bound fields are
        // used later in onViewCreated and onResume.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");


        super.onViewCreated(view, savedInstanceState);

        operazioni = new ArrayList();

        operazioni = QuickOperationManager.loadQuickOperations(getActivity());

        adapter = new OperazioniVelociAdapter(getActivity(), this);
        adapter.clearItems();

        // Stays true unless some operation has getOperazioneCustom() == 1. For example, three
        // operations with flags 0, 1, 0 set it to false and hide the description panel.
        boolean isNoEmptyStandard = true;
        for (int i = 0; i < operazioni.size(); i++) {
            // Resets the selection so the list always starts with nothing selected, whatever state
            // was stored.
            operazioni.get(i).setSelected(false);
            adapter.addItem(i, operazioni.get(i));

            if (operazioni.get(i).getOperazioneCustom() == 1) {
                isNoEmptyStandard = false;
            }


        }

        if (isNoEmptyStandard) {
            mLlOperazioniVelociDescription.setVisibility(View.VISIBLE);
        } else {
            mLlOperazioniVelociDescription.setVisibility(View.GONE);
        }

        Drawable mDivider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRecyclerOperazioni.getContext(),
                LinearLayoutManager.VERTICAL, 0, 0, true);
        mDividerItemDecoration.setDrawable(mDivider);
        mRecyclerOperazioni.addItemDecoration(mDividerItemDecoration);


        assert mRecyclerOperazioni != null;
        mRecyclerOperazioni.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerOperazioni.setLayoutManager(linearLayoutManager);

        // Returns false for both swipe and long-press drag, so items are never swiped away and
        // move only when onStartDrag is called.
        TrashSwipeCallback callback = new TrashSwipeCallback(adapter, getActivity()) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        mRecyclerOperazioni.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(mRecyclerOperazioni);

        AdobeTracker.getInstance().track(AppPages.quickOpsList);
        AnalyticsTracker.track("home/operazioni_veloci",
                "Lista operazioni veloci",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Operazioni veloci"));


    }

    @Override
    public void onDestroyView() {
        // The identity check keeps this view from clearing an adapter that a newer view of this
        // fragment class has already stored in the static field.
        if (mRecyclerOperazioni != null && mRecyclerOperazioni.getAdapter() == adapter) {
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();

        // Rebuilds only when the stored count has changed, for example from 5 shown to 4 stored; a
        // list of the same length is left as it is. The null checks skip the reload before
        // onViewCreated has run and after onDestroyView has cleared the adapter.
        if (operazioni != null && adapter!=null && operazioni.size() != QuickOperationManager.loadQuickOperations(getActivity()).size()) {
            operazioni = QuickOperationManager.loadQuickOperations(getActivity());
            adapter.clearItems();
            boolean isNoEmptyStandard = true;
            for (int i = 0; i < operazioni.size(); i++) {
                operazioni.get(i).setSelected(false);
                adapter.addItem(i, operazioni.get(i));

                if (operazioni.get(i).getOperazioneCustom() == 1) {
                    isNoEmptyStandard = false;
                }
            }
            // Applies the same rule as in onViewCreated: the panel is visible only when no
            // operation has a custom flag of 1.
            mLlOperazioniVelociDescription.setVisibility(isNoEmptyStandard ? View.VISIBLE : View.GONE);
        }

    }
}
