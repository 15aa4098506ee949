/*
 * Serves quiz questions from a shuffled working copy of the loaded list, and the head of
 * extraUnits is always the current question. Callers load with loadQueue, then on each turn call
 * getNextQuestion, record the answer with setCheckResult and advance with resetQuestions. A right
 * answer drops the head. A wrong one asks ReviewQuestionBuilder for a fresh question on the head's
 * first kp id, places it at a random later slot, then drops the head. QueueTrace records each step
 * for tracing.
 */
package app.quiz.queue;

import android.content.Context;

import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.model.BaseQuestion;
import app.exercise.question2.ReviewQuestionBuilder;
import app.study.queue.QueueTrace;
import app.lesson.view.QuestionView;
import app.util.ListUtil;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class DynamicQuestionQueue extends BaseQuestion implements QuestionView {

    /**
     * Position of the current question; every read and removal of the head uses it.
     */
    private static final int defaultIndex = 0;

    private Context context;
    public DynamicQuestionQueue(Context c) {
        this.context = c;
    }


    /**
     * Picks the slot for a retry question, measured while the head is still in the list. For n
     * queued items with n > 2 it returns 2..n inclusive: n = 5 gives nextInt(4) + 2, so 2 to 5,
     * and once the head is dropped the retry sits at 1 to 4, behind at least one other question.
     * With n of 1 or 2 it appends, so n = 2 leaves the retry at index 1 after removal.
     */
    private int randomInsertIndex() {
        if (this.extraUnits.size() <= 2) {
            return this.extraUnits.size();
        }

        int randomIndex;
        // 把刚做错的题目，随机插入比较靠后的位置
        randomIndex = new Random().nextInt(this.extraUnits.size() - 2 + 1) + 2;

        return randomIndex;
    }


    @Override
    public Question getNextQuestion() {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            QueueTrace.record("nextQuetion: questionQueue get(0)");
            this.currentUnit = this.extraUnits.get(0);
        } else {
            QueueTrace.record("nextQuetion: questionQueue null or 0");
            this.currentUnit = null;
        }

        // Clearing the result lets setCheckResult accept the answer to this question, and
        // hasMoreQuestions stays false until it does.
        this.unitSettings = null;
        return this.currentUnit;
    }

    @Override
    public void resetQuestions() {
        // Nothing changes unless the queue is non-empty and a question is current; the head is
        // taken to be that current question.
        if (this.extraUnits != null && this.extraUnits.size() != 0 && this.currentUnit != null) {
            // answer right
            if (this.unitSettings != null && this.unitSettings.isRight()) {
                // debug
                try {
                    // Tracing only. Any exception is swallowed so that logging cannot stop the
                    // removal below.
                    if (ListUtil.isNotEmpty(this.extraUnits)) {
                        Question firstQuestion = this.extraUnits.get(defaultIndex);
                        if (firstQuestion != null) {
                            QueueTrace.recordAdjust("remove mid:" + String.valueOf(firstQuestion.MId));
                        } else {
                            QueueTrace.recordAdjust(" question is null");
                        }
                    } else {
                        QueueTrace.recordAdjust("queueList is null");
                    }
                } catch (Exception e) {

                }

                this.extraUnits.remove(defaultIndex);
                try {
                    QueueTrace.record("after remove remain num: " + this.extraUnits.size());
                } catch (Exception e) {
                    QueueTrace.record("after remove get num error: " + e.getMessage());
                }
            } else {
                // answer wrong
                // insert a new question for the same kp so that we can retry again.
                Question nextQuestion = null;
                try {
                    // Only the first kp id is used, so the current question needs at least one. A
                    // JSONException leaves nextQuestion null; then no retry is added, but the head
                    // is still removed.
                    nextQuestion = ReviewQuestionBuilder.createQuestion(this.context, this.currentUnit.getKpIds().get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (nextQuestion != null) {
                    int randomIndex = this.randomInsertIndex();
                    this.extraUnits.add(randomIndex, nextQuestion);
                }

                // debug
                try {
                    if (ListUtil.isNotEmpty(this.extraUnits)) {
                        Question firstQuestion = this.extraUnits.get(defaultIndex);
                        if (firstQuestion != null) {
                            QueueTrace.recordAdjust(" After add remove mid:" + String.valueOf(firstQuestion.MId));
                        } else {
                            QueueTrace.recordAdjust(" After add question is null");
                        }
                    } else {
                        QueueTrace.recordAdjust(" After add queueList is null");
                    }
                } catch (Exception e) {

                }

                this.extraUnits.remove(defaultIndex);
                }
        } else {
            QueueTrace.recordAdjust(" at beginning null");

        }
    }

    @Override
    public void setWrongTime(int Mid) {
    }

    @Override
    public void setCheckResult(AnswerStatus stauts) {
        // Only the first result for a question counts. Later calls are ignored until
        // getNextQuestion clears it.
        if (this.unitSettings != null) {
            return;
        }

        this.unitSettings = stauts;
    }

    @Override
    public boolean loadQueue(List<Question> list) {
        if (!ListUtil.isNotEmpty(list)) {
            return false;
        }
        this.units = list;
        this.execute();
        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        // True once the current question has a recorded result, that is, once it has been
        // answered.
        return this.unitSettings != null;
    }


    @Override
    public void execute() {
        // Clearing first means a repeated load replaces the queue instead of adding to it.
        this.extraUnits.clear();
        this.extraUnits.addAll(this.units);
        Collections.shuffle(this.extraUnits);
    }

    @Override
    public int getAllWrongTime() {
        return 0;
    }

    @Override
    public AnswerStatus getCheckResult() {
        if (this.unitSettings != null) {
            return this.unitSettings;
        }
        // With no result recorded yet, this returns a new not-right status built with second
        // argument 2.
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
        if (this.extraUnits == null) {
            return 0;
        }
        return this.extraUnits.size();
    }

    @Override
    public int getQuestionType() {
        // Requires a current question, because it reads that question's Type directly.
        return this.currentUnit.Type;
    }

    @Override
    public int getWrongQuestionSize() {
        return 0;
    }
}
