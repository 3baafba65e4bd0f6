/*
 * Turns a batch of EventRecords into one JSON report: each record's content string is parsed
 * through JsonWrapper and appended to an array, which is attached to the parameter object from
 * DeviceInfo.getReportParams. Single records come from create, or from a ReportEvent through
 * gdtadv.getobjresult.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class ReportItemCodec {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    static EventRecord create(int type, String record) {
        return new EventRecord(type, record);
    }

    static EventRecord convert(ReportEvent event) {
        return (EventRecord) gdtadv.getobjresult(29, 1, event);
    }

    static JSONObject toJson(List<EventRecord> records) {
        // A null or empty list yields null rather than a report with an empty array, so callers
        // have to check before sending.
        if (records == null || records.size() == 0) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            JsonWrapper jsonWrapper = new JsonWrapper(records.get(i).getContent());
            arr.put(jsonWrapper.getJson());
        }
        JsonWrapper real = DeviceInfo.getReportParams();
        real.put(decrypt_string.decrypt(new int[]{47037, 216,203,216,211,201,206}), arr);
        return real.getJson();
    }
}
