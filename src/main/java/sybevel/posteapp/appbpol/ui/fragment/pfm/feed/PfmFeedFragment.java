/*
 * Sets up two RecyclerViews from the fragment's layout: a horizontal month strip and a vertical
 * feed. Binding has to happen in onCreateView so both are set before onViewCreated gives them
 * their layout managers.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class PfmFeedFragment extends BaseFragment {
    @BindView(R.id.rv_feed)
    RecyclerView mRecyclerViewFeed;
    @BindView(R.id.rv_month)
    RecyclerView mRecyclerViewMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        // Binding runs after the base call so the lists exist when onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The month strip scrolls horizontally without reversing its order, while the feed below
        // it uses the default vertical layout.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewMonth.setLayoutManager(manager);
        LinearLayoutManager feedManager = new LinearLayoutManager(getContext());
        mRecyclerViewFeed.setLayoutManager(feedManager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_feed;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}
