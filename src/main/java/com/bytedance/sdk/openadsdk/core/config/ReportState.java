/*
 * Mutable record of one reporting session: a generated id, source and result codes, timestamps,
 * counters, payload data and a logger used for tagged event messages. Fields are public and are
 * set directly by callers; copy carries over part of the state into a new instance that has its
 * own id and logger.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.CallbackInfo;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportState {

    public final String sessionId;
    public int sourceType;
    public JSONArray extras;
    public int sequence;
    public long createTime;
    public long updateTime;
    public long lastReportTime;
    public JSONObject payload;
    public int resultCode;
    public String eventName;
    public long startTime;
    public int reportStatus;
    public long endTime;
    public int reportCount;

    public CallbackInfo logger;

    public ReportState() {
        String tag;

        // Each instance, including every copy, gets its own id from AdUtils2.generateUuid, and the
        // id cannot change afterwards because the field is final.
        sessionId = AdUtils2.generateUuid();
        sourceType = -1;
        extras = null;
        sequence = 1;
        createTime = System.currentTimeMillis();
        updateTime = System.currentTimeMillis();
        payload = null;
        resultCode = -1;
        tag = decrypt_string.decrypt(new int[]{1079});
        logger = CallbackInfo.create(tag);
    }

    /**
     * Carries over only the source, sequence, timing fields except updateTime, and the result
     * code. payload, eventName, reportStatus and reportCount start fresh, and extras refers to the
     * same JSONArray, so changes to it are seen by both.
     */
    public ReportState copy() {
        ReportState state = new ReportState();
        state.sourceType = sourceType;
        state.extras = extras;
        state.sequence = sequence;
        state.createTime = createTime;
        state.startTime = startTime;
        state.lastReportTime = lastReportTime;
        state.endTime = endTime;
        state.resultCode = resultCode;
        return state;
    }

    /**
     * Does nothing unless withPrefix is true and both logger and msg are non-null; otherwise the
     * message is prefixed with a fixed tag.
     */
    public void logMessage(String msg, boolean withPrefix) {
        String prefix;

        if (!withPrefix || logger == null) return;
        if (msg == null) return;
        prefix = decrypt_string.decrypt(new int[]{53057, 34, 50, 53, 30});
        logger.addEvent(prefix + msg);
    }

    /**
     * The same guards as logMessage, but records the duration alongside the prefixed label through
     * addTimedEvent.
     */
    public void logDuration(String label, long durationMs, boolean withPrefix) {
        String prefix;

        if (!withPrefix || logger == null) return;
        if (label == null) return;
        prefix = decrypt_string.decrypt(new int[]{20635, 248, 232, 239, 196});
        logger.addTimedEvent(prefix + label, durationMs);
    }
}
