package com.tencent.turingfd.sdk.ams.au;

import java.util.regex.Pattern;

public class Virgo {
    /** Paths of the platform's own compiled code, which are never reported. */
    private static final Pattern[] EXCLUDED = {
            Pattern.compile("^/data/dalvik-cache/"),
            Pattern.compile("^/data/misc/")
    };

    public static Pattern[] getExcludedPatterns() {
        return EXCLUDED.clone();
    }
}
