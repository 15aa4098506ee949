package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gets the server's update time of every knowledge resource. Arguments: word, character and
 * grammar versions, language, grammar question version, video question version. The reply data
 * holds "cs", "ws", "gs", "gqs" and "vqs", each mapping uid to its time in seconds.
 */
public class TimestampsTask extends ApiTask {

    public TimestampsTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        String url = "http://cdn.app.example/v1/knowledge/timestamps";

        Map<String, String> apiParams = new LinkedHashMap<>();
        apiParams.put("wv", params[0]);
        apiParams.put("cv", params[1]);
        apiParams.put("gv", params[2]);
        apiParams.put("lang", params[3]);
        apiParams.put("gqv", params[4]);
        apiParams.put("vqv", params[5]);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
