/*
 * Looks up the chat screen's views in the inflated layout, assigns them to NativeChatFragment's
 * fields, and routes clicks on the new-messages button to fabTab. The constructor does every
 * lookup at once, so the fragment's fields are usable only after it returns. unbind then clears
 * each field and the click listener, and may run only once per instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class NativeChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this instance as already unbound.
   */
  private NativeChatFragment target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View fabView;

  @UiThread
  public NativeChatFragment_ViewBinding(final NativeChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTvChatText = Utils.findRequiredViewAsType(source, R.id.tv_chat_text, "field 'mTvChatText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'mRecyclerView'", RecyclerView.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mSendButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fab_newmessages, "field 'mFab' and method 'fabTab'");
    target.mFab = Utils.castView(view, R.id.fab_newmessages, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked View is cast to FloatingActionButton because fabTab takes that type.
        target.fabTab(Utils.castParam(v, "doClick", 0, "fabTab", 0, FloatingActionButton.class));
      }
    });
    target.mMessageLayout = Utils.findRequiredViewAsType(source, R.id.chat_send_container, "field 'mMessageLayout'", ViewGroup.class);
    target.mContainerArrow = Utils.findRequiredViewAsType(source, R.id.container_arrow, "field 'mContainerArrow'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a second call fails at the check above instead of
    // clearing twice.
    this.target = null;

    target.mTvChatText = null;
    target.mRecyclerView = null;
    target.mSendButton = null;
    target.mFab = null;
    target.mMessageLayout = null;
    target.mContainerArrow = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
