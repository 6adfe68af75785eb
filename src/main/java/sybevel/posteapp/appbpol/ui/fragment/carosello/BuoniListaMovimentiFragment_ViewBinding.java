/*
 * Finds the views of a fragment's layout by resource id and stores them in the fragment's fields:
 * an app bar, a list, a search field, a filter counter and its container, a header, a coordinator,
 * an empty-state group and several buttons, images and texts. It also sends events from three
 * views to fragment methods: the search field's clicks, editor actions, focus changes and finished
 * text edits, plus clicks on the filter container and on a subscribe button. The constructor must
 * get the root of the inflated layout; if an id is missing or has the wrong type, the lookup
 * throws, so the layout and these ids must stay in step. The binding keeps the three views that
 * have listeners and the text watcher, so unbind can detach those exact listeners and null every
 * field.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BuoniListaMovimentiFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private BuoniListaMovimentiFragment target;

  /**
   * Kept only so unbind can detach the listeners added to this view; the fragment's own field for
   * it is cleared separately.
   */
  private View searchFilterTextView;

  /**
   * Stored because removeTextChangedListener only removes the same instance that was added.
   */
  private TextWatcher searchFilterTextWatcher;

  private View containerNumberFilterView;

  private View btSottoscrivibuonoView;

  /**
   * Must run on the main thread, with source as the layout root to search. Each required lookup
   * throws IllegalStateException, naming the quoted field or methods, when the id is absent or the
   * view has another type. A layout change therefore fails here, at bind time, and not later at
   * first use.
   */
  @UiThread
  public BuoniListaMovimentiFragment_ViewBinding(final BuoniListaMovimentiFragment target,
      View source) {
    this.target = target;

    View view;
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listaMovimenti, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup feeds the field and four listeners, so the error description names all of them.
    view = Utils.findRequiredView(source, R.id.search_filter_text, "field 'mEditFilter', method 'mEtSearchOnClickListener', method 'mEtSearchOnEditoActionListener', method 'mEtSearchOnFocusChangeListener', and method 'mEtSearchOnTextChangedListener'");
    target.mEditFilter = Utils.castView(view, R.id.search_filter_text, "field 'mEditFilter'", EditText.class);
    searchFilterTextView = view;
    // Debouncing drops a click that arrives before the main thread has handled the previous one,
    // so a double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mEtSearchOnClickListener();
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's result is returned unchanged; true tells the text view that the editor
        // action was consumed.
        return target.mEtSearchOnEditoActionListener(textView, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.mEtSearchOnFocusChangeListener(v, hasFocus);
      }
    });
    // Only afterTextChanged forwards anything. The Editable is cast to the CharSequence parameter
    // the fragment method takes, and the other two callbacks are left empty.
    searchFilterTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.mEtSearchOnTextChangedListener(Utils.castParam(editable, "afterTextChanged", 0, "mEtSearchOnTextChangedListener", 0, CharSequence.class));
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(searchFilterTextWatcher);
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider, "field 'mViewDivider'");
    // The container is stored as a plain View, so no cast is checked for it.
    view = Utils.findRequiredView(source, R.id.container_number_filter, "field 'mContainerFilter' and method 'onFilterCounterClickListener'");
    target.mContainerFilter = view;
    containerNumberFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterCounterClickListener();
      }
    });
    target.mTvFilterCounter = Utils.findRequiredViewAsType(source, R.id.tv_filter_counter, "field 'mTvFilterCounter'", AutofitTextView.class);
    target.mRlHeaderSearchFilter = Utils.findRequiredViewAsType(source, R.id.header, "field 'mRlHeaderSearchFilter'", RelativeLayout.class);
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.root_empty, "field 'empty'", ConstraintLayout.class);
    target.buttonSottoscrivi = Utils.findRequiredViewAsType(source, R.id.bt_sottoscrivi, "field 'buttonSottoscrivi'", CustomDrawMeButton.class);
    target.buttonAcquistaOnline = Utils.findRequiredViewAsType(source, R.id.bt_acquista_online, "field 'buttonAcquistaOnline'", CustomDrawMeButton.class);
    target.ivProdotto = Utils.findRequiredViewAsType(source, R.id.iv_prodotto, "field 'ivProdotto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", CustomTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", CustomTextView.class);
    // This button is bound only for its click: no fragment field gets it, so unbind has only its
    // listener to clear.
    view = Utils.findRequiredView(source, R.id.bt_sottoscrivibuono, "method 'onBtSottoscriviClickListener'");
    btSottoscrivibuonoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtSottoscriviClickListener();
      }
    });
  }

  /**
   * Clears target first, so a repeated call throws instead of running twice. It then nulls every
   * field the constructor set and detaches the listeners, whose anonymous classes hold the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuoniListaMovimentiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbar = null;
    target.mRecyclerView = null;
    target.mEditFilter = null;
    target.mViewDivider = null;
    target.mContainerFilter = null;
    target.mTvFilterCounter = null;
    target.mRlHeaderSearchFilter = null;
    target.mCoordinator = null;
    target.empty = null;
    target.buttonSottoscrivi = null;
    target.buttonAcquistaOnline = null;
    target.ivProdotto = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvInfo = null;

    // Each listener is cleared on the same view it was added to, so after unbind none of these
    // views can reach the fragment.
    searchFilterTextView.setOnClickListener(null);
    ((TextView) searchFilterTextView).setOnEditorActionListener(null);
    searchFilterTextView.setOnFocusChangeListener(null);
    ((TextView) searchFilterTextView).removeTextChangedListener(searchFilterTextWatcher);
    searchFilterTextWatcher = null;
    searchFilterTextView = null;
    containerNumberFilterView.setOnClickListener(null);
    containerNumberFilterView = null;
    btSottoscrivibuonoView.setOnClickListener(null);
    btSottoscrivibuonoView = null;
  }
}
