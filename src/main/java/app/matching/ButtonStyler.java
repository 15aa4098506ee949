/*
 * Sets a Button's visibility, background and clickability from a bit set of FLAG_ values. The
 * visible, enabled and error bits are applied in that order, so a set error bit overrides the
 * enabled or disabled background and leaves the button clickable.
 */
package app.matching;

import android.view.View;
import android.widget.Button;

import com.teltatro.vietnam.R;

public class ButtonStyler {
    /**
     * FLAG_NONE is -1 with every bit set, so it passes all three bit tests, while FLAG_DEFAULT (0)
     * gives a gone, disabled, unclickable button.
     */
    public final static int FLAG_NONE = -1;
    public final static int FLAG_DEFAULT = 0;
    public final static int FLAG_VISIBLE = 1;
    public final static int FLAG_ENABLED = 1<<1;
    public final static int FLAG_ERROR = 1<<2;

    public static void applyState(Button btn, int flags) {
        if((flags & FLAG_VISIBLE) > 0) {
            btn.setVisibility(View.VISIBLE);
            btn.setClickable(true);
        }
        else {
            btn.setVisibility(View.GONE);
            btn.setClickable(true);
        }

        if((flags & FLAG_ENABLED) > 0) {
            btn.setBackgroundResource(R.drawable.bg_btn_green_gradient);
            btn.setClickable(true);
        }
        else {
            btn.setBackgroundResource(R.drawable.bg_btn_disable);
            btn.setClickable(false);
        }

        if((flags & FLAG_ERROR) > 0) {
            btn.setClickable(true);
            btn.setBackgroundResource(R.drawable.bg_btn_red_gradient);
        }
    }
}
