/*
 * Binds the four summary fields and the Confirm and Modify buttons of the review layout into a
 * VerificaGirofondoFragment, and routes the button clicks to confirmButton and modificaButton.
 * Both click views are kept as fields so their listeners can be removed later. unbind clears each
 * field, detaches both listeners and may be called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class VerificaGirofondoFragment_ViewBinding implements Unbinder {
    private VerificaGirofondoFragment target;
    private View                      confirmView;
    private View                      modificaView;

    @UiThread
    public VerificaGirofondoFragment_ViewBinding(VerificaGirofondoFragment target, View source) {
        this.target = target;
        target.mEtPagaCon = Utils.findRequiredViewAsType(source, R.id.et_paga_con, "field 'mEtPagaCon'", CustomEditText.class);
        target.mEtTrasferisciSu = Utils.findRequiredViewAsType(source, R.id.et_trasferisci_su, "field 'mEtTrasferisciSu'", CustomEditText.class);
        target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CustomEditText.class);
        target.mEtCommissione = Utils.findRequiredViewAsType(source, R.id.et_commissione, "field 'mEtCommissione'", CustomEditText.class);
        // Confirm is both a field and a click source, so the view is found once and cast. The same
        // reference is then kept for unbind.
        View view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mBtConferma' and method 'confirmButton'");
        target.mBtConferma = Utils.castView(view, R.id.bt_conferma, "field 'mBtConferma'", CustomDrawMeButton.class);
        confirmView = view;
        // Debouncing stops a quick double tap from calling confirmButton twice, which would start
        // two confirm flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmButton();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_modifica, "field 'mBtModifica' and method 'modificaButton'");
        target.mBtModifica = Utils.castView(view2, R.id.bt_modifica, "field 'mBtModifica'", CustomDrawMeButton.class);
        modificaView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modificaButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificaGirofondoFragment target = this.target;
        // A second unbind finds target null and throws instead of nulling fields again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEtPagaCon = null;
        target.mEtTrasferisciSu = null;
        target.mEtImporto = null;
        target.mEtCommissione = null;
        target.mBtConferma = null;
        target.mBtModifica = null;
        // Detaching each listener drops the anonymous object that captured target, so the buttons
        // stop referencing the fragment.
        confirmView.setOnClickListener(null);
        confirmView = null;
        modificaView.setOnClickListener(null);
        modificaView = null;
    }
}
