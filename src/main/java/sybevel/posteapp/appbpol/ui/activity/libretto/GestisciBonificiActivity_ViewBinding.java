/*
 * Fills the @BindView toolbar field of GestisciBonificiActivity when ButterKnife.bind runs on it.
 * The constructor finds R.id.toolbar as a PosteToolbar. unbind clears the field and the stored
 * activity reference, so a second unbind throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class GestisciBonificiActivity_ViewBinding implements Unbinder {
    private GestisciBonificiActivity activity;

    @UiThread
    public GestisciBonificiActivity_ViewBinding(GestisciBonificiActivity activity, View view) {
        this.activity = activity;

        // findRequiredViewAsType throws if the view is missing from the layout or is not a
        // PosteToolbar.
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", PosteToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GestisciBonificiActivity activity = this.activity;
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.toolbar = null;
        }
    }
}
