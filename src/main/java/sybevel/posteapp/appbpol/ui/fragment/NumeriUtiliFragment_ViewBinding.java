/*
 * ButterKnife binding for NumeriUtiliFragment. The constructor finds three required buttons, casts
 * each one to CustomDrawMeButton, stores it in the fragment, and attaches a
 * DebouncingOnClickListener that forwards to the matching click method. Rapid repeated taps are
 * filtered, so a double tap does not open two dialogs. The views are also kept here so unbind can
 * detach their listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class NumeriUtiliFragment_ViewBinding implements Unbinder {
  private NumeriUtiliFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View viewInfoBancoPosta;

  private View viewAlertBancoPosta;

  private View viewAlertPostepay;

  @UiThread
  public NumeriUtiliFragment_ViewBinding(final NumeriUtiliFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.bt_chiama_bancoposta, "field 'mBtInfoBancoPosta' and method 'clickInfoBancoposta'");
    target.mBtInfoBancoPosta = Utils.castView(view, R.id.bt_chiama_bancoposta, "field 'mBtInfoBancoPosta'", CustomDrawMeButton.class);
    viewInfoBancoPosta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInfoBancoposta(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_postamat, "field 'mBtAlertBancoPosta' and method 'clickAlertBancoposta'");
    target.mBtAlertBancoPosta = Utils.castView(view, R.id.bt_postamat, "field 'mBtAlertBancoPosta'", CustomDrawMeButton.class);
    viewAlertBancoPosta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlertBancoposta(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_alert_postepay, "field 'mBtAlertPostepay' and method 'clickAlertPostepay'");
    target.mBtAlertPostepay = Utils.castView(view, R.id.bt_alert_postepay, "field 'mBtAlertPostepay'", CustomDrawMeButton.class);
    viewAlertPostepay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlertPostepay(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumeriUtiliFragment target = this.target;
    // target is nulled on the first unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtInfoBancoPosta = null;
    target.mBtAlertBancoPosta = null;
    target.mBtAlertPostepay = null;

    // Removing the listeners drops the views' references to the fragment's click methods.
    viewInfoBancoPosta.setOnClickListener(null);
    viewInfoBancoPosta = null;
    viewAlertBancoPosta.setOnClickListener(null);
    viewAlertBancoPosta = null;
    viewAlertPostepay.setOnClickListener(null);
    viewAlertPostepay = null;
  }
}
