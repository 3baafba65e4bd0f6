package com.tencent.turingfd.sdk.ams.au;

/** The process environment variables that change how code is loaded, as name=value pairs. */
public class EnvInfo {
    private static final String[] NAMES = {"LD_PRELOAD", "LD_LIBRARY_PATH", "CLASSPATH"};

    /** Unset variables are left out, so a plain process gives an empty string. */
    public static String collect() {
        StringBuilder sb = new StringBuilder();
        for (String name : NAMES) {
            String value = System.getenv(name);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(name).append('=').append(value);
        }
        return sb.toString();
    }
}
