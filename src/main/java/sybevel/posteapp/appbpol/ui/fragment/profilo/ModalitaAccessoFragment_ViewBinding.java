/*
 * Connects the fragment's annotated fields and click handlers to views under the given root, and
 * later disconnects them. The constructor finds each view by id and casts it to the field's type.
 * For the three clickable views it also keeps a reference and installs a debouncing listener that
 * forwards clicks to the fragment method. unbind clears the fragment fields and listeners and may
 * run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ModalitaAccessoFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; unbind treats null as a sign that it has already
     * run.
     */
    private ModalitaAccessoFragment target;

    /**
     * These view references are kept only so unbind can remove their listeners.
     */
    private View credenzialiPosteView;

    private View loginPosteIdView;

    private View posteIdView;

    @UiThread
    public ModalitaAccessoFragment_ViewBinding(final ModalitaAccessoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, with a message naming the field, so
        // binding fails for a layout without these views.
        target.mContainerTvPosteId = Utils.findRequiredViewAsType(source, R.id.rl_codice_posteid, "field 'mContainerTvPosteId'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rb_credenziali_poste, "field 'mRbCredenzialiPoste' and method 'clickCredenzialiPoste'");
        target.mRbCredenzialiPoste = Utils.castView(view, R.id.rb_credenziali_poste, "field 'mRbCredenzialiPoste'", AppCompatRadioButton.class);
        credenzialiPosteView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards them to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCredenzialiPoste(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_login_posteid, "field 'mRbLoginPosteID' and method 'clickRbLoginPosteID'");
        target.mRbLoginPosteID = Utils.castView(view, R.id.rb_login_posteid, "field 'mRbLoginPosteID'", AppCompatRadioButton.class);
        loginPosteIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickRbLoginPosteID(clicked);
            }
        });
        target.mLlSectionFingerprint = Utils.findRequiredViewAsType(source, R.id.ll_section_fingerprint, "field 'mLlSectionFingerprint'", LinearLayout.class);
        target.mSwitchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", Switch.class);
        target.mSwitchFingerprintPaga = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint_paga, "field 'mSwitchFingerprintPaga'", Switch.class);
        target.mSwitch_marketing = Utils.findRequiredViewAsType(source, R.id.switch_marketing, "field 'mSwitch_marketing'", Switch.class);
        target.groupModalitaAccesso = Utils.findRequiredViewAsType(source, R.id.group_modalita_accesso, "field 'groupModalitaAccesso'", LinearLayout.class);
        target.ll_marketing = Utils.findRequiredViewAsType(source, R.id.ll_marketing, "field 'll_marketing'", LinearLayout.class);
        // tv_posteid has no field, only a click handler, and that handler takes no view argument.
        view = Utils.findRequiredView(source, R.id.tv_posteid, "method 'clickPosteID'");
        posteIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickPosteID();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModalitaAccessoFragment target = this.target;
        // A second unbind throws instead of clearing the bindings again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerTvPosteId = null;
        target.mRbCredenzialiPoste = null;
        target.mRbLoginPosteID = null;
        target.mLlSectionFingerprint = null;
        target.mSwitchFingerprint = null;
        target.mSwitchFingerprintPaga = null;
        target.mSwitch_marketing = null;
        target.groupModalitaAccesso = null;
        target.ll_marketing = null;

        // Removing the listeners stops the views from calling into the fragment after unbind.
        credenzialiPosteView.setOnClickListener(null);
        credenzialiPosteView = null;
        loginPosteIdView.setOnClickListener(null);
        loginPosteIdView = null;
        posteIdView.setOnClickListener(null);
        posteIdView = null;
    }
}
