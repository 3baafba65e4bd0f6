/*
 * Keeps a static set of pending event keys and sends report events through EventReporter2.
 * addPendingKey records a non-empty key, and removePendingKey drops a key that is present and
 * submits one report that carries that key. reportAdEvent submits a report tagged with the ad's
 * id. Each report body is built inside a ReportCallable.createEvent override, which is handed to
 * EventReporter2.submit together with a second decoded string.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.HashSet;

import org.json.JSONObject;

public class EventReporter {
    
    // 使用 HashSet 管理待追踪事件 key
    static HashSet<String> pendingKeys = new HashSet<>();
    
    /**
     * 添加待追踪事件 key。
     */
    public static void addPendingKey(String key) {
        // Null and empty keys are ignored, so they can never be tracked or reported.
        if (!TextUtils.isEmpty(key)) {
            pendingKeys.add(key);
        }
    }
    
    /**
     * 上报广告事件。
     */
    public static void reportAdEvent(AdModel material) {
        EventReporter2.getInstance().submit(new ReportCallable() {
            
            @Override
            public JsonSerializable createEvent() throws Exception {
                // root is never filled, so the extra field is always the empty JSON text "{}".
                // Only the type and the ad id carry information in this report.
                JSONObject root = new JSONObject();
                return BaseReportInfo.create()
                        .setType(decrypt_string.decrypt(new int[]{33289, 101, 96, 122, 125, 108, 103, 108, 123, 86, 121, 123,
                        102, 106, 108, 122, 122, 86, 107, 124, 125, 86, 103, 102, 86, 104, 109, 104, 121, 125, 108, 123}))
                        .setAdId(material.getAdId())
                        .setExtra(root.toString());
            }
        }, decrypt_string.decrypt(new int[]{887, 27, 30, 4, 3, 18, 25, 18, 5, 40, 7, 5, 24, 20, 18, 4, 4, 40, 21, 2, 3,
                40, 25, 24, 40, 22, 19, 22, 7, 3, 18, 5}));
    }
    
    /**
     * 移除并上报待追踪事件 key。
     */
    public static void removePendingKey(String key) {
        // A report is sent only for a key that is currently tracked. A key that was never added,
        // or was already removed, produces no event, so repeated calls after the first do nothing.
        if (!TextUtils.isEmpty(key) && pendingKeys.contains(key)) {
            pendingKeys.remove(key);
            
            EventReporter2.getInstance().submit(new ReportCallable() {
                @Override
                public JsonSerializable createEvent() throws Exception {
                    JSONObject inner = new JSONObject();
                    // The key is stored under a decoded field name, so the report's extra holds
                    // exactly one entry.
                    inner.put(decrypt_string.decrypt(new int[]{27675, 110, 117, 114, 116, 117, 68, 112, 126, 98}), key);
                    return BaseReportInfo.create()
                            .setType(decrypt_string.decrypt(new int[]{60042, 230, 227, 249, 254, 239, 228, 239, 248, 213, 250,
                            248, 229, 233, 239, 249, 249, 213, 232, 255, 254, 213, 228, 229, 254, 213, 248, 239, 237,
                            227, 249, 254, 239, 248}))
                            .setExtra(inner.toString());
                }
            }, decrypt_string.decrypt(new int[]{52597, 25, 28, 6, 1, 16, 27, 16, 7, 42, 5, 7, 26, 22, 16, 6, 6, 42, 23,
                    0, 1, 42, 27, 26, 1, 42, 7, 16, 18, 28, 6, 1, 16, 7}));
        }
    }
}
