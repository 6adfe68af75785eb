/*
 * Hosts one CreaOperazioneVeloceFragment in the toolbar-and-container layout, passing it two
 * values from the launch intent as its arguments.
 */
package sybevel.posteapp.appbpol.ui.activity.operazioni_veloci;

import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.operazioni_veloci.CreaOperazioneVeloceFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class CreaOperazioneVeloceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CreaOperazioneVeloceFragment fragment = new CreaOperazioneVeloceFragment();

		Bundle b = new Bundle();
		// When the launching intent lacks ONBOARDINGUSECASE the fragment receives -1; EXTRA_ALIAS
		// is copied as it is, so it may be null.
		b.putInt("ONBOARDINGUSECASE",
				getIntent().getIntExtra("ONBOARDINGUSECASE", -1));
		b.putString("EXTRA_ALIAS", getIntent()
				.getStringExtra("EXTRA_ALIAS"));

		fragment.setArguments(b);

		// The fragment goes into R.id.container, which comes from the layout returned by
		// getContentLayoutId.
		FragmentNavigator.addOrReplaceFragment(this, R.id.container,
				CreaOperazioneVeloceFragment.class.getName(), fragment, false, false);

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.layout_toolbar_container;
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
	protected int getPosteToolbarId() {
		return R.id.toolbar;
	}

}
