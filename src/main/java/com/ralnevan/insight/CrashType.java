package com.ralnevan.insight;

/**
 * Kinds of reports; the name is what reports carry.
 */
public enum CrashType {
    LAUNCH("launch"),
    JAVA("java"),
    NATIVE("native"),
    ANR("anr"),
    CUSTOM_JAVA("custom_java"),
    DART("dart");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
