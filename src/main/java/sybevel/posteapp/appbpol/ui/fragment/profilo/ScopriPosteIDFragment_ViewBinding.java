/*
 * Binds the webView field of ScopriPosteIDFragment from its layout by id, and unbind clears it
 * again so the fragment no longer holds the view.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ScopriPosteIDFragment_ViewBinding implements Unbinder {
  private ScopriPosteIDFragment target;

  @UiThread
  public ScopriPosteIDFragment_ViewBinding(ScopriPosteIDFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScopriPosteIDFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
