/*
 * Reports the soft keyboard height for one activity through EventBus, and offers helpers to show
 * or hide the keyboard. install attaches a global layout listener to the activity's first content
 * child. On every layout pass the listener posts an IntValue holding the gap between the screen
 * height and the bottom of the visible window frame. uninstall clears the activity, so later
 * passes post nothing, but the listener stays registered.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.teltatro.vietnam.frameworks.model.IntValue;

import org.greenrobot.eventbus.EventBus;

public class KeyboardWatcher {
    private Activity activity;
    private static KeyboardWatcher instance;

    /**
     * setContentView must already have run, because this reads child 0 of android.R.id.content.
     */
    private KeyboardWatcher(Activity activity) {
        this.activity = activity;
        final FrameLayout content = this.activity
                .findViewById(android.R.id.content);

        View child = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = child.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (KeyboardWatcher.this.activity != null) {
                            Rect r = new Rect();

                            activity.getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(r);

                            // For example, a height of 1920 px with the visible frame ending at
                            // 1120 px posts 800; with no keyboard the value is near 0. A value is
                            // posted on every layout pass, even when it has not changed.
                            int height = DisplayUtil.getScreenHeight(false);
                            int diff = height - r.bottom;
                            EventBus.getDefault().post(new IntValue(diff));
                        }

                    }
                });
    }

    /**
     * Each call replaces the static instance, so uninstall only reaches the most recent watcher.
     */
    public static void install(Activity activity) {
        instance = new KeyboardWatcher(activity);
    }

    public static void uninstall() {
        if (instance != null) {
            instance.activity = null;
            instance = null;
        }
    }

    /**
     * Hides the keyboard for the focused view; if nothing has focus, the resulting exception is
     * swallowed and nothing happens.
     */
    public static void hideKeyboard(Activity act){
        InputMethodManager imm = null;

        try
        {
            imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        if (imm != null) {
            try {
                imm.hideSoftInputFromWindow(act.getCurrentFocus()
                        .getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the input method to show the keyboard for v; a null view or any exception is ignored.
     */
    public static void showKeyboard(View v){

        if(v == null)
        {
            return;
        }

        InputMethodManager imm = null;

        try
        {
            imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        if(imm != null) {
            try {
                imm.showSoftInput(v, 0);
            } catch (Exception e) {
            }
        }
    }
}
