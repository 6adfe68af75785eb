/*
 * Connects DettaglioFiltriCatHashFragment's rv_spese field to its view. The constructor finds the
 * required view by id as a RecyclerView, and unbind clears both the field and the stored target.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class DettaglioFiltriCatHashFragment_ViewBinding implements Unbinder {
    private DettaglioFiltriCatHashFragment target;

    @UiThread
    public DettaglioFiltriCatHashFragment_ViewBinding(DettaglioFiltriCatHashFragment target, View source) {
        this.target = target;

        target.rv_spese = Utils.findRequiredViewAsType(source, R.id.rv_spese, "field 'rv_spese'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DettaglioFiltriCatHashFragment target = this.target;
        // A second unbind finds the target already cleared and throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_spese = null;
    }
}
