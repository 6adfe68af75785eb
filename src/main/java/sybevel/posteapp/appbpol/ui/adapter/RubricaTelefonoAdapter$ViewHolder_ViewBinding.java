/*
 * Connects a RubricaTelefonoAdapter.ViewHolder to the title, subtitle and round icon views of a
 * contact row; unbind clears those fields again.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RubricaTelefonoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RubricaTelefonoAdapter.ViewHolder target;

    @UiThread
    public RubricaTelefonoAdapter$ViewHolder_ViewBinding(RubricaTelefonoAdapter.ViewHolder target, View view) {
        super();
        this.target = target;
        // All three lookups are required, so a layout missing any of these ids makes construction
        // throw with the field named.
        target.title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field \'title\'", CustomTextView.class);
        target.subTitle = Utils.findRequiredViewAsType(view, R.id.tv_subtitle, "field \'subTitle\'", CustomTextView.class);
        target.image = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field \'image\'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RubricaTelefonoAdapter.ViewHolder target = this.target;
        // A second unbind call throws, since the first one already dropped the target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.title = null;
        target.subTitle = null;
        target.image = null;
    }
}
