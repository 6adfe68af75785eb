/*
 * Connects InsertPasswordFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the fragment's fields, then attaches click listeners that
 * call btNextClick and mIBTooltipClick. It also keeps the view holding each listener so that
 * unbind can detach it. unbind clears every field and listener and can run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;

public class InsertPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private InsertPasswordFragment target;

    private View nextButtonView;

    private View tooltipView;

    @UiThread
    public InsertPasswordFragment_ViewBinding(final InsertPasswordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the layout or the view has another type, so a layout change fails at bind
        // time rather than as a later null.
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
        target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mConfirmPassword'", EditText.class);
        target.mTextLayoutPassword = Utils.findRequiredViewAsType(source, R.id.ptl_password, "field 'mTextLayoutPassword'", PasswordTextInputLayout.class);
        target.mTextLayoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.ptl_confirm_password, "field 'mTextLayoutConfirmPassword'", PasswordTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mButtonNext' and method 'btNextClick'");
        target.mButtonNext = Utils.castView(view, R.id.bt_next, "field 'mButtonNext'", Button.class);
        // The same view serves both the mButtonNext field and the click handler, and is kept here
        // for unbind.
        nextButtonView = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // released, so a quick double tap runs validation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tooltip, "field 'mIBTooltip' and method 'mIBTooltipClick'");
        target.mIBTooltip = Utils.castView(view, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
        tooltipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mIBTooltipClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InsertPasswordFragment target = this.target;
        // A second unbind throws rather than touching a fragment that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPassword = null;
        target.mConfirmPassword = null;
        target.mTextLayoutPassword = null;
        target.mTextLayoutConfirmPassword = null;
        target.mButtonNext = null;
        target.mIBTooltip = null;

        // Listeners are removed so the views no longer call into the fragment after it is
        // released.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        tooltipView.setOnClickListener(null);
        tooltipView = null;
    }
}
