/*
 * RecyclerView adapter that shows message rows (service name, subject and received date) with
 * read/unread styling, and sends row taps and delete-button taps to a MessageActionListener. When
 * the list is null or empty it shows a single placeholder row instead. getItemViewType and
 * getItemCount agree on that case: type 0 is a message row, type 1 is the "no results" placeholder
 * and type 2 is the "no messages" placeholder. The noResults flag picks between the two
 * placeholders, but setting it does not refresh the list, so set it before setMessages or before a
 * notify call.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private final Context context;
    /**
     * Read only when the list is empty, to choose placeholder type 1 (true) or 2 (false).
     */
    private boolean noResults=false;
    private List<MessageItem> messages;

    private MessageActionListener listener;

    /**
     * Keeps the caller's list reference as given, without copying it; null is accepted because
     * getItemViewType and getItemCount both treat null like an empty list.
     */
    public MessageAdapter(Context context, List<MessageItem> messageItemList){
        this.context = context;
        messages = messageItemList;
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list do not reach the adapter
     * until this is called again.
     */
    public void setMessages(List<MessageItem> messageItemList){
        messages = new ArrayList<>();
        messages.addAll(messageItemList);
        notifyDataSetChanged();

    }

    /**
     * Does not notify the RecyclerView; the flag takes effect on the next bind of the placeholder
     * row.
     */
    public void setNoResults(boolean noResults){
        this.noResults=noResults;
    }

    /**
     * Read at bind time: rows bound while this is null get no click handlers from that bind, so
     * set it before data arrives.
     */
    public void setListener(MessageActionListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Full width, height wrapping the content and zero margins, applied only to inflated
        // message rows.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        EmptyStateCustomView emptyView;
        // viewType comes from getItemViewType; both placeholder types build the same full-size
        // EmptyStateCustomView, and onBindViewHolder gives each its own image and text.
        switch (viewType) {
            case 0:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bacheca_messages, parent, false);
                item.setLayoutParams(params);
                return new MessageViewHolder(item);
            case 1:
                emptyView = new EmptyStateCustomView(context);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new MessageViewHolder(emptyView);
            case 2:
                emptyView = new EmptyStateCustomView(context);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new MessageViewHolder(emptyView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // Recomputed from the position; it always equals the holder's type because the type
        // depends only on list emptiness and the noResults flag.
        int type = getItemViewType(position);
        switch (type){
            case 0:
                bindMessage(holder, position);
                break;
            case 1:
                // This cast holds because types 1 and 2 are always created as an
                // EmptyStateCustomView.
                EmptyStateCustomView emptyNoResults = (EmptyStateCustomView) holder.itemView;
                emptyNoResults.setImage(R.drawable.ic_no_result);
                emptyNoResults.setHeaderText(context.getString(R.string.no_result));
                emptyNoResults.setViewVisible(true);
                break;
            case 2:
                EmptyStateCustomView emptyStateCustomView = (EmptyStateCustomView) holder.itemView;
                emptyStateCustomView.setImage(R.drawable.ic_support_bacheca_no_message);
                emptyStateCustomView.setHeaderText(context.getString(R.string.bacheca_messaggi_nomessaggi_title));
                emptyStateCustomView.setViewVisible(true);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list with noResults true gives 1, an empty list with noResults false
        // gives 2, and any non-empty list gives 0 for every position.
        if(messages == null || messages.size() == 0){
            if(noResults)
                return 1;
            else return 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder at position 0 is drawn.
        if(messages == null || messages.size() == 0){
            return 1;
        }
        return messages.size();
    }

    private void bindMessage(final MessageViewHolder holder, int position){

        // Reached only for type 0, which needs a non-empty list, so the position indexes messages
        // directly.
        final MessageItem item = messages.get(position);
        holder.titleView.setText(item.getServiceName());
        holder.bodyView.setText(item.getSubject());
        holder.dateView.setText(AppUtils.formatDateWith(item.getReceivedDateLocaleString(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")));

        // Both branches set every color, style and icon state, so a recycled row never keeps the
        // styling of the message it showed before.
        if (item.isReaded()) {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_hint));
            holder.readIcon.setVisibility(View.GONE);
            // setTextAppearance(int) exists only from API 23 (M); older devices need the (Context,
            // int) overload.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.bodyView.setTextAppearance(R.style.BP_Text_TextaRegular_DarkGrey_17);
            } else
                holder.bodyView.setTextAppearance(context, R.style.BP_Text_TextaRegular_DarkGrey_17);

            // Overrides the GONE set above, so the hidden read icon still takes up its space in
            // the row.
            holder.readIcon.setVisibility(View.INVISIBLE);
        }else {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.primary));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary));
            holder.readIcon.setVisibility(View.VISIBLE);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.bodyView.setTextAppearance(R.style.BP_Text_TextaBold_DarkGrey_17);
            } else
                holder.bodyView.setTextAppearance(context, R.style.BP_Text_TextaBold_DarkGrey_17);
            holder.readIcon.setVisibility(View.VISIBLE);
        }

        // Each handler captures the item bound to this row, and rebinding replaces the handlers,
        // so a recycled row reports its current message.
        if(listener != null){
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemDelete(item);
                }
            });
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView bodyView;
        TextView dateView;

        SwipeLayout swipeLayout;
        ImageView deleteButton;
        ImageView readIcon;
        View rowView;

        MessageViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            titleView = (TextView)itemView.findViewById(R.id.tv_title_movement);
            bodyView = (TextView)itemView.findViewById(R.id.tv_text_movement);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            readIcon = (ImageView)itemView.findViewById(R.id.iv_readed);
            deleteButton = (ImageView)itemView.findViewById(R.id.iv_delete);
            rowView = itemView.findViewById(R.id.rlRow);
        }
    }

    /**
     * A row tap calls onItemClick and a tap on the delete button calls onItemDelete; both receive
     * the bound MessageItem, not a position.
     */
    public interface MessageActionListener {
        void onItemClick(MessageItem message);
        void onItemDelete(MessageItem message);
    }
}
