package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;

/**
 * The 64-bit checksum used to sign requests: CRC-64 (ECMA-182 polynomial, reflected) over the
 * text's UTF-8 bytes.
 */
public class Wave {

    private static final long POLY = 0xC96C5795D7870F42L;
    private static long[] table;

    /**
     * Builds the lookup table once.
     */
    public static synchronized void init() {
        if (table != null) {
            return;
        }
        long[] t = new long[256];
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1L) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            t[i] = crc;
        }
        table = t;
    }

    public static long waveStringNet(String text) {
        init();
        long crc = ~0L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc = table[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
