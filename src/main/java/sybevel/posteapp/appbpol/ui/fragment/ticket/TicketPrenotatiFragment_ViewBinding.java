/*
 * Connects the pass fragment to its layout. The constructor finds each of the ten views by id in
 * the given source view and stores it in the matching fragment field, and unbind clears those
 * fields again. A view that is missing or of another type makes the lookup throw, with the field
 * name in the message, so the layout and the fields must change together.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketPrenotatiFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; null once unbind has run.
     */
    private TicketPrenotatiFragment target;

    @UiThread
    public TicketPrenotatiFragment_ViewBinding(TicketPrenotatiFragment target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_passbook_name, "field 'mTvName'", CustomFitTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_passbook_address, "field 'mTvAddress'", CustomFitTextView.class);
        target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_passbook_data, "field 'mTvData'", CustomFitTextView.class);
        target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_passbook_qr, "field 'mIvQr'", ImageView.class);
        target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_passbook_hour, "field 'mTvHour'", CustomFitTextView.class);
        target.mTvTicketId = Utils.findRequiredViewAsType(source, R.id.tv_passbook_ticketid, "field 'mTvTicketId'", CustomFitTextView.class);
        target.mCbRicorda = Utils.findRequiredViewAsType(source, R.id.cb_ricorda, "field 'mCbRicorda'", AppCompatCheckBox.class);
        target.mTvRicorda = Utils.findRequiredViewAsType(source, R.id.tv_ricorda, "field 'mTvRicorda'", CustomTextView.class);
        target.mLlPassbookBottom = Utils.findRequiredViewAsType(source, R.id.ll_passbook_bottom, "field 'mLlPassbookBottom'", LinearLayout.class);
        target.mLlPassbookTop = Utils.findRequiredViewAsType(source, R.id.ll_passbook_top, "field 'mLlPassbookTop'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before the views are, so a
        // second call finds null and throws instead of clearing twice.
        TicketPrenotatiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment no longer holds any of the old views.
        target.mTvName = null;
        target.mTvAddress = null;
        target.mTvData = null;
        target.mIvQr = null;
        target.mTvHour = null;
        target.mTvTicketId = null;
        target.mCbRicorda = null;
        target.mTvRicorda = null;
        target.mLlPassbookBottom = null;
        target.mLlPassbookTop = null;
    }
}
