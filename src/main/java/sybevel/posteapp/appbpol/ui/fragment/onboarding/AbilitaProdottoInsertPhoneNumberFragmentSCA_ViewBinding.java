/*
 * Binds title and mConfirmNumber of AbilitaProdottoInsertPhoneNumberFragmentSCA and routes
 * debounced clicks on the confirm button to its btSend method, which starts validation. unbind
 * nulls both fields, detaches the click listener, and throws if it is called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AbilitaProdottoInsertPhoneNumberFragmentSCA_ViewBinding implements Unbinder {
  private AbilitaProdottoInsertPhoneNumberFragmentSCA target;

  /**
   * The button is not stored on the fragment, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View btConfirmPosteIdView;

  @UiThread
  public AbilitaProdottoInsertPhoneNumberFragmentSCA_ViewBinding(
      final AbilitaProdottoInsertPhoneNumberFragmentSCA target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
    target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_confirm_number, "field 'mConfirmNumber'", EditText.class);
    View view;
    // Throws if the layout lacks bt_confirm_poste_id.
    view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'btSend'");
    btConfirmPosteIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaProdottoInsertPhoneNumberFragmentSCA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mConfirmNumber = null;

    btConfirmPosteIdView.setOnClickListener(null);
    btConfirmPosteIdView = null;
  }
}
