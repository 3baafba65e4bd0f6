package com.tencent.turingfd.sdk.ams.au;

public class Melon {
    /** Fills the answer from the bytes; returns it, or null when the bytes are missing or do not parse. */
    public static Betelnut decode(Betelnut answer, byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            answer.readFrom(new Dorado(data));
            return answer;
        } catch (Throwable e) {
            return null;
        }
    }
}
