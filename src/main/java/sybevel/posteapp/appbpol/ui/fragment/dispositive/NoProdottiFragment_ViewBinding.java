/*
 * Connects NoProdottiFragment's three view fields to views looked up by id in a source view, and
 * clears them again in unbind. The constructor fills the fields before they are read, and unbind
 * may run only once per instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;

public class NoProdottiFragment_ViewBinding implements Unbinder {
  private NoProdottiFragment target;

  @UiThread
  public NoProdottiFragment_ViewBinding(NoProdottiFragment target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredView(source, R.id.root, "field 'mViewRoot'");
    target.interoLayout = Utils.findRequiredViewAsType(source, R.id.root_girofondo, "field 'interoLayout'", LinearLayout.class);
    target.mEmtyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmtyView'", EmptyStateCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoProdottiFragment target = this.target;
    // Because target is cleared next, a second call finds null here and throws rather than
    // silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.interoLayout = null;
    target.mEmtyView = null;
  }
}
