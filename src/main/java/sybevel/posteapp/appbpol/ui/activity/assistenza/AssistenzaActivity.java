/*
 * Hosts AssistenzaFragment in the shared toolbar-and-container layout, with the title set from
 * assistenza_title. The two public methods set the toolbar's left icon action. One finishes the
 * activity outright; the other passes through the activity's back handling. onCreate installs the
 * close variant before adding the fragment.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.AssistenzaFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class AssistenzaActivity extends BaseActivity {
    private static final String TAG = "AssistenzaActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.assistenza_title));
        // The first screen gets the close icon, whose click finishes the activity whatever
        // fragments are on the back stack.
        addCloseButton();
        AssistenzaFragment fragment = new AssistenzaFragment();
        FragmentNavigator.replaceFragment(this, R.id.container, AssistenzaFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void addBackButton() {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close icon, this runs the activity's back handling instead of calling
                // finish directly.
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    public void addCloseButton() {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);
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
}
