package app.config.res.styleable;

import com.teltatro.vietnam.R;

/**
 * Styleable arrays of the app's own views, taken from the R.styleable arrays that aapt makes from
 * res/values/attrs.xml. The views read them by index, and each declare-styleable lists its
 * attributes in that index order.
 */
public class AppStyleables {

    public static final int[] AvatarView = R.styleable.AvatarView;
    public static final int[] DailyGoalViewAttrs = R.styleable.DailyGoalViewAttrs;
    public static final int[] EditTextWithBar = R.styleable.EditTextWithBar;
    public static final int[] HCProgressBar = R.styleable.HCProgressBar;
    public static final int[] ReviewIcon = R.styleable.ReviewIcon;
    public static final int[] RoundedViewAttrs = R.styleable.RoundedViewAttrs;
    public static final int[] SimpleFlowLayout = R.styleable.SimpleFlowLayout;
    public static final int[] SmallCustomButton = R.styleable.SmallCustomButton;
    public static final int[] POWER_FLOW_LAYOUT = R.styleable.PowerFlowLayout;
}
