/*
 * Opens this app's store listing. It first tries a market URI bound directly to a store activity
 * from one of two known package names. If no such activity exists or it can't be started, it opens
 * the web listing URL instead. It returns true once either intent is started, and false for a null
 * context or when both attempts fail.
 */
package com.teltatro.vietnam.utils.pay;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

//市场类
public class MarketLauncher {
    private static final String TAG = "MarketLauncher";

    public static final String MARKET_URL_PREFIX        = "market://details?id=";
    public static final String WEB_URL_PREFIX           = "http://play.google.com/store/apps/details?id=";
    public static final String GOOGLE_MARKET_PACKAGE    = "com.google.market";
    public static final String VENDING_PACKAGE          = "com.android.vending";


    /**
     * Returns false for a null context or when neither the store app nor the web page can be opened.
     */
    public static boolean openPlayStore(Context context) {
        if(context == null)return false;

        final String appPackageName = context.getPackageName();

        try {
            //1.根据apk包名获取GooglePlay链接
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_PREFIX + appPackageName));

            //マーケット名の抽出
            //2.获取能处理Market链接的activity的码
            ActivityInfo cn = null;
            // Among all activities that can handle the market URI, the first one whose package
            // matches either known store package is used, and the others are ignored.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo ri : list) {
                //ResolveInfo クラスは、パッケージ マネージャから返されたデータをカプセル化するために使用される
                String pkgName = ri.activityInfo.applicationInfo.packageName;
                if (pkgName.equals(GOOGLE_MARKET_PACKAGE) || pkgName.equals(VENDING_PACKAGE)) {//「GooglePlay」か判定
                    cn = ri.activityInfo;
                    break;
                }
            }
            if (cn == null) {//GooglePlayがインストールされていない場合
                // Throwing here sends the case where no store is installed into the same web
                // fallback as a failed startActivity.
                throw new ActivityNotFoundException(GOOGLE_MARKET_PACKAGE + " or "+ VENDING_PACKAGE +" can't be found.");
            }

            // These flags keep the store screen out of history, clear it when the task is reset,
            // and let it open in a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            Log.v(TAG, "package name : " + cn.packageName);
            // Setting the component binds the intent to the activity found above, so no app
            // chooser appears.
            intent.setComponent(new ComponentName(cn.packageName, cn.name));

            //アプリケーションを起動
            context.startActivity(intent);//GooglePlayが起動される

            return true;
        } catch (ActivityNotFoundException e) {//GooglePlayがない場合のエラー処理

            e.printStackTrace();
            try {
                // For the fallback, the system picks whatever app handles the http URL. If this
                // also throws, the method returns false.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URL_PREFIX + appPackageName)));
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return true;//GooglePlayがない場合、ブラウザでGooglePlayが開く
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
