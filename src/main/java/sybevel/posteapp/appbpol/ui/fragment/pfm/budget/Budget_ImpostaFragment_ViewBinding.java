/*
 * Connects the layout's views, colours and click listeners to the fields and handlers of
 * Budget_ImpostaFragment, and detaches them again in unbind. The constructor looks up each
 * required view by id, casts it to the field's type, and keeps the clickable views so unbind can
 * remove their listeners. The fragment's fields are usable only after this constructor runs, and
 * unbind works once, leaving the view fields null.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class Budget_ImpostaFragment_ViewBinding implements Unbinder {
  private Budget_ImpostaFragment target;

  /**
   * Kept, like the other view fields below, only so unbind can remove the listener set on that
   * view.
   */
  private View viewConferma;

  private View viewPiu;

  private View viewMeno;

  private View viewCheckRepeat;

  private View viewRoot;

  @UiThread
  public Budget_ImpostaFragment_ViewBinding(final Budget_ImpostaFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here at bind time instead of later as a null field.
    target.im_categoria = Utils.findRequiredViewAsType(source, R.id.im_categoria, "field 'im_categoria'", ImageView.class);
    // One lookup serves both the mButton field and the conferma click handler.
    view = Utils.findRequiredView(source, R.id.conferma_bt, "field 'mButton' and method 'conferma'");
    target.mButton = Utils.castView(view, R.id.conferma_bt, "field 'mButton'", CustomDrawMeButton.class);
    viewConferma = view;
    // ButterKnife's debouncing listener ignores further clicks, across all such listeners, until
    // it re-enables itself on the next posted frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.conferma();
      }
    });
    target.tv_cat = Utils.findRequiredViewAsType(source, R.id.tv_cat, "field 'tv_cat'", CustomTextView.class);
    target.tv_solito = Utils.findRequiredViewAsType(source, R.id.tv_solito, "field 'tv_solito'", CustomTextView.class);
    target.tv_cifra = Utils.findRequiredViewAsType(source, R.id.tv_cifra, "field 'tv_cifra'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.im_piu, "field 'im_piu' and method 'aggiungi'");
    target.im_piu = Utils.castView(view, R.id.im_piu, "field 'im_piu'", ImageButton.class);
    viewPiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aggiungi();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_meno, "field 'im_meno' and method 'togli'");
    target.im_meno = Utils.castView(view, R.id.im_meno, "field 'im_meno'", ImageButton.class);
    viewMeno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togli();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_repeat, "field 'check_repeat' and method 'checkRipeti'");
    target.check_repeat = Utils.castView(view, R.id.check_repeat, "field 'check_repeat'", CheckBox.class);
    viewCheckRepeat = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkRipeti(isChecked);
      }
    });
    // The root view has no field; it is looked up only to attach clickRoot.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoot();
      }
    });

    Context context = source.getContext();
    // Both colours are resolved once, at bind time, from the source view's context.
    target.mColorTextGrey3 = ContextCompat.getColor(context, R.color.TextGrey3);
    target.mColorDarkGrey = ContextCompat.getColor(context, R.color.darkGrey);
  }

  @Override
  @CallSuper
  public void unbind() {
    Budget_ImpostaFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are reset; the colour ints stay as they were.
    target.im_categoria = null;
    target.mButton = null;
    target.tv_cat = null;
    target.tv_solito = null;
    target.tv_cifra = null;
    target.im_piu = null;
    target.im_meno = null;
    target.check_repeat = null;

    // Removing the listeners stops the views from calling back into the fragment after unbind.
    viewConferma.setOnClickListener(null);
    viewConferma = null;
    viewPiu.setOnClickListener(null);
    viewPiu = null;
    viewMeno.setOnClickListener(null);
    viewMeno = null;
    ((CompoundButton) viewCheckRepeat).setOnCheckedChangeListener(null);
    viewCheckRepeat = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
