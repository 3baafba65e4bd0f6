package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the device fingerprint SDK's native decoder (outside code that cannot be had): it
 * reads back an id stored by the anti-fraud id stores, Base64 of gzipped text. The key names the
 * store the value came from; a value that cannot be read gives an empty id.
 */
public final class SMSDK {

    private SMSDK() {
    }

    public static String xx6(String stored, String key) {
        if (stored == null || key == null) return "";
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
