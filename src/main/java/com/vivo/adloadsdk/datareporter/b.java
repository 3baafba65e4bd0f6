package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

/**
 * Receives the plugin loader's events: a name and its values.
 */
public interface b {
    void a(String eventName, HashMap<String, String> data);
}
