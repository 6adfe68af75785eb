/*
 * Wires a footer holder to its layout. Three views are stored in holder fields, and six clickable
 * views get listeners that forward taps to the holder's methods. Each clickable view is also kept
 * in a field of its own so that unbind can detach its listener. The four social icons share one
 * handler, which receives the tapped view and tells the icons apart by id. unbind drops the holder
 * fields, removes every listener and forgets the views, and it may be called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioAssistenzaFragment$AssistenzaFooterHolder_ViewBinding implements Unbinder {
  private DettaglioAssistenzaFragment.AssistenzaFooterHolder target;

  /**
   * Kept only so that unbind can reach this view again and clear its listener; the same holds for
   * the five fields below.
   */
  private View viewContattaci;

  private View viewChatta;

  private View viewSocialFacebook;

  private View viewSocialInstagram;

  private View viewSocialPinterest;

  private View viewSocialTwitter;

  @UiThread
  public DettaglioAssistenzaFragment$AssistenzaFooterHolder_ViewBinding(
      final DettaglioAssistenzaFragment.AssistenzaFooterHolder target, View source) {
    this.target = target;

    // Reused as scratch for each clickable-view lookup; its value is copied into the matching
    // field before the next lookup overwrites it.
    View view;
    target.tvFooterCopyright = Utils.findRequiredViewAsType(source, R.id.tvFooterCopyright, "field 'tvFooterCopyright'", CustomTextView.class);
    target.mLlFaqAltri = Utils.findRequiredViewAsType(source, R.id.llFaqAltri, "field 'mLlFaqAltri'", LinearLayout.class);
    target.mLlFooterApp = Utils.findRequiredViewAsType(source, R.id.llFooterApp, "field 'mLlFooterApp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_contattaci, "method 'btContattaciOnClick'");
    viewContattaci = view;
    // The debouncing listener ignores further taps until the main thread runs its posted reset, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.btContattaciOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chatta, "method 'btChattaOnClick'");
    viewChatta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.btChattaOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSocialFacebook, "method 'ivSocialsOnClickListener'");
    viewSocialFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        // castParam turns the clicked View into the ImageView the handler expects, and throws an
        // exception naming the method and parameter if the view has another type.
        target.ivSocialsOnClickListener(Utils.castParam(doClick, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSocialInstagram, "method 'ivSocialsOnClickListener'");
    viewSocialInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.ivSocialsOnClickListener(Utils.castParam(doClick, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSocialPinterest, "method 'ivSocialsOnClickListener'");
    viewSocialPinterest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.ivSocialsOnClickListener(Utils.castParam(doClick, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSocialTwitter, "method 'ivSocialsOnClickListener'");
    viewSocialTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.ivSocialsOnClickListener(Utils.castParam(doClick, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DettaglioAssistenzaFragment.AssistenzaFooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFooterCopyright = null;
    target.mLlFaqAltri = null;
    target.mLlFooterApp = null;

    // Each listener captures target, so clearing it stops later taps from reaching the holder
    // after unbind.
    viewContattaci.setOnClickListener(null);
    viewContattaci = null;
    viewChatta.setOnClickListener(null);
    viewChatta = null;
    viewSocialFacebook.setOnClickListener(null);
    viewSocialFacebook = null;
    viewSocialInstagram.setOnClickListener(null);
    viewSocialInstagram = null;
    viewSocialPinterest.setOnClickListener(null);
    viewSocialPinterest = null;
    viewSocialTwitter.setOnClickListener(null);
    viewSocialTwitter = null;
  }
}
