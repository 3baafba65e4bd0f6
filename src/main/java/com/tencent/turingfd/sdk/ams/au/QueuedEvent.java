package com.tencent.turingfd.sdk.ams.au;

/** An event waiting in one of Avocado's queues until the next token request sends its text. */
public class QueuedEvent {
    public final String text;

    public QueuedEvent(String text) {
        this.text = text;
    }

    public String describe() {
        return text;
    }
}
