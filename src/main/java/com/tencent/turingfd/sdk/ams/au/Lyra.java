package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered value providers (feature 41), by key, and the last answer fetched from one.
 * Ginkgo reads the provider under defaultKey; with none registered it sends Norma.error(-10).
 */
public class Lyra {
    /** A provider of one value; the host hands it in. */
    public interface Source {
        Norma fetch(Context context);
    }

    public static class Entry {
        public final Source source;
        /** How many fetches were started; Ginkgo and Lynx stop after four. */
        public volatile int attempts;

        public Entry(Source source) {
            this.source = source;
        }
    }

    public static final Map<String, Entry> providers = new ConcurrentHashMap<>();
    /** Not known from the callers; the plainest key. */
    public static final String defaultKey = "default";
    public static volatile Norma lastResult;
}
