/*
 * Supplies one pager page per entry in items, each a new Obiettivi_ModificaDetailFragment. Only
 * the size of the list is used; its entries are never read. Every page has the same title.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi.Obiettivi_ModificaDetailFragment;

public class ObiettiviPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private final ArrayList<Object> items;


	public ObiettiviPagerAdapter(Context context, FragmentManager fm, ArrayList<Object> items) {
		super(fm);
		this.context = context;
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {

		Bundle bArguments = new Bundle();
		// Only the page index goes into the arguments, under "position"; the item itself is not
		// passed to the fragment.
		bArguments.putInt("position", position);

		Obiettivi_ModificaDetailFragment detailsFragment = new Obiettivi_ModificaDetailFragment();

		detailsFragment.setArguments(bArguments);
		return detailsFragment;
	}

	@Override
	public int getCount() {
		// The page count follows the list size, so entries added or removed change the number of
		// pages.
		return items.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns the same string resource whatever the position.
		return context.getString(R.string.pfm_crea_soglia);
	}



}
