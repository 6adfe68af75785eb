/*
 * Connects the fragment's five view fields to views found by id in the given root, and later
 * clears them again. The constructor does all lookups at once, and unbind may run only once per
 * instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AssistenzaBollettinoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private AssistenzaBollettinoFragment target;

    @UiThread
    public AssistenzaBollettinoFragment_ViewBinding(AssistenzaBollettinoFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the requested class; the quoted field
        // text is used in that error.
        target.mTutorialStep = Utils.findRequiredViewAsType(source, R.id.iv_tutorial_step, "field 'mTutorialStep'", ImageView.class);
        target.mTutorialHeder = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTutorialHeder'", TextView.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mPosition'", TextView.class);
        target.mTutorialDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTutorialDescription'", TextView.class);
        target.mSfondo = Utils.findRequiredViewAsType(source, R.id.ll_container_intro, "field 'mSfondo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistenzaBollettinoFragment target = this.target;
        // A second unbind finds the target already null and throws instead of silently clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored target is dropped, then each field, so the fragment no longer refers to
            // views from the old layout.
            this.target = null;
            target.mTutorialStep = null;
            target.mTutorialHeder = null;
            target.mPosition = null;
            target.mTutorialDescription = null;
            target.mSfondo = null;
        }
    }
}
