/*
 * Turns main Looper log lines into begin and end callbacks. install registers a Printer with
 * PrinterHook that classifies each line by its first character, and dispatch stamps the shared
 * message times on MessageListener, then forwards the event to every registered listener.
 * Listeners get a begin only when not already in a message and an end only when in one, so each
 * begin is paired with one end.
 */
package com.ralnevan.insight.anr;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDispatcher {
    private static volatile boolean installed;
    private static Printer printer;
    private static final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static MessageListener currentRecord;
    private static volatile CostListener costListener;
    private static volatile boolean collecting = false;
    private static long totalNs = 0;
    private static int count = 0;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        // Looper logs a line starting with '>' before dispatching a message and one starting with
        // '<' after it; anything else is ignored.
        printer = p -> {
            if (TextUtils.isEmpty(p)) {
                return;
            }
            boolean begin;
            if (p.charAt(0) == '>') {
                begin = true;
            } else if (p.charAt(0) == '<') {
                begin = false;
            } else {
                return;
            }
            dispatch(begin, p);
        };
        PrinterHook.install();
        PrinterHook.addPrinter(printer);
    }

    public static void addListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void dispatch(boolean isBegin, String event) {
        long start = System.nanoTime();
        // Timestamps are stored before any listener runs, so all listeners of one event read the
        // same values.
        MessageListener.messageTimeMs = start / 1000000;
        MessageListener.messageThreadTimeMs = SystemClock.currentThreadTimeMillis();
        // currentRecord wraps the listeners: its begin runs before theirs and its end after
        // theirs.
        if (isBegin && currentRecord != null && currentRecord.isEnabled()) {
            currentRecord.onMessageBegin(event);
        }
        for (int i = 0; i < listeners.size(); i++) {
            MessageListener listener = listeners.get(i);
            if (listener != null && listener.isEnabled()) {
                boolean monitor = listener.inMessage;
                if (isBegin) {
                    if (!monitor) {
                        listener.onMessageBegin(event);
                    }
                } else {
                    if (monitor) {
                        listener.onMessageEnd(event);
                    }
                }
            } else if (!isBegin) {
                if (listener.inMessage) {
                    String reason = decrypt_string.decrypt(new int[]{1026});
                    listener.onMessageEnd(reason);
                }
            }
        }

        if (!isBegin) {
            if (currentRecord != null && currentRecord.isEnabled()) {
                String rule = decrypt_string.decrypt(new int[]{1026});
                currentRecord.onMessageEnd(rule);
            }
        }
        // While collecting, dispatch time accumulates. count++ compares the old value, so the
        // total is reported after 1001 calls, and then collection stops and the counters reset.
        if (collecting) {
            long cost = System.nanoTime() - start;
            totalNs += cost;
            if (count++ >= 1000) {
                if (costListener != null) {
                    costListener.onCost(totalNs);
                }
                count = 0;
                totalNs = 0;
                collecting = false;
            }
        }
    }

    public interface CostListener {
        void onCost(long cost);
    }
}
