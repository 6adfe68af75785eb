/*
 * Connects Budget_RiepilogoFragment to its layout. It finds the summary view and both start
 * buttons in the given root, stores them in the fragment's fields and sends button clicks to the
 * fragment's inizia_ora_bt and inizia_next_bt methods. unbind undoes every step by setting the
 * fields to null and removing the click listeners. A missing view or one of the wrong type throws
 * during binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class Budget_RiepilogoFragment_ViewBinding implements Unbinder {
  private Budget_RiepilogoFragment target;

  /**
   * The button views are kept here so unbind can remove the listeners from the same views it set
   * them on.
   */
  private View iniziaOraView;

  private View iniziaNextView;

  @UiThread
  public Budget_RiepilogoFragment_ViewBinding(final Budget_RiepilogoFragment target,
      View source) {
    this.target = target;

    View view;
    target.budget_customview = Utils.findRequiredViewAsType(source, R.id.budget_customview, "field 'budget_customview'", SogliaCustomView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both.
    view = Utils.findRequiredView(source, R.id.inizia_ora_bt, "field 'inizia_ora_bt' and method 'inizia_ora_bt'");
    target.inizia_ora_bt = Utils.castView(view, R.id.inizia_ora_bt, "field 'inizia_ora_bt'", CustomDrawMeButton.class);
    iniziaOraView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap does not start the budget flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inizia_ora_bt();
      }
    });
    view = Utils.findRequiredView(source, R.id.inizia_next_bt, "field 'inizia_next_bt' and method 'inizia_next_bt'");
    target.inizia_next_bt = Utils.castView(view, R.id.inizia_next_bt, "field 'inizia_next_bt'", CustomDrawMeButton.class);
    iniziaNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inizia_next_bt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_RiepilogoFragment target = this.target;
    // Throws on a second call because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.budget_customview = null;
    target.inizia_ora_bt = null;
    target.inizia_next_bt = null;

    // Listeners are removed before the references are dropped, so the buttons no longer point back
    // to the fragment.
    iniziaOraView.setOnClickListener(null);
    iniziaOraView = null;
    iniziaNextView.setOnClickListener(null);
    iniziaNextView = null;
  }
}
