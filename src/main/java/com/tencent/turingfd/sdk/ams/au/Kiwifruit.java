package com.tencent.turingfd.sdk.ams.au;

/** What Haw got back for one request: a code (0 on success), the reply's body and the server's codes. */
public class Kiwifruit {
    public final int code;
    public final byte[] data;
    public final int subCode;
    public final int detailCode;

    public Kiwifruit(int code, byte[] data, int subCode, int detailCode) {
        this.code = code;
        this.data = data;
        this.subCode = subCode;
        this.detailCode = detailCode;
    }
}
