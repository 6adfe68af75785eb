/*
 * Binds the movement-list fragment's coordinator, app bar, list, search filter and header views by
 * id, and routes clicks on the filter container to clickFilterContainer. The constructor fills the
 * fields and installs the click handler; unbind nulls every field and removes that handler.
 * Because unbind clears target, it may be called only once.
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
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteGestisci;

public class LibrettiListaMovimentiFragment_ViewBinding implements Unbinder {
  private LibrettiListaMovimentiFragment target;

  /**
   * Kept separately from the fragment's field so unbind can still remove the click listener after
   * the fields are nulled.
   */
  private View containerFilterView;

  @UiThread
  public LibrettiListaMovimentiFragment_ViewBinding(final LibrettiListaMovimentiFragment target,
      View source) {
    this.target = target;

    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.pulsanteGestisci = Utils.findRequiredViewAsType(source, R.id.cv_gestisci, "field 'pulsanteGestisci'", PulsanteGestisci.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.swipeRefreshLayoutTop = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayoutTop'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listaMovimenti, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditFilter = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEditFilter'", EditText.class);
    // The same view serves both as the mContainerFilter field and as the click source, so a
    // missing view fails with a message naming both.
    View view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mContainerFilter' and method 'clickFilterContainer'");
    target.mContainerFilter = view;
    containerFilterView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the first
    // one, so a quick double tap calls clickFilterContainer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickFilterContainer(clickedView);
      }
    });
    target.mTvFilterCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvFilterCounter'", AutofitTextView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider, "field 'mViewDivider'");
    target.mRlHeaderSearchFilter = Utils.findRequiredViewAsType(source, R.id.header, "field 'mRlHeaderSearchFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibrettiListaMovimentiFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinator = null;
    target.mAppbar = null;
    target.pulsanteGestisci = null;
    target.mOverlay = null;
    target.swipeRefreshLayoutTop = null;
    target.mRecyclerView = null;
    target.mEditFilter = null;
    target.mContainerFilter = null;
    target.mTvFilterCounter = null;
    target.mViewDivider = null;
    target.mRlHeaderSearchFilter = null;

    // Removing the listener stops the view from holding the anonymous class that references the
    // fragment.
    containerFilterView.setOnClickListener(null);
    containerFilterView = null;
  }
}
