package com.ralnevan.insight.anr;

/**
 * Told when the main looper starts and ends a message. inMessage is true between the two.
 */
public abstract class MessageListener {
    /**
     * Time of the current begin or end line, in ms, and the main thread's CPU time then.
     */
    static volatile long messageTimeMs;
    static volatile long messageThreadTimeMs;

    volatile boolean inMessage;

    public abstract boolean isEnabled();

    public void onMessageBegin(String line) {
        inMessage = true;
    }

    public void onMessageEnd(String line) {
        inMessage = false;
    }
}
