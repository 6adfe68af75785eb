/*
 * Assigns and clears the four bound text views of CardBuonoFruttiferoCustomView. The constructor
 * finds each child by ID in source and fails if one is missing or has the wrong type. unbind nulls
 * the fields and throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.view.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CardBuonoFruttiferoCustomView_ViewBinding implements Unbinder {
  private CardBuonoFruttiferoCustomView target;

  @UiThread
  public CardBuonoFruttiferoCustomView_ViewBinding(CardBuonoFruttiferoCustomView target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error raised when its ID is missing from the layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
    target.mTvLordo = Utils.findRequiredViewAsType(source, R.id.tv_valore_lordo, "field 'mTvLordo'", CustomTextView.class);
    target.mTvNominale = Utils.findRequiredViewAsType(source, R.id.tv_valore_nominale, "field 'mTvNominale'", CustomTextView.class);
    target.mTvUltimoAggiornamento = Utils.findRequiredViewAsType(source, R.id.tv_ultimo_aggiornamento, "field 'mTvUltimoAggiornamento'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBuonoFruttiferoCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the target before clearing the fields is what makes a repeated unbind hit the
    // check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvLordo = null;
    target.mTvNominale = null;
    target.mTvUltimoAggiornamento = null;
  }
}
