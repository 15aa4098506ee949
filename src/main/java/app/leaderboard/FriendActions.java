/*
 * Runs follow and unfollow requests for a user id through background API tasks and passes each
 * task's lifecycle on to a FriendCallback. It also answers whether the local social-info database
 * holds an entry for a user. loadUserInfo and deleteFriend build the same listener shape. The
 * start is reported first, a result with code "0" counts as success, and every other outcome
 * becomes onError with a numeric code. Calls with an empty user id return at once and never touch
 * the callback.
 */
package app.leaderboard;

import android.text.TextUtils;

import app.api.task.ApiTask;
import app.api.task.FollowTask;
import app.api.task.UnfollowTask;
import app.config2.AppPreferences;
import app.content.model.UserStats;
import app.database.UserSocialInfoDbManager;
import app.util.TextCipher;
import app.util.JsonUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

public class FriendActions {
    public interface FriendCallback {
        void onFollowStart();

        void onUnfollowed();

        void onUnfollowStart();

        void onFollowed(UserStats userStats);

        void onError(int errCode);
    }

    /**
     * Every listener method below checks for a null callback, so a caller may pass null to fire
     * the request without hearing back.
     */
    public static void loadUserInfo(String userId, final FriendCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ApiTask task = new FollowTask(BaseApplication.getContext());

        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
                if (callback != null) {
                    callback.onFollowStart();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                // Only the string code "0" is success. Any other code is parsed as a number in the
                // else branch and passed on, e.g. code "12" reaches onError as 12.
                if (result != null && result.code.equals("0")) {
                    // The payload arrives encrypted and is decrypted before being parsed as a
                    // single UserStats object.
                    String json = TextCipher.decryptAes(result.data, 1, BaseApplication.getContext());
                    UserStats userStats = null;
                    // A parse failure is only logged, so onFollowed can receive null and the
                    // callback has to handle that.
                    try {
                        userStats = JsonUtils.fromJson(json, UserStats.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onFollowed(userStats);
                    }
                } else {
                    if (callback != null) {
                        // A null result maps to 997, and cancel and failure below use 998 and 995.
                        // LeaderboardFetcher and LeaderboardHelper use the same scheme.
                        callback.onError(result == null ? 997 : Integer.valueOf(result.code));
                    }
                }
            }

            @Override
            public void onTaskCancel() {
                if (callback != null) {
                    callback.onError(998);
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onError(995);
                }
            }
        });

        task.execute(userId);
    }

    /**
     * Returns false for an empty id and for the signed-in user's own id, so the current user is
     * never reported as their own friend. Any other id is true only when the local database has a
     * social-info entry for it.
     */
    public static boolean isFriend(String userId) {
        if (TextUtils.isEmpty(userId) ||
                userId.equals(AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId()) ) {
            return false;
        }

        UserSocialInfoDbManager dbManager = new UserSocialInfoDbManager(BaseApplication.getContext());
        return dbManager.hasUserSocialInfo(userId);
    }

    public static void deleteFriend(String userId, final FriendCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ApiTask task = new UnfollowTask(BaseApplication.getContext());

        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
                if (callback != null) {
                    callback.onUnfollowStart();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                // Unlike the follow path, success here carries no payload, so result.data is never
                // read.
                if (result != null && result.code.equals("0")) {
                    if (callback != null) {
                        callback.onUnfollowed();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result == null ? 997 : Integer.valueOf(result.code));
                    }
                }
            }

            @Override
            public void onTaskCancel() {
                if (callback != null) {
                    callback.onError(998);
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onError(995);
                }
            }
        });

        task.execute(userId);
    }
}
