/*
 * Binds the single SogliaCustomView of Obiettivi_ModificaDetailFragment by id and clears it on
 * unbind. A second unbind throws instead of clearing again.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.obiettivi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;

public class Obiettivi_ModificaDetailFragment_ViewBinding implements Unbinder {
    private Obiettivi_ModificaDetailFragment target;

    @UiThread
    public Obiettivi_ModificaDetailFragment_ViewBinding(Obiettivi_ModificaDetailFragment target, View source) {
        this.target = target;

        // Fails at bind time if the layout lacks this id or the view is not a SogliaCustomView.
        target.budget_customview = Utils.findRequiredViewAsType(source, R.id.budget_customview, "field 'budget_customview'", SogliaCustomView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Obiettivi_ModificaDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the field is what lets a repeated unbind call be detected
        // by the check above.
        this.target = null;

        target.budget_customview = null;
    }
}
