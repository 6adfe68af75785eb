/*
 * Binds the category ListView into mList, and its unbind nulls that field. A second unbind throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ScontiCategorieFragment_ViewBinding implements Unbinder {
  private ScontiCategorieFragment target;

  @UiThread
  public ScontiCategorieFragment_ViewBinding(ScontiCategorieFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.lv_categorie, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiCategorieFragment target = this.target;
    // Throws on a second call, so the fragment must unbind only once per view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
