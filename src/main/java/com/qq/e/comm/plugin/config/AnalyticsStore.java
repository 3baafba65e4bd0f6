package com.qq.e.comm.plugin.config;

/** The values that edge analytics hands the config: flat keys and nested sections, kept in memory. */
class AnalyticsStore extends JsonStore {
    AnalyticsStore() {
        super();
    }
}
