/*
 * Wires a PfmSoglieCategoriaCustomView to its layout by finding the list, link and title views by
 * id and storing them in the target's fields. unbind clears those references once.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.recyclerviewpager.RecyclerViewPager;

public class PfmSoglieCategoriaCustomView_ViewBinding implements Unbinder {

    private PfmSoglieCategoriaCustomView target;

    @UiThread
    public PfmSoglieCategoriaCustomView_ViewBinding(PfmSoglieCategoriaCustomView target, View source) {
        this.target = target;

        // The list is looked up as a RecyclerViewPager, so the layout's view with id rv must be of
        // that type or the lookup throws.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerViewPager.class);
        target.tv_vedi_andamento = Utils.findRequiredViewAsType(source, R.id.tv_vedi_andamento, "field 'tv_vedi_andamento'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    /**
     * A second call throws, because target is cleared before the fields are. Overriding subclasses
     * must call this.
     */
    @Override
    @CallSuper
    public void unbind() {
        PfmSoglieCategoriaCustomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tv_vedi_andamento = null;
        target.tv_title = null;
    }

}
