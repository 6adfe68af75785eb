/*
 * Provides one pager page per category in the given list, titled with the category name in upper
 * case. Each page is a CategorieFragment that receives only its position.
 * FragmentStatePagerAdapter saves and destroys pages that leave the screen and calls getItem again
 * when they return.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.ui.fragment.pfm.CategorieFragment;

/**
 * Adapter per la navigazione tra le schede relative ai movimenti delle categorie
 * dell'utente.
 */
public class CategorieStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "a";

    private Context context;

    private List<CategoriaMovimento> categorie;

    public CategorieStatePagerAdapter(Context context, FragmentManager fm, List<CategoriaMovimento>
            categorie) {
        super(fm);
        this.context = context;
        this.categorie = categorie;
    }

    @Override
    public Fragment getItem(int position) {
        return CategorieFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return categorie == null ? 0 : categorie.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The category at this position must have a non-null name, since it is upper-cased
        // directly.
        return categorie.get(position).getZalvovioCategory().getName().toUpperCase();
    }
}
