/*
 * Connects FtuTagFragment to its layout. The constructor finds access_bt in source, casts it into
 * the fragment's field and installs a ButterKnife debouncing click listener that calls inizia, so
 * quick repeated taps are collapsed into one. unbind undoes this once by clearing the field and
 * the listener and dropping the fragment reference; a second call throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class FtuTagFragment_ViewBinding implements Unbinder {
    private FtuTagFragment target;

    private View accessBtView;

    @UiThread
    public FtuTagFragment_ViewBinding(final FtuTagFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.access_bt, "field 'access_bt' and method 'inizia'");
        target.access_bt = Utils.castView(view, R.id.access_bt, "field 'access_bt'", CustomDrawMeButton.class);
        // The view is kept separately so that unbind can still remove its listener after the
        // fragment field is cleared.
        accessBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inizia();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FtuTagFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.access_bt = null;

        accessBtView.setOnClickListener(null);
        accessBtView = null;
    }
}
