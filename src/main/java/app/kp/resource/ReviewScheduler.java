/*
 * Keeps a spaced-repetition schedule on KpReviewModel records, where each record holds a Round, an
 * Interval in seconds, the last review time LastTs in epoch seconds and an ease factor Ef.
 * recordAnswer keeps a signed Combo streak, and getComboScore turns that streak into a 0–5 grade.
 * updateAfterReview or resetSchedule then use the grade to move the record forward or back and to
 * adjust Ef. createRecord and createRecordFromPosition seed a new record from an item's place in
 * an ordered list: they backdate it by 60 hours per place and walk a lazily built, cached ladder
 * of intervals. isDue compares LastTs plus Interval with the current time.
 */
package app.kp.resource;

import android.text.TextUtils;

import app.review.model.KpReviewModel;
import app.util.ListUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import org.json.JSONException;

public class ReviewScheduler
{
    // 基于 SM-2 的间隔重复算法
    // 间隔值的单位：秒
    // 每个位置相隔的时长：60 小时
    private static final long slotLength = 60 * 60 * 60L;
    private static final long dayLength = 60 * 60 * 24L;

    /**
     * 345600 s, four days: the second rung of both ladders and the Round 2 interval in
     * updateAfterReview.
     */
    private static int halfDayInterval = 345600;
    /**
     * 86400 s: the first rung of the day ladder and the interval after a failed or first review.
     */
    private static int dayInterval = 86400;
    /**
     * 43200 s: the first rung of the half-day ladder and the interval set by resetSchedule.
     */
    private static int halfDayIntervalSeconds = 43200;
    /**
     * Ratio between ladder rungs after the second, and the starting Ef of a record from
     * createRecord.
     */
    private static Float growthFactor = 2.5f;
    /**
     * Filled on first use and then reused, so each list is built once per process.
     */
    private static ArrayList<Float> dayIntervalSteps = new ArrayList<>();
    private static ArrayList<Float> halfDayIntervalSteps = new ArrayList<>();

    /**
     * 获取某个项目的评分情况
     * @param history 以往的评分历史
     */
    public static int getComboScore(KpReviewModel history) {
        // Combo is positive for consecutive correct answers and negative for consecutive errors.
        // Traced: 0 gives 4, 1 gives 3, 2 gives 4, 3 or more gives 5, -1 gives 2, -2 gives 1, and
        // -3 or less gives 0.
        int current = history.Combo;
        int score = 0;
        if (current == 0) {
            score = 4;
        }
        else if (current > 0) {
            score = Math.min(4 + current - 2, 5);
        }
        else {
            score = Math.max(current + 3, 0);
        }

        return score;
    }

