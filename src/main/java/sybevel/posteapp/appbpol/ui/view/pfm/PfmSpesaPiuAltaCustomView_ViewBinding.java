/*
 * Attaches a PfmSpesaPiuAltaCustomView to its layout. The constructor finds eight child views by
 * id and stores each, cast to its expected type, in the target's fields. unbind clears them.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSpesaPiuAltaCustomView_ViewBinding implements Unbinder {

    private PfmSpesaPiuAltaCustomView target;

    @UiThread
    public PfmSpesaPiuAltaCustomView_ViewBinding(PfmSpesaPiuAltaCustomView target, View source) {
        this.target = target;

        // Ids tv_text1 and tv_text2 fill tvCategoria and tvNome. Renaming a field means changing
        // its line here and its annotation together.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tvCategoria = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvCategoria'", CustomTextView.class);
        target.tvNome = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvNome'", CustomTextView.class);
        target.tvCifra = Utils.findRequiredViewAsType(source, R.id.tv_cifra, "field 'tvCifra'", CustomTextView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", CustomTextView.class);
        target.tv_vedi_movimenti = Utils.findRequiredViewAsType(source, R.id.tv_vedi_movimenti, "field 'tv_vedi_movimenti'", CustomTextView.class);
        // The row is bound as a ConstraintLayout, so the layout's cc_spesa must be one or the
        // lookup throws naming the field.
        target.cc_spesa = Utils.findRequiredViewAsType(source, R.id.cc_spesa, "field 'cc_spesa'", ConstraintLayout.class);
    }

    /**
     * Works once per binding: the target is cleared first, so a repeat call throws. Overriding
     * subclasses must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        PfmSpesaPiuAltaCustomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.image = null;
        target.tvCategoria = null;
        target.tvNome = null;
        target.tvCifra = null;
        target.tvData = null;
        target.tv_vedi_movimenti = null;
        target.cc_spesa = null;
    }

}
