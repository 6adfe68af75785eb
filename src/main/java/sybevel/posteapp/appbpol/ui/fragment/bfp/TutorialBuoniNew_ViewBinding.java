/*
 * Binds the tutorial fragment's image, title, message and continue views from its layout in the
 * constructor; unbind clears them and the stored fragment, so a binding can be released once.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class TutorialBuoniNew_ViewBinding implements Unbinder {
  private TutorialBuoniNew target;

  @UiThread
  public TutorialBuoniNew_ViewBinding(TutorialBuoniNew target, View source) {
    this.target = target;

    // Throws if the id is missing or not of the given class, so the layout must define all four
    // views.
    target.imageProdotto = Utils.findRequiredViewAsType(source, R.id.iv_prodotto, "field 'imageProdotto'", ImageView.class);
    target.textTitolo = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textTitolo'", TextView.class);
    target.textMessaggio = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'textMessaggio'", TextView.class);
    target.buttonContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'buttonContinua'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialBuoniNew target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProdotto = null;
    target.textTitolo = null;
    target.textMessaggio = null;
    target.buttonContinua = null;
  }
}
