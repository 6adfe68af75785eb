/*
 * Connects DenyCreateWalletFragment's two button fields to views found in the source hierarchy and
 * routes their clicks to the fragment's handlers. ButterKnife.bind returns an instance as the
 * Unbinder the fragment stores, and unbind reverses every assignment.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class DenyCreateWalletFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so it also marks whether the binding has already been cleared.
     */
    private DenyCreateWalletFragment target;

    /**
     * The views are kept here so that unbind can still detach their listeners after the fragment's
     * fields have been nulled.
     */
    private View contattaView;
    private View chiudiView;

    @UiThread
    public DenyCreateWalletFragment_ViewBinding(DenyCreateWalletFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnContatta, "field 'mBtnContatta' and method 'onClickContatta'");
        target.mBtnContatta = Utils.castView(view, R.id.btnContatta, "field 'mBtnContatta'", CustomDrawMeButton.class);
        contattaView = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the current one, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickContatta();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChiudi, "field 'mBtnChiudi' and method 'onClickChiudi'");
        target.mBtnChiudi = Utils.castView(view, R.id.btnChiudi, "field 'mBtnChiudi'", CustomDrawMeButton.class);
        chiudiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickChiudi();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DenyCreateWalletFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnContatta = null;
        target.mBtnChiudi = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // click classes.
        contattaView.setOnClickListener(null);
        contattaView = null;
        chiudiView.setOnClickListener(null);
        chiudiView = null;
    }
}
