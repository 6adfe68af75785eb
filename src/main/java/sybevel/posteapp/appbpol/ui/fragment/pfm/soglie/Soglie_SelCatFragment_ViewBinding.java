/*
 * Binds three views of a Soglie_SelCatFragment layout into that fragment's fields, and clears them
 * again on unbind, as a ButterKnife Unbinder.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class Soglie_SelCatFragment_ViewBinding implements Unbinder {
  private Soglie_SelCatFragment target;

  @UiThread
  public Soglie_SelCatFragment_ViewBinding(Soglie_SelCatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class; the quoted text names the field in that error.
    target.rv_listacategorie = Utils.findRequiredViewAsType(source, R.id.rv_listacategorie, "field 'rv_listacategorie'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mContainerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'mContainerEmpty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Soglie_SelCatFragment target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local first, so the field can be nulled before the view fields are
    // released.
    this.target = null;

    target.rv_listacategorie = null;
    target.mContainer = null;
    target.mContainerEmpty = null;
  }
}
