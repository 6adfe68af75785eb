/*
 * Connects AbilitaLibrettoFragment8Digit to its layout: the constructor looks up the PIN field,
 * confirm button and resend link by id, failing if any is missing or of another type, and loads
 * four string resources into the fragment. The button and the link get debouncing click listeners
 * that call onClickConferma and onClickReinviaSms. unbind nulls the view fields and detaches those
 * listeners, while the string fields are left as they are.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class AbilitaLibrettoFragment8Digit_ViewBinding implements Unbinder {
  private AbilitaLibrettoFragment8Digit target;

  /**
   * Held only so unbind can remove the listeners set on these views.
   */
  private View confermaClickListenerView;
  private View resendClickListenerView;

  @UiThread
  public AbilitaLibrettoFragment8Digit_ViewBinding(final AbilitaLibrettoFragment8Digit target, View source) {
    this.target = target;

    target.pin8digit = Utils.findRequiredViewAsType(source, R.id.pin_entry_8_abilita_prodotto, "field 'pin8digit'", PinEntryEditText.class);
    // The view is fetched once and then cast, so the field and the click handler refer to the same
    // object.
    View view = Utils.findRequiredView(source, R.id.bt_conferma_8_digit, "field 'btConfermaPin8' and method 'onClickConferma'");
    target.btConfermaPin8 = Utils.castView(view, R.id.bt_conferma_8_digit, "field 'btConfermaPin8'", CustomDrawMeButton.class);
    confermaClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConferma(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_otp_non_pervenuto, "field 'textOtpNonRicevuto' and method 'onClickReinviaSms'");
    target.textOtpNonRicevuto = Utils.castView(view, R.id.button_otp_non_pervenuto, "field 'textOtpNonRicevuto'", TextView.class);
    resendClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReinviaSms(v);
      }
    });

    // The string fields are filled once here, from the resources of the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringAvviso = res.getString(R.string.avviso);
    target.mStringAutorizzaSmsDesc = res.getString(R.string.descrizione_autorizazzione_receive_sms);
    target.mStringOk = res.getString(R.string.ok);
    target.mStringAnnulla = res.getString(R.string.annulla);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaLibrettoFragment8Digit target = this.target;
    // target is cleared on the first call, so a second unbind throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pin8digit = null;
    target.btConfermaPin8 = null;
    target.textOtpNonRicevuto = null;

    // Removing the listeners stops later clicks from reaching the fragment after its view fields
    // are null.
    confermaClickListenerView.setOnClickListener(null);
    confermaClickListenerView = null;
    resendClickListenerView.setOnClickListener(null);
    resendClickListenerView = null;
  }
}
