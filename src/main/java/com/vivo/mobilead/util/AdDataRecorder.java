package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The ads loaded lately, newest first, at most MAX of them. */
public final class AdDataRecorder {

    static final int MAX = 20;
    private static final Deque<AdData> RECENT = new ArrayDeque<>();

    private AdDataRecorder() {
    }

    public static synchronized void record(AdData adData) {
        if (adData == null) return;
        RECENT.remove(adData);
        RECENT.addFirst(adData);
        while (RECENT.size() > MAX) RECENT.removeLast();
    }

    public static synchronized List<AdData> getRecent() {
        return new ArrayList<>(RECENT);
    }
}
