/*
 * Connects AbilitaInfoFragment's annotated fields to the views and resources of an inflated
 * layout, and later undoes the view part. The constructor looks up each required view in source,
 * reads colors and strings through the source's context, and wires bt_yellow to the fragment's
 * click method behind a debouncing listener. unbind clears the view fields and the click listener;
 * a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AbilitaInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AbilitaInfoFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View clickView;

  @UiThread
  public AbilitaInfoFragment_ViewBinding(final AbilitaInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'mTvTitle'", CustomTextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_subtitle, "field 'mTvSubTitle'", CustomTextView.class);
    target.mBtStrokeBlack = Utils.findRequiredViewAsType(source, R.id.bt_strokeblack, "field 'mBtStrokeBlack'", CustomDrawMeButton.class);
    // One lookup serves both the field and the click method. The description names both uses, so a
    // layout missing bt_yellow reports both in its error.
    view = Utils.findRequiredView(source, R.id.bt_yellow, "field 'mBtYellow' and method 'onButtonsClickListener'");
    target.mBtYellow = Utils.castView(view, R.id.bt_yellow, "field 'mBtYellow'", CustomDrawMeButton.class);
    clickView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not
    // start the host action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonsClickListener(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();

    // Colors and strings are plain values copied at bind time. unbind leaves them set; only the
    // view references are cleared.
    target.mColorWhite = ContextCompat.getColor(context, R.color.white);
    target.mColorBackgroundGrey = ContextCompat.getColor(context, R.color.BackgroundGrey);

    target.mStringNoFingerTitle = res.getString(R.string.fingerprint_info_nofinger_title);
    target.mStringNoFingerSubTitle = res.getString(R.string.fingerprint_info_nofinger_subtitle);
    target.mStringNoProdottiTitle = res.getString(R.string.no_prodotti_title);
    target.mStringNoProdottiSubTitle = res.getString(R.string.no_prodotti_sub_header);
    target.mStringNoProdottoTitle = res.getString(R.string.fingerprint_info_noprodotto_title);
    target.mStringNoProdottoTitle2 = res.getString(R.string.fingerprint_info_noprodotto_title2);
    target.mStringNoProdottoSubTitle = res.getString(R.string.fingerprint_info_noprodotto_subtitle);
    target.mStringNoProdottoSubTitle2 = res.getString(R.string.fingerprint_info_noprodotto_subtitle2);
    target.mStringNoFingerBtText = res.getString(R.string.fingerprint_info_nofinger_bt);
    target.mStringNoProdottoBtText = res.getString(R.string.fingerprint_info_noprodotto_bt);
    target.mStringChiudi = res.getString(R.string.close);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbilitaInfoFragment target = this.target;
    if (target == null) {
      // Fails fast on a second unbind instead of dereferencing a null clickView.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mBtStrokeBlack = null;
    target.mBtYellow = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
