/*
 * Binds the fragment's views, click handlers and colours, then unbinds them. The constructor finds
 * each required view in source by id, casts it and stores it on the target. It attaches debounced
 * click listeners to the two buttons and resolves the three colours from the view's context.
 * unbind nulls those fields and detaches the listeners, and a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class NotificheDispositiveFragment_ViewBinding implements Unbinder {
  private NotificheDispositiveFragment target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewBtVedi;

  private View viewBtChiudi;

  @UiThread
  public NotificheDispositiveFragment_ViewBinding(final NotificheDispositiveFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here; the quoted text names the field in
    // that error.
    target.sfondo = Utils.findRequiredViewAsType(source, R.id.im_sfondo, "field 'sfondo'", ImageView.class);
    target.tv_tipo = Utils.findRequiredViewAsType(source, R.id.tv_tipo, "field 'tv_tipo'", CustomTextView.class);
    target.tv_descrizione = Utils.findRequiredViewAsType(source, R.id.tv_descrizione, "field 'tv_descrizione'", CustomTextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", CustomTextView.class);
    target.view_nonconta = Utils.findRequiredViewAsType(source, R.id.view_nonconta, "field 'view_nonconta'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_vedi, "field 'bt_vedi' and method 'vediSpese'");
    target.bt_vedi = Utils.castView(view, R.id.bt_vedi, "field 'bt_vedi'", CustomDrawMeButton.class);
    viewBtVedi = view;
    // DebouncingOnClickListener drops clicks that come right after an accepted one, so a fast
    // double tap calls vediSpese once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vediSpese();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chiudi, "field 'bt_chiudi' and method 'chiudi'");
    target.bt_chiudi = Utils.castView(view, R.id.bt_chiudi, "field 'bt_chiudi'", CustomDrawMeButton.class);
    viewBtChiudi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chiudi();
      }
    });

    Context context = source.getContext();
    // Each colour field takes its own resource here, after the view lookups and from the root
    // view's context.
    target.mColorGreenEntrate = ContextCompat.getColor(context, R.color.EntratePFM);
    target.mColorBluPoste = ContextCompat.getColor(context, R.color.blue_poste);
    target.mColorBlack = ContextCompat.getColor(context, R.color.darkGrey);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificheDispositiveFragment target = this.target;
    // A second unbind hits this check because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder no longer holds the fragment.
    this.target = null;

    target.sfondo = null;
    target.tv_tipo = null;
    target.tv_descrizione = null;
    target.tv_amount = null;
    target.view_nonconta = null;
    target.bt_vedi = null;
    target.bt_chiudi = null;

    // Detaching the listeners drops the anonymous classes that captured target, so the views stop
    // referencing the fragment.
    viewBtVedi.setOnClickListener(null);
    viewBtVedi = null;
    viewBtChiudi.setOnClickListener(null);
    viewBtChiudi = null;
  }
}
