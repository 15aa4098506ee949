/*
 * Shrinks an activity's content view to the visible window area while the soft keyboard is open,
 * and restores it when the keyboard closes. install hooks a global layout listener on the first
 * child of android.R.id.content. On each pass, if the visible height differs from the last one, it
 * resizes and lays out the content view and passes the keyboard height to a BaseLessonActivity.
 * uninstall stops the work by clearing the activity, and reset forces the next pass to resize.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;

public class LayoutResizer {
    private final static String LOG_TAG = "LayoutResizer";
    private Activity activity;
    private FrameLayout content;
    private static LayoutResizer instance;
    private FrameLayout.LayoutParams layoutParams;
    private View contentView;
    private Rect visibleRect;
    /**
     * Visible height handled by the last resize; a layout pass with the same height does nothing.
     */
    private int lastHeight;

    private LayoutResizer(Activity activity) {
        this.activity = activity;
        content = this.activity
                .findViewById(android.R.id.content);

        contentView = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (LayoutResizer.this.activity != null) {
                            resize(activity);
                        }

                    }
                });

        // The child of android.R.id.content sits in a FrameLayout, so its params are FrameLayout
        // params; height changes to them take effect on requestLayout.
        layoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        visibleRect = new Rect();

    }

    public static void install(Activity activity) {
        instance = new LayoutResizer(activity);
    }

    /**
     * Also fills visibleRect, whose bounds resize later uses for layout; returns 0 once
     * uninstalled.
     */
    private int getVisibleHeight() {
        if (activity != null) {
            content.getWindowVisibleDisplayFrame(visibleRect);
            return visibleRect.height();
        }
        return 0;
    }

    private void resize(Context context) {
        int h = getVisibleHeight();
        Log.v(LOG_TAG, "now height : " + h);
        if (h != lastHeight) {
            int contentViewHeight = contentView.getRootView().getHeight();
            int diff = contentViewHeight - h;
            // The keyboard counts as open when it hides more than a quarter of the root height.
            // For example, with a root of 1920 and a visible height of 1100, the diff of 820 is
            // over 480, so the height becomes 1100; a 72 px status bar diff keeps 1920.
            if (diff > contentViewHeight / 4) {
                // if more than 1/4 of the screen, the keyboard is showing
                layoutParams.height = h;
            } else {
                layoutParams.height = contentViewHeight;
            }

            contentView.layout(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
            contentView.requestLayout();

            Rect rect = new Rect();
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);

            // The lesson activity gets the diff as the keyboard height, or 0 when it is at or
            // below the threshold.
            if(context instanceof BaseLessonActivity){
                ((BaseLessonActivity) context).setKeyboardVisible(diff > contentViewHeight / 4 ? diff : 0);
            }


            lastHeight = h;
        }
    }

    public static void uninstall() {
        if (instance != null) {
            instance.activity = null;
            instance = null;
        }
    }

    /**
     * -1 never matches a visible height, so the next layout pass resizes even if the height has
     * not changed.
     */
    public static void reset(){
        if (instance != null) {
            instance.lastHeight = -1;
        }
    }
}
