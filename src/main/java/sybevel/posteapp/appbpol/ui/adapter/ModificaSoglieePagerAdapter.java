/*
 * Builds one edit page per challenge, each a new Soglie_ModificaDetailFragment. Its arguments
 * carry the page position and the first expense category id from that challenge's type data, as
 * chosen by PfmUtils. Every page shares the same title.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.fragment.pfm.soglie.Soglie_ModificaDetailFragment;
import sybevel.posteapp.appbpol.utils.PfmUtils;

public class ModificaSoglieePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private final ArrayList<MyZalvovioChallenge> challenges;

    public ModificaSoglieePagerAdapter(Context context, FragmentManager fm, ArrayList<MyZalvovioChallenge> challenges) {
        super(fm);
        this.context = context;
        this.challenges = challenges;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The category ids pass through a raw ArrayList cast, so at runtime getCategoryIds must
        // return an ArrayList, or a ClassCastException follows.
        bundle.putLong("categoria_scelta", PfmUtils.firstExpenseCategoryId((ArrayList) challenges.get(position).getTypeData().getCategoryIds()));
        Soglie_ModificaDetailFragment step = new Soglie_ModificaDetailFragment();
        step.setArguments(bundle);
        return step;
    }

    @Override
    public int getCount() {
        return this.challenges.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.context.getString(R.string.pfm_crea_soglia);
    }

}
