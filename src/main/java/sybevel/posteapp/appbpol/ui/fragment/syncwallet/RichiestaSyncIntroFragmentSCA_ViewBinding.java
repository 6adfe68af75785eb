/*
 * Binds RichiestaSyncIntroFragmentSCA to its inflated layout and releases it on unbind. The
 * constructor assigns the nonOra button and attaches debounced listeners that call the fragment's
 * start and link methods. The two clickable views are kept so unbind can remove their listeners. A
 * second unbind throws IllegalStateException because target is already null.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class RichiestaSyncIntroFragmentSCA_ViewBinding implements Unbinder {
    private RichiestaSyncIntroFragmentSCA target;

    private View startView;

    private View linkView;

    @UiThread
    public RichiestaSyncIntroFragmentSCA_ViewBinding(final RichiestaSyncIntroFragmentSCA target, View source) {
        this.target = target;

        View view;
        // Fails if the layout has no bt_non_ora view, or if that view is not a CustomDrawMeButton.
        target.nonOra = Utils.findRequiredViewAsType(source, R.id.bt_non_ora, "field 'nonOra'", CustomDrawMeButton.class);
        view = Utils.findRequiredView(source, R.id.bt_inizia, "method 'btIniziaOnClick'");
        startView = view;
        // Debouncing means a fast double tap triggers a single navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btIniziaOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_link, "method 'bttv_link'");
        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bttv_link();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiestaSyncIntroFragmentSCA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nonOra = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes.
        startView.setOnClickListener(null);
        startView = null;
        linkView.setOnClickListener(null);
        linkView = null;
    }
}
