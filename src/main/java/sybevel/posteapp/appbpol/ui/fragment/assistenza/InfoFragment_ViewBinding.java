/*
 * Binds InfoFragment's views. The two buttons each get a debounced click listener: bt_due calls
 * cercaUp and bt_uno calls chiudi. The image, base layout, header and description are only looked
 * up and cast into the fragment fields. Every lookup is required, so a layout lacking any of these
 * ids fails at construction. unbind nulls all six fields and removes the two listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class InfoFragment_ViewBinding implements Unbinder {
    private InfoFragment target;

    /**
     * References to the two clickable views, kept only so unbind can clear their listeners.
     */
    private View buttonDueView;
    private View buttonUnoView;

    @UiThread
    public InfoFragment_ViewBinding(final InfoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_due, "field 'mButtonDue' and method 'cercaUp'");
        target.mButtonDue = Utils.castView(view, R.id.bt_due, "field 'mButtonDue'", Button.class);
        buttonDueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cercaUp();
            }
        });
        // Reuses the local view for the second button; the first button's reference is already
        // saved in buttonDueView.
        view = Utils.findRequiredView(source, R.id.bt_uno, "field 'mButtonUno' and method 'chiudi'");
        target.mButtonUno = Utils.castView(view, R.id.bt_uno, "field 'mButtonUno'", Button.class);
        buttonUnoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chiudi();
            }
        });
        target.mIV_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIV_image'", ImageView.class);
        target.RlBaseLayout = Utils.findRequiredViewAsType(source, R.id.message_base_layout, "field 'RlBaseLayout'", RelativeLayout.class);
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_message_header, "field 'mTvHeader'", CustomTextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_message_description, "field 'mTvDescription'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoFragment target = this.target;
        // A binding can be cleared once; a repeated unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonDue = null;
        target.mButtonUno = null;
        target.mIV_image = null;
        target.RlBaseLayout = null;
        target.mTvHeader = null;
        target.mTvDescription = null;

        // Removing the listeners drops the anonymous classes that hold the final target, so the
        // views no longer keep the fragment reachable.
        buttonDueView.setOnClickListener(null);
        buttonDueView = null;
        buttonUnoView.setOnClickListener(null);
        buttonUnoView = null;
    }
}
