/*
 * Connects the summary fragment's fields to the views in its layout and routes the confirm and
 * modify buttons to their handler methods. ButterKnife.bind, called in the fragment's
 * onCreateView, creates one instance per bind. unbind reverses the work and may be called only
 * once. Each lookup is required, so a layout missing any of these ids fails at bind time rather
 * than later.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class VerificaBonificoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses it to detect a second call.
     */
    private VerificaBonificoFragment target;

    /**
     * Kept so unbind can remove the click listeners it installed on these two buttons.
     */
    private View confirmButtonView;
    private View modificaButtonView;

    @UiThread
    public VerificaBonificoFragment_ViewBinding(VerificaBonificoFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type. The quoted description names the field in that error.
        target.mEditBonificoAmount = Utils.findRequiredViewAsType(view, R.id.et_bonifico_amount, "field 'mEditBonificoAmount'", EditText.class);
        target.mEditBonificoTo = Utils.findRequiredViewAsType(view, R.id.et_bonifico_to, "field 'mEditBonificoTo'", EditText.class);
        target.mTextIban = Utils.findRequiredViewAsType(view, R.id.tv_iban, "field 'mTextIban'", TextView.class);
        target.mEditCausal = Utils.findRequiredViewAsType(view, R.id.et_bonifico_causal, "field 'mEditCausal'", EditText.class);
        target.mEditPagaCon = Utils.findRequiredViewAsType(view, R.id.et_bonifico_card_info, "field 'mEditPagaCon'", EditText.class);
        target.mCommissioni = Utils.findRequiredViewAsType(view, R.id.et_commissioni, "field 'mCommissioni'", EditText.class);
        // The button view serves both a field and a click method, so it is found once, cast for
        // the field, and kept for unbind.
        View confirmView = Utils.findRequiredView(view, R.id.bt_confirm, "field 'mButtonConfirm' and method 'confirmButton'");
        target.mButtonConfirm = Utils.castView(confirmView, R.id.bt_confirm, "field 'mButtonConfirm'", CustomDrawMeButton.class);
        confirmButtonView = confirmView;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap does not call confirmButton twice.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_doClick) {
                target.confirmButton();
            }
        });
        View modificaView = Utils.findRequiredView(view, R.id.bt_modifica, "field 'mBtModifica' and method 'modificaButton'");
        target.mBtModifica = Utils.castView(modificaView, R.id.bt_modifica, "field 'mBtModifica'", CustomDrawMeButton.class);
        modificaButtonView = modificaView;
        // Same debouncing as the confirm button, routed to modificaButton.
        modificaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_doClick) {
                target.modificaButton();
            }
        });
        target.mPaese_res = Utils.findRequiredViewAsType(view, R.id.et_paese, "field 'mPaese_res'", EditText.class);
        target.mIndirizzo_beneficiario = Utils.findRequiredViewAsType(view, R.id.et_indirizzo_beneficiario, "field 'mIndirizzo_beneficiario'", EditText.class);
        target.mLocalita = Utils.findRequiredViewAsType(view, R.id.et_localita, "field 'mLocalita'", EditText.class);
        target.mRif_bene = Utils.findRequiredViewAsType(view, R.id.et_rif_bene, "field 'mRif_bene'", EditText.class);
        target.mBene_effet = Utils.findRequiredViewAsType(view, R.id.et_bene_effet, "field 'mBene_effet'", EditText.class);
        target.mBen_effee_rif = Utils.findRequiredViewAsType(view, R.id.et_ben_effee_rif, "field 'mBen_effee_rif'", EditText.class);
        // Container views are bound as plain View, because the fragment only changes their
        // visibility.
        target.mvIndirizzo_beneficiario = Utils.findRequiredView(view, R.id.indirizzo_beneficiario, "field 'mvIndirizzo_beneficiario'");
        target.mvLocalita = Utils.findRequiredView(view, R.id.localita, "field 'mvLocalita'");
        target.mvRif_bene = Utils.findRequiredView(view, R.id.rif_bene, "field 'mvRif_bene'");
        target.mvBene_effet = Utils.findRequiredView(view, R.id.bene_effet, "field 'mvBene_effet'");
        target.mvBen_effee_rif = Utils.findRequiredView(view, R.id.ben_effee_rif, "field 'mvBen_effee_rif'");
    }

    /**
     * Clears every field set by the constructor so the fragment does not keep references to views
     * it no longer owns.
     */
    @Override
    @CallSuper
    public void unbind() {
        VerificaBonificoFragment target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditBonificoAmount = null;
        target.mEditBonificoTo = null;
        target.mTextIban = null;
        target.mEditCausal = null;
        target.mEditPagaCon = null;
        target.mCommissioni = null;
        target.mButtonConfirm = null;
        target.mBtModifica = null;
        target.mPaese_res = null;
        target.mIndirizzo_beneficiario = null;
        target.mLocalita = null;
        target.mRif_bene = null;
        target.mBene_effet = null;
        target.mBen_effee_rif = null;
        target.mvIndirizzo_beneficiario = null;
        target.mvLocalita = null;
        target.mvRif_bene = null;
        target.mvBene_effet = null;
        target.mvBen_effee_rif = null;

        // Listeners are removed after the fields are cleared, so a later click on the old button
        // views no longer reaches the fragment.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        modificaButtonView.setOnClickListener(null);
        modificaButtonView = null;
    }
}
