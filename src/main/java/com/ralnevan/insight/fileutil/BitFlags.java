package com.ralnevan.insight.fileutil;

import com.ralnevan.insight.runtime.ExceptionRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test switches from the server's settings ("test_flags"), one bit each, that turn parts of crash
 * handling off so their fallbacks can be checked in the field. Reports say which were on.
 */
public final class BitFlags {
    private static final int[] STEP_BITS = {2, 8, 16, 32, 64, 128};

    private BitFlags() {
    }

    static int flags() {
        return ExceptionRecorder.check(new String[]{"test_flags"});
    }

    public static boolean isEnabled(int bit) {
        return (flags() & bit) != 0;
    }

    /**
     * The bit that keeps a collection step's file from being written.
     */
    public static int toBit(int step) {
        return step >= 0 && step < STEP_BITS.length ? STEP_BITS[step] : 0;
    }

    public static void stamp(JSONObject report) {
        int flags = flags();
        if (flags != 0 && report != null) {
            try {
                report.put("test_flags", flags);
            } catch (JSONException ignored) {
            }
        }
    }
}
