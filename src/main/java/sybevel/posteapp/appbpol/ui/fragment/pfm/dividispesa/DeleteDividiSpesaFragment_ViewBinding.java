/*
 * Connects DeleteDividiSpesaFragment to its inflated layout: the constructor looks up the three
 * required views, attaches the delete button's click handler and copies ten string resources into
 * the fragment's fields. unbind reverses the view part by clearing the view fields and the click
 * listener, and a second unbind call throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class DeleteDividiSpesaFragment_ViewBinding implements Unbinder {
  private DeleteDividiSpesaFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button it was attached to.
   */
  private View elimina_view;

  @UiThread
  public DeleteDividiSpesaFragment_ViewBinding(final DeleteDividiSpesaFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, naming the field in the message.
    target.rvSplitCard = Utils.findRequiredViewAsType(source, R.id.rv_split_cards, "field 'rvSplitCard'", RecyclerView.class);
    target.container_bottom = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'container_bottom'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.elimina_bt, "field 'btElimina' and method 'setBtElimina'");
    target.btElimina = Utils.castView(view, R.id.elimina_bt, "field 'btElimina'", CustomDrawMeButton.class);
    elimina_view = view;
    // ButterKnife's debouncing listener drops further clicks posted before the current one has
    // been handled, so a fast double tap opens the delete-all dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtElimina();
      }
    });
    // Strings are resolved once from the source view's context; unbind does not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringAlertEliminaTuttiTitle = res.getString(R.string.pfm_deletedividispesa_alerteliminatutti_title);
    target.mStringAlertEliminaTuttiDesc = res.getString(R.string.pfm_deletedividispesa_alerteliminatutti_desc);
    target.mStringToolbarSelezionaTitle = res.getString(R.string.pfm_seleziona_per_eliminare);
    target.mStringSelezionato = res.getString(R.string.pfm_selezionato);
    target.mStringSelezionati = res.getString(R.string.pfm_selezionati);
    target.mStringAlertEliminaTitle = res.getString(R.string.pfm_confermi_elimazione);
    target.mStringOk = res.getString(R.string.ok);
    target.mStringAnnulla = res.getString(R.string.annulla);
    target.mStringNo = res.getString(R.string.no);
    target.mStringElimina = res.getString(R.string.delete);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDividiSpesaFragment target = this.target;
    // target is nulled below, so this check makes a repeated unbind fail rather than dereference
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSplitCard = null;
    target.container_bottom = null;
    target.btElimina = null;

    // Removing the listener stops the button from calling into the fragment after unbinding.
    elimina_view.setOnClickListener(null);
    elimina_view = null;
  }
}
