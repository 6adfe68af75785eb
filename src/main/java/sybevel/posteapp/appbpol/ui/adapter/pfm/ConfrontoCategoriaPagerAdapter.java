/*
 * Builds one comparison page per category id. Each page is a ConfrontoCategoriaDetailFragment that
 * receives the month and its own category id as arguments. FragmentPagerAdapter keeps created
 * fragments in the FragmentManager, so getItem runs only when a page has no fragment yet.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.ConfrontoCategoriaDetailFragment;

public class ConfrontoCategoriaPagerAdapter extends FragmentPagerAdapter {

    private final List<Long> categoryIds;
    private DateTime.Property month;

    public ConfrontoCategoriaPagerAdapter(FragmentManager fm, List<Long> categoryIds, DateTime
            .Property month) {
        super(fm);
        this.categoryIds = categoryIds;
        this.month = month;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle boundle = new Bundle();
        // Every page gets the same month. The keys "mese" and "id_categoria" are the names under
        // which the detail fragment finds its arguments.
        boundle.putSerializable("mese", month);
        boundle.putLong("id_categoria", categoryIds.get(position));
        Fragment fragment = new ConfrontoCategoriaDetailFragment();
        fragment.setArguments(boundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categoryIds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no title text.
        return "";
    }
}
