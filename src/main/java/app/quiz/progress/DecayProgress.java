/*
 * Tracks quiz progress toward a maximum and reports it as an integer percent. A correct answer
 * closes part or all of the remaining gap, depending on how many times the unit was first answered
 * wrong. A wrong answer subtracts a penalty that grows with the total wrong count. mode and
 * boostFirstRound switch on special rules for unitType 1.
 */
package app.quiz.progress;

import app.model.ProgressBarModel;
import app.lesson.view.LessonLimit;

public class DecayProgress extends ProgressBarModel implements LessonLimit {
    private int mode = 1;
    private boolean boostFirstRound = false;

    public DecayProgress(int nUnitCounts, int model) {
        super(nUnitCounts);
        this.mode = model;
    }

    public DecayProgress(int nUnitCounts, int model, boolean bBoosFirstRound) {
        super(nUnitCounts);
        this.mode = model;
        this.boostFirstRound = bBoosFirstRound;
    }

    private int toPercent() {
        return (int) (this.getProgess() * 100);
    }

    @Override
    public int computeScore(boolean bResult, int firstTimeWrongCount, int allWrongCount, int unitType) {
        // In mode 4, a unitType 1 answer with three or more total wrong answers counts as passed.
        if (bResult || (this.mode == 4 && unitType == 1 && allWrongCount >= 3)) {
            if (firstTimeWrongCount <= 1) {
                this.progress = getMax();
            } else {
                // Closes 1/n of the remaining gap. For example, progress 0.4, max 1.0 and three
                // first-time wrong answers give 0.4 + 0.6 / 3 = 0.6.
                this.progress = this.progress + (getMax() - this.progress) / firstTimeWrongCount;
            }
        } else {

            if (unitType == 1) {
                if (!this.boostFirstRound) {
                    if (firstTimeWrongCount <= 1) this.progress = getMax();
                }
            } else {
                // Penalty grows by 1.2x per wrong answer, capped at two unit lengths.
                float offset = (float) (getUnitLength() / 2.0 * Math.pow(1.2, allWrongCount - 1));
                if (offset > getUnitLength() * 2) {
                    offset = getUnitLength() * 2;
                }
                // Progress is clamped at zero rather than going negative.
                this.progress = this.progress - offset >= 0 ? this.progress - offset : 0;
            }
        }
        return toPercent();
    }

    @Override
    public int getLessonMax() {
        return (int) (getMax() * 100);
    }
}
