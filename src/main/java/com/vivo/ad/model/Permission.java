package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One permission an advertised app asks for: its name and what it is used for.
 */
public class Permission implements Serializable {
    private final String title;
    private final String describe;

    public Permission(JSONObject json) {
        title = json.optString("title");
        describe = json.optString("describe");
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
