/*
 * Deprecated base screen that slides in from the right when created and out to the right on back.
 * It inflates the subclass layout and installs the toolbar as the support action bar when its id
 * is non-zero and the view is found.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.R;

@Deprecated
public abstract class BaseAnimationActivity extends AppCompatActivity {

  private Toolbar toolbar;

  private View secondaryView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called before setContentView so the new screen enters from the right while the previous one
    // leaves to the left.
    overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
    setContentView(getContentLayoutId());

    if (getToolbarId() != 0) {
      toolbar = findViewById(getToolbarId());

      if (toolbar != null) {
        setSupportActionBar(toolbar);
      }
    }

    if (getSecondaryViewId() != 0) {
      secondaryView = findViewById(getSecondaryViewId());
    }
  }

  @LayoutRes protected abstract int getContentLayoutId();

  protected abstract int getToolbarId();

  protected abstract int getSecondaryViewId();

  @Override public void setTitle(int title) {
    if (getSupportActionBar() != null)
      getSupportActionBar().setTitle(title);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The keyboard is hidden and the reverse transition applied after the default back handling,
    // which may already have finished the activity.
    AppUtils.hideKeyboard(this, getCurrentFocus());
    overridePendingTransition(R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
