/*
 * Generated ButterKnife binder for Soglie_FtuDetailFragment: the constructor looks up the three
 * views by id in the given root and writes them into the fragment's fields, and unbind clears them
 * again.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class Soglie_FtuDetailFragment_ViewBinding implements Unbinder {
    private Soglie_FtuDetailFragment target;

    @UiThread
    public Soglie_FtuDetailFragment_ViewBinding(Soglie_FtuDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the requested type, naming the field in the message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTitle'",
                CustomTextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mSubtitle'",
                CustomTextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_tutorial_step, "field 'mImage'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Soglie_FtuDetailFragment target = this.target;
        // A second unbind finds target already null and throws, so each binder can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mImage = null;
    }
}
