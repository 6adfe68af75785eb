/*
 * Connects a ChatMessagesAdapter.ChatHolder to the views of one inflated chat row, and disconnects
 * it later. The constructor finds each view by id and writes it into the matching holder field.
 * unbind sets those same fields to null, so the holder stops referencing the row's views.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class ChatMessagesAdapter$ChatHolder_ViewBinding implements Unbinder {
    private ChatMessagesAdapter.ChatHolder target;

    @UiThread
    public ChatMessagesAdapter$ChatHolder_ViewBinding(ChatMessagesAdapter.ChatHolder target, View view) {
        super();
        this.target = target;
        // The message and header views are required lookups. A row layout missing either id makes
        // construction throw, and the exception names the field.
        target.mTextViewMessage = Utils.findRequiredViewAsType(view, R.id.tv_chat_message, "field \'mTextViewMessage\'", TextView.class);
        target.mTextViewHeader = Utils.findRequiredViewAsType(view, R.id.tv_chat_header, "field \'mTextViewHeader\'", TextView.class);
        // The phone field, action button and action section are optional lookups, so on layouts
        // without them these holder fields are set to null. The adapter reads them only for
        // messages that are not client messages.
        target.mEditNumeroTel = Utils.findOptionalViewAsType(view, R.id.et_chat_telefono, "field \'mEditNumeroTel\'", EditText.class);
        target.mButtonChat = Utils.findOptionalViewAsType(view, R.id.bt_chat_action, "field \'mButtonChat\'", CustomDrawMeButton.class);
        target.mActionLayout = Utils.findOptionalViewAsType(view, R.id.ll_chat_number_section, "field \'mActionLayout\'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatMessagesAdapter.ChatHolder target = this.target;
        // A second unbind call finds the target already cleared and throws instead of passing
        // silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mTextViewMessage = null;
        target.mTextViewHeader = null;
        target.mEditNumeroTel = null;
        target.mButtonChat = null;
        target.mActionLayout = null;
    }
}
