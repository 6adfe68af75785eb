/*
 * Binds PostepayListaMovimentiFragment's view fields to views found under a given root and routes
 * clicks on the filter container to clickFilterContainer, in the pattern the ButterKnife library
 * uses. The constructor fills every target field in one pass. unbind clears those fields, detaches
 * the click listener, and may run only once per binding.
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
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsantePagaRicevi;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class PostepayListaMovimentiFragment_ViewBinding implements Unbinder {
  private PostepayListaMovimentiFragment target;

  /**
   * Held apart from target.mContainerFilter so unbind can still remove the click listener after
   * the target's fields are nulled.
   */
  private View filterContainerView;

  @UiThread
  public PostepayListaMovimentiFragment_ViewBinding(final PostepayListaMovimentiFragment target,
                                                    View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted string names the field in that error.
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listaMovimenti, "field 'mRecyclerView'", RecyclerView.class);
    target.mPagaRicevi = Utils.findRequiredViewAsType(source, R.id.cv_paga_ricevi, "field 'mPagaRicevi'", PulsantePagaRicevi.class);
    target.mEditFilter = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEditFilter'", EditText.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider, "field 'mViewDivider'");
    target.swipeRefreshLayoutTop = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayoutTop'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayoutBottom, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    // This one view is both a field and a click target, so the error text names both the field and
    // the method.
    View view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mContainerFilter' and method 'clickFilterContainer'");
    target.mContainerFilter = view;
    filterContainerView = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself on the
    // main thread, so a burst of taps calls clickFilterContainer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterContainer(p0);
      }
    });
    target.mTvFilterCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvFilterCounter'", AutofitTextView.class);
    target.mRlHeaderSearchFilter = Utils.findRequiredViewAsType(source, R.id.header, "field 'mRlHeaderSearchFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostepayListaMovimentiFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its views after they are torn down.
    target.mAppbar = null;
    target.mCoordinator = null;
    target.mOverlay = null;
    target.mRecyclerView = null;
    target.mPagaRicevi = null;
    target.mEditFilter = null;
    target.mViewDivider = null;
    target.swipeRefreshLayoutTop = null;
    target.swipeRefreshLayoutBottom = null;
    target.mContainerFilter = null;
    target.mTvFilterCounter = null;
    target.mRlHeaderSearchFilter = null;

    // Clearing the listener drops the view's reference back to the target captured inside the
    // click handler.
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
  }
}
