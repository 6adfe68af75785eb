/*
 * Resolves the two resource colors into PfmCreaObiettivoActivity's fields when ButterKnife.bind is
 * called on that activity. No views are held, so unbind has nothing to release.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;

public class PfmCreaObiettivoActivity_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public PfmCreaObiettivoActivity_ViewBinding(PfmCreaObiettivoActivity target, View source) {
        // Delegates to the Context constructor with the view's context, so both paths resolve the
        // same colors.
        this(target, source.getContext());
    }

    @UiThread
    public PfmCreaObiettivoActivity_ViewBinding(PfmCreaObiettivoActivity target, Context context) {
        target.mColorTextGrey1 = ContextCompat.getColor(context, R.color.TextGrey1);
        target.mColorDarkGrey = ContextCompat.getColor(context, R.color.darkGrey);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
