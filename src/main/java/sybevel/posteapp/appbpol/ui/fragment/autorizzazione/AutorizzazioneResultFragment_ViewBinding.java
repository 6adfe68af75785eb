/*
 * Looks up AutorizzazioneResultFragment's seven views in the inflated layout and wires only the
 * close button to btCloseOnClick through a debounced listener. The other two buttons are only
 * assigned here; the fragment sets their listeners itself for each result. unbind clears all seven
 * fields, detaches the close listener and throws if it is called again.
 */
package sybevel.posteapp.appbpol.ui.fragment.autorizzazione;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AutorizzazioneResultFragment_ViewBinding implements Unbinder {
  private AutorizzazioneResultFragment target;

  /**
   * Only the close button is kept, as it is the one view given a listener here.
   */
  private View closeView;

  @UiThread
  public AutorizzazioneResultFragment_ViewBinding(final AutorizzazioneResultFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_transaction, "field 'image'", ImageView.class);
    target.closeDeny = Utils.findRequiredViewAsType(source, R.id.bt_close_deny, "field 'closeDeny'", Button.class);
    target.contattaciDeny = Utils.findRequiredViewAsType(source, R.id.bt_contattaci_deny, "field 'contattaciDeny'", Button.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'close' and method 'btCloseOnClick'");
    target.close = Utils.castView(view, R.id.bt_close, "field 'close'", Button.class);
    closeView = view;
    // Debounced, so a quick double tap runs btCloseOnClick once instead of finishing and possibly
    // restarting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btCloseOnClick();
      }
    });
    // container is taken as a plain View with no type check; the fragment only sets its background
    // color.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.header = Utils.findRequiredViewAsType(source, R.id.tv_transaction_header, "field 'header'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_transaction_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutorizzazioneResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing so a second call fails at the check above.
    this.target = null;

    target.image = null;
    target.closeDeny = null;
    target.contattaciDeny = null;
    target.close = null;
    target.container = null;
    target.header = null;
    target.description = null;

    // Only the close view's listener is removed here; the deny buttons' listeners belong to the
    // fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
