/*
 * Wires the bottom sheet's views, click handlers and strings into a MoreBottomSheetDialogFragment,
 * then releases them. The constructor looks up two TextViews and two LinearLayouts in the source
 * view and assigns them to the target's fields. It attaches debounced click listeners to the two
 * rows that forward to the target's handlers, and copies six strings from the source view's
 * resources. unbind may be called once after that; it clears the view fields and listeners so the
 * fragment no longer points at the views.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class MoreBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private MoreBottomSheetDialogFragment target;

  /**
   * Kept so that unbind can detach the click listener set on the ll_sposta row.
   */
  private View viewSposta;

  private View viewCondividi;

  @UiThread
  public MoreBottomSheetDialogFragment_ViewBinding(final MoreBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvSposta = Utils.findRequiredViewAsType(source, R.id.tv_sposta, "field 'mTvSposta'", TextView.class);
    // findRequiredView throws if the layout has no ll_sposta. The same view serves as both the
    // field and the click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.ll_sposta, "field 'mLlSposta' and method 'onSpostaClickListener'");
    target.mLlSposta = Utils.castView(view, R.id.ll_sposta, "field 'mLlSposta'", LinearLayout.class);
    viewSposta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpostaClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_condividi, "field 'mLlCondividi' and method 'onItemClickListener'");
    target.mLlCondividi = Utils.castView(view, R.id.ll_condividi, "field 'mLlCondividi'", LinearLayout.class);
    viewCondividi = view;
    // DebouncingOnClickListener ignores a second tap in quick succession, so a double tap on the
    // Condividi row calls onItemClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClickListener(v);
      }
    });
    Context context = source.getContext();
    Resources resources = context.getResources();
    // Strings are read once here from the source view's context, so they reflect the resources in
    // effect when the binding is made.
    target.mStringSpostaSpeseStraordinarie = resources.getString(R.string.pfm_sposta_categorizzato);
    target.mStringSpostaAltraCategoria = resources.getString(R.string.pfm_sposta_non_categorizzato);
    target.mStringAvviso1Title = resources.getString(R.string.pfm_avviso_spostamento_1);
    target.mStringAvviso1Desc = resources.getString(R.string.pfm_avviso_spostamento_1_des);
    target.mStringSposta = resources.getString(R.string.sposta);
    target.mStringAnnulla = resources.getString(R.string.annulla);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreBottomSheetDialogFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mTvSposta = null;
    target.mLlSposta = null;
    target.mLlCondividi = null;

    // The string fields are left as they are; only view references and click listeners are
    // dropped.
    viewSposta.setOnClickListener(null);
    viewSposta = null;
    viewCondividi.setOnClickListener(null);
    viewCondividi = null;
  }
}
