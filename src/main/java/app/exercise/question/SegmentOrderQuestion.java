/*
 * Ordering question in which the learner arranges segments into a sentence. checkState compares
 * the arranged list first against StandardAnswer and then against each alternative in Answers. It
 * returns 0 for the standard order, 1 for an accepted alternative, and 2 for null or anything
 * else.
 */
package app.exercise.question;

import android.content.Context;
import android.text.TextUtils;

import app.content.model.LocalizedText;
import app.content.model.PlainText;
import app.content.model.Sentence;
import app.content.model.TextSegment;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSegments;
import app.question.contract.HasSentence;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SegmentOrderQuestion implements AnswerChecker, HasSegments<PlainText>, HasSentence<Sentence> {

    public List<TextSegment> Answers;
    public LocalizedText DisplayedAnswer;
    public List<PlainText> Segments;
    public Sentence Sentence;
    public String StandardAnswer;

    public SegmentOrderQuestion() {
        DisplayedAnswer = new LocalizedText();
        Answers = new ArrayList<>();
        Segments = new ArrayList<>();
        Sentence = new Sentence();
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return this.DisplayedAnswer;
    }

    @Override
    public List<PlainText> getSegments() {
        return this.Segments;
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // The answer must be an ArrayList of Strings: any other type throws ClassCastException,
        // and a non-String element makes toArray throw ArrayStoreException.
        ArrayList<?> vs = (ArrayList<?>) answer;
        String[] v = vs.toArray(new String[vs.size()]);

        // A null or empty StandardAnswer skips straight to the alternatives, so only 1 or 2 can
        // then be returned.
        if (!TextUtils.isEmpty(this.StandardAnswer)) {
            String[] sts = StringUtil.splitWords(this.StandardAnswer);
            // Arrays.equals checks order and length: an arranged ["a","b"] against a standard
            // ["a","b"] returns 0, while ["b","a"] falls through to the alternatives.
            if (Arrays.equals(sts, v)) {
                return 0;
            }
        }

        if (this.Answers != null) {
            ArrayList<String[]> answers = new ArrayList<>();
            for (int i = 0; i < this.Answers.size(); i++) {
                String[] ans = this.Answers.get(i).splitBySpace();
                // Entries whose split yields null are dropped rather than compared.
                if (ans != null) {
                    answers.add(ans);
                }
            }
            for (String[] ans : answers) {
                if (Arrays.equals(ans, v)) {
                    return 1;
                }
            }
        }
        return 2;
    }

    @Override
    public Sentence getSentence() {
        return this.Sentence;
    }
}
