/*
 * Runs JavaScript in a WebView, and does nothing when the view is null.
 */
package app.util;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewHelper {
    public static void evaluateJs(WebView webView, String script){
        evaluateJsWithCallback(webView, script, null);
    }

    public static void evaluateJsWithCallback(WebView webView, String script, ValueCallback<String> resultCallback){
        if(null != webView){
            // From KitKat on, the script runs through evaluateJavascript and its result reaches
            // the callback. Older versions pass it to loadUrl, which runs it only as a javascript:
            // URL and never calls the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(script, resultCallback);
            }else{
                webView.loadUrl(script);
            }
        }
    }
}
