/*
 * Binds DetailMessageFragment's nine view fields by id, wires the delete button to onDeleteClick
 * and loads three strings from the source view's resources. unbind reverses this: it clears the
 * fields, removes the click listener and drops the stored button, so the fragment and the binding
 * stop holding each other's views. It must be built on the UI thread once the layout exists; a
 * missing id or a view of another type makes the required lookup throw.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.NonScrollListView;

public class DetailMessageFragment_ViewBinding implements Unbinder {
  private DetailMessageFragment target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View deleteButton;

  @UiThread
  public DetailMessageFragment_ViewBinding(final DetailMessageFragment target, View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mHour'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.wv_message, "field 'mMessage'", WebView.class);
    target.mEpm = Utils.findRequiredViewAsType(source, R.id.tv_epm, "field 'mEpm'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ns_lv, "field 'mListView'", NonScrollListView.class);
    target.mLLAttachments = Utils.findRequiredViewAsType(source, R.id.ll_attachments, "field 'mLLAttachments'", LinearLayout.class);
    target.ll_all_detail_fragment = Utils.findRequiredViewAsType(source, R.id.ll_all_detail_fragment, "field 'll_all_detail_fragment'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.bt_delete, "method 'onDeleteClick'");
    deleteButton = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a rapid double tap
    // issues one delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });

    // Strings come from the view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mStringTitle = res.getString(R.string.bacheca_messaggi_dettaglio_title);
    target.mStringScaricaAllegato = res.getString(R.string.bacheca_messaggi_dettaglio_scarica_allegato);
    target.mStringApriAllegato = res.getString(R.string.apri_allegato_con);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailMessageFragment target = this.target;
    // A second unbind throws rather than clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mHour = null;
    target.mType = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mEpm = null;
    target.mListView = null;
    target.mLLAttachments = null;
    target.ll_all_detail_fragment = null;

    // Removing the listener stops the button from calling back into a fragment whose bindings are
    // gone.
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
