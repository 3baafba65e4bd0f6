package com.tencent.turingfd.sdk.ams.au;

/**
 * The result of a token request: code 0 with the token, when it was issued (ms), how long it stays
 * valid (ms), its level and the server's extra text; any other code is an error with no token.
 */
public class Bergamot {
    public final int code;
    public final String token;
    public final long timestamp;
    public final long validity;
    public final int level;
    public final String extra;

    public Bergamot(int code) {
        this(code, null, 0L, 0L, 0, null);
    }

    public Bergamot(int code, String token, long timestamp, long validity, int level, String extra) {
        this.code = code;
        this.token = token;
        this.timestamp = timestamp;
        this.validity = validity;
        this.level = level;
        this.extra = extra;
    }
}
