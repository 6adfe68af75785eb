/*
 * Butter Knife binding for the card entry fragment: the constructor finds the card view, step
 * label and Next button inside source by id and assigns them to the fragment's fields.
 * findRequiredViewAsType throws if an id is missing. unbind nulls those fields and the target
 * reference, so a second call throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

public class AddAnonymousCardFragment_ViewBinding implements Unbinder {
  private AddAnonymousCardFragment target;

  @UiThread
  public AddAnonymousCardFragment_ViewBinding(AddAnonymousCardFragment target, View source) {
    this.target = target;

    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.cc_card, "field 'mCreditCard'", CreditCard.class);
    target.mInsertStep = Utils.findRequiredViewAsType(source, R.id.tv_insert_step_desc, "field 'mInsertStep'", TextView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNextButton'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAnonymousCardFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail fast before it touches any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreditCard = null;
    target.mInsertStep = null;
    target.mNextButton = null;
  }
}
