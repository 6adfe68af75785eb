/*
 * Binds the views of an AbilitaProdottoPcrFragmentSCA: two step containers, two step labels, two
 * PIN fields, the operation code and prompt texts, and the confirm button. Only the button gets a
 * listener, a debounced click forwarded to clickContinua together with the clicked view. unbind
 * nulls every bound field, removes that listener and rejects a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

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

public class AbilitaProdottoPcrFragmentSCA_ViewBinding implements Unbinder {
  private AbilitaProdottoPcrFragmentSCA target;

  private View btConfermaView;

  @UiThread
  public AbilitaProdottoPcrFragmentSCA_ViewBinding(final AbilitaProdottoPcrFragmentSCA target,
      View source) {
    this.target = target;

    // The container fields are bound as plain View, so no cast is made and a view of any type with
    // that id is accepted.
    target.mContainerStep1 = Utils.findRequiredView(source, R.id.container_step1, "field 'mContainerStep1'");
    target.mContainerStep2 = Utils.findRequiredView(source, R.id.container_step2, "field 'mContainerStep2'");
    target.mTvStepOne = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mTvStepOne'", CustomTextView.class);
    target.mTvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'mTvStepTwo'", CustomTextView.class);
    View view;
    // Each lookup throws if its id is absent, so the layout must contain all nine ids.
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mConfermaButton' and method 'clickContinua'");
    target.mConfermaButton = Utils.castView(view, R.id.bt_conferma, "field 'mConfermaButton'", CustomDrawMeButton.class);
    btConfermaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike in the code screen's binding, clickContinua here receives the clicked view.
        target.clickContinua(clicked);
      }
    });
    // The PIN fields get no text watcher in this binding, so their changes reach the fragment only
    // if it reads the fields itself.
    target.mPinEntryLeft = Utils.findRequiredViewAsType(source, R.id.pin_entry_left, "field 'mPinEntryLeft'", PinEntryEditText.class);
    target.mPinEntryRight = Utils.findRequiredViewAsType(source, R.id.pin_entry_right, "field 'mPinEntryRight'", PinEntryEditText.class);
    target.codiceOperazione = Utils.findRequiredViewAsType(source, R.id.tv_pcr_codice, "field 'codiceOperazione'", TextView.class);
    target.TvDigitaPcr = Utils.findRequiredViewAsType(source, R.id.tv_digita_pcr, "field 'TvDigitaPcr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaProdottoPcrFragmentSCA target = this.target;
    // Clearing target first makes a repeated unbind fail at once.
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

    // btConfermaView is the only view whose listener needs removing.
    btConfermaView.setOnClickListener(null);
    btConfermaView = null;
  }
}
