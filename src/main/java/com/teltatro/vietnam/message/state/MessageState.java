package com.teltatro.vietnam.message.state;

/**
 * Posted (sticky) when loading messages ends; state 0 means the unread count was refreshed.
 */
public class MessageState {

    private int state;

    public MessageState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
