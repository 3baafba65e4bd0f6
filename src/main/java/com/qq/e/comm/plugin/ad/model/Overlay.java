package com.qq.e.comm.plugin.ad.model;

import org.json.JSONObject;

/** The overlay an ad shows over its media: kind, title, text, image and label. */
public class Overlay {
    int type;
    String title;
    String content;
    String imageUrl;
    String label;

    Overlay(JSONObject json) {
        BaseInfoParser.parseBaseInfo(this, json);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }
}
