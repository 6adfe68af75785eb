/*
 * Binds the four view fields of BollettinoRubricaFragment by looking up their ids in the source
 * view, and clears them again on unbind. Each lookup throws if the id is missing or the view has a
 * different type.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class BollettinoRubricaFragment_ViewBinding implements Unbinder {
  private BollettinoRubricaFragment target;

  @UiThread
  public BollettinoRubricaFragment_ViewBinding(BollettinoRubricaFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pending_principals, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mViewNoResult = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mViewNoResult'", EmptyStateCustomView.class);
    target.mContainerSearch = Utils.findRequiredView(source, R.id.container_search, "field 'mContainerSearch'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEtSearch'", CustomClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BollettinoRubricaFragment target = this.target;
    // unbind may run only once per binding; a second call throws because the first one nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views so the fragment does not hold them after its view is
    // gone.
    target.mRecyclerView = null;
    target.mViewNoResult = null;
    target.mContainerSearch = null;
    target.mEtSearch = null;
  }
}
