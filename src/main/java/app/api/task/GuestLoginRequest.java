/*
 * Creates a guest account. request generates a random guest email, posts it with UrlSigner
 * timestamp parameters and environment info, and keeps it in guestEmail. onResult then reads token
 * and uid from the response, saves a guest session in AppPreferences, registers the guest in
 * GlobalDBManager and clears the LearnDbHelper instance, and only then notifies the listener.
 * Because onResult reads guestEmail, request must have run first on the same instance.
 */
package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.api.UrlSigner;
import app.billing.payload.EnvInfo;
import app.config2.AppPreferences;
import app.database.GlobalDBManager;
import app.database.LearnDbHelper;
import app.util.TextCipher;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GuestLoginRequest extends ApiTask {

    /**
     * Appended to every generated guest address, so all guest emails share this suffix.
     */
    public final static String GUEST_EMAIL_DOMAIN = "@try.app.example";

    /**
     * Written in request and read back in onResult for the session and database records.
     */
    private String guestEmail;

    public GuestLoginRequest(Context ctx) {
        super(ctx);
    }

    /**
     * 生成随机邮箱
     */
    public static String generateGuestEmail() {
        // The MD5 of a random UUID gives a new local part on each call, and the fixed domain is
        // appended to it.
        return TextCipher.md5(UUID.randomUUID().toString()) + GUEST_EMAIL_DOMAIN;
    }

    @Override
    protected void onResult(TaskResult result) {
        // Only code "0" is processed here. Any other result, including null, reaches the listener
        // unchanged.
        if (result != null && result.code.equals("0")) {
            AppPreferences wp = AppPreferences.getInstance(context.getApplicationContext());

            try {
                JSONObject json = new JSONObject(result.data);
                String token = json.getString("token");
                String uid = json.getString("uid");
                // An empty token turns the result into null, so the listener sees a failure even
                // though the server answered with code 0.
                if (!TextUtils.isEmpty(token)) {
                    // 保存账号信息
                    wp.updateSession(guestEmail, null, token);
                    wp.setSessionUserId(uid);
                    wp.setSessionIsGuest(true);
                    // Clears any auth info left over from a previously signed-in account.
                    wp.setAuthInfo(null);

                    // 保存数据库
                    GlobalDBManager gdm = new GlobalDBManager(context);
                    // The returned dbInfo is attached to the result for the listener, and its
                    // dbNumber becomes the session database number.
                    result.dbInfo = gdm.addGuestUser(guestEmail, token, uid);
                    wp.setSessionDBNum(result.dbInfo.dbNumber);
                    LearnDbHelper.clearInstance();
                } else {
                    result = null;
                }
            } catch (Exception ex) {
                // A missing "token" or "uid" key or malformed JSON also ends with a null result.
                result = null;
            }
        }

        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/passport/guest";

        this.guestEmail = generateGuestEmail();

        String env = null;
        try {
            EnvInfo ei = new EnvInfo();
            env = JsonUtils.toJson(ei).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = UrlSigner.createTimestampParams();
        apiParams.put("email", guestEmail);
        apiParams.put("env", env);

        return HttpRequest.postData(url, apiParams);
    }

}
