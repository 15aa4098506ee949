/*
 * Serves questions in groups that share an Order value, with the groups shuffled. The head group
 * is the current one. After an answer is checked, a right answer removes that group and any other
 * outcome moves it further back in the queue. Review mode regenerates question content based on
 * each question's key-point prefix and the current settings. Callers go through loadQueue, then
 * getNextQuestion, setCheckResult and resetQuestions, and then getNextQuestion again.
 */
package app.quiz.queue;

import android.content.Context;

import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.exercise.question.SentenceBlankQuestion;
import app.exercise.question.SentenceWordQuestion;
import app.exercise.question.VideoChoiceQuestion;
import app.model.BaseQuestion;
import app.exercise.question2.ReviewQuestionBuilder;
import app.exercise.question2.WordSelector;
import app.lesson.view.QuestionView;
import app.util.ListUtil;
import app.util.MathUtils;
import app.kp.resource.ResourceKeyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuestionQueue extends BaseQuestion implements QuestionView {
    /**
     * Index 0 always holds the group being asked.
     */
    private List<List<Question>> questionGroups = new ArrayList<List<Question>>();
    private List<Question> currentGroup = new ArrayList<Question>();
    /**
     * Holds questions answered wrong at least once, matched through Question's equals and
     * hashCode. In review mode, only these get new options, or keep their blanks when the ratio is
     * unchanged.
     */
    private HashSet<Question> wrongQuestions = new HashSet<Question>();
    private Context context;
    private boolean reviewMode;
    private AppSettings settings;

    public QuestionQueue(Context context, boolean reviewMode) {
        this.context = context;
        this.reviewMode = reviewMode;
        this.settings = AppSettings.getInstance(context.getApplicationContext());
    }

    // Random re-queue position, at least two groups ahead when the queue is long enough.
    private int indexOfInsert() {
        int groups = questionGroups.size();
        // Insertion happens before the head is removed, so the final position is one lower than
        // the index returned. With five groups, nextInt(4) + 2 gives 2 to 5, so the group ends at
        // index 1 to 4. With one group, it is asked again right away.
        if (groups <= 2) return groups;
        return (new Random()).nextInt(groups - 2 + 1) + 2;
    }

    private void updateQuestionContent() {
        if (ListUtil.isNotEmpty(currentGroup)) {
            int exerciseType = settings.getVideoReviewExerciseType();
            int currOption = settings.getExerciseMissingRatioIndex();
            String keyPoint;
            Question currQuestion;
            // currentUnit is set for each matching question, so the last match in the group wins.
            // Questions matching no branch leave it unchanged.
            for (int i = 0; i < this.currentGroup.size(); i++) {
                currQuestion = this.currentGroup.get(i);
                // A question with no key points gets an empty key, which falls through both prefix
                // checks.
                keyPoint = (ListUtil.isNotEmpty(currQuestion.getKpIds())) ? currQuestion.getKpIds().get(0) : "";
                if (ResourceKeyUtils.isGPrefixed(keyPoint)) {
                    // A G-prefixed question that was answered wrong gets fresh options built from
                    // its Exclusions and key point.
                    if (this.wrongQuestions.contains(currQuestion)) {
                        ((VideoChoiceQuestion) currQuestion.Model).Options = ReviewQuestionBuilder.createWordQuestions(this.context, ((VideoChoiceQuestion) currQuestion.Model).Exclusions, keyPoint);
                    }
                    this.currentUnit = currQuestion;
                } else if (ResourceKeyUtils.isWPrefixed(keyPoint)) {
                    // Blanks are rebuilt only for exercise type 1 with MId 107; word options only
                    // for exercise type 0 with MId 44.
                    if (exerciseType == 1 && currQuestion.MId == 107) {
                        if (this.wrongQuestions.contains(currQuestion)) {
                            // Recompute blanks only when the ratio setting changed since last time.
                            if (currOption != ((SentenceBlankQuestion) currQuestion.Model).MissingRatioIndex) {
                                ((SentenceBlankQuestion) currQuestion.Model).BlankIndexList = WordSelector.selectWordIndices(AppSettings.MISSING_RATIO_VALUES[currOption], keyPoint, ((SentenceBlankQuestion) currQuestion.Model).getSentence());
                                ((SentenceBlankQuestion) currQuestion.Model).MissingRatioIndex = currOption;
                            }
                            this.currentUnit = currQuestion;
                            // Returns immediately, so later questions in the group are not
                            // processed on this call.
                            return;
                        } else {
                            ((SentenceBlankQuestion) currQuestion.Model).BlankIndexList = WordSelector.selectWordIndices(AppSettings.MISSING_RATIO_VALUES[currOption], keyPoint, ((SentenceBlankQuestion) currQuestion.Model).getSentence());
                            ((SentenceBlankQuestion) currQuestion.Model).MissingRatioIndex = currOption;
                            this.currentUnit = currQuestion;
                        }
                    } else if (exerciseType == 0 && currQuestion.MId == 44) {
                        if (this.wrongQuestions.contains(currQuestion)) {
                            ((SentenceWordQuestion) currQuestion.Model).Options = ReviewQuestionBuilder.createLessonQuestions(this.context, ((SentenceWordQuestion) currQuestion.Model).Sentence);
                        }
                        this.currentUnit = currQuestion;
                    }
                }
            }
        }
    }

    /**
     * Outside review mode, only the first question of the group is used. It must have at least one
     * key point, and a W-prefixed one is assumed to hold a SentenceBlankQuestion model.
     */
    private void prepareFirstQuestion() {
        if (ListUtil.isNotEmpty(currentGroup)) {
            int option = settings.getExerciseMissingRatioIndex();
            Question question = currentGroup.get(0);
            if (ResourceKeyUtils.isWPrefixed(question.getKpIds().get(0))) {
                ((SentenceBlankQuestion) question.Model).BlankIndexList = WordSelector.selectWordIndices(AppSettings.MISSING_RATIO_VALUES[option], question.getKpIds().get(0), ((SentenceBlankQuestion) question.Model).getSentence());
            }
            this.currentUnit = question;
        }
    }

    /**
     * Questions with the same Order share one list. The groups are then shuffled with the Random
     * from MathUtils, so HashMap iteration order does not decide the sequence.
     */
    private void groupByOrder(List<Question> questions) {
        questionGroups.clear();
        Map<Integer, List<Question>> tempGroupMap = new HashMap<>();
        Question question;
        for (int i = 0; i < questions.size(); i++) {
            question = questions.get(i);
            if (tempGroupMap.containsKey(question.Order)) {
                tempGroupMap.get(question.Order).add(question);
            } else {
                List<Question> mQuestions = new ArrayList<>();
                mQuestions.add(question);
                tempGroupMap.put(question.Order, mQuestions);
            }
        }
        Iterator<Map.Entry<Integer, List<Question>>> tempGroupIterator = tempGroupMap.entrySet().iterator();
        while (tempGroupIterator.hasNext()) {
            questionGroups.add(tempGroupIterator.next().getValue());
        }
        Collections.shuffle(questionGroups, MathUtils.getRandomSeedByCurTs());
    }

    @Override
    public void execute() {

    }

    @Override
    public Question getNextQuestion() {
        // An empty queue sets both the current question and the group to null, so the method
        // returns null.
        if (questionGroups == null || questionGroups.size() == 0) {
            this.currentUnit = null;
            this.currentGroup = null;
        } else {
            currentGroup = questionGroups.get(0);
            if (this.reviewMode) {
                updateQuestionContent();
            } else {
                prepareFirstQuestion();
            }
        }
        // Clearing the result lets the next setCheckResult record the answer to this question.
        this.unitSettings = null;
        return this.currentUnit;
    }

    @Override
    public void resetQuestions() {
        // Needs a current question. A missing result, where no check has been done, is treated
        // like a wrong answer and the group is requeued.
        if (questionGroups != null && questionGroups.size() != 0 && this.currentUnit != null) {
            if (this.unitSettings != null && this.unitSettings.isRight()) {
                questionGroups.remove(0);
            } else {
                int insertIndex = indexOfInsert();
                questionGroups.add(insertIndex, currentGroup);
                questionGroups.remove(0);
            }
        }
    }

    @Override
    public void setCheckResult(AnswerStatus ret) {
        // Only the first check per question is recorded, so retries after a wrong answer do not
        // change the outcome until getNextQuestion runs.
        if (this.unitSettings == null) {
            if (!ret.isRight()) {
                this.wrongQuestions.add(this.currentUnit);
            }
            this.unitSettings = ret;
        }
    }

    @Override
    public boolean loadQueue(List<Question> list) {
        // An empty list is rejected and leaves the existing groups in place.
        if (!ListUtil.isNotEmpty(list)) {
            return false;
        }
        this.units = list;
        groupByOrder(list);
        return true;
    }

    @Override
    public boolean hasMoreQuestions() {
        // True once the current question has been checked, from setCheckResult until the next
        // getNextQuestion.
        return this.unitSettings != null;
    }

    @Override
    public AnswerStatus getCheckResult() {
        if (this.unitSettings != null) {
            return this.unitSettings;
        }
        // Before any check, callers get a new status with false and 2 instead of null.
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
        // Counts remaining groups, not individual questions.
        return questionGroups == null ? 0 : questionGroups.size();
    }

    @Override
    public int getCurrentQuestionWrongTime() {
        // Wrong counts are not tracked here; this method, getWrongQuestionSize and getAllWrongTime
        // always return 0.
        return 0;
    }

    @Override
    public void setWrongTime(int wrongUnitStep) {

    }

    @Override
    public int getQuestionType() {
        // Throws a NullPointerException once the queue is exhausted, because currentUnit is then
        // null.
        return this.currentUnit.Type;
    }

    @Override
    public int getWrongQuestionSize() {
        return 0;
    }

    @Override
    public int getAllWrongTime() {
        return 0;
    }
}
