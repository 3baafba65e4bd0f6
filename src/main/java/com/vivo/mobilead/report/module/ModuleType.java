package com.vivo.mobilead.report.module;

/** The module kinds of the module exposure and click reports. */
public final class ModuleType {
    /** The small card ad spanning the bottom of a screen. */
    public static final int MODULE_TYPE_SPAN_AD = 4;

    private ModuleType() {
    }
}
