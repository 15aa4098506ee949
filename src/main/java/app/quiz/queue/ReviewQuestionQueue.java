/*
 * Keeps a queue of questions and puts each wrongly answered question back at a random later slot
 * so it is reviewed again. In mode 4 every loaded question is queued and shuffled; otherwise one
 * randomly chosen question is taken from each group built by OrderGrouper.groupByOrder.
 * setCheckResult counts misses per MId. getAllWrongTime sums those counts and getWrongQuestionSize
 * counts the MIds that have any. In mode 4, a Type 1 question is dropped instead of reinserted
 * once its MId has 3 misses.
 */
package app.quiz.queue;

import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.model.BaseQuestion;
import app.lesson.view.QuestionView;
import app.util.ListUtil;
import app.lesson.wordview.OrderGrouper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 答错的题目重新插入队列，多次Review
 */

public class ReviewQuestionQueue extends BaseQuestion implements QuestionView {

    /**
     * 每个题目的错误次数
     */
    protected Map<Integer, Integer> wrongCounts = new HashMap<>();


    // 模式为 4 时全部题目乱序入队
    private int mode = 0;

    /**
     * Built by OrderGrouper.groupByOrder on every load, but execute reads it only when mode is not
     * 4.
     */
    protected Map<Integer, List<Question>> groupsByMid;



    public ReviewQuestionQueue(int _mode) {
        this.mode = _mode;
    }




    @Override
    public Question getNextQuestion() {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            this.currentUnit = this.extraUnits.get(0);
            // currentIndex advances only when a question is available.
            this.currentIndex++;
        } else {
            this.currentUnit = null;
        }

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
                    //  一个题做三次，依然错误，就移出列表
                    if (this.mode == 4 && this.currentUnit.Type == 1) {
                        // setCheckResult counts the miss first, so the third wrong answer for a
                        // MId brings the count to 3 and removes the question. Counts of 1 and 2
                        // still reinsert it.
                        int wrongQuestionTime = 0;
                        if (this.wrongCounts.containsKey(this.currentUnit.MId)) {
                            wrongQuestionTime = this.wrongCounts.get(this.currentUnit.MId);
                        }
                        if (wrongQuestionTime >= 3) {
                            this.extraUnits.remove(0);
                            return;
                        }
                    }

                    // answer wrong
                    // reinsert this unit so that we can retry again.
                    Question tmp = this.currentUnit;
                    // The same question object is reinserted. The slot is picked with the head
                    // present, and the head is removed afterwards.
                    int randomIndex = randomInsertIndex();

                    if (tmp != null) {
                        this.extraUnits.add(randomIndex, tmp);
                    }
                    this.extraUnits.remove(0);
                }

            }
        }
    }

    /**
     * For n > 2 queued items it returns 2..n; for example n = 6 gives 2 to 6, so after removal the
     * question waits behind at least one other. With 2 or fewer items it appends.
     */
    public int randomInsertIndex() {
        final int leastUnits = 2;
        if (this.extraUnits.size() <= leastUnits) {
            return this.extraUnits.size();
        }

        int randomIndex;
        // 把刚做错的题目，随机插入比较靠后的位置
        randomIndex = new Random().nextInt(
                this.extraUnits.size() - leastUnits + 1)
                + leastUnits;
        return randomIndex;
    }


    @Override
    public void setWrongTime(int Mid) {
        // Removes every queued question whose Type equals the argument, then steps currentIndex
        // back once.
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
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
    public void setCheckResult(AnswerStatus stauts) {

        // The first result wins until getNextQuestion clears it.
        if(this.unitSettings != null) {
            return;
        }

        int wrongCurrentTime = 0;
        wrongCurrentTime = this.getCurrentQuestionWrongTime();

        if (!stauts.isRight()) {
            // 统计遇错次数
            wrongCurrentTime++;
            // Counts are keyed by MId, so questions that share a MId share a count.
            this.wrongCounts.put(this.currentUnit.MId, wrongCurrentTime);
        }

        this.unitSettings = stauts;
    }

    @Override
    public boolean loadQueue(List<Question> list) {
        if (!ListUtil.isNotEmpty(list)) {
            return false;
        }
        this.units = list;
        this.groupsByMid = OrderGrouper.groupByOrder(list);
        this.execute();
        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        return this.unitSettings != null;
    }

    @Override
    public void execute() {
        if (this.mode == 4) {
            // Mode 4 adds every loaded question. Nothing clears extraUnits first, so a reload
            // appends.
            this.extraUnits.addAll(this.units);
        } else {
            for (Map.Entry<Integer, List<Question>> entry : this.groupsByMid.entrySet()) {
                int k = entry.getKey();
                List<Question> shuffleList = new ArrayList<>();
                shuffleList.addAll(this.groupsByMid.get(k));
                // Groups of one skip shuffling. For larger groups, a time-seeded shuffle makes the
                // first question a random pick.
                if (shuffleList.size() > 1) {
                    Collections.shuffle(shuffleList, new Random(System.currentTimeMillis()));
                }
                if (shuffleList.size() > 0) {
                    this.extraUnits.add(shuffleList.get(0));
                }
            }
        }

        // 打乱全部题目
        if (this.mode == 4) {
            Collections.shuffle(this.extraUnits, new Random(System.currentTimeMillis()));
        }
    }

    @Override
    public int getAllWrongTime() {
        int wt = 0;
        // Total misses across all MIds.
        for (int v: this.wrongCounts.values()) {
            wt += v;
        }
        return wt;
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
        if (this.wrongCounts.containsKey(this.currentUnit.MId)) {
            wrongCurrentTime = this.wrongCounts.get(this.currentUnit.MId);
        }
        return wrongCurrentTime;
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
        // Number of distinct MIds with at least one miss.
        return this.wrongCounts.size();
    }
}
