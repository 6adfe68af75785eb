/*
 * Backs the landing screen pager: position 0 holds the products fragment and every other position
 * the expenses feed fragment. Both fragments are created lazily and kept in fields, so refreshPage
 * and isLeTueSpeseReady act on the same instances getItem returned. The tab count comes from
 * PfmDataManager, so the pager may show fewer pages than getItem could build.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.landing.ProdottiFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.LeTueSpeseFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;

public class LandingPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "n";
    LeTueSpeseFragment leTueSpeseFragment;
    ProdottiFragment prodottiFragment;

    private Context context;


    public LandingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Only position 1 is handled: a missing feed fragment is just created with no refresh, one
     * that has reached at least CREATED refreshes at once, and otherwise the delayed retry below
     * runs.
     */
    public void refreshPage(int position) {
        if (position == 1) {
            if (leTueSpeseFragment == null) {
                leTueSpeseFragment = new LeTueSpeseFragment();
            } else if (leTueSpeseFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                leTueSpeseFragment.refresh();

            } else {
                // retry once after a short delay, when the fragment may have been created
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (leTueSpeseFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                            leTueSpeseFragment.refresh();
                        }
                    }
                }, 2000);


            }
        }

    }

    /**
     * True only once the feed fragment exists and its months are non-null.
     */
    public boolean isLeTueSpeseReady() {
        return leTueSpeseFragment != null && leTueSpeseFragment.getMonths() != null;
    }


    /**
     * FragmentPagerAdapter asks for a fragment only when none is stored for the position, and the
     * cached fields make repeated calls return the same instances.
     */
    @Override public Fragment getItem(int position) {
        if (position == 0) {
            if (prodottiFragment == null) {
                prodottiFragment = new ProdottiFragment();
            }
            return prodottiFragment;
        }
        if (leTueSpeseFragment == null) {
            leTueSpeseFragment = new LeTueSpeseFragment();
        }

        return leTueSpeseFragment;
    }

    @Override public int getCount() {
        return PfmDataManager.getInstance().getTabCount();
    }

    @Override public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        super.getPageTitle(position);
        // Titles are uppercased string resources, and every position other than 0 gets the feed
        // title.
        if (position == 0) {
            return (context.getString(R.string.i_tuoi_prodotti).toUpperCase());
        }
        return (context.getString(R.string.pfm_tutorial_title).toUpperCase());
    }
}
