/*
 * A two-tab pager for discounts. Position 0 shows the nearby-offers fragment and every other
 * position shows the online-offers fragment; both are created lazily and then reused.
 * currentFragment is what page 0 returns: it starts as the map fragment and can be replaced
 * through setCurrentFragment. getItemPosition returns POSITION_NONE when a map fragment is checked
 * while the current fragment is the list, or the reverse, so the pager drops that page and asks
 * getItem again. Titles are upper-cased string resources.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiOnlineFragment;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiVicinoListaFragment;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiVicinoMappaFragment;
import sybevel.posteapp.appbpol.utils.AppLog;

public class ScontiPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ac";
    private Context context;
    /**
     * Fragment that page 0 returns. Once set, either here or through setCurrentFragment,
     * getItem(0) keeps returning it.
     */
    private Fragment currentFragment;
    private ScontiVicinoMappaFragment mapFragment;
    private ScontiOnlineFragment listFragment;


    public ScontiPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;

    }

    @Override
    public Fragment getItem(int position) {
        AppLog.info(TAG, "getItem at position: " + position);
        switch (position) {
            case 0:
                if (currentFragment == null) {
                    mapFragment = new ScontiVicinoMappaFragment();
                    currentFragment = mapFragment;
                }
                return currentFragment;

            default:
                // The online fragment is created once and then served for every position from 1
                // upward.
                if (listFragment == null)
                    listFragment = new ScontiOnlineFragment();
                return listFragment;
        }
    }

    /**
     * Return PagerAdapter.POSITION_NONE in order to refresh all pages
     * <p/>
     * It happens when the ScontoVicino page is active and now the user wants in the map page
     * and vice versa.
     */
    @Override
    public int getItemPosition(Object object) {
        // ViewPager consults this after notifyDataSetChanged. Example: page 0 shows the map and
        // currentFragment is set to a ScontiVicinoListaFragment. The map then gets POSITION_NONE,
        // is destroyed, and getItem(0) returns the list.
        if (object instanceof ScontiVicinoMappaFragment && (getCurrentFragment() instanceof ScontiVicinoListaFragment)) {
            AppLog.info(TAG, "POSITION_NONE 1 ");
            return POSITION_NONE;
        } else if (object instanceof ScontiVicinoListaFragment && (getCurrentFragment() instanceof ScontiVicinoMappaFragment)) {
            AppLog.info(TAG, "POSITION_NONE 2");
            return POSITION_NONE;
        }
        AppLog.info(TAG, "POSITION_UNCHANGED");
        return POSITION_UNCHANGED;
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.context.getString(R.string.pager_label_sconti_vicino).toUpperCase();
            case 1:
                return this.context.getString(R.string.pager_label_sconti_online).toUpperCase();

        }
        // Any position other than 0 or 1 gets an empty title.
        return "";
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Only takes effect on screen once the caller calls notifyDataSetChanged, which makes the
     * pager run getItemPosition.
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }
}
