/*
 * Builder assembles the dialog: it inflates the layout, fills in the avatar, name and XP, hides
 * the input mask and wires the follow button. The follow state lives in the dialog's followed flag
 * and is shown by the button icon. A listener that runs a request can show the mask with
 * setProgressVisible(true), then call updateFollowState and hide the mask once the reply comes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.content.model.UserStats;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AvatarView;

/**
 * Shows one user's avatar, name and total XP with a follow button. The button only reports the
 * click; the owner runs the request and then calls updateFollowState. A mask over the dialog
 * blocks input while a request runs.
 */
public class UserInfoDialog extends Dialog {

    /**
     * The listener receives the dialog itself, so it can change the mask and the follow state
     * without keeping its own reference.
     */
    public interface OnFollowClickListener {
        void onFollowClick(UserInfoDialog dialog, UserStats mUserStats);
    }

    /**
     * The flag is kept apart from the icon so isFollowed stays correct even when no button is
     * attached.
     */
    private boolean followed = false;
    private ImageView followButton;
    private View progressView;

    public UserInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Followed shows the green check mark, otherwise the dark add icon.
     */
    public void updateFollowState(boolean followed) {
        this.followed = followed;
        // A dialog made with the constructor rather than build has no button, so only the flag
        // changes.
        if (followButton == null) {
            return;
        }
        if (followed) {
            followButton.setImageResource(R.drawable.icon_right_mark_bold);
            followButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#18dc87")));
        } else {
            followButton.setImageResource(R.drawable.icon_add_bold);
            followButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        }
    }

    public void setProgressVisible(boolean visible) {
        // Same guard as above: outside build no mask view exists.
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class Builder {
        private Context context;
        private UserStats userStats;
        /**
         * One flag covers both the back key and a touch outside the dialog.
         */
        private boolean cancelable = true;
        private boolean followed = false;
        private OnFollowClickListener followListener;

        public Builder(Context context, UserStats userStats) {
            this.context = context;
            this.userStats = userStats;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The follow state the dialog opens with.
         */
        public Builder setFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder setFollowListener(OnFollowClickListener listener) {
            this.followListener = listener;
            return this;
        }

        public UserInfoDialog build() {
            final UserInfoDialog dialog = new UserInfoDialog(context, R.style.CheckDialog);
            dialog.setContentView(R.layout.dialog_user_info);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            AvatarView avatar = dialog.findViewById(R.id.head);
            // TextUtils.isEmpty treats null and "" alike, so both fall back to resetAvatar.
            if (!TextUtils.isEmpty(userStats.getAvatar())) {
                avatar.setAvatar(userStats.getAvatar());
            } else {
                avatar.resetAvatar();
            }
            ((TextView) dialog.findViewById(R.id.nick_name)).setText(userStats.getName());
            ((TextView) dialog.findViewById(R.id.total_xp)).setText(
                    userStats.getTotalXp() + " " + context.getString(R.string.xp));

            // Example for the XP line above: a total of 120 shows as 120, a space, then the xp
            // string.
            dialog.progressView = dialog.findViewById(R.id.mask_in_dialog);
            // The mask swallows taps so nothing beneath it can be pressed.
            dialog.progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The mask starts hidden so the follow button can be tapped at once.
            dialog.setProgressVisible(false);

            dialog.followButton = dialog.findViewById(R.id.follow_btn);
            // This runs after followButton is assigned; called earlier, it would store the flag
            // but leave the icon unset.
            dialog.updateFollowState(followed);
            dialog.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, and the icon never changes by itself.
                    if (followListener != null) {
                        followListener.onFollowClick(dialog, userStats);
                    }
                }
            });
            return dialog;
        }
    }
}
