package com.tencent.turingfd.sdk.ams.au;

public class Apple {
    /** A new builder that starts with the given text. */
    public static StringBuilder builder(String start) {
        return new StringBuilder().append(start);
    }
}
