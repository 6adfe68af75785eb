/*
 * Binds the fragment's three RelativeLayout fields and its four click handlers. For each id it
 * finds the required view, casts it and stores it in the fragment field where one exists, keeps a
 * private reference, and installs a debouncing listener that forwards to the matching method.
 * scopriLay gets a handler but no field. unbind reverses all of this: it clears the fragment
 * fields, detaches each listener and nulls each reference.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class GestisciPosteIdFragment_ViewBinding implements Unbinder {
  private GestisciPosteIdFragment target;

  private View viewAttiva;

  private View viewDisattiva;

  private View viewSblocca;

  private View viewScopri;

  @UiThread
  public GestisciPosteIdFragment_ViewBinding(final GestisciPosteIdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // and method for the error.
    view = Utils.findRequiredView(source, R.id.attivalay, "field 'mContainerAttiva' and method 'clickAttiva'");
    // castView checks the view is a RelativeLayout before assigning it, so a change of view type
    // in the layout fails at bind time.
    target.mContainerAttiva = Utils.castView(view, R.id.attivalay, "field 'mContainerAttiva'", RelativeLayout.class);
    viewAttiva = view;
    // The debouncing listener suppresses a second click that arrives before the first is handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAttiva(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.desecurizzalay, "field 'mContainerDisattiva' and method 'clickDisattiva'");
    target.mContainerDisattiva = Utils.castView(view, R.id.desecurizzalay, "field 'mContainerDisattiva'", RelativeLayout.class);
    viewDisattiva = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisattiva(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.riattivaLay, "field 'mContainerSblocca' and method 'clickSblocca'");
    target.mContainerSblocca = Utils.castView(view, R.id.riattivaLay, "field 'mContainerSblocca'", RelativeLayout.class);
    viewSblocca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSblocca(v);
      }
    });
    // scopriLay has no field in the fragment, so only its listener and private reference are kept.
    view = Utils.findRequiredView(source, R.id.scopriLay, "method 'clickScopri'");
    viewScopri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScopri(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for clearing its fields after this.target is
    // nulled, and a second unbind throws.
    GestisciPosteIdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's container fields are null.
    target.mContainerAttiva = null;
    target.mContainerDisattiva = null;
    target.mContainerSblocca = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // fragment through the anonymous listeners.
    viewAttiva.setOnClickListener(null);
    viewAttiva = null;
    viewDisattiva.setOnClickListener(null);
    viewDisattiva = null;
    viewSblocca.setOnClickListener(null);
    viewSblocca = null;
    viewScopri.setOnClickListener(null);
    viewScopri = null;
  }
}
