/*
 * Shows a picker of four fixed daily goal values and sends the chosen one to the profile update
 * task when OK is pressed. build() preselects the option that matches the goal stored in
 * preferences, inflates one row per option into the container and keeps the rows in goalViews, so
 * a tap can restyle them through updateSelection(). The row click handlers and the OK handler
 * share selectedIndex, which lives on the builder. The OK handler does not dismiss the dialog; the
 * task listener receives the result, and the dialog's loading mask can block input meanwhile.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.task.ApiTask;
import app.api.task.ProfileUpdateTask;
import app.config2.AppPreferences;
import app.util.DisplayUtil;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DailyGoalDialog extends Dialog {
    /**
     * This mask view stays null until setLoadingView is called, so setLoadingVisible must not run
     * before then.
     */
    private View loadingView;

    public DailyGoalDialog(@NonNull Context context) {
        super(context);
    }

    public void setLoadingVisible(boolean visible) {
        int v = (visible == true) ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(v);
    }

    public void setLoadingView(View v) {
        this.loadingView = v;
        if (v != null) {
            // Swallow clicks so the mask blocks the views underneath
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public DailyGoalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class DailyGoalDialogBuilder {
        /**
         * These are the selectable goal values, and selectedIndex indexes into this array.
         */
        private final static int[] goalOptions = new int[]{10, 20, 30, 50};
        /**
         * This stays at 0, the first option (10), when the stored goal matches none of the options
         * on the first build.
         */
        private int selectedIndex = 0;

        private Context context;
        private List<View> goalViews = new ArrayList<>();

        private ApiTask.TaskListener taskListener;

        public DailyGoalDialogBuilder(Context context) {
            this.context = context;
        }

        public DailyGoalDialog build() {
            // Clearing the list makes sure a second build() does not keep rows from an earlier
            // dialog, which updateSelection would otherwise also restyle.
            goalViews.clear();
            final DailyGoalDialog dialog = new DailyGoalDialog(context, R.style.CheckDialog);
            // Taps outside the dialog are ignored, but the back key can still cancel it.
            dialog.setCanceledOnTouchOutside(false);

            int currentDaily = AppPreferences.getInstance(BaseApplication.getContext()).getUserCurrentDailyGoal();

            dialog.setContentView(R.layout.dialog_dailygoal);
            dialog.setLoadingView(dialog.findViewById(R.id.mask_in_dialog));
            TextView mTitle = dialog.findViewById(butterknife.R.id.title);
            mTitle.setText(R.string.set_daily_goal);

            Button okButton = dialog.findViewById(R.id.ok_btn);
            Button cancelButton = dialog.findViewById(R.id.cancel_btn);
            LinearLayout goalContainer = dialog.findViewById(R.id.goal_container);

            // The first matching value wins. A stored goal of 30 gives selectedIndex 2. A stored
            // goal of 25 matches nothing and leaves selectedIndex at its previous value: 0 on a
            // first build, or the last tapped option if the builder is reused.
            for (int i = 0; i < goalOptions.length; i++) {
                if (goalOptions[i] == currentDaily) {
                    selectedIndex = i;
                    break;
                }
            }


            for (int i = 0; i < goalOptions.length; i++) {
                final int goal = goalOptions[i];
                final View itemView = View.inflate(context, R.layout.item_dialog_dailygoal_option, null);
                final int optionIndex = i;

                // Each row is the screen width minus 100dp wide and 48dp high. On a 1080 px screen
                // at density 3, that is 780 px by 144 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(100),
                        DisplayUtil.dpToPx(48));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                itemView.setLayoutParams(params);

                final TextView contentView = itemView.findViewById(R.id.goal_content);
                // The goal number is inserted into the daily_goal_option format string, so the
                // resource must hold one integer placeholder.
                contentView.setText(String.format(context.getResources().getString(R.string.daily_goal_option), goal));
                final Button iconView = itemView.findViewById(R.id.goal_icon);

                if (optionIndex == selectedIndex) {
                    contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_green));
                    iconView.setSelected(true);
                } else {
                    contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_black_text));
                    iconView.setSelected(false);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Otherwise the
                        // tapped row is styled first, then selectedIndex moves to it, and
                        // updateSelection() resets every other row.
                        if (optionIndex != selectedIndex) {
                            contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_green));
                            iconView.setSelected(true);
                            selectedIndex = optionIndex;
                            updateSelection();
                        }
                    }
                });
                goalContainer.addView(itemView);
                goalViews.add(itemView);
            }


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new task is created on every tap. The goal goes in as the fifth execute
                    // argument, as a decimal string such as "30", and the first four arguments are
                    // null.
                    ApiTask ucmt = new ProfileUpdateTask(context);
                    if (taskListener != null) {
                        ucmt.setTaskListener(taskListener);
                    }
                    // goalOptions[selectedIndex] is read when the tap happens, so it reflects the
                    // last row tapped.
                    ucmt.execute(null, null, null, null, String.valueOf(goalOptions[selectedIndex]));
                }
            });


            return dialog;
        }

        /**
         * Paints every row's text green, then turns the text black and clears the icon on every
         * row except selectedIndex. The selected row's icon keeps the state the click handler gave
         * it.
         */
        public void updateSelection() {

            // With an empty list, for example before build(), nothing is restyled.
            if (goalViews != null && ListUtil.isNotEmpty(goalViews)) {
                for (int i = 0; i < goalViews.size(); i++) {
                    View itemView = goalViews.get(i);
                    TextView contentView = itemView.findViewById(R.id.goal_content);
                    Button iconView = itemView.findViewById(R.id.goal_icon);
                    contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_green));
                    if (i != selectedIndex) {
                        contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_black_text));
                        iconView.setSelected(false);
                    }
                }
            }
        }

        /**
         * The listener is read when OK is tapped, so it can be set before or after build(), as
         * long as it is set before the tap.
         */
        public void setTaskListener(ApiTask.TaskListener listener) {
            this.taskListener = listener;
        }
    }
}
