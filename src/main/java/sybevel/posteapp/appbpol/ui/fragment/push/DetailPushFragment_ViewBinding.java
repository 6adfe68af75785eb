/*
 * Connects DetailPushFragment to its layout: the constructor looks up each view by id, checks its
 * type and assigns it to the fragment field. It also wires the refuse and approve buttons to
 * annullaRichiesta and eseguiRichiesta through debouncing listeners. unbind undoes all of this and
 * may run only once, since a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DetailPushFragment_ViewBinding implements Unbinder {
  private DetailPushFragment fragment;

  /**
   * Held so unbind can detach the listener from the refuse button.
   */
  private View annullaRichiesta;

  private View eseguiRichiesta;

  /**
   * findRequiredViewAsType throws when an id is absent or has the wrong type; the quoted name is
   * used in that error message.
   */
  @UiThread
  public DetailPushFragment_ViewBinding(final DetailPushFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomTextView.class);
    fragment.et_my_pan_card = Utils.findRequiredViewAsType(source, R.id.et_my_pan_card, "field 'et_my_pan_card'", CustomEditText.class);
    fragment.et_importo = Utils.findRequiredViewAsType(source, R.id.et_importo, "field 'et_importo'", CustomEditText.class);
    fragment.et_commissione = Utils.findRequiredViewAsType(source, R.id.et_commissione, "field 'et_commissione'", CustomEditText.class);
    fragment.et_data = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'et_data'", CustomEditText.class);
    fragment.et_operazione = Utils.findRequiredViewAsType(source, R.id.et_operazione, "field 'et_operazione'", CustomEditText.class);
    fragment.et_nome_bene = Utils.findRequiredViewAsType(source, R.id.et_nome_bene, "field 'et_nome_bene'", CustomEditText.class);
    fragment.et_bene = Utils.findRequiredViewAsType(source, R.id.et_bene, "field 'et_bene'", CustomEditText.class);
    annullaRichiesta = Utils.findRequiredView(source, R.id.bt_nega, "method 'annullaRichiesta'");
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot start two actions.
    annullaRichiesta.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.annullaRichiesta();
      }
    });
    eseguiRichiesta = Utils.findRequiredView(source, R.id.bt_paga, "method 'eseguiRichiesta'");
    eseguiRichiesta.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.eseguiRichiesta();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPushFragment fragment = this.fragment;
    // A second call to unbind finds the fragment already cleared and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment and its view fields are nulled so these views no longer hold references across
    // the view's teardown.
    this.fragment = null;

    fragment.tv_title = null;
    fragment.et_my_pan_card = null;
    fragment.et_importo = null;
    fragment.et_commissione = null;
    fragment.et_data = null;
    fragment.et_operazione = null;
    fragment.et_nome_bene = null;
    fragment.et_bene = null;

    // Removing the listeners drops the buttons' references to the fragment.
    annullaRichiesta.setOnClickListener(null);
    annullaRichiesta = null;
    eseguiRichiesta.setOnClickListener(null);
    eseguiRichiesta = null;
  }
}
