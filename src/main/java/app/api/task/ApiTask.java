package app.api.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.api.HttpRequest;
import app.database.GlobalDBManager;
import app.util.BackgroundTask;
import app.util.NetworkUtil;

import org.json.JSONObject;

/**
 * One API call. request(params) runs on a BackgroundTask pool thread and returns the raw reply;
 * the reply is parsed into a TaskResult and handed to onResult on the main thread. The listener
 * hears onTaskStart on the thread that calls execute, then exactly one of onTaskFinish (through
 * onResult), onFail (no network, or no reply) and onTaskCancel.
 */
public abstract class ApiTask {

    private static final String TAG = "ApiTask";

    /**
     * The code the server answers when the session token is unknown or expired. With the token
     * check on, this code sends the user back to login.
     */
    public static final String CODE_TOKEN_INVALID = "104";

    protected Context context;
    protected TaskListener taskListener;

    /**
     * Set by request() on the pool thread and read on the main thread.
     */
    private volatile boolean tokenCheck = false;

    public ApiTask(Context context) {
        this.context = context;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void setTokenCheck(boolean tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /**
     * Without a network nothing is sent: onNoNetwork runs and the listener hears onFail. Each call
     * sends one request, so a task may be executed more than once.
     */
    public void execute(String... params) {
        if (!HttpRequest.isNetworkAvailable(context)) {
            onNoNetwork();
            if (taskListener != null) {
                taskListener.onFail();
            }
            return;
        }
        new RequestTask().execute(params);
    }

    /**
     * Runs on a pool thread. Returns the reply body, or null or "" when nothing came back.
     */
    protected abstract String request(String... params);

    /**
     * Runs on the main thread with the parsed reply, or null when the reply was not a result.
     */
    protected void onResult(TaskResult result) {
        if (taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    /**
     * Called when the request could not be sent or got no reply, before the listener's onFail.
     */
    protected void onNoNetwork() {
    }

    private class RequestTask extends BackgroundTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            if (taskListener != null) {
                taskListener.onTaskStart();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return request(params);
            } catch (Exception e) {
                // A request that throws counts as one that got no reply.
                Log.w(TAG, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            if (TextUtils.isEmpty(reply)) {
                onNoNetwork();
                if (taskListener != null) {
                    taskListener.onFail();
                }
                return;
            }
            TaskResult result = TaskResult.parse(reply);
            if (tokenCheck && result != null && CODE_TOKEN_INVALID.equals(result.code)) {
                NetworkUtil.broadcastTokenInvalid();
            }
            onResult(result);
        }

        @Override
        protected void onCancelled() {
            if (taskListener != null) {
                taskListener.onTaskCancel();
            }
        }
    }

    /**
     * A reply of the form {"code": ..., "data": ...}. code is kept as text ("0" is success); data
     * is the text of the data value (an object or array as its JSON), or null when absent.
     */
    public static class TaskResult {
        public String code;
        public String data;

        /**
         * Filled in by the login tasks with the account's database slot.
         */
        public GlobalDBManager.SaveResult dbInfo;

        /**
         * Returns null when the reply is not a JSON object with a code.
         */
        static TaskResult parse(String reply) {
            try {
                JSONObject json = new JSONObject(reply);
                if (!json.has("code")) {
                    return null;
                }
                TaskResult result = new TaskResult();
                result.code = json.get("code").toString();
                Object data = json.opt("data");
                result.data = (data == null || data == JSONObject.NULL) ? null : data.toString();
                return result;
            } catch (Exception e) {
                Log.w(TAG, "not a result: " + reply);
                return null;
            }
        }
    }

    /**
     * Callbacks of one task, all on the main thread except onTaskStart, which runs on the thread
     * that calls execute.
     */
    public interface TaskListener {
        void onTaskStart();

        void onTaskCancel();

        void onFail();

        void onTaskFinish(TaskResult result);
    }
}
