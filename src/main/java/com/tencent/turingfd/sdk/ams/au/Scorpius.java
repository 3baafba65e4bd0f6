package com.tencent.turingfd.sdk.ams.au;

/** Whether the host has allowed the client to collect beyond its basic values. */
public class Scorpius {
    public static volatile boolean allowed;

    public static boolean isAllowed() {
        return allowed;
    }
}
