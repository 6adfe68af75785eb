/*
 * Wires the views of ConfirmPushNavFragment's layout into its fields and routes button clicks to
 * its handler methods, and unbind undoes that wiring. The constructor looks up each view by id in
 * the given root and casts it to the field's type. For the five buttons with handlers, it also
 * attaches a debouncing click listener and keeps the view so that unbind can detach the listener
 * later. unbind clears the fragment fields and listeners once; calling it a second time throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ConfirmPushNavFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ConfirmPushNavFragment target;

  /**
   * The five view fields exist only so that unbind can remove the click listeners from the same
   * views that got them.
   */
  private View viewCloseOk;

  private View viewTryAgain;

  private View viewCloseTimeout;

  private View viewCloseDenied;

  private View viewCall;

  @UiThread
  public ConfirmPushNavFragment_ViewBinding(final ConfirmPushNavFragment target, View source) {
    this.target = target;

    View view;
    target.mImageTransaction = Utils.findRequiredViewAsType(source, R.id.iv_checkout_transaction, "field 'mImageTransaction'", ImageView.class);
    target.mTransactionHeader = Utils.findRequiredViewAsType(source, R.id.tv_checkout_transaction_header, "field 'mTransactionHeader'", TextView.class);
    target.mTransactionDescription = Utils.findRequiredViewAsType(source, R.id.tv_checkout_transaction_description, "field 'mTransactionDescription'", TextView.class);
    target.mconfirm_transaction_base_layout = Utils.findRequiredViewAsType(source, R.id.confirm_checkout_transaction_base_layout, "field 'mconfirm_transaction_base_layout'", RelativeLayout.class);
    target.rl_ok = Utils.findRequiredViewAsType(source, R.id.container_bt_ok, "field 'rl_ok'", LinearLayout.class);
    // A button with a handler is looked up once as a plain View, cast to Button for the field, and
    // then given the listener on the same view object.
    view = Utils.findRequiredView(source, R.id.bt_close_ok, "field 'mCloseOk' and method 'onClickClose'");
    target.mCloseOk = Utils.castView(view, R.id.bt_close_ok, "field 'mCloseOk'", Button.class);
    viewCloseOk = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not call onClickClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "field 'bt_try_again' and method 'onClickRetry'");
    target.bt_try_again = Utils.castView(view, R.id.bt_try_again, "field 'bt_try_again'", Button.class);
    viewTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry();
      }
    });
    target.rl_timeout = Utils.findRequiredViewAsType(source, R.id.container_bt_timeout, "field 'rl_timeout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close_timeout, "field 'mCloseTimeout' and method 'onClickCloseTimeout'");
    target.mCloseTimeout = Utils.castView(view, R.id.bt_close_timeout, "field 'mCloseTimeout'", Button.class);
    viewCloseTimeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseTimeout();
      }
    });
    target.ll_denied = Utils.findRequiredViewAsType(source, R.id.container_bt_denied, "field 'll_denied'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close_denied, "field 'mCloseDenied' and method 'onClickCloseDenied'");
    target.mCloseDenied = Utils.castView(view, R.id.bt_close_denied, "field 'mCloseDenied'", Button.class);
    viewCloseDenied = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseDenied();
      }
    });
    target.mtv_transaction_assistenza = Utils.findRequiredViewAsType(source, R.id.tv_checkout_call_center, "field 'mtv_transaction_assistenza'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_call, "field 'mCallCallCenter' and method 'onClickCall'");
    target.mCallCallCenter = Utils.castView(view, R.id.bt_call, "field 'mCallCallCenter'", Button.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPushNavFragment target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding references to views after unbind.
    target.mImageTransaction = null;
    target.mTransactionHeader = null;
    target.mTransactionDescription = null;
    target.mconfirm_transaction_base_layout = null;
    target.rl_ok = null;
    target.mCloseOk = null;
    target.bt_try_again = null;
    target.rl_timeout = null;
    target.mCloseTimeout = null;
    target.ll_denied = null;
    target.mCloseDenied = null;
    target.mtv_transaction_assistenza = null;
    target.mCallCallCenter = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the fragment reachable.
    viewCloseOk.setOnClickListener(null);
    viewCloseOk = null;
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
    viewCloseTimeout.setOnClickListener(null);
    viewCloseTimeout = null;
    viewCloseDenied.setOnClickListener(null);
    viewCloseDenied = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
  }
}
