/*
 * A pager with a caller-fixed page count. Each page is a new Soglie_FtuDetailFragment that
 * receives only its position under "posizione", and all pages share one title.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_FtuDetailFragment;

public class SogliePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private final int pageCount;

    public SogliePagerAdapter(Context context, FragmentManager fm, int pagine) {
        super(fm);
        this.context = context;
        this.pageCount = pagine;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("posizione", position);
        Soglie_FtuDetailFragment step = new Soglie_FtuDetailFragment();
        step.setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.context.getString(R.string.pfm_crea_soglia);
    }

}
