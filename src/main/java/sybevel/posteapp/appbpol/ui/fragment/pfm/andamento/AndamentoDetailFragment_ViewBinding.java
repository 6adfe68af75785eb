/*
 * Connects the views of an AndamentoDetailFragment layout to its fields and releases them again.
 * The constructor looks up each required id in the given root view and assigns it to the matching
 * field, and unbind clears the same fields. A single instance binds one target once and can be
 * unbound once. The target's fields are usable only between these two calls.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidplot.xy.XYPlot;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;

public class AndamentoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the marker that makes a second unbind fail.
   */
  private AndamentoDetailFragment target;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source or, for
   * typed lookups, if the view has another class, so a layout change that drops or retypes one of
   * these ids fails at bind time.
   */
  @UiThread
  public AndamentoDetailFragment_ViewBinding(AndamentoDetailFragment target, View source) {
    this.target = target;

    // Field names and ids do not always match, e.g. tv_max comes from tv_max_euro and textMedia
    // from texta, so renaming an id means editing the lookup here.
    target.mTokmaster = Utils.findRequiredViewAsType(source, R.id.tokmaster, "field 'mTokmaster'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomFitTextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", CustomFitTextView.class);
    target.mTvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_2, "field 'mTvSubtitle2'", CustomFitTextView.class);
    target.mTvSubtitle3 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_3, "field 'mTvSubtitle3'", CustomFitTextView.class);
    target.spazio_fumetto = Utils.findRequiredViewAsType(source, R.id.spazio_fumetto, "field 'spazio_fumetto'", RelativeLayout.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max_euro, "field 'tv_max'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min_euro, "field 'tv_min'", TextView.class);
    target.tv_mid = Utils.findRequiredViewAsType(source, R.id.tv_mid, "field 'tv_mid'", TextView.class);
    // These three lookups are untyped, so the fields take the view as a plain View.
    target.linea = Utils.findRequiredView(source, R.id.linea, "field 'linea'");
    target.lineaVerticalenegativa = Utils.findRequiredView(source, R.id.lineaVerticaleNegativa, "field 'lineaVerticalenegativa'");
    target.lineaVerticale = Utils.findRequiredView(source, R.id.lineaVerticale, "field 'lineaVerticale'");
    target.fumetto = Utils.findRequiredViewAsType(source, R.id.fumetto, "field 'fumetto'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tv_mese = Utils.findRequiredViewAsType(source, R.id.tv_mese, "field 'tv_mese'", TextView.class);
    target.textMedia = Utils.findRequiredViewAsType(source, R.id.texta, "field 'textMedia'", TextView.class);
    target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", XYPlot.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call super so the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    AndamentoDetailFragment target = this.target;
    // Guards against double unbinding; the target reference is dropped before the fields so a
    // repeat call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its view hierarchy after its view is destroyed.
    target.mTokmaster = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvSubtitle2 = null;
    target.mTvSubtitle3 = null;
    target.spazio_fumetto = null;
    target.tv_max = null;
    target.tv_min = null;
    target.tv_mid = null;
    target.linea = null;
    target.lineaVerticalenegativa = null;
    target.lineaVerticale = null;
    target.fumetto = null;
    target.seekbar = null;
    target.tv_mese = null;
    target.textMedia = null;
    target.graph = null;
    target.rl_root = null;
  }
}
