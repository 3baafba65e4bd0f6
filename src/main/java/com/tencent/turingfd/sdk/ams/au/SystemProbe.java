package com.tencent.turingfd.sdk.ams.au;

/** The kernel's version line (feature 46). */
public class SystemProbe {
    /** The trimmed contents of /proc/version, or an empty string when it cannot be read. */
    public static String read() {
        try {
            return new String(FileUtils2.readBytes("/proc/version")).trim();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
