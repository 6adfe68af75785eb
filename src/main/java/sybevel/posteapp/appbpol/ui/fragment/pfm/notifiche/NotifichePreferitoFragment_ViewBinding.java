/*
 * Binds the seven view fields of NotifichePreferitoFragment from a root view and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has another type; the quoted field name appears in that error. unbind nulls every
 * field along with the stored target.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class NotifichePreferitoFragment_ViewBinding implements Unbinder {
    /**
     * Also acts as the "still bound" flag: non-null from construction until the first unbind.
     */
    private NotifichePreferitoFragment target;

    @UiThread
    public NotifichePreferitoFragment_ViewBinding(NotifichePreferitoFragment target, View source) {
        this.target = target;

        target.mTvPreferito1 = Utils.findRequiredViewAsType(source, R.id.tv_preferito1, "field 'mTvPreferito1'", CustomTextView.class);
        target.mTvPreferito2 = Utils.findRequiredViewAsType(source, R.id.tv_preferito2, "field 'mTvPreferito2'", CustomTextView.class);
        target.mBtPreferito = Utils.findRequiredViewAsType(source, R.id.bt_set_preferito, "field 'mBtPreferito'", CustomDrawMeButton.class);
        target.mBtAbilitaTutte = Utils.findRequiredViewAsType(source, R.id.bt_abilita_tutte, "field 'mBtAbilitaTutte'", CustomDrawMeButton.class);
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'mTopContainer'", LinearLayout.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'mBottomContainer'", LinearLayout.class);
        target.mBtnContainer = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'mBtnContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifichePreferitoFragment target = this.target;
        // A second unbind finds target already null and throws, instead of quietly nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer keeps the fragment
        // reachable once unbinding starts.
        this.target = null;

        target.mTvPreferito1 = null;
        target.mTvPreferito2 = null;
        target.mBtPreferito = null;
        target.mBtAbilitaTutte = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mBtnContainer = null;
    }
}
