/*
 * Looks up the comparison card's title, link text, three section containers, three dividers and
 * three section texts by id, and assigns them to the card's fields. unbind clears them all again.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmConfrontiCustomView_ViewBinding implements Unbinder {
  private PfmConfrontiCustomView target;

  /**
   * The dividers are fetched as plain views with no type check; the other views must match their
   * declared types. Any missing id throws, so the layout must hold all eleven views.
   */
  @UiThread
  public PfmConfrontiCustomView_ViewBinding(PfmConfrontiCustomView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.tv_vedi_confronti = Utils.findRequiredViewAsType(source, R.id.tv_vedi_confronti, "field 'tv_vedi_confronti'", CustomTextView.class);
    target.mContainerLess = Utils.findRequiredViewAsType(source, R.id.container_less, "field 'mContainerLess'", LinearLayout.class);
    target.mContainerMore = Utils.findRequiredViewAsType(source, R.id.container_more, "field 'mContainerMore'", LinearLayout.class);
    target.mContainerEqual = Utils.findRequiredViewAsType(source, R.id.container_equal, "field 'mContainerEqual'", LinearLayout.class);
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider3 = Utils.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
    target.mDivider4 = Utils.findRequiredView(source, R.id.divider4, "field 'mDivider4'");
    target.mTextLess = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'mTextLess'", CustomTextView.class);
    target.mTextMore = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'mTextMore'", CustomTextView.class);
    target.mTextEqual = Utils.findRequiredViewAsType(source, R.id.tv_text3, "field 'mTextEqual'", CustomTextView.class);
  }

  /**
   * The first call drops the target and nulls every field; after that the card's setters would
   * fail on null views. A second call throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    PfmConfrontiCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_vedi_confronti = null;
    target.mContainerLess = null;
    target.mContainerMore = null;
    target.mContainerEqual = null;
    target.mDivider2 = null;
    target.mDivider3 = null;
    target.mDivider4 = null;
    target.mTextLess = null;
    target.mTextMore = null;
    target.mTextEqual = null;
  }
}
