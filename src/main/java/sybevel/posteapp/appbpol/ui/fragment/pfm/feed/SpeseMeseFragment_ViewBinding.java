/*
 * Connects SpeseMeseFragment's list, spinner and root layout fields to their ids in the given
 * root, and sets them back to null on unbind. Each lookup throws if the view is missing or of the
 * wrong type.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class SpeseMeseFragment_ViewBinding implements Unbinder {
    private SpeseMeseFragment target;

    @UiThread
    public SpeseMeseFragment_ViewBinding(SpeseMeseFragment target, View view) {
        this.target = target;
        target.rv_spese = Utils.findRequiredViewAsType(view, R.id.rv_spese, "field 'rv_spese'", RecyclerViewEmpty.class);
        target.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeseMeseFragment target = this.target;
        if (target == null) {
            // The target is set to null on the first unbind, so a second call throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rv_spese = null;
        target.progressBar1 = null;
        target.root = null;
    }
}
