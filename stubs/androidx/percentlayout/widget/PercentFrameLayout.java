// Stand-in for androidx.percentlayout's PercentFrameLayout (library not served): a plain FrameLayout, used by LoadingView and layouts as a view type.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout under the percent layout's name. Children are laid out by their ordinary layout
 * parameters.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
