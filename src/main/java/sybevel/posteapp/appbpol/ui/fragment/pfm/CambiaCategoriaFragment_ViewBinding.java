/*
 * Wires CambiaCategoriaFragment's annotated fields, string resources and search-box callbacks onto
 * a view tree with ButterKnife helpers, and undoes that wiring in unbind. The constructor attaches
 * an editor-action, a focus and a text listener to the search view and keeps the view and
 * TextWatcher, so unbind can detach the same instances. The strings are resolved once from the
 * source view's resources.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;

public class CambiaCategoriaFragment_ViewBinding implements Unbinder {
  private CambiaCategoriaFragment target;

  private View viewSearchFilterText;

  private TextWatcher viewSearchFilterTextTextWatcher;

  @UiThread
  public CambiaCategoriaFragment_ViewBinding(CambiaCategoriaFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description text names the field and methods that
    // need it.
    view = Utils.findRequiredView(source, R.id.search_filter_text, "field 'mSearchFilterText', method 'mEtSearchOnEditoActionListener', method 'mEtSearchOnFocusChangedListener', and method 'mEtSearchOnTextChangedListener'");
    target.mSearchFilterText = Utils.castView(view, R.id.search_filter_text, "field 'mSearchFilterText'", CustomClearableEditText.class);
    viewSearchFilterText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.mEtSearchOnEditoActionListener(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.mEtSearchOnFocusChangedListener(hasFocus);
      }
    });
    // Only afterTextChanged forwards, matching the fragment's AFTER_TEXT_CHANGED binding; the
    // Editable is passed on as a CharSequence.
    viewSearchFilterTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.mEtSearchOnTextChangedListener(Utils.castParam(editable, "afterTextChanged", 0, "mEtSearchOnTextChangedListener", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchFilterTextTextWatcher);
    target.mContainerNumberFilter = Utils.findRequiredViewAsType(source, R.id.container_number_filter, "field 'mContainerNumberFilter'", RelativeLayout.class);
    target.mVpCategoria = Utils.findRequiredViewAsType(source, R.id.vp_categoria, "field 'mVpCategoria'", NonSwipeableViewPager.class);
    target.mTlCategoria = Utils.findRequiredViewAsType(source, R.id.tl_categoria, "field 'mTlCategoria'", SmartTabLayout.class);
    // Strings come from the source view's context, so they follow that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringToolbarCambiaTitle = res.getString(R.string.pfm_cambiacategoria_toolbar_title);
    target.mStringToolbarAddTitle = res.getString(R.string.pfm_aggiungi_categoria);
    target.mStringToolbarAssegnaTitle = res.getString(R.string.pfm_assegna_categoria);
  }

  @Override
  @CallSuper
  public void unbind() {
    CambiaCategoriaFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilterText = null;
    target.mContainerNumberFilter = null;
    target.mVpCategoria = null;
    target.mTlCategoria = null;

    ((TextView) viewSearchFilterText).setOnEditorActionListener(null);
    viewSearchFilterText.setOnFocusChangeListener(null);
    ((TextView) viewSearchFilterText).removeTextChangedListener(viewSearchFilterTextTextWatcher);
    viewSearchFilterTextTextWatcher = null;
    viewSearchFilterText = null;
  }
}
