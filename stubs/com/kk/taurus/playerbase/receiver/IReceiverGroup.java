// Stand-in for playerbase's IReceiverGroup (library not served): the group of covers on one player, as the grammar video covers use it.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

/**
 * A set of covers on one player. They share a {@link GroupValue}, hear each other's events and
 * reach the player through the group's {@link Host}.
 */
public interface IReceiverGroup {

    /** Told when a value under one of its keys is put into the group value. */
    interface OnGroupValueUpdateListener {
        /** The keys this listener wants. */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    /** The player side of a group: gets the covers' events and requests. */
    interface Host {
        /** An event a cover sent with notifyReceiverEvent. */
        void onReceiverEvent(int eventCode, Bundle bundle);

        void onRequestPause(Bundle bundle);

        void onRequestResume(Bundle bundle);

        void onRequestReplay(Bundle bundle);

        /** The bundle's "int_data" is the position to seek to. */
        void onRequestSeek(Bundle bundle);
    }

    GroupValue getGroupValue();

    PlayerStateGetter getPlayerStateGetter();

    /** Sends a cover's event to the other covers and to the host. */
    void notifyReceiverEvent(BaseCover from, int eventCode, Bundle bundle);

    /** Starts (true) or stops (false) passing timer ticks to the covers. */
    void setTimerEnabled(boolean enabled);

    Host getHost();
}
