/*
 * Connects a SearchUpFragmentDetails to its views. The constructor finds each bound id in the
 * source view, assigns it to the matching field with a type check, and attaches a click listener
 * to the toggle image that calls onIvToggleClick. unbind reverses this: it nulls every field and
 * removes the click listener, and it may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.searchup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.UfficioPostaleCarouselCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SearchUpFragmentDetails_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, and null marks the bindings as cleared.
   */
  private SearchUpFragmentDetails target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View ivToggleView;

  @UiThread
  public SearchUpFragmentDetails_ViewBinding(final SearchUpFragmentDetails target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the id is absent or has the
    // wrong view type.
    target.mUfficioPostale = Utils.findRequiredViewAsType(source, R.id.tv_ufficio_postale, "field 'mUfficioPostale'", TextView.class);
    target.mFrazionario = Utils.findRequiredViewAsType(source, R.id.tv_frazionario, "field 'mFrazionario'", TextView.class);
    target.mIndirizzo = Utils.findRequiredViewAsType(source, R.id.tv_indirizzo, "field 'mIndirizzo'", TextView.class);
    target.mCap = Utils.findRequiredViewAsType(source, R.id.tv_cap, "field 'mCap'", TextView.class);
    target.mLocalita = Utils.findRequiredViewAsType(source, R.id.tv_localita, "field 'mLocalita'", TextView.class);
    target.mProvincia = Utils.findRequiredViewAsType(source, R.id.tv_provincia, "field 'mProvincia'", TextView.class);
    target.mTelefono = Utils.findRequiredViewAsType(source, R.id.tv_telefono, "field 'mTelefono'", TextView.class);
    target.mFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'mFax'", TextView.class);
    target.mSantoPatrono = Utils.findRequiredViewAsType(source, R.id.tv_santo_patrono, "field 'mSantoPatrono'", TextView.class);
    target.mStatoAtm = Utils.findRequiredViewAsType(source, R.id.tv_stato_atm, "field 'mStatoAtm'", TextView.class);
    // The toggle is found as a plain View first because it serves both the field and the click
    // method, and the error message names both.
    view = Utils.findRequiredView(source, R.id.iv_toggle, "field 'mIvToggle' and method 'onIvToggleClick'");
    target.mIvToggle = Utils.castView(view, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    ivToggleView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a quick
    // double tap flips the toggle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvToggleClick();
      }
    });
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'mLlInfo'", LinearLayout.class);
    target.meButtonPrenota = Utils.findRequiredViewAsType(source, R.id.button, "field 'meButtonPrenota'", CustomDrawMeButton.class);
    target.meButtonPrenotaText = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'meButtonPrenotaText'", TextView.class);
    target.upcv = Utils.findRequiredViewAsType(source, R.id.up_card, "field 'upcv'", UfficioPostaleCarouselCustomView.class);
    target.mtNoTicket = Utils.findRequiredViewAsType(source, R.id.no_ticket, "field 'mtNoTicket'", CustomTextView.class);
    target.containerPrenota = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'containerPrenota'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUpFragmentDetails target = this.target;
    // A second call throws IllegalStateException, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no references to views.
    target.mUfficioPostale = null;
    target.mFrazionario = null;
    target.mIndirizzo = null;
    target.mCap = null;
    target.mLocalita = null;
    target.mProvincia = null;
    target.mTelefono = null;
    target.mFax = null;
    target.mSantoPatrono = null;
    target.mStatoAtm = null;
    target.mIvToggle = null;
    target.mLlInfo = null;
    target.meButtonPrenota = null;
    target.meButtonPrenotaText = null;
    target.upcv = null;
    target.mtNoTicket = null;
    target.containerPrenota = null;

    // Removes the listener so that the toggle view no longer refers to the fragment through the
    // click callback.
    ivToggleView.setOnClickListener(null);
    ivToggleView = null;
  }
}
