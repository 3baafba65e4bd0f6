package com.vivo.unionsdk.media;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a POST request on a worker thread; the listener gets the parsed reply or the failure.
 */
public class DataLoader {

    private static final int MODE_POST = 0;

    public static void load(String url, Map<String, String> params, DataLoadListener listener, BaseParser parser) {
        HashMap<String, String> body = params == null || params instanceof HashMap
                ? (HashMap<String, String>) params : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpTask(body, MODE_POST, url, listener, parser));
    }
}
