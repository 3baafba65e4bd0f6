package com.logging.core.api.writer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the writer API of an outside logging library (not in the tree, not served). The ad
 * network only holds one when the host hands it in (AdSdkManager.InitConfig.logWriter); these are the
 * members that AdLog calls.
 */
public interface LogWriter {
    void flush();

    void setLogLevel(int level);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void verbose(String tag, String message);

    void debugWithThrowable(String tag, String message, Throwable throwable);

    void infoWithThrowable(String tag, String message, Throwable throwable);

    void errorWithThrowable(String tag, Throwable throwable);

    void release();

    void sendJsonLog(Context context, JSONObject log);

    void sendLog(Context context, String fileName, String log);

    void printLog(String log);

    void dump();
}
