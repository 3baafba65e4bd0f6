package com.tencent.turingfd.sdk.ams.au;

import java.io.IOException;
import java.util.Map;

/**
 * The server's answer to a token request: its code, the token, how many seconds it stays valid
 * (negative when the server gives none), its level, the extra text and the settings (payload) that
 * come with it.
 */
public class Betelnut {
    public int code;
    public String token;
    public int validSeconds;
    public int level;
    public String extra;
    public Map<String, String> payload;

    public void readFrom(Dorado reader) throws IOException {
        code = reader.readInt();
        token = reader.readString();
        validSeconds = reader.readInt();
        level = reader.readInt();
        extra = reader.readString();
        payload = reader.readMap();
    }
}
