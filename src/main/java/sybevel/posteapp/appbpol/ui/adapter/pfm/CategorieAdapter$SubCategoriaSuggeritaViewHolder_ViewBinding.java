/*
 * Connects the child views of a suggested-subcategory row to the holder's fields, then releases
 * them on unbind. The constructor looks up each view by id in the row and assigns it to the
 * holder. unbind nulls the same fields and drops the holder reference, so a second call fails.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CategorieAdapter$SubCategoriaSuggeritaViewHolder_ViewBinding implements Unbinder {
  private CategorieAdapter.SubCategoriaSuggeritaViewHolder target;

  @UiThread
  public CategorieAdapter$SubCategoriaSuggeritaViewHolder_ViewBinding(
      CategorieAdapter.SubCategoriaSuggeritaViewHolder target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw an exception naming the field when the id is missing
    // from the row or the view has another type. The row layout must therefore contain all five
    // ids with these view types.
    target.mIvCat = Utils.findRequiredViewAsType(source, R.id.iv_cat, "field 'mIvCat'", ImageView.class);
    target.mRootCate = Utils.findRequiredViewAsType(source, R.id.root_cate, "field 'mRootCate'", RelativeLayout.class);
    target.mTvCat = Utils.findRequiredViewAsType(source, R.id.tv_cat, "field 'mTvCat'", CustomTextView.class);
    target.mRbCat = Utils.findRequiredViewAsType(source, R.id.rb_cat, "field 'mRbCat'", AppCompatRadioButton.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorieAdapter.SubCategoriaSuggeritaViewHolder target = this.target;
    // A second unbind throws, because the first call cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCat = null;
    target.mRootCate = null;
    target.mTvCat = null;
    target.mRbCat = null;
    target.mDivider = null;
  }
}
