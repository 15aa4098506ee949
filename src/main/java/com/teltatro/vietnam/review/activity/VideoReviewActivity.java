package com.teltatro.vietnam.review.activity;

import app.content.model.Lesson;
import app.quiz.queue.QuestionQueue;

/**
 * Video review prepared by VideoReviewPreparationController. Its questions, with the videos they
 * play, come as the Lesson in the "review_bundel" bundle together with the reviewed knowledge
 * points, just as a fast review's do, so FastReviewActivity runs it.
 */
public class VideoReviewActivity extends FastReviewActivity {

    /**
     * The video review's queue: questions of one order are served as a group, a word point as the
     * video exercise the settings choose, with its blanks picked by the missing-word ratio.
     */
    @Override
    protected boolean loadLessonContent() {
        questionManager = new QuestionQueue(this, true);
        Lesson lesson = (Lesson) getIntent().getBundleExtra("review_bundel").getSerializable("review_lesson_model");
        return questionManager.loadQueue(lesson.Questions);
    }
}
