package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

/**
 * Wires the navigation variant's close button to its close method and keeps the button so unbind
 * can detach it. There are no field bindings; unbind clears the listener and can run only once.
 */
public class RichiestaSyncDispositivoAltroFragmentSCA_ViewBinding implements Unbinder {
    private RichiestaSyncDispositivoAltroFragmentSCA target;

    private View closeButton;

    @UiThread
    public RichiestaSyncDispositivoAltroFragmentSCA_ViewBinding(
            final RichiestaSyncDispositivoAltroFragmentSCA target, View source) {
        this.target = target;

        View view;
        // The lookup is required, so a layout without bt_close throws while binding.
        view = Utils.findRequiredView(source, R.id.bt_close, "method 'close'");
        closeButton = view;
        // Debouncing drops rapid repeat taps, so one burst of taps sends only a single back
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiestaSyncDispositivoAltroFragmentSCA target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener breaks the button's reference to the fragment.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
