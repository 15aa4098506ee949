/*
 * Turns event types, levels and counts into score points, and a usage count into a time limit,
 * through plain arithmetic on the class constants. Event types not handled score 0.
 */
package app.lesson.wordview;

/**
 * 得分规则
 */
public class ScoreRules {
    public static final int MAX_SCORE = 20;
    public static final int MIN_SCORE = 1;
    public static final int SCORE_STEP = 10;

    /**
     * Event 0 gives 20 for level 1, 10 for level 2 and 0 for any other level. Event 1 gives 5
     * whatever the level.
     */
    public static int getLevelScore(int eventType, int level) {
        int score = 0;
        switch (eventType) {
            case 0:
                if (level == 1) {
                    score = MAX_SCORE;
                } else if (level == 2) {
                    score = MAX_SCORE - SCORE_STEP;
                }
                break;
            case 1:
                score = MAX_SCORE / 4;
                break;
            default:
                break;
        }
        return score;
    }

    /**
     * Event 2 counts double, events 1, 3 and 5 count once each, and event 4 gives a flat 10
     * whatever the count. With count 3, these give 6, 3 and 10.
     */
    public static int getWeightedScore(int eventType, int count) {
        int score = 0;
        if (count <= 0) {
            return score;
        }
        switch (eventType) {
            case 2:
                count *= 2;
                score += count * 1;
                break;
            case 1:
            case 3:
            case 5:
                score += count * 1;
                break;
            case 4:
                score = 10;
                break;
        }
        return score;
    }

    public static int getTimeLimit(int used) {
        return used * 20;
    }
}
