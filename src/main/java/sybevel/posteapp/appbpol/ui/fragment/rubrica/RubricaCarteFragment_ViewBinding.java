/*
 * Connects each @BindView field of RubricaCarteFragment to its view in the inflated layout and
 * clears those fields again. ButterKnife.bind in onCreateView creates it. unbind nulls every field
 * and may run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RubricaCarteFragment_ViewBinding implements Unbinder {
  private RubricaCarteFragment target;

  @UiThread
  public RubricaCarteFragment_ViewBinding(RubricaCarteFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws IllegalStateException naming the field when the
    // id is absent or the view has another type. A layout missing any of these ids therefore fails
    // at bind time.
    target.mContainerSearch = Utils.findRequiredView(source, R.id.container_search, "field 'mContainerSearch'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search_filter_text, "field 'mEtSearch'", CustomClearableEditText.class);
    target.mContainerMieCarte = Utils.findRequiredView(source, R.id.container_mie_carte, "field 'mContainerMieCarte'");
    target.mHeaderAltreCarte = Utils.findRequiredView(source, R.id.header_altre_carte, "field 'mHeaderAltreCarte'");
    target.mLisViewtMieCarte = Utils.findRequiredViewAsType(source, R.id.list_mie_carte, "field 'mLisViewtMieCarte'", RecyclerView.class);
    target.mListViewAltreCarte = Utils.findRequiredViewAsType(source, R.id.list_altre_carte, "field 'mListViewAltreCarte'", RecyclerView.class);
    target.mTvHeaderCarte = Utils.findRequiredViewAsType(source, R.id.tv_header_carte, "field 'mTvHeaderCarte'", CustomTextView.class);
    target.mTvHeaderAltro = Utils.findRequiredViewAsType(source, R.id.tv_header_altro, "field 'mTvHeaderAltro'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RubricaCarteFragment target = this.target;
    // target also acts as the bound flag, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code running later must not
    // touch them.
    target.mContainerSearch = null;
    target.mEtSearch = null;
    target.mContainerMieCarte = null;
    target.mHeaderAltreCarte = null;
    target.mLisViewtMieCarte = null;
    target.mListViewAltreCarte = null;
    target.mTvHeaderCarte = null;
    target.mTvHeaderAltro = null;
  }
}
