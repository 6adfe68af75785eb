/*
 * Shows MonitoraggioSpeseFragment as the only content under the toolbar and lets that fragment
 * handle back presses first.
 */
package sybevel.posteapp.appbpol.ui.activity.profilo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.profilo.MonitoraggioSpeseFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Monitoraggio spese
 */
public class MonitoraggioSpeseActivity extends BaseActivity {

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
        return R.id.toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment replaces the container contents on every onCreate, including after
        // recreation.
        MonitoraggioSpeseFragment fragment = new MonitoraggioSpeseFragment();
        FragmentNavigator.replaceFragment(this,
                R.id.container,
                MonitoraggioSpeseFragment.class.getName(),
                fragment, false, false);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed only if the container holds a BaseFragment whose handleArguments(null)
        // returns true; an empty container, a fragment that is not a BaseFragment, or a false
        // result all reach the default handling, which pops the back stack or finishes the
        // activity.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
                return;
            }
        }
        super.onBackPressed();
    }
}
