package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

/**
 * Binds the bond list's RecyclerView and clears it on unbind.
 */
public class ListaBuoniLibrettoFragment_ViewBinding implements Unbinder {
  private ListaBuoniLibrettoFragment target;

  @UiThread
  public ListaBuoniLibrettoFragment_ViewBinding(ListaBuoniLibrettoFragment target, View source) {
    this.target = target;

    // A required lookup, so a layout without R.id.recycler_buoni, or with a different view type
    // under that id, fails while the fragment binds.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_buoni, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaBuoniLibrettoFragment target = this.target;
    // A second unbind throws, because the first unbind has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
