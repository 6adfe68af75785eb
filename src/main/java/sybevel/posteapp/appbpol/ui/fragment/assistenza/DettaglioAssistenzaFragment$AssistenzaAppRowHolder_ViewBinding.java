/*
 * Connects a row holder for app shortcuts to its layout. The constructor finds two icons and two
 * labels, a left pair and a right pair, by id inside the given row view and stores them in the
 * holder; it throws if any view is missing or has another type. unbind nulls those fields and may
 * run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioAssistenzaFragment$AssistenzaAppRowHolder_ViewBinding implements Unbinder {
  private DettaglioAssistenzaFragment.AssistenzaAppRowHolder target;

  @UiThread
  public DettaglioAssistenzaFragment$AssistenzaAppRowHolder_ViewBinding(DettaglioAssistenzaFragment.AssistenzaAppRowHolder target,
      View source) {
    this.target = target;

    target.ivAppSx = Utils.findRequiredViewAsType(source, R.id.ivAppSx, "field 'ivAppSx'", ImageView.class);
    target.ivAppDx = Utils.findRequiredViewAsType(source, R.id.ivAppDx, "field 'ivAppDx'", ImageView.class);
    target.tvAppSx = Utils.findRequiredViewAsType(source, R.id.tvAppSx, "field 'tvAppSx'", CustomTextView.class);
    target.tvAppDx = Utils.findRequiredViewAsType(source, R.id.tvAppDx, "field 'tvAppDx'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioAssistenzaFragment.AssistenzaAppRowHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppSx = null;
    target.ivAppDx = null;
    target.tvAppSx = null;
    target.tvAppDx = null;
  }
}
