/*
 * Looks up the card view, the step label and the next button in the given root, assigns them to
 * the fragment's fields and sends debounced clicks on bt_next to performNext. unbind undoes all of
 * it and can run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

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

public class AbilitaCartaFragment_ViewBinding implements Unbinder {
  private AbilitaCartaFragment target;

  private View nextButtonView;

  @UiThread
  public AbilitaCartaFragment_ViewBinding(final AbilitaCartaFragment target, View source) {
    this.target = target;

    View view;
    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.cc_card, "field 'mCreditCard'", CreditCard.class);
    target.mInsertStep = Utils.findRequiredViewAsType(source, R.id.tv_insert_step_desc, "field 'mInsertStep'", TextView.class);
    // findRequiredView throws, naming the field and method in the message, when bt_next is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mNextButton' and method 'performNext'");
    target.mNextButton = Utils.castView(view, R.id.bt_next, "field 'mNextButton'", CustomDrawMeButton.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so performNext is not run twice for one
    // burst of taps.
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
    AbilitaCartaFragment target = this.target;
    // A second unbind throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreditCard = null;
    target.mInsertStep = null;
    target.mNextButton = null;

    // Removing the listener stops the button from calling back into the released fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
