/*
 * Binds FaqBuoniFruttiferiFragment's WebView and progress bar fields to views in the layout, and
 * clears them on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class FaqBuoniFruttiferiFragment_ViewBinding implements Unbinder {
  private FaqBuoniFruttiferiFragment target;

  @UiThread
  public FaqBuoniFruttiferiFragment_ViewBinding(FaqBuoniFruttiferiFragment target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain both ids or binding throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_faq_bfp, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqBuoniFruttiferiFragment target = this.target;
    // Unbinding a second time throws; after the first call both view fields of the fragment are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
