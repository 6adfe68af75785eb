/*
 * Binds the empty-girofondo fragment's lower button and the offer link to its fields and handler,
 * and undoes both on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

/**
 * Finds the button by R.id.empty_button_lower and sends R.id.textView5 clicks to
 * onOfferLinkClicked. Both lookups are required, so a layout lacking either id fails at bind time.
 */
public class EmptyLibrettoGirofondoNoAltriStrumentiFragment_ViewBinding implements Unbinder {
  private EmptyLibrettoGirofondoNoAltriStrumentiFragment target;

  /**
   * Kept so that unbind can remove the click listener it set, since the fragment holds no field
   * for this view.
   */
  private View textView5View;

  @UiThread
  public EmptyLibrettoGirofondoNoAltriStrumentiFragment_ViewBinding(EmptyLibrettoGirofondoNoAltriStrumentiFragment target, View source) {
    this.target = target;

    View view;
    target.buttonCercaUfficioPostale = Utils.findRequiredViewAsType(source, R.id.empty_button_lower, "field 'buttonCercaUfficioPostale'", Button.class);
    view = Utils.findRequiredView(source, R.id.textView5, "method 'onOfferLinkClicked'");
    textView5View = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being dispatched, so a fast double tap opens the offer page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfferLinkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyLibrettoGirofondoNoAltriStrumentiFragment target = this.target;
    // The target is cleared first, so a second unbind reaches this check and throws instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCercaUfficioPostale = null;

    textView5View.setOnClickListener(null);
    textView5View = null;
  }
}
