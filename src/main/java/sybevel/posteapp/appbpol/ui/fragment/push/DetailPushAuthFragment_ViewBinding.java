/*
 * Binds the title text and refuse button of DetailPushAuthFragment's layout to its fields and
 * routes refuse and approve clicks to annullaRichiesta and eseguiRichiesta, and unbind undoes
 * this. The approve button has no field, so only its view is kept here, and only for removing its
 * listener.
 */
package sybevel.posteapp.appbpol.ui.fragment.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DetailPushAuthFragment_ViewBinding implements Unbinder {
  private DetailPushAuthFragment target;

  private View viewNega;

  private View viewPaga;

  @UiThread
  public DetailPushAuthFragment_ViewBinding(final DetailPushAuthFragment target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_nega, "field 'bt_nega' and method 'annullaRichiesta'");
    target.bt_nega = Utils.castView(view, R.id.bt_nega, "field 'bt_nega'", CustomDrawMeButton.class);
    viewNega = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.annullaRichiesta();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_paga, "method 'eseguiRichiesta'");
    viewPaga = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eseguiRichiesta();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPushAuthFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.bt_nega = null;

    // The listeners capture target, so they are removed to release the fragment from the views.
    viewNega.setOnClickListener(null);
    viewNega = null;
    viewPaga.setOnClickListener(null);
    viewPaga = null;
  }
}
