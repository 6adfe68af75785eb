/*
 * Finds a tab strip, two pagers, a text view, an overlay and a button in the fragment's layout by
 * id, stores them in its fields, and sends the button's clicks to a fragment method. A missing id
 * or a wrong view type makes the constructor throw. unbind undoes this: it nulls the fields and
 * detaches the click listener, and it refuses a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.melvetor.utils.view.CaroselloTabLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class CaroselloCarteFragment_ViewBinding implements Unbinder {
  private CaroselloCarteFragment target;

  private View btDaContabilizzareView;

  /**
   * The two pagers share a view class but use different ids, pager and movimentiPager. Swapping
   * the ids would bind them the wrong way round with no error.
   */
  @UiThread
  public CaroselloCarteFragment_ViewBinding(final CaroselloCarteFragment target, View source) {
    this.target = target;

    View view;
    target.mPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mPagerTab'", CaroselloTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", BancoPostaViewPager.class);
    target.mPagerMovimenti = Utils.findRequiredViewAsType(source, R.id.movimentiPager, "field 'mPagerMovimenti'", BancoPostaViewPager.class);
    target.otherCard = Utils.findRequiredViewAsType(source, R.id.other_card, "field 'otherCard'", TextView.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    // Bound both as a typed field and as the click source; the untyped view is kept so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_dacontabilizzare, "field 'mBtDaContabilizzare' and method 'onClickBtDaContabilizzare'");
    target.mBtDaContabilizzare = Utils.castView(view, R.id.bt_dacontabilizzare, "field 'mBtDaContabilizzare'", CustomDrawMeButton.class);
    btDaContabilizzareView = view;
    // A click that arrives before the previous one has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtDaContabilizzare();
      }
    });
  }

  /**
   * Setting target to null before clearing makes a second call throw IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CaroselloCarteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTab = null;
    target.mPager = null;
    target.mPagerMovimenti = null;
    target.otherCard = null;
    target.mOverlay = null;
    target.mBtDaContabilizzare = null;

    btDaContabilizzareView.setOnClickListener(null);
    btDaContabilizzareView = null;
  }
}
