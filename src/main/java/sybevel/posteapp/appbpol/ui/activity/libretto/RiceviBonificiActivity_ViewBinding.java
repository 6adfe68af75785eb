/*
 * Binds the activity's toolbar field to the view with id toolbar and clears it on unbind.
 * findRequiredViewAsType fails when that view is missing or has another type. A second unbind
 * throws, because the first call nulls target.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class RiceviBonificiActivity_ViewBinding implements Unbinder {

    private RiceviBonificiActivity target;

    @UiThread
    public RiceviBonificiActivity_ViewBinding(RiceviBonificiActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", PosteToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RiceviBonificiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }

}
