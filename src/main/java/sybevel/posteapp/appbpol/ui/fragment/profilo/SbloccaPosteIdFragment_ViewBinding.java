/*
 * Connects SbloccaPosteIdFragment to its layout for ButterKnife: the constructor looks up three
 * views by id, stores them in the fragment's fields and attaches debounced click listeners that
 * call clickPuk and clickConferma. unbind reverses this, clearing the fields and listeners so the
 * views no longer reference the fragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SbloccaPosteIdFragment_ViewBinding implements Unbinder {
  private SbloccaPosteIdFragment target;

  private View viewTvPuk;

  private View viewBtProcedi;

  @UiThread
  public SbloccaPosteIdFragment_ViewBinding(final SbloccaPosteIdFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout, so renaming a view id
    // breaks binding at runtime.
    target.mEtPuk = Utils.findRequiredViewAsType(source, R.id.poste_id_puk, "field 'mEtPuk'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_puk, "field 'mTvPuk' and method 'clickPuk'");
    target.mTvPuk = Utils.castView(view, R.id.tv_puk, "field 'mTvPuk'", CustomTextView.class);
    viewTvPuk = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // being handled, so a double tap triggers one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickPuk) {
        target.clickPuk(clickPuk);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_procedi, "field 'mBtConferma' and method 'clickConferma'");
    target.mBtConferma = Utils.castView(view, R.id.bt_procedi, "field 'mBtConferma'", CustomDrawMeButton.class);
    viewBtProcedi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickConferma) {
        target.clickConferma(clickConferma);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SbloccaPosteIdFragment target = this.target;
    // A second unbind call fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPuk = null;
    target.mTvPuk = null;
    target.mBtConferma = null;

    // Detaching the listeners removes the views' references to the fragment through the anonymous
    // listeners.
    viewTvPuk.setOnClickListener(null);
    viewTvPuk = null;
    viewBtProcedi.setOnClickListener(null);
    viewBtProcedi = null;
  }
}
