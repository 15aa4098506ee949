/*
 * Declares a question queue: loading a list, stepping to the next question, reading the current
 * one and its index, and tracking check results and wrong-answer counts.
 */
package app.lesson.view;

import app.content.model.AnswerStatus;
import app.content.model.Question;

import java.util.List;

public interface QuestionView {
    boolean loadQueue(List<Question> questions);
    void resetQuestions();
    boolean hasMoreQuestions();
    Question getNextQuestion();
    Question getCurrentQuestion();
    int getCurrentQuestionIndex();
    int getQuestionQueueSize();
    int getWrongQuestionSize();
    void setCheckResult(AnswerStatus status);
    AnswerStatus getCheckResult();
    void setWrongTime(int wrongTime);
    int getAllWrongTime();
    int getQuestionType();
    int getCurrentQuestionWrongTime();
}
