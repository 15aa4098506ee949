/*
 * Uploads the purchase info in params[0]. When the server answers with code "0" and non-empty
 * data, that data is parsed as auth info for the current session user. It is stored, with version
 * 1 and the pull time, only when NetworkUtil judges it newest. Otherwise the stored auth is
 * cleared and the listener receives null.
 */
package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.billing.payload.AuthInfo;
import app.config2.AppPreferences;
import app.util.NetworkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PurchaseUploadRequest extends ApiTask {


    public PurchaseUploadRequest(Context ctx) {
        super(ctx);
    }


    @Override
    protected void onResult(TaskResult result) {
        try {
            // Results with any other code, or with empty data, reach the listener unchanged.
            if (result != null && result.code.equals("0") && !TextUtils.isEmpty(result.data)) {
                AuthInfo authInfo = AuthInfo.getAuthInfo(context, result.data);

                AppPreferences wp = AppPreferences.getInstance(context.getApplicationContext());
                // The uid comes from the stored session, not from the response.
                String uid = wp.getSessionUserId();

                boolean isNewest = NetworkUtil.isNewestAuth(context, uid, authInfo);

                if (isNewest) {
                    wp.setAuthInfo(result.data);
                    wp.setAuthVersion(1);
                    AppPreferences.getInstance(context).setUserPullAuthMillis(System.currentTimeMillis());
                } else {
                    wp.setAuthInfo(null);
                    result = null;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException while parsing the auth info also gives the listener null, and the
            // stored auth is left as it was.
            result = null;
        }

        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v2/purchase/upload_info";
        Map<String, String> apiParams = new HashMap<>();

        apiParams.put("info", params[0]);
        return HttpRequest.postData(url, apiParams);
    }
}
