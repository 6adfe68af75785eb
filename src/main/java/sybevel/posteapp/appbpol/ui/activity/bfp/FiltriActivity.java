/*
 * Hosts BfpFiltriFragment, which receives the launching intent's extras as its arguments, inside
 * the toolbar-and-container layout.
 */
package sybevel.posteapp.appbpol.ui.activity.bfp;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpFiltriFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class FiltriActivity extends BaseActivity {

	private static final String LOG_TAG = FiltriActivity.class.getSimpleName();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.verbose(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Extras are required. Without them the screen logs an error and closes, and the return
		// skips the fragment setup, since finish() alone would not stop this method.
		if (getIntent().getExtras() == null) {
			AppLog.error(LOG_TAG, "Bundle null!!!");
			finish();
			return;
		}
		BfpFiltriFragment fragment = new BfpFiltriFragment();
		// Every extra is forwarded, whatever keys the caller set.
		fragment.setArguments(getIntent().getExtras());
		FragmentNavigator.replaceFragment(this, R.id.container, BfpFiltriFragment.class.getName(), fragment, false, false);

	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
