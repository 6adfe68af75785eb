/*
 * Shows the active Supersmart offers of one savings book when the "target" extra is 0. It binds
 * the toolbar, sets the title and a back arrow, and places ListaSupersmartFragment with the
 * EXTRA_ALIAS extra in R.id.container. A missing target closes the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.libretto.ListaSupersmartFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class OffertaSupersmartActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    PosteToolbar toolbar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // getIntExtra returns -1 when the extra is absent, and the branch below treats that as
        // missing. Any value other than -1 or 0 leaves the toolbar and the container untouched.
        Integer target = getIntent().getIntExtra("target", -1);
        if (target != -1) {
            if (target == 0) {
                toolbar.setTitleText(R.string.supersmart_attive_title);
                toolbar.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qualified super call runs BaseActivity's onBackPressed directly from
                        // inside the anonymous listener.
                        OffertaSupersmartActivity.super.onBackPressed();
                    }
                }, R.string.acs_toolbar_back);
                Bundle b = new Bundle();
                // The alias is copied unchanged, and it is null if the launching intent did not
                // carry it.
                b.putString("EXTRA_ALIAS", getIntent().getStringExtra("EXTRA_ALIAS"));
                BaseFragment listaSupersmartFragment = new ListaSupersmartFragment();
                listaSupersmartFragment.setArguments(b);
                FragmentNavigator.replaceFragment(this, R.id.container, ListaSupersmartFragment.class.getName(),listaSupersmartFragment, false, false);
            }
        } else {
            this.finish();
        }
    }
}
