/*
 * Chooses the review loader from two Intent extras: review_type picks the loader class, and
 * review_state is passed to whichever loader is built. A missing type falls back to 2, the
 * fast-review controller, and a missing state falls back to 0.
 */
package app.exercise.question2;

import android.content.Context;
import android.content.Intent;

import app.review.contract.ReviewLoader;
import app.review.preparation.CharacterReviewLoader;
import app.review.preparation.DifficultReviewLoader;
import app.review.preparation.FastReviewPreparationController;
import app.review.preparation.LessonReviewPreparationController;
import app.review.preparation.VideoReviewPreparationController;

public class ReviewFactory {
    public static ReviewLoader create(Context c, Intent intent){
        int type = intent.getIntExtra("review_type",2);
        int state = intent.getIntExtra("review_state",0);
        switch(type){
            case 2:return new FastReviewPreparationController(c,state);
            case 3:return new CharacterReviewLoader(c,state);
            case 4:return new DifficultReviewLoader(c,state);
            case 5:return new VideoReviewPreparationController(c,state);
            // Only the lesson review also reads review_topic_id from the same intent.
            case 1:return new LessonReviewPreparationController(c,state,intent.getStringExtra("review_topic_id"));
            // Any other type yields null, which callers must handle.
            default:
                return null;
        }
    }
}
