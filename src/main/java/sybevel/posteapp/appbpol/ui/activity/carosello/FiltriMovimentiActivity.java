/*
 * Hosts the movement-filter screen. It copies the current filters and the LIBRETTI flag from the
 * launching intent into the arguments of a single FiltriMovimentiFragment placed in the container.
 * The toolbar back arrow and the system back key both go through finishWithResult, so either way
 * the caller gets RESULT_CANCELED along with the original intent.
 */
package sybevel.posteapp.appbpol.ui.activity.carosello;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.carosello.FiltriMovimentiFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * Activity to display filters movimenti.
 */
public class FiltriMovimentiActivity extends BaseActivity {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        getPosteToolbar().setTitleText(R.string.filtri_movimenti_toolbar_title);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //setResult back
                finishWithResult();
            }
        }, R.string.acs_toolbar_back);

        Bundle args = new Bundle();
        // A missing filters extra is forwarded as null under the same key, and LIBRETTI falls back
        // to false.
        args.putSerializable("filters", getIntent().getSerializableExtra("filters"));
        args.putBoolean("LIBRETTI", getIntent().getBooleanExtra("LIBRETTI", false));

        FiltriMovimentiFragment fragment = new FiltriMovimentiFragment();
        fragment.setArguments(args);

        // The fragment's class name doubles as its tag, and the fragment replaces whatever the
        // container held.
        FragmentNavigator.replaceFragment(this, R.id.container, FiltriMovimentiFragment.class.getName(), fragment, false, false);
    }

    private void finishWithResult() {
        Intent intent = getIntent();
        // The launching intent itself is handed back, so every extra it carried returns to the
        // caller with the cancel code.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super because the default back handling finishes the activity,
        // and the result must already be in place by then.
        finishWithResult();
        super.onBackPressed();
    }
}
