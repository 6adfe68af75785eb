/*
 * Wires AbilitaCartaFragmentSCA's three @BindView fields to views under the given root, and routes
 * clicks on bt_next to performNext. Each lookup goes through Utils, which fails when the id is
 * missing or the view has the wrong type. The click listener is a DebouncingOnClickListener, which
 * drops rapid repeat taps so a burst triggers performNext only once. unbind clears the fields and
 * detaches the listener, and it throws IllegalStateException if called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

public class AbilitaCartaFragmentSCA_ViewBinding implements Unbinder {
    private AbilitaCartaFragmentSCA target;

    /**
     * Kept apart from target.mNextButton so that unbind can still remove the click listener after
     * the target's fields have been nulled.
     */
    private View nextButtonView;

    @UiThread
    public AbilitaCartaFragmentSCA_ViewBinding(AbilitaCartaFragmentSCA target, View source) {
        this.target = target;

        View view;
        target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.cc_card, "field 'mCreditCard'", CreditCard.class);
        target.mInsertStep = Utils.findRequiredViewAsType(source, R.id.tv_insert_step_desc, "field 'mInsertStep'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mNextButton' and method 'performNext'");
        target.mNextButton = Utils.castView(view, R.id.bt_next, "field 'mNextButton'", CustomDrawMeButton.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbilitaCartaFragmentSCA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCreditCard = null;
        target.mInsertStep = null;
        target.mNextButton = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
