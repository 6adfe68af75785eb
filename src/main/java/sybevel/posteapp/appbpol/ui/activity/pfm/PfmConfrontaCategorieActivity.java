/*
 * Hosts the category comparison screen: onCreate shows ConfrontoCategoriaMainFragment in the
 * container and passes it a copy of the launching intent's extras. setupToolbar lets the hosted
 * code swap the cancel action for a back arrow with a colored title and hide the right-side
 * actions.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.pfm.spese.ConfrontoCategoriaMainFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

public class PfmConfrontaCategorieActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no return after restartApp, so setup continues in the same call.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        StatusBarUtils.setStatusBarColor(this, R.color.white);

        getPosteToolbar().setTitleText(R.string.pfm_confronto_spese);
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Bundle bundle = new Bundle();
        // The copy starts empty, so a missing intent or missing extras still give the fragment a
        // non-null argument bundle.
        if(getIntent() != null && getIntent().getExtras() != null)
        {
            bundle.putAll(getIntent().getExtras());
        }

        ConfrontoCategoriaMainFragment settingsMainFragment = new ConfrontoCategoriaMainFragment();
        settingsMainFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this,
                R.id.container,
                ConfrontoCategoriaMainFragment.class.getName(),
                settingsMainFragment,
                false, false
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setupToolbar(String title) {
        getPosteToolbar().setTitleWithColor(title
                ,
                ContextCompat.getColor(getBaseContext(), R.color.primary));
        // This uses setBackgroundColor, while PfmConfrontaActivity uses setBGColor on the same
        // kind of toolbar.
        getPosteToolbar().setBackgroundColor(R.color.white);

        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, which here only delegates to the
                // superclass.
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);

        // Clears any right-side icons, so no action set up earlier remains on this toolbar.
        getPosteToolbar().hideRightActions();
    }



    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
