package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The shake settings of an ad, kept as the server sent them.
 */
public class ShakeInfo implements Serializable {
    private final String json;

    public ShakeInfo(JSONObject json) {
        this.json = json.toString();
    }

    @Override
    public String toString() {
        return json;
    }
}
