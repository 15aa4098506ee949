/*
 * Per-item review record with counters, an ease factor and interval timing. getDefaultModel
 * creates a fresh record with Ef 2.5 and zeroed counters. getPriority turns the time elapsed since
 * LastTs into a value from 0 to 1 relative to Interval. compareTo orders records by that value,
 * highest first.
 */
package app.review.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.InvalidParameterException;

public class KpReviewModel implements Comparable<KpReviewModel> {

    /**
     * Knowledge point id
     */
    public String Uid;

    public int Combo;

    public int Round;

    public int Error;

    public int Correct;

    /**
     * Ease factor
     */
    public float Ef;

    /**
     * Review interval in seconds
     */
    public long Interval;

    /**
     * Last review time in seconds
     */
    public long LastTs;

    public KpReviewModel() {
    }

    public static KpReviewModel getDefaultModel(String kpId) {

        // TextUtils.isEmpty rejects both a null id and an empty one.
        if (TextUtils.isEmpty(kpId)) {
            throw new InvalidParameterException("kpid should not be null");
        }

        KpReviewModel obj = new KpReviewModel();
        obj.Uid = kpId;
        obj.Combo = 0;
        obj.Error = 0;
        obj.Correct = 0;
        obj.Ef = 2.5f;
        obj.Round = 0;
        obj.Interval = 0;
        obj.LastTs = 0;
        return obj;
    }

    public float getPriority() {

        // A zero interval, as in a default record, gives priority 0 and also keeps the division
        // below from dividing by zero.
        if (Interval == 0) {
            return 0;
        }
        long a = System.currentTimeMillis() / 1000;

        float retu = 0f;

        // A LastTs later than the current time leaves the priority at 0.
        if (a < LastTs) {
            //do nothing
        } else if (a >= LastTs + Interval) {
            retu = 1;
        } else {
            // This is the fraction of the interval that has elapsed. For example, LastTs 1000,
            // Interval 600 and now 1300 give 300/600 = 0.5; from 1600 on, the branch above caps it
            // at 1.
            retu = (float) (a - LastTs) / (float) Interval;
        }

        return retu;
    }

    @Override
    public int compareTo(@NonNull KpReviewModel r) {
        // Both priorities are read from the clock at call time, so the ordering depends on when
        // the comparison runs. A higher priority on this record returns -1, which sorts it first.
        float p = r.getPriority();
        float p2 = this.getPriority();

        if (p2 > p) {
            return -1;
        } else if (p2 == p) {
            return 0;
        } else {
            return 1;
        }
    }
}
