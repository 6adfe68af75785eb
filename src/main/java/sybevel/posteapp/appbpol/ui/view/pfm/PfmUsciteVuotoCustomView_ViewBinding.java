/*
 * Links a PfmUsciteVuotoCustomView to the seven views of its layout by looking each one up by id
 * in the constructor, and clears those fields in unbind. A second unbind throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmUsciteVuotoCustomView_ViewBinding implements Unbinder {
  private PfmUsciteVuotoCustomView target;

  @UiThread
  public PfmUsciteVuotoCustomView_ViewBinding(PfmUsciteVuotoCustomView target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, when the id is missing under source or
    // the view is not of the requested class.
    target.tvSpesa = Utils.findRequiredViewAsType(source, R.id.tv_spesa, "field 'tvSpesa'", CustomTextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", CustomTextView.class);
    target.tv_textempty = Utils.findRequiredViewAsType(source, R.id.tv_textempty, "field 'tv_textempty'", CustomTextView.class);
    target.tvMedia = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'tvMedia'", CustomTextView.class);
    target.tvVediAndamento = Utils.findRequiredViewAsType(source, R.id.tv_vedi_andamento, "field 'tvVediAndamento'", CustomTextView.class);
    // dividerFooter is a plain View, so this lookup checks only that the id exists and not the
    // view's type.
    target.dividerFooter = Utils.findRequiredView(source, R.id.divider_footer, "field 'dividerFooter'");
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PfmUsciteVuotoCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind fail the check above.
    this.target = null;

    target.tvSpesa = null;
    target.tvText = null;
    target.tv_textempty = null;
    target.tvMedia = null;
    target.tvVediAndamento = null;
    target.dividerFooter = null;
    target.iv_menu = null;
  }
}
