/*
 * Binds NessunaPostepayNelWalletFragment's button field and routes clicks on the textView5 view to
 * onCatalogLinkClicked, undoing both on unbind.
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

public class NessunaPostepayNelWalletFragment_ViewBinding implements Unbinder {
  private NessunaPostepayNelWalletFragment target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  private View textView5;

  @UiThread
  public NessunaPostepayNelWalletFragment_ViewBinding(
      final NessunaPostepayNelWalletFragment target, View source) {
    this.target = target;

    View view;
    target.buttonCercaUfficio = Utils.findRequiredViewAsType(source, R.id.empty_button_lower, "field 'buttonCercaUfficio'", Button.class);
    view = Utils.findRequiredView(source, R.id.textView5, "method 'onCatalogLinkClicked'");
    textView5 = view;
    // The debouncing listener drops clicks that follow one another too quickly, so a double tap
    // opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCatalogLinkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NessunaPostepayNelWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCercaUfficio = null;

    // Clearing the listener also drops the anonymous class's captured reference to the fragment.
    textView5.setOnClickListener(null);
    textView5 = null;
  }
}
