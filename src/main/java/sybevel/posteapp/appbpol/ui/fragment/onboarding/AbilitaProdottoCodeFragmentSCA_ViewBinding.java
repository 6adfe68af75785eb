/*
 * Binds the view fields of an AbilitaProdottoCodeFragmentSCA to views found in a source hierarchy
 * and wires its listeners. Clicks on the help text and the confirm button are debounced and call
 * fragment methods, and the two PIN entry fields get text watchers that forward their finished
 * text to the fragment. The constructor does every lookup and attaches every listener. unbind
 * undoes this by nulling the fragment's fields and detaching the listeners, and it can run only
 * once because it clears target first.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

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

public class AbilitaProdottoCodeFragmentSCA_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which marks the binding as cleared.
   */
  private AbilitaProdottoCodeFragmentSCA target;

  /**
   * The views and watchers held here are kept only so unbind can detach exactly the listeners the
   * constructor attached.
   */
  private View tvHelpView;

  private View btConfermaView;

  private View pinEntryLeftView;

  private TextWatcher pinEntryLeftTextWatcher;

  private View pinEntryRightView;

  private TextWatcher pinEntryRightTextWatcher;

  @UiThread
  public AbilitaProdottoCodeFragmentSCA_ViewBinding(final AbilitaProdottoCodeFragmentSCA target,
      View source) {
    this.target = target;

    target.mTvStepOne = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'mTvStepOne'", CustomTextView.class);
    target.mTvStepTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'mTvStepTwo'", CustomTextView.class);
    target.mTvPinTitle = Utils.findRequiredViewAsType(source, R.id.tv_pin_title, "field 'mTvPinTitle'", CustomTextView.class);
    View view;
    // findRequiredView throws if the id is missing, so the layout must contain every id listed
    // here; the description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTvHelp' and method 'onBtHelpClickListener'");
    target.mTvHelp = Utils.castView(view, R.id.tv_help, "field 'mTvHelp'", CustomTextView.class);
    tvHelpView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtHelpClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_conferma, "field 'mConfermaButton' and method 'clickContinua'");
    target.mConfermaButton = Utils.castView(view, R.id.bt_conferma, "field 'mConfermaButton'", CustomDrawMeButton.class);
    btConfermaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickContinua();
      }
    });
    view = Utils.findRequiredView(source, R.id.pin_entry_left, "field 'mPinEntryLeft' and method 'onPinLeftTextChangedListener'");
    target.mPinEntryLeft = Utils.castView(view, R.id.pin_entry_left, "field 'mPinEntryLeft'", PinEntryEditText.class);
    pinEntryLeftView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are empty, so the fragment
    // sees the complete text after each edit.
    pinEntryLeftTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam checks that the Editable is a CharSequence before handing it over; the index
        // and name arguments only appear in the failure message.
        target.onPinLeftTextChangedListener(Utils.castParam(s, "afterTextChanged", 0, "onPinLeftTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(pinEntryLeftTextWatcher);
    // The right PIN field reports to the same onPinLeftTextChangedListener method as the left one,
    // so the call alone does not tell the fragment which field changed.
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
      public void afterTextChanged(Editable s) {
        target.onPinLeftTextChangedListener(Utils.castParam(s, "afterTextChanged", 0, "onPinLeftTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(pinEntryRightTextWatcher);
    // pinEntryCustomView gets no listener, so unbind only has to null its field.
    target.pinEntryCustomView = Utils.findRequiredViewAsType(source, R.id.pin_entry, "field 'pinEntryCustomView'", PinEntryCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaProdottoCodeFragmentSCA target = this.target;
    // A second unbind call fails here instead of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStepOne = null;
    target.mTvStepTwo = null;
    target.mTvPinTitle = null;
    target.mTvHelp = null;
    target.mConfermaButton = null;
    target.mPinEntryLeft = null;
    target.mPinEntryRight = null;
    target.pinEntryCustomView = null;

    // Listeners are detached through the views kept in this binding, because target's fields were
    // nulled just above.
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    btConfermaView.setOnClickListener(null);
    btConfermaView = null;
    ((TextView) pinEntryLeftView).removeTextChangedListener(pinEntryLeftTextWatcher);
    pinEntryLeftTextWatcher = null;
    pinEntryLeftView = null;
    ((TextView) pinEntryRightView).removeTextChangedListener(pinEntryRightTextWatcher);
    pinEntryRightTextWatcher = null;
    pinEntryRightView = null;
  }
}
