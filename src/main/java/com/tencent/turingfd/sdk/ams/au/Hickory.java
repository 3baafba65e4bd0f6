package com.tencent.turingfd.sdk.ams.au;

/** The outcome of encoding Ginkgo's request: code 0 with the bytes to send, or an error code. */
public class Hickory {
    public final int code;
    public final byte[] data;

    public Hickory(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public static Hickory error(int code) {
        return new Hickory(code, new byte[0]);
    }
}
