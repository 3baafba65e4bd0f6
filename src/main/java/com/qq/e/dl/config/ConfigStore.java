package com.qq.e.dl.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parsed layouts by name. A layout is parsed once; the parser's status of the last load is kept
 * for the caller's report.
 */
public class ConfigStore {
    private final Map<String, ContainerConfig> entries = new ConcurrentHashMap<>();
    private volatile int lastError;

    public ContainerConfig getEntry(String name) {
        return name == null ? null : entries.get(name);
    }

    /**
     * @return the parsed layout, or null when it does not parse (see getLastError)
     */
    public ContainerConfig loadEntry(String name, String layout) {
        if (name == null) {
            return null;
        }
        LayoutParser parser = new LayoutParser();
        NodeInfo root = parser.parse(layout);
        lastError = parser.errorCode;
        if (root == null) {
            return null;
        }
        ContainerConfig entry = new ContainerConfig(name, root, null);
        entries.put(name, entry);
        return entry;
    }

    public int getLastError() {
        return lastError;
    }
}
