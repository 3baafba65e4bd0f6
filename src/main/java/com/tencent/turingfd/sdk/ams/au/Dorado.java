package com.tencent.turingfd.sdk.ams.au;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Reads back what Draco wrote; data that ends early throws. */
public class Dorado {
    private final DataInputStream in;

    public Dorado(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public String readString() throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public Map<String, String> readMap() throws IOException {
        int size = in.readInt();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = readString();
            map.put(key, readString());
        }
        return map;
    }
}
