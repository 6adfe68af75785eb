/*
 * Base screen that inflates the layout a subclass names, installs whichever toolbar ids it
 * supplies as the support action bar, and ties window security and Adobe Mobile lifecycle
 * reporting to pause and resume. Subclasses supply the layout and view ids through the abstract
 * getters, and an id of 0 skips that view. While paused, the window carries FLAG_SECURE, which
 * keeps its content out of screenshots and the recent-apps preview; the flag is cleared again on
 * resume.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.adobe.marketing.mobile.MobileCore;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import sybevel.posteapp.melvetor.utils.AdobeTracker;

public abstract class BaseActivity extends AppCompatActivity {
  private Toolbar toolbar;

  private PosteToolbar posteToolbar;

  private View secondaryView;

  /**
   * Wraps the base context with ViewPump so view inflation in this activity passes through its
   * interceptors.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayoutId());

    // When both toolbar ids resolve, the PosteToolbar is set second and so ends up as the support
    // action bar.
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

  @Override protected void onPause() {
    // Set before the superclass call so the flag is already in place while the pause proceeds.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    try {
      // A NullPointerException from the Adobe SDK is swallowed so a tracking failure does not
      // interrupt the pause.
      MobileCore.lifecyclePause();
    } catch (NullPointerException depContext) {
      // ignored
    }
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    try {
      MobileCore.setApplication(getApplication());
      // Lifecycle tracking starts only when the tracker holds a non-empty app name, which is sent
      // as context data.
      if (!TextUtils.isEmpty(AdobeTracker.getInstance().getAppName())) {
        Map<String, String> contextData = new HashMap<>();
        contextData.put("poste_app.nome_app", AdobeTracker.getInstance().getAppName());
        MobileCore.lifecycleStart(contextData);
      }
    } catch (NullPointerException depContext) {
      // ignored
    }
  }

  @LayoutRes protected abstract int getContentLayoutId();

  protected abstract int getToolbarId();

  protected abstract int getPosteToolbarId();

  protected abstract int getSecondaryViewId();

  public void setToolbarTitle(String title) {
    if (posteToolbar != null) posteToolbar.setTitleText(title);
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public PosteToolbar getPosteToolbar() {
    return posteToolbar;
  }

  @Override public void setTitle(int title) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  /**
   * Takes effect only on API 21 and 22; on any other version the call does nothing.
   */
  public void setStatusBarColor(int color) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
