/*
 * Shows one image full screen, loaded by Glide from the Image extra into the fragment_image_dialog
 * layout, with no toolbar. On Lollipop and later the container and image take transition names
 * from the extras, so a shared element transition can carry them in. A delayed layout transition
 * then starts on the container, after the enter transition ends or at once if there is none.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.TransitionHelper;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class ImageDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BancoPostaApplication.getInstance().getInstruments() == null) {
			BancoPostaApplication.getInstance().restartApp();
		}

		final RelativeLayout containerLayout = findViewById(R.id.container);
		ImageView ivImage = findViewById(R.id.image);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// These names come from the launching screen's extras; the extras bundle is read
			// without a null check.
			containerLayout.setTransitionName(getIntent().getExtras().getString("transitionNameview"));
			ivImage.setTransitionName(getIntent().getExtras().getString("transitionName"));

			if (getWindow().getSharedElementEnterTransition() != null) {
				getWindow().getSharedElementEnterTransition().addListener(new TransitionHelper.TransitionEndListener() {
					@Override
					public void onTransitionEnd(Transition transition) {
						// The listener removes itself so the delayed transition starts only once.
						getWindow().getSharedElementEnterTransition().removeListener(this);
						TransitionManager.beginDelayedTransition(containerLayout);
					}
				});
			} else {
				TransitionManager.beginDelayedTransition(containerLayout);
			}
		}


		// fitCenter scales the image to fit inside the view while keeping its aspect ratio.
		Glide.with(this)
				.load(getIntent().getStringExtra("Image"))
				.fitCenter()
				.into(ivImage);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_image_dialog;
	}

	@Override
	protected int getToolbarId() {
		return 0;
	}

	@Override
	protected int getSecondaryViewId() {
		return 0;
	}

	public void dismiss(View v) {
		// Result code 0 is Activity.RESULT_CANCELED; finishing after the transition lets the
		// shared element animate back.
		setResult(0);
		supportFinishAfterTransition();
	}

	@Override
	protected int getPosteToolbarId() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		dismiss(null);
	}
}
