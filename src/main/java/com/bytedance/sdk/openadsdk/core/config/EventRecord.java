/*
 * A mutable record of one event, holding a code, session id, tag, extra JSON, slot type, slot
 * material, a list of ids, several timestamps and a retry count. reportEvent filters records by
 * code and submits a ReportCallable to EventReporter2. The callable builds the payload only when
 * the reporter invokes it, so it reads the record's fields at that point, not at submission. The
 * payload is the record's extra JSON object when present, and it is filled in place. The
 * timestamps and retry count are not read by reportEvent.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRecord {

    private int retryCount;

    public int code;
    public String sessionId;
    public String tag;
    private JSONObject extraJson;

    /**
     * Defaults to 1 and is written into every report built from this record.
     */
    public int slotType = 1;

    public AdSlot material;
    public ArrayList<Integer> ids;

    private long firstTime;
    private long lastTime;
    private long sentTime;
    private long createTime;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public AdSlot getMaterial() {
        return material;
    }

    public void setMaterial(AdSlot material) {
        this.material = material;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static void reportEvent(final EventRecord record) {
        // The slot id of the report comes from the material, so a record without one is never
        // reported.
        if (record == null || record.getMaterial() == null) {
            return;
        }

        // 仅上报负数 code，-8 除外
        final int code = record.getCode();
        if (code >= 0) {
            return;
        }
        if (code == -8) {
            return;
        }

        // The second argument passed to submit is a fixed label string that accompanies the task.
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable buildReport() throws Exception {
                // When the record has extra JSON, the keys below are added to that same object, so
                // they stay on the record after the report is built.
                JSONObject json = record.getExtraJson();
                if (json == null) {
                    json = new JSONObject();
                }

                final int slotType = record.getSlotType();
                json.put(decrypt_string.decrypt(new int[]{31915, 205, 217, 196, 198}), slotType);
                // The code is read again when the report is built, so a change made after the
                // check above would be the value sent.
                final int eventCode = record.getCode();
                json.put(decrypt_string.decrypt(new int[]{11947, 206, 217, 217, 244, 200, 196, 207, 206}), eventCode);
                final String sessionId = record.getSessionId();
                json.put(decrypt_string.decrypt(new int[]{4513, 196, 211, 211, 254, 204, 210, 198}), sessionId);
                final String tag = record.getTag();
                json.put(decrypt_string.decrypt(new int[]{60860, 207, 217, 206, 202, 217, 206, 227, 206, 217, 207, 227, 207, 200, 206}), tag);
                // Ids are added only when the list is non-empty, and they go in as JSON array
                // text, not a nested array; for example ids 3 and 5 give the string "[3,5]".
                if (record.getIds() != null && record.getIds().size() > 0) {
                    String ids = new JSONArray(record.getIds()).toString();
                    json.put(decrypt_string.decrypt(new int[]{50285, 0, 12, 25, 8, 50, 24, 3, 12, 27, 12, 4, 1, 12, 15, 1, 8, 50, 14, 2, 9, 8, 50, 1, 4, 30, 25}), ids);
                }

                // Debug log of the full payload before it is wrapped.
                Logger2.debug(decrypt_string.decrypt(new int[]{43516, 189, 152, 176, 147, 155, 181, 146, 154, 147, 177, 147, 152, 153, 144}),
                        decrypt_string.decrypt(new int[]{1638, 20, 2, 57, 5, 10, 15, 3, 8, 18, 57, 5, 19, 21, 18, 9, 11, 57, 3, 20, 20, 9, 20, 70, 91, 70}), json);

                // The whole payload is sent as one string through setNetwork, next to a fixed type
                // string and the material's slot id.
                return BaseReportInfo.create()
                        .setType(decrypt_string.decrypt(new int[]{21124, 246, 224, 219, 231, 232, 237, 225, 234, 240, 219, 231, 241, 247, 240, 235, 233, 219, 225, 246, 246, 235, 246}))
                        .setSlotId(record.getMaterial().getSlotId())
                        .setNetwork(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{45016, 170, 188, 135, 187, 180, 177, 189, 182, 172, 135, 187, 173, 171, 172, 183, 181, 135, 189, 170, 170, 183, 170}));
    }
}
