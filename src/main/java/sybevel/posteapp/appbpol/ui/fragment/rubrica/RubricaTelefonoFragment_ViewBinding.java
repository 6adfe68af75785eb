/*
 * Connects RubricaTelefonoFragment's four @BindView fields to views in the inflated layout, and
 * clears them again on unbind. Each lookup goes through ButterKnife's Utils, which fails with an
 * error naming the field when the id is missing or the view has the wrong type. unbind sets the
 * same four fields back to null.
 */
package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class RubricaTelefonoFragment_ViewBinding implements Unbinder {
  private RubricaTelefonoFragment target;

  @UiThread
  public RubricaTelefonoFragment_ViewBinding(RubricaTelefonoFragment target, View source) {
    this.target = target;

    target.mContainerSearch = Utils.findRequiredView(source, R.id.container_search, "field 'mContainerSearch'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEtSearch'", CustomClearableEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mViewNoResult = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mViewNoResult'", EmptyStateCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RubricaTelefonoFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerSearch = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mViewNoResult = null;
  }
}
