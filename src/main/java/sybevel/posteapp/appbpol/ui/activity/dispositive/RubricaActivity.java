/*
 * Hosts a single RubricaFragment under a primary2-coloured toolbar whose close icon finishes the
 * activity. The only input is the rubrica_type integer from the launching intent, which defaults
 * to 0 and is passed to the fragment as its sole argument.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.rubrica.RubricaFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * The type Rubrica activity.
 */
public class RubricaActivity extends BaseActivity {

    /**
     * Holds the fragment built in onCreate. A new instance is made each time onCreate runs,
     * including after recreation.
     */
    private RubricaFragment fragment;

    /**
     * @param savedInstanceState The bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finishes without setting a result, so a caller waiting for one
                // receives RESULT_CANCELED.
                finish();
            }
        }, R.string.acs_toolbar_close);

        int rubricaType = getIntent().getIntExtra("rubrica_type", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("rubrica_type", rubricaType);

        fragment = new RubricaFragment();
        fragment.setArguments(bundle);

        // The fragment's class name doubles as its tag.
        FragmentNavigator.replaceFragment(this, R.id.container, RubricaFragment.class.getName(), fragment, false, false);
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
        // RubricaCarteActivity and RubricaTelefonoActivity use the same layout, so it must keep
        // the toolbar and container ids used above.
        return R.layout.activity_rubrica;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
