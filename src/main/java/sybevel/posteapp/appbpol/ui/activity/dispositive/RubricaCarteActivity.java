/*
 * Hosts a single RubricaCarteFragment. It passes the fragment the rubrica_type from the launching
 * intent, which is 3 when absent, and forwards the strumento_pagamento object unchanged. Unlike
 * RubricaActivity it sets no toolbar colour, icon or title here, so the toolbar looks as the
 * shared activity_rubrica layout defines it.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.rubrica.RubricaCarteFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * The type Rubrica activity.
 */
public class RubricaCarteActivity extends BaseActivity {
    private static final String TAG = RubricaCarteActivity.class.getSimpleName();

    /**
     * Stays at its field default of 0 if reading the extra throws.
     */
    private int rubricaType;

    /**
     * @param savedInstanceState The bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The default here is 3, not the 0 used by RubricaActivity, so a missing extra selects
            // a different type.
            rubricaType = getIntent().getIntExtra("rubrica_type", 3);
        } catch (Exception e) {
            // finish() does not return from onCreate, so after a failure the fragment below is
            // still created, with rubricaType 0.
            AppLog.errorWithThrowable(TAG, "Exception", e);
            finish();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("rubrica_type", rubricaType);
        // Passed through unchanged, or null when the caller sent no such extra.
        bundle.putSerializable("strumento_pagamento",
                getIntent().getSerializableExtra("strumento_pagamento"));

        RubricaCarteFragment rubricaCarteFragment = new RubricaCarteFragment();
        rubricaCarteFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, RubricaCarteFragment.class.getName(), rubricaCarteFragment, false, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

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
        return R.layout.activity_rubrica;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
