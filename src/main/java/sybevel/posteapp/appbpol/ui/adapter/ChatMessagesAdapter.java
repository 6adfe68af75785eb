/*
 * Shows a chat conversation in a RecyclerView, with one row per ChatMessage from a single
 * in-memory list. Each message's type is its view type, which picks the agent or client row
 * layout. Binding fills in the text and an optional header. For bot-action messages it also shows
 * a phone field, and whatever is typed there is written straight back into the message. Messages
 * are only appended or cleared, each with its matching change notification.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.assistenza.ChatMessage;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class ChatMessagesAdapter extends RecyclerView.Adapter {

    /**
     * Backs every row: the view type, binding and item count all index into this list. Changes
     * made through the list returned by getMessages, rather than through addMessage or
     * clearMessages, are not announced to the RecyclerView.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatHolder((ChatHolder) holder, position);
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Returns the newest message, the one at the end of the list, so the list must hold at least
     * one message.
     */
    public ChatMessage getLastMessage() {
        if (messages == null) {
            return null;
        } else {
            return messages.get(messages.size() - 1);
        }
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        // Only the appended position is announced, so rows already on screen are not rebound.
        notifyItemInserted(messages.size() - 1);
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }


    /**
     * Bot, agent and bot-action messages all use the agent layout; client messages get the client
     * layout.
     */
    public ChatHolder createChatHolder(ViewGroup parent, int viewType) {
        // Unknown view types keep layout 0
        int layout = 0;
        switch (viewType) {
            case ChatMessage.MESSAGE_TYPE_BOT:
            case ChatMessage.MESSAGE_TYPE_AGENT: {
                layout = R.layout.row_chat_agent;
                break;
            }
            case ChatMessage.MESSAGE_TYPE_CLIENT: {
                layout = R.layout.row_chat_client;
                break;
            }
            case ChatMessage.MESSAGE_TYPE_BOT_ACTION: {
                layout = R.layout.row_chat_agent;
                break;
            }
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ChatHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so createChatHolder receives it and uses it
        // to choose the layout.
        return (messages.get(position)).getType();
    }

    public void bindChatHolder(ChatHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        holder.mTextViewMessage.setText(message.getMessage());
        holder.mTextViewHeader.setText(message.getHeader());
        String header = message.getHeader();
        // A null or empty header hides the header view. Both branches set visibility because a
        // recycled holder keeps whatever the previous bind left.
        if (TextUtils.isEmpty(header)) {
            holder.mTextViewHeader.setVisibility(View.GONE);
        } else {
            holder.mTextViewHeader.setText(header);
            holder.mTextViewHeader.setVisibility(View.VISIBLE);
        }
        if (message.getType() == ChatMessage.MESSAGE_TYPE_BOT_ACTION) {
            holder.mActionLayout.setVisibility(View.VISIBLE);
            holder.mButtonChat.setText(message.getActionButtonText());
            // Holders are reused for other positions, so the watcher attached for the previous
            // message is removed first. Without this, typing would also overwrite the phone number
            // of a message bound earlier to this holder.
            if (holder.mNumTelWatcher != null) {
                holder.mEditNumeroTel.removeTextChangedListener(holder.mNumTelWatcher);
            }
            holder.mNumTelWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the field's whole current text as the message's phone
                    // number, so the number lives on the message and not only in the view.
                    message.setNumTel(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.mEditNumeroTel.addTextChangedListener(holder.mNumTelWatcher);
        } else if (message.getType() != ChatMessage.MESSAGE_TYPE_CLIENT) {
            holder.mActionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    class ChatHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_chat_message)
        TextView mTextViewMessage;
        @BindView(R.id.tv_chat_header)
        TextView mTextViewHeader;
        @Nullable
        @BindView(R.id.et_chat_telefono)
        EditText mEditNumeroTel;
        @Nullable
        @BindView(R.id.bt_chat_action)
        CustomDrawMeButton mButtonChat;
        @Nullable
        @BindView(R.id.ll_chat_number_section)
        ViewGroup mActionLayout;
        /**
         * The watcher currently attached to mEditNumeroTel, kept so the next bind of this holder
         * can detach it.
         */
        TextWatcher mNumTelWatcher;

        ChatHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


}
