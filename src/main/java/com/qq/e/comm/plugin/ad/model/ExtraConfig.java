package com.qq.e.comm.plugin.ad.model;

import org.json.JSONObject;

/** An ad's extra config: its two type flags and the nested play config, parsed from JSON. */
class ExtraConfig {
    boolean typeOne;
    boolean typeTwo;
    AdConfig adConfig;

    ExtraConfig(JSONObject json) {
        NestedConfigParser.parseNested(this, json);
    }
}
