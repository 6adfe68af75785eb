/*
 * Hosts the fragment for choosing the bill type. onCreate reads the "activity_result" flag and
 * "EXTRA_ALIAS" from the intent and passes both to SelezionaTipoBollettinoFragment in
 * R.id.container. The toolbar's close icon finishes the activity without setting a result.
 */
package sybevel.posteapp.appbpol.ui.activity.bollettino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.SelezionaTipoBollettinoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class TipoBollettinoActivity extends BaseActivity {

    private String alias;
    /**
     * Stays false when the intent has no extras. It becomes true when extras exist but lack the
     * activity_result key, because of the getBoolean default below.
     */
    private boolean activityResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i  = getIntent();
        if(i.getExtras() != null) {
            activityResult = i.getExtras().getBoolean("activity_result", true);
            // Null when the key is absent. It stays null as well when there are no extras.
            alias = i.getExtras().getString("EXTRA_ALIAS");
        }

        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);

        SelezionaTipoBollettinoFragment fragment = new SelezionaTipoBollettinoFragment();
        Bundle b = new Bundle();
        b.putString("EXTRA_ALIAS", alias);
        // Both values are always put in the bundle, so the fragment sees the key even when the
        // intent had none.
        b.putBoolean("activity_result", activityResult);
        fragment.setArguments(b);
        FragmentNavigator.replaceFragment(this, R.id.container,
                SelezionaTipoBollettinoFragment.class.getName(), fragment, false, false);

    }


    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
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
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
}
