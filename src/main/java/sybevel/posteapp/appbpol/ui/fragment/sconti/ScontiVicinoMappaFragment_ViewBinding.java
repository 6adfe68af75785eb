/*
 * Binds a ScontiVicinoMappaFragment to its layout by finding by id the icon bar, two clickable
 * icons, and the text, icon and container views of a bottom-sheet card, and assigning each to a
 * fragment field. The my-location and favorites icons both reach the same ivIconsOnClick through
 * separate debounced listeners, so the fragment tells them apart by the view it receives. unbind
 * nulls every bound field and detaches both listeners, and it throws if called twice.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiVicinoMappaFragment_ViewBinding implements Unbinder {
  private ScontiVicinoMappaFragment target;

  private View myLocationView;

  private View preferitiView;

  @UiThread
  public ScontiVicinoMappaFragment_ViewBinding(final ScontiVicinoMappaFragment target, View source) {
    this.target = target;

    target.mLlIcons = Utils.findRequiredViewAsType(source, R.id.ll_icons, "field 'mLlIcons'", LinearLayout.class);
    // One local is reused for both clickable icons; each value is copied into its own field before
    // the next assignment, so unbind can reach both.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_show_mylocation, "field 'mIvShowMyLocation' and method 'ivIconsOnClick'");
    target.mIvShowMyLocation = Utils.castView(view, R.id.iv_show_mylocation, "field 'mIvShowMyLocation'", ImageView.class);
    myLocationView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // ivIconsOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivIconsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_preferiti, "field 'mIvShowPreferiti' and method 'ivIconsOnClick'");
    target.mIvShowPreferiti = Utils.castView(view, R.id.iv_show_preferiti, "field 'mIvShowPreferiti'", ImageView.class);
    preferitiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivIconsOnClick(v);
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", FrameLayout.class);
    target.mTvCategoria = Utils.findRequiredViewAsType(source, R.id.tv_categoria, "field 'mTvCategoria'", CustomTextView.class);
    target.mTvNome = Utils.findRequiredViewAsType(source, R.id.tv_nome, "field 'mTvNome'", CustomTextView.class);
    target.mTvIndirizzo = Utils.findRequiredViewAsType(source, R.id.tv_indirizzo, "field 'mTvIndirizzo'", CustomTextView.class);
    target.mIvPreferito = Utils.findRequiredViewAsType(source, R.id.im_sconti_preferito, "field 'mIvPreferito'", ImageView.class);
    target.mTvPercentuale = Utils.findRequiredViewAsType(source, R.id.tv_percentuale_sconto, "field 'mTvPercentuale'", CustomTextView.class);
    target.mBtDistanza = Utils.findRequiredViewAsType(source, R.id.bt_distanza, "field 'mBtDistanza'", DrawMeTextView.class);
    target.mBottomSheetChild = Utils.findRequiredViewAsType(source, R.id.rl_bottomsheetchild, "field 'mBottomSheetChild'", RelativeLayout.class);
    // mDivider is kept as a plain View, so no cast or type check is made for it.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiVicinoMappaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.mLlIcons = null;
    target.mIvShowMyLocation = null;
    target.mIvShowPreferiti = null;
    target.bottomSheet = null;
    target.mTvCategoria = null;
    target.mTvNome = null;
    target.mTvIndirizzo = null;
    target.mIvPreferito = null;
    target.mTvPercentuale = null;
    target.mBtDistanza = null;
    target.mBottomSheetChild = null;
    target.mDivider = null;

    // Listeners are removed through the retained references, because the fragment's icon fields
    // were already nulled above.
    myLocationView.setOnClickListener(null);
    myLocationView = null;
    preferitiView.setOnClickListener(null);
    preferitiView = null;
  }
}
