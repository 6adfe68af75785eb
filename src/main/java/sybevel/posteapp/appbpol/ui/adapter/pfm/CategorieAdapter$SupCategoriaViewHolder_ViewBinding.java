/*
 * Connects the single title text view of a header-category row to the holder's field and releases
 * it on unbind. unbind may run only once; a second call throws because the holder reference is
 * already null.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CategorieAdapter$SupCategoriaViewHolder_ViewBinding implements Unbinder {
  private CategorieAdapter.SupCategoriaViewHolder target;

  @UiThread
  public CategorieAdapter$SupCategoriaViewHolder_ViewBinding(CategorieAdapter.SupCategoriaViewHolder target,
      View source) {
    this.target = target;

    // The row layout must hold tv_cat as a CustomTextView, otherwise the required lookup throws.
    target.mTvCat = Utils.findRequiredViewAsType(source, R.id.tv_cat, "field 'mTvCat'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorieAdapter.SupCategoriaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCat = null;
  }
}
