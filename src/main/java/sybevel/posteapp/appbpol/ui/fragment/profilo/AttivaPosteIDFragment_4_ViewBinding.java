/*
 * Connects AttivaPosteIDFragment_4 to its inflated layout for ButterKnife. The constructor looks
 * up each required view by id and assigns it to the fragment's fields. It also attaches a
 * debounced click listener to the proceed button and text watchers that forward onTextChanged to
 * the fragment's two handlers. It keeps the views and watchers it attached so that unbind can
 * detach them and clear the fragment's fields, and unbind can succeed only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AttivaPosteIDFragment_4_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AttivaPosteIDFragment_4 target;

  private View procediButtonView;

  private TextWatcher pINTextWatcher;

  private View pINView;

  private TextWatcher confirmPINTextWatcher;

  private View confirmPINView;

  @UiThread
  public AttivaPosteIDFragment_4_ViewBinding(final AttivaPosteIDFragment_4 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnProcedi_step4, "field 'btnProcedi_step4' and method 'Procedi_step3'");
    target.btnProcedi_step4 = Utils.castView(view, R.id.btnProcedi_step4, "field 'btnProcedi_step4'", Button.class);
    procediButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // calls Procedi_step3 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Procedi_step3();
      }
    });
    target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.etPin, "field 'mEditPosteID' and method 'onTextChangesPIN'");
    target.mEditPosteID = Utils.castView(view, R.id.etPin, "field 'mEditPosteID'", CustomEditText.class);
    pINView = view;
    // Only onTextChanged is forwarded to the fragment; the before and after callbacks are left
    // empty.
    pINTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangesPIN(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(pINTextWatcher);
    target.mTextLayoutPosteID2 = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid2, "field 'mTextLayoutPosteID2'", PasswordTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.etConfermaPin, "field 'mEditConfermaPosteID' and method 'onTextChangeConfirmPIN'");
    target.mEditConfermaPosteID = Utils.castView(view, R.id.etConfermaPin, "field 'mEditConfermaPosteID'", CustomEditText.class);
    confirmPINView = view;
    confirmPINTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangeConfirmPIN(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPINTextWatcher);
    target.h2 = Utils.findRequiredViewAsType(source, R.id.tv_header2, "field 'h2'", CustomTextView.class);
    target.header1 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'header1'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets the field be cleared first, so any later call throws.
    AttivaPosteIDFragment_4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnProcedi_step4 = null;
    target.mTextLayoutPosteID = null;
    target.mEditPosteID = null;
    target.mTextLayoutPosteID2 = null;
    target.mEditConfermaPosteID = null;
    target.h2 = null;
    target.header1 = null;

    // Listeners are removed through the view references kept here, because the fragment's own
    // fields were cleared above.
    procediButtonView.setOnClickListener(null);
    procediButtonView = null;
    ((TextView) pINView).removeTextChangedListener(pINTextWatcher);
    pINTextWatcher = null;
    pINView = null;
    ((TextView) confirmPINView).removeTextChangedListener(confirmPINTextWatcher);
    confirmPINTextWatcher = null;
    confirmPINView = null;
  }
}
