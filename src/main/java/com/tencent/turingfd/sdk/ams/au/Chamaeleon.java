package com.tencent.turingfd.sdk.ams.au;

/** The kernel's version line, which tells emulators and virtual environments apart; empty when unreadable. */
public class Chamaeleon {
    public static final String VERSION_FILE = "/proc/version";

    public static String read() {
        try {
            return new String(FileUtils2.readBytes(VERSION_FILE)).trim();
        } catch (Throwable unused) {
            return "";
        }
    }
}
