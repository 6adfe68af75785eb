/*
 * Binds views from the transfer entry layout into a GiroFondoFragment's fields and routes clicks
 * on the transfer-target field to showLibretti, then reverses all of it in unbind. The constructor
 * runs on the UI thread with the inflated layout as source. unbind may run only once, because a
 * second call finds target null and throws. The target and the clickable view are kept as fields
 * so that unbind can clear them.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class GiroFondoFragment_ViewBinding implements Unbinder {
    private GiroFondoFragment target;
    private View        trasferisciView;

    @UiThread
    public GiroFondoFragment_ViewBinding(GiroFondoFragment target, View source) {
        this.target = target;
        // findRequiredView throws if source lacks the id, so the layout must contain every bound
        // id. The string only labels that error.
        target.mViewRoot = Utils.findRequiredView(source, R.id.root, "field 'mViewRoot'");
        target.interoLayout = Utils.findRequiredViewAsType(source, R.id.root_girofondo, "field 'interoLayout'", LinearLayout.class);
        target.mTvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.tv_metodo_pagamento, "field 'mTvMetodoPagamento'", CustomTextView.class);
        target.mIvMetodoPagamento = Utils.findRequiredViewAsType(source, R.id.container_paga_con, "field 'mIvMetodoPagamento'", RelativeLayout.class);
        // The view is found once and serves as both the field and the click source, which is why
        // the label names the field and the method.
        View view = Utils.findRequiredView(source, R.id.et_trasferisci, "field 'mEtTrasferisci' and method 'showLibretti'");
        target.mEtTrasferisci = Utils.castView(view, R.id.et_trasferisci, "field 'mEtTrasferisci'", CustomEditText.class);
        trasferisciView = view;
        // DebouncingOnClickListener ignores a quick repeat tap, so a double tap does not call
        // showLibretti twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLibretti();
            }
        });
        target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CurrencyEditText.class);
        target.mEmtyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmtyView'", EmptyStateCustomView.class);
        target.mBtConferma = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mBtConferma'", CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiroFondoFragment target = this.target;
        // Reading target into a local and then nulling the field makes any later unbind fail here
        // instead of touching a released fragment.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewRoot = null;
        target.interoLayout = null;
        target.mTvMetodoPagamento = null;
        target.mIvMetodoPagamento = null;
        target.mEtTrasferisci = null;
        target.mEtImporto = null;
        target.mEmtyView = null;
        target.mBtConferma = null;
        // Removing the listener drops the anonymous object that captured target, so the view no
        // longer references the fragment.
        trasferisciView.setOnClickListener(null);
        trasferisciView = null;
    }
}
