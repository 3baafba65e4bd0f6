package com.tencent.turingfd.sdk.ams.au;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The settings that Grape caches: a name, a value and the key/value actions. */
public class CacheData {
    public String name;
    public String value;
    public Map<String, String> actions = new HashMap<>();

    public void writeTo(Draco writer) {
        writer.writeString(name);
        writer.writeString(value);
        writer.writeMap(actions);
    }

    public void readFrom(Dorado reader) throws IOException {
        name = reader.readString();
        value = reader.readString();
        actions = reader.readMap();
    }
}
