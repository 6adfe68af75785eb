/*
 * Finds the full- and partial-refund containers in the inflated view, casts them to LinearLayout
 * and stores them in the fragment's fields. It also attaches debouncing click listeners that call
 * the fragment's two handlers, so a quick double tap fires a handler once. Each view is kept in
 * its own field so that unbind can later remove its listener. unbind clears the fragment's fields
 * and both listeners, and throws IllegalStateException if it is called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class RichiediRimborsoBuonoFragment_ViewBinding implements Unbinder {
    private RichiediRimborsoBuonoFragment target;

    /**
     * Kept only so unbind can detach the click listeners and release the views.
     */
    private View rimborsoTotaleView;
    private View rimborsoParzialeView;

    @UiThread
    public RichiediRimborsoBuonoFragment_ViewBinding(final RichiediRimborsoBuonoFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the message names both the field and the click method that
        // depend on it.
        view = Utils.findRequiredView(source, R.id.container_rimborso_totale, "field 'mLlRimborsoTotale' and method 'onClickRimborsoTotale'");
        // Throws if the view found is not a LinearLayout.
        target.mLlRimborsoTotale = Utils.castView(view, R.id.container_rimborso_totale, "field 'mLlRimborsoTotale'", LinearLayout.class);
        rimborsoTotaleView = view;
        // The listener captures the final target, so it calls the same fragment even after
        // this.target is cleared.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRimborsoTotale();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_rimborso_parziale, "field 'mLlRimborsoParziale' and method 'onClickRimborsoParziale'");
        target.mLlRimborsoParziale = Utils.castView(view, R.id.container_rimborso_parziale, "field 'mLlRimborsoParziale'", LinearLayout.class);
        rimborsoParzialeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRimborsoParziale();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiediRimborsoBuonoFragment target = this.target;
        // Fails fast on a second unbind instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLlRimborsoTotale = null;
        target.mLlRimborsoParziale = null;

        // Removing the listeners stops a late click from reaching a fragment whose fields are
        // already null.
        rimborsoTotaleView.setOnClickListener(null);
        rimborsoTotaleView = null;
        rimborsoParzialeView.setOnClickListener(null);
        rimborsoParzialeView = null;
    }
}
