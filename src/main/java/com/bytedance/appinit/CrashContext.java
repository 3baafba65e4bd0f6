package com.bytedance.appinit;

/**
 * Kind of event a report describes; the name is used for saved log files.
 */
public enum CrashContext {
    JAVA("java"),
    ANR("anr");

    private final String name;

    CrashContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
