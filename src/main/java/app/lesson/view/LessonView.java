/*
 * Declares what a lesson screen offers its controller: checking, submitting and recording answers,
 * tooltips and hints, progress and moving between questions, enabling controls, opening detail
 * with a permission callback, and finishing the lesson.
 */
package app.lesson.view;

import android.util.Pair;
import android.view.View;

import app.content.model.Word;
import app.util.PermissionHelper;

public interface LessonView {
    boolean checkAnswer(int scoreTime, String userAnswer, Word word);
    void showTooltip(CharSequence text, View anchor, boolean topDown, int horizontalOffset);
    void setFeedbackVisible(boolean visible);
    void finishLesson();
    void setStartTime(long time);
    void showHint(View targetView, int drawableId, String text);
    void submitAnswer(String correctAnswer, boolean isCorrect, String submittedText, boolean showAnswer, boolean forceCorrect);
    void setSubmitEnabled(boolean enabled);
    void nextQuestion();
    void clearSelection();
    int getCurrentIndex();
    void resetProgress();
    void showResult();
    void showNextStep();
    void setControlsEnabled(boolean next, boolean submit);
    void setNextEnabled(boolean enabled);
    void recordAnswer(String answer, boolean correct, String blank, boolean show, boolean force, float score);
    /**
     * Takes any number of string key–value pairs after the permission callback.
     */
    void openDetail(PermissionHelper.PermissionCallback callback, Pair<String, String> ... params);
    void refreshView();
    int getLessonType();
}
