/*
 * Connects Soglie_RiepilogoFragment's three view fields to views found in a source view and sends
 * clicks on the two start buttons to the fragment's handlers of the same names. The listeners are
 * debouncing ones, so rapid repeat taps are collapsed. unbind undoes every field and listener and
 * may be called once.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class Soglie_RiepilogoFragment_ViewBinding implements Unbinder {
  private Soglie_RiepilogoFragment target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View iniziaOraView;

  private View iniziaNextView;

  @UiThread
  public Soglie_RiepilogoFragment_ViewBinding(final Soglie_RiepilogoFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes these lookups throw, using the given
    // description in the message.
    target.budget_customview = Utils.findRequiredViewAsType(source, R.id.budget_customview, "field 'budget_customview'", SogliaCustomView.class);
    view = Utils.findRequiredView(source, R.id.inizia_ora_bt, "field 'inizia_ora_bt' and method 'inizia_ora_bt'");
    target.inizia_ora_bt = Utils.castView(view, R.id.inizia_ora_bt, "field 'inizia_ora_bt'", CustomDrawMeButton.class);
    iniziaOraView = view;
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
    Soglie_RiepilogoFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.budget_customview = null;
    target.inizia_ora_bt = null;
    target.inizia_next_bt = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    iniziaOraView.setOnClickListener(null);
    iniziaOraView = null;
    iniziaNextView.setOnClickListener(null);
    iniziaNextView = null;
  }
}
