/*
 * Hosts GestisciPosteIdFragment in the toolbar container layout and lets that fragment intercept
 * the back button. A back press is first offered to the fragment in the container through
 * handleArguments(null), and the activity closes only when the fragment declines. A result for
 * request code 456 with RESULT_OK clears the whole fragment back stack.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.profilo.GestisciPosteIdFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class GestisciPosteIdActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GestisciPosteIdFragment destinationFragment = new GestisciPosteIdFragment();

        // The fragment's class name serves as its tag.
        FragmentNavigator.replaceFragment(this, R.id.container, GestisciPosteIdFragment.class.getName(), destinationFragment, false, false);
    }

    @Override
    public void onBackPressed() {

        // If the container is empty, holds something other than a BaseFragment, or handleArguments
        // returns false, the default back behavior runs.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment && ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null))
            return;
        else
            super.onBackPressed();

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

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Other request codes, and non-OK results for 456, do nothing beyond the super call.
        switch (requestCode) {

            case 456:

                if (resultCode == Activity.RESULT_OK) {

                    FragmentNavigator.popAllBackStack(this);

                }

                break;

        }

    }
}
