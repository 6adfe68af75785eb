/*
 * ButterKnife binding for NavigationDrawerFragment. The constructor finds three required
 * LinearLayouts in the source view and assigns them to the fragment's fields; unbind sets those
 * fields back to null.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  private NavigationDrawerFragment target;

  @UiThread
  public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, naming the field in
    // its message.
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.ll_menu_container, "field 'mMenuContainer'", LinearLayout.class);
    target.llAppsPoste = Utils.findRequiredViewAsType(source, R.id.ll_apps_poste, "field 'llAppsPoste'", LinearLayout.class);
    target.mLlMenuClose = Utils.findRequiredViewAsType(source, R.id.ll_menuitem_close, "field 'mLlMenuClose'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuContainer = null;
    target.llAppsPoste = null;
    target.mLlMenuClose = null;
  }
}
