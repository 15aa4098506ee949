/*
 * Integer constants for the outcome of checking an answer; -1 means the answer was not checked.
 */
package app.content.model;

public class AnswerCode {
    public static final int ANSWER_NO_CHECK = -1;
    public static final int ANSWER_RIGHT = 0;
    public static final int ANSWER_ANOTHER = 1;
    public static final int ANSWER_WRONG = 2;
    public static final int ANSWER_RIGHT_WRONG_TONE = 3;
}
