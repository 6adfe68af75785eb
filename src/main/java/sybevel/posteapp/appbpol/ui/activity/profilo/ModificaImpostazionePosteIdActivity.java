/*
 * Hosts InsertPosteIdFragment under a toolbar titled for changing a setting. The toolbar's cancel
 * action finishes the activity outright, while the system back button first lets the fragment
 * handle it.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.InsertPosteIdFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ModificaImpostazionePosteIdActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        // No plain toolbar id is given; the toolbar used in onCreate comes from getPosteToolbarId.
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancel calls finish directly, bypassing onBackPressed and the fragment's back handling.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPosteToolbar().setTitleText(R.string.modifica_impostazione);
        InsertPosteIdFragment fragment = new InsertPosteIdFragment();
        // The fragment gets a non-null but empty argument Bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(this, R.id.container, InsertPosteIdFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            // A true result means the fragment consumed back, so nothing else happens; false, or a
            // fragment that is not a BaseFragment, falls through to the default back handling.
            if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {

            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
