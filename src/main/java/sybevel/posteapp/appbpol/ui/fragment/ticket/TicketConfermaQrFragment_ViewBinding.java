/*
 * ButterKnife binding for the QR ticket fragment. The constructor assigns twelve view fields and
 * connects cb_ricorda to onCbSaveCheckedChanged and bt_save to onBtnSaveClickListener. unbind
 * nulls all twelve fields and then detaches both listeners, and it can run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketConfermaQrFragment_ViewBinding implements Unbinder {
  private TicketConfermaQrFragment target;

  /**
   * The checkbox is also kept here as a plain View so unbind can detach its listener after the
   * field is nulled.
   */
  private View cbRicorda;

  private View btSave;

  @UiThread
  public TicketConfermaQrFragment_ViewBinding(final TicketConfermaQrFragment target, View source) {
    this.target = target;

    View view;
    // The assignment inside the call captures the raw view for the listener and cbRicorda, while
    // castView checks that it is an AppCompatCheckBox. The description string names both the field
    // and the method for the error message.
    target.mCbRicorda = Utils.castView(view = Utils.findRequiredView(source, R.id.cb_ricorda, "field 'mCbRicorda' and method 'onCbSaveCheckedChanged'"), R.id.cb_ricorda, "field 'mCbRicorda'", AppCompatCheckBox.class);
    cbRicorda = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, forwarded to the fragment.
        target.onCbSaveCheckedChanged(p1);
      }
    });
    target.mTvRicorda = Utils.findRequiredViewAsType(source, R.id.tv_ricorda, "field 'mTvRicorda'", CustomTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_passbook_title, "field 'mTvTitle'", CustomFitTextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_passbook_name, "field 'mTvName'", CustomFitTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_passbook_address, "field 'mTvAddress'", CustomFitTextView.class);
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_passbook_data, "field 'mTvData'", CustomFitTextView.class);
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_passbook_qr, "field 'mIvQr'", ImageView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_passbook_hour, "field 'mTvHour'", CustomFitTextView.class);
    target.mTvTicketId = Utils.findRequiredViewAsType(source, R.id.tv_passbook_ticketid, "field 'mTvTicketId'", CustomFitTextView.class);
    // Same pattern as the checkbox: the raw view goes to btSave, and the cast result goes to
    // mBtSave.
    target.mBtSave = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_save, "field 'mBtSave' and method 'onBtnSaveClickListener'"), R.id.bt_save, "field 'mBtSave'", CustomDrawMeButton.class);
    btSave = view;
    // DebouncingOnClickListener filters rapid repeated taps, so the save is not triggered twice in
    // a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnSaveClickListener();
      }
    });
    target.mLlPassbookBottom = Utils.findRequiredViewAsType(source, R.id.ll_passbook_bottom, "field 'mLlPassbookBottom'", LinearLayout.class);
    target.mLlPassbookTop = Utils.findRequiredViewAsType(source, R.id.ll_passbook_top, "field 'mLlPassbookTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first while the fragment's fields are still
    // reachable.
    TicketConfermaQrFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbRicorda = null;
    target.mTvRicorda = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mTvAddress = null;
    target.mTvData = null;
    // After this, mIvQr is null, which is what the fragment's layout callback checks before
    // setting the QR bitmap.
    target.mIvQr = null;
    target.mTvHour = null;
    target.mTvTicketId = null;
    target.mBtSave = null;
    target.mLlPassbookBottom = null;
    target.mLlPassbookTop = null;

    ((CompoundButton) cbRicorda).setOnCheckedChangeListener(null);
    cbRicorda = null;
    // The listeners are removed through the kept views because the fragment's fields were already
    // nulled above.
    btSave.setOnClickListener(null);
    btSave = null;
  }
}
