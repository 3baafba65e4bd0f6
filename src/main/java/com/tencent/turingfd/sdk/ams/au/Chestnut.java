package com.tencent.turingfd.sdk.ams.au;

public class Chestnut {
    public static int level = 0;

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes; null gives null. */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /** Replaces every target in text by replacement; a null text stays null. */
    public static String replace(String target, String replacement, String text) {
        if (text == null) {
            return null;
        }
        return text.replace(target, replacement);
    }
}
