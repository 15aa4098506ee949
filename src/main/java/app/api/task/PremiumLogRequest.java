/*
 * Posts the guid in params[0] together with serialized environment info to the premium log
 * endpoint, and forwards the result to the listener unchanged.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.billing.payload.EnvInfo;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PremiumLogRequest extends ApiTask {

    public PremiumLogRequest(Context ctx) {
        super(ctx);
    }


    @Override
    protected void onResult(TaskResult result) {
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String guid = params[0];

        String url = "http://api2.app.example/v1/premium/log";
        EnvInfo ei = new EnvInfo();
        // Stays null if serialization throws, and then "env" is posted as null.
        String env = null;
        try {
            env = JsonUtils.toJson(ei).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("env", env);
        apiParams.put("guid", guid);

        return HttpRequest.postData(url, apiParams);
    }
}
