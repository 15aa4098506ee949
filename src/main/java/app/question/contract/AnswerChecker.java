/*
 * Common grading contract for question models: a checkState with and without a Context, plus the
 * answer to display.
 */
package app.question.contract;

import android.content.Context;

import app.content.model.LocalizedText;

import java.io.Serializable;

public interface AnswerChecker extends Serializable{

    /**
     * 检查当前答案
     *
     * @return 0表示完全正确  2表示错误
     */
    int checkState(Object answer);

    int checkState(Object answer, Context c);

    public LocalizedText getDisplayedAnswer();
}
