/*
 * Connects CompletaRegistrazioneFragment to its layout. The constructor looks up each annotated
 * view in source by id and assigns it to the matching fragment field; Utils throws if a view is
 * missing or has the wrong type. It also wires the next button to btNextClick through a debouncing
 * listener. unbind reverses this by clearing the fields and the listener, and may be called once
 * only.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomCheckBox;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CompletaRegistrazioneFragment_ViewBinding implements Unbinder {
  private CompletaRegistrazioneFragment target;

  /**
   * Kept so unbind can detach the click listener after the target fields are cleared.
   */
  private View nextButtonView;

  @UiThread
  public CompletaRegistrazioneFragment_ViewBinding(final CompletaRegistrazioneFragment target,
      View source) {
    this.target = target;

    View view;
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mEditName'", EditText.class);
    target.mEditLastName = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'mEditLastName'", EditText.class);
    target.mEditFiscalCode = Utils.findRequiredViewAsType(source, R.id.fiscal_code, "field 'mEditFiscalCode'", EditText.class);
    target.mEditBirthDay = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'mEditBirthDay'", EditText.class);
    target.mEditGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'mEditGender'", EditText.class);
    target.mEditLuogoNascita = Utils.findRequiredViewAsType(source, R.id.luogonascita_edit, "field 'mEditLuogoNascita'", EditText.class);
    target.mBirthstate = Utils.findRequiredViewAsType(source, R.id.statonascita_edit, "field 'mBirthstate'", EditText.class);
    target.mll_paese = Utils.findRequiredViewAsType(source, R.id.ll_paese, "field 'mll_paese'", LinearLayout.class);
    target.mEditProvincia = Utils.findRequiredViewAsType(source, R.id.et_provincia, "field 'mEditProvincia'", EditText.class);
    target.mAcceptTerms = Utils.findRequiredViewAsType(source, R.id.cb_accept_terms, "field 'mAcceptTerms'", CustomCheckBox.class);
    target.mTVAcceptTerms = Utils.findRequiredViewAsType(source, R.id.tv_accept_terms, "field 'mTVAcceptTerms'", CustomTextView.class);
    // Fetched as a plain View first because the same view feeds both the mButtonNext field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mButtonNext' and method 'btNextClick'");
    target.mButtonNext = Utils.castView(view, R.id.bt_next, "field 'mButtonNext'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not call btNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletaRegistrazioneFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mEditLastName = null;
    target.mEditFiscalCode = null;
    target.mEditBirthDay = null;
    target.mEditGender = null;
    target.mEditLuogoNascita = null;
    target.mBirthstate = null;
    target.mll_paese = null;
    target.mEditProvincia = null;
    target.mAcceptTerms = null;
    target.mTVAcceptTerms = null;
    target.mButtonNext = null;

    // Removing the listener drops its reference to the fragment held by the anonymous class.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
