/*
 * Small popup with a single delete row for one Uri; tapping the row passes that Uri to the
 * registered OnFeedbackListener, and every click handled here dismisses the popup. The nested
 * builder keeps one static builder object, and each getInstance call replaces a static popup with
 * a new one for the given Uri, which the chaining methods then configure. getInstance must
 * therefore come first, and each later call drops the previous popup from the builder.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.teltatro.vietnam.R;

public class FeedbackPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private LinearLayout deleteLayout;
    private int screenWidth;
    private int contentWidth;
    private Uri uri;
    private OnFeedbackListener feedbackListener;

    public FeedbackPopupWindow(Context context, Uri uri) {
        super(context);
        this.context = context;
        this.uri = uri;
        initView();
    }

    /**
     * Does nothing when no listener was set through the builder.
     */
    private void notifyListener() {
        if (feedbackListener != null) {
            feedbackListener.onFeedback(this.uri);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_feedback_pupup, null);
        this.setContentView(contentView);
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        bindDeleteClick();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.animator.enter_y);
        this.setBackgroundDrawable(new ColorDrawable(0));
        measureContent();
    }

    private void bindDeleteClick() {
        deleteLayout = contentView.findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(this);
    }

    private void measureContent() {
        // A 0 spec is UNSPECIFIED with size 0, so the content reports its natural size regardless
        // of any parent.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
    }

    /**
     * A hidden anchor puts the popup at the window's top-left; otherwise its top-left goes to the
     * anchor's centre in window coordinates, e.g. an anchor at (100, 400) sized 200x80 gives (200,
     * 440).
     */
    public void showNearView(View view) {
        if (view.getVisibility() == View.GONE) {
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            view.getLocationInWindow(location);

            int x = (int) (location[0] + (view.getMeasuredWidth() * 0.5f));
            int y = (int) (location[1] + (view.getMeasuredHeight() * 0.5f));

            showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                notifyListener();
                break;
            default:
                break;
        }

        // Runs after every click, so the popup closes even when the click did not come from the
        // delete row.
        dismiss();
    }

    public interface OnFeedbackListener {
        void onFeedback(Uri uri);
    }

    public static class FeedbackPopupWindowBuilder {
        public static FeedbackPopupWindowBuilder instance;

        private static FeedbackPopupWindow popupWindow;

        public static FeedbackPopupWindowBuilder getInstance(Context ctx, Uri uri) {
            if (instance == null) {
                instance = new FeedbackPopupWindowBuilder();
            }

            popupWindow = new FeedbackPopupWindow(ctx, uri);
            return instance;
        }

        public FeedbackPopupWindowBuilder animationStyle(int aniStyleId) {
            popupWindow.setAnimationStyle(aniStyleId);
            return this;
        }

        public FeedbackPopupWindowBuilder background(Drawable bg) {
            popupWindow.setBackgroundDrawable(bg);
            return this;
        }

        public FeedbackPopupWindowBuilder listener(OnFeedbackListener listener) {
            // Written straight into the popup's private field, which the nested class may access.
            popupWindow.feedbackListener = listener;
            return this;
        }

        public FeedbackPopupWindowBuilder touchable(boolean touchable) {
            popupWindow.setTouchable(touchable);
            return this;
        }

        public FeedbackPopupWindow getPopupWindow() {
            // update applies settings changed by the chained calls to a popup that is already
            // showing.
            popupWindow.update();
            return popupWindow;
        }
    }
}
