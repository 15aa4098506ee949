// Stand-in for androidx.percentlayout's PercentRelativeLayout (library not served): a plain RelativeLayout, used by HomeFragment and layouts as a view type.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout under the percent layout's name. Children are laid out by their ordinary
 * layout parameters.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
