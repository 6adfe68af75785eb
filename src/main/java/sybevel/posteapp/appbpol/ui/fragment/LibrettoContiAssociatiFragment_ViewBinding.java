/*
 * Fills LibrettoContiAssociatiFragment's recyclerView and buttonAssocia by looking up each view by
 * id in the source view and checking its type. unbind clears both fields and the stored target,
 * and throws IllegalStateException if the bindings were already cleared.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class LibrettoContiAssociatiFragment_ViewBinding implements Unbinder {
  private LibrettoContiAssociatiFragment target;

  @UiThread
  public LibrettoContiAssociatiFragment_ViewBinding(LibrettoContiAssociatiFragment target,
      View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is missing or the view is not
    // of the expected class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_empty, "field 'recyclerView'", RecyclerView.class);
    target.buttonAssocia = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'buttonAssocia'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibrettoContiAssociatiFragment target = this.target;
    // A null target means a previous unbind already cleared the bindings, so a repeated call
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonAssocia = null;
  }
}
