/*
 * Menu popup with rows for settings, rating, sharing, feedback, a web page and a hidden debug
 * entry; each tap runs that row's action and then dismisses the popup. Views are bound and their
 * formatted labels set before the content is measured, so showNearView can right-align the popup
 * using the measured width. The nested builder hands this popup out to callers and clears its
 * cache when the popup is dismissed.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.billing.payload.ShareMessage;
import app.util.DisplayUtil;
import app.util.ShareUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.home.activity.DebugActivity;
import com.teltatro.vietnam.profile.activity.FeedBackActivity;
import com.teltatro.vietnam.profile.activity.SettingsActivity;
import com.teltatro.vietnam.utils.pay.MarketLauncher;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;

    private LinearLayout settingsLayout;
    private LinearLayout rateLayout;
    private LinearLayout shareLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout likeLayout;
    private LinearLayout debugLayout;

    private int screenWidth;
    private int contentWidth;
    private int contentHeight;

    private TextView shareTextView;
    private TextView rateText;


    /**
     * Formatted share label, shown on the share row and also passed as the third ShareMessage
     * argument when sharing.
     */
    private String shareContent;

    public MorePopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void openDebug() {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    private void openFeedback() {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * If no installed app handles the web link, the exception is logged and nothing opens.
     */
    private void openFacebook() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void rateApp() {
        // Stores 3 as the rate display count in app preferences before opening the store page.
        AppPreferences.getInstance(context.getApplicationContext()).setRateDisplayTimes(3);
        MarketLauncher.openPlayStore(context);
    }

    private void openSettings() {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    private void shareApp() {
        String text = context.getString(R.string.settings_share_content);
        // Empty first argument, the share text resource second and the share label third.
        ShareMessage shareMessage = new ShareMessage("",
                text,
                shareContent);

        ShareUtil.shareText(context, shareMessage);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.layout_more_popup_window, null);
        this.setContentView(contentView);
        screenWidth = DisplayUtil.getScreenWidth();
        bindViews();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimationFade);
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Runs after bindViews has filled in the formatted labels, so the measured size includes
        // them.
        measureContent();

    }

    private void bindViews() {
        settingsLayout = contentView.findViewById(R.id.ll_setting);
        rateLayout = contentView.findViewById(R.id.ll_rate);

        rateText = contentView.findViewById(R.id.tv_rate);

        // Fills the app name into the config_rate format string for the rate row label.
        String rateStr = String.format(context.getResources().getString(R.string.config_rate), context.getResources().getString(R.string.app_name));
        rateText.setText(rateStr);
        shareLayout = contentView.findViewById(R.id.ll_share);
        shareTextView = contentView.findViewById(R.id.tv_share);

        shareContent = String.format(context.getResources().getString(R.string.settings_share), context.getResources().getString(R.string.app_name));
        shareTextView.setText(shareContent);

        feedbackLayout = contentView.findViewById(R.id.ll_feedback);
        likeLayout = contentView.findViewById(R.id.ll_like);
        debugLayout = contentView.findViewById(R.id.ll_debug);
        // Hidden at bind time, so its click listener below only fires if something later makes the
        // row visible.
        debugLayout.setVisibility(View.GONE);

        settingsLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        debugLayout.setOnClickListener(this);
    }

    private void measureContent() {
        // Spec 0 means UNSPECIFIED, so the content reports its natural width and height.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
    }

    public void showNearView(View view) {
        // Turns off focus for this showing, overriding the setFocusable(true) from initView; the
        // change takes effect when the popup is next shown.
        this.setFocusable(false);

        if (view.getVisibility() == View.GONE) {
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The anchored case switches to this animation; the hidden-anchor case keeps whatever
            // style was last set.
            this.setAnimationStyle(R.style.dialogWindowAnim);
            // Right-aligns the popup 8 dp from the screen edge and 8 dp from the top: on a 1080 px
            // screen with 400 px content, and 8 dp as 24 px, x is 656.
            int x = screenWidth - contentWidth - DisplayUtil.dpToPx(8.0F);
            int y = DisplayUtil.dpToPx(8.0F);
            showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting:
                openSettings();
                break;
            case R.id.ll_rate:
                rateApp();
                break;
            case R.id.ll_share:
                shareApp();
                break;
            case R.id.ll_feedback:
                openFeedback();
                break;
            case R.id.ll_like:
                openFacebook();
                break;
            case R.id.ll_debug:
                openDebug();
                break;
            default:
                break;
        }

        // Every click dismisses the popup, whichever row was tapped.
        dismiss();
    }


    /**
     * Holds one popup per context hash until it is dismissed. Calls with the same context reuse it,
     * so animation, background and touchable changes carry over between calls. getInstance must be
     * called before any other method.
     */
    public static class MorePopupWindowBuilder {

        /**
         * Shared by all builder calls; null before the first getInstance and again after the
         * cached popup is dismissed, so the chained setters need a fresh getInstance after a
         * dismiss.
         */
        private  static MorePopupWindow instance;
        private static String lastContextHash;

        public static MorePopupWindowBuilder builder;

        public static MorePopupWindowBuilder getInstance(Context context) {
            if (builder == null) {
                builder = new MorePopupWindowBuilder();
            }

            // Recreate the popup only when the context changes
            String ctxhash = String.valueOf(context.hashCode());
            // String.valueOf turns a null hash into "null", which never equals a number string, so
            // the first call and the first call after a dismiss always create a popup; a repeated
            // context reuses it.
            if (!ctxhash.equals(String.valueOf(lastContextHash))) {
                lastContextHash = ctxhash;
                instance = new MorePopupWindow(context);
                // Captured so the dismiss listener can tell whether the cache still holds this
                // popup; a dismiss of an older popup then leaves a newer cached one untouched.
                final MorePopupWindow created = instance;
                instance.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (instance == created) {
                            instance = null;
                            lastContextHash = null;
                        }
                    }
                });
            }

            return builder;
        }

        public MorePopupWindowBuilder animationStyle(int aniStyleId) {
            instance.setAnimationStyle(aniStyleId);
            return this;
        }

        public MorePopupWindowBuilder background(Drawable bg) {
            instance.setBackgroundDrawable(bg);
            return this;
        }

        public MorePopupWindowBuilder touchable(boolean touchable) {
            instance.setTouchable(touchable);
            return this;
        }

        public MorePopupWindow getPopupWindow() {
            // Pushes settings changed through the builder to the window if it is already showing.
            instance.update();
            return instance;
        }
    }

}
