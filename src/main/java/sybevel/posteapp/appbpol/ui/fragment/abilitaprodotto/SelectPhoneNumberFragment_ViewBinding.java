/*
 * Connects SelectPhoneNumberFragment to its layout. The constructor finds the title, the list and
 * the add-number button in the inflated view and routes button clicks to btSend, and unbind undoes
 * this.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class SelectPhoneNumberFragment_ViewBinding implements Unbinder {
  private SelectPhoneNumberFragment target;

  private View addPhoneNumberButton;

  @UiThread
  public SelectPhoneNumberFragment_ViewBinding(final SelectPhoneNumberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_phone_numbers, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_phone_number, "method 'btSend'");
    addPhoneNumberButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls btSend
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhoneNumberFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;

    // Removing the listener stops the button from holding the anonymous class that references the
    // fragment.
    addPhoneNumberButton.setOnClickListener(null);
    addPhoneNumberButton = null;

  }
}
