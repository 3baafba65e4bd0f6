package com.tencent.turingfd.sdk.ams.au;

/** A provider's answer for Lyra: status 0 with its value, or an error status. */
public class Norma {
    public final int status;
    public final String value;

    public Norma(int status, String value) {
        this.status = status;
        this.value = value;
    }

    /** The status itself is the value sent, so the server sees why no value came. */
    public static Norma error(int status) {
        return new Norma(status, String.valueOf(status));
    }
}
