/*
 * Persists the outcome of a first learning pass. Each knowledge-point record in results has its
 * schedule reset from its own combo score. All of them are saved in one batch, and their ids are
 * then added to the SRS cache. Separately, every id in kpIds is sent to addDifficultKps. The
 * activity is held weakly, so run does nothing once it is gone, while the constructor needs it at
 * once to build the DAO. A failed batch save is reported with the ids and a flattened stack trace
 * instead of being rethrown.
 */
package app.exercise.question2;

import app.content.model.ErrorReport;
import app.database.KnowledgePointDao;
import app.kp.resource.AudioTokenCollector;
import app.review.model.KpReviewModel;
import app.kp.resource.ReviewScheduler;
import app.util.ListUtil;

import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirstLearnSaveTask implements Runnable {

    /**
     * Held weakly so a queued task does not keep the lesson activity reachable; run checks it
     * before doing any work.
     */
    private final WeakReference<BaseLessonActivity> activityRef;
    ArrayList<String> kpIds;
    KnowledgePointDao learnStore;
    HashMap<String, KpReviewModel> results;


    public FirstLearnSaveTask(BaseLessonActivity activity, HashMap<String, KpReviewModel> results, ArrayList<String> kpIds){
        activityRef = new WeakReference<>(activity);
        this.kpIds = kpIds;
        this.results = results;
        // The activity is dereferenced immediately, so construction needs a live, non-null
        // activity even though run tolerates losing it later.
        learnStore = new KnowledgePointDao(activityRef.get().getApplicationContext());
    }
    @Override
    public void run() {
        BaseLessonActivity activity = activityRef.get();
        if(activity == null) return;
        if(ListUtil.isMapNotEmpty(results)){
            // records and id_log are filled in the same iteration, so the batch, the error report
            // and the cache entries all cover the same ids in HashMap iteration order.
            Iterator<Map.Entry<String, KpReviewModel>> iterator = results.entrySet().iterator();
            List<KpReviewModel> records = new ArrayList<>();
            List<String> id_log = new ArrayList<>();

            while(iterator.hasNext()){
                Map.Entry<String, KpReviewModel> entry = iterator.next();
                String key = entry.getKey();
                KpReviewModel result = entry.getValue();
                ReviewScheduler.resetSchedule(result, ReviewScheduler.getComboScore(result));
                records.add(result);
                id_log.add(key);
            }

            try {
                learnStore.saveSrsRecords(records);
            }catch(Exception e){
                HashMap<String, Object> params = new HashMap<>();
                params.put("errInfo", "After first learn\uff0c error occured when insert into database");
                params.put("kpids", AudioTokenCollector.joinWithSeparator(id_log));
                // The exception's own message and trace are recorded.
                StackTraceElement[] stackTrace = e.getStackTrace();
                // The trace string starts with the exception's toString and a comma, then adds
                // class, method and line for each frame, with no separator between one frame's
                // line number and the next frame's class.
                StringBuilder sb = new StringBuilder(e + ",");
                for(StackTraceElement stackTraceElement : stackTrace){
                    sb.append("\u7c7b\u540d:" + stackTraceElement.getClassName());
                    sb.append(",");
                    sb.append("\u65b9\u6cd5\u540d:" + stackTraceElement.getMethodName());
                    sb.append(",");
                    sb.append("\u884c\u6570:" + stackTraceElement.getLineNumber());
                }
                String errTrack = sb.toString();
                new ErrorReport(activity.appContext, "firstLearn", errTrack, params).sendErrorLog(activity.appContext, "107");
            }
            // Runs whether or not the save succeeded, so the ids are cached even after a reported
            // failure.
            learnStore.addSrsCacheEntries(id_log);
        }
        // Independent of results: the difficult flags are still written when results is null or
        // empty.
        if(ListUtil.isNotEmpty(kpIds)){
            HashMap<String, Boolean> sureKpIds = new HashMap<>();
            for (String id: kpIds){
                // Every given id maps to true, and the whole set goes to addDifficultKps.
                sureKpIds.put(id, true);
            }
            learnStore.addDifficultKps(sureKpIds);
        }
    }
}
