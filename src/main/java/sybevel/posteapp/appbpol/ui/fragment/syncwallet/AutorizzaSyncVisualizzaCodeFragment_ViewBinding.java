/*
 * Connects the QR code fragment to its layout. It finds the title and QR image views, stores them
 * in the fragment's fields, and routes taps on the close button to btnCloseOnClick. unbind
 * reverses all of this exactly once.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AutorizzaSyncVisualizzaCodeFragment_ViewBinding implements Unbinder {
    private AutorizzaSyncVisualizzaCodeFragment target;

    private View closeButton;

    @UiThread
    public AutorizzaSyncVisualizzaCodeFragment_ViewBinding(
            final AutorizzaSyncVisualizzaCodeFragment target,
            View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, and the
        // message includes the field description.
        target.mTvTitle = Utils
                .findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'",
                ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_close, "method 'btnCloseOnClick'");
        closeButton = view;
        // The debouncing listener drops taps that arrive in quick succession, so the activity is
        // not asked to finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCloseOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutorizzaSyncVisualizzaCodeFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvQrCode = null;

        // Detaching the listener stops the button from holding a reference to the fragment after
        // unbind.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
