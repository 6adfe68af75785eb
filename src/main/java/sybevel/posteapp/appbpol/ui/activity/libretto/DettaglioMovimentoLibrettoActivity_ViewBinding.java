/*
 * Fills the @BindView toolbar field of DettaglioMovimentoLibrettoActivity when ButterKnife.bind
 * runs on it. The constructor looks up R.id.toolbar in the given view as a PosteToolbar. unbind
 * clears both that field and the stored activity reference, so a second unbind throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class DettaglioMovimentoLibrettoActivity_ViewBinding implements Unbinder {
    private DettaglioMovimentoLibrettoActivity activity;

    @UiThread
    public DettaglioMovimentoLibrettoActivity_ViewBinding(DettaglioMovimentoLibrettoActivity activity, View view) {
        this.activity = activity;

        // findRequiredViewAsType throws if the layout has no view with this id or if that view is
        // not a PosteToolbar.
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", PosteToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DettaglioMovimentoLibrettoActivity activity = this.activity;
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.toolbar = null;
        }
    }
}
