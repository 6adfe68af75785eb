/*
 * Sets the fragment's annotated fields from views found in source and installs the listeners its
 * annotations ask for: debounced clicks on help and confirm, and watchers on both pin fields that
 * send afterTextChanged to onPinLeftTextChangedListener. It keeps each view and watcher it
 * attached so unbind can detach them. unbind clears target first and throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.PinEntryCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AbilitaProdottoCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AbilitaProdottoCodeFragment target;

  /**
   * These views and watchers are kept only so unbind can remove exactly what the constructor
   * attached.
   */
  private View helpView;

  private View confermaView;

  private View pinEntryLeftView;

  private TextWatcher pinEntryLeftTextWatcher;

  private View pinEntryRightView;

  private TextWatcher pinEntryRightTextWatcher;

  @UiThread
  public AbilitaProdottoCodeFragment_ViewBinding(final AbilitaProdottoCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has a different type, naming the field
    // in the message.
    target.mTvStepOne = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mTvStepOne'", CustomTextView.class);
    target.mTvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'mTvStepTwo'", CustomTextView.class);
    target.mTvPinTitle = Utils.findRequiredViewAsType(source, R.id.tv_pin_title, "field 'mTvPinTitle'", CustomTextView.class);
    // One lookup serves both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTvHelp' and method 'onBtHelpClickListener'");
    target.mTvHelp = Utils.castView(view, R.id.tv_help, "field 'mTvHelp'", CustomTextView.class);
    helpView = view;
    // The debouncing listener drops rapid repeat clicks, so the fragment's handler is not run
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtHelpClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mConfermaButton' and method 'clickContinua'");
    target.mConfermaButton = Utils.castView(view, R.id.bt_conferma, "field 'mConfermaButton'", CustomDrawMeButton.class);
    confermaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContinua();
      }
    });
    view = Utils.findRequiredView(source, R.id.pin_entry_left, "field 'mPinEntryLeft' and method 'onPinLeftTextChangedListener'");
    target.mPinEntryLeft = Utils.castView(view, R.id.pin_entry_left, "field 'mPinEntryLeft'", PinEntryEditText.class);
    pinEntryLeftView = view;
    // Only afterTextChanged forwards to the fragment; the other two callbacks are empty.
    pinEntryLeftTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The Editable is passed to the fragment as a CharSequence.
        target.onPinLeftTextChangedListener(Utils.castParam(
          editable, "afterTextChanged", 0, "onPinLeftTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(pinEntryLeftTextWatcher);
    // The right field is bound to the same handler as the left, so one method reacts to changes in
    // either field.
    view = Utils.findRequiredView(source, R.id.pin_entry_right, "field 'mPinEntryRight' and method 'onPinLeftTextChangedListener'");
    target.mPinEntryRight = Utils.castView(view, R.id.pin_entry_right, "field 'mPinEntryRight'", PinEntryEditText.class);
    pinEntryRightView = view;
    pinEntryRightTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPinLeftTextChangedListener(Utils.castParam(
          editable, "afterTextChanged", 0, "onPinLeftTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(pinEntryRightTextWatcher);
    // This view gets no listener and is not kept, so unbind only clears the field.
    target.pinEntryCustomView = Utils.findRequiredViewAsType(source, R.id.pin_entry, "field 'pinEntryCustomView'", PinEntryCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaProdottoCodeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so a second call hits the check above and throws.
    this.target = null;

    target.mTvStepOne = null;
    target.mTvStepTwo = null;
    target.mTvPinTitle = null;
    target.mTvHelp = null;
    target.mConfermaButton = null;
    target.mPinEntryLeft = null;
    target.mPinEntryRight = null;
    target.pinEntryCustomView = null;

    // Detaching the listeners stops the views from calling back into the released fragment.
    helpView.setOnClickListener(null);
    helpView = null;
    confermaView.setOnClickListener(null);
    confermaView = null;
    ((TextView) pinEntryLeftView).removeTextChangedListener(pinEntryLeftTextWatcher);
    pinEntryLeftTextWatcher = null;
    pinEntryLeftView = null;
    ((TextView) pinEntryRightView).removeTextChangedListener(pinEntryRightTextWatcher);
    pinEntryRightTextWatcher = null;
    pinEntryRightView = null;
  }
}
