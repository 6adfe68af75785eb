/*
 * Binds the single SogliaCustomView of Budget_ModificaDetailFragment and fills its three string
 * fields from the source view's resources. unbind clears only the view field and works once; the
 * strings keep their values.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;

public class Budget_ModificaDetailFragment_ViewBinding implements Unbinder {
  private Budget_ModificaDetailFragment target;

  @UiThread
  public Budget_ModificaDetailFragment_ViewBinding(Budget_ModificaDetailFragment target, View source) {
    this.target = target;

    // Fails at bind time if budget_customview is missing from the layout or is of another type.
    target.budget_customview = Utils.findRequiredViewAsType(source, R.id.budget_customview, "field 'budget_customview'", SogliaCustomView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringNo = res.getString(R.string.no);
    target.mStringElimina = res.getString(R.string.delete);
    target.mStringAlertEliminaTitle = res.getString(R.string.pfm_budget_alertelimina_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_ModificaDetailFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.budget_customview = null;
  }
}
