/*
 * Connects the views of the confirm-create-wallet layout to ConfirmCreateWalletFragment's fields.
 * Taps on its two buttons reach onClickNewPayment and onClickClose through debouncing listeners.
 * The constructor does every lookup at once, and unbind clears the fields, detaches the listeners
 * and may run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ConfirmCreateWalletFragment_ViewBinding implements Unbinder {
  private ConfirmCreateWalletFragment target;

  /**
   * The button views are also held here so that unbind can detach their listeners after the
   * fragment fields are nulled.
   */
  private View newPaymentButtonView;

  private View closeButtonView;

  @UiThread
  public ConfirmCreateWalletFragment_ViewBinding(final ConfirmCreateWalletFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is missing or the view is not
    // of the requested class, so the layout must provide all six views.
    target.confirm_create_wallet_root = Utils.findRequiredViewAsType(source, R.id.confirm_create_wallet_root, "field 'confirm_create_wallet_root'", RelativeLayout.class);
    target.mImageTransaction = Utils.findRequiredViewAsType(source, R.id.iv_transaction, "field 'mImageTransaction'", ImageView.class);
    target.mTransactionHeader = Utils.findRequiredViewAsType(source, R.id.tv_transaction_header, "field 'mTransactionHeader'", CustomTextView.class);
    target.mTransactionDescription = Utils.findRequiredViewAsType(source, R.id.tv_transaction_description, "field 'mTransactionDescription'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_new_payment, "field 'mNewPaymentButton' and method 'onClickNewPayment'");
    target.mNewPaymentButton = Utils.castView(view, R.id.bt_new_payment, "field 'mNewPaymentButton'", CustomDrawMeButton.class);
    newPaymentButtonView = view;
    // The debounced listener ignores a second tap delivered before the first is processed, so one
    // double tap cannot start activation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'mCloseButton' and method 'onClickClose'");
    target.mCloseButton = Utils.castView(view, R.id.bt_close, "field 'mCloseButton'", CustomDrawMeButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmCreateWalletFragment target = this.target;
    // Calling unbind again after target was cleared throws rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_create_wallet_root = null;
    target.mImageTransaction = null;
    target.mTransactionHeader = null;
    target.mTransactionDescription = null;
    target.mNewPaymentButton = null;
    target.mCloseButton = null;

    newPaymentButtonView.setOnClickListener(null);
    newPaymentButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
