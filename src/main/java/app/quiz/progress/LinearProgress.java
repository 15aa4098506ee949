/*
 * A progress model that jumps to max when the unit had at most one wrong answer and otherwise adds
 * one unit length; bResult is not consulted.
 */
package app.quiz.progress;

import app.model.ProgressBarModel;
import app.lesson.view.LessonLimit;

public class LinearProgress extends ProgressBarModel implements LessonLimit {
    public LinearProgress(int nUnitCounts) {
        super(nUnitCounts);
    }

    private int toPercent() {
        return (int) (this.getProgess() * 100);
    }

    @Override
    public int computeScore(boolean bResult, int unitWrongCount, int allWrongCount, int unitType) {
        if (unitWrongCount <= 1) {
            this.progress = getMax();
        } else {
            this.progress += this.getUnitLength();
        }
        return toPercent();
    }

    @Override
    public int getLessonMax() {
        return (int) (getMax() * 100);
    }
}
