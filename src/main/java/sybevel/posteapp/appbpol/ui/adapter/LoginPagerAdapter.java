/*
 * Provides the two login tabs: position 0 is the standard login fragment and any other position
 * the SPID login fragment. Each is created once, lazily, with the forgotten-ID flag in its
 * arguments under "EXTRA_POSTEID_DIMENTICATO", and kept in a field so later calls return the same
 * instance. The page count is fixed at 2 and titles are uppercased string resources.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginSpidFragment;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "o";

    private LoginFragment loginFragment;

    private LoginSpidFragment loginSpidFragment;

    /**
     * Set only by the constructor and copied into the arguments of both fragments when each is
     * first created.
     */
    private boolean posteIdForgotten = false;


    private Context context;

    public LoginPagerAdapter(Context context, FragmentManager fm, boolean posteIdForgotten) {
        super(fm);
        this.context = context;
        this.posteIdForgotten = posteIdForgotten;
    }

    @Override public Fragment getItem(int position) {

        if (position == 0) {
            if (loginFragment == null) {
                Bundle b = new Bundle();
                b.putBoolean("EXTRA_POSTEID_DIMENTICATO", posteIdForgotten);
                loginFragment = new LoginFragment();
                loginFragment.setArguments(b);
            }
            return loginFragment;
        } else {
            // Every position other than 0 lands here, so only positions 0 and 1 are ever distinct.
            if (loginSpidFragment == null) {
                Bundle b = new Bundle();
                b.putBoolean("EXTRA_POSTEID_DIMENTICATO", posteIdForgotten);
                loginSpidFragment = new LoginSpidFragment();
                loginSpidFragment.setArguments(b);
            }
            return loginSpidFragment;
        }
    }

    @Override public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.login_tab_posteit).toUpperCase();

            case 1:
                return context.getString(R.string.login_tab_posteid).toUpperCase();
            default:
                // Positions outside 0 and 1 get an empty title.
                return "";
        }

    }

    @Override public int getCount() {
        return 2;
    }


}