    /**
     * 根据当前评分更新复习安排
     */
    public static void updateAfterReview(KpReviewModel record, int score) {
        if (record == null || TextUtils.isEmpty(record.Uid)) {
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        // A clock earlier than the last review leaves the record untouched.
        if (currentTime < record.LastTs) {
            return;
        }

        // Only the top is clamped; a score below 0 passes through and lowers Ef further.
        int quality = Math.min(score, 5);
        if (quality < 3 || record.Round == 0) {
            // 恢复到阶段 1
            record.Round = 1;
            record.Interval = dayInterval;
        } else {
            // A review before the interval has run out keeps Round and Interval, but LastTs is
            // still moved to now below, so the wait starts over.
            if (isDue(record)) {
                record.Round += 1;
                if (record.Round == 2) {
                    record.Interval = halfDayInterval;
                } else {
                    // From Round 3 on, the interval grows by the Ef from before this review,
                    // because Ef is updated only afterwards.
                    record.Interval = (long) (record.Interval * record.Ef);
                }
            }
        }
        record.LastTs = currentTime;
        // SM-2 ease update: quality 5 adds 0.1, 4 leaves Ef unchanged, 3 subtracts 0.14 and 2
        // subtracts 0.32.
        record.Ef = record.Ef + (0.1f - (5 - quality) * (0.08f + (5 - quality) * 0.02f));
        // 保证难易系数不能小于 1.3
        record.Ef = Math.max(record.Ef, 1.3f);
    }

    public static void resetSchedule(KpReviewModel record, int score) {
        if (record == null || TextUtils.isEmpty(record.Uid)) {
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime < record.LastTs) {
            return;
        }

        int quality = Math.min(score, 5);
        // The grade never keeps the round here: the record always restarts at Round 1 with a 43200
        // s interval, and only Ef depends on the score.
        record.Round = 1;
        record.Interval = halfDayIntervalSeconds;
        record.LastTs = currentTime;
        record.Ef = record.Ef + (0.1f - (5 - quality) * (0.08f + (5 - quality) * 0.02f));
        // 保证难易系数不能小于 1.3
        record.Ef = Math.max(record.Ef, 1.3f);

    }

    private static ArrayList<Float> getIntervalSteps() {
        if (ListUtil.isNotEmpty(dayIntervalSteps)) {
            return dayIntervalSteps;
        }

        // Rungs are 86400 and 345600, then each is ×2.5 until one reaches 365 days: 864000,
        // 2160000, 5400000, 13500000 and 33750000. That makes seven entries, and the last one is
        // past a year.
        float lastVal = halfDayInterval;
        dayIntervalSteps.add((float) dayInterval);
        dayIntervalSteps.add((float) halfDayInterval);
        float year = dayLength * 365.0f;
        while (lastVal < year) {
            lastVal = lastVal * growthFactor;
            dayIntervalSteps.add(lastVal);
        }
        return dayIntervalSteps;
    }

    private static ArrayList<Float> getHalfDayIntervalSteps() {
        if (ListUtil.isNotEmpty(halfDayIntervalSteps)) {
            return halfDayIntervalSteps;
        }

        // Same ladder as getIntervalSteps, but its first rung is 43200 instead of 86400.
        float lastVal = halfDayInterval;
        halfDayIntervalSteps.add((float) halfDayIntervalSeconds);
        halfDayIntervalSteps.add((float) halfDayInterval);
        float year = dayLength * 365.0f;
        while (lastVal < year) {
            lastVal = lastVal * growthFactor;
            halfDayIntervalSteps.add(lastVal);
        }
        return halfDayIntervalSteps;
    }

    public static KpReviewModel createRecord(String kpid, int position, int count) throws JSONException, InvalidParameterException {
        if (TextUtils.isEmpty(kpid)) {
            throw new InvalidParameterException("A string param should not be null or void");
        }
        KpReviewModel model = KpReviewModel.getDefaultModel(kpid);

        if (position >= count) {
            throw new InvalidParameterException("An unsupported situation occured!");
        }

        ArrayList<Float> intervalSteps = getIntervalSteps();
        if (!ListUtil.isNotEmpty(intervalSteps)) {
            return model;
        }

        // Stored as a long, so the times here keep whole-second precision.
        long currentTS = System.currentTimeMillis() / 1000;

        // 每个位置按同样的时长往前推算起始时间
        long timestamp = currentTS - (count - position - 1) * slotLength;
        // Rungs that would already have elapsed from the backdated start are consumed; the first
        // rung ending in the future sets Round, Interval and LastTs. Example, count 5 and position
        // 3: the start is now-216000, rung 86400 fits (now-129600) and 345600 does not, giving
        // Round 2, Interval 345600 and LastTs now-129600. If every rung fits, the defaults from
        // getDefaultModel stay.
        for (int i = 0; i < intervalSteps.size(); i++) {
            if (timestamp + intervalSteps.get(i).longValue() <= currentTS) {
                timestamp += intervalSteps.get(i).longValue();
            } else {
                model.Interval = intervalSteps.get(i).longValue();
                model.LastTs = timestamp;
                model.Round = i + 1;
                break;
            }
        }

        // 评分参数的初始化
        model.Ef = growthFactor;
        model.Correct = 0;
        model.Error = 0;
        model.Combo = 0;

        // uid
        model.Uid = kpid;

        return model;
    }

    /**
     * 根据 position 和 count 计算该项目当前所处的复习阶段
     * @throws JSONException
     * @throws InvalidParameterException
     */
    public static KpReviewModel createRecordFromPosition(String kpid, int position, int count) throws JSONException, InvalidParameterException {
        if (TextUtils.isEmpty(kpid)) {
            throw new InvalidParameterException("A string param should not be null or void");
        }
        if (position >= count) {
            throw new InvalidParameterException("An unsupported situation occured!");
        }

        KpReviewModel model = KpReviewModel.getDefaultModel(kpid);

        boolean isLesson = false;
        // Only the last two positions (position + 2 >= count) are not lessons, and they are
        // handled differently below.
        if (position + 2 >= count) {
            isLesson = false;
        } else {
            isLesson = true;
        }

        // Equals (count - position - 1) slot lengths: the last position gets 0, and each earlier
        // one gets 216000 s more.
        long top = count * slotLength - (position + 1) * slotLength;
        long now = System.currentTimeMillis() / 1000;

        ArrayList<Float> intervalSteps = getHalfDayIntervalSteps();
        if (!ListUtil.isNotEmpty(intervalSteps)) {
            return model;
        }

        // One extra day is taken off, so even the last position has elapsed time to walk through.
        long timestamp = now - top - dayLength;
        float interval = halfDayIntervalSeconds;
        int idx = 1;
        int preIdx = idx;
        // idx is 1-based. At the break, idx and interval name the first rung not yet elapsed, and
        // timestamp is the end of the rungs that have elapsed.
        while (idx <= intervalSteps.size()) {
            interval = intervalSteps.get(idx - 1);
            if (timestamp + (long) interval <= now) {
                timestamp += (long) interval;
            } else {
                break;
            }
            preIdx = idx;
            idx++;
        }
        // 所有阶段都已走完时，停在最后一个阶段
        if (idx > intervalSteps.size()) {
            // When every rung has elapsed, idx has run one past the end and is pulled back to the
            // last rung, whose value interval already holds.
            idx = preIdx;
        }

        // Example, count 5 and position 0: the start is now-950400, and rungs 43200 and 345600
        // elapse to now-561600. Rung 864000 does not, giving Round 3, Interval 864000 and LastTs
        // now-561600.
        if (isLesson || idx == 1) {
            model.Round = idx;
            model.LastTs = timestamp;
            model.Interval = (long) interval;
        } else {
            // Drops back one rung and backdates LastTs by that rung, so LastTs + Interval equals
            // timestamp, which is not after now, and the record is due at once. Example, count 3
            // and position 2: Round 1, Interval 43200, LastTs now-86400.
            model.Round = idx - 1;
            model.Interval = intervalSteps.get(model.Round - 1).longValue();
            model.LastTs = timestamp - model.Interval;
        }

        return model;
    }

    public static boolean isDue(KpReviewModel record) {
        boolean result = false;
        if (record != null && !TextUtils.isEmpty(record.Uid)) {
            long currentTime = System.currentTimeMillis() / 1000;
            // Due once the interval has fully run; a null record or empty Uid is never due.
            result = record.LastTs + record.Interval <= currentTime;
        }
        return result;
    }

    public static void recordAnswer(KpReviewModel record, boolean correct) {
        if (record == null || TextUtils.isEmpty(record.Uid)) {
            return;
        }

        if (correct) {
            recordCorrect(record);
        } else {
            recordError(record);
        }
    }

    private static void recordCorrect(KpReviewModel record) {
        record.Correct += 1;
        // A correct answer extends a positive streak or restarts it at 1 after errors; recordError
        // mirrors this with negative counts.
        if (record.Combo > 0) {
            record.Combo += 1;
        } else {
            record.Combo = 1;
        }
    }

    private static void recordError(KpReviewModel record) {
        record.Error += 1;
        if (record.Combo > 0) {
            record.Combo = -1;
        } else {
            record.Combo -= 1;
        }
    }
}
