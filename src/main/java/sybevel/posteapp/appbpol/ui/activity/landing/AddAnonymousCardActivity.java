/*
 * Hosts the add-anonymous-card screen. onCreate places a new AddAnonymousCardFragment into
 * R.id.container of the shared toolbar-and-container layout. onResume rebuilds the PosteToolbar
 * each time the screen comes to the foreground: it sets the title, adds a back arrow that finishes
 * the activity and hides the right-side actions.
 */
package sybevel.posteapp.appbpol.ui.activity.landing;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.landing.AddAnonymousCardFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class AddAnonymousCardActivity extends BaseActivity {

    /**
     * Holds the fragment instance that onCreate places into R.id.container.
     */
    AddAnonymousCardFragment fragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new AddAnonymousCardFragment();
        FragmentNavigator.replaceFragment(this, R.id.container, AddAnonymousCardFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected void onResume() {
        // The toolbar is configured here rather than in onCreate, so the title and back arrow are
        // reapplied on every resume and not only when the activity is first created.
        super.onResume();
        setToolbarTitle(getString(R.string.addanonymouscard_toolbar_title));
        getPosteToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPosteToolbar().hideRightActions();
    }

    /**
     * Routes the title to the PosteToolbar returned by getPosteToolbar(), the same toolbar that
     * onResume configures.
     */
    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    /**
     * Passing true reinstalls the same back arrow that onResume sets, whose click finishes the
     * activity.
     */
    public void setBackButtonVisible(boolean visible) {
        if(visible){
            getPosteToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            getPosteToolbar().hideRightActions();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

}
