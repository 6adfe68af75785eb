/*
 * Supplies a ViewPager with one AndamentoDetailFragment page per AndamentoCallback in the list
 * given to the constructor. Each page gets its item's flow type as an int argument under the
 * "tipo_andamento" key, and the pager asks getCount for the page count.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.ui.fragment.pfm.andamento.AndamentoDetailFragment;
import sybevel.posteapp.appbpol.utils.PfmUtils;

public class AndamentoActions extends FragmentPagerAdapter {
    private ArrayList<AndamentoCallback> items;

    public AndamentoActions(Context context, FragmentManager fm, ArrayList<AndamentoCallback> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The flow type is passed as its getI() value, because a Bundle holds plain ints rather
        // than enum constants.
        bundle.putInt("tipo_andamento", items.get(position).type.getI());
        AndamentoDetailFragment f = new AndamentoDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up from the position index alone through FlowType.getEnumByInt, not
        // from the item stored at that position.
        return PfmUtils.FlowType.getEnumByInt(position).name();
    }


    public static class AndamentoCallback {
        PfmUtils.FlowType type;

        public AndamentoCallback(PfmUtils.FlowType type) {
            this.type = type;
        }
    }
}
