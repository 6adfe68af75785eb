/*
 * Looks up each bound view of VerificaBuonoFruttiferoFragment by id, assigns it to the fragment's
 * fields and wires the purchase button to confirmButton; unbind clears those fields and the
 * listener. ButterKnife's findRequiredView helpers throw when a view is missing or has the wrong
 * type.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class VerificaBuonoFruttiferoFragment_ViewBinding implements Unbinder {
  private VerificaBuonoFruttiferoFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the purchase button.
   */
  private View sourceView;

  @UiThread
  public VerificaBuonoFruttiferoFragment_ViewBinding(final VerificaBuonoFruttiferoFragment target,
      View source) {
    this.target = target;

    target.mEtTipologia = Utils.findRequiredViewAsType(source, R.id.et_tipologia, "field 'mEtTipologia'", CustomEditText.class);
    target.mEtOrdinante = Utils.findRequiredViewAsType(source, R.id.et_ordinante, "field 'mEtOrdinante'", CustomEditText.class);
    target.mEtPagaCon = Utils.findRequiredViewAsType(source, R.id.et_paga_con, "field 'mEtPagaCon'", CustomEditText.class);
    target.mEtValoreNominale = Utils.findRequiredViewAsType(source, R.id.et_valore_nominale, "field 'mEtValoreNominale'", CustomEditText.class);
    target.textSchedaSintesiFoglio = Utils.findRequiredViewAsType(source, R.id.text_scheda_sintesi_foglio, "field 'textSchedaSintesiFoglio'", TextView.class);
    target.textCGS = Utils.findRequiredViewAsType(source, R.id.customTextView18, "field 'textCGS'", TextView.class);
    View view;
    // A single lookup serves both the field and the click binding; the description string appears
    // in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.bt_acquista, "field 'mBtnAcquista' and method 'confirmButton'");
    target.mBtnAcquista = Utils.castView(view, R.id.bt_acquista, "field 'mBtnAcquista'", Button.class);
    sourceView = view;
    // The debouncing listener suppresses rapid repeated taps, so confirmButton is not triggered
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmButton();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox2, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificaBuonoFruttiferoFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTipologia = null;
    target.mEtOrdinante = null;
    target.mEtPagaCon = null;
    target.mEtValoreNominale = null;
    target.textSchedaSintesiFoglio = null;
    target.textCGS = null;
    target.mBtnAcquista = null;
    target.checkBox = null;

    // Removing the listener drops the button's reference to the fragment.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
