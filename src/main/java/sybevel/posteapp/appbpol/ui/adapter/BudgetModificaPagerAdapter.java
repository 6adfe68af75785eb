/*
 * Feeds a ViewPager with pageCount Budget_ModificaDetailFragment pages, each told its index
 * through the "posizione" argument. The page count is supplied by the caller, and every page
 * shares one title.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.budget.Budget_ModificaDetailFragment;

public class BudgetModificaPagerAdapter extends FragmentPagerAdapter {

    /**
     * Final and set once in the constructor, so changing the number of pages needs a new adapter.
     */
    private final int pageCount;
    private Context context;

    public BudgetModificaPagerAdapter(Context context, FragmentManager fm, int pageCount) {
        super(fm);
        this.context = context;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // The index goes into "posizione", the same key the Ftu pager uses for its pages.
        Bundle bundle = new Bundle();
        bundle.putInt("posizione", position);

        Budget_ModificaDetailFragment budget_modificaDetailFragment = new Budget_ModificaDetailFragment();
        budget_modificaDetailFragment.setArguments(bundle);

        return budget_modificaDetailFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is ignored; every tab reads the same string.
        return context.getString(R.string.pfm_crea_soglia);
    }
}
