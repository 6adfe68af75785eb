/*
 * Connects the home ticket fragment to the shared confirmation layout. The constructor finds each
 * of the ten views by id in the given source view and stores it in the matching fragment field,
 * and unbind sets all ten back to null. Every lookup is required, so the layout must contain each
 * id with a compatible view type, or the constructor throws and names the field.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketPrenotatiInHomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; null after unbind.
     */
    private TicketPrenotatiInHomeFragment target;

    @UiThread
    public TicketPrenotatiInHomeFragment_ViewBinding(TicketPrenotatiInHomeFragment target, View source) {
        this.target = target;

        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
        target.mCbRicorda = Utils.findRequiredViewAsType(source, R.id.cb_ricorda, "field 'mCbRicorda'", AppCompatCheckBox.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_passbook_name, "field 'mTvName'", CustomTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_passbook_address, "field 'mTvAddress'", CustomTextView.class);
        target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_passbook_data, "field 'mTvData'", CustomTextView.class);
        target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_passbook_qr, "field 'mIvQr'", ImageView.class);
        target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_passbook_hour, "field 'mTvHour'", CustomTextView.class);
        target.mTvTicketId = Utils.findRequiredViewAsType(source, R.id.tv_passbook_ticketid, "field 'mTvTicketId'", CustomTextView.class);
        target.mBSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'mBSave'", CustomDrawMeButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_passbook_title, "field 'mTvTitle'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the views makes a second unbind throw rather than run twice.
        TicketPrenotatiInHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment holds no reference to the destroyed views.
        target.mBackground = null;
        target.mCbRicorda = null;
        target.mTvName = null;
        target.mTvAddress = null;
        target.mTvData = null;
        target.mIvQr = null;
        target.mTvHour = null;
        target.mTvTicketId = null;
        target.mBSave = null;
        target.mTvTitle = null;
    }
}
