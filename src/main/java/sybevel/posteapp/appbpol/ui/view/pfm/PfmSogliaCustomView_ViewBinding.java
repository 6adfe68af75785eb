/*
 * Connects a PfmSogliaCustomView to its inflated layout. The constructor looks up each child view
 * by id and stores it, cast to its expected type, in the matching field of the target. It also
 * resolves three color resources into the int color fields. unbind later drops the view references
 * and can run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmSogliaCustomView_ViewBinding implements Unbinder {

    private PfmSogliaCustomView target;

    @UiThread
    public PfmSogliaCustomView_ViewBinding(PfmSogliaCustomView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so layout ids and fields must change together.
        target.tvSpeso = Utils.findRequiredViewAsType(source, R.id.tv_speso, "field 'tvSpeso'", CustomTextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomTextView.class);
        target.tvSpesoMax = Utils.findRequiredViewAsType(source, R.id.tv_speso_max, "field 'tvSpesoMax'", CustomTextView.class);
        target.tvRimanenza1 = Utils.findRequiredViewAsType(source, R.id.tv_rimanenza_1, "field 'tvRimanenza1'", CustomTextView.class);
        target.tvRimanenza2 = Utils.findRequiredViewAsType(source, R.id.tv_rimanenza_2, "field 'tvRimanenza2'", CustomTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", PfmProgressBar.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", ImageView.class);

        // Colors are read through ContextCompat from the source view's context, so they follow
        // that context's theme and configuration.
        Context context = source.getContext();
        target.mColorBluPoste = ContextCompat.getColor(context, R.color.blue_poste);
        target.mColorRed = ContextCompat.getColor(context, R.color.swipe_delete);
        target.mColorBlack = ContextCompat.getColor(context, R.color.darkGrey);
    }

    /**
     * Clearing target first makes a second call throw instead of clearing the fields twice; the
     * color ints are left as they are. Subclasses overriding this must call it, as CallSuper
     * requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        PfmSogliaCustomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSpeso = null;
        target.tv_title = null;
        target.tvSpesoMax = null;
        target.tvRimanenza1 = null;
        target.tvRimanenza2 = null;
        target.progressBar = null;
        target.ivImage = null;
    }

}
