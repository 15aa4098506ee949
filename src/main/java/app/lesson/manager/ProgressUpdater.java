/*
 * Records lesson progress, coins and experience for the current user and keeps the cached topic
 * tree and daily-goal timestamps in step with those writes. Lesson progress goes through
 * mergeLessonProgress, which writes the merged table and then asks TopicRepository to recompute
 * lesson states, so screens reading topics see the new progress. Coin and experience methods write
 * to UserDataStore and stamp DailyGoalRepository with a tag naming what changed.
 */
package app.lesson.manager;

import android.content.Context;

import app.database.DailyGoalRepository;
import app.database.UserDataStore;
import app.database.UserLessonProgressDao;
import app.leaderboard.XpGainHelper;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProgressUpdater {

    private static final Object LOCK = new Object();

    public ProgressUpdater() {
    }

    /**
     * Wraps a single lesson state in a one-entry map so it takes the same keep-the-higher merge
     * path as bulk updates.
     */
    public static void addLessonProgress(String lid, int state, Context ctx, boolean useTS) {
        Map<String, Integer> progress = new HashMap<>();
        progress.put(lid, state);
        mergeLessonProgress(progress, ctx, useTS);
    }

    /**
     * Records state 1 for the lesson, which the merge only stores if no higher state is already
     * saved.
     */
    public static void markLessonDone(String lid, Context ctx, boolean useTS) {
        addLessonProgress(lid, 1, ctx, useTS);
    }

    /**
     * Reads the whole stored progress table, merges the incoming map into it, writes it back and
     * then recalculates topic states. useTS decides whether the daily-goal "progress" timestamp is
     * refreshed.
     */
    public static void mergeLessonProgress(Map<String, Integer> targetProgress, Context ctx, boolean useTS) {
        UserDataStore userDataStore = new UserDataStore(ctx);
        UserLessonProgressDao db = new UserLessonProgressDao(ctx);
        Map<String, Integer> originProgress = db.getAllLessonProgress();

        Iterator it = targetProgress.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> pair = (Map.Entry<String, Integer>) it.next();
            String updateId = pair.getKey();
            int updateProgress = pair.getValue().intValue();
            // A stored state is only ever raised, never lowered: stored 1 with incoming 2 becomes
            // 2, while stored 2 with incoming 1 stays 2, and unknown lessons are added as given.
            if (originProgress.containsKey(updateId) && updateProgress > originProgress.get(updateId).intValue()) {
                originProgress.put(updateId, updateProgress);
            } else if (!originProgress.containsKey(updateId)) {
                originProgress.put(updateId, updateProgress);
            }
        }
        // The full merged map is written, not just the changed entries, so the cached topic
        // refresh below sees every lesson.
        db.setUserLessonProgress(originProgress);
        refreshTopics(ctx);
        if (useTS) {
            DailyGoalRepository dailyGoalRepository = new DailyGoalRepository(ctx);
            dailyGoalRepository.refreshUpdateTime("progress");
        }
    }

    public static void addCoins(int coins, Context ctx) {
        UserDataStore userDataStore = new UserDataStore(ctx);
        userDataStore.addCoin(coins);
    }

    /**
     * Unlike addCoins, uses the application context and also stamps the daily goal with the "coin"
     * tag.
     */
    public static void addCoinsAndNotify(int coins) {
        Context context = BaseApplication.getContext();
        UserDataStore userDataStore = new UserDataStore(context);
        DailyGoalRepository dailyGoalRepository = new DailyGoalRepository(context);
        userDataStore.addCoin(coins);
        dailyGoalRepository.refreshUpdateTime("coin");
    }

    /**
     * rt does not affect the result; this is the same as addExp(xp).
     */
    public static int rewardExp(int xp, int rt) {
        return addExp(xp);
    }

    /**
     * Adds xp to the user total, the daily goal and weekly XP, and returns what
     * DailyGoalRepository.addXp returns.
     */
    public static int addExp(int xp) {
        Context context = BaseApplication.getContext();
        UserDataStore userDataStore = new UserDataStore(context);
        userDataStore.addExp(xp);
        DailyGoalRepository dailyGoalRepository = new DailyGoalRepository(context);
        // The value returned to callers comes from the daily goal step; the user total and weekly
        // XP updates do not change it.
        int goalState = dailyGoalRepository.addXp(xp);
        dailyGoalRepository.insertDailyGoalCache();
        dailyGoalRepository.refreshUpdateTime("exp");
        XpGainHelper.addWeeklyXp(xp);
        return goalState;
    }

    public static void refreshTopics(Context ctx) {
        TopicRepository.refreshLessonProgress(ctx);
    }

    /**
     * For regular lessons (type 0), state 1 pays 20 and state 2 pays 10; type 1 always pays 10;
     * any other type or state pays 0.
     */
    public static int getLessonReward(int type, int state, Context ctx) {
        if (type == 0) {
            if (state == 2) {
                return 10;
            }
            if (state == 1) {
                return 20;
            }
            return 0;
        } else if (type == 1) {
            return 10;
        } else {
            return 0;
        }
    }
}
