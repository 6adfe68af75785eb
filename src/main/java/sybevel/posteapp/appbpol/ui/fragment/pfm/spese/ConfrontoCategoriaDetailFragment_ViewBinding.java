/*
 * Binds the detail fragment's view fields to views found by id in its inflated layout, and clears
 * them again on unbind. The constructor looks up every field at once. unbind sets each field back
 * to null and drops its own reference to the fragment, so a binding can be cleared only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.spese;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidplot.xy.XYPlot;

import sybevel.posteapp.appbpol.R;

/**
 * Holds the fragment between binding and unbinding; a null target marks the binding as already
 * cleared.
 */
public class ConfrontoCategoriaDetailFragment_ViewBinding implements Unbinder {
  private ConfrontoCategoriaDetailFragment target;

  /**
   * Must run on the UI thread, with source being the fragment's root view. Each lookup fails with
   * an exception naming the field when the id is absent, so every id here must exist in the
   * layout; the typed lookups also check the view's class.
   */
  @UiThread
  public ConfrontoCategoriaDetailFragment_ViewBinding(ConfrontoCategoriaDetailFragment target,
      View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    // Field names need not match ids: tv_max is bound from tv_max_euro, and textMedia below from
    // texta.
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max_euro, "field 'tv_max'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min_euro, "field 'tv_min'", TextView.class);
    // The line views are kept as plain View, so no type check is made for them.
    target.linea = Utils.findRequiredView(source, R.id.linea, "field 'linea'");
    target.lineaTop = Utils.findRequiredView(source, R.id.lineaTop, "field 'lineaTop'");
    target.lineaMiddle = Utils.findRequiredView(source, R.id.lineaMiddle, "field 'lineaMiddle'");
    target.lineaBottom = Utils.findRequiredView(source, R.id.lineaBottom, "field 'lineaBottom'");
    target.textMedia = Utils.findRequiredViewAsType(source, R.id.texta, "field 'textMedia'", TextView.class);
    // The chart is the androidplot XYPlot that the fragment styles and reads heights from.
    target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", XYPlot.class);
    target.spazio_sopra = Utils.findRequiredViewAsType(source, R.id.spazio_sopra, "field 'spazio_sopra'", ConstraintLayout.class);
    target.spazio_sotto = Utils.findRequiredViewAsType(source, R.id.spazio_sotto, "field 'spazio_sotto'", ConstraintLayout.class);
    target.cc_due = Utils.findRequiredViewAsType(source, R.id.cc_due, "field 'cc_due'", ConstraintLayout.class);
    target.cc_tre = Utils.findRequiredViewAsType(source, R.id.cc_tre, "field 'cc_tre'", ConstraintLayout.class);
    target.cc_up = Utils.findRequiredViewAsType(source, R.id.cc_up, "field 'cc_up'", ConstraintLayout.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_11 = Utils.findRequiredViewAsType(source, R.id.tv_11, "field 'tv_11'", TextView.class);
    target.tv_22 = Utils.findRequiredViewAsType(source, R.id.tv_22, "field 'tv_22'", TextView.class);
    target.tv_33 = Utils.findRequiredViewAsType(source, R.id.tv_33, "field 'tv_33'", TextView.class);
    target.cc_due_low = Utils.findRequiredViewAsType(source, R.id.cc_due_low, "field 'cc_due_low'", ConstraintLayout.class);
    target.cc_tre_low = Utils.findRequiredViewAsType(source, R.id.cc_tre_low, "field 'cc_tre_low'", ConstraintLayout.class);
    target.tv_1_low = Utils.findRequiredViewAsType(source, R.id.tv_1_low, "field 'tv_1_low'", TextView.class);
    target.tv_2_low = Utils.findRequiredViewAsType(source, R.id.tv_2_low, "field 'tv_2_low'", TextView.class);
    target.tv_11_low = Utils.findRequiredViewAsType(source, R.id.tv_11_low, "field 'tv_11_low'", TextView.class);
    target.tv_22_low = Utils.findRequiredViewAsType(source, R.id.tv_22_low, "field 'tv_22_low'", TextView.class);
    target.tv_33_low = Utils.findRequiredViewAsType(source, R.id.tv_33_low, "field 'tv_33_low'", TextView.class);
    target.im_icona_cat = Utils.findRequiredViewAsType(source, R.id.im_icona_cat, "field 'im_icona_cat'", ImageView.class);
    target.tv_titolo_cat = Utils.findRequiredViewAsType(source, R.id.tv_titolo_cat, "field 'tv_titolo_cat'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
  }

  /**
   * Annotated CallSuper, so subclasses overriding it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfrontoCategoriaDetailFragment target = this.target;
    // A second call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the bound views so the hierarchy can
    // be released; after this the fragment must not touch these views.
    target.rl_root = null;
    target.tv_max = null;
    target.tv_min = null;
    target.linea = null;
    target.lineaTop = null;
    target.lineaMiddle = null;
    target.lineaBottom = null;
    target.textMedia = null;
    target.graph = null;
    target.spazio_sopra = null;
    target.spazio_sotto = null;
    target.cc_due = null;
    target.cc_tre = null;
    target.cc_up = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_11 = null;
    target.tv_22 = null;
    target.tv_33 = null;
    target.cc_due_low = null;
    target.cc_tre_low = null;
    target.tv_1_low = null;
    target.tv_2_low = null;
    target.tv_11_low = null;
    target.tv_22_low = null;
    target.tv_33_low = null;
    target.im_icona_cat = null;
    target.tv_titolo_cat = null;
    target.progressBar1 = null;
  }
}
