/*
 * ButterKnife view binding for the phone-number fragment. The constructor looks up two views by id
 * in source and assigns them to the fragment's fields. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, and the error message names the field. unbind clears both fields
 * and can run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class RichiestaSyncSelectPhoneNumberFragment_ViewBinding implements Unbinder {
  private RichiestaSyncSelectPhoneNumberFragment target;

  /**
   * Has to run on the UI thread, after the fragment's layout has been inflated into source.
   */
  @UiThread
  public RichiestaSyncSelectPhoneNumberFragment_ViewBinding(
      RichiestaSyncSelectPhoneNumberFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_phone_numbers, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first while the fragment's fields are still
    // reachable.
    RichiestaSyncSelectPhoneNumberFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
  }
}
