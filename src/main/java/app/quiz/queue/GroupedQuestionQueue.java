/*
 * Splits the loaded questions into groups that share an Order and works through them one group at
 * a time; the head of groups is the current group. getNextQuestion picks one question from the
 * head group through selectQuestion, which uses the display setting when a group holds several
 * questions. After a right answer, resetQuestions drops the head. After a wrong one it drops MId
 * 38 questions on their third miss, replaces a MId 110 question with a newly built pair, and
 * otherwise moves the whole group to a random later slot. setCheckResult keeps the MId 38 miss
 * counts per Uid and must run before resetQuestions.
 */
package app.quiz.queue;

import android.content.Context;

import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.model.BaseQuestion;
import app.exercise.question2.QuestionFactory;
import app.exercise.question2.ReviewQuestionBuilder;
import app.lesson.view.QuestionView;
import app.util.ListUtil;
import app.kp.resource.ResourceKeyUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 把组合成一个表达的拆开
 *
 */

public class GroupedQuestionQueue extends BaseQuestion implements QuestionView {


    // 错误达到三次移除队列
    private static final int maxWrongTimes = 3;

    // 可重做的题目
    private static List<Integer> retryTypeIds = Arrays.asList(
            38
    );

    // 可拆分成mark+sentence
    private static List<Integer> splitTypeIds = Arrays.asList(
            110
    );

    // 因为有拆分，所以需要记录当前最大序号
    private int maxOrder = -1;

    /**
     * Groups still in play; index 0 is the group being asked.
     */
    private List<List<Question>> groups = new ArrayList<>();
    /**
     * The list that getNextQuestion took from the head of groups. A plain wrong answer re-adds
     * this same list object.
     */
    private List<Question> currentGroup = new ArrayList<>();
    /**
     * Builds the two replacement questions when a MId 110 question is split.
     */
    private QuestionFactory questionGenerator;
    private Context context;


    // 记录错误次数
    private HashMap<String, Integer> wrongCounts = new HashMap<>();


    public GroupedQuestionQueue(Context context) {
        this.context = context;
        this.questionGenerator = new QuestionFactory(context);
    }


    /**
     * Same rule as the other queues, but counted in groups. For n > 2 groups it returns 2..n; for
     * example n = 4 gives 2, 3 or 4, so after the head is removed the group waits behind at least
     * one other. With 2 or fewer groups it appends.
     */
    private int randomInsertIndex() {
        if (groups.size() <= 2) {
            return groups.size();
        }

        return new Random().nextInt(groups.size() - 2 + 1) + 2;
    }

    private void selectQuestion() {
        // The setting is read afresh on every selection, so a change takes effect from the next
        // question.
        int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        if (ListUtil.isNotEmpty(this.currentGroup)) {
            // A single-question group needs no choice.
            if (this.currentGroup.size() == 1) {
                this.currentUnit = this.currentGroup.get(0);
            } else {
                Question q = currentGroup.get(0);
                // w stays empty when the first question has no kp ids.
                String w = "";
                if (ListUtil.isNotEmpty(currentGroup.get(0).getKpIds())) {
                    w = q.getKpIds().get(0);
                }

                // A question is chosen by MId only when the first kp id passes
                // ResourceKeyUtils.isWPrefixed. Display setting 1 looks for MId 109 and any other
                // value looks for MId 108; the first match in the group wins.
                if (ResourceKeyUtils.isWPrefixed(w)) {
                    // 按显示设置选择组内对应的题目
                   if (displaySetting == 1) {
                       for (int i = 0; i < this.currentGroup.size(); i++) {
                           if (this.currentGroup.get(i).MId == 109) {
                               this.currentUnit = this.currentGroup.get(i);
                               break;
                           }
                       }
                   } else {
                       for (int i = 0; i < this.currentGroup.size(); i++) {
                           if (this.currentGroup.get(i).MId == 108) {
                               this.currentUnit = this.currentGroup.get(i);
                               break;
                           }
                       }
                   }
                }
            }
        }

    }


    /**
     * 分组
     */
    private void groupByOrder(List<Question> list) {

        this.groups.clear();

        // A LinkedHashMap keeps the groups in the order their Order first appears. For example,
        // orders 3, 1, 3 give the groups [q0, q2] and then [q1].
        LinkedHashMap<Integer, List<Question>> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            Question u = list.get(i);
            int order = u.Order;

            // maxOrder is not reset here, so across loads it keeps the highest Order seen.
            // Splitting builds new Orders above it.
            if (order > this.maxOrder) {
                this.maxOrder = order;
            }

            if (map.containsKey(order)) {
                map.get(u.Order).add(u);
            } else {

                List<Question> tmp = new ArrayList<>();
                tmp.add(u);
                map.put(u.Order, tmp);
            }
        }

