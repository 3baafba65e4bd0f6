/*
 * Holds the host, path, scheme, version and agent used to address a server. The no-argument
 * constructor fills all five from fixed strings. The JSON constructor lets ServerConfigParser copy
 * four fields, then always sets host to a fixed value and replaces any field left empty with a
 * fixed default. setHost is the only way to change a field after construction.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ServerConfig {
    String host;
    String path;
    String scheme;
    String version;
    String agent;

    ServerConfig() {
	    this.host = decrypt_string.decrypt(new int[]{5565,94070,83662,89014,105152});
	    this.path = decrypt_string.decrypt(new int[]{60970,106529,90455,106503});
	    this.scheme = decrypt_string.decrypt(new int[]{31423,66648,66642,79028,128450});
	    this.version = decrypt_string.decrypt(new int[]{59151,105924,111740,113798,94154});
	    this.agent = decrypt_string.decrypt(new int[]{14858,82113,92537,88153,91402});
    }

    ServerConfig(JSONObject json) {
        ServerConfigParser.parse(this, json);
        // host is never read from JSON; it comes only from this fixed value or from a later
        // setHost call.
        this.host = decrypt_string.decrypt(new int[]{40311,124860,118276,119676,70154});
        // optString gives an empty string for a missing key, so isEmpty covers both absent and
        // blank values.
        if(TextUtils.isEmpty(path)){
            path = decrypt_string.decrypt(new int[]{30368,80043,129501,80013});
        }
        if(TextUtils.isEmpty(scheme)){
            scheme = decrypt_string.decrypt(new int[]{36777,127310,127300,115106,65748});
        }
        if(TextUtils.isEmpty(version)){
            version = decrypt_string.decrypt(new int[]{34475,130144,120280,122146,69230});
        }
	    if(TextUtils.isEmpty(agent)){
		    agent = decrypt_string.decrypt(new int[]{56165,106926,100374,112950,99429});
	    }
    }

	public String getVersion() {
		return version;
	}

	public void setHost(String host){
		this.host = host;
	}

	public String getScheme() {
		return scheme;
	}

	public String getPath() {
		return path;
	}

    public String getHost() {
        return host;
    }

    public String getAgent() {
	    return agent;
    }
}
