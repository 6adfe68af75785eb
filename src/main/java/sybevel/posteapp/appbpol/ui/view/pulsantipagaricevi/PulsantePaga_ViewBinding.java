/*
 * Binds thirteen PulsantePaga view fields to children of a source view and clears them again on
 * unbind. The two titles are type-checked as CustomTextView and the close icon as ImageView; the
 * rest are plain Views. The target's fields are written directly, so they must be reachable from
 * this package.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PulsantePaga_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; it is nulled first in unbind, so a repeat call
   * throws.
   */
  private PulsantePaga target;

  /**
   * Must be called on the main thread. Each lookup is required, so any id missing from source
   * throws IllegalStateException naming the field, and so does a wrong view class in a typed
   * lookup.
   */
  @UiThread
  public PulsantePaga_ViewBinding(PulsantePaga target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", CustomTextView.class);
    target.mTitleExpanded = Utils.findRequiredViewAsType(source, R.id.tv_title_expanded, "field 'mTitleExpanded'", CustomTextView.class);
    target.mContainerTitle = Utils.findRequiredView(source, R.id.container_title, "field 'mContainerTitle'");
    target.mContainerTitleExpanded = Utils.findRequiredView(source, R.id.container_title_expanded, "field 'mContainerTitleExpanded'");
    target.mContainerMenu = Utils.findRequiredView(source, R.id.container_menu, "field 'mContainerMenu'");
    target.mImageClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mImageClose'", ImageView.class);
    target.mContainerRicaricaPostepay = Utils.findRequiredView(source, R.id.container_ricarica_postepay, "field 'mContainerRicaricaPostepay'");
    target.mContainerRicaricaTelfonica = Utils.findRequiredView(source, R.id.container_ricarica_telefonica, "field 'mContainerRicaricaTelfonica'");
    target.mContainerBonificoSepa = Utils.findRequiredView(source, R.id.container_bonifico_sepa, "field 'mContainerBonificoSepa'");
    target.mContainerPostagiro = Utils.findRequiredView(source, R.id.container_postagiro, "field 'mContainerPostagiro'");
    target.mContainerBollettino = Utils.findRequiredView(source, R.id.container_bollettino, "field 'mContainerBollettino'");
    target.mContainerGirofondo = Utils.findRequiredView(source, R.id.container_girofondo, "field 'mContainerGirofondo'");
    target.mContainerBuonoFruttifero = Utils.findRequiredView(source, R.id.container_buono_fruttifero, "field 'mContainerBuonoFruttifero'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PulsantePaga target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's thirteen assignments; keep both lists in step when adding a field.
    target.mTitle = null;
    target.mTitleExpanded = null;
    target.mContainerTitle = null;
    target.mContainerTitleExpanded = null;
    target.mContainerMenu = null;
    target.mImageClose = null;
    target.mContainerRicaricaPostepay = null;
    target.mContainerRicaricaTelfonica = null;
    target.mContainerBonificoSepa = null;
    target.mContainerPostagiro = null;
    target.mContainerBollettino = null;
    target.mContainerGirofondo = null;
    target.mContainerBuonoFruttifero = null;
  }
}
