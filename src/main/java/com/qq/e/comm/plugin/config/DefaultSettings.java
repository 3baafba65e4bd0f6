/*
 * Builds a BasicJsonStore filled with fixed default values at construction. initDefaults runs the
 * counter, timeout, custom, override and finish steps in that order, so a later step that writes
 * the same key replaces the earlier value. Three of these steps are empty.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;

public class DefaultSettings extends BasicJsonStore {
    public DefaultSettings() {
        initDefaults();
    }

    private void finishDefaults() {
    }

    private void initDefaults() {
        this.initCounters();
        this.initTimeouts();
        this.initCustomDefaults();
        this.initOverrides();
        this.finishDefaults();
    }

    private void initOverrides() {
    }

    private void initCounters() {
        // Three of the four counter defaults are 1 and one is 100, stored as Integer objects under
        // their string keys.
        this.put(decrypt_string.decrypt(new int[]{29153, 134, 132, 149, 128, 133, 190, 147, 132, 145, 142, 147, 149, 190, 146, 128, 140, 145, 141, 136, 143, 134, 190, 147, 128, 149, 132}), 1);
        this.put(decrypt_string.decrypt(new int[]{11976, 173, 176, 184, 169, 172, 151, 186, 173, 184, 167, 186, 188, 151, 187, 169, 165, 184, 164, 161, 166, 175, 151, 186, 169, 188, 173}), 1);
        this.put(decrypt_string.decrypt(new int[]{36281, 218, 213, 210, 216, 221, 230, 203, 220, 201, 214, 203, 205, 230, 202, 216, 212, 201, 213, 208, 215, 222, 230, 203, 216, 205, 220}), 100);
        this.put(decrypt_string.decrypt(new int[]{4824, 190, 180, 183, 175, 135, 187, 183, 182, 172, 170, 183, 180}), 1);
    }

    private void initTimeouts() {
        // Both timeout defaults, 3000 and 5000, are stored as Integers. A reader using optLong
        // still gets them, because org.json converts any Number.
        this.put(decrypt_string.decrypt(new int[]{31315, 32, 35, 63, 12, 63, 39, 58, 62, 54}), 3000);
        this.put(decrypt_string.decrypt(new int[]{51271, 52, 55, 43, 24, 34, 63, 55, 51, 46, 42, 34}), 5000);
    }

    private void initCustomDefaults() {
    }
}
