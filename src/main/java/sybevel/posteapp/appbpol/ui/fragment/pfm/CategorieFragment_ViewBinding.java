/*
 * Binds CategorieFragment's views and resources in the ButterKnife pattern: the constructor looks
 * up the two views by id, casts them to their field types and loads the white color and the
 * no-result string, and unbind later clears the view fields.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class CategorieFragment_ViewBinding implements Unbinder {
  private CategorieFragment target;

  @UiThread
  public CategorieFragment_ViewBinding(CategorieFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyStateCustomView.class);
    target.mRvCategorie = Utils.findRequiredViewAsType(source, R.id.rv_categorie, "field 'mRvCategorie'", RecyclerViewEmpty.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mColorWhite = ContextCompat.getColor(context, R.color.white);
    target.mStringNoResult = res.getString(R.string.no_result);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorieFragment target = this.target;
    // A second unbind call fails here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the color and the string keep their values.
    target.mEmpty = null;
    target.mRvCategorie = null;
  }
}
