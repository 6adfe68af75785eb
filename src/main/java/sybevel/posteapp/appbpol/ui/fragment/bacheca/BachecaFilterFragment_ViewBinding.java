/*
 * Connects BachecaFilterFragment to its layout. The constructor looks up the four input fields and
 * the reset button in the source view and stores the fields on the target. It routes each view's
 * clicks to the matching fragment method through debouncing listeners. unbind() undoes this by
 * clearing the target's fields and every click listener, and a second call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class BachecaFilterFragment_ViewBinding implements Unbinder {
	private BachecaFilterFragment target;

	/**
	 * These views are kept only so unbind can detach their click listeners.
	 */
	private View viewFromDate;
	private View viewToDate;
	private View viewService;
	private View viewCategory;
	private View viewReset;

	@UiThread
	public BachecaFilterFragment_ViewBinding(final BachecaFilterFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing from the layout, with this text naming
		// the field and method that needed it.
		view = Utils.findRequiredView(source, R.id.tv_from_date, "field 'mEtFiltroDataDal' and method 'clickFiltroDataDal'");
		target.mEtFiltroDataDal = Utils.castView(view, R.id.tv_from_date, "field 'mEtFiltroDataDal'", CustomEditText.class);
		viewFromDate = view;
		// DebouncingOnClickListener ignores further clicks on any debounced view until the main
		// thread re-enables them. A fast double tap therefore cannot open two pickers or start two
		// requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickFiltroDataDal(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_to_date, "field 'mEtFiltroDataAl' and method 'clickFiltroDataAl'");
		target.mEtFiltroDataAl = Utils.castView(view, R.id.tv_to_date, "field 'mEtFiltroDataAl'", CustomEditText.class);
		viewToDate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickFiltroDataAl(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_service, "field 'mService' and method 'onServiceClick'");
		target.mService = Utils.castView(view, R.id.tv_service, "field 'mService'", CustomEditText.class);
		viewService = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onServiceClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_category, "field 'mCategory' and method 'onCategoryClick'");
		target.mCategory = Utils.castView(view, R.id.tv_category, "field 'mCategory'", CustomEditText.class);
		viewCategory = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCategoryClick();
			}
		});
		// The reset button gets a click handler but no field on the target.
		view = Utils.findRequiredView(source, R.id.bt_reset, "method 'onClickReset'");
		viewReset = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickReset();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BachecaFilterFragment target = this.target;
		// Nulling target first means any later unbind call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtFiltroDataDal = null;
		target.mEtFiltroDataAl = null;
		target.mService = null;
		target.mCategory = null;

		// Removing the listeners drops their references to the fragment.
		viewFromDate.setOnClickListener(null);
		viewFromDate = null;
		viewToDate.setOnClickListener(null);
		viewToDate = null;
		viewService.setOnClickListener(null);
		viewService = null;
		viewCategory.setOnClickListener(null);
		viewCategory = null;
		viewReset.setOnClickListener(null);
		viewReset = null;
	}
}
