/*
 * Feeds a ViewPager with three Budget_FtuDetailFragment pages, each told its index through the
 * "posizione" argument. Every page gets the same title.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_FtuDetailFragment;

public class BudgetFtuPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public BudgetFtuPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when the
        // FragmentManager does not already hold the fragment for that position.
        Bundle bundle = new Bundle();
        bundle.putInt("posizione", position);

        Budget_FtuDetailFragment budget_ftuDetailFragment = new Budget_FtuDetailFragment();
        budget_ftuDetailFragment.setArguments(bundle);

        return budget_ftuDetailFragment;
    }

    @Override
    public int getCount() {
        // Fixed page count, so getItem only sees positions 0, 1 and 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is ignored, so every tab shows the same string.
        return context.getString(R.string.pfm_crea_soglia);
    }
}
