/*
 * Supplies one fragment per month to a view pager, creating each page lazily in getItem from the
 * month at that position, and sends that month to it under "mese_selezionato". With the generic
 * constructor every page is a PfmPieGraphFragment. With categoryMode set, every page is a
 * ConfrontaSpeseDetailFragment, which also receives the excluded-expenses flag and the category
 * id. Page titles are Italian month names.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.ConfrontaSpeseDetailFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.PfmPieGraphFragment;
import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Adapter per i fragment all'interno del Pager a seconda del mese
 */
public class PfmMonthPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<DateTime.Property> months;
    private boolean excludeExpenses = false;
    /**
     * Stays 0 with the generic constructor and is only sent to fragments when categoryMode is
     * true.
     */
    private long categoryId;
    private boolean categoryMode;

    /**
     * Costruttore generico. Chiama il fragment che contiene i grafici
     */
    public PfmMonthPagerAdapter(FragmentManager fm, ArrayList<DateTime.Property> months) {
        super(fm);
        this.months = months;
        excludeExpenses = false;
        categoryMode = false;
    }

    /**
     * Costruttore per il fragment con la lista delle transazioni.
     */
    public PfmMonthPagerAdapter(FragmentManager fm, ArrayList<DateTime.Property> months, boolean excludeExpenses,
                                long categoryId, boolean categoryMode) {
        super(fm);
        this.months = months;
        this.excludeExpenses = excludeExpenses;
        this.categoryId = categoryId;
        this.categoryMode = categoryMode;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        Bundle args = new Bundle();

        // The Joda month property goes in as a Serializable, so the receiving fragment must read
        // it back under the same key.
        args.putSerializable("mese_selezionato", months.get(position));


        // excludeExpenses and categoryId are only added to the bundle in category mode; pie-graph
        // pages receive just the month.
        if (categoryMode) {
            // lista delle transazioni
            args.putBoolean("spese_escluse", excludeExpenses);
            args.putLong("id_categoria", categoryId);
            fragment = new ConfrontaSpeseDetailFragment();
        } else {
            // grafici per mese
            fragment = new PfmPieGraphFragment();
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no month list the title is empty rather than an exception.
        if (months == null) {
            return "";
        }

        // dayOfYear().withMinimumValue() moves today to the first day of the current year, and
        // PfmUtils.startOfMonth is applied to that day, so firstDay marks the start of this year.
        DateTime firstDay = PfmUtils.startOfMonth(DateTime.now().toDateTime().dayOfYear().withMinimumValue());

        // Months before the current year get the year appended. For example, December of last year
        // is titled with its name followed by last year's number, while March of this year shows
        // only "marzo".
        if (months.get(position).getDateTime().isBefore(firstDay)) {
            return months.get(position).getAsText(Locale.ITALIAN) + " " + months.get(position).getDateTime().year().getAsText();
        } else {
            return months.get(position).getAsText(Locale.ITALIAN);
        }
    }

}
