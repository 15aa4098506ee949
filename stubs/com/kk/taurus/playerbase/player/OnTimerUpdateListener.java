// Stand-in for playerbase's OnTimerUpdateListener (library not served): receivers that want the playback clock.
package com.kk.taurus.playerbase.player;

/**
 * Told the play position at each timer tick, while the group's timer runs.
 */
public interface OnTimerUpdateListener {
    /** Positions and duration in milliseconds; bufferPercent from 0 to 100. */
    void onTimerUpdate(int currentPosition, int duration, int bufferPercent);
}
