/*
 * Runs once through the loaded questions, in load order or shuffled, with no retries, because
 * resetQuestions drops the head whatever the answer. setCheckResult counts wrong first results in
 * wrongCount, and both getAllWrongTime and getWrongQuestionSize report that count.
 */
package app.quiz.queue;

import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.model.BaseQuestion;
import app.lesson.view.QuestionView;
import app.util.ListUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 乱序
 */

public class ShuffleQuestionQueue extends BaseQuestion implements QuestionView {

    private int wrongCount = 0;
    /**
     * Set by the constructor. When true, execute shuffles with a time-seeded Random.
     */
    private boolean shuffle = false;


    public ShuffleQuestionQueue(boolean sff) {
        shuffle = sff;
    }


    @Override
    public Question getNextQuestion() {
        if (this.extraUnits != null && this.extraUnits.size() != 0) {
            this.currentUnit = this.extraUnits.get(0);
        } else {
            this.currentUnit = null;
        }

        this.unitSettings = null;
        // currentIndex advances on every call, even when the queue is empty.
        this.currentIndex++;
        return this.currentUnit;
    }

    @Override
    public void resetQuestions() {
        // Drops the head regardless of the result, so each question is asked once. It expects a
        // non-empty queue.
        this.extraUnits.remove(0);
    }

    @Override
    public void setCheckResult(AnswerStatus stauts) {
        // Only the first result per question counts, so each question adds at most one to
        // wrongCount.
        if (this.unitSettings != null) {
            return;
        }
        if (!stauts.isRight()) {
            this.wrongCount++;
        }

        this.unitSettings = stauts;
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
        this.execute();
        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        return this.unitSettings != null;
    }

    @Override
    public void execute() {
        // extraUnits is not cleared first, so a second load appends.
        this.extraUnits.addAll(this.units);
        if (shuffle) {
            Collections.shuffle(this.extraUnits, new Random(System.currentTimeMillis()));
        }
    }

    @Override
    public int getAllWrongTime() {
        return this.wrongCount;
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
        return this.wrongCount;
    }

    @Override
    public int getCurrentQuestionWrongTime() {
        return 0;
    }

}
