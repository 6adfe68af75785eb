/*
 * Connects OperazioniVelociFragment's list field and description field to views in the inflated
 * layout, and sets both to null again on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class OperazioniVelociFragment_ViewBinding implements Unbinder {
  private OperazioniVelociFragment target;

  @UiThread
  public OperazioniVelociFragment_ViewBinding(OperazioniVelociFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so the layout must contain both views.
    target.mRecyclerOperazioni = Utils.findRequiredViewAsType(source, R.id.lv_operazioni_veloci, "field 'mRecyclerOperazioni'", RecyclerView.class);
    target.mLlOperazioniVelociDescription = Utils.findRequiredViewAsType(source, R.id.ll_operazioni_veloci_description, "field 'mLlOperazioniVelociDescription'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperazioniVelociFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerOperazioni = null;
    target.mLlOperazioniVelociDescription = null;
  }
}
