/*
 * Connects ListaSupersmartFragment's recycler, action button and progress bar to the views found
 * by id in the given root view, and sets them back to null on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ListaSupersmartFragment_ViewBinding implements Unbinder {
  private ListaSupersmartFragment target;

  @UiThread
  public ListaSupersmartFragment_ViewBinding(ListaSupersmartFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_empty, "field 'recyclerView'", RecyclerView.class);
    target.btAttiva = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'btAttiva'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaSupersmartFragment target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btAttiva = null;
    target.progressBar = null;
  }
}
