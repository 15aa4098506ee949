package com.teltatro.vietnam.review.activity;

/**
 * Video review prepared by VideoReviewPreparationController. Its questions, with the videos they
 * play, come as the Lesson in the "review_bundel" bundle together with the reviewed knowledge
 * points, just as a fast review's do, so FastReviewActivity runs it.
 */
public class VideoReviewActivity extends FastReviewActivity {
}
