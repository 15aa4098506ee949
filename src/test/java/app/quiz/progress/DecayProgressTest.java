package app.quiz.progress;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecayProgressTest {

    @Test
    public void rightAnswersCloseTheGapAndWrongOnesCostAPenalty() {
        DecayProgress progress = new DecayProgress(4, 1);
        assertEquals(50, progress.computeScore(true, 2, 0, 0));
        assertEquals(66, progress.computeScore(true, 3, 0, 0));
        // A wrong answer of another unit type takes off half a unit length.
        assertEquals(54, progress.computeScore(false, 2, 1, 0));
        assertEquals(100, progress.computeScore(true, 1, 1, 0));
    }

    @Test
    public void theWrongAnswerPenaltyIsCappedAndNeverGoesBelowZero() {
        DecayProgress progress = new DecayProgress(4, 1);
        assertEquals(0, progress.computeScore(false, 2, 1, 0));
        progress.computeScore(true, 1, 0, 0);
        // From the 9th wrong answer the penalty is two unit lengths.
        assertEquals(50, progress.computeScore(false, 2, 12, 0));
    }
}
