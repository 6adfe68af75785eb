/*
 * Connects the child views of a PulsanteGestisci layout to that view's package-visible fields, and
 * releases them again. The constructor searches the source view for each of seventeen ids and
 * stores each result in the target. It fails on the first id that is absent or whose view has the
 * wrong class. unbind clears the same seventeen fields and drops its own target reference.
 * PulsanteGestisci gets this binding through ButterKnife.bind right after inflating its layout,
 * and the fields must be bound before any listener or styling code touches them.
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

public class PulsanteGestisci_ViewBinding implements Unbinder {
  private PulsanteGestisci target;

  @UiThread
  public PulsanteGestisci_ViewBinding(PulsanteGestisci target, View source) {
    this.target = target;

    // Typed lookups also check the class, so changing a layout view to a type other than the one
    // named here fails at this point, with the quoted field name in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", CustomTextView.class);
    target.mTitleExpanded = Utils.findRequiredViewAsType(source, R.id.tv_title_expanded, "field 'mTitleExpanded'", CustomTextView.class);
    // Container fields are held as plain View, so any view class at these ids is accepted.
    target.mContainerTitle = Utils.findRequiredView(source, R.id.container_title, "field 'mContainerTitle'");
    target.mContainerTitleExpanded = Utils.findRequiredView(source, R.id.container_title_expanded, "field 'mContainerTitleExpanded'");
    target.mContainerMenu = Utils.findRequiredView(source, R.id.container_menu, "field 'mContainerMenu'");
    target.mImageClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mImageClose'", ImageView.class);
    target.mContainerRicaricaPostepay = Utils.findRequiredView(source, R.id.container_ricarica_postepay, "field 'mContainerRicaricaPostepay'");
    // The field name and the id it reads differ; renaming either one must keep this pairing
    // intact.
    target.mContainerBonificoSepa = Utils.findRequiredView(source, R.id.container_ricevi_bonifici, "field 'mContainerBonificoSepa'");
    target.mContainerGirofondo = Utils.findRequiredView(source, R.id.container_girofondo, "field 'mContainerGirofondo'");
    target.mContainerSottoscrizione = Utils.findRequiredView(source, R.id.container_sottoscrizione, "field 'mContainerSottoscrizione'");
    target.mContainerAttivaOfferta = Utils.findRequiredView(source, R.id.container_attiva_offerta, "field 'mContainerAttivaOfferta'");
    target.bt_discover_ricarica_postepay = Utils.findRequiredViewAsType(source, R.id.bt_discover_ricarica_postepay, "field 'bt_discover_ricarica_postepay'", CustomTextView.class);
    target.bt_discover_buoni = Utils.findRequiredViewAsType(source, R.id.bt_discover_buoni, "field 'bt_discover_buoni'", CustomTextView.class);
    target.bt_discover_ricevi_bonific = Utils.findRequiredViewAsType(source, R.id.bt_discover_ricevi_bonific, "field 'bt_discover_ricevi_bonific'", CustomTextView.class);
    target.bt_discover_girofondo = Utils.findRequiredViewAsType(source, R.id.bt_discover_girofondo, "field 'bt_discover_girofondo'", CustomTextView.class);
    target.bt_discover_offerta = Utils.findRequiredViewAsType(source, R.id.bt_discover_offerta, "field 'bt_discover_offerta'", CustomTextView.class);
    target.imagePulsanteGestisci = Utils.findRequiredViewAsType(source, R.id.image_pulsante_gestisci, "field 'imagePulsanteGestisci'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PulsanteGestisci target = this.target;
    // Calling unbind twice throws, because the first call nulls the target reference before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, the view's methods that touch these fields can no longer run,
    // including the click, toggle and styling paths.
    target.mTitle = null;
    target.mTitleExpanded = null;
    target.mContainerTitle = null;
    target.mContainerTitleExpanded = null;
    target.mContainerMenu = null;
    target.mImageClose = null;
    target.mContainerRicaricaPostepay = null;
    target.mContainerBonificoSepa = null;
    target.mContainerGirofondo = null;
    target.mContainerSottoscrizione = null;
    target.mContainerAttivaOfferta = null;
    target.bt_discover_ricarica_postepay = null;
    target.bt_discover_buoni = null;
    target.bt_discover_ricevi_bonific = null;
    target.bt_discover_girofondo = null;
    target.bt_discover_offerta = null;
    target.imagePulsanteGestisci = null;
  }
}
