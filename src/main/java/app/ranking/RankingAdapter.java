/*
 * Adapts a list of UserStats for a RecyclerView with a header row at position 0, one row per user,
 * and a load-more footer after the last user. The footer's appearance follows footerState, which
 * callers set through setFooterState. appendData adds a page of users; setNewData replaces the
 * list and resets the footer to idle. Each user row shows an avatar, a name and a friend/add
 * button. Button taps reach OnRightClickListener with the user's index in the list, not the
 * adapter position.
 */
package app.ranking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.model.UserStats;
import app.leaderboard.FriendActions;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AvatarView;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingHolder> {

    /**
     * Row kinds returned by getItemViewType purely from the position: the header first, the footer
     * last, users in between.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_LOADMORE = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Footer states consumed by LoadMoreHolder.updateState; their values 20 to 23 do not overlap
     * the view-type values.
     */
    public final static int STATE_LOADING = 20;
    public final static int STATE_FAILED = 21;
    public final static int STATE_END = 22;
    public final static int STATE_IDLE = 23;

    /**
     * The caller's list is stored without copying, and appendData calls addAll on it, so it has to
     * be mutable.
     */
    private List<UserStats> items;

    private Context context;

    /**
     * Only setLoadMore sets this flag and setNewData clears it; isLoadMore reads it back.
     */
    private boolean loadMore = false;
    private int footerState = STATE_IDLE;

    private OnRightClickListener listener;

    public RankingAdapter(Context context, List<UserStats> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * When ListUtil reports the page as empty, nothing is added and no refresh happens. Otherwise
     * every row is rebound, which moves the footer to the new end.
     */
    public void appendData(List<UserStats> userStatses) {
        if (!ListUtil.isNotEmpty(userStatses)) return;
        items.addAll(userStatses);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row; the footer picks up the new state when onBindViewHolder passes
     * footerState to updateState.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Returns false only when the last visible position + 1 equals getItemCount and the first
     * completely visible position is zero. For example, with 10 users getItemCount is 12, so a last
     * visible 11 with a first completely visible 0 gives false. Every other case
     * returns true.
     */
    public boolean shouldLoadMore(LinearLayoutManager manager) {
        int nextPageStart = manager.findLastVisibleItemPosition() + 1;
        int count = manager.findFirstCompletelyVisibleItemPosition();
        if (nextPageStart == this.getItemCount()) {
            if (count == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingHolder rankingHolder, int i) {
        if(rankingHolder instanceof RankingHeaderHolder)
        {

        }
        else if(rankingHolder instanceof LoadMoreHolder)
        {
            ((LoadMoreHolder) rankingHolder).updateState(footerState);
        }
        else if(rankingHolder instanceof RankingItemHolder)
        {
            // position 0 is the header
            final int index = i - 1;
            // An index outside the list returns before binding, so the row keeps whatever it
            // showed before. Example: with 3 users, positions 1 to 3 map to indexes 0 to 2.
            if (index < 0 || index >= items.size()) return;
            UserStats us = this.items.get(index);
            ((RankingItemHolder) rankingHolder).avatar.setVisibility(View.VISIBLE);
            // resetAvatar clears an avatar left on a recycled holder when this user has none.
            if (!TextUtils.isEmpty(us.getAvatar())) {
                ((RankingItemHolder) rankingHolder).avatar.setAvatar(us.getAvatar());
            } else {
                ((RankingItemHolder) rankingHolder).avatar.resetAvatar();
            }
            ((RankingItemHolder) rankingHolder).nickName.setText(us.getName());

            // When isFriend is true the row gets the green check mark, and otherwise the dark
            // add icon.
            if (FriendActions.isFriend(us.getUserid())) {
                ((RankingItemHolder) rankingHolder).selectButton.setImageResource(R.drawable.icon_right_mark_bold);
                ((RankingItemHolder) rankingHolder).selectButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#18dc87")));
            } else {
                ((RankingItemHolder) rankingHolder).selectButton.setImageResource(R.drawable.icon_add_bold);
                ((RankingItemHolder) rankingHolder).selectButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
            }
            ((RankingItemHolder) rankingHolder).selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The index captured at bind time is the list index; the refresh in
                        // appendData or setNewData rebinds rows, so each row's captured index is
                        // renewed.
                        listener.onRightClick(index);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RankingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates by view type with attachToRoot false, so the parent's layout params apply and
        // RecyclerView does the attaching.
        View view;
        switch (i) {
            case TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_header, viewGroup, false);
                return new RankingHeaderHolder(view);
            case TYPE_LOADMORE:
                view = LayoutInflater.from(context).inflate(R.layout.layout_loadmore_footer, viewGroup, false);
                return new LoadMoreHolder(view);
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_ranking_list, viewGroup, false);
                return new RankingItemHolder(view);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when users are inserted before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 users: position 0 is the header, 1 to 3 are users and 4 is the load-more
        // footer.
        int count = items == null ? 0 : items.size();
        if (position == 0) {
            return TYPE_HEADER;
        }

        if (position == count + 1) {
            return TYPE_LOADMORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // header and load-more footer
        return items.size() + 2;
    }

    public void setLoadMore(boolean has) {
        this.loadMore = has;
    }

    /**
     * Input rejected by ListUtil as empty keeps the old list and state. Otherwise the caller's
     * list replaces the reference, the footer returns to idle and loadMore is cleared before all
     * rows rebind.
     */
    public void setNewData(List<UserStats> data) {
        if (!ListUtil.isNotEmpty(data)) return;
        this.items = data;
        footerState = STATE_IDLE;
        loadMore = false;
        notifyDataSetChanged();
    }

    public void setOnRightClickListener(OnRightClickListener event) {
        this.listener = event;
    }

    public class RankingHolder extends RecyclerView.ViewHolder {
        public RankingHolder(View itemView) {
            super(itemView);
        }

    }

    public class RankingHeaderHolder extends RankingHolder {

        public RankingHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class LoadMoreHolder extends RankingHolder {
        /**
         * Holds the three footer views; updateState shows at most one of them, IDLE hides all
         * three, and an unknown state changes nothing.
         */
        public View loadingMoreView;
        public View loadingEndView;
        public View loadingFailView;

        public LoadMoreHolder(View itemView) {
            super(itemView);

            loadingMoreView = itemView.findViewById(R.id.loading_more);
            loadingEndView = itemView.findViewById(R.id.loading_end);
            loadingFailView = itemView.findViewById(R.id.loading_fail);
        }

        public void updateState(int state) {
            switch (state) {
                case STATE_LOADING:
                    loadingMoreView.setVisibility(View.VISIBLE);
                    loadingEndView.setVisibility(View.GONE);
                    loadingFailView.setVisibility(View.GONE);
                    break;
                case STATE_FAILED:
                    loadingMoreView.setVisibility(View.GONE);
                    loadingEndView.setVisibility(View.GONE);
                    loadingFailView.setVisibility(View.VISIBLE);
                    break;
                case STATE_END:
                    loadingMoreView.setVisibility(View.GONE);
                    loadingEndView.setVisibility(View.VISIBLE);
                    loadingFailView.setVisibility(View.GONE);
                    break;
                case STATE_IDLE:
                    loadingMoreView.setVisibility(View.GONE);
                    loadingEndView.setVisibility(View.GONE);
                    loadingFailView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Hides the medal and ranking number in every row and always shows the select button.
     */
    public class RankingItemHolder extends RankingHolder {
        public AvatarView avatar;
        public TextView nickName;

        public View medalImage;
        public View rankingNum;
        public ImageView selectButton;

        public RankingItemHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.head);
            this.nickName = itemView.findViewById(R.id.nick_name);
            this.medalImage = itemView.findViewById(R.id.medel_img);
            this.rankingNum = itemView.findViewById(R.id.ranking_num);
            this.selectButton = itemView.findViewById(R.id.select_btn);

            this.medalImage.setVisibility(View.GONE);
            this.rankingNum.setVisibility(View.GONE);
            this.selectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the zero-based list index, that is, the adapter position minus one for the header.
     */
    public interface OnRightClickListener {
        void onRightClick(int index);
    }
}
