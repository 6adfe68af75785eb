/*
 * Connects CGSFragment to its layout. The constructor looks up the next button and the list
 * container in the inflated view and wires the button's clicks to btNextClick. unbind clears both
 * fields and the click listener.
 */
package sybevel.posteapp.appbpol.ui.fragment.cgs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeButton;

import sybevel.posteapp.appbpol.R;

public class CGSFragment_ViewBinding implements Unbinder {
  private CGSFragment target;

  private View nextButtonView;

  @UiThread
  public CGSFragment_ViewBinding(final CGSFragment target, View source) {
    this.target = target;

    View view;
    // Both views are required; a missing id or a view of the wrong type throws with the quoted
    // field description.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mButtonNext' and method 'btNextClick'");
    target.mButtonNext = Utils.castView(view, R.id.bt_next, "field 'mButtonNext'", DrawMeButton.class);
    nextButtonView = view;
    // The debouncing listener filters out rapid repeated taps, so a double tap does not start two
    // save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btNextClick();
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CGSFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonNext = null;
    target.mList = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
