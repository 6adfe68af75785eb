/*
 * Fills DividiSpesaFragment's annotated view and colour fields from the inflated layout and routes
 * confirm clicks to btconferma. The constructor does every lookup at once. unbind reverses it,
 * clearing the fragment's view fields and the click listener so the fragment no longer holds the
 * old views.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeRelativeLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DividiSpesaFragment_ViewBinding implements Unbinder {
  private DividiSpesaFragment target;

  /**
   * Kept only so unbind can detach the click listener from the confirm view.
   */
  private View confermaView;

  @UiThread
  public DividiSpesaFragment_ViewBinding(final DividiSpesaFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another type, so layout mismatches surface at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_totale, "field 'tvTitle'", CustomTextView.class);
    target.tvTotale = Utils.findRequiredViewAsType(source, R.id.tv_totale, "field 'tvTotale'", CustomTextView.class);
    target.tvEuro = Utils.findRequiredViewAsType(source, R.id.tv_euro, "field 'tvEuro'", CustomTextView.class);
    target.mBarra = Utils.findRequiredViewAsType(source, R.id.barra_dividi, "field 'mBarra'", ProgressBar.class);
    target.rvSplitCard = Utils.findRequiredViewAsType(source, R.id.rv_split_cards, "field 'rvSplitCard'", RecyclerView.class);
    target.container_bottom = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'container_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.conferma_bt, "field 'bt_conferma' and method 'btconferma'");
    target.bt_conferma = Utils.castView(view, R.id.conferma_bt, "field 'bt_conferma'", DrawMeRelativeLayout.class);
    confermaView = view;
    // The debouncing listener ignores further clicks until its reset, posted to the main thread,
    // has run, so a quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btconferma();
      }
    });
    target.tv_conferma = Utils.findRequiredViewAsType(source, R.id.conferma_tv, "field 'tv_conferma'", CustomTextView.class);
    target.splitCardAggiungi = Utils.findRequiredViewAsType(source, R.id.card_view_aggiungi, "field 'splitCardAggiungi'", CardView.class);

    // Colours are resolved once from the layout's context; they are plain ints and are not cleared
    // in unbind.
    Context context = source.getContext();
    target.mColorRed = ContextCompat.getColor(context, R.color.list_swipe_delete);
    target.mColorBluPoste = ContextCompat.getColor(context, R.color.blue_poste);
    target.mColorTextGrey3 = ContextCompat.getColor(context, R.color.TextGrey3);
    target.mColorDarkGrey = ContextCompat.getColor(context, R.color.darkGrey);
  }

  @Override
  @CallSuper
  public void unbind() {
    DividiSpesaFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTotale = null;
    target.tvEuro = null;
    target.mBarra = null;
    target.rvSplitCard = null;
    target.container_bottom = null;
    target.bt_conferma = null;
    target.tv_conferma = null;
    target.splitCardAggiungi = null;

    confermaView.setOnClickListener(null);
    confermaView = null;
  }
}
