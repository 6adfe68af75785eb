/*
 * Binds ScopriFragment's two buttons and card view from the inflated layout, and wires the buttons
 * to cercaUp and apriSitoPostepay through debounced listeners. The two listener views are kept so
 * unbind can detach them after clearing the fragment's fields. unbind throws if it is called a
 * second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.postepay.PostePayCustomView;

public class ScopriFragment_ViewBinding implements Unbinder {
  private ScopriFragment target;

  private View cercaView;

  private View chiudiView;

  @UiThread
  public ScopriFragment_ViewBinding(final ScopriFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btCercaup is missing; the text names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btCercaup, "field 'mCercaButton' and method 'cercaUp'");
    target.mCercaButton = Utils.castView(view, R.id.btCercaup, "field 'mCercaButton'", Button.class);
    cercaView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has moved past the
    // first one, so a double tap runs cercaUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cercaUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btChiudi, "field 'mChiudiButton' and method 'apriSitoPostepay'");
    target.mChiudiButton = Utils.castView(view, R.id.btChiudi, "field 'mChiudiButton'", Button.class);
    chiudiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apriSitoPostepay();
      }
    });
    // The card view needs only a lookup and type check, because it has no click binding.
    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.cc_card_scopri, "field 'mCreditCard'", PostePayCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScopriFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat call fails at the check above.
    this.target = null;

    target.mCercaButton = null;
    target.mChiudiButton = null;
    target.mCreditCard = null;

    // Listeners are removed from the kept views so the buttons stop calling into the unbound
    // fragment.
    cercaView.setOnClickListener(null);
    cercaView = null;
    chiudiView.setOnClickListener(null);
    chiudiView = null;
  }
}
