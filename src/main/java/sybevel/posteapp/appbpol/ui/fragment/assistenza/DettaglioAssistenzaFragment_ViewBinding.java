/*
 * Butter Knife binding for DettaglioAssistenzaFragment. The constructor finds the FAQ container
 * and the expandable list under the source view and stores them in the fragment's fields. unbind
 * clears those fields again, and a binding can be unbound only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomExpandableListView;

public class DettaglioAssistenzaFragment_ViewBinding implements Unbinder {
    private DettaglioAssistenzaFragment target;

    @UiThread
    public DettaglioAssistenzaFragment_ViewBinding(DettaglioAssistenzaFragment target, View source) {
        this.target = target;

        target.mLlFaq = Utils.findRequiredViewAsType(source, R.id.llFaq, "field 'mLlFaq'", LinearLayout.class);
        target.mCustomExpandableListView = Utils.findRequiredViewAsType(source, R.id.el_faq, "field 'mCustomExpandableListView'", CustomExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DettaglioAssistenzaFragment target = this.target;
        // A second unbind finds target already null and fails here, so each binding must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlFaq = null;
        target.mCustomExpandableListView = null;
    }
}
