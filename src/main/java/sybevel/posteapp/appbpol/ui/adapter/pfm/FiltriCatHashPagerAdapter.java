/*
 * Pages through filter details, with one DettaglioFiltriCatHashFragment per position. Each
 * fragment is given its index and the adapter's type. The page count is fixed at construction,
 * while titles come from the hosting activity's filter list.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.filtri.DettaglioFiltriCatHashFragment;

public class FiltriCatHashPagerAdapter extends FragmentPagerAdapter {

    private MainFiltriCatHashActivity activity;
    private final int pageCount;
    private final int type;

    public FiltriCatHashPagerAdapter(Context context, FragmentManager fm, int pageCount, int type) {
        super(fm);

        // The context must be a MainFiltriCatHashActivity, otherwise construction throws
        // ClassCastException.
        this.activity = (MainFiltriCatHashActivity) context;
        this.pageCount = pageCount;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle boundle = new Bundle();
        boundle.putInt("position", position);
        boundle.putInt("tipo",type);
        Fragment fragment = new DettaglioFiltriCatHashFragment();
        fragment.setArguments(boundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The activity's filter list must have an entry for every position below pageCount, and
        // each entry must be a Filtri. Its description is shown upper-cased.
        return ((Filtri) activity.getFilters().get(position)).getDescription().toUpperCase();
    }
}
