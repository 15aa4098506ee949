package app.core.base.review.placeholder;

/**
 * Posted by the review loading screen for each loader callback; state is the step that was
 * reached (see ReviewLoadingActivity for the values).
 */
public class ReviewStateEvent {

    public int state;

    public ReviewStateEvent(int state) {
        this.state = state;
    }
}
