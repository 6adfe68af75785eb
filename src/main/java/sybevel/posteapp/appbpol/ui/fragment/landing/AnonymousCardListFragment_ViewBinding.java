/*
 * Connects AnonymousCardListFragment to its inflated layout. The constructor looks up each
 * annotated view by id, checks its type, stores it in the fragment's field, and routes clicks on
 * the filter container to clickFilterContainer. unbind undoes this by clearing those fields and
 * the click listener, and may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.swiperefreshlayout.SwipeRefreshLayoutBottom;

public class AnonymousCardListFragment_ViewBinding implements Unbinder {
  private AnonymousCardListFragment target;

  /**
   * Kept here so unbind can still detach the click listener after the fragment's own field has
   * been cleared.
   */
  private View filterContainerView;

  @UiThread
  public AnonymousCardListFragment_ViewBinding(final AnonymousCardListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // another type, so the layout and these fields must stay in step.
    target.mCardNumber_lamia = Utils.findRequiredViewAsType(source, R.id.tv_card_number_la_mia, "field 'mCardNumber_lamia'", TextView.class);
    target.mCardNumberPan = Utils.findRequiredViewAsType(source, R.id.tv_card_pan, "field 'mCardNumberPan'", TextView.class);
    target.mBalanceAvailable = Utils.findRequiredViewAsType(source, R.id.tv_balance_available, "field 'mBalanceAvailable'", TextView.class);
    target.mBarraRicerca = Utils.findRequiredViewAsType(source, R.id.barra_ricerca, "field 'mBarraRicerca'", RelativeLayout.class);
    target.mBalanceCounting = Utils.findRequiredViewAsType(source, R.id.tv_balance_counting, "field 'mBalanceCounting'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listaMovimenti, "field 'mList'", RecyclerView.class);
    target.swipeRefreshLayoutTop = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayoutTop'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayoutBottom, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    target.mEditFilter = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEditFilter'", EditText.class);
    view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mContainerFilter' and method 'clickFilterContainer'");
    target.mContainerFilter = view;
    this.filterContainerView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled, so
    // the filter screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterContainer(p0);
      }
    });
    target.mTvFilterCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvFilterCounter'", AutofitTextView.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnonymousCardListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumber_lamia = null;
    target.mCardNumberPan = null;
    target.mBalanceAvailable = null;
    target.mBarraRicerca = null;
    target.mBalanceCounting = null;
    target.mList = null;
    target.swipeRefreshLayoutTop = null;
    target.swipeRefreshLayoutBottom = null;
    target.mEditFilter = null;
    target.mContainerFilter = null;
    target.mTvFilterCounter = null;
    target.mAppbar = null;

    // Removing the listener stops a late click from calling into a fragment whose views are gone.
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
  }
}
