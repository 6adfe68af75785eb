/*
 * Connects the views of a ViewHolderOrariExpanded to its fields and later disconnects them. The
 * constructor finds each view by id in the row's root view and assigns it to the matching field.
 * unbind sets every field back to null, so the holder no longer refers to the row's views.
 * Utils.findRequiredViewAsType fails with an error that names the field when an id is absent or
 * the view has another type, so the row layout must contain all seven ids.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TicketOrariAdapter$ViewHolderOrariExpanded_ViewBinding implements Unbinder {
  private TicketOrariAdapter.ViewHolderOrariExpanded target;

  @UiThread
  public TicketOrariAdapter$ViewHolderOrariExpanded_ViewBinding(TicketOrariAdapter.ViewHolderOrariExpanded target,
      View source) {
    // Kept so that unbind can clear the same holder later.
    this.target = target;

    target.mTvOrario = Utils.findRequiredViewAsType(source, R.id.tv_orario, "field 'mTvOrario'", CustomTextView.class);
    target.mIvExpander = Utils.findRequiredViewAsType(source, R.id.iv_expander, "field 'mIvExpander'", ImageView.class);
    target.mRvOrariExpanded = Utils.findRequiredViewAsType(source, R.id.rv_orari_expanded, "field 'mRvOrariExpanded'", RecyclerView.class);
    target.mLlExpanded = Utils.findRequiredViewAsType(source, R.id.ll_expanded, "field 'mLlExpanded'", LinearLayout.class);
    target.mIvTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'mIvTimer'", ImageView.class);
    target.mCvOrario = Utils.findRequiredViewAsType(source, R.id.cv_orario, "field 'mCvOrario'", RelativeLayout.class);
    target.mTopContainer = Utils.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrariAdapter.ViewHolderOrariExpanded target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrario = null;
    target.mIvExpander = null;
    target.mRvOrariExpanded = null;
    target.mLlExpanded = null;
    target.mIvTimer = null;
    target.mCvOrario = null;
    target.mTopContainer = null;
  }
}
