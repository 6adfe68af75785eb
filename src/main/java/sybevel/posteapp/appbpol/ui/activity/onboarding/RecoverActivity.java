/*
 * Shows SelectRecoverFragment as the first screen under a toolbar whose title and close icon are
 * set in onResume. The close icon pops the whole fragment back stack and then calls onBackPressed,
 * so a single tap works from any depth of the flow.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.SelectRecoverFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class RecoverActivity extends BaseActivity {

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the plain replace used elsewhere, this adds or replaces the fragment registered
        // under its class name.
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, SelectRecoverFragment.class.getName(), new SelectRecoverFragment(), false, false);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and icon are reapplied each time the activity resumes.
        setToolbarTitle(getString(R.string.recover_recover_credentials));
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the back stack first means the following onBackPressed acts on the
                // activity itself rather than popping one fragment.
                FragmentNavigator.popAllBackStack(RecoverActivity.this);
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

}
