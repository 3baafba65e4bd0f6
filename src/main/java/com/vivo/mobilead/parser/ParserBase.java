package com.vivo.mobilead.parser;

import com.vivo.mobilead.util.VADLog;

/**
 * The base of the response parsers: they log what they read under one tag.
 */
public abstract class ParserBase {

    protected static final String TAG = "Parser";

    protected static void debug(String msg) {
        VADLog.d(TAG, msg);
    }
}
