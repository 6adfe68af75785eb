/*
 * Shows InsertPosteIdFragment under a toolbar titled for changing a setting, with a cancel action
 * that finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.InsertPosteIdFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class PosteIdActivity extends BaseActivity {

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
    protected int getPosteToolbarId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPosteToolbar().setTitleText(R.string.toolbar_title_modifica_impostazione);
        // Cancel finishes directly; back presses are not overridden here, so they use
        // BaseActivity's handling.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No arguments are set on the fragment.
        InsertPosteIdFragment fragment = new InsertPosteIdFragment();
        FragmentNavigator.replaceFragment(this, R.id.container, InsertPosteIdFragment.class.getName(), fragment, false, false);
    }
}
