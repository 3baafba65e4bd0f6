package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The client's feature switches: which probes run. The ids of the switches that are on come with
 * the server's settings (Grape), comma-separated under FEATURES_KEY; while no settings are loaded,
 * every switch is off.
 */
public class Grapefruit {
    /** The settings key of the switch list; its real name is not known from the callers. */
    public static final String FEATURES_KEY = "features";

    public static final Grapefruit INSTANCE = new Grapefruit();

    private volatile Set<Integer> enabled = Collections.emptySet();
    /** When the switches were first loaded (ms), 0 before that. */
    private volatile long loadedAt;

    /** Loads the switches once; later calls change nothing. */
    public void init(Context context) {
        if (loadedAt == 0L) {
            load(context);
        }
    }

    /**
     * Reads the switches from the settings (the cache finds its own file, so the context is not
     * needed); the first load also starts the elapsed clock.
     */
    public synchronized void load(Context context) {
        if (loadedAt == 0L) {
            loadedAt = System.currentTimeMillis();
        }
        refresh();
    }

    /** Re-reads the switch list from the settings; ids that do not parse are skipped. */
    public void refresh() {
        TreeSet<Integer> ids = new TreeSet<>();
        String list = Grape.INSTANCE.lookup(FEATURES_KEY);
        if (!TextUtils.isEmpty(list)) {
            for (String item : list.split(",")) {
                try {
                    ids.add(Integer.valueOf(item.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        enabled = Collections.unmodifiableSet(ids);
    }

    public boolean isEnabled(int id) {
        return enabled.contains(id);
    }

    /** ms since the switches were first loaded, loading them now if they were not. */
    public long elapsed(Context context) {
        init(context);
        return System.currentTimeMillis() - loadedAt;
    }

    /** The ids of the switches that are on, in ascending order, comma-separated. */
    public String snapshot() {
        return TextUtils.join(",", enabled);
    }
}
