/*
 * Binds DettaglioLibrettoCustom's annotated fields to views in its inflated layout and connects
 * the invia tap to inviaDati. The constructor looks up each view by id and casts it to the field's
 * declared type, and unbind later reverses all of it. ButterKnife.bind runs the constructor.
 * Afterwards the unbind method must be called at most once.
 */
package sybevel.posteapp.appbpol.ui.view.libretto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioLibrettoCustom_ViewBinding implements Unbinder {
  /**
   * Also acts as the bound flag: unbind sets it to null, and a second unbind detects that.
   */
  private DettaglioLibrettoCustom target;

  /**
   * Kept only so that unbind can detach the click listener it installs.
   */
  private View inviaView;

  /**
   * Runs on the UI thread. A required view missing from source makes the lookup throw instead of
   * leaving a null field.
   */
  @UiThread
  public DettaglioLibrettoCustom_ViewBinding(DettaglioLibrettoCustom target, View source) {
    this.target = target;

    // The string argument names the field in the error message that is raised when the lookup or
    // cast fails.
    target.mTextSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_balance_available, "field 'mTextSaldoDisponibile'", AutofitTextView.class);
    target.mTextSaldoContabile = Utils.findRequiredViewAsType(source, R.id.tv_balance_counting, "field 'mTextSaldoContabile'", AutofitTextView.class);
    target.mTextViewConto = Utils.findRequiredViewAsType(source, R.id.tv_tipo_conto, "field 'mTextViewConto'", CustomTextView.class);
    target.mTvNumeroLibretto = Utils.findRequiredViewAsType(source, R.id.tv_numero_libretto, "field 'mTvNumeroLibretto'", CustomTextView.class);
    target.tv_intestatario = Utils.findRequiredViewAsType(source, R.id.tv_intestatario, "field 'tv_intestatario'", CustomTextView.class);
    target.mTipo_libretto = Utils.findRequiredViewAsType(source, R.id.container_tipo_libretto, "field 'mTipo_libretto'", ConstraintLayout.class);
    target.container_dati_libretto = Utils.findRequiredViewAsType(source, R.id.container_dati_libretto, "field 'container_dati_libretto'", LinearLayout.class);
    target.container_offerta = Utils.findRequiredViewAsType(source, R.id.container_offerta, "field 'container_offerta'", LinearLayout.class);
    target.container_buoni = Utils.findRequiredViewAsType(source, R.id.container_buoni, "field 'container_buoni'", LinearLayout.class);
    target.mContainerCardStatus = Utils.findRequiredViewAsType(source, R.id.container_card_status, "field 'mContainerCardStatus'", LinearLayout.class);
    target.container_buoni_regolati = Utils.findRequiredViewAsType(source, R.id.container_buoni_regolati, "field 'container_buoni_regolati'", ConstraintLayout.class);
    target.mContainerSaldo = Utils.findRequiredViewAsType(source, R.id.container_saldo, "field 'mContainerSaldo'", ConstraintLayout.class);
    target.container_conti_associati = Utils.findRequiredViewAsType(source, R.id.container_conti_associati, "field 'container_conti_associati'", ConstraintLayout.class);
    target.mButtonActiveCard = Utils.findRequiredViewAsType(source, R.id.bt_active_card, "field 'mButtonActiveCard'", CustomDrawMeButton.class);
    // invia is first fetched as a plain View because it serves both a field and a click method; it
    // is then cast for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.invia, "field 'invia' and method 'inviaDati'");
    target.invia = Utils.castView(view, R.id.invia, "field 'invia'", CustomTextView.class);
    inviaView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's re-enable has
    // been posted back, so a quick double tap calls inviaDati once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviaDati();
      }
    });
    target.tv_iban = Utils.findRequiredViewAsType(source, R.id.tv_iban, "field 'tv_iban'", CustomTextView.class);
    target.mUpdatedTime = Utils.findRequiredViewAsType(source, R.id.tv_updated_status, "field 'mUpdatedTime'", TextView.class);
    target.tvAbilitata = Utils.findRequiredViewAsType(source, R.id.tvAbilitata, "field 'tvAbilitata'", CustomTextView.class);
    target.tv_numero_conti = Utils.findRequiredViewAsType(source, R.id.tv_numero_conti, "field 'tv_numero_conti'", CustomTextView.class);
    target.tv_numero_buoni = Utils.findRequiredViewAsType(source, R.id.tv_numero_buoni, "field 'tv_numero_buoni'", CustomTextView.class);
    target.tv_saldo_buoni = Utils.findRequiredViewAsType(source, R.id.tv_saldo_buoni, "field 'tv_saldo_buoni'", CustomTextView.class);
    target.tv_title_iban_sub = Utils.findRequiredViewAsType(source, R.id.tv_title_iban_sub, "field 'tv_title_iban_sub'", CustomTextView.class);
    target.textNumeroSupersmartAttive = Utils.findRequiredViewAsType(source, R.id.tv_numero_offerte_attive, "field 'textNumeroSupersmartAttive'", CustomTextView.class);
    target.textSaldoSupersmartAttive = Utils.findRequiredViewAsType(source, R.id.tv_saldo_super, "field 'textSaldoSupersmartAttive'", TextView.class);
    target.buttonAssociaContiCorrenti = Utils.findRequiredViewAsType(source, R.id.button_associa_conti_correnti, "field 'buttonAssociaContiCorrenti'", TextView.class);
    target.groupCampiAssociati = Utils.findRequiredViewAsType(source, R.id.group_campi_conti_associati, "field 'groupCampiAssociati'", Group.class);
    target.textIbanAssociatiTitolo = Utils.findRequiredViewAsType(source, R.id.tv_iban_titolo, "field 'textIbanAssociatiTitolo'", TextView.class);
    target.progressNumeroBuoni = Utils.findRequiredViewAsType(source, R.id.progress_loading_numero_buoni, "field 'progressNumeroBuoni'", ProgressBar.class);
    target.progressNumeroSupersmart = Utils.findRequiredViewAsType(source, R.id.progress_loading_numero_supersmart, "field 'progressNumeroSupersmart'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioLibrettoCustom target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binder no longer refers to the
    // view.
    this.target = null;

    target.mTextSaldoDisponibile = null;
    target.mTextSaldoContabile = null;
    target.mTextViewConto = null;
    target.mTvNumeroLibretto = null;
    target.tv_intestatario = null;
    target.mTipo_libretto = null;
    target.container_dati_libretto = null;
    target.container_offerta = null;
    target.container_buoni = null;
    target.mContainerCardStatus = null;
    target.container_buoni_regolati = null;
    target.mContainerSaldo = null;
    target.container_conti_associati = null;
    target.mButtonActiveCard = null;
    target.invia = null;
    target.tv_iban = null;
    target.mUpdatedTime = null;
    target.tvAbilitata = null;
    target.tv_numero_conti = null;
    target.tv_numero_buoni = null;
    target.tv_saldo_buoni = null;
    target.tv_title_iban_sub = null;
    target.textNumeroSupersmartAttive = null;
    target.textSaldoSupersmartAttive = null;
    target.buttonAssociaContiCorrenti = null;
    target.groupCampiAssociati = null;
    target.textIbanAssociatiTitolo = null;
    target.progressNumeroBuoni = null;
    target.progressNumeroSupersmart = null;

    // Removing the listener stops the invia view from keeping a reference to the target.
    inviaView.setOnClickListener(null);
    inviaView = null;
  }
}
