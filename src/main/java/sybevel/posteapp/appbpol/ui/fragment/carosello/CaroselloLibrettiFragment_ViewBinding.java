/*
 * Binds the fragment's tab strip, two pagers, an overlay and one button from its layout, and
 * forwards the button's clicks to a fragment method. If the layout lacks any of these ids, the
 * constructor throws. unbind nulls the five fields, removes the click listener and throws if it
 * has already run.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.melvetor.utils.view.CaroselloTabLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class CaroselloLibrettiFragment_ViewBinding implements Unbinder {
  private CaroselloLibrettiFragment target;

  private View btAbilitaView;

  @UiThread
  public CaroselloLibrettiFragment_ViewBinding(final CaroselloLibrettiFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mPagerTab'", CaroselloTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", BancoPostaViewPager.class);
    target.mPagerMovimenti = Utils.findRequiredViewAsType(source, R.id.movimentiPager, "field 'mPagerMovimenti'", BancoPostaViewPager.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    // The button is cast to CustomDrawMeButton for the field, and the raw view is kept as the
    // click source for unbind.
    view = Utils.findRequiredView(source, R.id.bt_abilita, "field 'mBAbilita' and method 'onClickBtAbilita'");
    target.mBAbilita = Utils.castView(view, R.id.bt_abilita, "field 'mBAbilita'", CustomDrawMeButton.class);
    btAbilitaView = view;
    // Debounced, so rapid repeated taps call onClickBtAbilita only once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtAbilita();
      }
    });
  }

  /**
   * target is cleared first, so the guard catches a second call before any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    CaroselloLibrettiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTab = null;
    target.mPager = null;
    target.mPagerMovimenti = null;
    target.mOverlay = null;
    target.mBAbilita = null;

    btAbilitaView.setOnClickListener(null);
    btAbilitaView = null;
  }
}