        for (Map.Entry<Integer, List<Question>> entry : map.entrySet()) {
            this.groups.add(entry.getValue());
        }
    }


    @Override
    public Question getNextQuestion() {

        // An empty queue clears both the current question and the current group.
        if (groups != null && groups.size() != 0) {
            this.currentGroup = groups.get(0);
            this.selectQuestion();
        } else {
            this.currentUnit = null;
            this.currentGroup = null;
        }

        this.unitSettings = null;
        return this.currentUnit;
    }


    @Override
    public void resetQuestions() {
        if (this.groups != null && this.groups.size() != 0) {
            if (this.currentUnit != null) {
                // answer right
                if (this.unitSettings != null && this.unitSettings.isRight()) {
                    // After a right answer the whole group leaves, whichever of its questions was
                    // asked.
                    this.groups.remove(0);
                } else {
                    int randomIndex = 0;

                    // For MId 38, setCheckResult has already counted this miss, so the third wrong
                    // answer for a Uid brings the count to 3 and drops the group. The first and
                    // second misses fall through to the random reinsert below.
                    if (retryTypeIds.contains(this.currentUnit.MId)) {
                        // retry 的需要判断错误次数
                        if (wrongCounts.containsKey(this.currentUnit.Uid)
                                && wrongCounts.get(this.currentUnit.Uid) >= maxWrongTimes) {
                            // 超出最大错误次数，取消
                            this.groups.remove(0);
                            return;
                        }
                    } else if (splitTypeIds.contains(this.currentUnit.MId)) {
                        // 拆分
                        if (this.currentUnit.MId == 110) {
                            // Both new questions are built from the first kp id of the missed
                            // question.
                            String gid = this.currentUnit.getKpIds().get(0);
                            List<Question> markGs = this.groups.get(0);

                            Question markQ = this.questionGenerator.createBlankQuestion(this.context, gid);
                            // The pair shares one fresh Order, one above every Order loaded so
                            // far, so it forms a group of its own.
                            this.maxOrder = this.maxOrder + 1;
                            markQ.Order = this.maxOrder;

                            Question normalQ = this.questionGenerator.createSentenceBlankQuestion(this.context, gid);
                            normalQ.Order = this.maxOrder;
                            List<Question> normalGs = Arrays.asList(markQ, normalQ);

                            // The pair takes the head's place and is therefore asked next. The
                            // original group, wrapped in a one-element list, is passed with groups
                            // to ReviewQuestionBuilder.appendGroups, and the random reinsert is
                            // skipped.
                            this.groups.remove(0);
                            this.groups.add(0, normalGs);
                            ReviewQuestionBuilder.appendGroups(Arrays.asList(markGs), this.groups);

                            return;
                        }
                    }

                    // random insert
                    randomIndex = randomInsertIndex();
                    // The slot is chosen with the head still present, so the group is added first
                    // and index 0 removed afterwards. Because currentGroup is the list taken from
                    // the head, this moves the group rather than duplicating it.
                    this.groups.add(randomIndex, this.currentGroup);
                    this.groups.remove(0);
                }
            }
        }
    }


    @Override
    public void setCheckResult(AnswerStatus stauts) {
        // Every call overwrites the stored result here. A wrong answer on a MId 38 question adds
        // one to that question's count, keyed by Uid.
        if (!stauts.isRight()) {
            if (this.currentUnit != null) {
                if (retryTypeIds.contains(this.currentUnit.MId)) {
                    if (wrongCounts.containsKey(this.currentUnit.Uid)) {
                        int c = wrongCounts.get(this.currentUnit.Uid);
                        wrongCounts.put(this.currentUnit.Uid, c + 1);
                    } else {
                        wrongCounts.put(this.currentUnit.Uid, 1);
                    }
                }
            }
        }
        this.unitSettings = stauts;
    }

    @Override
    public void setWrongTime(int Mid) {

    }


    @Override
    public int getAllWrongTime() {
        return 0;
    }

    @Override
    public int getWrongQuestionSize() {
        return 0;
    }

    @Override
    public boolean loadQueue(List<Question> list) {
        if (!ListUtil.isNotEmpty(list)) {
            return false;
        }
        // Grouping replaces any earlier groups. execute is not called, and it does nothing in this
        // queue.
        groupByOrder(list);

        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        // True once the current question has a result.
        return unitSettings != null;
    }

    @Override
    public void execute() {

    }

    @Override
    public AnswerStatus getCheckResult() {
        if (this.unitSettings != null) {
            return this.unitSettings;
        }
        return new AnswerStatus(false, 2);
    }

    @Override
    public Question getCurrentQuestion() {
        return this.currentUnit;
    }

    @Override
    public int getCurrentQuestionIndex() {
        return this.currentIndex;
    }

    @Override
    public int getCurrentQuestionWrongTime() {
        return 0;
    }

    @Override
    public int getQuestionQueueSize() {
        // Counts the remaining groups, not the questions inside them.
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }


    @Override
    public int getQuestionType() {
        return this.currentUnit.Type;
    }

}
