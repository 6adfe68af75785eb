/*
 * Binds the views of a DialogAndamentoFragment's layout into its fields by looking each one up by
 * resource id in a given root view, and clears them all again when unbind is called. The
 * constructor must run before the fragment reads any of those fields. Unbind may run only once per
 * binding, and afterwards every bound field is null.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.andamento;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidplot.xy.XYPlot;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DialogAndamentoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private DialogAndamentoFragment target;

  @UiThread
  public DialogAndamentoFragment_ViewBinding(DialogAndamentoFragment target, View source) {
    this.target = target;

    target.spazio_fumetto = Utils.findRequiredViewAsType(source, R.id.spazio_fumetto, "field 'spazio_fumetto'", RelativeLayout.class);
    // Field names and ids differ here and below: tv_max reads tv_max_euro, textMedia reads texta
    // and textNMesi reads tv_title.
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max_euro, "field 'tv_max'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min_euro, "field 'tv_min'", TextView.class);
    // linea and lineaVerticale are kept as plain View, so no type check applies to them.
    target.linea = Utils.findRequiredView(source, R.id.linea, "field 'linea'");
    target.lineaVerticale = Utils.findRequiredView(source, R.id.lineaVerticale, "field 'lineaVerticale'");
    target.fumetto = Utils.findRequiredViewAsType(source, R.id.fumetto, "field 'fumetto'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tv_mese = Utils.findRequiredViewAsType(source, R.id.tv_mese, "field 'tv_mese'", TextView.class);
    target.textMedia = Utils.findRequiredViewAsType(source, R.id.texta, "field 'textMedia'", TextView.class);
    target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", XYPlot.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", LinearLayout.class);
    target.textNMesi = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textNMesi'", CustomTextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", CustomTextView.class);
    target.tv_sub_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_subtitle, "field 'tv_sub_subtitle'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAndamentoFragment target = this.target;
    // A second unbind on the same binding throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spazio_fumetto = null;
    target.tv_max = null;
    target.tv_min = null;
    target.linea = null;
    target.lineaVerticale = null;
    target.fumetto = null;
    target.seekbar = null;
    target.tv_mese = null;
    target.textMedia = null;
    target.graph = null;
    target.rl_root = null;
    target.textNMesi = null;
    target.tv_subtitle = null;
    target.tv_sub_subtitle = null;
  }
}
