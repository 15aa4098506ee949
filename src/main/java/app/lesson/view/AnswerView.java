/*
 * Declares what a question's answer area offers lesson logic: reporting state, score and timing,
 * showing the correct answer, recording and playing audio, enabling or clearing input, building
 * speaking views and score items, and releasing resources.
 */
package app.lesson.view;

import android.view.View;

import app.content.model.AnswerStatus;
import app.content.model.Word;
import app.model.TextFlag;

import java.util.List;

public interface AnswerView {
    int getFragmentState();
    float getCurrentLessonScore();
    int getScoreTime();
    void showAnswer(String correctAnswer, Word word);
    void onStart();
    void onStop();
    void setRecording(boolean recording);
    boolean isRecording();
    void setAnswerEnabled(boolean enabled);
    void setScore(int score);
    void startRecording();
    void stopRecording();
    void playAudio();
    void clearAnswer();
    void finishAnswer();
    Object buildSpeakingView(View view);
    List<TextFlag> buildScoreItems(AnswerStatus status);
    String getCurrentAnswer();
    List<Float> getSpeakingScores();
    void dismissAll();
    void onAnswerStop();
    void release();
    /**
     * Redraws the question, e.g. after the display setting changed.
     */
    void refresh();
    void hideKeyboard();
}
