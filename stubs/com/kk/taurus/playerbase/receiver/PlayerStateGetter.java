// Stand-in for playerbase's PlayerStateGetter (library not served): lets covers read the player's state.
package com.kk.taurus.playerbase.receiver;

/**
 * Read access to the player, given to the group by the host that plays.
 */
public interface PlayerStateGetter {
    /** The player's state code. */
    int getState();

    /** Whether the player is waiting for data. */
    boolean isBuffering();
}
