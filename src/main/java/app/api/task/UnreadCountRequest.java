/*
 * Asks for the unread message count after the value in params[0]. It builds on UrlSigner timestamp
 * parameters, adds the language and a fixed android platform, sends a GET request and forwards the
 * result to the listener.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.api.UrlSigner;
import app.util.LocaleUtils;

import java.util.Map;

public class UnreadCountRequest extends ApiTask {

    public UnreadCountRequest(Context ctx) {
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
        String url = "http://api2.app.example/v1/message/unread_count";
        String after = params[0];

        // Starts from UrlSigner's timestamp map, and the query fields are added to that same map.
        Map<String, String> apiParams = UrlSigner.createTimestampParams();
        apiParams.put("lang", LocaleUtils.resolveAppLanguage(context));
        apiParams.put("after", after);
        apiParams.put("platform", "android");

        HttpRequest req = new HttpRequest(url, apiParams, "GET");

        return req.getResponseAsString();
    }
}
