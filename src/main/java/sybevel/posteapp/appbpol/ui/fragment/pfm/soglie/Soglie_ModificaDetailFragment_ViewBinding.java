/*
 * Fills the annotated fields of Soglie_ModificaDetailFragment: the constructor finds the required
 * SogliaCustomView in the inflated root and loads the four strings from that view's resources, and
 * unbind clears the view reference.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.SogliaCustomView;

public class Soglie_ModificaDetailFragment_ViewBinding implements Unbinder {
	private Soglie_ModificaDetailFragment target;

	@UiThread
	public Soglie_ModificaDetailFragment_ViewBinding(Soglie_ModificaDetailFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the field, when the layout lacks this id or the
		// view has another type.
		target.budget_customview = Utils.findRequiredViewAsType(source, R.id.budget_customview, "field 'budget_customview'", SogliaCustomView.class);

		Resources res = source.getContext().getResources();
		target.mStringNo = res.getString(R.string.no);
		target.mStringElimina = res.getString(R.string.delete);
		target.mStringAlertEliminaTitle = res.getString(R.string.pfm_soglie_alertelimina_title);
		target.mStringAlertEliminaTitleRecurring = res.getString(R.string.pfm_soglie_alertelimina_title_recurring);
	}

	@Override
	@CallSuper
	public void unbind() {
		Soglie_ModificaDetailFragment target = this.target;
		// A second unbind throws. Only the view is cleared; the strings stay set because they hold
		// no view.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.budget_customview = null;
	}
}
