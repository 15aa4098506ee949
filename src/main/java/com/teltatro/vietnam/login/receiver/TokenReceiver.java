/*
 * Handles a broadcast by clearing the stored session and relaunching PreloadActivity, passing on
 * the restart type it received.
 */
package com.teltatro.vietnam.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config2.AppPreferences;

import com.teltatro.vietnam.login.activity.PreloadActivity;

public class TokenReceiver extends BroadcastReceiver {
    private static final String TAG = TokenReceiver.class.getSimpleName();
    public static final String RESTART_TYPE = "restart_type";
    public static final int RESTART_NORMAL = 0;
    public static final int RESTART_FORCED = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences.getInstance(context).clearSession();

        // A missing extra reads as RESTART_NORMAL, and the value is put onto the new intent
        // unchanged.
        int restartType = intent.getIntExtra(RESTART_TYPE , RESTART_NORMAL);

        Intent preload = new Intent(context, PreloadActivity.class);
        preload.putExtra(RESTART_TYPE , restartType);
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP removes
        // activities above an existing PreloadActivity in that task.
        preload.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(preload);
    }
}
