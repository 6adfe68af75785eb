/*
 * Connects AutorizzaSyncAuthFragment to its inflated layout. The constructor looks up the three
 * display views and the two buttons by id, and sends both buttons' clicks to the fragment's
 * buttonsOnClick. unbind reverses this by nulling the fragment's fields and detaching the
 * listeners, and it may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AutorizzaSyncAuthFragment_ViewBinding implements Unbinder {
    private AutorizzaSyncAuthFragment target;

    /**
     * These references to the clickable views exist only so unbind can remove their listeners. The
     * buttons are not fields on the fragment.
     */
    private View viewBtnContatta;

    private View viewBtChiudi;

    @UiThread
    public AutorizzaSyncAuthFragment_ViewBinding(final AutorizzaSyncAuthFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type. A layout change therefore fails at bind time rather than as a later null.
        target.mIvIcona = Utils.findRequiredViewAsType(source, R.id.ivIcona, "field 'mIvIcona'", ImageView.class);
        target.mTvTitolo = Utils.findRequiredViewAsType(source, R.id.tv_transaction_header, "field 'mTvTitolo'", CustomTextView.class);
        target.mTvDescrizione = Utils.findRequiredViewAsType(source, R.id.tv_transaction_description, "field 'mTvDescrizione'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.btnContatta, "method 'buttonsOnClick'");
        viewBtnContatta = view;
        // DebouncingOnClickListener ignores quick repeated clicks, so a double tap does not start
        // NumeriUtiliActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is a CustomDrawMeButton before handing it
                // to the handler, which switches on its id.
                target.buttonsOnClick(Utils.castParam(v, "doClick", 0, "buttonsOnClick", 0, CustomDrawMeButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_chiudi, "method 'buttonsOnClick'");
        viewBtChiudi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonsOnClick(Utils.castParam(v, "doClick", 0, "buttonsOnClick", 0, CustomDrawMeButton.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutorizzaSyncAuthFragment target = this.target;
        // Guards against a second unbind, which would otherwise work on fields and listeners that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcona = null;
        target.mTvTitolo = null;
        target.mTvDescrizione = null;

        viewBtnContatta.setOnClickListener(null);
        viewBtnContatta = null;
        viewBtChiudi.setOnClickListener(null);
        viewBtChiudi = null;
    }
}
