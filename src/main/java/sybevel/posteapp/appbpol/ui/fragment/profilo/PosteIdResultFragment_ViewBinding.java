/*
 * Binding class used by ButterKnife.bind for PosteIdResultFragment. Its constructor finds each
 * bound view in the inflated layout by id and assigns it to the fragment's field, and unbind
 * clears those fields again. Utils.findRequiredViewAsType throws when an id is missing or the view
 * has another type, and the error names the field it was meant for.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeButton;

import sybevel.posteapp.appbpol.R;

public class PosteIdResultFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; it is set to null there, which makes a second
   * unbind detectable.
   */
  private PosteIdResultFragment target;

  @UiThread
  public PosteIdResultFragment_ViewBinding(PosteIdResultFragment target, View source) {
    this.target = target;

    // The "field '...'" string only labels the exception thrown when the view cannot be found or
    // cast.
    target.mImageTransaction = Utils.findRequiredViewAsType(source, R.id.iv_transaction, "field 'mImageTransaction'", ImageView.class);
    target.mTransactionHeader = Utils.findRequiredViewAsType(source, R.id.tv_transaction_header, "field 'mTransactionHeader'", TextView.class);
    target.mTransactionDescription = Utils.findRequiredViewAsType(source, R.id.tv_transaction_description, "field 'mTransactionDescription'", TextView.class);
    target.mbClose = Utils.findRequiredViewAsType(source, R.id.bt_close, "field 'mbClose'", DrawMeButton.class);
    target.mBtCloseYellow = Utils.findRequiredViewAsType(source, R.id.bt_closeYellow, "field 'mBtCloseYellow'", DrawMeButton.class);
    target.mBTransaprent = Utils.findRequiredViewAsType(source, R.id.bt_operazione_veloce, "field 'mBTransaprent'", DrawMeButton.class);
    target.mBTransaprentSblocca = Utils.findRequiredViewAsType(source, R.id.bt_transparent_blocca, "field 'mBTransaprentSblocca'", DrawMeButton.class);
    target.mconfirm_transaction_base_layout = Utils.findRequiredViewAsType(source, R.id.confirm_transaction_base_layout, "field 'mconfirm_transaction_base_layout'", RelativeLayout.class);
    target.mtv_transaction_assistenza = Utils.findRequiredViewAsType(source, R.id.tv_transaction_assistenza, "field 'mtv_transaction_assistenza'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosteIdResultFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to the destroyed views, so they cannot
    // leak or be used after unbinding.
    target.mImageTransaction = null;
    target.mTransactionHeader = null;
    target.mTransactionDescription = null;
    target.mbClose = null;
    target.mBtCloseYellow = null;
    target.mBTransaprent = null;
    target.mBTransaprentSblocca = null;
    target.mconfirm_transaction_base_layout = null;
    target.mtv_transaction_assistenza = null;
    target.mIvShare = null;
  }
}
