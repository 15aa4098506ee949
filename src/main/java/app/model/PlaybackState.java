/*
 * Mutable holder for playback and quiz screen state: video state, quiz type, color type, current
 * position, duration and the Unit being played, each with a plain getter and setter. The three int
 * states default to 0.
 */
package app.model;

import app.content.model.Unit;

public class PlaybackState {

    private int videoState = 0;
    private int quizType = 0;

    private int colorType = 0;

    /**
     * Both start at -1 and keep that value until a setter stores a real position or length.
     */
    private int curpos = -1;
    private int duration = -1;

    private Unit unit;

    public int getColorType() { return colorType; }

    public int getCurpos() { return curpos; }

    public int getDuration() { return duration; }

    public int getQuizType() {
        return quizType;
    }

    public Unit getUnit() {
        return unit;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setColorType(int colorType) { this.colorType = colorType; }

    public void setCurpos(int curpos) {
        this.curpos = curpos;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }
}
