package com.ralnevan.insight.fileutil;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON object or array as its compact text.
 */
public final class JsonWriter {
    private JsonWriter() {
    }

    public static void write(Object json, Writer writer) throws IOException {
        writer.write(String.valueOf(json));
        writer.flush();
    }
}
