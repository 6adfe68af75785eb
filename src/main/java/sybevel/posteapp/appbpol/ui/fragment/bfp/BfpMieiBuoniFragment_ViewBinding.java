/*
 * Butter Knife view binder for BfpMieiBuoniFragment: the constructor looks up four required views
 * in the given source view and assigns them to the fragment's fields. unbind clears those fields
 * and the stored target so the views are no longer referenced, and it may be called only once
 * after construction.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.bfp.CardBuonoFruttiferoCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;

public class BfpMieiBuoniFragment_ViewBinding implements Unbinder {
  private BfpMieiBuoniFragment target;

  @UiThread
  public BfpMieiBuoniFragment_ViewBinding(BfpMieiBuoniFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.mContainerCard = Utils.findRequiredViewAsType(source, R.id.container_card, "field 'mContainerCard'", RelativeLayout.class);
    target.mCardBuono = Utils.findRequiredViewAsType(source, R.id.card_buono, "field 'mCardBuono'", CardBuonoFruttiferoCustomView.class);
    target.arrowLeftCarta = Utils.findRequiredViewAsType(source, R.id.arrow_left_carta, "field 'arrowLeftCarta'", CustomImageButton.class);
    target.arrowRightCarta = Utils.findRequiredViewAsType(source, R.id.arrow_right_carta, "field 'arrowRightCarta'", CustomImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BfpMieiBuoniFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerCard = null;
    target.mCardBuono = null;
    target.arrowLeftCarta = null;
    target.arrowRightCarta = null;
  }
}
