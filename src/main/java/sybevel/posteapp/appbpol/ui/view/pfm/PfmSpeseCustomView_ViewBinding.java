/*
 * Binds a PfmSpeseCustomView to its layout by finding the title, link and list views by id and
 * storing them in the target's fields. unbind drops them once.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSpeseCustomView_ViewBinding implements Unbinder {

    private PfmSpeseCustomView target;

    @UiThread
    public PfmSpeseCustomView_ViewBinding(PfmSpeseCustomView target, View source) {
        this.target = target;

        // Each lookup throws with the field name if the id is missing or the view has another
        // type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
        target.tv_vedi_categorie = Utils.findRequiredViewAsType(source, R.id.tv_vedi_categorie, "field 'tv_vedi_categorie'", CustomTextView.class);
        target.rv_row_cat = Utils.findRequiredViewAsType(source, R.id.rv_row_cat, "field 'rv_row_cat'", RecyclerView.class);
    }

    /**
     * Clearing target before the fields makes a second call throw. Overriding subclasses must call
     * this.
     */
    @Override
    @CallSuper
    public void unbind() {
        PfmSpeseCustomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tv_vedi_categorie = null;
        target.rv_row_cat = null;
    }

}
