package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gets the questions of some grammar points. Arguments: version, language, comma-joined grammar
 * ids. The reply data maps each id to {"info": text, "ts": seconds}.
 */
public class GrammarQuestionsTask extends ApiTask {

    private int timeout = 15000;

    public GrammarQuestionsTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        String url = "http://cdn.app.example/v2/knowledge/grammar_questions";

        Map<String, String> apiParams = new LinkedHashMap<>();
        apiParams.put("v", params[0]);
        apiParams.put("lang", params[1]);
        apiParams.put("ids", params[2]);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        req.setTimeouts(timeout, timeout);
        return req.getResponseAsString();
    }
}
