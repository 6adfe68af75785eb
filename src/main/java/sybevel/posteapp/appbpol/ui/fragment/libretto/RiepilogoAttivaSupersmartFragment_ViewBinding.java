/*
 * Connects each annotated view field of RiepilogoAttivaSupersmartFragment to the view with its id
 * under a given root, and later clears those fields. ButterKnife.bind in the fragment's
 * onViewCreated creates this binder, so the fields are set before anything else there reads them.
 * unbind reverses the binding once; a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class RiepilogoAttivaSupersmartFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private RiepilogoAttivaSupersmartFragment target;

  @UiThread
  public RiepilogoAttivaSupersmartFragment_ViewBinding(RiepilogoAttivaSupersmartFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent under source or
    // the view has another type, so a layout missing any of these views fails at bind time.
    target.textIntestatario = Utils.findRequiredViewAsType(source, R.id.text_supersmart_intestatario, "field 'textIntestatario'", TextView.class);
    target.textLibretto = Utils.findRequiredViewAsType(source, R.id.text_supersmart_libretto, "field 'textLibretto'", TextView.class);
    target.textDownload = Utils.findRequiredViewAsType(source, R.id.text_download_informativa_libretto_smart, "field 'textDownload'", TextView.class);
    target.imageDownload = Utils.findRequiredViewAsType(source, R.id.image_download_informativa_libretto_smart, "field 'imageDownload'", ImageView.class);
    target.textImporto = Utils.findRequiredViewAsType(source, R.id.text_supersmart_import, "field 'textImporto'", TextView.class);
    target.textDataScadenza = Utils.findRequiredViewAsType(source, R.id.text_supersmart_scadenza, "field 'textDataScadenza'", TextView.class);
    target.checkInformativa = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkInformativa'", CheckBox.class);
    target.buttonAttivaSuperSmart = Utils.findRequiredViewAsType(source, R.id.button_supersmart_attiva, "field 'buttonAttivaSuperSmart'", Button.class);
    target.groupScaricaFoglioInformativo = Utils.findRequiredViewAsType(source, R.id.group_scarica_foglio_informativo, "field 'groupScaricaFoglioInformativo'", Group.class);
    target.groupCampiDisabilita = Utils.findRequiredViewAsType(source, R.id.group_campi_disabilita, "field 'groupCampiDisabilita'", Group.class);
    // The field name differs from its id: scadenza_durata_tasso feeds
    // groupDisabilitaOAttivazioneNL.
    target.groupDisabilitaOAttivazioneNL = Utils.findRequiredViewAsType(source, R.id.scadenza_durata_tasso, "field 'groupDisabilitaOAttivazioneNL'", Group.class);
    target.textDataAttivazione = Utils.findRequiredViewAsType(source, R.id.text_supersmart_attivazione, "field 'textDataAttivazione'", TextView.class);
    target.textDurata = Utils.findRequiredViewAsType(source, R.id.text_supersmart_durata, "field 'textDurata'", TextView.class);
    target.textTasso = Utils.findRequiredViewAsType(source, R.id.text_supersmart_tasso, "field 'textTasso'", TextView.class);
    target.textSopraCheck = Utils.findRequiredViewAsType(source, R.id.supersmart_riepilogo_testo_sopra_check, "field 'textSopraCheck'", TextView.class);
    // The customTextView15 id feeds textCorrettoMessage, and customTextViewCorrettoDomanda below
    // feeds textCorrettoTitle.
    target.textCorrettoMessage = Utils.findRequiredViewAsType(source, R.id.customTextView15, "field 'textCorrettoMessage'", TextView.class);
    target.textCorrettoTitle = Utils.findRequiredViewAsType(source, R.id.customTextViewCorrettoDomanda, "field 'textCorrettoTitle'", TextView.class);
    target.groupNuovaLiquidita = Utils.findRequiredViewAsType(source, R.id.group_campi_nuova_liquidita, "field 'groupNuovaLiquidita'", Group.class);
    target.labelTasso = Utils.findRequiredViewAsType(source, R.id.label_tasso, "field 'labelTasso'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiepilogoAttivaSupersmartFragment target = this.target;
    // A second unbind reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call fail at the check above.
    this.target = null;

    // Every field is nulled so the fragment no longer references the views of the released layout;
    // reading one afterwards gives null.
    target.textIntestatario = null;
    target.textLibretto = null;
    target.textDownload = null;
    target.imageDownload = null;
    target.textImporto = null;
    target.textDataScadenza = null;
    target.checkInformativa = null;
    target.buttonAttivaSuperSmart = null;
    target.groupScaricaFoglioInformativo = null;
    target.groupCampiDisabilita = null;
    target.groupDisabilitaOAttivazioneNL = null;
    target.textDataAttivazione = null;
    target.textDurata = null;
    target.textTasso = null;
    target.textSopraCheck = null;
    target.textCorrettoMessage = null;
    target.textCorrettoTitle = null;
    target.groupNuovaLiquidita = null;
    target.labelTasso = null;
  }
}
