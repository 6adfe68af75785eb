/*
 * Connects a VerificaRicaricaPostepayFragment to its inflated layout. The constructor stores each
 * required view on the fragment's fields, then attaches debouncing click listeners that call
 * confirmButton and modificaButton. unbind clears those fields and both listeners, and it may run
 * only once per instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class VerificaRicaricaPostepayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VerificaRicaricaPostepayFragment target;

  /**
   * Button views kept here so their listeners can be removed in unbind after the fragment's fields
   * are cleared.
   */
  private View viewBtConferma;

  private View viewBtModifica;

  @UiThread
  public VerificaRicaricaPostepayFragment_ViewBinding(final VerificaRicaricaPostepayFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing or the view has another type, and
    // the quoted text names the field in that message.
    target.mEtPagaCon = Utils.findRequiredViewAsType(source, R.id.et_paga_con, "field 'mEtPagaCon'", CustomEditText.class);
    target.mEtNumeroCarta = Utils.findRequiredViewAsType(source, R.id.et_numero_carta, "field 'mEtNumeroCarta'", CustomEditText.class);
    target.mEtIntestatario = Utils.findRequiredViewAsType(source, R.id.et_intestatario, "field 'mEtIntestatario'", CustomEditText.class);
    target.mEtImporto = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'mEtImporto'", CustomEditText.class);
    target.mEtCommissione = Utils.findRequiredViewAsType(source, R.id.et_commissione, "field 'mEtCommissione'", CustomEditText.class);
    target.mEtCausale = Utils.findRequiredViewAsType(source, R.id.et_causale, "field 'mEtCausale'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mBtConferma' and method 'confirmButton'");
    target.mBtConferma = Utils.castView(view, R.id.bt_conferma, "field 'mBtConferma'", CustomDrawMeButton.class);
    viewBtConferma = view;
    // Debouncing ignores further taps until the current one is handled, so a double tap does not
    // start the confirmation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_modifica, "field 'mBtModifica' and method 'modificaButton'");
    target.mBtModifica = Utils.castView(view, R.id.bt_modifica, "field 'mBtModifica'", CustomDrawMeButton.class);
    viewBtModifica = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modificaButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificaRicaricaPostepayFragment target = this.target;
    // Guards against unbinding twice; the local copy allows this.target to be cleared before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPagaCon = null;
    target.mEtNumeroCarta = null;
    target.mEtIntestatario = null;
    target.mEtImporto = null;
    target.mEtCommissione = null;
    target.mEtCausale = null;
    target.mBtConferma = null;
    target.mBtModifica = null;

    // Detaching the listeners drops their references to the fragment held by the button views.
    viewBtConferma.setOnClickListener(null);
    viewBtConferma = null;
    viewBtModifica.setOnClickListener(null);
    viewBtModifica = null;
  }
}
