/*
 * Connects the refund summary fragment to its layout in ButterKnife's style. The constructor looks
 * up each view by id in the given root, casts it to the declared type and stores it in the
 * fragment's field. The confirm button's click is routed to confirmButton through a debouncing
 * listener. unbind reverses this: it nulls every field, removes the click listener, and may be
 * called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class VerificaRimborsoBuonoFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a null value makes a second unbind
   * throw.
   */
  private VerificaRimborsoBuonoFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View viewBtAcquista;

  @UiThread
  public VerificaRimborsoBuonoFragment_ViewBinding(final VerificaRimborsoBuonoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted description names the field in that error.
    target.mEtTipologia = Utils.findRequiredViewAsType(source, R.id.et_tipologia, "field 'mEtTipologia'", CustomEditText.class);
    target.mEtStrumento = Utils.findRequiredViewAsType(source, R.id.et_rimborsosu, "field 'mEtStrumento'", CustomEditText.class);
    target.mEtNominale = Utils.findRequiredViewAsType(source, R.id.et_valore_nominale, "field 'mEtNominale'", CustomEditText.class);
    target.mEtRichiesto = Utils.findRequiredViewAsType(source, R.id.et_valore_richiesto, "field 'mEtRichiesto'", CustomEditText.class);
    target.mEtLordo = Utils.findRequiredViewAsType(source, R.id.et_valore_rimborso_lordo, "field 'mEtLordo'", CustomEditText.class);
    target.mEtRitenuta = Utils.findRequiredViewAsType(source, R.id.et_ritenuta_fiscale, "field 'mEtRitenuta'", CustomEditText.class);
    target.mEtBollo = Utils.findRequiredViewAsType(source, R.id.et_imposta_bollo, "field 'mEtBollo'", CustomEditText.class);
    target.mEtAccreditare = Utils.findRequiredViewAsType(source, R.id.et_importo_da_accreditare, "field 'mEtAccreditare'", CustomEditText.class);
    target.mTiFasciaRendimento = Utils.findRequiredViewAsType(source, R.id.ti_label_fasciarendimento, "field 'mTiFasciaRendimento'", TextInputLayout.class);
    target.mEtFasciaRendimento = Utils.findRequiredViewAsType(source, R.id.et_fasciarendimento, "field 'mEtFasciaRendimento'", CustomEditText.class);
    target.mTiRimborsiProgrammati = Utils.findRequiredViewAsType(source, R.id.ti_label_rimborsiprogrammati, "field 'mTiRimborsiProgrammati'", TextInputLayout.class);
    target.mEtRimborsiProgrammati = Utils.findRequiredViewAsType(source, R.id.et_rimborsiprogrammati, "field 'mEtRimborsiProgrammati'", CustomEditText.class);
    // One lookup serves both the button field and its click handler, which is why the description
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.bt_acquista, "field 'mBtnAcquista' and method 'confirmButton'");
    target.mBtnAcquista = Utils.castView(view, R.id.bt_acquista, "field 'mBtnAcquista'", CustomDrawMeButton.class);
    viewBtAcquista = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not start two refund requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmButton();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificaRimborsoBuonoFragment target = this.target;
    // A second unbind, or one made after the bindings are cleared, fails here before anything is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the instance counts as unbound from this point on.
    this.target = null;

    target.mEtTipologia = null;
    target.mEtStrumento = null;
    target.mEtNominale = null;
    target.mEtRichiesto = null;
    target.mEtLordo = null;
    target.mEtRitenuta = null;
    target.mEtBollo = null;
    target.mEtAccreditare = null;
    target.mTiFasciaRendimento = null;
    target.mEtFasciaRendimento = null;
    target.mTiRimborsiProgrammati = null;
    target.mEtRimborsiProgrammati = null;
    target.mBtnAcquista = null;
    target.mDivider = null;

    // Removing the listener drops the button's reference to this binding and, through the
    // anonymous class, to the fragment.
    viewBtAcquista.setOnClickListener(null);
    viewBtAcquista = null;
  }
}
