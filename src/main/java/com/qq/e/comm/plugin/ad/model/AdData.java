/*
 * Holds one ad source entry, built from JSON through ConfigParser.populate or from just a source
 * id with a fixed state. Most getters read through config.adConfig, so they need a JSON-built
 * instance whose config and adConfig are set. The id-only constructors never assign config.
 * fetchDecodedData turns url into decodedData under a lock and reports each attempt. toJsonString
 * caches a JSON text and builds a minimal object when no JSON was supplied.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.dynamic.EventReporter;
import com.qq.ads.comm.plugin.util.CryptoUtil2;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
    private String jsonString;
    /**
     * Stays -1 until fetchDecodedData fails. It then holds 7 for an empty result, 9 for a JSON
     * parse error and 8 for any other exception. It is volatile so that threads outside the lock
     * see the value written inside it.
     */
    public volatile int errorCode = -1;
    private JSONObject json;
    int index;
    int type;
    String url;
    ExtraConfig config;
    /**
     * Set by each constructor. From JSON it is 1, or 4 when url is empty. It is 2 for an id-only
     * entry and 4 for an id-and-index entry. The two-argument JSON constructor then replaces it.
     */
    private int state;
    String sourceId;
    /**
     * volatile so that the unlocked first check in fetchDecodedData sees a value written inside
     * the synchronized block.
     */
    private volatile String decodedData;

    public AdData(JSONObject json) {
        this.json = json;
        ConfigParser.populate(this, json);
        // url is assigned by ConfigParser.populate, so this test must come after that call. A null
        // or empty url gives state 4.
        this.state = TextUtils.isEmpty(this.url) ? 4 : 1;
    }

    public AdData(JSONObject json, int state) {
        this(json);
        this.state = state;
    }

    public AdData(String sourceId) {
        this.sourceId = sourceId;
        this.state = 2;
    }

    public AdData(String sourceId, int index) {
        this.sourceId = sourceId;
        this.index = index;
        this.state = 4;
    }

    /**
     * Clearing url as well as decodedData stops later fetchDecodedData calls from retrying, since
     * both of its checks need a non-empty url. It also makes isEmptyData return true.
     */
    private void clearData() {
        url = null;
        decodedData = null;
    }

    public JSONArray getExtraArray() {
        return this.config.adConfig.extraArray;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final int getState() {
        return state;
    }

    public int getCloseDelay() {
        return this.config.adConfig.skipTime;
    }

    public int getType() {
        return this.type;
    }

    public int getTemplateType() {
        return this.config.adConfig.templateType;
    }

    public int getPriority() {
        return this.config.adConfig.priority;
    }

    public String getAdKey() {
        return this.config.adConfig.adKey;
    }

    public float getRatio() {
        return (float) this.config.adConfig.ratio;
    }

    public String getLandingUrl() {
        return this.config.adConfig.landingUrl;
    }

    public int getEndPosition() {
        return this.config.adConfig.endPosition;
    }

    public int getMinWidth() {
        return this.config.adConfig.minWidth;
    }

    public int getMinHeight() {
        return this.config.adConfig.minHeight;
    }

    public int getCount() {
        return this.config.adConfig.count;
    }

    public boolean isMuted() {
        return this.config.adConfig.muted;
    }

    public boolean isFullscreen() {
        return this.config.adConfig.fullscreen;
    }

    int getLoopMode() {
        return this.config.adConfig.loopMode;
    }

    boolean isAutoPlay() {
        return this.config.adConfig.autoPlay;
    }

    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isReady() {
        return this.config.typeOne;
    }

    public boolean isAllowed() {
        return this.config.typeTwo;
    }

    public boolean isEnabled() {
        return this.config.adConfig.enabled;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * True only when neither a decoded value nor a url remains, for example after a failed
     * fetchDecodedData has cleared both.
     */
    public boolean isEmptyData() {
        return TextUtils.isEmpty(decodedData) && TextUtils.isEmpty(url);
    }

    // Decodes url once; on failure records an error code and clears the data, then reports the attempt.
    public final String fetchDecodedData() {
        // Double-checked test. The outer check skips the lock once data exists or url is gone. The
        // inner check stops a thread that waited on the lock from repeating work another thread
        // just finished.
        if (decodedData == null && !TextUtils.isEmpty(url)) {
            synchronized (this) {
                if (decodedData == null && !TextUtils.isEmpty(url)) {
                    EventReporter.Builder trace = EventReporter.builder();
                    try {
                        // The raw result of CryptoUtil2.encryptString is stored first. If it is
                        // non-empty, it is parsed as a JSON object and replaced by one string
                        // field of that object.
                        decodedData = CryptoUtil2.encryptString(url);
                        if (TextUtils.isEmpty(decodedData)) {
                            errorCode = 7;
                            clearData();
                        } else {
                            // optString yields an empty string when the field is missing, so a
                            // successful call can still return an empty value.
                            decodedData = new JSONObject(decodedData).optString(decrypt_string.decrypt(new int[]{33813, 122, 103, 124, 114, 124, 123, 74, 113, 116, 97, 116}));
                            Logger2.log(decrypt_string.decrypt(new int[]{43836, 72, 76, 80, 99, 85, 82, 90, 83, 99, 82, 93, 72, 85, 74, 89}), decodedData);
                        }
                    } catch (Exception e) {
                        // A JSONException from the parse step gives 9, and any other exception,
                        // including one from CryptoUtil2, gives 8. In both cases clearData
                        // prevents a retry.
                        errorCode = (e instanceof JSONException) ? 9 : 8;
                        clearData();
                    }
                    // Reports once per real attempt, after success or failure alike, tagged with
                    // this entry's source id. The trace builder was created before the attempt.
                    ReportParams params = new ReportParams();
                    params.setSourceId(getSourceId());
                    EventReporter.report(2230100, trace, params);
                }
            }
        }
        // Returns null when url was empty from the start or after any failure, because clearData
        // nulls decodedData.
        return decodedData;
    }

    public String toJsonString() {
        // The text is built on the first call and cached. Later changes to url or json are not
        // reflected unless the cached text is empty.
        if (TextUtils.isEmpty(jsonString)) {
            // Only id-only instances have no json. They get an object holding the source id, plus
            // the url when it is non-empty, and that object is kept as json. The local variable
            // shadows the field only inside this block, so the toString call below uses the field.
            if (json == null) {
                JsonWrapper json = new JsonWrapper();
                json.put(decrypt_string.decrypt(new int[]{4772, 205, 192}), sourceId);
                if (!TextUtils.isEmpty(url)) {
                    json.put(decrypt_string.decrypt(new int[]{56835, 103, 98, 119, 98}), url);
                }
                this.json = json.getJson();
            }
            jsonString = json.toString();
        }
        return jsonString;
    }
}
