/*
 * Connects a category row's image, text and checkbox views to the holder's fields, and sends
 * checkbox clicks to the holder's onCbCatClickListener through a debouncing listener. unbind
 * undoes each assignment, detaches the click listener and can run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiCategorieAdapter$CategorieViewHolder_ViewBinding implements Unbinder {
  private ScontiCategorieAdapter.CategorieViewHolder target;

  private View cbCatView;

  @UiThread
  public ScontiCategorieAdapter$CategorieViewHolder_ViewBinding(
      final ScontiCategorieAdapter.CategorieViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivCat = Utils.findRequiredViewAsType(source, R.id.iv_cat, "field 'ivCat'", ImageView.class);
    target.tvCat = Utils.findRequiredViewAsType(source, R.id.tv_cat, "field 'tvCat'", CustomTextView.class);
    // One lookup serves both the field and the click handler, so the raw view is kept in cbCatView
    // to detach its listener during unbind.
    view = Utils.findRequiredView(source, R.id.cb_cat, "field 'cbCat' and method 'onCbCatClickListener'");
    target.cbCat = Utils.castView(view, R.id.cb_cat, "field 'cbCat'", AppCompatCheckBox.class);
    cbCatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbCatClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiCategorieAdapter.CategorieViewHolder target = this.target;
    // target is cleared on the first call, so any later unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCat = null;
    target.tvCat = null;
    target.cbCat = null;

    cbCatView.setOnClickListener(null);
    cbCatView = null;
  }
}
