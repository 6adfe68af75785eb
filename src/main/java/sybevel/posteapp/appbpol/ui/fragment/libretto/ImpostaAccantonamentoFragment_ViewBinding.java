/*
 * Fills the set-aside screen's view fields from its layout and clears them on unbind. Each of the
 * twelve fields is looked up once in the constructor, and nothing else is shared. No listeners are
 * set here, so any click handling has to be wired by the fragment itself.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ImpostaAccantonamentoFragment_ViewBinding implements Unbinder {
  private ImpostaAccantonamentoFragment target;

  /**
   * Each lookup is required and checks the type, so a layout that lacks one of these ids or holds
   * a different view class fails here, while the fragment binds. Field names do not always match
   * the view type or id: ivAttivaSu receives a ConstraintLayout, and textDigitaImporto is read
   * from R.id.customTextView7.
   */
  @UiThread
  public ImpostaAccantonamentoFragment_ViewBinding(ImpostaAccantonamentoFragment target,
      View source) {
    this.target = target;

    target.ivAttivaSu = Utils.findRequiredViewAsType(source, R.id.layout_attiva_su, "field 'ivAttivaSu'", ConstraintLayout.class);
    target.selezionaLibretto = Utils.findRequiredViewAsType(source, R.id.iv_seleziona_libretto, "field 'selezionaLibretto'", ImageView.class);
    target.etLibrettoSelezionato = Utils.findRequiredViewAsType(source, R.id.et_libretto_selezionato, "field 'etLibrettoSelezionato'", EditText.class);
    target.ivMeno = Utils.findRequiredViewAsType(source, R.id.iv_meno, "field 'ivMeno'", ImageButton.class);
    target.ivPiu = Utils.findRequiredViewAsType(source, R.id.iv_piu, "field 'ivPiu'", ImageButton.class);
    target.textImporto = Utils.findRequiredViewAsType(source, R.id.text_importo, "field 'textImporto'", TextView.class);
    target.textViewMassimali = Utils.findRequiredViewAsType(source, R.id.text_massimali_importo, "field 'textViewMassimali'", CustomTextView.class);
    target.textImportoDisponibile = Utils.findRequiredViewAsType(source, R.id.importo_disponibile, "field 'textImportoDisponibile'", CustomTextView.class);
    target.buttonConferma = Utils.findRequiredViewAsType(source, R.id.bt_conferma_accantonamento, "field 'buttonConferma'", CustomDrawMeButton.class);
    target.textAttivaSu = Utils.findRequiredViewAsType(source, R.id.text_attiva_su, "field 'textAttivaSu'", TextInputLayout.class);
    target.textDigitaImporto = Utils.findRequiredViewAsType(source, R.id.customTextView7, "field 'textDigitaImporto'", TextView.class);
    target.textNuovaLiquidita = Utils.findRequiredViewAsType(source, R.id.saldo_nuova_liquidita, "field 'textNuovaLiquidita'", TextView.class);
  }

  /**
   * Nulls every bound field so that the fragment holds no views once its view is destroyed.
   * Because no listeners were attached, there is nothing to detach.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImpostaAccantonamentoFragment target = this.target;
    // Unbinding twice throws, so callers must keep at most one unbind per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAttivaSu = null;
    target.selezionaLibretto = null;
    target.etLibrettoSelezionato = null;
    target.ivMeno = null;
    target.ivPiu = null;
    target.textImporto = null;
    target.textViewMassimali = null;
    target.textImportoDisponibile = null;
    target.buttonConferma = null;
    target.textAttivaSu = null;
    target.textDigitaImporto = null;
    target.textNuovaLiquidita = null;
  }
}
