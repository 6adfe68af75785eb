/*
 * Opens the detail of a single message. The id arrives as the EXTRA_BACHECA_IDMESSAGGIO intent
 * extra and is passed on under the same key as an argument to DetailMessageFragment, which is
 * placed in the container of the toolbar layout.
 */
package sybevel.posteapp.appbpol.ui.activity.bacheca;

import android.os.Bundle;

import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bacheca.DetailMessageFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class DetailMessageActivity extends BaseActivity {
    private static final String LOG_TAG = DetailMessageActivity.class.getSimpleName();

    private String messageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // get messageId from extra
        try {
            // If the extra is absent, getStringExtra returns null, and that null is what the
            // fragment receives as its id.
            messageId = getIntent().getStringExtra("EXTRA_BACHECA_IDMESSAGGIO");
        } catch (Exception ex) {
            AppLog.errorWithThrowable(LOG_TAG, "Exception", ex);
            finish();
        }

        // A fresh bundle carries only the message id, not the rest of the intent extras.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_BACHECA_IDMESSAGGIO", messageId);
        DetailMessageFragment fragment = new DetailMessageFragment();
        fragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container,
                DetailMessageFragment.class.getName(), fragment, false, false);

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
