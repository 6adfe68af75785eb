/*
 * Hosts CreatePosteIdFragmentSCA in the shared toolbar-and-container layout. onCreate colors the
 * status bar, sets the title, puts the fragment into R.id.container, and adds a right-hand
 * "annulla" text that finishes the activity. The base class takes the layout and toolbar ids from
 * the getters below.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.posteIDSCA.CreatePosteIdFragmentSCA;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class CreatePosteIdActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        setToolbarTitle(getString(R.string.toolbar_create_poste_id));
        CreatePosteIdFragmentSCA fragment = new CreatePosteIdFragmentSCA();
        // The fragment's class name is passed with the fragment, the same way the other activities
        // in these packages add theirs.
        FragmentNavigator.replaceFragment(this, R.id.container, CreatePosteIdFragmentSCA.class.getName(), fragment, false, false);
        getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Overridden to write the title straight onto the view returned by getPosteToolbar(), which is
     * where the call in onCreate ends up.
     */
    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    /**
     * Returns 0 here, while the assistenza activities return R.id.toolbar.
     */
    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
