/*
 * Finds the text view and the continue button by id in the inflated view and stores them in the
 * fragment's fields. findRequiredViewAsType throws if a view is missing or of the wrong type.
 * unbind nulls both fields and may run only once, since a second call finds target null and throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class InfoRimborsoBuonoFragment_ViewBinding implements Unbinder {
    private InfoRimborsoBuonoFragment target;

    @UiThread
    public InfoRimborsoBuonoFragment_ViewBinding(InfoRimborsoBuonoFragment target, View source) {
        this.target = target;

        target.mTvTesto = Utils.findRequiredViewAsType(source, R.id.tv_testo, "field 'mTvTesto'", CustomTextView.class);
        target.mBtnContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'mBtnContinua'", CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoRimborsoBuonoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvTesto = null;
        target.mBtnContinua = null;
    }
}
