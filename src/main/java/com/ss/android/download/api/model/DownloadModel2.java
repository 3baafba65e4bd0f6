/*
 * Holds download and event attributes produced by the nested Builder: setters only store values,
 * and build() reworks them before the package-private constructor copies the builder's fields.
 * build() fills a fallback app name, merges extra params into jsonParams and, when sendEvent is
 * set, assembles a separate result JSON from the params plus title, size and timestamp. It then
 * wraps jsonParams into a new object, either as a serialized string or as a nested object,
 * depending on encodeParams. So the model's JSON fields hold build()'s derived objects, not the
 * ones passed to the setters.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.util.ApiUtils;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * application model，be able set with builder
 */
public class DownloadModel2 {

    /**
     * The only non-final field, though no method in this class reassigns it after construction.
     */
    private String url;

    private final String title;
    private final String mimeType;
    private final boolean encodeParams;
    private final long totalBytes;
    private final String logExtra;
    private final long timestamp;
    private final JSONObject jsonParams;
    private final JSONObject extraHeaders;
    private final List<String> tags;
    private final int retryCount;
    private final Object userData;
    private final boolean sendEvent;
    private final String eventTag;
    private final JSONObject result;
    private final String eventLabel;


    /**
     * Runs after build() has rewritten the builder's fields, so jsonParams, eventTag and result
     * carry the derived values rather than the ones the setters received.
     */
    DownloadModel2(Builder builder) {
        // The only assignment to appName in the builder is the fallback in build(), so url
        // receives that value.
        this.url = builder.appName;
        this.title = builder.title;
        this.mimeType = builder.mimeType;
        this.encodeParams = builder.encodeParams;
        this.totalBytes = builder.totalBytes;
        this.logExtra = builder.logExtra;
        this.timestamp = builder.timestamp;
        this.jsonParams = builder.jsonParams;
        this.extraHeaders = builder.extraHeaders;
        // The caller's list is kept by reference, so later changes to it show through getTags().
        this.tags = builder.tags;
        this.retryCount = builder.retryCount;
        this.userData = builder.userData;
        this.sendEvent = builder.sendEvent;
        this.eventTag = builder.eventTag; // 这里其实用的是mimeType
        this.result = builder.result;
        this.eventLabel = builder.eventLabel;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isEncodeParams() {
        return encodeParams;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public JSONObject getExtraHeaders() {
        return extraHeaders;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Object getUserData() {
        return userData;
    }

    public boolean isSendEvent() {
        return sendEvent;
    }

    public String getEventTag() {
        return eventTag;
    }

    public JSONObject getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Concatenates labelled field values; tags, userData and result fall back to a fixed
        // placeholder string when null instead of calling toString() on null.
        return decrypt_string.decrypt(new int[]{28649,138,136,157,140,142,134,155,144,211,201}) + url +
                decrypt_string.decrypt(new int[]{40390,207,178,167,161,252,230}) + title +
                decrypt_string.decrypt(new int[]{4880,25,124,113,114,117,124,42,48}) + mimeType +
                decrypt_string.decrypt(new int[]{54501,239,140,150,164,129,223,197}) + encodeParams +
                decrypt_string.decrypt(new int[]{6517,124,20,17,60,17,79,85}) + totalBytes +
                decrypt_string.decrypt(new int[]{12838,47,74,73,65,99,94,82,84,71,28,6}) + logExtra +
                decrypt_string.decrypt(new int[]{16207,70,42,55,59,25,46,35,58,42,117,111}) + timestamp +
                decrypt_string.decrypt(new int[]{30737,27,116,105,101,91,98,126,127,43,49}) + jsonParams +
                decrypt_string.decrypt(new int[]{27522,136,242,227,240,227,239,241,200,241,237,236,184,162}) + extraHeaders +
                decrypt_string.decrypt(new int[]{10604,102,15,0,5,15,7,56,30,13,15,7,57,30,0,86,76}) + (tags != null ? tags.toString() : decrypt_string.decrypt(new int[]{22343})) +
                decrypt_string.decrypt(new int[]{27474,91,55,36,55,60,38,1,61,39,32,49,55,104,114}) + retryCount +
                decrypt_string.decrypt(new int[]{46253,164,200,213,217,223,204,226,207,199,200,206,217,151,141}) + (userData != null ? userData.toString() : decrypt_string.decrypt(new int[]{22343})) +
                decrypt_string.decrypt(new int[]{38414,4,103,125,88,61,52,46}) + sendEvent +
                decrypt_string.decrypt(new int[]{51418,211,140,233,159,172,191,180,174,148,187,183,191,224,250}) + eventTag +
                decrypt_string.decrypt(new int[]{27388,245,170,207,185,138,153,146,136,172,157,142,157,145,143,198,220}) + (result != null ? result.toString() : decrypt_string.decrypt(new int[]{22343}));
    }

    /**
     * Setters return this for chaining; build() mutates the builder's own fields, so a second
     * build() starts from the jsonParams already replaced by the first.
     */
    public static class Builder {

        private String appName;
        private String title;
        private String mimeType;
        private boolean encodeParams = false;
        private long totalBytes;
        private String logExtra;
        private long timestamp;
        private JSONObject jsonParams;
        private JSONObject extraHeaders;
        private List<String> tags;
        private int retryCount;
        private Object userData;

        private boolean sendEvent = false;
        private String eventTag;
        private String eventLabel;
        private JSONObject result;

        /**
         * Merged into jsonParams by build() only for keys jsonParams does not already have.
         */
        private Map<String, Object> extraParams;

        /**
         * Decides whether build() assembles the separate result object and overwrites eventTag.
         */
        public Builder setSendEvent(boolean sendEvent) {
            this.sendEvent = sendEvent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        /**
         * Chooses whether build() stores jsonParams as one serialized string or as a nested
         * object.
         */
        public Builder setEncodeParams(boolean encodeParams) {
            this.encodeParams = encodeParams;
            return this;
        }

        public Builder setJsonParams(JSONObject jsonParams) {
            this.jsonParams = jsonParams;
            return this;
        }

        public Builder setExtraHeaders(JSONObject extraHeaders) {
            this.extraHeaders = extraHeaders;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setUserData(Object userData) {
            this.userData = userData;
            return this;
        }

        public Builder setEventLabel(String label) {
            eventLabel = label;
            return this;
        }

        public DownloadModel2 build() {
            // TextUtils.isEmpty treats both null and "" as empty, so either gets the fixed
            // fallback name.
            if (TextUtils.isEmpty(appName)) {
                appName = decrypt_string.decrypt(new int[]{62189,152,128,136,131,138});
            }
            JSONObject object = new JSONObject();
            // Guarantees a non-null object for the has(), keys() and toString() calls below.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            try {
                // Params already set by the caller win over extraParams; putOpt also skips entries
                // whose key or value is null.
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                        if (!jsonParams.has(entry.getKey())) {
                            jsonParams.putOpt(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // result is rebuilt from scratch on each build, and eventTag is taken from
                // mimeType rather than any event-specific setter.
                if (sendEvent) {
                    eventTag = mimeType;
                    result = new JSONObject();
                    // Encoded mode puts the whole params object as one string under a single key;
                    // otherwise each top-level key is copied, with nested values shared by
                    // reference.
                    if (encodeParams) {
                        result.put(decrypt_string.decrypt(new int[]{30007,86,83,104,82,79,67,69,86,104,83,86,67,86}), jsonParams.toString());
                    } else {
                        for (Iterator<String> iterator = jsonParams.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            result.put(key, jsonParams.get(key));
                        }
                    }
                    // These fixed entries are written after the params, so they replace any param
                    // with the same key.
                    result.put(decrypt_string.decrypt(new int[]{55254,181,183,162,179,177,185,164,175}), appName);
                    result.put(decrypt_string.decrypt(new int[]{61703,115,102,96}), title);
                    result.put(decrypt_string.decrypt(new int[]{25914,76,91,86,79,95}), totalBytes);
                    result.put(decrypt_string.decrypt(new int[]{3828,145,140,128,171,130,149,152,129,145}), timestamp);
                    if (!TextUtils.isEmpty(eventLabel)) {
                        result.put(decrypt_string.decrypt(new int[]{32288,82,69,70,69,82}), eventLabel);
                    }
                    // result becomes the object returned by ApiUtils.mergeJsons, with extraHeaders
                    // passed first and result second.
                    if (extraHeaders != null) {
                        result = ApiUtils.mergeJsons(new JSONObject[]{extraHeaders, result});
                    }
                    // In encoded mode logExtra is added only when non-empty and not already
                    // present, and a fixed flag entry is always written.
                    if (encodeParams) {
                        if (!result.has(decrypt_string.decrypt(new int[]{23830,122,121,113,73,115,110,98,100,119})) && !TextUtils.isEmpty(logExtra)) {
                            result.put(decrypt_string.decrypt(new int[]{23830,122,121,113,73,115,110,98,100,119}), logExtra);
                        }
                        result.put(decrypt_string.decrypt(new int[]{8846,231,253,209,239,234,209,235,248,235,224,250}), decrypt_string.decrypt(new int[]{43784,57}));
                    }
                }
                // object starts empty each build and becomes the final jsonParams, so this branch
                // decides its shape.
                if (encodeParams) {
                    object.put(decrypt_string.decrypt(new int[]{30007,86,83,104,82,79,67,69,86,104,83,86,67,86}), jsonParams.toString());
                    if (!object.has(decrypt_string.decrypt(new int[]{23830,122,121,113,73,115,110,98,100,119})) && !TextUtils.isEmpty(logExtra)) {
                        object.put(decrypt_string.decrypt(new int[]{23830,122,121,113,73,115,110,98,100,119}), logExtra);
                    }
                    object.put(decrypt_string.decrypt(new int[]{8846,231,253,209,239,234,209,235,248,235,224,250}), decrypt_string.decrypt(new int[]{43784,57}));
                } else {
                    // Unencoded mode nests the params object itself, so later changes to it show
                    // through the wrapper.
                    object.put(decrypt_string.decrypt(new int[]{25701,0,29,17,23,4}), jsonParams);
                }
                if (!TextUtils.isEmpty(eventLabel)) {
                    object.putOpt(decrypt_string.decrypt(new int[]{32288,82,69,70,69,82}), eventLabel);
                }
                // getJsonParams() therefore returns this wrapper, not the original params object.
                if (extraHeaders != null) {
                    jsonParams = ApiUtils.mergeJsons(new JSONObject[]{extraHeaders, object});
                } else {
                    jsonParams = object;
                }
            } catch (Exception e) {
                // A JSONException from put, or any other exception, goes to the error handler, and
                // build still returns a model built from whatever fields were set before the
                // failure.
                DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{39951,75,96,120,97,99,96,110,107,74,121,106,97,123,66,96,107,106,99,47,109,122,102,99,107}));
            }
            // Passes the builder after all the rewrites above.
            return new DownloadModel2(this);
        }
    }
}
