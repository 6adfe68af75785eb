/*
 * Connects the views of the PCR step layout to AbilitaProdottoPcrFragment. The constructor looks
 * up each required view in source by id and stores it in the fragment's field. On the confirm
 * button and the PCR prompt text it installs debouncing click listeners that call clickContinua
 * and cliccaTesto. unbind reverses all of this: it clears the fields and detaches both listeners,
 * and it can run only once after the constructor.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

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
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AbilitaProdottoPcrFragment_ViewBinding implements Unbinder {
  private AbilitaProdottoPcrFragment target;

  /**
   * Kept next to the fragment field so that unbind can still reach the button and remove its
   * listener after the fragment's reference is cleared.
   */
  private View confermaButtonView;

  private View digitaPcrView;

  @UiThread
  public AbilitaProdottoPcrFragment_ViewBinding(final AbilitaProdottoPcrFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing from
    // source or the view is of another class, so the layout must contain every one of these views.
    target.mContainerStep1 = Utils.findRequiredView(source, R.id.container_step1, "field 'mContainerStep1'");
    target.mContainerStep2 = Utils.findRequiredView(source, R.id.container_step2, "field 'mContainerStep2'");
    target.mTvStepOne = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mTvStepOne'", CustomTextView.class);
    target.mTvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'mTvStepTwo'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mConfermaButton' and method 'clickContinua'");
    target.mConfermaButton = Utils.castView(view, R.id.bt_conferma, "field 'mConfermaButton'", CustomDrawMeButton.class);
    confermaButtonView = view;
    // The debouncing listener drops further clicks that arrive before the main thread has handled
    // the first one, so a fast double tap on confirm calls clickContinua once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinua(p0);
      }
    });
    target.mPinEntryLeft = Utils.findRequiredViewAsType(source, R.id.pin_entry_left, "field 'mPinEntryLeft'", PinEntryEditText.class);
    target.mPinEntryRight = Utils.findRequiredViewAsType(source, R.id.pin_entry_right, "field 'mPinEntryRight'", PinEntryEditText.class);
    target.codiceOperazione = Utils.findRequiredViewAsType(source, R.id.tv_pcr_codice, "field 'codiceOperazione'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_digita_pcr, "field 'TvDigitaPcr' and method 'cliccaTesto'");
    target.TvDigitaPcr = Utils.castView(view, R.id.tv_digita_pcr, "field 'TvDigitaPcr'", TextView.class);
    digitaPcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cliccaTesto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaProdottoPcrFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerStep1 = null;
    target.mContainerStep2 = null;
    target.mTvStepOne = null;
    target.mTvStepTwo = null;
    target.mConfermaButton = null;
    target.mPinEntryLeft = null;
    target.mPinEntryRight = null;
    target.codiceOperazione = null;
    target.TvDigitaPcr = null;

    // Both listeners reach the fragment through the captured target, so they are detached as well
    // as the view fields being nulled.
    confermaButtonView.setOnClickListener(null);
    confermaButtonView = null;
    digitaPcrView.setOnClickListener(null);
    digitaPcrView = null;
  }
}
