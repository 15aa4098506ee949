package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows one user. The reply data is that user's social stats (UserStats JSON, encrypted with
 * mode 1).
 */
public class FollowTask extends ApiTask {

    public FollowTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/social/follow";
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("user_id", params[0]);
        return HttpRequest.postData(url, apiParams);
    }
}
