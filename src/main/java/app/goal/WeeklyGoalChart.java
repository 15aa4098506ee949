/*
 * Draws a seven-column chart of daily XP against daily goal into a caller-supplied LinearLayout,
 * with one DailyGoalView per date from DateUtils.getWeekDates(). render() loads recent goal
 * records and builds an (xp, goal) pair for each date. It then works out the weekday label of the
 * first column from the last date and adds the columns left to right, keeping the last one as
 * today's view. updateToday() changes that view, so it only has an effect after render() has run.
 */
package app.goal;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.content.model.DailyGoal;
import app.database.DailyGoalRepository;
import app.util.DateUtils;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.DailyGoalView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WeeklyGoalChart {
    LinearLayout container;
    Context context;

    /**
     * One (xp, goal) pair per date, in the order of the dates array; cleared and refilled on each
     * render().
     */
    List<Pair<Integer,Integer>> pairs = new ArrayList<>();

    DailyGoalRepository records;

    int defaultGoal = 10;
    /**
     * Indexed 0 for Sunday through 6 for Saturday, which is the order the label loop steps
     * through.
     */
    String[] weekDayNames = new String[7];
    int firstDay = 0;



    public WeeklyGoalChart(Context _context) {
        this.context = _context;
        records = new DailyGoalRepository(_context);
        weekDayNames[0] = context.getResources().getString(R.string.sunday);
        weekDayNames[1] = context.getResources().getString(R.string.monday);
        weekDayNames[2] = context.getResources().getString(R.string.tuesday);
        weekDayNames[3] = context.getResources().getString(R.string.wednesday);
        weekDayNames[4] = context.getResources().getString(R.string.thursday);
        weekDayNames[5] = context.getResources().getString(R.string.friday);
        weekDayNames[6] = context.getResources().getString(R.string.saturday);
    }

    public void render(LinearLayout layout) {
        container = layout;

        container.removeAllViews();
        pairs.clear();

        HashMap<String, DailyGoal> data = records.getRecentDailyGoals(7);

        String[] dates = DateUtils.getWeekDates();
        for(int i = 0; i < dates.length; i ++) {
            int xp = 0;
            int goal = defaultGoal;
            // A date with no stored record shows 0 XP against defaultGoal (10).
            if(data.get(dates[i]) != null) {
                xp = data.get(dates[i]).getXp();
                goal = data.get(dates[i]).getGoal();
            }
            pairs.add(new Pair<>(xp, goal));
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        Calendar instance = Calendar.getInstance();

        try {
            // The last date is parsed back into a Calendar; if parsing fails, the current date is
            // used so labelling can still go ahead.
            instance.setTime(format.parse(dates[dates.length - 1]));
        } catch (ParseException e) {
            e.printStackTrace();
            instance.setTime(new Date());
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) but is used as a 0-based index, so it
        // names the day after the last date. With seven consecutive dates ending on a Wednesday
        // (4), the first column gets index 4, Thursday; ending on a Saturday (7) wraps to 0,
        // Sunday.
        firstDay = instance.get(Calendar.DAY_OF_WEEK);

        int day = firstDay;

        if(day > 6) {
            day = 0;
        }

        // Seven equal columns, each with a 7dp margin on both sides
        int width = (int)((1.0f * (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(46.0f) - DisplayUtil.dpToPx(7.0f) * 14) / 7) + 0.5f);

        for(int i = 0; i < pairs.size(); i ++) {
            Pair<Integer,Integer> p = pairs.get(i);

            DailyGoalView dv = new DailyGoalView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = DisplayUtil.dpToPx(7.0f);
            lp.rightMargin = DisplayUtil.dpToPx(7.0f);

            dv.setProgress(p.first, p.second,true);
            dv.setContentVisible(true);
            dv.setTxt(weekDayNames[day]);
            dv.setLayoutParams(lp);
            // The last column gets its own text colour and is kept so updateToday() can refresh it
            // without a full re-render.
            if(i == pairs.size() - 1) {
                dv.setTxtColor(R.color.color_black_sendary);
                this.todayView = dv;
            }
            this.container.addView(dv);
            day ++;
            if(day > 6) {
                day = 0;
            }
        }
    }

    private DailyGoalView todayView = null;

    /**
     * Does nothing until render() has stored todayView; after that it updates the last column of
     * the most recent render.
     */
    public void updateToday(int xp, int goal) {
        if(this.todayView != null) {
            this.todayView.setProgress(xp, goal,true);
        }
    }

}
