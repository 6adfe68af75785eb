/*
 * Binding class used by ButterKnife.bind for the customer-service fragment: it finds both buttons
 * by id and gives each a debouncing listener that forwards the click to clickChiudi or
 * clickChiama. The views are kept so unbind can detach those listeners.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class PosteIdServizioClientiFragment_ViewBinding implements Unbinder {
  private PosteIdServizioClientiFragment target;

  /**
   * Kept after binding only so unbind can remove its listener.
   */
  private View chiudiView;

  private View chiamaView;

  @UiThread
  public PosteIdServizioClientiFragment_ViewBinding(final PosteIdServizioClientiFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_chiudi, "method 'clickChiudi'");
    chiudiView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the next frame, so a
    // double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickChiudi(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chiama, "method 'clickChiama'");
    chiamaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickChiama(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the references to the fragment that they hold through target.
    chiudiView.setOnClickListener(null);
    chiudiView = null;
    chiamaView.setOnClickListener(null);
    chiamaView = null;
  }
}
