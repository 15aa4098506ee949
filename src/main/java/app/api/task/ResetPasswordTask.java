/*
 * Posts an email, a verification code and a new password to the reset-password endpoint and passes
 * the raw response to the listener unchanged. The "backend.resetPasswordUrl" system property can
 * override the endpoint.
 */
package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.HashMap;

public class ResetPasswordTask extends ApiTask {
    public static final String CLIENT_VERSION = "106";

    public ResetPasswordTask(Context context) {
        super(context);
    }

    @Override
    protected void onResult(TaskResult result) {
        if(taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = System.getProperty("backend.resetPasswordUrl", "https://api.backend.example/v1/passport/reset_password");
        // With fewer than three parameters it returns null and makes no network call; extra
        // entries are ignored.
        if(params.length < 3) {
            return null;
        }
        String email = params[0];
        String code = params[1];
        String newPsd = params[2];

        String ret = null;
        HashMap<String, String> p = new HashMap<>();
        p.put("email", email);
        p.put("code", code);
        // The new password goes under the form key "new".
        p.put("new", newPsd);

        ret = HttpRequest.postData(url, p);
        return ret;
    }
}
