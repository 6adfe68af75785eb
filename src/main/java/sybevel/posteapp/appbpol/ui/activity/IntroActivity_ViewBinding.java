/*
 * Connects IntroActivity's two @BindView fields to their views. The constructor looks up each id
 * in the source view, requiring that it exists and has the expected type. unbind clears both
 * fields. unbind may run only once: a second call throws IllegalStateException because target is
 * already null.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class IntroActivity_ViewBinding implements Unbinder
{
    private IntroActivity target;

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target, View source)
    {
        this.target = target;

        // The quoted field name appears in the error raised when the view is missing or has
        // another type.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mPager'", ViewPager.class);
        target.mBtAccess = Utils.findRequiredViewAsType(source, R.id.access_bt, "field 'mBtAccess'", CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mBtAccess = null;

    }
}
