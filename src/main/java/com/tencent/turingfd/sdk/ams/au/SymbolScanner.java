package com.tencent.turingfd.sdk.ams.au;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Looks through the current thread's stack for class names with characters that compiled Java
 * code does not give them, as code generated at run time by hooking tools does (feature 122).
 */
public class SymbolScanner {
    /** The characters of an ordinary class name. */
    public static final HashSet<Character> CHARS = new HashSet<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            CHARS.add(c);
            CHARS.add(Character.toUpperCase(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            CHARS.add(c);
        }
        CHARS.add('.');
        CHARS.add('_');
        CHARS.add('$');
    }

    /** The stack's class names with any other character, each once and comma-separated. */
    public static String collect() {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            for (int i = 0; i < name.length(); i++) {
                if (!CHARS.contains(name.charAt(i))) {
                    found.add(name);
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : found) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
