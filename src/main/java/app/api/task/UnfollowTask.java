package app.api.task;

import android.content.Context;

import app.api.HttpRequest;
import app.database.UserSocialInfoDbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stops following one user. On code "0" the user's row leaves the local social table, so the
 * ranking list no longer shows them.
 */
public class UnfollowTask extends ApiTask {

    private String userId;

    public UnfollowTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result != null && result.code.equals("0")) {
            new UserSocialInfoDbManager(context).deleteUserSocialInfo(userId);
        }
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/social/unfollow";
        userId = params[0];
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("user_id", userId);
        return HttpRequest.postData(url, apiParams);
    }
}
