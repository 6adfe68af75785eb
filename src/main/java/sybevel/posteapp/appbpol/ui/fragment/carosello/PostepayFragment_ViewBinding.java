/*
 * Binds the card view, the detail view and the container of its target fragment by id when
 * constructed, and nulls them in unbind. A missing view makes Utils.findRequiredView throw at bind
 * time, and a second unbind throws because target has already been cleared.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.postepay.DettaglioCartaCustom;
import sybevel.posteapp.appbpol.ui.view.postepay.PostePayCustomView;

public class PostepayFragment_ViewBinding implements Unbinder {
  private PostepayFragment target;

  @UiThread
  public PostepayFragment_ViewBinding(PostepayFragment target, View source) {
    this.target = target;

    target.mPostePayView = Utils.findRequiredViewAsType(source, R.id.cv_postepay, "field 'mPostePayView'", PostePayCustomView.class);
    target.dettaglioCartaCustom = Utils.findRequiredViewAsType(source, R.id.cv_dettaglio, "field 'dettaglioCartaCustom'", DettaglioCartaCustom.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container_postepay, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostepayFragment target = this.target;
    // Guards against a repeated unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostePayView = null;
    target.dettaglioCartaCustom = null;
    target.mContainer = null;
  }
}
