/*
 * Connects a RichiestaSyncDispositivoPreferitoFragmentSCA to the views of its layout. The
 * constructor looks each view up in the source view, puts the two title text views into the
 * target's fields, and sends clicks on three views to the target's buttonsOnClick. unbind reverses
 * all of this and may run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;

public class RichiestaSyncDispositivoPreferitoFragmentSCA_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; unbind sets it to null, which is how a second call is
     * detected.
     */
    private RichiestaSyncDispositivoPreferitoFragmentSCA target;

    /**
     * This field and the next two keep the clickable views only so that unbind can remove their
     * listeners. The target has no fields for them.
     */
    private View viewAutorizzaTitle;

    private View viewDisabilitaTitle;

    private View viewCambiaPreferito;

    @UiThread
    public RichiestaSyncDispositivoPreferitoFragmentSCA_ViewBinding(final RichiestaSyncDispositivoPreferitoFragmentSCA target,
                                                                    View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a CustomFitTextView, throws an exception that
        // carries the given field text. So a layout without these ids cannot be bound.
        target.mTvAutorizzaTitle = Utils.findRequiredViewAsType(source, R.id.tv_autorizza_title,
                "field 'mTvAutorizzaTitle'", CustomFitTextView.class);
        target.mTvDisabilitaTitle = Utils.findRequiredViewAsType(source, R.id.tv_disabilita_title,
                "field 'mTvDisabilitaTitle'", CustomFitTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_autorizza_title, "method \'buttonsOnClick\'");
        this.viewAutorizzaTitle = view;
        // All three views share one handler, so buttonsOnClick has to tell them apart by the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonsOnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_disabilita_title, "method \'buttonsOnClick\'");
        this.viewDisabilitaTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonsOnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cambiapreferito, "method \'buttonsOnClick\'");
        this.viewCambiaPreferito = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buttonsOnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiestaSyncDispositivoPreferitoFragmentSCA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind throws before it touches any field.
        this.target = null;

        target.mTvAutorizzaTitle = null;
        target.mTvDisabilitaTitle = null;

        // Each listener captures the target, so detaching it stops the view from keeping the
        // fragment reachable.
        this.viewAutorizzaTitle.setOnClickListener(null);
        this.viewAutorizzaTitle = null;
        this.viewDisabilitaTitle.setOnClickListener(null);
        this.viewDisabilitaTitle = null;
        this.viewCambiaPreferito.setOnClickListener(null);
        this.viewCambiaPreferito = null;
    }
}
