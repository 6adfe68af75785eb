/*
 * ButterKnife binding for SendPrivacyFragment: the constructor finds bt_next and list in the
 * source view, stores them on the fragment and sends bt_next clicks to btNextClick, and unbind
 * undoes both.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class SendPrivacyFragment_ViewBinding implements Unbinder {
  private SendPrivacyFragment target;

  private View viewBtNext;

  @UiThread
  public SendPrivacyFragment_ViewBinding(final SendPrivacyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if bt_next is not in the layout.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mButtonNext' and method 'btNextClick'");
    target.mButtonNext = Utils.castView(view, R.id.bt_next, "field 'mButtonNext'", Button.class);
    viewBtNext = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls btNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btNextClick();
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPrivacyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonNext = null;
    target.mList = null;

    // The listener is removed as well, since it holds a reference to the fragment.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
