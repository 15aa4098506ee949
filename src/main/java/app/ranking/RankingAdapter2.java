/*
 * Binds UserStats rows in one of two modes chosen by setType. Ranking mode shows medal icons for
 * the first three positions, numbers after that, weekly XP, and a highlighted row for the
 * signed-in user. Select mode shows an add or checkmark button per user, and a tap reports the row
 * position to an OnRightClickListener. The position used throughout is what C.indexOf returns for
 * the item. setFooterState switches which of three footer views (loading, end, failure) is
 * visible, and setLoadMore holds the flag that O0 returns.
 */
package app.ranking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config2.AppPreferences;
import app.content.model.UserStats;
import app.leaderboard.FriendActions;

import c.c.a.c.a.c_2;
import c.c.a.c.a.f_2;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AvatarView;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.List;

public class RankingAdapter2 extends c_2<UserStats, f_2> {
    /**
     * Footer states for setFooterState; any other value leaves the footer views unchanged.
     */
    public static final int STATE_LOADING = 20;
    public static final int STATE_FAIL = 21;
    public static final int STATE_END = 22;
    public static final int STATE_NONE = 23;
    /**
     * Modes for setType; any value other than TYPE_RANK falls back to TYPE_SELECT, which is also
     * the starting mode.
     */
    public static final int TYPE_RANK = 0;
    public static final int TYPE_SELECT = 1;


    /**
     * Read once in the constructor; in ranking mode, rows whose user id equals it get the
     * highlight colours.
     */
    private String sessionUserId;
    private Context context;
    private boolean loadMore;
    private int type = TYPE_SELECT;

    public interface OnRightClickListener {
        void onRightClick(int position);
    }

    private OnRightClickListener rightClickListener;

    public RankingAdapter2(int layoutResId, List<UserStats> data, Context _context) {
        super(layoutResId, data);
        this.sessionUserId = AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId();
        this.loadMore = true;
        this.context = _context;
    }

    @Override
    protected void f0(f_2 helper, final UserStats item) {
        // A null item leaves the row exactly as it was.
        if (item == null) {
            return;
        }
        // 0-based position of the item, declared final so the click listener below can capture it;
        // 0, 1 and 2 get gold, silver and bronze, and 3 is shown as "4".
        final int RANK = C.indexOf(item);

        AvatarView av = helper.N(R.id.head);
        av.setVisibility(View.VISIBLE);
        // A null or empty avatar string resets the avatar view instead of loading one.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ((AvatarView) helper.N(R.id.head)).setAvatar(item.getAvatar());
        } else {
            ((AvatarView) helper.N(R.id.head)).resetAvatar();
        }
        helper.r0(R.id.nick_name, item.getName());

