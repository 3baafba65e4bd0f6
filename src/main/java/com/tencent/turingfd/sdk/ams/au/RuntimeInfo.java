package com.tencent.turingfd.sdk.ams.au;

public class RuntimeInfo {
    /** The process's memory: the runtime's maximum, total and free heap in bytes, comma-separated. */
    public static String collect() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() + "," + runtime.totalMemory() + "," + runtime.freeMemory();
    }
}
