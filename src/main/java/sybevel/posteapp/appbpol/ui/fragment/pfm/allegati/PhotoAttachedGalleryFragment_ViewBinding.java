/*
 * Connects PhotoAttachedGalleryFragment's container_bottom field and the add button to its layout,
 * and sends clicks on that button to caricaAllegato; unbind undoes both.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.allegati;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class PhotoAttachedGalleryFragment_ViewBinding implements Unbinder {
  private PhotoAttachedGalleryFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View addButton;

  @UiThread
  public PhotoAttachedGalleryFragment_ViewBinding(final PhotoAttachedGalleryFragment target,
      View source) {
    this.target = target;

    target.container_bottom = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'container_bottom'", LinearLayout.class);
    addButton = Utils.findRequiredView(source, R.id.aggiungi_bt, "method 'caricaAllegato'");
    // The debouncing listener drops further clicks posted before the first one is handled, so a
    // double tap opens only one bottom sheet.
    addButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.caricaAllegato();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAttachedGalleryFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_bottom = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}
