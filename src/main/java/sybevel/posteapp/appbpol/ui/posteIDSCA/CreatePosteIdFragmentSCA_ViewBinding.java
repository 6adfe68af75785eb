/*
 * Generated ButterKnife binder that looks up each view by ID in the given root, assigns it to the
 * fragment's package-visible fields, and attaches text watchers that forward onTextChanged to the
 * fragment's two handlers. unbind reverses this: it clears the fields, detaches both watchers and
 * refuses to run a second time.
 */
package sybevel.posteapp.appbpol.ui.posteIDSCA;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;

public class CreatePosteIdFragmentSCA_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the marker that bindings are still
   * active.
   */
  private CreatePosteIdFragmentSCA target;

  /**
   * The PIN view and its watcher are kept so that unbind can remove exactly the listener that was
   * added.
   */
  private View pinView;

  private TextWatcher pinWatcher;

  private View confirmPinView;

  private TextWatcher confirmPinWatcher;

  @UiThread
  public CreatePosteIdFragmentSCA_ViewBinding(final CreatePosteIdFragmentSCA target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the ID is
    // missing from the layout, so a layout lacking one of these views fails here during binding.
    target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.etPin, "field 'mEditPosteID' and method 'onTextChangesPIN'");
    target.mEditPosteID = Utils.castView(view, R.id.etPin, "field 'mEditPosteID'", CustomEditText.class);
    pinView = view;
    // Only onTextChanged forwards, passing the new text to the fragment; the before and after
    // callbacks do nothing.
    pinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangesPIN(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pinWatcher);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.tv_header2, "field 'header2'", CustomTextView.class);
    target.mTextLayoutPosteID2 = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid2, "field 'mTextLayoutPosteID2'", PasswordTextInputLayout.class);
    // The confirm field follows the same pattern, with its watcher calling onTextChangeConfirmPIN.
    view = Utils.findRequiredView(source, R.id.etConfermaPin, "field 'mEditConfermaPosteID' and method 'onTextChangeConfirmPIN'");
    target.mEditConfermaPosteID = Utils.castView(view, R.id.etConfermaPin, "field 'mEditConfermaPosteID'", CustomEditText.class);
    confirmPinView = view;
    confirmPinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangeConfirmPIN(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPinWatcher);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.btnProcedi_step4, "field 'mConfirmButton'", Button.class);
    target.header1 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'header1'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePosteIdFragmentSCA target = this.target;
    // A second call throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled so it keeps no references to the released views, and the
    // watchers are then removed through the stored view references.
    target.mTextLayoutPosteID = null;
    target.mEditPosteID = null;
    target.header2 = null;
    target.mTextLayoutPosteID2 = null;
    target.mEditConfermaPosteID = null;
    target.mConfirmButton = null;
    target.header1 = null;

    ((TextView) pinView).removeTextChangedListener(pinWatcher);
    pinWatcher = null;
    pinView = null;
    ((TextView) confirmPinView).removeTextChangedListener(confirmPinWatcher);
    confirmPinWatcher = null;
    confirmPinView = null;
  }
}
