/*
 * Copies the path, scheme, version and agent strings from a JSON object into a ServerConfig and
 * leaves host untouched.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ServerConfigParser {
    static void parse(ServerConfig serverConfig, JSONObject json) {
        // json must be non-null. A missing key stores an empty string, which the ServerConfig
        // constructor then replaces with its default.
        serverConfig.path = json.optString(decrypt_string.decrypt(new int[]{58640,116,124,79,96,98,127,119,98,117,99,99}));
        serverConfig.scheme = json.optString(decrypt_string.decrypt(new int[]{50299,31,23,36,11,26,14,8,30,31}));
        serverConfig.version = json.optString(decrypt_string.decrypt(new int[]{49398,146,154,169,144,159,152,159,133,158}));
	    serverConfig.agent = json.optString(decrypt_string.decrypt(new int[]{60274,27,28,1,6,19,30,30,23,22}));
    }
}
