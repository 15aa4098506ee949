/*
 * Pairs a Word question with its expected answer string.
 */
package app.model;

import app.content.model.Word;

public class QuizItem {
    public Word question;
    public String answer;

    public QuizItem(Word question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
