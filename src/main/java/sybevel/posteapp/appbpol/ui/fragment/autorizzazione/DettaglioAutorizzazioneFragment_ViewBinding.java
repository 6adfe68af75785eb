/*
 * Connects DettaglioAutorizzazioneFragment's four edit-text fields and two buttons to the views
 * under a given root, and undoes that in unbind. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. It routes clicks on the approve and refuse
 * buttons to confirmButton and nega, and unbind later clears those fields and listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.autorizzazione;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class DettaglioAutorizzazioneFragment_ViewBinding implements Unbinder {

    private DettaglioAutorizzazioneFragment target;

    /**
     * Held only so unbind can detach the listeners set on these buttons.
     */
    private View autorizzaView;
    private View negaView;

    @UiThread
    public DettaglioAutorizzazioneFragment_ViewBinding(final DettaglioAutorizzazioneFragment target, View source) {
        this.target = target;

        View view;
        target.mEtRichiestoDa = Utils.findRequiredViewAsType(source, R.id.et_richiesto_da, "field 'mEtRichiestoDa'", CustomEditText.class);
        target.mEtRichiestoIl = Utils.findRequiredViewAsType(source, R.id.et_rchiesta_il, "field 'mEtRichiestoIl'", CustomEditText.class);
        target.mEtOperazione = Utils.findRequiredViewAsType(source, R.id.et_operazione, "field 'mEtOperazione'", CustomEditText.class);
        target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_autorizza, "method 'confirmButton'");
        autorizzaView = view;
        // A debouncing listener drops rapid repeated taps, so a double tap does not push the code
        // fragment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_nega, "method 'nega'");
        negaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nega();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DettaglioAutorizzazioneFragment target = this.target;
        // Because target is nulled at the end, a second call to unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtRichiestoDa = null;
        target.mEtRichiestoIl = null;
        target.mEtOperazione = null;
        target.mEtImporto = null;

        // Listeners are removed before the views are dropped because the anonymous listeners
        // capture target and would keep the fragment reachable from the view tree.
        autorizzaView.setOnClickListener(null);
        autorizzaView = null;
        negaView.setOnClickListener(null);
        negaView = null;

        this.target = null;
    }
}
