/*
 * Connects SelezionaTipologieSupersmartFragment's two @BindView fields to views found under the
 * given root. Utils.findRequiredViewAsType fails if either id is missing or has the wrong type.
 * unbind nulls both fields and the stored target, so a second unbind call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class SelezionaTipologieSupersmartFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already released.
     */
    private SelezionaTipologieSupersmartFragment target;

    @UiThread
    public SelezionaTipologieSupersmartFragment_ViewBinding(SelezionaTipologieSupersmartFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_tipologie_supersmart, "field 'recyclerView'", RecyclerView.class);
        target.link_nl = Utils.findRequiredViewAsType(source, R.id.link_nl, "field 'link_nl'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelezionaTipologieSupersmartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.link_nl = null;
    }
}
