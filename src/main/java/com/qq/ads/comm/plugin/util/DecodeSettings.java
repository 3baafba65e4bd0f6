package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The image decoding switches (BitmapLoader): whether AVIF images are decoded, whether decode times
 * are reported, and a block on AVIF after failures in a row, which one success lifts.
 */
public final class DecodeSettings {
    private static final DecodeSettings INSTANCE = new DecodeSettings();
    private final AtomicInteger failuresInARow = new AtomicInteger();

    private DecodeSettings() {
    }

    public static DecodeSettings getInstance() {
        return INSTANCE;
    }

    private static int setting(String key, int defaultValue) {
        ConfigStore settings = PluginManager.getInstance().getPluginSettings();
        return settings == null ? defaultValue : settings.getInt(key, defaultValue);
    }

    public boolean isAvifEnabled() {
        return setting("avif_on", 1) == 1;
    }

    /** Blocked once as many AVIF decodes in a row have failed as the limit allows (3 unset). */
    public boolean isAvifBlocked() {
        return failuresInARow.get() >= setting("avif_max_fail", 3);
    }

    public boolean isDecodeStatEnabled() {
        return setting("decode_stat", 0) == 1;
    }

    public boolean isAvifStatEnabled() {
        return setting("avif_stat", 0) == 1;
    }

    public void recordAvifFailure() {
        failuresInARow.incrementAndGet();
    }

    public void recordAvifSuccess() {
        failuresInARow.set(0);
    }
}
