/*
 * Batches ReportRecords the same way ReportItemCodec batches events: each record's content is
 * parsed into JSON, collected into an array and attached to the object from
 * DeviceInfo.getReportParams under its own key.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

class ReportRecordCodec {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * The int passed as type becomes the record's id through the (int, String) constructor, so
     * time stays -1.
     */
    static ReportRecord create(int type, String record) {
        return new ReportRecord(type, record);
    }

    static ReportRecord convert(StatParams param) {
        return (ReportRecord) gdtadv.getobjresult(3, 1, param);
    }

    static JSONObject toJson(List<ReportRecord> records) {
        // A null or empty list returns null rather than a report holding an empty array.
        if (records == null || records.size() <= 0) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            JsonWrapper jsonWrapper = new JsonWrapper(records.get(i).getContent());
            arr.put(jsonWrapper.getJson());
        }
        JsonWrapper real = DeviceInfo.getReportParams();
        real.put(decrypt_string.decrypt(new int[]{5524, 228,241,230,242,231}), arr);
        return real.getJson();
    }
}
