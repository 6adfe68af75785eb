/*
 * Shows a modal screen for choosing discount categories and returns the choice to the caller as
 * the activity result. The incoming filter list is passed to a ScontiCategorieFragment. The
 * toolbar's left action leaves through onBackPressed without setting a result. The right action
 * runs confirmSelection, which finishes with RESULT_OK only when at least one item in the
 * fragment's adapter is selected.
 */
package sybevel.posteapp.appbpol.ui.activity.sconti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiCategorieFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Activity per categorie sconti
 *
 */
public class ScontiCategorieModalActivity extends BaseActivity {

    private static final String TAG = "ScontiCategorieModalActivity";

    /**
     * Kept as a field so confirmSelection can read the current items from the fragment's adapter
     * after onCreate has built it.
     */
    private ScontiCategorieFragment categorieFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Change title bar and status bar color
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        getPosteToolbar().setTitleResWithColor(R.string.sconti_categorie_title, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        // Cancel goes through onBackPressed, and setResult is never called on this path, so the
        // caller gets no filter extra back.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getPosteToolbar().setRightTextActionWithColor(R.string.conferma, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        }, ContextCompat.getColor(this, R.color.blue_poste));

        //Adds fragment
        categorieFragment = new ScontiCategorieFragment();
        Bundle arguments = new Bundle();
        // The fragment argument and the returned result both use the "EXTRA_SCONTI_FILTER_ITEMS"
        // key, so the caller reads the list back under the same key it sent.
        arguments.putSerializable("EXTRA_SCONTI_FILTER_ITEMS", getIntent().getSerializableExtra("EXTRA_SCONTI_FILTER_ITEMS"));
        categorieFragment.setArguments(arguments);
        FragmentNavigator.replaceFragment(this, R.id.container, ScontiCategorieFragment.class.getName(), categorieFragment, false, false);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Aggiunge gli elementi selezionati dall'utente nell'Intent di ritorno
     */
    private void confirmSelection() {
        // The whole adapter list is returned, selected and unselected items alike; the loop only
        // decides whether any item has getSelected() true. For example, with three items where
        // only the second is selected, the loop breaks at i=1 and the full list of three goes back
        // with RESULT_OK.
        ArrayList<FiltriSconti> listaConsigliati = categorieFragment.getAdapter().getItems();
        boolean selected = false;
        for(int i=0; i<listaConsigliati.size(); i++)
            if(listaConsigliati.get(i).getSelected()) {
                selected = true;
                break;
            }
        if(selected) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SCONTI_FILTER_ITEMS", listaConsigliati);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // With no selected item, or an empty list, the activity stays open and a warning
            // dialog asks the user to pick at least one category.
            DialogUtils.showMessage(this, getString(R.string.avviso), getString(R.string.sconti_categorie_selezionare_almeno_una), getString(R.string.sconti_categorie_selezionare_almeno_una));
        }
    }
}
