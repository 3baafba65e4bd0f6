package com.qq.e.dl.config;

import org.json.JSONObject;

/**
 * A named layout, parsed, with the data it is first rendered with.
 */
public class ContainerConfig {
    public final String name;
    public final NodeInfo root;
    public final JSONObject data;

    public ContainerConfig(String name, NodeInfo root, JSONObject data) {
        this.name = name;
        this.root = root;
        this.data = data;
    }
}
