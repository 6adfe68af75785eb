/*
 * Wires ListaNumeriCertificatiFragmentSCA to its layout: the header text and the list are looked
 * up and cast into its fields, and the add-number button gets a debounced listener that calls
 * btSend. unbind nulls both fields, detaches the listener and throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ListaNumeriCertificatiFragmentSCA_ViewBinding implements Unbinder {
    private ListaNumeriCertificatiFragmentSCA target;

    private View addPhoneNumberView;

    @UiThread
    public ListaNumeriCertificatiFragmentSCA_ViewBinding(final ListaNumeriCertificatiFragmentSCA target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_phone_numbers, "field 'recyclerView'", RecyclerView.class);
        // The add button is not stored on the fragment, so this binding keeps the only reference,
        // later used to remove its listener.
        view = Utils.findRequiredView(source, R.id.bt_add_phone_number, "method 'btSend'");
        addPhoneNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btSend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListaNumeriCertificatiFragmentSCA target = this.target;
        // A cleared target means unbind already ran, so the second call fails instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;

        addPhoneNumberView.setOnClickListener(null);
        addPhoneNumberView = null;
    }
}
