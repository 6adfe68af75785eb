/*
 * Attaches the single slot button of a TicketOrariExpandedAdapter.ViewHolder by id and clears it
 * again in unbind. A missing id, or a view that is not a CustomButton, makes the lookup fail with
 * an error naming tvOrario. A second unbind throws because target is already null.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomButton;

public class TicketOrariExpandedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketOrariExpandedAdapter.ViewHolder target;

  @UiThread
  public TicketOrariExpandedAdapter$ViewHolder_ViewBinding(TicketOrariExpandedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOrario = Utils.findRequiredViewAsType(source, R.id.tv_orario_slot, "field 'tvOrario'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrariExpandedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrario = null;
  }
}
