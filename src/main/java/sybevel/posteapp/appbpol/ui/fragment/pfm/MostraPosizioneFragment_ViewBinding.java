/*
 * Binds MostraPosizioneFragment's views and its two click handlers from the inflated layout, and
 * releases them in unbind. The constructor assigns five views by type. It finds container_chiama
 * once and uses it for both the mChiama field and the chiama handler. container_indicazioni gets
 * only a handler, since the fragment has no field for it. Both listeners forward through
 * DebouncingOnClickListener, so quick repeat taps are ignored.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class MostraPosizioneFragment_ViewBinding implements Unbinder {
  private MostraPosizioneFragment target;

  private View viewChiama;

  /**
   * Holds container_indicazioni only so that unbind can remove its listener; the fragment keeps no
   * reference to this view.
   */
  private View viewIndicazioni;

  @UiThread
  public MostraPosizioneFragment_ViewBinding(final MostraPosizioneFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mTvChiama = Utils.findRequiredViewAsType(source, R.id.tv_chiama, "field 'mTvChiama'", TextView.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", CardView.class);
    target.mWebpage = Utils.findRequiredViewAsType(source, R.id.container_webpage, "field 'mWebpage'", RelativeLayout.class);
    // If the layout lacks container_chiama this call throws, and its message names both the field
    // and the method that needed it.
    view = Utils.findRequiredView(source, R.id.container_chiama, "field 'mChiama' and method 'chiama'");
    target.mChiama = Utils.castView(view, R.id.container_chiama, "field 'mChiama'", RelativeLayout.class);
    viewChiama = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chiama();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_indicazioni, "method 'indicazioni'");
    viewIndicazioni = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.indicazioni();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MostraPosizioneFragment target = this.target;
    // unbind may run only once; the target set to null here makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDescription = null;
    target.mTvChiama = null;
    target.mBottomSheet = null;
    target.mWebpage = null;
    target.mChiama = null;

    // Removing the listeners stops the views from reaching the fragment through the anonymous
    // listener classes.
    viewChiama.setOnClickListener(null);
    viewChiama = null;
    viewIndicazioni.setOnClickListener(null);
    viewIndicazioni = null;
  }
}
