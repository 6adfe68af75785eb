/*
 * Fills a FAQ row holder's title text, its button and the linear layout that holds the row's
 * items, finding each by id in the source view; a missing or mistyped view throws. unbind clears
 * the three fields and the stored target, so the holder's fields are null afterwards.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioAssistenzaFragment$AssistenzaFaqRowHolder_ViewBinding implements Unbinder {
  private DettaglioAssistenzaFragment.AssistenzaFaqRowHolder target;

  @UiThread
  public DettaglioAssistenzaFragment$AssistenzaFaqRowHolder_ViewBinding(DettaglioAssistenzaFragment.AssistenzaFaqRowHolder target,
      View source) {
    this.target = target;

    target.mRowTitolo = Utils.findRequiredViewAsType(source, R.id.tvRowTitolo, "field 'mRowTitolo'", CustomTextView.class);
    target.btVediTutti = Utils.findRequiredViewAsType(source, R.id.btVediTutti, "field 'btVediTutti'", Button.class);
    target.llRowItem = Utils.findRequiredViewAsType(source, R.id.llRowItem, "field 'llRowItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioAssistenzaFragment.AssistenzaFaqRowHolder target = this.target;
    // The first unbind already cleared target, so a repeated call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRowTitolo = null;
    target.btVediTutti = null;
    target.llRowItem = null;
  }
}
