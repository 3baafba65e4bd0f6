package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.VADLog;

/**
 * Log lines of the id provider queries.
 */
final class ProviderLog {

    private ProviderLog() {
    }

    static void debug(String tag, String msg) {
        VADLog.d(tag, msg);
    }

    static void error(String tag, String msg) {
        VADLog.e(tag, msg);
    }
}
