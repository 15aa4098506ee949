/*
 * Builds spaced-repetition records for knowledge points from an ordered list and stores them
 * through KnowledgePointDao. An id's place in that list (the lessons with progress, or a given
 * sorted id list) becomes the position passed to ReviewScheduler. As a result, earlier items are
 * backdated further and start on later rounds. Each method builds all records first and then makes
 * one saveSrsRecords call and one addSrsCacheEntries call.
 */
package app.kp.resource;

import android.content.Context;
import android.text.TextUtils;

import app.content.model.LessonMeta;
import app.database.DailyGoalRepository;
import app.database.KnowledgePointDao;
import app.lesson.manager.TopicRepository;
import app.review.model.KpReviewModel;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * 根据课程进度生成复习记录
 */
public class SessionPlanner
{
    /**
     * 重新安排课程复习计划
     */
    public static void rebuildSchedule(Context context) throws JSONException {
        KnowledgePointDao da = new KnowledgePointDao(context);
        KpResourceManager kpManager = new KpResourceManager(context);
        DailyGoalRepository dailyGoalRepository = new DailyGoalRepository(context);
        List<LessonMeta> lessons = TopicRepository.getLessonsWithProgress(context);
        if (ListUtil.isNotEmpty(lessons)) {
            int count = lessons.size();
            ArrayList<KpReviewModel> list = new ArrayList<>();
            ArrayList<String> validIds = new ArrayList<>();
            KpReviewModel model = null;
            // Every valid id from the lesson at index i gets the same position i, so those ids
            // start on the same stage.
            for (int i = 0; i < count; i++) {
                String pinyin = lessons.get(i).id;
                if (!TextUtils.isEmpty(pinyin)) {
                    List<String> temp = kpManager.filterValidIds(Arrays.asList(new String[]{pinyin}));
                    if (ListUtil.isNotEmpty(temp)) {
                        validIds.addAll(temp);
                        for (String id: temp) {
                            // This uses the half-day ladder and makes the last two lessons due at
                            // once, unlike createRecord.
                            model = ReviewScheduler.createRecordFromPosition(id, i, count);
                            list.add(model);
                        }
                    }
                }
            }
            // A JSONException thrown in the loop leaves nothing saved, because writing happens
            // only after it.
            da.saveSrsRecords(list);
            da.addSrsCacheEntries(validIds);
        } else {
            // With no lessons nothing is scheduled; only the srs update time is refreshed.
            dailyGoalRepository.refreshUpdateTime("srs");
        }
    }


    public static void scheduleWordsByIds(Context context, List<String> sampledIds)
            throws JSONException {
        if (!ListUtil.isNotEmpty(sampledIds)) {
            return;
        }

        KpResourceManager kpManager = new KpResourceManager(context);
        KnowledgePointDao da = new KnowledgePointDao(context);
        List<LessonMeta> lessons = TopicRepository.getLessonsWithProgress(context);
        ArrayList<String> pinyinList = new ArrayList<>();
        List<KpReviewModel> result;
        ArrayList<String> addedIds = new ArrayList<>();
        int position;
        for (LessonMeta meta : lessons) {
            pinyinList.add(meta.id);
        }
        int count = pinyinList.size();

        result = new ArrayList<>();
        for (String id: sampledIds) {
            // An id is placed by the first lesson whose id equals the id's pinyin; ids with no
            // such lesson are left out of both the records and the cache list.
            position = pinyinList.indexOf(kpManager.getPinyin(id));
            if (position >= 0) {
                result.add(ReviewScheduler.createRecord(id, position, count));
                addedIds.add(id);
            }
        }

        da.saveSrsRecords(result);
        da.addSrsCacheEntries(addedIds);
    }

    /*
     * 按原有安排安排单词复习
     */
    public static void scheduleWordsByOrder(Context context, List<String> ids, List<String> sortedIds) {
        if (!ListUtil.isNotEmpty(ids) || !ListUtil.isNotEmpty(sortedIds)) {
            return;
        }

        int count = sortedIds.size();
        int position;
        ArrayList<KpReviewModel> list = new ArrayList<>();
        KpReviewModel model = null;
        ArrayList<String> validIds = new ArrayList<>();
        KpResourceManager kpManager = new KpResourceManager(context);
        for (String id: ids) {
            // Position and count come from sortedIds, not from lessons; an id missing from
            // sortedIds is skipped.
            position = sortedIds.indexOf(id);
            if (position >= 0) {
                // 获取某个拼音的所有有效的 id
                List<String> temp = kpManager.filterValidIds(Arrays.asList(new String[]{id}));
                if (ListUtil.isNotEmpty(temp)) {
                    validIds.addAll(temp);
                    for (String validId: temp) {
                        // A record that fails is logged and skipped, so the rest are still built.
                        try {
                            model = ReviewScheduler.createRecord(validId, position, count);
                            list.add(model);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        KnowledgePointDao da = new KnowledgePointDao(context);
        da.saveSrsRecords(list);
        da.addSrsCacheEntries(validIds);
    }
}
