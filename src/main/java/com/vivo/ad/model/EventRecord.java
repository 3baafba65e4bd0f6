/*
 * Holds a mutable record of count, weight, score and status for a slot. toJson writes six of these
 * fields into a new JSON object under decoded keys; id and level are not written.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord {
    public int count = 0;
    public int slotType;
    public String slotId;
    public double weight = 0.0;
    public float score = 0.0f;
    /**
     * Starts at -1, so a fresh record is not active; isActive needs exactly 1.
     */
    public int status = -1;
    /** The ad source this record weighs, and its level: a lower level is picked first. */
    public int id;
    public int level;


    public boolean isActive() {
        return status == 1;
    }

    /**
     * Each put may throw JSONException, which is passed on to the caller.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{1359, 60, 32, 58, 61, 44, 42, 27, 54, 63, 42}), slotType);
        obj.put(decrypt_string.decrypt(new int[]{1512, 152, 135, 155, 161, 140}), slotId);
        obj.put(decrypt_string.decrypt(new int[]{60520, 1, 27, 42, 1, 12, 12, 1, 6, 15}), status);
        obj.put(decrypt_string.decrypt(new int[]{1039, 127, 125, 102, 96, 125, 102, 123, 118}), count);
        obj.put(decrypt_string.decrypt(new int[]{29818, 8, 31, 11, 15, 31, 9, 14, 42, 8}), weight);
        obj.put(decrypt_string.decrypt(new int[]{52199, 148, 143, 136, 144, 161, 134, 132, 147, 136, 149}), score);
        return obj;
    }
}
