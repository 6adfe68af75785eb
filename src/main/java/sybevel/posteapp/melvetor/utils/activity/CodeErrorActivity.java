/*
 * Shows an ErrorCodeFragment as the whole screen. onCreate copies the intent extras into the
 * fragment's arguments, places the fragment in the container, and hides both sides of the
 * toolbar's actions under an empty title. The fragment reads those extras to choose its texts and
 * buttons, then sets this activity's result and finishes it.
 */
package sybevel.posteapp.melvetor.utils.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.error.ErrorCodeFragment;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class CodeErrorActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        setToolbarTitle("");

        Bundle bundle = new Bundle();
        // Copying into a fresh Bundle keeps the fragment's arguments apart from the intent's own
        // extras object.
        bundle.putAll(getIntent().getExtras());
        final ErrorCodeFragment result = new ErrorCodeFragment();
        result.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, ErrorCodeFragment.class.getName(), result, false, false);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();
    }
    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container_lib;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The title goes to the custom toolbar found through getPosteToolbarId, so the empty title set
     * in onCreate clears its text.
     */
    @Override
    public void setToolbarTitle(String pTitle) {
        getPosteToolbar().setTitleText(pTitle);
    }
}
