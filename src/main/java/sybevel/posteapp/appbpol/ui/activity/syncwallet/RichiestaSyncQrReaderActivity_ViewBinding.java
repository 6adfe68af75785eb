/*
 * Connects the QR reader activity's title and preview fields and its help link to views in the
 * given source, and undoes this on unbind.
 */
package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.camera.CameraSourcePreview;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RichiestaSyncQrReaderActivity_ViewBinding implements Unbinder {
    private RichiestaSyncQrReaderActivity target;

    private View helpView;

    @UiThread
    public RichiestaSyncQrReaderActivity_ViewBinding(RichiestaSyncQrReaderActivity target,
            View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_qrtitle, "field 'mTitle'", CustomTextView.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'onTvContattaciClickListener'");
        helpView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // opens the help screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvContattaciClickListener();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiestaSyncQrReaderActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mPreview = null;

        // Clearing the listener drops the click handler's reference to the activity.
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
