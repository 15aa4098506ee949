/*
 * Searches for users by keyword with a paged GET request and passes the raw response string to the
 * listener unchanged.
 */
package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.LinkedHashMap;

public class SearchUserTask extends ApiTask {

    public SearchUserTask(Context context) {
        super(context);
    }

    @Override
    protected void onResult(TaskResult result) {
        if(taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    /**
     * params must hold the search key, page number and page size, in that order; all three are
     * read.
     */
    @Override
    protected String request(String... params) {
        String url = "http://cdn.backend.example/v1/social/search_user";
        String ret = null;

        String key = params[0];
        String page = params[1];
        String per = params[2];


        // LinkedHashMap keeps the query parameters in insertion order: key, then page, then per.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("key", key);
        p.put("page", page);
        p.put("per", per);

        HttpRequest r = new HttpRequest(url, p, "GET");
        ret = r.getResponseAsString();
        return ret;
    }

}
