/*
 * Wires a ScontiOnlineFragment to its inflated layout. The constructor finds four views by id,
 * stores them in the fragment's fields, and attaches a debounced click handler to the favorites
 * icon. That handler calls the fragment's ivIconsOnClick with no argument. unbind reverses this:
 * it nulls the fields and detaches the listener, and it can run only once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;

public class ScontiOnlineFragment_ViewBinding implements Unbinder {
  private ScontiOnlineFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View preferitiView;

  @UiThread
  public ScontiOnlineFragment_ViewBinding(final ScontiOnlineFragment target, View source) {
    this.target = target;

    target.mRvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRvItems'", RecyclerViewEmpty.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented_group, "field 'mSegmentedGroup'", SegmentedGroup.class);
    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout without the icon fails here rather than later.
    view = Utils.findRequiredView(source, R.id.iv_show_preferiti, "field 'mIvShowPreferiti' and method 'ivIconsOnClick'");
    target.mIvShowPreferiti = Utils.castView(view, R.id.iv_show_preferiti, "field 'mIvShowPreferiti'", ImageView.class);
    preferitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivIconsOnClick();
      }
    });
    target.mViewNoResult = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mViewNoResult'", EmptyStateCustomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiOnlineFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvItems = null;
    target.mSegmentedGroup = null;
    target.mIvShowPreferiti = null;
    target.mViewNoResult = null;

    preferitiView.setOnClickListener(null);
    preferitiView = null;
  }
}
