/*
 * Connects ScontiFragment's layout to its fields and handlers: the view pager, tab strip, search
 * field, filter box, counter and the list and map toggle icons. The search field forwards editor
 * actions and, after each edit, its new text; the filter box calls rlFiltriOnClick, and both
 * toggle icons call ivScontiOnClick with the tapped view. The listener-carrying views and the text
 * watcher are kept here so that unbind can detach them after nulling the fragment's fields. unbind
 * must be called only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class ScontiFragment_ViewBinding implements Unbinder {
  private ScontiFragment target;

  /**
   * Kept so unbind can remove the editor listener and text watcher from the same view.
   */
  private View viewEtSearch;

  /**
   * The same watcher instance is needed for removeTextChangedListener, which matches by reference.
   */
  private TextWatcher viewEtSearchTextWatcher;

  private View viewRlFiltri;

  private View viewIvScontiList;

  private View viewIvScontiMap;

  @UiThread
  public ScontiFragment_ViewBinding(final ScontiFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabCategory, "field 'mTabLayout'", SmartTabLayout.class);
    // Throws if search_filter_text is missing; the text names the field and both handler methods.
    view = Utils.findRequiredView(source, R.id.search_filter_text, "field 'mEtSearch', method 'mEtSearchOnEditoActionListener', and method 'mEtSearchOnTextChangedListener'");
    target.mEtSearch = Utils.castView(view, R.id.search_filter_text, "field 'mEtSearch'", CustomClearableEditText.class);
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's result is returned to TextView; true marks the editor action as consumed.
        return target.mEtSearchOnEditoActionListener(p0, p1, p2);
      }
    });
    // Only afterTextChanged forwards; the other two callbacks are intentionally empty, so the
    // handler runs once per edit with the full text.
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Editable is a CharSequence, so castParam always succeeds here.
        target.mEtSearchOnTextChangedListener(Utils.castParam(p0, "afterTextChanged", 0, "mEtSearchOnTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mRlFiltri' and method 'rlFiltriOnClick'");
    target.mRlFiltri = Utils.castView(view, R.id.container_number_filter, "field 'mRlFiltri'", RelativeLayout.class);
    viewRlFiltri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        // The filter box handler takes no view argument.
        target.rlFiltriOnClick();
      }
    });
    // The counter gets no listener; it is only assigned.
    target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvCounter'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.ivScontiList, "field 'mIvScontiList' and method 'ivScontiOnClick'");
    target.mIvScontiList = Utils.castView(view, R.id.ivScontiList, "field 'mIvScontiList'", ImageView.class);
    viewIvScontiList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        // Both icons share ivScontiOnClick, which gets the tapped view so it can tell list from
        // map by id.
        target.ivScontiOnClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScontiMap, "field 'mIvScontiMap' and method 'ivScontiOnClick'");
    target.mIvScontiMap = Utils.castView(view, R.id.ivScontiMap, "field 'mIvScontiMap'", ImageView.class);
    viewIvScontiMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.ivScontiOnClick(view0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled first; the locally kept views below still allow detaching the
    // listeners.
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mEtSearch = null;
    target.mRlFiltri = null;
    target.mTvCounter = null;
    target.mIvScontiList = null;
    target.mIvScontiMap = null;

    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    // The watcher is dropped only after it has been removed from the view, so no edit can reach a
    // cleared target.
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
    viewRlFiltri.setOnClickListener(null);
    viewRlFiltri = null;
    viewIvScontiList.setOnClickListener(null);
    viewIvScontiList = null;
    viewIvScontiMap.setOnClickListener(null);
    viewIvScontiMap = null;
  }
}
