/*
 * Shows BachecaFilterFragment inside the toolbar-and-container layout, and the overridden getters
 * tell BaseActivity which layout and toolbar ids to use.
 */
package sybevel.posteapp.appbpol.ui.activity.bacheca;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bacheca.BachecaFilterFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class BachecaFilterActivity extends BaseActivity {
	private static final String LOG_TAG = "BachecaFilterActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment gets no arguments bundle and is keyed by its class name, as the other
		// screens here key their fragments.
		FragmentNavigator.replaceFragment(this, R.id.container,
				BachecaFilterFragment.class.getName(),
		new BachecaFilterFragment(), false, false);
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
		return R.id.toolbar;
	}

	@Override
	protected int getSecondaryViewId() {
		return 0;
	}
}
