package app.quiz.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.content.model.AnswerStatus;
import app.content.model.Question;

/**
 * The lesson's question queue: one question per Order, a wrong answer asks that Order again later,
 * speaking and writing questions are not asked again, and only the first result counts.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryQuestionQueueTest {

    private static Question q(String uid, int order, int type) {
        Question q = new Question();
        q.Uid = uid;
        q.Order = order;
        q.Type = type;
        q.MId = 8;
        return q;
    }

    /** Answers the question the queue serves and moves on, as the lesson screen does. */
    private static Question answer(RetryQuestionQueue queue, boolean right) {
        Question asked = queue.getNextQuestion();
        queue.setCheckResult(new AnswerStatus(right, right ? 1 : 2));
        queue.resetQuestions();
        return asked;
    }

    @Test
    public void aWrongAnswerAsksItsOrderAgainAfterTheOthers() {
        RetryQuestionQueue queue = new RetryQuestionQueue();
        List<Question> lesson = new ArrayList<>(List.of(q("a1", 1, 0), q("b", 2, 0), q("a2", 1, 0), q("c", 3, 0)));
        assertTrue(queue.loadQueue(lesson));
        assertEquals(3, queue.getQuestionQueueSize());

        assertEquals("a1", answer(queue, false).Uid);
        assertEquals(3, queue.getQuestionQueueSize());
        assertEquals("b", answer(queue, true).Uid);
        assertEquals("c", answer(queue, true).Uid);
        // Order 1 comes back with its other question, and the wrong answers of an Order are counted.
        Question again = queue.getNextQuestion();
        assertEquals("a2", again.Uid);
        assertEquals(1, queue.getCurrentQuestionWrongTime());
        queue.setCheckResult(new AnswerStatus(true, 1));
        // Only the first result of a question counts.
        queue.setCheckResult(new AnswerStatus(false, 2));
        assertTrue(queue.getCheckResult().isRight());
        queue.resetQuestions();
        assertEquals(0, queue.getQuestionQueueSize());
        assertNull(queue.getNextQuestion());
    }

    @Test
    public void speakingAndWritingAreNotAskedAgainAndAnOrderOfOneRepeatsItself() {
        RetryQuestionQueue queue = new RetryQuestionQueue();
        queue.loadQueue(new ArrayList<>(List.of(q("speak", 1, Question.QUESTION_TYPE_SPOKEN),
                q("write", 2, Question.QUESTION_TYPE_WRITE), q("only", 3, 0))));
        answer(queue, false);
        answer(queue, false);
        assertEquals(1, queue.getQuestionQueueSize());
        Question only = answer(queue, false);
        assertEquals(1, queue.getQuestionQueueSize());
        assertSame(only, queue.getNextQuestion());
        // No result recorded yet: not right, and the screen has nothing to report.
        assertFalse(queue.getCheckResult().isRight());
        assertFalse(queue.hasMoreQuestions());
    }
}
