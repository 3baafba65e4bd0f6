package com.qq.e.comm.plugin.source;

import com.qq.e.comm.plugin.config2.AdResult;

import java.util.List;

/** Writes an AdResult to JSON by group flags, reads one back, and merges two of them. */
public interface ConfigCodec {
    String toJson(AdResult config, int id);

    void fromJson(String jsonString, AdResult config, List<String> bypassConfigList);

    AdResult mergeConfig(AdResult oriConfig, AdResult config, String value);
}
