/*
 * Binds the summary card's title, image, three amount texts and link text by id to its fields, and
 * clears them on unbind.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class PfmRiepilogoCustomView_ViewBinding implements Unbinder {
  private PfmRiepilogoCustomView target;

  /**
   * Every view is required: a missing id or a different type throws during binding.
   */
  @UiThread
  public PfmRiepilogoCustomView_ViewBinding(PfmRiepilogoCustomView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvEntrate = Utils.findRequiredViewAsType(source, R.id.tv_entrate_value, "field 'tvEntrate'", CustomTextView.class);
    target.tvUscite = Utils.findRequiredViewAsType(source, R.id.tv_uscite_value, "field 'tvUscite'", CustomTextView.class);
    target.tvDifferenza = Utils.findRequiredViewAsType(source, R.id.tv_differenza_value, "field 'tvDifferenza'", CustomTextView.class);
    target.tv_vedi_andamento = Utils.findRequiredViewAsType(source, R.id.tv_vedi_andamento, "field 'tv_vedi_andamento'", CustomTextView.class);
  }

  /**
   * The first call drops the target and nulls all six fields, so a second call throws
   * IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    PfmRiepilogoCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.image = null;
    target.tvEntrate = null;
    target.tvUscite = null;
    target.tvDifferenza = null;
    target.tv_vedi_andamento = null;
  }
}
