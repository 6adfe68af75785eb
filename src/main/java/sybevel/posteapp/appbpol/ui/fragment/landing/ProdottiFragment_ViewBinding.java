/*
 * Looks up the fragment's views in the inflated layout, stores them in the fragment's fields, and
 * routes clicks on three text views to fragment methods; unbind later undoes all of it. The
 * constructor runs on the UI thread once the layout exists. Unbind may run only once, because the
 * target field doubles as the "still bound" flag. The three view fields exist only so unbind can
 * detach the click listeners it attached.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.ScrollableEmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.MyNestedScrollView;

public class ProdottiFragment_ViewBinding implements Unbinder {
  private ProdottiFragment target;

  /**
   * Held only so unbind can remove this view's listener; the fragment's own field for the same
   * view is cleared separately.
   */
  private View mostraTuttiView;

  private View mostraOperazioniVelociView;

  private View ultimoAggiornamentoView;

  @UiThread
  public ProdottiFragment_ViewBinding(final ProdottiFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.mRecyclerOperazioni = Utils.findRequiredViewAsType(source, R.id.lv_operazioni, "field 'mRecyclerOperazioni'", RecyclerView.class);
    target.mRecyclerSaldi = Utils.findRequiredViewAsType(source, R.id.lv_saldi, "field 'mRecyclerSaldi'", RecyclerView.class);
    // Looked up first as a plain View because the same reference serves both the cast field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_mostra_tutti, "field 'mMostraTutti' and method 'onMostraSaldoProdottiClickListener'");
    target.mMostraTutti = Utils.castView(view, R.id.tv_mostra_tutti, "field 'mMostraTutti'", CustomTextView.class);
    mostraTuttiView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears the listener; repeated quick taps are debounced before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMostraSaldoProdottiClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mostra_operazioni_veloci, "field 'mMostraOperazioniVeloci' and method 'onMostraOperazioniVelociClickListener'");
    target.mMostraOperazioniVeloci = Utils.castView(view, R.id.tv_mostra_operazioni_veloci, "field 'mMostraOperazioniVeloci'", CustomTextView.class);
    mostraOperazioniVelociView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMostraOperazioniVelociClickListener();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.cv_empty, "field 'mEmptyView'", ScrollableEmptyStateCustomView.class);
    target.mContainerContent = Utils.findRequiredView(source, R.id.container_content, "field 'mContainerContent'");
    target.mMyNestedScrollView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mMyNestedScrollView'", MyNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_ultimo_aggiornamento, "field 'ultimoAggiornamento' and method 'onClickRefresh'");
    target.ultimoAggiornamento = Utils.castView(view, R.id.tv_ultimo_aggiornamento, "field 'ultimoAggiornamento'", TextView.class);
    ultimoAggiornamentoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdottiFragment target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerOperazioni = null;
    target.mRecyclerSaldi = null;
    target.mMostraTutti = null;
    target.mMostraOperazioniVeloci = null;
    target.mEmptyView = null;
    target.mContainerContent = null;
    target.mMyNestedScrollView = null;
    target.ultimoAggiornamento = null;

    // Listeners are removed through this object's own view references, which are still set after
    // the fragment's fields have been nulled.
    mostraTuttiView.setOnClickListener(null);
    mostraTuttiView = null;
    mostraOperazioniVelociView.setOnClickListener(null);
    mostraOperazioniVelociView = null;
    ultimoAggiornamentoView.setOnClickListener(null);
    ultimoAggiornamentoView = null;
  }
}
