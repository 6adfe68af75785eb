/*
 * Connects the views of a confirm-transaction screen to a ConfirmTransactionFragment. The
 * constructor finds each required view by id in the source hierarchy, casts it to the expected
 * type and stores it in the fragment's fields. It also attaches a debounced click listener to the
 * share image, which calls the fragment's btShareOnClick. unbind undoes this by nulling the
 * fragment's fields and removing the listener. It may run once per binding; a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeButton;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ConfirmTransactionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null in unbind so that a repeated unbind
   * can tell the bindings are already gone.
   */
  private ConfirmTransactionFragment target;

  /**
   * Holds the share view so that unbind can still detach its click listener after the fragment's
   * mIvShare field has been nulled.
   */
  private View viewShare;

  @UiThread
  public ConfirmTransactionFragment_ViewBinding(final ConfirmTransactionFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call gets a description of the target field, which is used in
    // the error raised when the id is not in the layout or the view has a different type.
    target.mImageTransaction = Utils.findRequiredViewAsType(source, R.id.iv_transaction, "field 'mImageTransaction'", ImageView.class);
    target.mTransactionHeader = Utils.findRequiredViewAsType(source, R.id.tv_transaction_header, "field 'mTransactionHeader'", TextView.class);
    target.mTransactionDescription = Utils.findRequiredViewAsType(source, R.id.tv_transaction_description, "field 'mTransactionDescription'", TextView.class);
    target.mbCloseYellow = Utils.findRequiredViewAsType(source, R.id.bt_closeYellow, "field 'mbCloseYellow'", DrawMeButton.class);
    target.mbClose = Utils.findRequiredViewAsType(source, R.id.bt_close, "field 'mbClose'", DrawMeButton.class);
    target.mBCreaOperazioneVeloce = Utils.findRequiredViewAsType(source, R.id.bt_operazione_veloce, "field 'mBCreaOperazioneVeloce'", DrawMeButton.class);
    target.mconfirm_transaction_base_layout = Utils.findRequiredViewAsType(source, R.id.confirm_transaction_base_layout, "field 'mconfirm_transaction_base_layout'", RelativeLayout.class);
    target.mtv_transaction_assistenza = Utils.findRequiredViewAsType(source, R.id.tv_transaction_assistenza, "field 'mtv_transaction_assistenza'", TextView.class);
    target.mtv_transaction_abilitafingerprint = Utils.findRequiredViewAsType(source, R.id.tv_transaction_abilitafingerprint, "field 'mtv_transaction_abilitafingerprint'", CustomTextView.class);
    // The share view is looked up once. It is then both cast into mIvShare and used as the click
    // target, so its description names the field and the handler method.
    View view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'btShareOnClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewShare = view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier click is still being
    // dispatched, so quick repeated taps call btShareOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btShareOnClick();
      }
    });
    target.mIcLogoCdp = Utils.findRequiredViewAsType(source, R.id.ic_logo_cdp, "field 'mIcLogoCdp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before anything else. A second unbind then finds null and
    // throws instead of clearing twice.
    ConfirmTransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTransaction = null;
    target.mTransactionHeader = null;
    target.mTransactionDescription = null;
    target.mbCloseYellow = null;
    target.mbClose = null;
    target.mBCreaOperazioneVeloce = null;
    target.mconfirm_transaction_base_layout = null;
    target.mtv_transaction_assistenza = null;
    target.mtv_transaction_abilitafingerprint = null;
    target.mIvShare = null;
    target.mIcLogoCdp = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
