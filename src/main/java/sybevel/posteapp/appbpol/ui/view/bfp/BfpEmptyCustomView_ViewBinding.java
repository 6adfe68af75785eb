/*
 * Fills the bound view fields of BfpEmptyCustomView from a view hierarchy and later clears them.
 * The constructor looks up each of the ten children by ID and assigns it to the matching field.
 * unbind nulls the same fields and forgets the target, and it can succeed only once.
 */
package sybevel.posteapp.appbpol.ui.view.bfp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpEmptyCustomView_ViewBinding implements Unbinder {
  private BfpEmptyCustomView target;

  @UiThread
  public BfpEmptyCustomView_ViewBinding(BfpEmptyCustomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has a different type, naming
    // the field given in the quoted text. Each layout ID must therefore match the one in the
    // @BindView annotation.
    target.mBtHomeBuoniFuoriServizio = Utils.findRequiredViewAsType(source, R.id.bt_home_fuori_orario, "field 'mBtHomeBuoniFuoriServizio'", CustomDrawMeButton.class);
    target.mBtHomeBuoni = Utils.findRequiredViewAsType(source, R.id.bt_home_buoni, "field 'mBtHomeBuoni'", CustomDrawMeButton.class);
    target.mBtSottoScrivi = Utils.findRequiredViewAsType(source, R.id.bt_sottoscrivi, "field 'mBtSottoScrivi'", CustomDrawMeButton.class);
    target.mBtContattaci = Utils.findRequiredViewAsType(source, R.id.bt_contattaci, "field 'mBtContattaci'", CustomDrawMeButton.class);
    target.mTvBuoni = Utils.findRequiredViewAsType(source, R.id.tv_buoni, "field 'mTvBuoni'", CustomTextView.class);
    target.mTvSubBuoni = Utils.findRequiredViewAsType(source, R.id.tv_sub_buoni, "field 'mTvSubBuoni'", CustomTextView.class);
    target.mTvHeaderNoBuoni = Utils.findRequiredViewAsType(source, R.id.tv_header_no_buoni, "field 'mTvHeaderNoBuoni'", CustomTextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTvOrari = Utils.findRequiredViewAsType(source, R.id.tv_orari, "field 'mTvOrari'", CustomTextView.class);
    target.mTvOrariDesc = Utils.findRequiredViewAsType(source, R.id.tv_orari_desc, "field 'mTvOrariDesc'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BfpEmptyCustomView target = this.target;
    // Because target is cleared before the fields, a repeated call reaches this check and throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, setViewType and the setClick methods on the view would throw on the
    // first field they touch.
    target.mBtHomeBuoniFuoriServizio = null;
    target.mBtHomeBuoni = null;
    target.mBtSottoScrivi = null;
    target.mBtContattaci = null;
    target.mTvBuoni = null;
    target.mTvSubBuoni = null;
    target.mTvHeaderNoBuoni = null;
    target.mImage = null;
    target.mTvOrari = null;
    target.mTvOrariDesc = null;
  }
}
