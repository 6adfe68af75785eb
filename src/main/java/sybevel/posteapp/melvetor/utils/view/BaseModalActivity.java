/*
 * Deprecated modal base screen that inflates the subclass layout and installs the plain toolbar
 * and then the PosteToolbar as the support action bar, the latter winning when both resolve. It
 * makes the screen leave with a slide-down exit animation. That animation is applied both on back
 * and whenever the activity pauses while finishing, so a finish() from code gets the same motion.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import sybevel.posteapp.melvetor.utils.R;

/**
 * Base activity for screens displayed as a modal, closing with a slide-down animation
 */
@Deprecated
public abstract class BaseModalActivity extends AppCompatActivity {

  private Toolbar toolbar;

  private PosteToolbar posteToolbar;

  private View secondaryView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayoutId());

    if (getToolbarId() != 0) {
      toolbar = findViewById(getToolbarId());

      if (toolbar != null) {
        setSupportActionBar(toolbar);
      }
    }

    if (getPosteToolbarId() != 0) {
      posteToolbar = findViewById(getPosteToolbarId());
      if (posteToolbar != null) {
        setSupportActionBar(posteToolbar);
        posteToolbar.hideActionBarDefaults(this);
      }
    }

    if (getSecondaryViewId() != 0) {
      secondaryView = findViewById(getSecondaryViewId());
    }
  }

  @LayoutRes protected abstract int getContentLayoutId();

  protected abstract int getToolbarId();

  protected abstract int getPosteToolbarId();

  public PosteToolbar getPosteToolbar() {
    return posteToolbar;
  }

  protected abstract int getSecondaryViewId();

  @Override public void setTitle(int title) {
    if (getSupportActionBar() != null)
      getSupportActionBar().setTitle(title);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // An enter animation of 0 reveals the screen underneath without animation while this one
    // slides down.
    overridePendingTransition(0, R.anim.animation_slide_out_down);
  }

  @Override protected void onPause() {
    super.onPause();
    // isFinishing() limits the slide-down to a real close, covering finish() calls that bypass
    // onBackPressed; a pause caused by another screen opening on top keeps the default transition.
    if (isFinishing()) {
      overridePendingTransition(0, R.anim.animation_slide_out_down);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
