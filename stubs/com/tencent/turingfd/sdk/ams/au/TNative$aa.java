/*
 * Stand-in for the client's native library (outside code, not served by any registry), written
 * from its five callers in Bennet and Ginkgo. Each call answers in the array it is handed: the
 * status under Octans.CODE (0 is success), output bytes under Octans.BYTES, other values under
 * their own ids. It does no encryption: a request is encoded as Draco writes it (the mode as
 * text, the values, the features with their ids as text), and a reply is read as a Draco map from
 * slot id (as text) to value, so a server's reply for slot 102 "0" and slot 101 "token" gives
 * status 0 and that token.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class TNative$aa {
    /** The status of a call whose input could not be read. */
    public static final int BAD_INPUT = -1;

    /** Ginkgo's request: encodes the collected values and the host's features. */
    public static SparseArray<Object> a89_4D69D469A67D7D95(SparseArray<Object> out, Context context, Map<String, String> values, Map<Integer, String> features, int mode) {
        out.put(Octans.BYTES, encode(values, features, mode));
        out.put(Octans.CODE, 0);
        return out;
    }

    /** Ginkgo's reply: reads the slots it carries; the options and mode change nothing here. */
    public static SparseArray<Object> b89_4D69D469A67D7D95(SparseArray<Object> out, byte[] data, Map<String, String> options, int mode) {
        try {
            for (Map.Entry<String, String> entry : new Dorado(data).readMap().entrySet()) {
                int id = Integer.parseInt(entry.getKey());
                // the status and the validity are numbers, the other slots text
                out.put(id, id == 102 || id == 107 ? (Object) Integer.valueOf(entry.getValue()) : entry.getValue());
            }
        } catch (Throwable unused) {
            out.clear();
            out.put(Octans.CODE, BAD_INPUT);
            return out;
        }
        out.put(Octans.CODE, 0);
        return out;
    }

    /** The library's own check of the process; the stand-in has nothing to check. */
    public static SparseArray<Object> c89_4D69D469A67D7D95(SparseArray<Object> out, Context context) {
        out.put(Octans.CODE, 0);
        return out;
    }

    /** Bennet's request: encodes the collected values. */
    public static SparseArray<Object> g89_4D69D469A67D7D95(SparseArray<Object> out, Context context, Map<String, String> values, int mode) {
        out.put(Octans.BYTES, encode(values, null, mode));
        out.put(Octans.CODE, 0);
        return out;
    }

    /**
     * Bennet's package query: answers under 205 which of the packages named in the request's
     * values are installed, sorted and joined with ",".
     */
    public static SparseArray<Object> h89_4D69D469A67D7D95(SparseArray<Object> out, Context context, Map<String, String> values, int mode) {
        PackageManager packageManager = context.getPackageManager();
        TreeSet<String> installed = new TreeSet<>();
        for (String value : values.values()) {
            if (value == null) {
                continue;
            }
            for (String name : value.split("[^A-Za-z0-9_.]+")) {
                try {
                    if (!name.isEmpty()) {
                        packageManager.getPackageInfo(name, 0);
                        installed.add(name);
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                }
            }
        }
        out.put(205, TextUtils.join(",", installed));
        out.put(Octans.CODE, 0);
        return out;
    }

    private static byte[] encode(Map<String, String> values, Map<Integer, String> features, int mode) {
        Draco writer = new Draco(1024);
        writer.writeString(String.valueOf(mode));
        writer.writeMap(values);
        TreeMap<String, String> featureText = new TreeMap<>();
        if (features != null) {
            for (Map.Entry<Integer, String> entry : features.entrySet()) {
                featureText.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        writer.writeMap(featureText);
        return writer.toByteArray();
    }
}
