package com.qq.e.dl.component.render;

import org.json.JSONObject;

/**
 * Hears the events that a layout sends to its nodes by name.
 */
public interface DataCallback {

    void onEvent(String name, JSONObject data);
}
