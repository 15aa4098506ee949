/*
 * Fetches knowledge-point content with a GET request whose query comes from a ContentVersions
 * snapshot passed to setParams. setParams must be called first, or every query value is null. The
 * timeout, 15000 by default, is applied to both HttpRequest timeouts. The result goes to the
 * listener unchanged.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.review.model.ContentVersions;

import java.util.LinkedHashMap;
import java.util.Map;

public class KnowledgePointsRequest extends ApiTask {

    /**
     * Public response codes for callers to compare against. This class never reads them.
     */
    public final static String CODE_203 = "203";
    public final static String CODE_301 = "301";

    private String lang;
    private String wordIds;
    private String cardIds;
    private String grammarIds;
    private String wordVersion;
    private String cardVersion;
    private String grammarVersion;

    private String wordIt;
    private String cardIt;
    private String grammarIt;

    /**
     * Passed as both arguments to setTimeouts. setTimeout can override it before the request runs.
     */
    private int timeout = 15000;

    public KnowledgePointsRequest(Context ctx) {
        super(ctx);
    }

    /**
     * Maps the short ContentVersions fields onto this request: the w, c and g prefixes fill the
     * word, card and grammar fields. Each group has ids, a version and an "it" value.
     */
    public void setParams(final ContentVersions ver) {
        lang = ver.lang;
        wordVersion = ver.wv;
        cardVersion = ver.cv;
        grammarVersion = ver.gv;

        wordIds = ver.wids;
        cardIds = ver.cids;
        grammarIds = ver.gids;

        grammarIt = ver.git;
        wordIt = ver.wit;
        cardIt = ver.cit;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    protected void onResult(TaskResult result) {
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://cdn.app.example/v1/knowledge/points";

        // LinkedHashMap keeps the insertion order below: cids, cit, cv, gids, git, gv, lang, wids,
        // wit, wv. That order is alphabetical by key.
        Map<String, String> apiParams = new LinkedHashMap<>();

        apiParams.put("cids", cardIds);
        apiParams.put("cit", cardIt);
        apiParams.put("cv", cardVersion);

        apiParams.put("gids", grammarIds);
        apiParams.put("git", grammarIt);
        apiParams.put("gv", grammarVersion);

        apiParams.put("lang", lang);

        apiParams.put("wids", wordIds);
        apiParams.put("wit", wordIt);
        apiParams.put("wv", wordVersion);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        req.setTimeouts(timeout, timeout);
        return req.getResponseAsString();

    }
}
