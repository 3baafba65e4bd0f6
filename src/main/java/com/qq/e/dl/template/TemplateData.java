package com.qq.e.dl.template;

import org.json.JSONObject;

/**
 * The data that a rendered layout binds, handed to it as a whole.
 */
public class TemplateData {
    private final JSONObject json;

    public TemplateData(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
