/*
 * Applies a finished review's answers to the stored spaced-repetition records. For each item it
 * loads the record for the item's text, records tf.checked as the answer and reschedules from the
 * combo score. It then saves the record and adds its id to the SRS cache. Finally it adds the id
 * to the difficult set or removes it, according to the combo level. The activity is held weakly,
 * and run stops if it is gone.
 */
package app.exercise.question2;

import app.database.KnowledgePointDao;
import app.kp.resource.ReviewScheduler;
import app.kp.resource.ResourceKeyUtils;
import app.model.TextFlag;
import app.review.model.KpReviewModel;

import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class ReviewRecordTask implements Runnable {
    ArrayList<TextFlag> items;
    KnowledgePointDao learnStore;

    private final WeakReference<BaseLessonActivity> activityRef;

    public ReviewRecordTask(BaseLessonActivity activity, ArrayList<TextFlag> items) {
        activityRef = new WeakReference<>(activity);
        this.items = items;
        // Needs a live activity at construction, since it is dereferenced right away.
        learnStore = new KnowledgePointDao(activityRef.get().getApplicationContext());
    }

    @Override
    public void run() {
        BaseLessonActivity activity = activityRef.get();
        if(activity == null) return;
        for (TextFlag tf : items) {
            try {
                KpReviewModel record = learnStore.getSrsRecord(tf.text);
                // Items without a stored record are skipped, not created.
                if(record == null) continue;
                ReviewScheduler.recordAnswer(record, tf.checked);
                ReviewScheduler.updateAfterReview(record, ReviewScheduler.getComboScore(record));
                learnStore.updateSrsRecord(record);
                learnStore.addSrsCacheEntry(record.Uid);

                // A level other than low or high leaves the difficult set unchanged.
                int level = ResourceKeyUtils.classifyLevel(record.Combo);

                if (level == ResourceKeyUtils.LEVEL_LOW) {
                    learnStore.addDifficultKp(record.Uid, true);
                } else if (level == ResourceKeyUtils.LEVEL_HIGH) {
                    learnStore.removeDifficultKp(record.Uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
