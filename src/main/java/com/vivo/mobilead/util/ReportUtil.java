package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's report events. Each report names its event, the ad it is about (its position, token
 * and type, when there is one) and the caller's values in order as v0, v1, ... (an error as its
 * code, with its message as errorMsg); ReportManager sends it to the ad server.
 */
public final class ReportUtil {

    private ReportUtil() {
    }

    /** The report's values: the ad's identity and the caller's values by position. */
    static Map<String, String> values(AdData ad, Object... values) {
        Map<String, String> map = new HashMap<>();
        if (ad != null) {
            map.put("posId", String.valueOf(ad.getPosId()));
            map.put("token", String.valueOf(ad.getAdToken()));
            map.put("adType", String.valueOf(ad.getAdType()));
        }
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                // An error goes as its code, with its message beside it.
                if (v instanceof AdError) {
                    map.put("errorMsg", ((AdError) v).getErrorMsg());
                    v = ((AdError) v).getErrorCode();
                }
                map.put("v" + i, v instanceof AdData ? String.valueOf(((AdData) v).getAdToken()) : String.valueOf(v));
            }
        }
        return map;
    }

    private static void send(String event, AdData ad, Object... values) {
        ReportManager.getInstance().send(event, values(ad, values));
    }

    public static void reportAdClick(AdData ad, Object... values) {
        send("ad_click", ad, values);
    }

    public static void reportAdClosed(AdData ad, Object... values) {
        send("ad_closed", ad, values);
    }

    public static void reportAdDsp(Object... values) {
        send("ad_dsp", null, values);
    }

    public static void reportAdRequest(Object... values) {
        send("ad_request", null, values);
    }

    public static void reportAdRequestFailed(Object... values) {
        send("ad_request_failed", null, values);
    }

    public static void reportAdRequestSuccess(Object... values) {
        send("ad_request_success", null, values);
    }

    public static void reportAdShow(Object... values) {
        send("ad_show", null, values);
    }

    public static void reportAdThirdPartyEvent(AdData ad, Object... values) {
        send("ad_third_party_event", ad, values);
    }

    public static void reportApplist(Object... values) {
        send("applist", null, values);
    }

    public static void reportBidResult(AdData ad, Object... values) {
        send("bid_result", ad, values);
    }

    public static void reportBidResultForServer(AdData ad, Object... values) {
        send("bid_result_for_server", ad, values);
    }

    public static void reportCompleteDownload(AdData ad, Object... values) {
        send("complete_download", ad, values);
    }

    public static void reportCompleteInstall(AdData ad, Object... values) {
        send("complete_install", ad, values);
    }

    public static void reportFloatLayerShow(AdData ad, Object... values) {
        send("float_layer_show", ad, values);
    }

    public static void reportInstallUp(AdData ad, Object... values) {
        send("install_up", ad, values);
    }

    public static void reportKsAdRequest(Object... values) {
        send("ks_ad_request", null, values);
    }

    public static void reportLightComponentsError(AdData ad, Object... values) {
        send("light_components_error", ad, values);
    }

    public static void reportMaterialRequest(Object... values) {
        send("material_request", null, values);
    }

    public static void reportModuleClick(AdData ad, Object... values) {
        send("module_click", ad, values);
    }

    public static void reportModuleExposure(AdData ad, Object... values) {
        send("module_exposure", ad, values);
    }

    public static void reportPauseDownload(AdData ad, Object... values) {
        send("pause_download", ad, values);
    }

    public static void reportPlayerBehavior(Object... values) {
        send("player_behavior", null, values);
    }

    public static void reportPrivacyPolicyDialogClick(AdData ad, Object... values) {
        send("privacy_policy_dialog_click", ad, values);
    }

    public static void reportPromoteActivation(AdData ad, Object... values) {
        send("promote_activation", ad, values);
    }

    public static void reportResumeDownload(AdData ad, Object... values) {
        send("resume_download", ad, values);
    }

    public static void reportStartDownload(AdData ad, Object... values) {
        send("start_download", ad, values);
    }

    public static void reportStartInstall(AdData ad, Object... values) {
        send("start_install", ad, values);
    }

    public static void reportStyleDownload(Object... values) {
        send("style_download", null, values);
    }

    public static void reportStyleLoad(Object... values) {
        send("style_load", null, values);
    }

    public static void reportZkDownLoad(AdData ad, Object... values) {
        send("zk_down_load", ad, values);
    }
}
