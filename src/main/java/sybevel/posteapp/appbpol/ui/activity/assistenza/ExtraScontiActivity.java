/*
 * Hosts ExtraScontiFragment under the shared toolbar with a left "chiudi" text action. onCreate
 * hides the action bar's own title, colors the status bar and adds the fragment. onResume sets the
 * toolbar title and the close action again each time the screen returns to the foreground. The
 * close action, the home item and back all end in onBackPressed, which finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.ExtraScontiFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class ExtraScontiActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        setToolbarTitle(getString(R.string.menu_extra_sconti));
        FragmentNavigator.replaceFragment(this, R.id.container, ExtraScontiFragment.class.getName(), new ExtraScontiFragment(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPosteToolbar().setTitleText(getString(R.string.menu_extra_sconti));
        getPosteToolbar().setLeftTextAction(R.string.chiudi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every fragment back-stack entry before finishing through onBackPressed.
                FragmentNavigator.popAllBackStack(ExtraScontiActivity.this);
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item is routed to onBackPressed, and the superclass still receives the item
            // afterwards.
            ExtraScontiActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish() is called before the default back handling, so back closes the activity even
        // when fragments are on the back stack.
        finish();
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
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items, so the menu carries no entries of its own.
        return true;
    }
}
