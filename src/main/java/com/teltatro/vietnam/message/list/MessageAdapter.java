/*
 * Maps the shared messages list to RecyclerView rows of three kinds. getItemCount and
 * getItemViewType both branch first on whether the list is empty and then on hasMore, so the two
 * setters that change those flags call notifyDataSetChanged. Only message rows are bound with data
 * and a click handler; footer and empty rows come from static layouts.
 */
package com.teltatro.vietnam.message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.content.model.Message2;

import com.teltatro.vietnam.R;

import java.util.List;

/**
 * Message inbox rows, one per message, followed by a loading footer while more pages exist. With
 * no messages a single empty row shows instead, unless hideEmpty is set.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: a message row, the trailing loading footer, and the single empty-state row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Message2 msg, int position);
    }

    private Context context;
    /**
     * Held by reference, so changes the activity makes to its list show after a refresh.
     */
    private List<Message2> messages;
    /**
     * Starts false, so no footer shows until setHasMore(true).
     */
    private boolean hasMore = false;
    private boolean hideEmpty = false;
    private OnItemClickListener listener;

    public MessageAdapter(Context context, List<Message2> messages) {
        this.context = context;
        this.messages = messages;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Also redraws the list, so data changed before this call shows.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Hides the empty row, e.g. while the first refresh runs. Redraws the list.
     */
    public void setHideEmpty(boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives only the empty type, at its single position.
        if (messages.isEmpty()) {
            return TYPE_EMPTY;
        }
        // With 3 messages, positions 0 to 2 are message rows and position 3 is the footer.
        return position < messages.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // An empty list shows one empty row, or none when hideEmpty is set. No footer shows then,
        // even if hasMore is set.
        if (messages.isEmpty()) {
            return hideEmpty ? 0 : 1;
        }
        // For example, 20 messages with hasMore give 21 rows, and the last one is the footer.
        return messages.size() + (hasMore ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_FOOTER:
                return new SimpleHolder(inflater.inflate(R.layout.item_message_footer, parent, false));
            case TYPE_EMPTY:
                return new SimpleHolder(inflater.inflate(R.layout.item_message_empty, parent, false));
            default:
                return new MessageHolder(inflater.inflate(R.layout.item_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Footer and empty rows need no binding.
        if (!(holder instanceof MessageHolder)) {
            return;
        }
        final Message2 msg = messages.get(position);
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.mTitle.setText(msg.title);
        messageHolder.mSummary.setText(msg.summary);
        messageHolder.mDate.setText(msg.getCreatedData(context.getString(R.string.date_format)));
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        messageHolder.mUnreadDot.setVisibility(msg.unread ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still works.
                if (listener != null) {
                    // The position is taken when the click happens, since the row may have moved
                    // after it was bound. The message is the one captured at bind time.
                    listener.onItemClick(v, holder, msg, holder.getAdapterPosition());
                }
            }
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mSummary;
        TextView mDate;
        View mUnreadDot;

        MessageHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mSummary = itemView.findViewById(R.id.tv_summary);
            mDate = itemView.findViewById(R.id.tv_date);
            mUnreadDot = itemView.findViewById(R.id.unread_dot);
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
