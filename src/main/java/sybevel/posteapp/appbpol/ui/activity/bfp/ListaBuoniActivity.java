/*
 * Shows ListaBuoniLibrettoFragment for the alias given as EXTRA_ALIAS, using an animated replace
 * into the toolbar-and-container layout.
 */
package sybevel.posteapp.appbpol.ui.activity.bfp;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.libretto.ListaBuoniLibrettoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class ListaBuoniActivity extends BaseActivity {
    /**
     * Read once in onCreate from the launching intent and not changed afterwards.
     */
    String alias;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alias = getIntent().getStringExtra("EXTRA_ALIAS");
        // Only the alias is forwarded; other intent extras do not reach the fragment, and a
        // missing alias is passed on as null.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALIAS", alias);

        ListaBuoniLibrettoFragment fragment = new ListaBuoniLibrettoFragment();
        fragment.setArguments(bundle);

        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, ListaBuoniLibrettoFragment.class.getName(),fragment,false);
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
	protected int getContentLayoutId() {
		return  R.layout.layout_toolbar_container;
	}

	@Override
	protected int getToolbarId() {
		return 0;
	}

	@Override
	protected int getSecondaryViewId() {
		return 0;
	}
}
