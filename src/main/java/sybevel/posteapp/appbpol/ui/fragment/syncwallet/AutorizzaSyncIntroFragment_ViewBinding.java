/*
 * Binds AutorizzaSyncIntroFragment to its layout. Both buttons are looked up, stored in
 * mBtAutorizza and mBtNega, and wired to buttonsOnClick, and then the four text views are looked
 * up. unbind clears all six fields and both listeners, and it throws if the bindings were already
 * cleared.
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
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AutorizzaSyncIntroFragment_ViewBinding implements Unbinder {
    private AutorizzaSyncIntroFragment target;

    /**
     * Kept here so unbind can detach the listeners after the fragment's own button fields have
     * been nulled.
     */
    private View viewBtInviaRichiesta;

    private View viewBtContattaci;

    @UiThread
    public AutorizzaSyncIntroFragment_ViewBinding(final AutorizzaSyncIntroFragment target, View source) {
        this.target = target;

        View view;
        // The button on bt_invia_richiesta becomes mBtAutorizza and the one on bt_contattaci
        // becomes mBtNega. The fragment's switch relies on these ids, not on the field names.
        view = Utils.findRequiredView(source, R.id.bt_invia_richiesta, "field 'mBtAutorizza' and method 'buttonsOnClick'");
        target.mBtAutorizza = Utils.castView(view, R.id.bt_invia_richiesta, "field 'mBtAutorizza'", CustomDrawMeButton.class);
        viewBtInviaRichiesta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam throws IllegalStateException if the clicked view is not a
                // CustomDrawMeButton. Debouncing keeps a fast double tap from pushing two ID
                // screens.
                target.buttonsOnClick(Utils.castParam(v, "doClick", 0, "buttonsOnClick", 0, CustomDrawMeButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_contattaci, "field 'mBtNega' and method 'buttonsOnClick'");
        target.mBtNega = Utils.castView(view, R.id.bt_contattaci, "field 'mBtNega'", CustomDrawMeButton.class);
        viewBtContattaci = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonsOnClick(Utils.castParam(v, "doClick", 0, "buttonsOnClick", 0, CustomDrawMeButton.class));
            }
        });
        // Every text view is required. If the layout lacks any of these ids, binding throws when
        // the fragment's view is created.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", CustomTextView.class);
        target.mTvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'mTvDesc2'", CustomTextView.class);
        target.mTvContattaci = Utils.findRequiredViewAsType(source, R.id.tv_contattaci, "field 'mTvContattaci'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutorizzaSyncIntroFragment target = this.target;
        // Throws if unbind has already run, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtAutorizza = null;
        target.mBtNega = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvDesc2 = null;
        target.mTvContattaci = null;

        viewBtInviaRichiesta.setOnClickListener(null);
        viewBtInviaRichiesta = null;
        viewBtContattaci.setOnClickListener(null);
        viewBtContattaci = null;
    }
}
