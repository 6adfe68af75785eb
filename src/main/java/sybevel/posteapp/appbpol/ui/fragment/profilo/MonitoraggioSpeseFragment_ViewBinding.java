/*
 * Links the spending-monitor fragment's six view fields to views in a given root by id and fills
 * its five string fields from that root's resources. unbind clears the view fields and drops the
 * fragment reference. Each view lookup throws if the id is missing or the view has another type,
 * so a broken layout fails at bind time instead of during later use.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.ScrollableEmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class MonitoraggioSpeseFragment_ViewBinding implements Unbinder {
    private MonitoraggioSpeseFragment target;

    @UiThread
    public MonitoraggioSpeseFragment_ViewBinding(MonitoraggioSpeseFragment target, View source) {
        this.target = target;

        target.mRvAttivo = Utils.findRequiredViewAsType(source, R.id.rv_strumento_attivo, "field 'mRvAttivo'", RecyclerView.class);
        target.mRvNonAttivo = Utils.findRequiredViewAsType(source, R.id.rv_strumento_non_attivo, "field 'mRvNonAttivo'", RecyclerView.class);
        target.mLlProdotti = Utils.findRequiredViewAsType(source, R.id.ll_prodotti, "field 'mLlProdotti'", LinearLayout.class);
        target.mTvNonAttivi = Utils.findRequiredViewAsType(source, R.id.tv_nonattivi, "field 'mTvNonAttivi'", CustomTextView.class);
        target.mTvAttivi = Utils.findRequiredViewAsType(source, R.id.tv_attivi, "field 'mTvAttivi'", CustomTextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.cv_empty, "field 'mEmptyView'", ScrollableEmptyStateCustomView.class);

        // Strings are read once, at bind time, from the root view's context, so they follow that
        // context's locale and configuration at the moment of binding.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mStringAlertTitle = res.getString(R.string.pfm_monitoraggiospese_alert_title);
        target.mStringAlertDesc = res.getString(R.string.pfm_monitoraggiospese_alert_desc);
        target.mStringDisattiva = res.getString(R.string.disattiva);
        target.mStringAnnulla = res.getString(R.string.annulla);
        target.mStringConferma = res.getString(R.string.conferma);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoraggioSpeseFragment target = this.target;
        // Calling unbind twice throws instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the string fields keep their values.
        target.mRvAttivo = null;
        target.mRvNonAttivo = null;
        target.mLlProdotti = null;
        target.mTvNonAttivi = null;
        target.mTvAttivi = null;
        target.mEmptyView = null;
    }
}
