/*
 * Shows a single message passed in through start(): its title and date in the header, and its HTML
 * body in a WebView wrapped in a minimal mobile page. The message is first converted from its JSON
 * form, and if that leaves no message the activity closes before any layout is set. Links tapped
 * in the body never load inside the WebView; they are handed to other apps. Full-screen content
 * requested by the page is laid over the window, and the back key hides it before leaving. A reply
 * button opens MessageReplyActivity, but only for messages that have a group id and are not type
 * 3.
 */
package com.teltatro.vietnam.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.content.model.Message2;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

public class MessageActivity extends BaseActivity {
    private static final String KEY_MESSAGE = "key_message";
    WebView webView;
    private WebChromeClient chromeClient;
    /**
     * Non-null only while full-screen content from the page is on screen. onBackPressed checks it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    @BindView(R.id.replay_btn)
    CustomButton mReplayBtn;
    private Message2 message;

    /**
     * Adds a viewport fitted to the device width with user zoom off, and caps images at the page
     * width so that wide images scale down instead of scrolling sideways.
     */
    private String wrapHtml(String body) {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body bgcolor=\"#f6fafc\">");
        html.append(body);
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * The message is read back in onCreate with getSerializableExtra and cast to Message2.
     */
    public static void start(Context context, Message2 message) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(KEY_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the full-screen content and stays on the page. Only a later
        // press leaves the activity.
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (Message2) getIntent().getSerializableExtra(KEY_MESSAGE);
        try {
            // If the conversion throws, message keeps the extra's value. This includes the case
            // where no extra was passed and the call is made on null. A null here ends the
            // activity just below.
            message = message.paresMessageJsonToMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        webView = findViewById(R.id.webView);
        // action bar
        String title = TextUtils.isEmpty(message.title) ? "" : message.title;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_date)).setText(message.getCreatedData(getString(R.string.date_format)));
        HeaderBar header = findViewById(R.id.header_bar);
        header.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.setTitle(title);

        // Type 3 messages and messages without a group_id hide the reply button; INVISIBLE still
        // keeps its space in the layout.
        if (message.type == 3 || TextUtils.isEmpty(message.group_id)) {
            mReplayBtn.setVisibility(View.INVISIBLE);
        }else{
            mReplayBtn.setOnCustomButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageReplyActivity.start(MessageActivity.this,message);
                }
            });
        }


        // setup webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {

            // Every URL returns true, so the WebView never navigates away from the message. Any
            // URL that contains "mailto" anywhere goes to ACTION_SENDTO, and all others go to
            // ACTION_VIEW. If no app resolves the intent, the tap only logs.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("mailto")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    if (it.resolveActivity(getPackageManager()) != null) {
                        startActivity(it);
                    } else {
                        Log.e("TAG", "not exists");
                    }
                } else {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // 判断如果没有应用可以处理，就不跳转
                    if (it.resolveActivity(getPackageManager()) != null) {
                        startActivity(it);
                    } else {
                        Log.e("TAG", "not exists");
                    }
                }
                return true;
            }
        });

        chromeClient = new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                // Both fields are cleared before the callback runs, so they are already null if
                // the WebView calls back into this client.
                customView = null;
                CustomViewCallback callback = customViewCallback;
                customViewCallback = null;
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second request while one view is already showing closes the current view and
                // does not show the new one.
                if (customView != null) {
                    onHideCustomView();
                    return;
                }
                // Kept so that onHideCustomView and onBackPressed can remove it. It is added to
                // the decor view with full-size params, so it covers the whole window including
                // the header.
                customView = view;
                customViewCallback = callback;
                ((FrameLayout) getWindow().getDecorView())
                        .addView(customView, new FrameLayout
                                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                customView.setBackgroundColor(Color.BLACK);
            }
        };
        webView.setWebChromeClient(chromeClient);
        // With a null base URL the page loads as about:blank, so relative links and images in the
        // body have no real base to resolve against.
        webView.loadDataWithBaseURL(null, wrapHtml(message.html), "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate finished early, before webView was
        // assigned.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page's activity in the WebView along with the activity, and onResume restarts
        // it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

}
