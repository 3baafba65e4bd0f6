/*
 * Routes bridge requests for reward video ads by comparing the request source against three
 * decoded constants: one registers a new ad under an id taken from the params, one loads a
 * registered ad, and one shows it. Registration builds a RewardVideoAd together with its
 * AdEventListener and stores the listener in adHolders. Load and show requests look the ad up
 * there, so the register request must come first for a given id. Ad events then flow back through
 * the responder and request captured at registration, each as a JSON string from
 * buildResponseJson. Empty source or target, null params, or an unknown source end with an error
 * response or route error plus a stat report.
 */
package com.qq.e.comm.plugin.rewardvideo.action;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoADDelegate;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.pagecache.PageCache;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoActionHandler extends JsHandler {

    /**
     * Turns ad events into responses on the responder and request saved at registration. Every
     * response uses status OK with final argument 1, so failures show up only as a non-zero code
     * inside the JSON body.
     */
    class AdEventListener implements ADListener {

        private final ActionResponder responder;
        private final RouteRequest request;
        /**
         * Set by handle right after construction, because the ad's constructor needs this listener
         * first. reportExpireTime tolerates it still being null.
         */
        private RewardVideoAd rewardAd;

        public RewardVideoAd getRewardAd() {
            return rewardAd;
        }

        public void setRewardAd(RewardVideoAd rewardAd) {
            this.rewardAd = rewardAd;
        }

        public AdEventListener(ActionResponder responder, RouteRequest request) {
            this.responder = responder;
            this.request = request;
        }

        /**
         * With no ad attached the value stays 0, and buildResponseJson leaves out the expiry field
         * because it writes only positive values. A computed value that is zero or negative is
         * left out the same way.
         */
        private void reportExpireTime() {
            long expireTimestamp = 0l;

            if (rewardAd != null){
                expireTimestamp = rewardAd.getExpireTimestamp() - SystemClock.elapsedRealtime() + System.currentTimeMillis() / 1000;
            };

            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{30317,2,3,44,41,33,2,12,9}), 0, null , expireTimestamp), 1));
        }

        private void reportAdLoaded() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{35618,77,76,99,102,113,74,77,85}), 0, null, 0l), 1));
        }

        private void reportAdFailed() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{35937,14,15,55,8,5,4,14,34,0,2,9,4,5}), 0, null, 0l), 1));
        }

        private void reportAdClose() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{38999,56,57,22,19,18,47,39,56,36,50}), 0, null, 0l), 1));
        }

        private void reportAdShow() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{23360,47,46,1,4,3,44,41,35,43}), 0, null, 0l), 1));
        }

        private void reportAdClick() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{27323,212,213,250,255,248,215,212,200,222}), 0, null, 0l), 1));
        }

        /**
         * The converted error's code becomes the top-level code, and its message is included only
         * when non-empty.
         */
        private void reportError(AdError error) {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{9786,85,84,127,72,72,85,72}),
                            error.getErrorCode(), error.getErrorMsg(), 0l), 1));
        }

        private void reportResult(Map<String, Object> map) {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{64036,75,74,118,65,83,69,86,64}), 0, null, 0l), 1));
        }

        private void reportAdSkip() {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{48088,183,182,142,177,188,189,183,155,183,181,168,180,189,172,189}), 0, null, 0l), 1));
        }

        @Override
        public void onADEvent(ADEvent event) {
            // Event types not listed here produce no response at all. Each handled type maps to
            // exactly one report method.
            switch (event.getType()) {
                case 102:
                    reportAdLoaded();
                    break;

                case 105:
                    reportAdShow();
                    break;

                case 106:
                    reportAdClick();
                    break;

                case 103:
                    reportAdClose();
                    break;

                case 107:
                    // An error event whose parameter is missing or not an Integer is dropped
                    // without any response.
                    Integer errorCode = event.getParam(Integer.class);

                    if (errorCode != null) {
                        reportError(AdErrorConvertor.formatErrorCode(errorCode));
                    }
                    break;
                case 100:
                    reportExpireTime();
                    break;
                case 104:
                    String reason = event.getParam(String.class);

                    // Responds only when the event carries a String parameter.
                    if (reason != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(decrypt_string.decrypt(new int[]{33468,200,206,221,210,207,245,216}), reason);
                        reportResult(map);
                    }
                    break;
                case 201:
                    reportAdFailed();
                    break;
                case 206:
                    reportAdSkip();
                    break;

            }
        }
    }

    /**
     * Gets the app id and position id from handle, passes them with a fixed decoded string to the
     * delegate, and keeps the two extra strings for every ad request it builds.
     */
    class RewardVideoAd extends RewardVideoADDelegate {

        private final String extraId;
        private final String extraInfo;

        public RewardVideoAd(Context context, String a, String p, ADListener listener, String extraId, String extraInfo) {
            super(context, a, p, decrypt_string.decrypt(new int[]{41655}), listener);
            this.extraId = extraId;
            this.extraInfo = extraInfo;
        }

        @Override
        protected AdRequestParams buildAdParams() {
            // Starts from the delegate's parameters and then forces sort to 1. extraId and
            // extraInfo travel in the title and subtitle fields, replacing whatever the delegate
            // set there.
            AdRequestParams adRequestParams = super.buildAdParams();
            adRequestParams.setSort(1);
            adRequestParams.setTitle(extraId);
            adRequestParams.setSubtitle(extraInfo);
            return adRequestParams;
        }

        @Override
        protected boolean shouldRetry(int oldHttpStatus) {
            // Declines a retry for every old HTTP status, after logging under the PageCache tag.
            Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{3556,129,138,133,134,136,129,180,150,129,136,139,133,128,200,196,172,209,196,90660,89941,99362,103797,82921,82587,96460,103776,89924,98969,89979,101657}));
            return false;
        }
    }

    /**
     * Key is the registration id from the params, and the value is the listener holding its ad.
     * This class only puts and reads entries and never removes them, so the limit check counts
     * every distinct id registered on this handler. Putting an existing id replaces its listener
     * without growing the map.
     */
    private final LinkedHashMap<String, AdEventListener> adHolders = new LinkedHashMap<String, AdEventListener>();


    /**
     * Each recognised branch answers through the responder and returns a RouteResult with null.
     * Only the unknown-source path reports back through the RouteResult itself.
     */
    @Override
    public RouteResult<String> handle(ActionContext ac, RouteRequest request) {

        String traceId = request.getSource();
        JSONObject params = request.getParams();
        String action = request.getTarget();
        ActionResponder responder = ac.getResponder();

        // Stat 21072 marks every rejection in this method, and its last argument tells them apart:
        // 1 here, then 4 for null params, 6 for a bad registration, 2 and 3 for a missing id on
        // load and show, and 5 for an unknown source.
        if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(action)) {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.INVALID_PARAMS, decrypt_string.decrypt(new int[]{53650,194,243,224,243,255,225,178,215,255,226,230,235,178,179}), 1));
            Logger2.log(traceId + decrypt_string.decrypt(new int[]{65292,54,44,92,109,126,109,97,127,44,73,97,124,120,117,44,45}));
            StatReporter.report(21072, null, 1);
            return new RouteResult<String>(null);
        }

        if (params == null) {
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.INVALID_PARAMS, decrypt_string.decrypt(new int[]{14768,250,195,223,222,144,110675,89632,83811,89644,96138,82890,144,145}), 1));
            Logger2.log(traceId + decrypt_string.decrypt(new int[]{11840,122,96,10,51,47,46,96,108451,84432,86163,84444,90234,87098,96,97}));
            StatReporter.report(21072, null, 4);
            return new RouteResult<String>(null);
        }

        // optString returns an empty string for a missing key, so the emptiness checks below catch
        // both absent and blank values.
        String adtraceId = params.optString(decrypt_string.decrypt(new int[]{32625,24,31,2,5,16,31,18,20,46,24,21}));
        String posId = params.optString(decrypt_string.decrypt(new int[]{61588,228,248,245,247,241,249,241,250,224,203,253,240}));
        String extraId = params.optString(decrypt_string.decrypt(new int[]{43816,77,80,92,119,93,90,68}));
        String extraInfo = params.optString(decrypt_string.decrypt(new int[]{38519,15,17,27,24,0,40,7,24,4,40,30,19}));

        ReportParams reportParams = new ReportParams().setAdType(AdType.REWARDVIDEOAD).setPosId(posId);

        // Registration requires the id, position id and extraId. extraInfo may be empty.
        if (decrypt_string.decrypt(new int[]{23851,89,78,76,66,88,95,78,89,121,78,92,74,89,79,125,66,79,78,68,106,111}).equals(traceId)) {
            StatReporter.report(21012, reportParams);
            if (TextUtils.isEmpty(adtraceId) || TextUtils.isEmpty(posId) || TextUtils.isEmpty(extraId)) {
                // Validation failure is still sent with status OK; the error appears only as code
                // 4001 in the JSON.
                responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                        buildResponseJson(decrypt_string.decrypt(new int[]{60760,55,54,29,42,42,55,42}), 4001, decrypt_string.decrypt(new int[]{27967,74271,80986,72635,81661,67663,68150,129062,124624}), 0),
                        1)
                );
                StatReporter.report(21072, reportParams, 6);
                return new RouteResult<String>(null);
            }

            // The listener is built before the ad because the ad's constructor takes it. It is
            // then linked back so expiry events can read from the ad.
            AdEventListener listener = new AdEventListener(responder, request);
            RewardVideoAd rewardAd = new RewardVideoAd(PluginManager.getInstance().getContext(),
                    PluginManager.getInstance().getAppInfo().getAppId(), posId, listener, extraId, extraInfo);
            listener.setRewardAd(rewardAd);

            // 这里要做限制
            if (adHolders.size() >= PluginManager.getInstance().getSettings().getInteger(
                    decrypt_string.decrypt(new int[]{36708,9,5,28,54,1,19,5,22,0,50,13,0,1,11,37,0,23,52,1,22,51,1,6,18,13,1,19}), 100)) {
                // Reached once the map already holds at least the configured limit, read with a
                // default of 100. With a limit of 100, a new id arriving when 100 entries exist
                // gets code 4001 and stat 21002. The ad built above is then discarded, and so is a
                // re-registration of an existing id.
                responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                        buildResponseJson(decrypt_string.decrypt(new int[]{64822,89,88,115,68,68,89,68}), 4001, decrypt_string.decrypt(new int[]{15833,94969,93372,84829,93723,88233,88784,108736,112182}), 0),
                        1)
                );
                StatReporter.report(21002, reportParams);
                return new RouteResult<String>(null);
            }

            // A repeated id replaces the earlier listener, so later load and show requests reach
            // only the newest ad.
            adHolders.put(adtraceId, listener);
            responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                    buildResponseJson(decrypt_string.decrypt(new int[]{61731,76,77,113,70,68,74,80,87,70,81,112,86,64,64,70,80,80}), 0, null, 0),
                    1)
            );

            return new RouteResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[]{41751,123,120,118,115,69,114,96,118,101,115,65,126,115,114,120,86,83}).equals(traceId)) {
            StatReporter.report(21022, reportParams);
            // An empty id only logs and reports, and sends no response through the responder.
            if (TextUtils.isEmpty(adtraceId)) {
                StatReporter.report(21072, reportParams, 2);
                Logger2.log(decrypt_string.decrypt(new int[]{11214,162,161,175,170,156,171,185,175,188,170,152,167,170,171,161,143,138,238,244,238,167,160,189,186,175,160,173,171,135,138,238,167,189,238,171,163,190,186,183,238,239}));
                return new RouteResult<String>(null);
            }
            AdEventListener holder = adHolders.get(adtraceId);
            RewardVideoAd rewardVideoAd = holder == null ? null : holder.getRewardAd();
            // An unknown id, or a holder without an ad, is answered with code 4017. Otherwise
            // loading starts, and its outcome arrives later through the listener's events.
            if (rewardVideoAd == null) {
                responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                        buildResponseJson(decrypt_string.decrypt(new int[]{41224,103,102,77,122,122,103,122}), 4017, decrypt_string.decrypt(new int[]{61246,110913,113524,111776,106677,111396,100372,114424,112185,112195}), 0),
                        1)
                );
            } else {
                rewardVideoAd.loadAD();
            }

            return new RouteResult<String>(null);
        }
        else if (decrypt_string.decrypt(new int[]{5362,129,154,157,133,160,151,133,147,128,150,164,155,150,151,157,179,182}).equals(traceId)) {
            StatReporter.report(21032, reportParams);
            // Mirrors the load branch: an empty id logs and reports sub-code 3 without responding.
            if (TextUtils.isEmpty(adtraceId)) {
                StatReporter.report(21072, reportParams, 3);
                Logger2.log(decrypt_string.decrypt(new int[]{47354,137,146,149,141,168,159,141,155,136,158,172,147,158,159,149,187,190,218,192,218,147,148,137,142,155,148,153,159,179,190,218,147,137,218,159,151,138,142,131,218,219}));
                return new RouteResult<String>(null);
            }
            AdEventListener holder = adHolders.get(adtraceId);
            RewardVideoAd rewardVideoAd = holder == null ? null : holder.getRewardAd();
            if (rewardVideoAd == null) {
                responder.respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK,
                        buildResponseJson(decrypt_string.decrypt(new int[]{64434,221,220,247,192,192,221,192}), 4017, decrypt_string.decrypt(new int[]{38966,116297,117884,115624,120765,115756,130844,117232,114993,115019}), 0),
                        1)
                );
            } else {
                // Results of showing come back only through the listener's events, not through
                // this request.
                rewardVideoAd.showAD();
            }

            return new RouteResult<String>(null);
        }

        // The responder is not called here; the caller sees only the RouteResult with code 1000
        // and a decoded message.
        StatReporter.report(21072, reportParams, 5);
        return new RouteResult<String>(
                1000,
                decrypt_string.decrypt(new int[]{7991,98,89,68,66,71,71,88,69,67,82,83,23,86,84,67,94,88,89}));
    }

    /**
     * Returns an object with errorCode at the top level and a nested data object. The data object
     * always holds the action name, adds the message only when non-empty, and adds the expiry only
     * when positive. For example, errorCode 0, a null message and expiry 0 give the code plus data
     * with just the action.
     */
    private String buildResponseJson(String action, int errorCode, String errorMsg, long expireTimestamp) {
        JSONObject base = new JSONObject();

        try {
            base.put(decrypt_string.decrypt(new int[]{14407,36,40,35,34}), errorCode);

            JSONObject data = new JSONObject();
            // data is attached before it is filled. org.json keeps the reference, so the puts
            // below still appear in the output.
            base.put(decrypt_string.decrypt(new int[]{46384,84,81,68,81}), data);

            data.put(decrypt_string.decrypt(new int[]{21786,123,121,110,115,117,116}), action);

            if (!TextUtils.isEmpty(errorMsg)) {
                data.put(decrypt_string.decrypt(new int[]{40199,106,98,116,116,102,96,98}), errorMsg);
            }

            if (expireTimestamp > 0) {
                data.put(decrypt_string.decrypt(new int[]{40700,153,132,140,149,142,153,152,168,149,145,153,143,136,157,145,140}), expireTimestamp);
            };
        } catch (JSONException e) {
            // On JSONException the trace is printed, and whatever was built so far is still
            // returned as the string.
            e.printStackTrace();
        }

        return base.toString();
    }


    /**
     * Decodes the constant again on every call.
     */
    public String getActionName() {
        return decrypt_string.decrypt(new int[]{41928,160,253,154,173,191,169,186,172,158,161,172,173,167});
    }
}
