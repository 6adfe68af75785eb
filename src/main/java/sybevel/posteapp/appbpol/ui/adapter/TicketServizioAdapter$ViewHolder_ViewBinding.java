/*
 * Attaches the arrow, name, description and details views of a TicketServizioAdapter.ViewHolder by
 * id, and routes arrow clicks to the holder's onClickArrow method. unbind clears every field,
 * removes the click listener, and throws if called a second time.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.ExpandableTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketServizioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketServizioAdapter.ViewHolder target;

  /**
   * Holds the arrow view so unbind can still remove its click listener after the holder's fields
   * are cleared.
   */
  private View sourceView;

  @UiThread
  public TicketServizioAdapter$ViewHolder_ViewBinding(final TicketServizioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClickArrow'");
    target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    sourceView = view;
    // DebouncingOnClickListener ignores a click that follows another handled click too closely, so
    // a rapid double tap reaches onClickArrow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow();
      }
    });
    target.mTvNome = Utils.findRequiredViewAsType(source, R.id.tv_nome, "field 'mTvNome'", CustomTextView.class);
    target.mTvDescrizione = Utils.findRequiredViewAsType(source, R.id.tv_descrizione, "field 'mTvDescrizione'", ExpandableTextView.class);
    target.mTvDettagli = Utils.findRequiredViewAsType(source, R.id.tv_dettagli, "field 'mTvDettagli'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketServizioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrow = null;
    target.mTvNome = null;
    target.mTvDescrizione = null;
    target.mTvDettagli = null;

    // Removing the listener drops the arrow view's reference to the anonymous listener, which
    // itself refers to target.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
