/*
 * Builds review question lists from knowledge-point ids, choosing the question kinds by the id's
 * W, G or C prefix as tested by ResourceKeyUtils. buildReviewList turns each id into ordered
 * groups of questions and scatters the groups into a shared pool through insertGroups, which asks
 * findInsertPositions for allowed slots; the pool is flattened at the end. buildSimpleReviewList
 * and createQuestion produce a plain sequence or a single question. Every public method makes its
 * own QuestionFactory from the given Context. Order values are assigned as questions are created,
 * so they follow creation sequence, not final position.
 */
package app.exercise.question2;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppSettings;
import app.content.model.ErrorReport;
import app.content.model.Question;
import app.content.model.Sentence;
import app.content.model.TextEntry;
import app.content.model.Word;
import app.kp.resource.ResourceKeyUtils;
import app.util.ListUtil;
import app.util.MathUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ReviewQuestionBuilder {
    /**
     * Number of random follow-up questions requested for each G-prefixed id in buildReviewList.
     */
    private static int sampleCount = 2;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_THIRD = 3;
    private static final int TYPE_FOURTH = 4;
    private static final int TYPE_FIFTH = 5;
    /**
     * Candidate types for createQuestion when the listening setting is on; READING_TYPES omits
     * TYPE_FOURTH for when it is off.
     */
    private static final int[] LISTENING_TYPES = {TYPE_FIRST, TYPE_THIRD, TYPE_FOURTH};
    private static final int[] READING_TYPES = {TYPE_FIRST, TYPE_THIRD};

    /**
     * Ids with other prefixes are skipped without a report. An id whose questions cannot all be
     * built is reported through ErrorReport and adds nothing, while the other ids still go into
     * the list.
     */
    public static List<Question> buildReviewList(Context c, List<String> kpids) {
        QuestionFactory factory = new QuestionFactory(c);
        List<Question> questions = new ArrayList<>();
        List<List<Question>> tempQuestions = new ArrayList<>();
        if(!ListUtil.isNotEmpty(kpids)){
            return questions;
        }
        int order = 0;

        for(int i=0;i<kpids.size();i++){
            String kpid = kpids.get(i);
            if(ResourceKeyUtils.isWPrefixed(kpid)){
                Question q1 = factory.createSentenceOnlyQuestion(c, kpid);
                Question q2 = factory.createBlankQuestion(c, kpid);
                Question q3 = factory.createSentenceBlankQuestion(c, kpid);
                Question q4 = factory.createWordSentenceQuestion(c, kpid);
                // All four must exist. q2 and q3 share one Order and one group, so a W id takes
                // three Order values: starting at 5 gives 5, 6, 6, 7, and the next id starts at 8.
                if(q1!=null && q2!=null && q3!=null && q4!=null){
                    List<List<Question>> group = new ArrayList<>();
                    q1.Order = order;
                    order += 1;
                    q2.Order = order;
                    q3.Order = order;
                    order += 1;
                    q4.Order = order;
                    order += 1;
                    group.add(Arrays.asList(q1));
                    group.add(Arrays.asList(q2, q3));
                    group.add(Arrays.asList(q4));
                    // With inOrder true the first two groups stay adjacent and the third comes
                    // later, so q1, then the q2/q3 pair, then q4 keep that sequence, though other
                    // ids' groups may land between them.
                    insertGroups(group, tempQuestions, true);
                }else{
                    HashMap<String, Object> parrams = new HashMap<>();
                    parrams.put("errKpid", kpid);
                    parrams.put("type", "difficultReview");
                    new ErrorReport(BaseApplication.getContext(), "review generate question error", "", parrams).sendErrorLog(BaseApplication.getContext(), "109");
                }
            }else if(ResourceKeyUtils.isGPrefixed(kpid)){
                List<List<Question>> group = new ArrayList<>();
                Question titleQuestion = factory.createExplanationQuestion(c, kpid);
                List<Question> qqlist = null;
                try {
                    // A JSONException leaves qqlist null, which the check below treats like any
                    // other failure and reports.
                    qqlist = factory.getRandomQuestions(c, kpid, sampleCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(titleQuestion!=null && ListUtil.isNotEmpty(qqlist)){
                    titleQuestion.Order = order;
                    order += 1;
                    group.add(Arrays.asList(titleQuestion));
                    for (int j=0;j<qqlist.size();j++){
                        Question q = qqlist.get(j);
                        q.Order = order;
                        order += 1;
                        group.add(Arrays.asList(q));
                    }
                    // With inOrder false each group is placed after the previous one, so the
                    // explanation precedes its samples; starting at order 3 gives the title 3 and
                    // the two samples 4 and 5.
                    insertGroups(group, tempQuestions, false);
                }else{
                    HashMap<String, Object> parrams = new HashMap<>();
                    parrams.put("errKpid", kpid);
                    parrams.put("type", "difficultReview");
                    new ErrorReport(BaseApplication.getContext(), "review generate question error", "", parrams).sendErrorLog(BaseApplication.getContext(), "109");
                }

            }else if(ResourceKeyUtils.isCPrefixed(kpid)) {
                List<List<Question>> group = new ArrayList<>();
                Question q = factory.createCharacterCard(kpid);
                if(q != null) {
                    q.Order = order;
                    order += 1;
                    group.add(Arrays.asList(q));
                    insertGroups(group, tempQuestions, false);
                } else {
                    HashMap<String, Object> parrams = new HashMap<>();
                    parrams.put("errKpid", kpid);
                    parrams.put("type", "difficultReview");
                    new ErrorReport(BaseApplication.getContext(), "review generate question error", "", parrams).sendErrorLog(BaseApplication.getContext(), "109");
                }
            }
        }

        // The pool holds groups; flattening keeps the arranged sequence and drops the grouping.
        if(ListUtil.isNotEmpty(tempQuestions)){
            for(int i=0;i<tempQuestions.size();i++){
                questions.addAll(tempQuestions.get(i));
            }
        }

        return questions;
    }

    /**
     * Unlike buildReviewList, questions are appended in id order with no scattering. A missing W
     * question aborts the whole build with IllegalStateException, while a G id that yields nothing
     * or throws JSONException is silently left out.
     */
    public static List<Question> buildSimpleReviewList(Context c, List<String> kps) throws JSONException {
        List<Question> questions = new ArrayList<>();
        QuestionFactory factory = new QuestionFactory(c);

        if(!ListUtil.isNotEmpty(kps)) return questions;
        int order = 0;

        for(int i=0;i<kps.size();i++){
            String kp = kps.get(i);
            if(ResourceKeyUtils.isGPrefixed(kp)){
                try {
                    Question q = factory.createSentenceQuestion(c, kp);
                    if(q != null) {
                        q.Order = order;
                        questions.add(q);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(ResourceKeyUtils.isWPrefixed(kp)){
                Question q1 = factory.createSentenceOptionsQuestion(c, kp);
                Question q2 = factory.createSentenceVideoQuestion(c, kp);
                if(q1 != null  && q2 != null ){
                    q1.Order = order;
                    // Both questions of a W id share one Order.
                    q2.Order = order;
                    questions.add(q1);
                    questions.add(q2);
                }else{
                    throw new IllegalStateException("failed to produce questions");
                }
            }
            // Advances for every id, including unrecognised ones and G ids that produced nothing,
            // so Order values can have gaps: ids W, X, G give 0, 0 and 2.
            order += 1;
        }
        return questions;
    }

    /**
     * Returns null for an empty id; otherwise the type from pickQuestionType selects which
     * QuestionFactory call builds the single question.
     */
    public static Question createQuestion(Context c, String kpId) throws JSONException {
        QuestionFactory factory = new QuestionFactory(c);
        if(TextUtils.isEmpty(kpId)){
            return null;
        }
        int type = pickQuestionType(c, kpId);
        Question question = null;
        switch (type){
            case TYPE_FIRST:
                question = factory.createCharacterQuestion(c, kpId);
                break;
            case TYPE_THIRD:
                question = factory.createPinyinQuestion(c, kpId);
                break;
            case TYPE_FOURTH:
                question = factory.createMeaningQuestion(c, kpId);
                break;
            case TYPE_FIFTH:
                question = factory.pickRandomQuestion(c, kpId);
                break;
        }
        return question;
    }

    public static List<TextEntry> createWordQuestions(Context c, String[] options, String answer) {
        QuestionFactory factory = new QuestionFactory(c);
        // Forwards to QuestionFactory.createChoices with the count argument fixed at 4.
        return factory.createChoices(c, answer, options, 4);
    }

    public static List<Word> createLessonQuestions(Context c, Sentence sentence) {
        QuestionFactory factory = new QuestionFactory(c);
        return factory.buildPronunciationOptions(c, sentence);
    }

    // Positions from start on where a group may be inserted; the slot right after a single question with MId 201 is skipped
    private static List<Integer> findInsertPositions(int start, List<List<Question>> questions){
        List<Integer> positions = new ArrayList<>();
        // An empty pool always offers slot 0, whatever start is.
        if(questions.size() == 0){
            positions.add(0);
            return positions;
        }
        // Appending at the end is allowed here before any MId 201 check, so a pool ending in such
        // a group still offers the slot after it.
        if(start == questions.size()){
            positions.add(questions.size());
            return positions;
        }
        // A start outside 0..size gives an empty list.
        if(start < 0 || start > questions.size()){
            return positions;
        }
        for(int i=start;i<=questions.size();i++){
            positions.add(i);
        }
        List<Integer> skipPositions = new ArrayList<>();
        // Only groups from start on are checked, so a MId 201 group just before start does not
        // remove slot start. Example: four groups, start 1, group 2 a single MId 201 question:
        // candidates 1 to 4 lose 3, leaving 1, 2 and 4.
        for(int i=start;i<questions.size();i++){
            List<Question> group = questions.get(i);
            if(group.size() == 1 && group.get(0) != null){
                if(group.get(0).MId == 201){
                    skipPositions.add(i + 1);
                }
            }
        }
        positions.removeAll(skipPositions);
        return positions;
    }

    /**
     * G-prefixed ids always get TYPE_FIFTH; other ids get a random type from the listening or the
     * reading set, with the setting read from AppSettings on each call.
     */
    private static int pickQuestionType(Context c, String resourceId){
        if(ResourceKeyUtils.isGPrefixed(resourceId)){
            return TYPE_FIFTH;
        }
        boolean isListening = AppSettings.getInstance(c).getListeningSetting();
        if(isListening)
        {
            int index = MathUtils.randomInRange(0, LISTENING_TYPES.length -1);
            return LISTENING_TYPES[index];
        }else{
            int index = MathUtils.randomInRange(0, READING_TYPES.length -1);
            return READING_TYPES[index];
        }
    }

    /**
     * Mutates pool in place, and an empty groups list or a null pool makes it a no-op. The inOrder
     * branch reads groups 0, 1 and 2, so it needs at least three groups.
     */
    public static void insertGroups(List<List<Question>> groups, List<List<Question>> pool, boolean inOrder){
        if(!ListUtil.isNotEmpty(groups) || pool == null) return;
        if(inOrder){
            // The first two groups go next to each other, the third somewhere after them
            int index = 0;
            List<Integer> positions = findInsertPositions(index, pool);
            int sel = MathUtils.randomInRange(0, positions.size()-1);
            pool.add(positions.get(sel), groups.get(0));
            // Group 1 is placed directly behind group 0 without consulting findInsertPositions.
            pool.add(positions.get(sel)+1, groups.get(1));
            // The search for group 2 starts just past the pair: a pair placed at 3 and 4 gives
            // index 5.
            index = positions.get(sel) + 1 + 1;
            positions = findInsertPositions(index, pool);
            sel = MathUtils.randomInRange(0, positions.size()-1);
            pool.add(positions.get(sel), groups.get(2));
        }else{
            // p is the slot used by the previous group, and starting the next search at p + 1
            // keeps the groups in their given order: first group at 2, next searched from 3.
            int p = -1;
            for (int i=0;i<groups.size();i++){
                int index = p + 1;
                List<Integer> positions = findInsertPositions(index, pool);
                int sel = MathUtils.randomInRange(0, positions.size()-1);
                pool.add(positions.get(sel), groups.get(i));
                p = positions.get(sel);
            }
        }
    }

    /**
     * Each group lands at a random allowed slot from position 1 on, so in a non-empty pool none
     * goes before the first group. index never advances, so the groups are placed independently
     * and may end up in any relative order.
     */
    public static void appendGroups(List<List<Question>> groups, List<List<Question>> pool){
        if(!ListUtil.isNotEmpty(groups) || pool == null) return;
        int index = 1;
        for(int i=0;i<groups.size(); i++){
            List<Integer> positions = findInsertPositions(index, pool);
            int sel = MathUtils.randomInRange(0, positions.size()-1);
            pool.add(positions.get(sel), groups.get(i));
        }
    }
}
