/*
 * Finds the four views of one footer row of apps inside the given row view and stores them in the
 * holder's fields, and unbind later sets them back to null. The constructor fails through the
 * library's required-view lookup if an ID is missing or its view has another type. unbind may run
 * only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AssistenzaFragment$AssistenzaAppRowHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, and that null is what makes a second unbind throw.
     */
    private AssistenzaFragment.AssistenzaAppRowHolder target;

    @UiThread
    public AssistenzaFragment$AssistenzaAppRowHolder_ViewBinding(AssistenzaFragment.AssistenzaAppRowHolder target, View source) {
        this.target = target;

        target.ivAppSx = Utils.findRequiredViewAsType(source, R.id.ivAppSx, "field 'ivAppSx'", ImageView.class);
        target.ivAppDx = Utils.findRequiredViewAsType(source, R.id.ivAppDx, "field 'ivAppDx'", ImageView.class);
        target.tvAppSx = Utils.findRequiredViewAsType(source, R.id.tvAppSx, "field 'tvAppSx'", CustomTextView.class);
        target.tvAppDx = Utils.findRequiredViewAsType(source, R.id.tvAppDx, "field 'tvAppDx'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistenzaFragment.AssistenzaAppRowHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAppSx = null;
        target.ivAppDx = null;
        target.tvAppSx = null;
        target.tvAppDx = null;
    }
}
