/*
 * Chooses lists of knowledge-point ids for study sessions. The batch methods walk a topic-to-ids
 * map in insertion order. They keep ids that have a resource of the given types, via
 * modelRepo.getIdsByType, and of those keep the ones whose stored review record is due, via
 * filterPlayable, stopping once a limit is reached. When no id is due they fall back to
 * getTopPriority, which ranks records by KpReviewModel's natural order and takes the first ones.
 * One KnowledgePointDao and one KpResourceManager serve every method, and the Context is kept for
 * error reports.
 */
package app.study.queue;

import android.content.Context;

import app.content.model.ErrorReport;
import app.content.model.Topic;
import app.database.KnowledgePointDao;
import app.kp.resource.AudioTokenCollector;
import app.kp.resource.KpResourceManager;
import app.kp.resource.ResourceKeyUtils;
import app.kp.resource.ReviewScheduler;
import app.review.model.KpReviewModel;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuestionPicker {

    private KnowledgePointDao store;
    private KpResourceManager modelRepo;

    private Context context;
    /**
     * Each limit caps one method: GROUP_LIMIT for selectWithReview, CHUNK_LIMIT for
     * selectFirstBatch, SHORT_LIMIT for selectSecondBatch, LONG_LIMIT for selectReviewBatch and
     * PAIR_LIMIT for selectThirdBatch.
     */
    private static final int GROUP_LIMIT = 15;
    private static final int CHUNK_LIMIT = 5;
    private static final int SHORT_LIMIT = 10;
    private static final int LONG_LIMIT = 15;
    private static final int PAIR_LIMIT = 10;
    private static final float RATIO_LOW = 0.15F;
    private static final float RATIO_HIGH = 0.6F;

    public QuestionPicker(Context context) {
        store = new KnowledgePointDao(context);
        modelRepo = new KpResourceManager(context);
        this.context = context;
    }

    /**
     * Appends a default model for each id in groupIds that has no model with a matching Uid, so
     * every id is represented.
     */
    private void fillMissingModels(List<String> groupIds, List<KpReviewModel> models) {
        ArrayList<String> missing = new ArrayList<>();
        ArrayList<String> loaded = new ArrayList<>();
        missing.addAll(groupIds);
        for (KpReviewModel m: models
             ) {
            loaded.add(m.Uid);
        }
        missing.removeAll(loaded);
        for (String gid: missing
             ) {
            models.add(KpReviewModel.getDefaultModel(gid));
        }
    }

    /**
     * With at most limit ids, returns them all in their given order. With more, loads their
     * records, sorts them and returns the Uids of the first limit; for example, 20 ids and a limit
     * of 5 give the five that sort first. Null or empty input gives an empty list.
     */
    private ArrayList<String> getTopPriority(List<String> all, int limit) {
        ArrayList<String> target = new ArrayList<>();
        if (!ListUtil.isNotEmpty(all)) {
            return target;
        }
        if (all.size() <= limit) {
            target.addAll(all);
        } else {
            List<KpReviewModel> models = null;
            try {
                models = store.getSrsRecordsForGroups(all);
            } catch (JSONException e) {
                // When loading the records fails, this sends an error report with the ids and the
                // trace, then returns the first limit ids in input order instead of ranked ones.
                e.printStackTrace();
                // reports the id list and the exception's own trace before falling back.
                HashMap<String,String> map = new HashMap<>();
                String desc = AudioTokenCollector.joinWithSeparator(all);
                map.put("kpids", desc);
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                StringBuilder sb = new StringBuilder(e + ",");
                for (StackTraceElement element:stackTraceElements) {
                    sb.append("类名:"+element.getClassName());
                    sb.append(",");
                    sb.append("方法名:"+element.getMethodName());
                    sb.append(",");
                    sb.append("行数:"+element.getLineNumber());
                }

                String errorMsg = sb.toString();
                ErrorReport errorReport = new ErrorReport(context,"getTopPriority",errorMsg,map);
                errorReport.sendErrorLog(context,"107");
                for (int i =0;i< limit;i++) {
                    target.add(all.get(i));
                }
                return target;
            }
            // Sorting comes before the missing ids are added, so ids without a stored record sit
            // after every ranked record and are taken only when there are too few records. Adding
            // them also keeps models.get(i) in range, since all.size() is greater than limit here.
            Collections.sort(models);
            if (models.size() < all.size()) {
                fillMissingModels(all, models);
            }
            for (int i = 0; i < limit; ++i) {
                target.add(models.get(i).Uid);
            }
        }

        return target;
    }

//combine due ids of type 1 across topics, up to 5
    public List<String> selectFirstBatch(LinkedHashMap<Topic, List<String>> dict) {
        // Ids from every visited topic are collected in allIds for the fallback. Once the due ids
        // reach 5, the list is cut to 5 and the loop stops; for example, topics yielding 3 and
        // then 4 due ids return the 3 plus the first 2 of the 4.
        List<String> items = new ArrayList<>();
        List<String> allIds = new ArrayList<>();
        if (!ListUtil.isMapNotEmpty(dict)) {
            return items;
        }
        for (Map.Entry<Topic, List<String>> entry:dict.entrySet()){
            if (ListUtil.isNotEmpty(entry.getValue()) ){
                List<String> cc = modelRepo.getIdsByType(1, entry.getValue());
                if (ListUtil.isNotEmpty(cc) ) {
                    allIds.addAll(cc);
                    ArrayList<String> filtered = filterPlayable(cc);
                    if (ListUtil.isNotEmpty(filtered)) {
                        items.addAll(filtered);
                        if (items.size() >= CHUNK_LIMIT) {
                            items = items.subList(0, CHUNK_LIMIT);
                            break;
                        }
                    }
                }

            }

        }


        // This fallback runs only when no topic produced a due id, so the loop never broke early
        // and allIds holds the type 1 ids of every topic.
        if (!ListUtil.isNotEmpty(items) ) {
            //nothing due: fall back to the highest priority ids
            return getTopPriority(allIds, CHUNK_LIMIT);
        }

        return items;
    }

//combine due ids of types 2 and 0 across topics, up to 10
    public List<String> selectSecondBatch(LinkedHashMap<Topic, List<String>> dict) {
        // Within each topic the type 2 ids come before the type 0 ids, so they are the ones kept
        // when the cap of 10 cuts the list.
        List<String> items = new ArrayList<>();
        List<String> allIds = new ArrayList<>();
        if (!ListUtil.isMapNotEmpty(dict)) {
            return items;
        }
        for (Map.Entry<Topic, List<String>> entry : dict.entrySet()) {
            if (ListUtil.isNotEmpty(entry.getValue())) {
                List<String> cc = modelRepo.getIdsByType(2, entry.getValue());
                List<String> cc2 = modelRepo.getIdsByType(0, entry.getValue());
                List<String> tmp = new ArrayList<>();
                tmp.addAll(cc);
                tmp.addAll(cc2);
                if (ListUtil.isNotEmpty(tmp)) {
                    allIds.addAll(tmp);
                    ArrayList<String> filtered = filterPlayable(tmp);
                    if (ListUtil.isNotEmpty(filtered)) {
                        items.addAll(filtered);
                        if (items.size() >= SHORT_LIMIT) {
                            items = items.subList(0, SHORT_LIMIT);
                            break;
                        }
                    }
                }
            }
        }

        if(!ListUtil.isNotEmpty(items)) {
            //nothing due: fall back to the highest priority ids
            return getTopPriority(allIds,SHORT_LIMIT);
        }
        return items;
    }


    /**
     * Returns the Uids of due records in the order the store returns them; ids without a record
     * are dropped, and a loading failure gives an empty list.
     */
    public ArrayList<String> filterPlayable(List<String> ids) {
        ArrayList<String> items = new ArrayList<>();
        try {
            List<KpReviewModel> models = store.getSrsRecordsForGroups(ids);
            if (ListUtil.isNotEmpty(models)) {
                for (KpReviewModel m:models
                        ) {
                    if (ReviewScheduler.isDue(m)) {
                        items.add(m.Uid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Looks only at valid ids with the W or G prefix and returns calcRatioFlag of how many of
     * their records are due, so the result is 0 or 1. Example: 20 such ids with 4 due is a share
     * of 0.2 and returns 1, while 3 due is 0.15 and returns 0. No such ids, or a failed load,
     * returns 0.
     */
    public int countMastered(List<String> all) {
        int total  = 0;
        if (!ListUtil.isNotEmpty(all)) {
            return 0;
        }
        List<String> others = modelRepo.filterValidIds(all);
        List<String> wIds = ResourceKeyUtils.filterWPrefixed(others);
        List<String> gIds = ResourceKeyUtils.filterGPrefixed(others);
        List<String> needFocus = new ArrayList<>();
        needFocus.addAll(wIds);
        needFocus.addAll(gIds);
        if (ListUtil.isNotEmpty(needFocus) ) {
            int totalCount = needFocus.size();
            int count = 0;
            List<KpReviewModel> models = null;
            try {
                models = store.getSrsRecordsForGroups(needFocus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (models != null) {
                for (KpReviewModel m:models) {
                    if (ReviewScheduler.isDue(m)) {
                        count += 1;
                    }
                }
            }
            return calcRatioFlag(count, totalCount);

        }
        return total;
    }


//combine due ids of types 2 and 0 across topics, up to 15; stops after the first topic if it alone fills the batch
    public List<String> selectReviewBatch(LinkedHashMap<Topic, List<String>> dict) {
        // When the first topic that yields due ids reaches 15 on its own, the loop stops without
        // trimming, so all of that topic's due ids are returned, for example 18. After a topic has
        // added ids, the running total is cut to 15; for example, 10 and then 8 give 15.
        List<String> items = new ArrayList<>();
        List<String> allIds = new ArrayList<>();
        if (!ListUtil.isMapNotEmpty(dict)) {
            return items;
        }
        int addedCount = 0;
        for (Map.Entry<Topic, List<String>> entry : dict.entrySet()) {
            if (ListUtil.isNotEmpty(entry.getValue())) {
                List<String> cc = modelRepo.getIdsByType(2, entry.getValue());
                List<String> cc2 = modelRepo.getIdsByType(0, entry.getValue());
                List<String> tmp = new ArrayList<>();
                tmp.addAll(cc);
                tmp.addAll(cc2);
                if (ListUtil.isNotEmpty(tmp)){
                    allIds.addAll(tmp);
                    ArrayList<String> filtered = filterPlayable(tmp);
                    if (ListUtil.isNotEmpty(filtered)) {
                        items.addAll(filtered);
                        if (addedCount == 0) {
                            if (items.size() >= LONG_LIMIT) {
                                break;
                            }
                        }

                        // Counts the topics that contributed due ids; only the first contribution
                        // can skip the trim.
                        addedCount += 1;

                        if (items.size() >= LONG_LIMIT) {
                            items = items.subList(0, LONG_LIMIT);
                            break;
                        }
                    }
                }
            }
        }

        if(!ListUtil.isNotEmpty(items)) {
            //nothing due: fall back to the highest priority ids
            return getTopPriority(allIds,LONG_LIMIT);
        }
        return items;
    }

    /**
     * Returns a new list copied from the store's random difficult ids; a zero or negative max, or
     * an empty result, gives an empty list.
     */
    public List<String> loadTopIds(int max) {
        ArrayList<String> items = new ArrayList<>();
        if (max <= 0) {
            return items;
        }
        List<String> _items = store.randomDifficultKps(max);
        if (!ListUtil.isNotEmpty(_items)) {
            return items;
        }
        items.addAll(_items);
        return items;
    }



    /**
     * After the C-prefixed ids are dropped, 15 or fewer ids are returned unchanged. Otherwise
     * every due id is returned, even beyond 15, and fewer than 15 due ids are topped up to 15 with
     * the highest-priority ids that are not due. Example: 30 cards with 6 due give those 6 plus 9
     * ranked from the other 24. With none due, the top 15 by priority are returned.
     */
    public List<String> selectWithReview(List<String> all) {
        // C-prefixed cards are left out
        ArrayList<String> items = new ArrayList<>();
        if (!ListUtil.isNotEmpty(all)) {
            return items;
        }
        List<String> newCards = new ArrayList<>();
        newCards.addAll(all);
        List<String> cKpids = ResourceKeyUtils.filterCPrefixed(all);
        if (ListUtil.isNotEmpty(cKpids)) {
            // removeAll drops every occurrence of each C-prefixed id.
            newCards.removeAll(cKpids);
        }

        if (newCards.size() <= GROUP_LIMIT) {
            items.addAll(newCards);
            return items;
        }
        ArrayList<String> filterd = filterPlayable(newCards);
        if (ListUtil.isNotEmpty(filterd)) {
            items.addAll(filterd);
            if (filterd.size() < GROUP_LIMIT) {
                // fill up with the highest priority of the rest
                ArrayList<String> filter_failed = new ArrayList<>();
                filter_failed.addAll(newCards);
                filter_failed.removeAll(filterd);
                if (ListUtil.isNotEmpty(filter_failed) ) {
                    items.addAll(getTopPriority(filter_failed, GROUP_LIMIT - items.size()));
                }
            }
        } else {
            items = getTopPriority(newCards, GROUP_LIMIT);
        }
        return items;
    }

    //combine due ids of types 2 and 0 across topics, up to 10
    public List<String> selectThirdBatch(LinkedHashMap<Topic, List<String>> dict) {
        // Makes the same selection as selectSecondBatch with PAIR_LIMIT, which is also 10, so both
        // return the same list for the same map and store state.
        List<String> items = new ArrayList<>();
        List<String> allIds = new ArrayList<>();
        if (!ListUtil.isMapNotEmpty(dict)) {
            return items;
        }
        for (Map.Entry<Topic, List<String>> entry : dict.entrySet()) {
            if (ListUtil.isNotEmpty(entry.getValue())) {
                List<String> cc = modelRepo.getIdsByType(2, entry.getValue());
                List<String> cc2 = modelRepo.getIdsByType(0, entry.getValue());
                List<String> tmp = new ArrayList<>();
                tmp.addAll(cc);
                tmp.addAll(cc2);
                if (ListUtil.isNotEmpty(tmp)){
                    allIds.addAll(tmp);
                    ArrayList<String> filtered = filterPlayable(tmp);
                    if (ListUtil.isNotEmpty(filtered)) {
                        items.addAll(filtered);
                        if (items.size() >= PAIR_LIMIT) {
                            items = items.subList(0, PAIR_LIMIT);
                            break;
                        }
                    }
                }
            }
        }

        if(!ListUtil.isNotEmpty(items)) {
            //nothing due: fall back to the highest priority ids
            return getTopPriority(allIds,PAIR_LIMIT);
        }
        return items;

    }

//pick the last id across all topics that has a type 0 resource
    public String pickFallbackWord(LinkedHashMap<Topic, List<String>> dict) {
        // Flattens every topic's ids in map order, then scans from the end, looking up type 0 ids
        // one id at a time. It returns the first id of the first match, or "" when no id has one.
        // The map must not be null, because it is used here without a check.
        List<String> cc = new ArrayList<>();
        for (Map.Entry<Topic, List<String>> entry:dict.entrySet()){
            if (ListUtil.isNotEmpty(entry.getValue()) ){
                cc.addAll(entry.getValue());

            }
        }
        if (ListUtil.isNotEmpty(cc) ) {
            for (int i=cc.size() -1; i>=0; i--) {
                String realId = cc.get(i);
                List<String> sids = modelRepo.getIdsByType(0, Arrays.asList(realId));
                if (ListUtil.isNotEmpty(sids)) {
                    return sids.get(0);
                }
            }
        }

        return "";
    }

    /**
     * Returns 0 when all is 0 or when the share its/all is at most 0.15, and 1 otherwise. Example:
     * 3 of 20 is exactly 0.15 as a float and gives 0, while 4 of 20 gives 1.
     */
    public static int calcRatioFlag(int its, int all) {
        if (all == 0) {
            return 0;
        }

        float precent = (float) its / all;
        float ch = 0.15f;

        return (precent <= ch) ? 0: 1;

    }

}
