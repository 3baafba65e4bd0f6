package com.tencent.turingfd.sdk.ams.au;

import java.util.LinkedList;

/**
 * A queue that keeps at most capacity items, oldest first; adding to a full queue drops the
 * oldest. Readers that copy or clear items hold this queue's lock, as add does.
 */
public class Gemini<T> {
    public final int capacity;
    public final LinkedList<T> items = new LinkedList<>();

    public Gemini(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        while (items.size() >= capacity && !items.isEmpty()) {
            items.removeFirst();
        }
        items.addLast(item);
    }
}
