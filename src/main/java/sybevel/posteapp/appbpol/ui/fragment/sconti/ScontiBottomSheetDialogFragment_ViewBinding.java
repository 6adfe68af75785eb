/*
 * Connects the bottom sheet's layout to its fragment: each required view is found by id, cast to
 * its field type and assigned, and all four action rows get a debouncing click listener that
 * forwards to itemOnClick. The clickable views are also kept in this object so that unbind can
 * remove their listeners after the fragment fields have been nulled. The constructor must run
 * before any click or field access, and unbind may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class ScontiBottomSheetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ScontiBottomSheetDialogFragment target;

  /**
   * Kept apart from the fragment field so unbind can still detach the listener.
   */
  private View viewLlPreferiti;

  private View viewLlDirezione;

  private View viewLlLink;

  private View viewLlCondividi;

  @UiThread
  public ScontiBottomSheetDialogFragment_ViewBinding(final ScontiBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_preferiti, "field 'mLlPreferiti' and method 'itemOnClick'");
    target.mLlPreferiti = Utils.castView(view, R.id.ll_preferiti, "field 'mLlPreferiti'", LinearLayout.class);
    viewLlPreferiti = view;
    // ButterKnife's debouncing listener ignores a further click until the current one has been
    // handled, so a quick double tap does not run itemOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.itemOnClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_direzione, "field 'mLlDirezione' and method 'itemOnClick'");
    target.mLlDirezione = Utils.castView(view, R.id.ll_direzione, "field 'mLlDirezione'", LinearLayout.class);
    viewLlDirezione = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.itemOnClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_link, "field 'mLlLink' and method 'itemOnClick'");
    target.mLlLink = Utils.castView(view, R.id.ll_link, "field 'mLlLink'", LinearLayout.class);
    viewLlLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.itemOnClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_condividi, "field 'mLlCondividi' and method 'itemOnClick'");
    target.mLlCondividi = Utils.castView(view, R.id.ll_condividi, "field 'mLlCondividi'", LinearLayout.class);
    viewLlCondividi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.itemOnClick(view0);
      }
    });
    // The label gets no listener; only its text is changed by the fragment.
    target.mTvPreferiti = Utils.findRequiredViewAsType(source, R.id.tv_preferiti, "field 'mTvPreferiti'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiBottomSheetDialogFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPreferiti = null;
    target.mLlDirezione = null;
    target.mLlLink = null;
    target.mLlCondividi = null;
    target.mTvPreferiti = null;

    // The listener is removed so the view no longer holds the anonymous class, which refers to the
    // fragment.
    viewLlPreferiti.setOnClickListener(null);
    viewLlPreferiti = null;
    viewLlDirezione.setOnClickListener(null);
    viewLlDirezione = null;
    viewLlLink.setOnClickListener(null);
    viewLlLink = null;
    viewLlCondividi.setOnClickListener(null);
    viewLlCondividi = null;
  }
}
