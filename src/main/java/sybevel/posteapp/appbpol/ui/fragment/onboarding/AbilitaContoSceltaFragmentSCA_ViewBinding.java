/*
 * Binds the onboarding choice fragment's views. The constructor looks up two required card views,
 * stores the reader card in the fragment's field, and routes clicks on both cards to the
 * fragment's onArrowClickListener through debouncing listeners. unbind later clears that field and
 * both listeners, and it can run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AbilitaContoSceltaFragmentSCA_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private AbilitaContoSceltaFragmentSCA target;

  /**
   * Kept only so unbind can detach the click listener from the reader card.
   */
  private View viewCvLettore;

  /**
   * The code card is not stored on the fragment, so this reference is the only way unbind can
   * reach it.
   */
  private View viewCvCodice;

  @UiThread
  public AbilitaContoSceltaFragmentSCA_ViewBinding(final AbilitaContoSceltaFragmentSCA target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cv_lettore, "field 'mCvLettore' and method 'onArrowClickListener'");
    target.mCvLettore = Utils.castView(view, R.id.cv_lettore, "field 'mCvLettore'", CardView.class);
    viewCvLettore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrowClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_codice, "method 'onArrowClickListener'");
    viewCvCodice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrowClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaContoSceltaFragmentSCA target = this.target;
    // Calling unbind a second time throws instead of clearing the bindings again.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mCvLettore = null;

    viewCvLettore.setOnClickListener(null);
    viewCvLettore = null;
    viewCvCodice.setOnClickListener(null);
    viewCvCodice = null;
  }
}
