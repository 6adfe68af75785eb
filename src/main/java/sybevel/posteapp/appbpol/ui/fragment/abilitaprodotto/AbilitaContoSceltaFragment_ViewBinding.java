/*
 * Connects an AbilitaContoSceltaFragment to its inflated layout. The constructor finds two card
 * views in the source view and stores the reader card in the fragment's mCvLettore field. Clicks
 * on both cards go to the fragment's onArrowClickListener through debouncing listeners. The views
 * are kept in fields so that unbind can detach the listeners and drop its references. unbind may
 * run only once, because a second call finds target null and throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AbilitaContoSceltaFragment_ViewBinding implements Unbinder {
  private AbilitaContoSceltaFragment target;

  private View cvLettoreView;

  private View cvCodiceView;

  @UiThread
  public AbilitaContoSceltaFragment_ViewBinding(final AbilitaContoSceltaFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cv_lettore, "field 'mCvLettore' and method 'onArrowClickListener'");
    target.mCvLettore = Utils.castView(view, R.id.cv_lettore, "field 'mCvLettore'", CardView.class);
    cvLettoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArrowClickListener(v);
      }
    });
    // The code card is only wired for clicks and no fragment field receives it, so unbind has only
    // mCvLettore to clear on the fragment.
    view = Utils.findRequiredView(source, R.id.cv_codice, "method 'onArrowClickListener'");
    cvCodiceView = view;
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
    AbilitaContoSceltaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvLettore = null;

    cvLettoreView.setOnClickListener(null);
    cvLettoreView = null;
    cvCodiceView.setOnClickListener(null);
    cvCodiceView = null;
  }
}
