package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs Ginkgo's service probe off the request thread. */
public class BackgroundExecutor {
    public static final ExecutorService service = Executors.newSingleThreadExecutor();
}
