package com.ralnevan.insight.entity;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event waiting in the report queue: its event type and its fields.
 */
public class ReportEntity {
    private final String eventType;
    private final JSONObject fields;

    public ReportEntity(String eventType, JSONObject fields) {
        this.eventType = eventType;
        this.fields = fields;
    }

    /**
     * The fields with the event type under the key the queue reads it from.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject(fields.toString());
        json.put(decrypt_string.decrypt(new int[]{11649, 237, 238, 230, 222, 245, 248, 241, 228}), eventType);
        return json;
    }
}
