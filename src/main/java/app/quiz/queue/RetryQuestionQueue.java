/*
 * Keeps a queue that starts with one question per Order and retries a missed Order with another
 * question from the same Order. setCheckResult counts misses per Order. On a right answer it
 * records the Order's group in masteredGroups, unless the question has Type 1 or 2 or its MId is
 * in excludedMids. resetQuestions drops the head after a right answer, or after any answer to a
 * Type 1 or 2 question. Otherwise it inserts a follow-up question at a slot from pickInsertIndex
 * and then drops the head. Once an Order has 5 misses and 2 or fewer items are queued, the
 * follow-up is drawn from a mastered group with nothing queued.
 */
package app.quiz.queue;

import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.content.model.Question;
import app.model.BaseQuestion;
import app.lesson.view.QuestionView;
import app.util.ListUtil;
import app.lesson.wordview.OrderGrouper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RetryQuestionQueue extends BaseQuestion implements QuestionView {



    /**
     * Miss count from which retries are appended at the end. In a queue of 2 or fewer items,
     * reaching it also makes the retry come from another Order.
     */
    private static final int retryThreshold = 5;
    /**
     * Queue length at or below which retries are simply appended; it is also the earliest slot
     * pickInsertIndex uses.
     */
    private static final int minQueueSize = 2;

    // 答对后不记入已掌握分组的题型
    private static final int[] excludedMids = {
            6
    };


    /**
     * 记录每个 Order 的错误次数
     */
    protected Map<Integer, Integer> wrongCounts = new HashMap<>();

    // 按 Order 分组的题目
    protected Map<Integer, List<Question>> groupsByOrder;

    // Mastered group was group of tested successfully
    protected Map<Integer, List<Question>> masteredGroups = new HashMap<>();

    public RetryQuestionQueue() {
        // binarySearch in setCheckResult needs this array sorted.
        Arrays.sort(excludedMids);
    }

    /**
     * Copies masteredGroups, removes every Order that still has a question queued, and picks
     * uniformly among the questions left. If none are left, it falls back to another question of
     * the current Order.
     */
    private Question pickUnseenQuestion() {
        Map<Integer, List<Question>> gm = new HashMap<>(this.masteredGroups);
        for (Question q: extraUnits) {
            if (gm.containsKey(q.Order)) {
                gm.remove(q.Order);
            }
        }

        List<Question> allUnseen = new ArrayList<>();
        for (Map.Entry<Integer, List<Question>> entry : gm.entrySet()) {
            allUnseen.addAll(entry.getValue());
        }

        Question q = null;
        if (allUnseen.size() > 0) {
            int index = new Random().nextInt(allUnseen.size());
            q = allUnseen.get(index);
        } else {
            q = pickSameOrderQuestion();
        }
        // The chosen Order's miss count restarts at 0, so it is spaced and retried normally again.
        wrongCounts.put(q.Order, 0);

        return q;
    }

    private Question pickSameOrderQuestion() {
        // Works on a copy of the current Order's group. Removing the current question when others
        // exist makes the retry a different question; a one-question group retries the same one.
        List<Question> questions = new ArrayList<>(this.groupsByOrder.get(this.currentUnit.Order));
        if (questions.size() > 1) {
            questions.remove(this.currentUnit);
        }

        int i = new Random().nextInt(questions.size());
        return questions.get(i);
    }


    @Override
    public Question getNextQuestion() {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            this.currentUnit = this.extraUnits.get(0);
        } else {
            this.currentUnit = null;
        }

        // currentIndex advances on every call, including when the queue is empty.
        this.currentIndex++;
        this.unitSettings = null;
        return this.currentUnit;
    }


    @Override
    public void resetQuestions() {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            if (this.currentUnit != null) {
                // answer right
                if (this.unitSettings != null && this.unitSettings.isRight()) {
                    this.extraUnits.remove(0);
                } else {

                    // Type 1 and 2 questions are not retried; a wrong answer simply drops them.
                    if (this.currentUnit.Type == 1
                            || this.currentUnit.Type == 2) {
                        this.extraUnits.remove(0);
                        return;
                    }


                    // answer wrong
                    // insert another question of this order so that we can retry again.
                    int wt = 0;
                    // wt already includes this miss when setCheckResult ran first.
                    if (this.wrongCounts.containsKey(this.currentUnit.Order)) {
                        wt = wrongCounts.get(this.currentUnit.Order);
                    }

                    Question nextQuestion = null;


                    // The retry comes from the same Order unless the Order has 5 or more misses
                    // and at most 2 items are queued. For example, wt 5 with 2 queued draws from
                    // the mastered groups.
                    if (wt < retryThreshold || this.extraUnits.size() > minQueueSize) {
                        nextQuestion = pickSameOrderQuestion();
                    } else {
                        nextQuestion = pickUnseenQuestion();
                    }

                    // The slot is chosen with the head still present, and the head is removed
                    // after the insert.
                    int randomIndex = pickInsertIndex(wt);
                    if (nextQuestion != null) {
                        this.extraUnits.add(randomIndex, nextQuestion);
                    }
                    this.extraUnits.remove(0);
                }

            }
        }
    }

    @Override
    public void setWrongTime(int Mid) {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            // Removes every queued question whose Type equals the argument, then steps
            // currentIndex back once.
            Iterator<Question> it = this.extraUnits.iterator();
            while(it.hasNext()) {
                Question question = it.next();
                if(question.Type == Mid) {
                    it.remove();
                }
            }
            this.currentIndex--;
        }
    }

    @Override
    public boolean loadQueue(List<Question> list) {
        if (!ListUtil.isNotEmpty(list)) {
            return false;
        }

        this.units = list;
        // The groups are kept for same-Order retries and for masteredGroups entries.
        this.groupsByOrder = OrderGrouper.groupByOrder(list);
        this.execute();
        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        return this.unitSettings != null;
    }

    @Override
    public void execute() {
        // 每个 Order 取第一道题入队
        for (Map.Entry<Integer, List<Question>> entry : this.groupsByOrder.entrySet()) {
            // Takes the first question of each group without shuffling. extraUnits is not cleared,
            // so a second load adds to what is already queued.
            int k = entry.getKey();
            List<Question> shuffleList = new ArrayList<>();
            shuffleList.addAll(this.groupsByOrder.get(k));
            if (shuffleList.size() > 0) {
                this.extraUnits.add(shuffleList.get(0));
            }
        }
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
        int wrongCurrentTime = 0;
        // Requires a current question. Counts are kept per Order, so all questions of one Order
        // share a count.
        if (this.wrongCounts.containsKey(this.currentUnit.Order)) {
            wrongCurrentTime = this.wrongCounts.get(this.currentUnit.Order);
        }
        return wrongCurrentTime;
    }

    @Override
    public int getAllWrongTime() {
        return 0;
    }

    @Override
    public int getQuestionQueueSize() {
        if (this.extraUnits == null) {
            return 0;
        }
        return this.extraUnits.size();
    }


    @Override
    public int getQuestionType() {
            return this.currentUnit.Type;
    }

    @Override
    public int getWrongQuestionSize() {
        return 0;
    }

    @Override
    public void setCheckResult(AnswerStatus unitSettings) {
        // Only the first result per question is used until getNextQuestion clears it.
        if (this.unitSettings != null) {
            return;
        }

        int wrongCurrentTime = 0;
        wrongCurrentTime = getCurrentQuestionWrongTime();

        if (unitSettings.isRight()) {
            boolean canAddMastered = true;
            // excludedMids is sorted in the constructor, so binarySearch is valid here; a
            // non-negative index means the MId is listed.
            int idx = Arrays.binarySearch(excludedMids, this.currentUnit.MId);
            if (idx >= 0) {
                canAddMastered = false;
            }
            int qt = this.currentUnit.Type;
            if (qt != 1 && qt != 2
                    && canAddMastered && !this.masteredGroups.containsKey(this.currentUnit.Order)) {
                // The Order's whole group is stored once, the first time any eligible question of
                // that Order is answered right.
                this.masteredGroups.put(this.currentUnit.Order, this.groupsByOrder.get(this.currentUnit.Order));
            }
        } else {
            // The miss count rises by one on each wrong first result.
            wrongCounts.put(this.currentUnit.Order, wrongCurrentTime + 1);
        }

        this.unitSettings = unitSettings;
    }

    /*
    * 根据相同知识点的题目位置选取插入位置
    * */

    public int pickInsertIndex(int wrongCurrentTime) {

        // A question with no knowledge points is appended at the end.
        if (this.currentUnit.getKp().size() == 0) {
            return this.extraUnits.size();
        }

        if (this.extraUnits.size() <= minQueueSize || wrongCurrentTime >= retryThreshold) {
            return this.extraUnits.size();
        }

        int indexInQueue = -1;
        // Searches from index 1, skipping the head, for the first question that shares a word
        // knowledge point. Grammar knowledge points are checked only when the current question has
        // no word ones.
        if (this.currentUnit.getWordKPs().size() != 0) {
            for (int i = 1; i < this.extraUnits.size(); i++) {
                Question q = this.extraUnits.get(i);
                boolean isSame = false;
                for (KnowledgePoint kp: q.getWordKPs()) {
                    if (this.currentUnit.getWordKPs().contains(kp)) {
                        indexInQueue = i;
                        isSame = true;
                        break;
                    }
                }
                if (isSame) {
                    break;
                }
            }
        } else if (this.currentUnit.getGrammarKPs().size() != 0) {
            for (int i = 1; i < this.extraUnits.size(); i++) {
                Question q = this.extraUnits.get(i);
                boolean isSame = false;
                for (KnowledgePoint kp: q.getGrammarKPs()) {
                    if (this.currentUnit.getGrammarKPs().contains(kp)) {
                        indexInQueue = i;
                        isSame = true;
                        break;
                    }
                }

                if (isSame) {
                    break;
                }
            }
        }


        int critialIndex = 0;
        // Not found: append. Found at index 1: slot 2, so after the head leaves the retry directly
        // follows that related question. Found at i > 1: 2 + nextInt(i - 1), which is 2..i. For
        // example, i = 4 yields 2, 3 or 4, placing the retry before the related question and
        // pushing that question back one.
        if (indexInQueue == -1) {
            critialIndex = this.extraUnits.size();
        } else if (indexInQueue == 1) {
            critialIndex = minQueueSize;
        } else {
            critialIndex = minQueueSize + (new Random()).nextInt(indexInQueue - minQueueSize + 1);
        }

        return critialIndex;
    }

}
