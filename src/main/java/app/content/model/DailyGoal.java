/*
 * Mutable record of a date string with an xp count and a goal count, set together by the
 * constructor and changeable one at a time through setters; nothing here compares xp with goal or
 * checks the date format.
 */
package app.content.model;

public class DailyGoal {
    private String mDate;
    private int mXp;
    private int mGoal;

    public DailyGoal(String date, int xp, int goal) {
        this.mDate = date;
        this.mXp = xp;
        this.mGoal = goal;
    }

    public String getDate() {
        return mDate;
    }

    public int getGoal() {
        return mGoal;
    }

    public int getXp() {
        return mXp;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setGoal(int goal) {
        this.mGoal = goal;
    }

    public void setXp(int xp) {
        this.mXp = xp;
    }
}
