/*
 * Finds the fragment's coordinator, app bar, pay button, overlay, two refresh layouts, list,
 * search field, filter counter with its container, divider and header by id, and stores each in a
 * field. Only the filter container gets a listener, which passes the clicked view to the fragment.
 * As elsewhere, any missing id or wrong type throws in the constructor. unbind nulls all twelve
 * fields, detaches that one listener and throws if called again.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePaga;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class ContoListaMovimentiFragment_ViewBinding implements Unbinder {
  private ContoListaMovimentiFragment target;

  private View containerNumberFilterView;

  /**
   * The search field is bound only as a field here. This binding attaches no listeners to it, only
   * to the filter container.
   */
  @UiThread
  public ContoListaMovimentiFragment_ViewBinding(final ContoListaMovimentiFragment target,
      View source) {
    this.target = target;

    View view;
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mPulsantePaga = Utils.findRequiredViewAsType(source, R.id.cv_paga, "field 'mPulsantePaga'", PulsantePaga.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    // The two refresh layouts come from separate ids, one as the support SwipeRefreshLayout and
    // one as the custom bottom variant. Each cast is checked against its own class.
    target.swipeRefreshLayoutTop = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayoutTop'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayoutBottom, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listaMovimenti, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditFilter = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEditFilter'", EditText.class);
    view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mContainerFilter' and method 'clickFilterContainer'");
    target.mContainerFilter = view;
    containerNumberFilterView = view;
    // Debounced like the other click bindings, but here the clicked view is passed on, so the
    // fragment method takes a View parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFilterContainer(v);
      }
    });
    target.mTvFilterCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvFilterCounter'", AutofitTextView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider, "field 'mViewDivider'");
    target.mRlHeaderSearchFilter = Utils.findRequiredViewAsType(source, R.id.header, "field 'mRlHeaderSearchFilter'", RelativeLayout.class);
  }

  /**
   * Nulls target before anything else, so a repeated call fails at the guard. It then clears the
   * twelve fields in the order they were bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContoListaMovimentiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinator = null;
    target.mAppbar = null;
    target.mPulsantePaga = null;
    target.mOverlay = null;
    target.swipeRefreshLayoutTop = null;
    target.swipeRefreshLayoutBottom = null;
    target.mRecyclerView = null;
    target.mEditFilter = null;
    target.mContainerFilter = null;
    target.mTvFilterCounter = null;
    target.mViewDivider = null;
    target.mRlHeaderSearchFilter = null;

    // The container's listener captures the fragment, so it is removed before the stored view
    // reference is dropped.
    containerNumberFilterView.setOnClickListener(null);
    containerNumberFilterView = null;
  }
}
