/*
 * Connects AbilitaLibrettoFragment to its layout by looking up fourteen required views by id and
 * assigning them to the fragment's fields, checking each one's type where a specific class is
 * needed. Two of them also get debouncing click listeners: the confirm button calls clickContinua
 * with the clicked view, and the PCR text calls cliccaTesto with no argument. unbind reverses
 * this, clearing every field and both listeners, and throws if called twice.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AbilitaLibrettoFragment_ViewBinding implements Unbinder {
  private AbilitaLibrettoFragment target;

  /**
   * Views whose listeners were set, held so unbind can detach them.
   */
  private View confermaClickListenerView;
  private View tvDigitaPcrClickListenerView;

  @UiThread
  public AbilitaLibrettoFragment_ViewBinding(final AbilitaLibrettoFragment target, View source) {
    this.target = target;

    // The three containers are bound as plain View, so no type check applies; findRequiredView
    // still fails if an id is absent from the layout.
    target.mContainerStep = Utils.findRequiredView(source, R.id.container_step, "field 'mContainerStep'");
    target.mContainerStep1 = Utils.findRequiredView(source, R.id.container_step1, "field 'mContainerStep1'");
    target.mContainerStep2 = Utils.findRequiredView(source, R.id.container_step2, "field 'mContainerStep2'");
    target.mTvStepOne = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mTvStepOne'", CustomTextView.class);
    target.mTvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'mTvStepTwo'", CustomTextView.class);
    // Fetched once as a View and then cast, so one object backs both the field and the
    // clickContinua listener.
    View view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mConfermaButton' and method 'clickContinua'");
    target.mConfermaButton = Utils.castView(view, R.id.bt_conferma, "field 'mConfermaButton'", CustomDrawMeButton.class);
    confermaClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContinua(v);
      }
    });
    // The 4-digit and 8-digit PIN fields and their layouts are all required, so the layout must
    // contain both variants whichever one is shown.
    target.mPinEntry4 = Utils.findRequiredViewAsType(source, R.id.pin_entry_4, "field 'mPinEntry4'", PinEntryEditText.class);
    target.mPinEntry8 = Utils.findRequiredViewAsType(source, R.id.pin_entry_8, "field 'mPinEntry8'", PinEntryEditText.class);
    target.mLl4 = Utils.findRequiredViewAsType(source, R.id.ll_4_digit, "field 'mLl4'", LinearLayout.class);
    target.mLL8 = Utils.findRequiredViewAsType(source, R.id.ll_8_digit, "field 'mLL8'", LinearLayout.class);
    // The click goes to cliccaTesto, which takes no view, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.tv_digita_pcr, "field 'TvDigitaPcr' and method 'cliccaTesto'");
    target.TvDigitaPcr = Utils.castView(view, R.id.tv_digita_pcr, "field 'TvDigitaPcr'", TextView.class);
    tvDigitaPcrClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cliccaTesto();
      }
    });
    // The remaining text views are bound without listeners.
    target.TvPcrAiuto = Utils.findRequiredViewAsType(source, R.id.tv_codice_pcr_aiuto, "field 'TvPcrAiuto'", TextView.class);
    target.tvInserisciCarta = Utils.findRequiredViewAsType(source, R.id.tv_inserisci_carta, "field 'tvInserisciCarta'", CustomTextView.class);
    target.tvRichiediSportello = Utils.findRequiredViewAsType(source, R.id.tv_richiedi_allo_sportello, "field 'tvRichiediSportello'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaLibrettoFragment target = this.target;
    // target is nulled first, so a second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerStep = null;
    target.mContainerStep1 = null;
    target.mContainerStep2 = null;
    target.mTvStepOne = null;
    target.mTvStepTwo = null;
    target.mConfermaButton = null;
    target.mPinEntry4 = null;
    target.mPinEntry8 = null;
    target.mLl4 = null;
    target.mLL8 = null;
    target.TvDigitaPcr = null;
    target.TvPcrAiuto = null;
    target.tvInserisciCarta = null;
    target.tvRichiediSportello = null;

    // Detaching the listeners keeps clicks from reaching the fragment once its fields are null.
    confermaClickListenerView.setOnClickListener(null);
    confermaClickListenerView = null;
    tvDigitaPcrClickListenerView.setOnClickListener(null);
    tvDigitaPcrClickListenerView = null;
  }
}
