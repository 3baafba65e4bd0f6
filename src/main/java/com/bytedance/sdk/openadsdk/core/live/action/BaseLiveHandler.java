/*
 * Decides whether a live-room ad can be handled and gathers the values a handler needs for it. A
 * live ID counts only when it parses to a positive long and the live type is 2 to 8. getAdId falls
 * back to a query parameter of the action URL when the model has no live ID. openLiveLink checks
 * in a fixed order: device status must equal 1, then UrlChecker must allow the model, and only
 * when permission is denied and a URL exists does it start an intent itself. reportAction passes
 * along the subclass's landing-page flag.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.bridge.BridgeWrapper;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * requestId and extras are never set in this class. setBridge ignores null, so an earlier bridge
 * stays in place; otherwise it stores the bridge wrapped in BridgeWrapper. isSupportedType returns
 * false for a null or non-numeric ID because the parse exception is swallowed: ("123", 5) is true,
 * while ("0", 5) and ("123", 9) are false. checkAdInfo returns false for a null model. getAdId
 * returns 0 when neither the live ID nor the URL parameter parses. The status, message and close
 * callbacks do nothing here.
 */
public abstract class BaseLiveHandler implements LiveEventSink { protected String requestId; protected org.json.JSONObject extras; protected Bridge bridge = null; @Override public void setBridge(Bridge bridge) { if (bridge == null) return; this.bridge = new BridgeWrapper(bridge); } @Override public boolean isSupportedType(String liveId, int liveType) { try { long id = Long.parseLong(liveId); if (id <= 0) return false; switch (liveType) { case 2: case 3: case 4: case 5: case 6: case 7: case 8: return true; } } catch (Exception e) { } return false; } protected boolean isSpecialType(com.bytedance.sdk.openadsdk.core.config.AdModel model, int code) { return model.getLiveType() == 7 || code == 103; } protected abstract boolean isLandingPageEnabled(); @Override public void onStatusChanged(String status, com.bytedance.sdk.openadsdk.core.config.AdModel model, long adId) { } public void onMessage(String msg) { } @Override public void onClose() { } protected boolean checkAdInfo(com.bytedance.sdk.openadsdk.core.config.AdModel model) { if (model == null) return false; return isSupportedType(model.getLiveId(), model.getLiveType()); } protected long getAdId(com.bytedance.sdk.openadsdk.core.config.AdModel model) { if (model == null) return 0; String liveId = model.getLiveId(); if (TextUtils.isEmpty(liveId)) { liveId = extractUrlParam(model.getActionInfo()); } try { return Long.parseLong(liveId); } catch (Exception e) { return 0; } }
    /**
     * Returns one query parameter's value, or null at each failed step: no action info, an empty
     * built URL, a URL that starts with neither accepted prefix, or no parsed query. getAdId then
     * parses the result as a long.
     */
    protected String extractUrlParam(ActionInfo info) { if (info == null) return null; String url = info.buildUrl(); if (TextUtils.isEmpty(url)) return null; if (!url.startsWith(decrypt_string.decrypt(new int[]{10914, 209, 204, 209, 209, 198, 201, 144, 145, 144, 155})) && !url.startsWith(decrypt_string.decrypt(new int[]{649, 250, 231, 250, 250, 237, 226, 184, 184, 187, 177}))) return null; java.util.Map<String, String> params = com.bytedance.sdk.openadsdk.core.device.UrlUtils.parseQuery(url); if (params == null) return null; return params.get(decrypt_string.decrypt(new int[]{61837, 255, 226, 226, 224, 210, 228, 233})); }
    /**
     * Copies every top-level key of an extra JSON object into the base JSON, so a key in both
     * takes the extra value. For example, base {"a":1} with extra {"a":2,"b":3} gives
     * {"a":2,"b":3}. The extra JSON is the item text that ItemConfigs returns for the string found
     * in params. Null params, an empty lookup, non-String values or unparsable JSON all return
     * base unchanged; the last two also log and report the exception.
     */
    protected String mergeExtraJson(com.bytedance.sdk.openadsdk.core.config.AdModel model, String base, java.util.Map params) { if (params == null) return base; String key = decrypt_string.decrypt(new int[]{1850, 94, 74, 91, 101, 78, 91, 93}); try { String v = (String) params.get(key); if (TextUtils.isEmpty(v)) return base; String extraValue = com.bytedance.sdk.openadsdk.core.config.ItemConfigs.getItemText(model, v); if (TextUtils.isEmpty(extraValue)) return base; JSONObject baseJson = new JSONObject(base); JSONObject extraJson = new JSONObject(extraValue); Iterator<String> keys = extraJson.keys(); while (keys.hasNext()) { String k = keys.next(); baseJson.putOpt(k, extraJson.opt(k)); } return baseJson.toString(); } catch (Exception e) { Logger2.error(decrypt_string.decrypt(new int[]{4259, 247, 247, 239, 202, 213, 198, 240, 231, 200, 225, 209, 202, 199, 196, 198}), new Object[]{e}); com.bytedance.sdk.openadsdk.core.network.EventReporter2.getInstance().reportError(decrypt_string.decrypt(new int[]{33051, 124, 126, 111, 94, 120, 116, 118, 87, 114, 109, 126, 75, 122, 105, 122, 118, 104}), e); return base; } }
    /**
     * The landing-page flag is asked of the subclass on each call.
     */
    protected void reportAction(com.bytedance.sdk.openadsdk.core.config.AdModel model, String label, int refer, int networkType, int page) { com.bytedance.sdk.openadsdk.core.event.AdEventReporter.report(model, label, refer, networkType, page, isLandingPageEnabled()); }
    // 返回 0 表示可以继续，2、3、4 分别对应不同的拦截原因
    protected int openLiveLink(com.bytedance.sdk.openadsdk.core.config.AdModel model) { if (1 != com.bytedance.sdk.openadsdk.core.live.DeviceStatus.getInstance().getStatus()) { return 2; } if (!com.bytedance.sdk.openadsdk.core.live.guard.UrlChecker.isAllowedRequest(model)) { return 3; } if (model != null && com.bytedance.sdk.openadsdk.core.device.AdUtils2.isPermissionDenied(com.bytedance.sdk.openadsdk.core.AppContext.getContext())) { ActionInfo info = model.getActionInfo(); if (info != null) { String url = info.buildUrl(); if (!TextUtils.isEmpty(url)) { android.net.Uri uri = android.net.Uri.parse(url); android.content.Intent intent = new android.content.Intent(decrypt_string.decrypt(new int[]{11078, 39, 40, 34, 52, 41, 47, 34, 104, 47, 40, 50, 35, 40, 50, 104, 39, 37, 50, 47, 41, 40, 104, 16, 15, 3, 17})); intent.setData(uri); boolean opened = com.bytedance.sdk.openadsdk.core.device.AdUtils2.openIntentWithCache(com.bytedance.sdk.openadsdk.core.AppContext.getContext(), intent, true); if (opened) return 0; return 4; } } } return 0; } }
