/*
 * Requests one page of user-search results for a query string and hands the decrypted list to a
 * FetchCallback. Inputs are checked first and the query is trimmed. The query, page index and page
 * size are then passed to the search task as strings. The listener maps the task's outcome to
 * onLoaded or onError, using the same numeric codes as the other request helpers in this package.
 */
package app.leaderboard;

import android.text.TextUtils;

import app.api.task.ApiTask;
import app.api.task.SearchUserTask;
import app.content.model.UserStats;
import app.util.TextCipher;
import app.util.JsonUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFetcher {

    public interface FetchCallback {
        void onLoaded(List<UserStats> users);

        void onEmpty();

        void onError(int errCode);
    }

    public static void fetchLeaderboardPage(String query, int pageIndex, int pageSize, final FetchCallback callback) {
        // A null or empty query, or a page index of zero or below, returns without any callback,
        // so the smallest accepted page is 1. A query of only spaces passes this check and is sent
        // trimmed to an empty string.
        if (TextUtils.isEmpty(query) || pageIndex <= 0) {
            return;
        }

        String finalKeyWord = query.trim();

        ApiTask task = new SearchUserTask(BaseApplication.getContext());

        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
                if (callback != null) {
                    // onEmpty is reported when the task starts, before any result exists.
                    callback.onEmpty();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                if (result != null && result.code.equals("0")) {
                    // A success code with no data is reported as error 996 rather than as an empty
                    // list.
                    if (TextUtils.isEmpty(result.data)) {
                        if (callback != null) {
                            callback.onError(996);
                        }
                        return;
                    }
                    String decryptData = TextCipher.decryptAes(result.data, 1, BaseApplication.getContext());

                    List<UserStats> userStatsList = new ArrayList<>();

                    // If parsing throws, the pre-built empty list is kept, so onLoaded receives an
                    // empty list rather than null.
                    try {
                        userStatsList = JsonUtils.fromJsonList(decryptData, UserStats.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onLoaded(userStatsList);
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

        task.execute(finalKeyWord, String.valueOf(pageIndex), String.valueOf(pageSize));
    }


}
