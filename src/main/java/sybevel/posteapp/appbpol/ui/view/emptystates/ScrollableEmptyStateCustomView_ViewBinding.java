/*
 * Connects a ScrollableEmptyStateCustomView to the children of its inflated layout. The
 * constructor finds each id in the source view, type-checks it and stores it in the matching
 * field, and unbind nulls those fields. The held target allows exactly one unbind.
 */
package sybevel.posteapp.appbpol.ui.view.emptystates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScrollableEmptyStateCustomView_ViewBinding implements Unbinder {
    private ScrollableEmptyStateCustomView target;

    @UiThread
    public ScrollableEmptyStateCustomView_ViewBinding(ScrollableEmptyStateCustomView target, View source) {
        this.target = target;

        // A missing id or a mismatched view class makes the lookup fail, and the quoted field name
        // identifies the binding.
        target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty_states, "field 'mImageEmpty'", ImageView.class);
        target.mTextViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTextViewHeader'", CustomTextView.class);
        target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTextViewDescription'", CustomTextView.class);
        target.mTextViewFooterText = Utils.findRequiredViewAsType(source, R.id.tv_footer_text, "field 'mTextViewFooterText'", CustomTextView.class);
        target.mButtonAction = Utils.findRequiredViewAsType(source, R.id.bt_action, "field 'mButtonAction'", CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScrollableEmptyStateCustomView target = this.target;
        // Because target is cleared on the first call, repeating unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, setters on the target that touch these views would fail, so the
        // view must not be used once unbound.
        target.mImageEmpty = null;
        target.mTextViewHeader = null;
        target.mTextViewDescription = null;
        target.mTextViewFooterText = null;
        target.mButtonAction = null;
    }
}
