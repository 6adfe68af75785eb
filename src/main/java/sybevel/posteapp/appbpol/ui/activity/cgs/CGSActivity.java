/*
 * Shows the CGS list under a titled toolbar. The list comes from the launching intent's cgs_list
 * extra and is handed unchanged to a single CGSFragment in the container. Back presses are
 * swallowed, so the system back key never closes this screen.
 */
package sybevel.posteapp.appbpol.ui.activity.cgs;

import android.os.Bundle;
import android.support.annotation.Nullable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.cgs.CGSFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * The type Cgs activity.
 */
public class CGSActivity extends BaseActivity {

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setToolbarTitle is overridden below, so this title goes to the Poste toolbar.
        setToolbarTitle(getString(R.string.cgs));
        getPosteToolbar().setBackgroundColor(R.color.primary2);

        Bundle args = new Bundle();
        // This is null when the caller sent no cgs_list extra.
        args.putSerializable("cgs_list",getIntent().getSerializableExtra("cgs_list"));

        CGSFragment cgsFragment = new CGSFragment();
        cgsFragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container, CGSFragment.class.getName(), cgsFragment, false, false);
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        //no op
    }

}
