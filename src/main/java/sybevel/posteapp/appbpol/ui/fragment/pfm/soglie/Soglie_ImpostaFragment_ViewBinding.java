/*
 * Connects the fragment to its layout: the constructor looks up each required view by id, assigns
 * it to the fragment's matching field, and attaches listeners that call the fragment's handlers.
 * Clicks go through DebouncingOnClickListener, while the repeat checkbox uses a plain
 * OnCheckedChangeListener, so setChecked calls made by the fragment also reach checkRipeti. unbind
 * undoes this by clearing the fields and removing the listeners; a second call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class Soglie_ImpostaFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the marker that the bindings are still live.
   */
  private Soglie_ImpostaFragment target;

  /**
   * Each view that gets a listener is kept here so unbind can detach the listener even after the
   * fragment's fields are cleared.
   */
  private View viewConferma;

  private View viewPiu;

  private View viewMeno;

  private View viewCheckRepeat;

  private View viewRipeti;

  private View viewRoot;

  /**
   * Must run on the UI thread after the layout is inflated; the description strings name the field
   * and method in the error raised when a required view is missing.
   */
  @UiThread
  public Soglie_ImpostaFragment_ViewBinding(final Soglie_ImpostaFragment target, View source) {
    this.target = target;

    View view;
    target.im_categoria = Utils.findRequiredViewAsType(source, R.id.im_categoria, "field 'im_categoria'", ImageView.class);
    // The confirm button is both the mButton field and the trigger for conferma, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.conferma_bt, "field 'mButton' and method 'conferma'");
    target.mButton = Utils.castView(view, R.id.conferma_bt, "field 'mButton'", CustomDrawMeButton.class);
    viewConferma = view;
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
    // Checked changes are not debounced, so every state change, whether from the user or from
    // code, calls checkRipeti.
    viewCheckRepeat = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.checkRipeti(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ripeti, "field 'tv_ripeti' and method 'clickRipeti'");
    target.tv_ripeti = Utils.castView(view, R.id.tv_ripeti, "field 'tv_ripeti'", CustomTextView.class);
    viewRipeti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRipeti();
      }
    });
    // The root view has no field on the fragment; it is bound only so a click anywhere outside the
    // inputs calls clickRoot.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Soglie_ImpostaFragment target = this.target;
    // Guards against a double unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_categoria = null;
    target.mButton = null;
    target.tv_cat = null;
    target.tv_solito = null;
    target.tv_cifra = null;
    target.im_piu = null;
    target.im_meno = null;
    target.check_repeat = null;
    target.tv_ripeti = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // handlers that call back into the fragment.
    viewConferma.setOnClickListener(null);
    viewConferma = null;
    viewPiu.setOnClickListener(null);
    viewPiu = null;
    viewMeno.setOnClickListener(null);
    viewMeno = null;
    ((CompoundButton) viewCheckRepeat).setOnCheckedChangeListener(null);
    viewCheckRepeat = null;
    viewRipeti.setOnClickListener(null);
    viewRipeti = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
