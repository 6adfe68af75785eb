/*
 * Wires a MainFiltriCatHashFragment to its inflated layout. The constructor looks up each required
 * view by id in the source view, casts it and stores it in a fragment field. It also attaches a
 * debounced click handler to the im_edit image that calls apriCalendar, and copies five string
 * resources into fragment fields. unbind undoes the view part: it nulls the view fields, detaches
 * the click listener and drops the fragment reference, while the string fields stay set. Because
 * the reference is dropped, unbind can succeed only once per binding, and a second call throws
 * IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.filtri;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class MainFiltriCatHashFragment_ViewBinding implements Unbinder {
  private MainFiltriCatHashFragment target;

  /**
   * Keeps the im_edit view so unbind can still remove its click listener after the fragment's own
   * im_edit field has been nulled.
   */
  private View imEditView;

  @UiThread
  public MainFiltriCatHashFragment_ViewBinding(final MainFiltriCatHashFragment target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
    // Looked up as a plain View first, so the same reference can be cast for the field, carry the
    // click listener and be saved in imEditView. The message names both the field and the method,
    // so a missing id reports both uses.
    View view = Utils.findRequiredView(source, R.id.im_edit, "field 'im_edit' and method 'apriCalendar'");
    target.im_edit = Utils.castView(view, R.id.im_edit, "field 'im_edit'", ImageView.class);
    imEditView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so
    // quick repeated taps reach apriCalendar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.apriCalendar();
      }
    });
    target.tv_data_from = Utils.findRequiredViewAsType(source, R.id.tv_data_from, "field 'tv_data_from'", TextView.class);
    target.tv_data_to = Utils.findRequiredViewAsType(source, R.id.tv_data_to, "field 'tv_data_to'", TextView.class);
    target.tv_data_ad = Utils.findRequiredViewAsType(source, R.id.tv_data_ad, "field 'tv_data_ad'", TextView.class);
    target.mEmptyStateCustomView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyStateCustomView'", EmptyStateCustomView.class);
    target.rl_filtro_data = Utils.findRequiredViewAsType(source, R.id.rl_filtro_data, "field 'rl_filtro_data'", RelativeLayout.class);

    // Strings are read from the bound view's context, so they follow that context's locale and
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringToolbarTitle = res.getString(R.string.pfm_mainfiltridacontabilizzare_title);
    target.mStringEmptyCartaTitle = res.getString(R.string.pfm_mainfiltridacontabilizzare_emptycarta_title);
    target.mStringEmptyContoTitle = res.getString(R.string.pfm_mainfiltridacontabilizzare_emptyconto_title);
    target.mStringEmptyTitle = res.getString(R.string.pfm_mailfiltri_emptystate);
    target.tutte = res.getString(R.string.tutte);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFiltriCatHashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling fields means any later unbind call hits the check
    // above and throws.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.im_edit = null;
    target.tv_data_from = null;
    target.tv_data_to = null;
    target.tv_data_ad = null;
    target.mEmptyStateCustomView = null;
    target.rl_filtro_data = null;

    // The listener is removed through the saved view, because target.im_edit was already nulled
    // above.
    imEditView.setOnClickListener(null);
    imEditView = null;
  }
}
