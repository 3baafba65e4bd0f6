package com.tencent.turingfd.sdk.ams.au;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/** Writes values into a byte array in the order that Dorado reads them back. */
public class Draco {
    private final ByteArrayOutputStream bytes;
    private final DataOutputStream out;

    public Draco(int capacity) {
        bytes = new ByteArrayOutputStream(capacity);
        out = new DataOutputStream(bytes);
    }

    /** A null string is written as a flag alone. */
    public void writeString(String value) {
        try {
            out.writeBoolean(value != null);
            if (value != null) {
                out.writeUTF(value);
            }
        } catch (IOException e) {
            // only an over-long string fails; the in-memory stream itself never does
            throw new IllegalArgumentException(e);
        }
    }

    /** A null map is written as an empty one. */
    public void writeMap(Map<String, String> map) {
        try {
            out.writeInt(map == null ? 0 : map.size());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                writeString(entry.getKey());
                writeString(entry.getValue());
            }
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
