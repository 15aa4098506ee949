package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.HttpRequest;
import app.content.model.UserStats;
import app.database.UserSocialInfoDbManager;
import app.leaderboard.LeaderboardHelper;
import app.util.JsonUtils;
import app.util.TextCipher;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets one page of the weekly leaderboard: the signed-in user and the users they follow. The
 * reply data is a UserStats JSON list encrypted with mode 1. On code "0" the list replaces the
 * local social table and the update time is stored; a reply that can't be read becomes null.
 */
public class LeaderboardTask extends ApiTask {

    public LeaderboardTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result != null && result.code.equals("0") && !TextUtils.isEmpty(result.data)) {
            try {
                String json = TextCipher.decryptAes(result.data, 1, context);
                List<UserStats> users = JsonUtils.fromJsonList(json, UserStats.class);
                new UserSocialInfoDbManager(context).addUserSocialInfoList(users);
                LeaderboardHelper.markUpdated();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/social/leaderboard";
        Map<String, String> apiParams = new LinkedHashMap<>();
        apiParams.put("offset", params[0]);
        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