        switch (type) {
            case TYPE_RANK:
                helper.X(R.id.select_btn, false);
                // The signed-in user is highlighted only when C.size() is above one, so a list
                // holding just that user shows normal colours.
                if (item.getUserid().equals(sessionUserId) && C.size() > 1) {
                    helper.s0(R.id.xp_txt, ContextCompat.getColor(context, R.color.color_black_sendary));
                    helper.T(R.id.item_background, ContextCompat.getColor(context, R.color.color_yellow_alpha));
                } else {

                    helper.s0(R.id.xp_txt, ContextCompat.getColor(context, R.color.color_yellow));
                    helper.T(R.id.item_background, ContextCompat.getColor(context, R.color.color_white));
                }
                if (RANK == 0) {

                    helper.X(R.id.medel_img, true);
                    helper.X(R.id.ranking_num, false);
                    helper.a0(R.id.medel_img, R.drawable.icon_gold);
                } else if (RANK == 1) {

                    helper.X(R.id.medel_img, true);
                    helper.X(R.id.ranking_num, false);
                    helper.a0(R.id.medel_img, R.drawable.icon_silver);
                } else if (RANK == 2) {

                    helper.X(R.id.medel_img, true);
                    helper.X(R.id.ranking_num, false);
                    helper.a0(R.id.medel_img, R.drawable.icon_bronze);
                } else {

                    helper.X(R.id.medel_img, false);
                    helper.X(R.id.ranking_num, true);
                    // From position 3 on, the number shown is RANK + 1, so index 3 shows 4 and
                    // index 9 shows 10.
                    helper.r0(R.id.ranking_num, String.valueOf(RANK + 1));
                }

                String xpStr =  context.getString( R.string.xp);
                // Weekly XP and the localized xp label joined by a space, e.g. 120 followed by
                // that label.
                helper.r0(R.id.xp_txt, item.getWeeklyXp() + " " + xpStr);
                break;
            case TYPE_SELECT:
                helper.X(R.id.medel_img, false);
                helper.X(R.id.ranking_num, false);
                helper.X(R.id.select_btn, true);
                ImageView select_btn = helper.N(R.id.select_btn);
                // Friends get the checkmark tinted with #18dc87, everyone else the plus icon
                // tinted #333333; both icon and tint are set on every bind.
                if (FriendActions.isFriend(item.getUserid())) {
                    select_btn.setImageResource(R.drawable.icon_right_mark_bold);
                    select_btn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#18dc87")));
                } else {
                    select_btn.setImageResource(R.drawable.icon_add_bold);
                    select_btn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
                }
                // The listener field is read at click time, so a listener set after binding still
                // receives taps; the position passed is the RANK computed in this bind.
                select_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightClickListener != null) {
                            rightClickListener.onRightClick(RANK);
                        }
                    }
                });


                break;
        }
    }

    public void setFooterState(int state) {
        int footerLayoutCount = getFooterLayoutCount();
        // Without a footer there are no state views to toggle.
        if (footerLayoutCount == 0) {
            return;
        }

        // Only the first child of the footer layout is searched for the three state views.
        View footerLayout = getFooterLayout().getChildAt(0);
        View nodataLayout = footerLayout.findViewById(R.id.loading_more);
        View endDataLayout = footerLayout.findViewById(R.id.loading_end);
        View errorDataLayout = footerLayout.findViewById(R.id.loading_fail);

        switch (state) {
            case STATE_LOADING:
                nodataLayout.setVisibility(View.VISIBLE);
                endDataLayout.setVisibility(View.GONE);
                errorDataLayout.setVisibility(View.GONE);

                break;
            case STATE_FAIL:
                nodataLayout.setVisibility(View.GONE);
                endDataLayout.setVisibility(View.GONE);
                errorDataLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_END:
                nodataLayout.setVisibility(View.GONE);
                endDataLayout.setVisibility(View.VISIBLE);
                errorDataLayout.setVisibility(View.GONE);
                break;
            case STATE_NONE:
                nodataLayout.setVisibility(View.GONE);
                endDataLayout.setVisibility(View.GONE);
                errorDataLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public boolean isNotAtBottom(LinearLayoutManager manager) {
        // This is false only when the last visible position + 1 equals the item count and the first
        // completely visible position is 0. For example, with 20 items, 19 and 0 return false.
        int lastItemPosition = manager.findLastVisibleItemPosition() + 1;
        return lastItemPosition != getItemCount() || manager.findFirstCompletelyVisibleItemPosition() != 0;
    }

    @Override
    public boolean O0() {
        return this.loadMore;
    }

    @Override
    public void l1() {
        // Footer views are removed before notifyDataSetChanged() is called. With no footer, both steps are skipped.
        if (getFooterLayoutCount() == 0) {
            return;
        }
        getFooterLayout().removeAllViews();
        notifyDataSetChanged();
    }

    /**
     * Stored for O0 to return; the constructor starts it at true.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setType(int type) {
        switch (type) {
            case TYPE_RANK:
                this.type = TYPE_RANK;
                break;
            default:
                this.type = TYPE_SELECT;
        }
    }
}
