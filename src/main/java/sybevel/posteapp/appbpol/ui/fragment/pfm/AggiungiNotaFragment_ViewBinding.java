/*
 * Connects AggiungiNotaFragment's note field and character counter to the views in its layout, and
 * clears them again. The constructor finds each view by id and type and throws if either is
 * missing or of the wrong type. unbind nulls both fields and throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AggiungiNotaFragment_ViewBinding implements Unbinder
{
    private AggiungiNotaFragment target;

    @UiThread
    public AggiungiNotaFragment_ViewBinding(AggiungiNotaFragment target, View source)
    {
        this.target = target;

        target.mtv_nota = Utils.findRequiredViewAsType(source, R.id.tv_nota, "field 'mtv_nota'", EditText.class);
        target.mtv_char_count = Utils.findRequiredViewAsType(source, R.id.tv_char_count, "field 'mtv_char_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AggiungiNotaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mtv_nota = null;
        target.mtv_char_count = null;
    }
}
