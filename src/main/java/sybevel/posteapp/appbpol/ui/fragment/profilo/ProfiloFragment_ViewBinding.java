/*
 * Connects ProfiloFragment to its inflated layout and takes that link apart again. The constructor
 * looks up each required view by id and stores five of them in the fragment's fields. It also
 * gives each clickable view a debouncing listener that calls the matching fragment method. Those
 * views are kept here as well, so unbind can remove their listeners. unbind clears the fragment's
 * fields and every listener, and works only once for each binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ProfiloFragment_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private ProfiloFragment target;

  /**
   * These references exist only so unbind can detach listeners. The posteID-management and
   * access-mode rows have no matching fragment field.
   */
  private View viewContainerDisabilitaProdotto;
  private View viewBtDisabilitaProdotto;
  private View viewNotifiche;
  private View viewGestisciPosteId;
  private View viewCgs;
  private View viewModalitaAccesso;

  @UiThread
  public ProfiloFragment_ViewBinding(final ProfiloFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source,R.id.container_disabilita_prodotto, "field 'mContainerDisabilitaProdotto' and method 'clickDisabilitaProdotto'");
    target.mContainerDisabilitaProdotto = Utils.castView(view, R.id.container_disabilita_prodotto, "field 'mContainerDisabilitaProdotto'", LinearLayout.class);
    viewContainerDisabilitaProdotto = view;
    // ButterKnife's debouncing listener ignores further clicks until a posted re-enable runs, so a
    // quick double tap calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisabilitaProdotto();
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_versione_value, "field 'mTvVersion'",CustomTextView.class);
    view = Utils.findRequiredView(source,R.id.bt_disabilita_prodotto, "field 'mBtDisabilitaProdotto' and method 'clickDisabilitaProdotti'");
    target.mBtDisabilitaProdotto = Utils.castView(view, R.id.bt_disabilita_prodotto, "field 'mBtDisabilitaProdotto'", CustomDrawMeButton.class);
    viewBtDisabilitaProdotto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because this handler takes a View parameter.
        target.clickDisabilitaProdotti(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_notifiche, "field 'mBtNotifiche' and method 'clickNotifiche'");
    target.mBtNotifiche = Utils.castView(view, R.id.rl_notifiche, "field 'mBtNotifiche'", RelativeLayout.class);
    viewNotifiche = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifiche(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_cgs, "field 'mBtCgs' and method 'clickCgs'");
    target.mBtCgs = Utils.castView(view, R.id.rl_cgs, "field 'mBtCgs'", RelativeLayout.class);
    viewCgs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCgs(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_gestisci_posteid, "method 'clickGestisciPosteID'");
    viewGestisciPosteId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGestisciPosteID();
      }
    });
    view = Utils.findRequiredView(source,R.id.rl_modalitaaccesso, "method 'onModalitaAccessoClickListener'");
    viewModalitaAccesso = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModalitaAccessoClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfiloFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after teardown, so any fragment
    // code that touches them afterwards will fail.
    target.mContainerDisabilitaProdotto = null;
    target.mTvVersion = null;
    target.mBtDisabilitaProdotto = null;
    target.mBtNotifiche = null;
    target.mBtCgs = null;

    // Removing each listener stops a late click from calling into the fragment after teardown.
    viewContainerDisabilitaProdotto.setOnClickListener(null);
    viewContainerDisabilitaProdotto = null;
    viewBtDisabilitaProdotto.setOnClickListener(null);
    viewBtDisabilitaProdotto = null;
    viewNotifiche.setOnClickListener(null);
    viewNotifiche = null;
    viewCgs.setOnClickListener(null);
    viewCgs = null;
    viewGestisciPosteId.setOnClickListener(null);
    viewGestisciPosteId = null;
    viewModalitaAccesso.setOnClickListener(null);
    viewModalitaAccesso = null;
  }
}
