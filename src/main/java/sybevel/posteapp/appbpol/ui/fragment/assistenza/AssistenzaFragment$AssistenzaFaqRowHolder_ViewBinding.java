/*
 * Finds the title text, the see-all button and the item container of one FAQ category row and
 * stores them in the holder's fields. unbind clears them again. A missing ID or a view of the
 * wrong type makes the constructor fail.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AssistenzaFragment$AssistenzaFaqRowHolder_ViewBinding implements Unbinder {
    private AssistenzaFragment.AssistenzaFaqRowHolder target;

    @UiThread
    public AssistenzaFragment$AssistenzaFaqRowHolder_ViewBinding(AssistenzaFragment.AssistenzaFaqRowHolder target, View source) {
        this.target = target;

        target.mRowTitolo = Utils.findRequiredViewAsType(source, R.id.tvRowTitolo, "field 'mRowTitolo'", CustomTextView.class);
        target.btVediTutti = Utils.findRequiredViewAsType(source, R.id.btVediTutti, "field 'btVediTutti'", Button.class);
        target.llRowItem = Utils.findRequiredViewAsType(source, R.id.llRowItem, "field 'llRowItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistenzaFragment.AssistenzaFaqRowHolder target = this.target;
        // A repeated unbind is rejected, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRowTitolo = null;
        target.btVediTutti = null;
        target.llRowItem = null;
    }
}
