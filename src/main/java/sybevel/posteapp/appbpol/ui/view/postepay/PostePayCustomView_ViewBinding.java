/*
 * Attaches the child views of a PostePayCustomView layout to that view's fields, and later
 * detaches them. The constructor looks up each id under the given source view and writes the match
 * into the target. unbind clears the same nine fields, so the view no longer holds the hierarchy.
 * The layout must already be in place when the binding is built, and unbind may run only once per
 * binding.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PostePayCustomView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private PostePayCustomView target;

  @UiThread
  public PostePayCustomView_ViewBinding(PostePayCustomView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source. The typed form also throws if the view
    // has another class, and the quoted text names the field in that error message.
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", CardView.class);
    target.mIvTipoPostepay = Utils.findRequiredViewAsType(source, R.id.iv_tipo_postepay, "field 'mIvTipoPostepay'", ImageView.class);
    // The untyped lookup returns a plain View, so this field takes any view class found at the id.
    target.mlinetta = Utils.findRequiredView(source, R.id.linetta, "field 'mlinetta'");
    target.mTextBusiness = Utils.findRequiredViewAsType(source, R.id.tv_title_business, "field 'mTextBusiness'", CustomTextView.class);
    target.mTextPanMascherato = Utils.findRequiredViewAsType(source, R.id.tv_pan_mascherato, "field 'mTextPanMascherato'", CustomTextView.class);
    target.mTextSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_saldo_disponibile, "field 'mTextSaldoDisponibile'", CustomTextView.class);
    target.mTextPan = Utils.findRequiredViewAsType(source, R.id.tv_pan, "field 'mTextPan'", CustomTextView.class);
    target.mTextUltimoAggiornamento = Utils.findRequiredViewAsType(source, R.id.tv_ultimo_aggiornamento, "field 'mTextUltimoAggiornamento'", CustomTextView.class);
    target.mImageCircuito = Utils.findRequiredViewAsType(source, R.id.iv_circuito, "field 'mImageCircuito'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostePayCustomView target = this.target;
    // A second call fails here because the first call nulled the reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCard = null;
    target.mIvTipoPostepay = null;
    target.mlinetta = null;
    target.mTextBusiness = null;
    target.mTextPanMascherato = null;
    target.mTextSaldoDisponibile = null;
    target.mTextPan = null;
    target.mTextUltimoAggiornamento = null;
    target.mImageCircuito = null;
  }
}
