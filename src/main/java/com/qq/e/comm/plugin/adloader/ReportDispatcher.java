/*
 * Builds and sends mediation statistics for ad loads. cacheEventParams turns an AdItem into a JSON
 * extras object and stores it, with the item's source, under the hash code of a caller object.
 * sendPendingEvent, sendPendingEventWithDuration, sendPendingImpression and sendPendingClick later
 * look that entry up by the same hash code and send it through sendReportEvent as events 1230001,
 * 1230000, 1230003 and 1230004. reportAdEvent and reportCachedEvent copy a single field out of the
 * cached extras into their own reports, and reportBatch sends one summary of a whole slot as
 * 1230002. Two further static maps hold request parameters per trace id and ad type ids per
 * network id.
 */
package com.qq.e.comm.plugin.adloader;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDispatcher {

    /**
     * Holds cached extras and source per object hash code. A later cacheEventParams call with an
     * equal hash replaces the entry, and nothing in this class removes entries, so a pending
     * report can be sent more than once.
     */
    private static final Map<Integer, Pair<JSONObject, String>> pendingReports =
            new HashMap<Integer, Pair<JSONObject, String>>();

    /**
     * Holds the HTTP method and vendor key per trace id; cacheRequestParams writes it and
     * getRequestParams reads it.
     */
    private static final Map<String, Pair<String, String>> requestParams =
            new HashMap<String, Pair<String, String>>();

    /**
     * Holds the ad type id per network id; putTypeId ignores empty ids, and getTypeId returns null
     * for an id that was never stored.
     */
    private static final Map<String, Integer> typeIds = new HashMap<String, Integer>();

    public static Integer getTypeId(String adnId) {
        return typeIds.get(adnId);
    }

    /**
     * The caller must pass the hash code of the same object that was given to cacheEventParams;
     * when no entry is cached, only a log line is written and nothing is sent.
     */
    static void sendPendingEvent(int hashCode) {
        Pair<JSONObject, String> pendingReport = pendingReports.get(hashCode);

        if (pendingReport == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{23241, 132, 154, 141, 130, 233, 155, 172, 185, 166, 187,
                    189, 156, 189, 160, 165, 233, 187, 172, 185, 166, 187, 189, 138, 165, 160, 170, 162, 233, 172,
                    187, 187, 166, 187, 233, 185, 168, 160, 187, 233, 244, 244, 233, 167, 188, 165, 165}));
            return;
        }
        sendReportEvent(1230001, new ReportParams2(pendingReport.first), pendingReport.second);
    }

    /**
     * Uses the same lookup as sendPendingEvent, but wraps the cached extras, adds the duration
     * under one more key and sends the result as 1230000.
     */
    static void sendPendingEventWithDuration(int hashCode, long duration) {
        Pair<JSONObject, String> pendingReport = pendingReports.get(hashCode);
        if (pendingReport == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{24656, 29, 3, 20, 27, 112, 2, 53, 32, 63, 34, 36, 5, 36,
                    57, 60, 112, 34, 53, 32, 63, 34, 36, 25, 61, 32, 112, 53, 34, 34, 63, 34, 112, 32, 49, 57, 34,
                    112, 109, 109, 112, 62, 37, 60, 60}));
            return;
        }
        ReportParams2 params = new ReportParams2(pendingReport.first);
        params.put(decrypt_string.decrypt(new int[]{340, 49, 44, 36, 59, 39, 49, 16, 33, 38, 53, 32, 61, 59, 58}),
                duration);
        sendReportEvent(1230000, params, pendingReport.second);
    }

    /**
     * Shared sender: the source goes into the standard params and the extras go into the extra
     * params of a ReportEvent with the given id, which is then passed to StatReporter with its
     * boolean flag set to true.
     */
    private static void sendReportEvent(int id, ReportParams2 params, String source) {
        Logger2.log(decrypt_string.decrypt(new int[]{55158, 59, 37, 50, 61, 86, 36, 19, 6, 25, 4, 2, 35, 2, 31, 26,
                86, 4, 19, 6, 25, 4, 2, 76, 86}) + id
                + decrypt_string.decrypt(new int[]{51427, 207, 195, 134, 155, 151, 145, 130, 217, 195}) + params);
        ReportEvent event = new ReportEvent(id);
        event.setParams(new ReportParams().setSource(source));
        event.setExtraParams(params);
        StatReporter.report(event, true);
    }

    /**
     * Maps an ADEvent of type 401 to 406 onto stat events 1143001 to 1143006. It reports the
     * event's first four string params, the session id and one field copied from the extras cached
     * for tag.
     */
    public static void reportAdEvent(ADEvent event, String sessionId,
            AdType adType, Object tag) {
        String key = decrypt_string.decrypt(new int[]{26160, 81, 84, 94, 85, 68, 111, 89, 84});
        String source = null;
        ReportParams2 params = new ReportParams2();
        // All the puts form one chain inside one try. A failed getParam, a tag with no cached
        // entry or a null tag stops the chain at that point, but the report still goes out with
        // whatever was already put. source stays null if the first getParam fails.
        try {
            source = event.getParam(0, String.class);
            params.put(decrypt_string.decrypt(new int[]{19974, 103, 118, 118, 111, 98}),
                            event.getParam(1, String.class))
                    .put(decrypt_string.decrypt(new int[]{35910, 52, 35, 55, 51, 35, 53, 50, 25, 47, 34}),
                            event.getParam(2, String.class))
                    .put(decrypt_string.decrypt(new int[]{19513, 88, 73, 73, 102, 87, 88, 84, 92}),
                            event.getParam(3, String.class))
                    .put(decrypt_string.decrypt(new int[]{41967, 130, 176, 159, 128, 156, 134, 139}), sessionId)
                    .put(key,
                            pendingReports.get(tag.hashCode()).first.optString(key));
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{56896, 96, 52, 40, 50, 47, 55, 96, 37, 56, 35, 37, 48, 52,
                    41, 47, 46}), e);
        }
        ReportParams reportParams = new ReportParams().setSource(source).setAdType(adType);
        int eventId;
        // Any other event type returns here without reporting, even though the params were already
        // built.
        switch (event.getType()) {
            case 401:
                eventId = 1143001;
                break;
            case 402:
                eventId = 1143002;
                break;
            case 403:
                eventId = 1143003;
                break;
            case 404:
                eventId = 1143004;
                break;
            case 405:
                eventId = 1143005;
                break;
            case 406:
                eventId = 1143006;
                break;
            default:
                return;
        }
        StatReporter.report(eventId, reportParams, null, null, params);
    }

    /**
     * Sends eventId with only the field that cacheEventParams stored under the same key for tag. A
     * null tag sends nothing. A tag with no cached entry is logged, and the event is still sent
     * with empty params.
     */
    public static void reportCachedEvent(Object tag, int eventId) {
        String key = decrypt_string.decrypt(new int[]{44860, 93, 88, 82, 89, 72, 99, 85, 88});
        if (tag == null) {
            return;
        }
        ReportParams2 params = new ReportParams2();
        try {
            params.put(key,
                    pendingReports.get(tag.hashCode()).first.optString(key));
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{47084, 204, 152, 132, 158, 131, 155, 204, 137, 148, 143,
                    137, 156, 152, 133, 131, 130}), e);
        }
        StatReporter.report(eventId, null, null, null, params);
    }

    /**
     * Must run before any sendPending call, reportAdEvent or reportCachedEvent for the same
     * object, because those methods read the entry stored here. With a null object or item, it
     * only logs a warning and stores nothing.
     */
    static void cacheEventParams(Object object, AdItem adItem, String sessionId, int adnClass) {
        if (object == null || adItem == null) {
            String msg =
                    decrypt_string.decrypt(new int[]{47579, 169, 190, 184, 180, 169, 191, 158, 173, 190, 181, 175,
                            158, 163, 175, 169, 186, 251, 186, 191, 186, 171, 175, 190, 169, 251, 230, 251}) + object
                            + decrypt_string.decrypt(new int[]{50266, 118, 122, 57, 53, 52, 60, 51, 61, 122, 103, 122})
                            + object;
            Logger2.warn(decrypt_string.decrypt(new int[]{7040, 205, 211, 196, 203, 160, 210, 229, 240, 239, 242,
                    244, 213, 244, 233, 236, 160}), msg);
            return;
        }
        String source = adItem.getSource();
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{44405, 24, 16, 17, 28, 20, 1, 28, 26, 27, 42, 28, 17}),
                        adItem.getSource())
                .put(decrypt_string.decrypt(new int[]{29354, 203, 206, 196, 207, 222, 245, 195, 206}),
                        adItem.getCode())
                .put(decrypt_string.decrypt(new int[]{65294, 126, 98, 111, 109, 107, 99, 107, 96, 122, 81, 103,
                        106}), adItem.getKey())
                .put(decrypt_string.decrypt(new int[]{64823, 81, 91, 88, 64, 104, 80, 69, 88, 66, 71, 104, 94, 83}),
                        adItem.getLevel())
                .put(decrypt_string.decrypt(new int[]{18062, 250, 252, 239, 237, 235, 209, 231, 234}), sessionId)
                .put(decrypt_string.decrypt(new int[]{47155, 67, 65, 90, 80, 86}), adItem.getPrice());
        // Bidding data is reported only for a bidding item whose code is not 100 and whose source
        // is switched on in the plugin settings.
        boolean reportBiddingData = isReportEnabled(source, adItem);
        String bidKey = decrypt_string.decrypt(new int[]{46163, 54, 48, 35, 62});
        Integer bidValue;
        // In the bidding case, the first bid key gets -1 and the score is added, then bidKey is
        // rebound to a second key so the put below stores the slot there instead of overwriting
        // the -1. Otherwise the put below stores the bid price under the first key. For example, a
        // bidding item with slot 2 ends with the first key at -1 and the second key at 2.
        if (reportBiddingData) {
            params.put(bidKey, -1)
                    .put(decrypt_string.decrypt(new int[]{41487, 109, 127, 104}), adItem.getScore());
            bidValue = adItem.getSlot();
            bidKey = decrypt_string.decrypt(new int[]{22414, 247, 235, 237, 254, 227});
        } else {
            bidValue = adItem.getBidPrice();
        }
        params.put(bidKey, bidValue)
                .put(decrypt_string.decrypt(new int[]{47100, 142, 153, 141, 137, 153, 143, 136, 163, 149, 152}),
                        adItem.getAdId())
                .put(decrypt_string.decrypt(new int[]{46110, 123, 102, 110, 65, 121, 108, 113, 107, 110, 65, 119,
                        122}), adnClass);

        // The token is parsed as JSON and only one field is copied out; optString gives an empty
        // string when that field is absent.
        JSONObject jsonToken = new JsonWrapper(adItem.getToken()).getJson();
        String tokenKey = decrypt_string.decrypt(new int[]{18984, 90, 77, 88, 71, 90, 92, 119, 66, 91, 71, 70});
        params.put(tokenKey, jsonToken.optString(tokenKey));

        final JSONObject extras = params.build();
        // Entries are keyed by hashCode rather than by identity, so two objects with equal hash
        // codes share one entry.
        pendingReports.put(object.hashCode(), new Pair<JSONObject, String>(extras, source));
    }

    /**
     * A network id that is null or empty is logged and dropped.
     */
    public static void putTypeId(String adnId, int adTypeId) {
        if (TextUtils.isEmpty(adnId)) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{20707, 174, 176, 167, 168, 195, 177, 134, 147, 140, 145,
                    151, 182, 151, 138, 143, 195, 195, 145, 134, 128, 140, 145, 135, 161, 138, 135, 135, 138, 141,
                    132, 162, 135, 130, 147, 151, 134, 145, 166, 155, 147, 164, 145, 140, 150, 147, 170, 135, 217}));
            return;
        }
        typeIds.put(adnId, adTypeId);
    }

    static void cacheRequestParams(String traceId, String httpMethod, String venderkey) {
        Logger2.log(decrypt_string.decrypt(new int[]{62240, 109, 115, 100, 107, 0, 114, 69, 80, 79, 82, 84, 117,
                84, 73, 76, 0, 82, 69, 67, 79, 82, 68, 103, 100, 116, 97, 68, 65, 80, 84, 69, 82, 101, 88, 80, 79,
                83, 69, 112, 65, 82, 65, 77, 0, 80, 79, 83, 105, 68, 0, 29, 0}) + traceId
                + decrypt_string.decrypt(new int[]{9264, 28, 16, 81, 84, 94, 121, 84, 16, 13, 16}) + httpMethod
                + decrypt_string.decrypt(new int[]{38323, 159, 147, 210, 215, 221, 227, 220, 192, 250, 215, 147,
                142, 147}) + venderkey);
        // A repeated trace id overwrites its earlier method and key.
        requestParams.put(traceId, new Pair<String, String>(httpMethod, venderkey));
    }

    /**
     * Sends one 1230002 report that summarizes every item of a slot; a null or empty slot sends
     * nothing.
     */
    static void reportBatch(List<AdItem> slot, String source, int brand) {
        String key = decrypt_string.decrypt(new int[]{15206, 20, 3, 22, 9, 20, 18, 57, 12, 21, 9, 8});
        JSONArray items = new JSONArray();
        if (slot != null && slot.size() > 0) {
            // Source and level end up holding the values of the last non-null item reached in the
            // loop, and they are reported as the batch's source and level. If every item is null,
            // they keep these initial values.
            String curSource = decrypt_string.decrypt(new int[]{20529});
            int level = 0;
            for (AdItem adItem : slot) {
                // A null item is skipped with a warning and adds no entry to the array.
                if (adItem == null) {
                    Logger2.warn(decrypt_string.decrypt(new int[]{31232, 77, 83, 68, 75, 32, 82, 101, 112, 111, 114,
                                    116, 85, 116, 105, 108, 32}),
                            decrypt_string.decrypt(new int[]{57376, 82, 69, 80, 79, 82, 84, 0, 67, 79, 78, 70, 73,
                                    71, 0, 73, 83, 0, 78, 85, 76, 76}));
                    continue;
                }
                JSONObject json = new JSONObject();
                try {
                    curSource = adItem.getSource();
                    level = adItem.getLevel();
                    json.put(decrypt_string.decrypt(new int[]{47661, 76, 73, 67, 72, 89, 114, 68, 73}),
                                    adItem.getCode())
                            .put(decrypt_string.decrypt(new int[]{23905, 17, 13, 0, 2, 4, 12, 4, 15, 21, 62, 8, 5}),
                                    adItem.getKey())
                            .put(decrypt_string.decrypt(new int[]{47654, 86, 84, 79, 69, 67}), adItem.getPrice());
                    boolean reportBiddingData = isReportEnabled(curSource, adItem);
                    String bidKey = decrypt_string.decrypt(new int[]{63542, 83, 85, 70, 91});
                    // Uses the same split as cacheEventParams, but here the slot goes under its
                    // own key next to the -1. For example, a bidding item with score 80 and slot 1
                    // gets bid -1, score 80 and slot 1.
                    if (!reportBiddingData) {
                        json.put(bidKey, adItem.getBidPrice());
                    } else {
                        json.put(bidKey, -1)
                                .put(decrypt_string.decrypt(new int[]{61509, 39, 53, 34}), adItem.getScore())
                                .put(decrypt_string.decrypt(new int[]{34416, 9, 21, 19, 0, 29}), adItem.getSlot());
                    }
                    json.put(decrypt_string.decrypt(new int[]{55059, 97, 118, 98, 102, 118, 96, 103, 76, 122, 119}),
                            adItem.getAdId());
                    // State 3 marks the chosen item; only items that were not chosen carry their
                    // state, extra and description.
                    boolean choosed = adItem.getState() == 3;
                    json.put(decrypt_string.decrypt(new int[]{22024, 97, 123, 87, 110, 97, 100, 100}),
                            choosed ? 1 : 0);
                    if (!choosed) {
                        json.put(decrypt_string.decrypt(new int[]{58411, 94, 69, 77, 66, 71, 71, 116, 89, 78, 74,
                                        88, 68, 69}), adItem.getState())
                                .put(decrypt_string.decrypt(new int[]{50607, 195, 192, 206, 203, 240, 202, 204}),
                                        adItem.getExtra())
                                .put(decrypt_string.decrypt(new int[]{45472, 204, 207, 193, 196, 255, 197, 205}),
                                        adItem.getDesc());
                    }
                    json.put(decrypt_string.decrypt(new int[]{65352, 33, 59, 23, 63, 33, 38}),
                            adItem.isLoaded() ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{59670, 122, 121, 119, 114, 73, 114, 99, 100, 119, 98,
                            127, 121, 120}), adItem.getWeight());
                    json.put(key, new JsonWrapper(adItem.getToken()).getJson().optString(key));
                    items.put(json);
                } catch (JSONException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{47351, 215, 131, 159, 133, 152, 128, 215, 189, 164,
                            184, 185, 178, 143, 148, 146, 135, 131, 158, 152, 153}), e);
                }
            }

            ReportParams2 params = new ReportParams2();
            params.put(decrypt_string.decrypt(new int[]{3426, 15, 7, 6, 11, 3, 22, 11, 13, 12, 61, 11, 6}),
                            curSource)
                    .put(decrypt_string.decrypt(new int[]{55163, 29, 23, 20, 12, 36, 28, 9, 20, 14, 11, 36, 18, 31}),
                            level)
                    .put(decrypt_string.decrypt(new int[]{58861, 140, 137, 131, 158}), items)
                    .put(decrypt_string.decrypt(new int[]{30007, 82, 79, 71, 104, 80, 69, 88, 66, 71, 104, 94, 83}),
                            brand)
                    .put(decrypt_string.decrypt(new int[]{59264, 244, 242, 225, 227, 229, 223, 233, 228}), source);
            // The event's source is the last item's source, while the caller's source goes into
            // the extras.
            sendReportEvent(1230002, params, curSource);
        }

    }

    /**
     * Returns true only when the item is bidding, its code is not 100 and isSdkEnabled passes for
     * the source.
     */
    private static boolean isReportEnabled(String source, AdItem adItem) {
        return adItem.isBidding()
                && adItem.getCode() != 100
                && isSdkEnabled(source);
    }


    /**
     * Always returns a new map. It is empty for a null or empty trace id or for one that was never
     * cached; otherwise it holds two entries with the cached HTTP method and vendor key.
     */
    public static Map<String, String> getRequestParams(String traceId) {

        Logger2.log(decrypt_string.decrypt(new int[]{18569, 196, 218, 205, 194, 169, 219, 236, 249, 230, 251, 253,
                220, 253, 224, 229, 169, 238, 236, 253, 196, 236, 237, 224, 232, 253, 224, 230, 231, 193, 236, 232,
                237, 236, 251, 169, 249, 230, 250, 192, 237, 169, 180, 169}) + traceId);
        Map<String, String> requestParam = new HashMap<String, String>();
        if (TextUtils.isEmpty(traceId)) {
            return requestParam;
        }
        Pair<String, String> params = requestParams.get(traceId);
        if (params == null) {
            return requestParam;
        }
        requestParam.put(decrypt_string.decrypt(new int[]{23590, 71, 66, 72, 79, 66}), params.first);
        requestParam.put(decrypt_string.decrypt(new int[]{47678, 95, 90, 80, 78, 81, 77, 87, 90}), params.second);
        return requestParam;
    }

    /**
     * Sends the cached extras as event 1230004, or only logs when no entry exists for hashCode.
     */
    static void sendPendingClick(int hashCode) {

        Pair<JSONObject, String> pendingReport = pendingReports.get(hashCode);

        if (pendingReport == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{12747, 134, 152, 143, 128, 235, 153, 174, 187, 164, 185,
                    191, 158, 191, 162, 167, 235, 185, 174, 187, 164, 185, 191, 153, 174, 188, 170, 185, 175, 235,
                    174, 185, 185, 164, 185, 235, 187, 170, 162, 185, 235, 246, 246, 235, 165, 190, 167, 167}));
            return;
        }
        sendReportEvent(1230004, new ReportParams2(pendingReport.first), pendingReport.second);

    }

    /**
     * Sends the cached extras as event 1230003, or only logs when no entry exists for hashCode.
     */
    static void sendPendingImpression(int hashCode) {
        Pair<JSONObject, String> pendingReport = pendingReports.get(hashCode);

        if (pendingReport == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{57571, 174, 176, 167, 168, 195, 177, 134, 147, 140, 145,
                    151, 182, 151, 138, 143, 195, 145, 134, 147, 140, 145, 151, 176, 139, 140, 148, 195, 134, 145,
                    145, 140, 145, 195, 147, 130, 138, 145, 195, 222, 222, 195, 141, 150, 143, 143}));
            return;
        }
        sendReportEvent(1230003, new ReportParams2(pendingReport.first), pendingReport.second);
    }

    /**
     * Reads an integer plugin setting for the given source with a default of 1, so a source with
     * no setting counts as enabled.
     */
    private static boolean isSdkEnabled(String source) {
        return PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{1645, 0, 31, 8, 8, 14, 29, 0, 10}), source, 1) == 1;
    }

}
