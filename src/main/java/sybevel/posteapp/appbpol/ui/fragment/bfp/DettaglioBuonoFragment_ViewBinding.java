/*
 * Connects DettaglioBuonoFragment's card and refund button fields, and its refund click handler,
 * to views in the inflated layout. unbind undoes all of this.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.bfp.DettaglioBuonoCardView;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class DettaglioBuonoFragment_ViewBinding implements Unbinder {
  private DettaglioBuonoFragment target;

  private View viewBtRimborso;

  @UiThread
  public DettaglioBuonoFragment_ViewBinding(final DettaglioBuonoFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is absent from the layout.
    target.mDettaglioBuonoCardView = Utils.findRequiredViewAsType(source, R.id.cv_dettagliobuono, "field 'mDettaglioBuonoCardView'", DettaglioBuonoCardView.class);
    view = Utils.findRequiredView(source, R.id.bt_rimborso, "field 'bt_rimborso' and method 'onBtRimborsoClickListener'");
    target.bt_rimborso = Utils.castView(view, R.id.bt_rimborso, "field 'bt_rimborso'", CustomDrawMeButton.class);
    viewBtRimborso = view;
    // DebouncingOnClickListener drops a repeat tap arriving before the first is handled, so a
    // double tap does not start the refund flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtRimborsoClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioBuonoFragment target = this.target;
    // unbind works once and a second call throws. It nulls the fragment's fields and removes the
    // click listener so the button no longer references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDettaglioBuonoCardView = null;
    target.bt_rimborso = null;

    viewBtRimborso.setOnClickListener(null);
    viewBtRimborso = null;
  }
}
