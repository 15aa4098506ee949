/*
 * Logs a user in with email and password and, on success, switches the app to that account.
 * request posts the credentials with timestamp parameters and environment info and keeps them in
 * fields. onResult then parses token, uid, profile, auth and sale data. It updates AppPreferences,
 * the global user database, the learning database and the user profile, and may start a pending
 * sync. It stores auth info only when NetworkUtil judges it newest, and finally notifies the
 * listener. onResult relies on the email and password that request set on the same instance.
 */
package app.api.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.api.UrlSigner;
import app.billing.payload.AuthInfo;
import app.billing.payload.EnvInfo;
import app.content.model.UserFields;
import app.config2.AppPreferences;
import app.database.DailyGoalRepository;
import app.database.GlobalDBManager;
import app.database.LearnDbHelper;
import app.database.SyncManager;
import app.database.UserDataStore;
import app.lesson.manager.TopicRepository;
import app.util.JsonUtils;
import app.util.NetworkUtil;
import com.teltatro.vietnam.utils.pay.FlashSaleManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends ApiTask {
    /**
     * Log tag for the verbose line written after the session is saved.
     */
    private static final String TAG3 = "s";
    /**
     * Public response codes for callers. This class does not check them.
     */
    public static final String CODE_103 = "103";
    public static final String CODE_105 = "105";

    private String email;
    private String password;
    /**
     * When false, a failed but non-null result broadcasts token invalidation. Defaults to true.
     */
    private boolean rememberLogin = true;

    public LoginRequest(Context ctx) {
        super(ctx);
    }

    public void setRememberLogin(boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
    }

    @Override
    protected void onResult(TaskResult result) {
        // Only code "0" saves any state. Other results go to the else branch below.
        if (result != null && result.code.equals("0")) {
            AppPreferences wp = AppPreferences.getInstance(context.getApplicationContext());

            try {
                JSONObject json = new JSONObject(result.data);
                String token = json.getString("token");
                String uid = json.getString("uid");

                String authInfoStr = null;
                // A JSON null under "auth" leaves authInfoStr null, which later clears the stored
                // auth info.
                if (!json.isNull("auth")) {
                    authInfoStr = json.getString("auth");
                }

                // optString with a null fallback yields null when "sale" is absent.
                String flashSaleInfoStr = json.optString("sale", null);

                // A missing "profile" object throws JSONException. The outer catch handles it, so
                // the listener gets null.
                UserFields uf = JsonUtils.fromJson(json.getJSONObject("profile").toString(), UserFields.class);

                // An empty token makes the result null and nothing is saved.
                if (!TextUtils.isEmpty(token)) {
                    // 保存账号信息
                    wp.updateSession(email, password, token);
                    wp.setSessionUserId(uid);
                    wp.setSessionIsGuest(false);
                    wp.setUserLoginTime(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(uf.goal)) {
                        // A non-numeric goal throws here. The outer catch then nulls the result,
                        // although the session values above are already written.
                        wp.setUserCurrentDailyGoal(Integer.valueOf(uf.goal));
                    }
                    Log.v(TAG3, wp.getSessionUseEmail());

                    // 保存数据库
                    GlobalDBManager gdm = new GlobalDBManager(context);
                    DailyGoalRepository repo = new DailyGoalRepository(context);
                    // dbInfo is attached to the result, and its dbNumber is recorded as the
                    // session database number before the learning database is reinitialized.
                    result.dbInfo = gdm.saveOrUpdateUser(email, password, uid);
                    wp.setSessionDBNum(result.dbInfo.dbNumber);

                    // 更新学习数据库
                    LearnDbHelper.reinitialize(context);
                    UserDataStore store = new UserDataStore(context);
                    if (!TextUtils.isEmpty(uf.age)) {
                        // A bad age is swallowed here so it cannot fail the whole login.
                        try {
                            store.setUserAge(Integer.valueOf(uf.age));
                        } catch (Exception ex) {
                        }
                    }
                    store.updateUserProfile(uf.name, uf.avatar, uid);
                    TopicRepository.clear();

                    // 登录后寻找待处理的同步，尝试同步
                    SyncManager sm = new SyncManager(context);
                    // The difference from the last sync time must be at least 5 in this unit. For
                    // example, a last sync at 1000 with now at 1003 gives 3, so no sync starts.
                    // With now at 1005 it gives 5 and the sync runs, provided uploads are pending.
                    long curTimeSecond = System.currentTimeMillis() / 1000;
                    if (sm.hasPendingUpload() && curTimeSecond - repo.getUserLastSyncTime() >= 5) {
                        // Local data is reset before the sync starts.
                        sm.resetLocalData();
                        sm.sync(null, null, null);
                    }

                    // 更新授权信息
                    if (!TextUtils.isEmpty(authInfoStr)) {
                        AuthInfo authInfo = AuthInfo.getAuthInfo(context, authInfoStr);
                        // Auth info is kept, with version 1 and the current pull time, only when
                        // NetworkUtil accepts it as newest for this uid. Otherwise the stored auth
                        // is cleared.
                        boolean isNewest = NetworkUtil.isNewestAuth(context, uid, authInfo);

                        if (isNewest) {
                            wp.setAuthInfo(authInfoStr);
                            wp.setAuthVersion(1);
                            AppPreferences.getInstance(context).setUserPullAuthMillis(System.currentTimeMillis());
                        } else {
                            wp.setAuthInfo(null);
                        }
                    } else {
                        wp.setAuthInfo(null);
                    }

                    // 更新折扣活动信息
                    FlashSaleManager.setFlashSaleInfo(flashSaleInfoStr);
                } else {
                    result = null;
                }

            } catch (Exception ex) {
                result = null;
            }
        } else {
            // Reached for null or non-"0" results. Only a non-null failure with rememberLogin
            // false triggers the broadcast.
            if (result!= null && !rememberLogin) {
                NetworkUtil.broadcastTokenInvalid();
            }
        }

        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        // Fewer than two arguments returns null without any network call.
        if (params.length < 2) {
            return null;
        }

        String url = "http://api2.app.example/v2/passport/login";

        String email = params[0];
        String password = params[1];
        String env = null;
        try {
            EnvInfo ei = new EnvInfo();
            env = JsonUtils.toJson(ei).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Kept for onResult, which writes them into the session and the user database.
        this.email = email;
        this.password = password;

        Map<String, String> apiParams = UrlSigner.createTimestampParams();
        apiParams.put("email", email);
        apiParams.put("password", password);
        apiParams.put("env", env);

        return HttpRequest.postData(url, apiParams);
    }
}
