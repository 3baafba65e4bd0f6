package com.tencent.turingfd.sdk.ams.au;

/** The encoding mode of Ginkgo's request and of its reply. */
public class Date {
    /** Not known from the callers; the mode that Bennet's RequestTask sets for its own request. */
    public static int mode = 1;
}
