/*
 * Finds the tutorial image and the header and description text views by id in the inflated source
 * view and stores them in an IntroFragment. unbind nulls those three fields and the target, and
 * throws if it is called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is missing from the layout or
    // the view has a different type.
    target.mTutorialStep = Utils.findRequiredViewAsType(source, R.id.iv_tutorial_step, "field 'mTutorialStep'", ImageView.class);
    target.mTutorialHeder = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTutorialHeder'", TextView.class);
    target.mTutorialDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTutorialDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    // A null target means unbind has already run once, so a second call fails instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTutorialStep = null;
    target.mTutorialHeder = null;
    target.mTutorialDescription = null;
  }
}
