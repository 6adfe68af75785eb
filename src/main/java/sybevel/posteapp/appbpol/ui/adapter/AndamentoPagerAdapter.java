/*
 * Supplies the pages of a category trend pager: one page when the category id is 12, otherwise
 * two. Every page gets the selected month and the category id as arguments, and the trend page
 * also gets an integer type read from the callback. Page titles come from PfmUtils for the
 * category and are the same for every page.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.ui.fragment.pfm.andamento.DialogAndamentoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.ExpenseCategoryPieFragment;
import sybevel.posteapp.appbpol.utils.PfmUtils;

public class AndamentoPagerAdapter extends FragmentPagerAdapter {
    private DateTime.Property selectedMonth;
    private final Long categoryId;
    private final AndamentoActions.AndamentoCallback andamentoCallback;

    public AndamentoPagerAdapter(FragmentManager fm, DateTime.Property selectedMonth, Long categoryId, AndamentoActions.AndamentoCallback andamentoCallback) {
        super(fm);
        this.selectedMonth = selectedMonth;
        this.categoryId = categoryId;
        this.andamentoCallback = andamentoCallback;
    }

    /**
     * Builds a new fragment and argument bundle on each call; FragmentPagerAdapter keeps created
     * fragments by position, so this normally runs once per page.
     */
    @Override public Fragment getItem(final int position) {
        Bundle arg;
        Fragment fragment;
        arg = new Bundle();
        arg.putSerializable("mese_selezionato", selectedMonth);
        // putLong unboxes categoryId, so a null id throws here.
        arg.putLong("id_categoria", categoryId);
        // Example: with id 12, getCount returns 1 and position 0 is the trend page; with any other
        // id, position 0 is the pie page and position 1 the trend page.
        if (categoryId == 12) {
            arg.putInt("tipo_andamento", andamentoCallback.type.getI());
            fragment = new DialogAndamentoFragment();
            fragment.setArguments(arg);
            return fragment;
        }

        fragment = new ExpenseCategoryPieFragment();
        switch (position) {
            case 0:
                fragment.setArguments(arg);
                return fragment;
            case 1:
                arg.putInt("tipo_andamento", andamentoCallback.type.getI());
                fragment = new DialogAndamentoFragment();
                fragment.setArguments(arg);
                return fragment;
            // getCount never exceeds 2, so this branch only mirrors the position 0 result.
            default:
                fragment.setArguments(arg);
                return fragment;
        }
    }

    @Override public int getCount() {
        return categoryId == 12 ? 1 : 2;
    }

    @Override public CharSequence getPageTitle(int position) {
        return PfmUtils.getChildCategoryName(categoryId);
    }
}
