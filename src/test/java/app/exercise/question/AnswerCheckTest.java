/*
 * Unit tests of checkState on three question types: word choice, segment order and typed word.
 * Each builds the question fields by hand and asserts the grade returned for right, alternative,
 * wrong and null answers. The word helper fills every text field of a Word with the same string
 * and keeps the tone-numbered spelling apart in Pron.
 */
package app.exercise.question;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.model.PlainText;
import app.content.model.TextSegment;
import app.content.model.Word;
import app.model.AnswerInfo;

/**
 * How the lesson's question types grade an answer: 0 right, 1 an accepted other answer, 2 wrong,
 * 3 right but for the tones.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCheckTest {

    private static Word word(String id, String txt, String pron) {
        Word w = new Word();
        w.Id = id;
        w.Txt = txt;
        w.Txt_Trad = txt;
        w.Pinyin = txt;
        w.Pron = pron;
        return w;
    }

    @Test
    public void wordChoiceOffersTheWordAmongTwoToFourOptionsAndOnlyItIsRight() {
        // The question word plus one distractor gives two options. The word grades 0, the
        // distractor 2, and a null answer 2.
        WordOptionQuestion one = new WordOptionQuestion();
        one.Word = word("w101", "xin chào", "xin chao2");
        one.Options = new ArrayList<>(List.of(word("w102", "cảm ơn", "cam3 o7n")));
        List<Word> offered = one.getOptions();
        assertEquals(2, offered.size());
        for (Word w : offered) {
            assertEquals(w.Id.equals("w101") ? 0 : 2, one.checkState(w));
        }
        assertEquals(2, one.checkState(null));

        // Five distractors plus the word give six candidates, but only four are offered. Exactly
        // one of them grades 0, and it is the one flagged IsAnswer with id w1.
        WordOptionQuestion many = new WordOptionQuestion();
        many.Word = word("w1", "một", "mo6t5");
        many.Options = new ArrayList<>();
        for (int i = 2; i <= 6; i++) {
            many.Options.add(word("w" + i, "x" + i, "x" + i));
        }
        List<Word> four = many.getOptions();
        assertEquals(4, four.size());
        assertEquals(1, four.stream().filter(w -> many.checkState(w) == 0).count());
        assertEquals("w1", four.stream().filter(w -> w.IsAnswer).findFirst().get().Id);
    }

    @Test
    public void wordOrderAcceptsTheStandardOrderAndListedAlternatives() {
        SegmentOrderQuestion q = new SegmentOrderQuestion();
        q.StandardAnswer = "1 2 3 4";
        TextSegment other = new TextSegment();
        other.Text = "4 3 2 1";
        q.Answers.add(other);
        // Five segments exist but the standard answer uses four, so segment 5 acts as a
        // distractor.
        for (int i = 1; i <= 5; i++) {
            PlainText s = new PlainText();
            s.No = i;
            q.Segments.add(s);
        }
        // The exact standard order grades 0, while the order listed in Answers grades 1 rather
        // than 0.
        assertEquals(0, q.checkState(new ArrayList<>(Arrays.asList("1", "2", "3", "4"))));
        assertEquals(1, q.checkState(new ArrayList<>(Arrays.asList("4", "3", "2", "1"))));
        // Wrong order, a missing segment, an extra (distractor) segment.
        assertEquals(2, q.checkState(new ArrayList<>(Arrays.asList("2", "1", "3", "4"))));
        assertEquals(2, q.checkState(new ArrayList<>(Arrays.asList("1", "2", "3"))));
        assertEquals(2, q.checkState(new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5"))));
        assertEquals(2, q.checkState(null));
    }

    @Test
    public void typedWordIsRightWhenExactAndTonelessSpellingOnlyCountsForTones() {
        Context context = RuntimeEnvironment.getApplication();
        WordInputQuestion q = new WordInputQuestion();
        q.Word = word("w203", "nước", "nu7o7c1");
        // With true the answer is checked against the written word. The spaces in " nư ớc " are
        // ignored and it grades 0, while the toneless "nuoc" and an empty answer grade 2.
        assertEquals(0, q.checkState(new AnswerInfo(true, "nước"), context));
        assertEquals(0, q.checkState(new AnswerInfo(true, " nư ớc "), context));
        assertEquals(2, q.checkState(new AnswerInfo(true, "nuoc"), context));
        assertEquals(2, q.checkState(new AnswerInfo(true, ""), context));
        // Typed as tone-numbered spelling: exact, then without the tone digits.
        assertEquals(0, q.checkState(new AnswerInfo(false, "nu7o7c1"), context));
        assertEquals(3, q.checkState(new AnswerInfo(false, "nu7o7c"), context));
        assertEquals(2, q.checkState(new AnswerInfo(false, "nac"), context));
        assertEquals(2, q.checkState(null, context));
    }
}
