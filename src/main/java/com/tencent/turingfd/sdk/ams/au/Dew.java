package com.tencent.turingfd.sdk.ams.au;

/**
 * The client's device token as the server issued it, or an error code. Ginkgo caches it, stores
 * it through Gooseberry and hands it to Bennet's token request.
 */
public class Dew {
    /** The token of a result that carries none. */
    public static final String EMPTY = "";

    public final int code;
    public final String token;
    /** Absolute expiry in epoch seconds. */
    public final long expireTime;
    public final String detail;
    public final String extra;
    public final String info;
    public final String meta;
    /** The server's codes for a failed exchange; 0 otherwise. */
    public final int subCode;
    public final int detailCode;

    public static class Builder {
        public final int code;
        public long expireTime;
        public String token = EMPTY;
        public String detail = EMPTY;
        public String extra = EMPTY;
        public String info = EMPTY;
        public String meta = EMPTY;

        public Builder(int code) {
            this.code = code;
        }
    }

    public Dew(Builder builder) {
        this.code = builder.code;
        this.token = builder.token;
        this.expireTime = builder.expireTime;
        this.detail = builder.detail;
        this.extra = builder.extra;
        this.info = builder.info;
        this.meta = builder.meta;
        this.subCode = 0;
        this.detailCode = 0;
    }

    public Dew(int code, String token, int subCode, int detailCode) {
        this.code = code;
        this.token = token;
        this.expireTime = 0L;
        this.detail = EMPTY;
        this.extra = EMPTY;
        this.info = EMPTY;
        this.meta = EMPTY;
        this.subCode = subCode;
        this.detailCode = detailCode;
    }

    public static Dew error(int code) {
        return new Dew(code, EMPTY, 0, 0);
    }
}
