/*
 * Wires ExtraScontiFragment's two buttons. For each id it finds the required view, casts it to
 * Button into the fragment field, and attaches a debounced click listener that calls the matching
 * handler. The found views are also kept in scopriView and appView, so unbind can detach those
 * listeners after clearing the fragment fields.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ExtraScontiFragment_ViewBinding implements Unbinder {
    private ExtraScontiFragment target;

    /**
     * Held only so unbind can remove the listener; the fragment's own field is nulled separately.
     */
    private View scopriView;
    private View appView;

    @UiThread
    public ExtraScontiFragment_ViewBinding(final ExtraScontiFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing scopri_bt reports
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.scopri_bt, "field 'scopri_bt' and method 'setScopri_bt'");
        target.scopri_bt = Utils.castView(view, R.id.scopri_bt, "field 'scopri_bt'", Button.class);
        scopriView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setScopri_bt();
            }
        });
        view = Utils.findRequiredView(source, R.id.app_bt, "field 'app_bt' and method 'setApp_bt'");
        target.app_bt = Utils.castView(view, R.id.app_bt, "field 'app_bt'", Button.class);
        appView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setApp_bt();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraScontiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scopri_bt = null;
        target.app_bt = null;

        // Detaching the listener drops the anonymous class that holds the final target, so the
        // button no longer keeps the fragment reachable.
        scopriView.setOnClickListener(null);
        scopriView = null;
        appView.setOnClickListener(null);
        appView = null;
    }
}
