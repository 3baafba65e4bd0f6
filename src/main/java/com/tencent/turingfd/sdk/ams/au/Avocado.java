package com.tencent.turingfd.sdk.ams.au;

/**
 * The two queues of events that wait for the next token request, which empties both. Each keeps
 * at most CAPACITY events, dropping the oldest.
 */
public class Avocado {
    /** The queues' size is not known from the callers; this is the plainest bound. */
    public static final int CAPACITY = 20;

    public static final Gemini<QueuedEvent> primary = new Gemini<>(CAPACITY);
    public static final Gemini<QueuedEvent> secondary = new Gemini<>(CAPACITY);
    public static final QueuedEvent[] EMPTY = new QueuedEvent[0];
}
