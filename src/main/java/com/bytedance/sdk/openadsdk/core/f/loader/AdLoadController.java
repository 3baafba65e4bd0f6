/*
 * Decides whether an ad session's load goes ahead, and records the outcome. loadAd picks a path
 * from the session status: a fallback listener handles status -1, and status 0 when isFallback is
 * set, while other statuses go through tryLoad. It then writes result flags into the caller's map.
 * tryLoad asks canShowAd first, which can stop the open, and otherwise hands the session to
 * AdOpener. Every method reads the one AdSession given to the constructor, so its model, status
 * and params must be set before any call. updateCacheInfo separately rewrites the model's app-info
 * JSON configs.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.AdOpener;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.bridge.AbstractAdAction;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.bytedance.sdk.openadsdk.model.data.extra.AdExtraData;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLoadController {

    /**
     * Shared with the owning handler. Only loadAd checks it for null; every other method needs it
     * non-null.
     */
    private AdSession session;

    public AdLoadController(AdSession session) {
        this.session = session;
    }

    /**
     * Returns false for a null model, an empty extra key or id, a config type other than 1, or no
     * cached extra data. If the data is cached, a Boolean result sets the return value, while a
     * missing or non-Boolean result leaves _ret at 1 and so returns true.
     */
    public boolean canShowAd() {
        AdModel model = session.getModel();
        if (model != null) {
            String extraKey = model.getExtraKey();
            if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(model.getExtraId())) {
                if (model.getExtraConfig().getType() == 1) {
                    int _ret = 1;
                    Logger.log(decrypt_string.decrypt(new int[]{39996, 68, 91, 95, 99, 88, 83}), decrypt_string.decrypt(new int[]{49615, 166, 161, 187, 139, 188, 191, 130, 174, 189}));
                    final AdExtraData adExtraData = AdCacheStore.get(extraKey, AdExtraData.class);
                    if (adExtraData != null) {
                        // The map is filled in place by query and appendParams, and its result
                        // entry is read afterwards.
                        Map<String, Object> properties = new HashMap<>();
                        properties.put(decrypt_string.decrypt(new int[]{45742, 199, 221, 241, 204, 219, 218, 218, 193, 192}), false);
                        adExtraData.query(100, properties);
                        AbstractAdAction.appendParams(properties, false, model.getReportTag(), model.getReportExtra());

                        Object result = properties.get(decrypt_string.decrypt(new int[]{7451, 120, 116, 117, 109, 126, 105, 111, 68, 105, 126, 104, 110, 119, 111}));
                        if (result instanceof Boolean) {
                            _ret = (boolean) result ? 1 : 0;
                        }
                        return _ret == 1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the session has a model, pending is set, no snapshot is in state 1
     * and the strict check passes; the load outcome itself goes into localExtra. Example: status
     * 0, isFallback false, pending true, tryLoad fails, checkStrict true and action type 2 returns
     * false. With action type 1 it returns true and stores false under the result key.
     */
    public boolean loadAd(Map<String, Object> localExtra, boolean fromPlayable, String type, boolean pending, boolean checkStrict, boolean isFallback) {
        if (session == null) {
            return false;
        }

        boolean result = false;
        int status = session.getStatus();

        // localExtra must be non-null. A missing entry counts as false, and a non-Boolean value
        // would fail the cast.
        Object b = localExtra.get(decrypt_string.decrypt(new int[]{7480, 83, 93, 65, 103, 87, 72, 93, 86, 103, 78, 81, 92, 93, 87, 103, 92, 93, 76, 89, 81, 84, 103, 72, 89, 95, 93, 103, 92, 81, 74, 93, 91, 76}));
        boolean extraFlag = b != null && (boolean) b;

        switch (status) {
            // Status 0 goes to the fallback listener only when the caller asks for it and one is
            // set; otherwise it loads with statusReady false.
            case 0: {
                FallbackListener fallbackListener = session.getFallbackListener();
                if (isFallback && fallbackListener != null) {
                    fallbackListener.setFromButton(true);
                    fallbackListener.handle(session.getModel(), AdModel.getExtras(session.getModel()));
                    result = true;
                } else {
                    result = tryLoad(fromPlayable, type, false, extraFlag);
                }
                break;
            }
            // Status -1 never loads. It succeeds only if a fallback listener exists to handle the
            // click.
            case -1: {
                FallbackListener fallbackListener = session.getFallbackListener();
                if (fallbackListener == null) {
                    result = false;
                } else {
                    fallbackListener.setFromButton(true);
                    fallbackListener.handle(session.getModel(), AdModel.getExtras(session.getModel()));
                    result = true;
                }
                break;
            }
            // Every other status loads with statusReady true.
            default:
                result = tryLoad(fromPlayable, type, true, extraFlag);
                break;
        }

        AdModel model = session.getModel();
        PlaybackSnapshot snapshot = session.getPlaybackSnapshot();
        // This check runs after the load, so a snapshot in state 1 turns any outcome, even a
        // successful open, into false.
        if (snapshot != null) {
            switch (snapshot.getState()) {
                case 1:
                    return false;
            }
        }
        if (model != null && pending) {
            ActionInfo actionInfo = model.getActionInfo();
            // Only a failed load whose action type is 2 is rejected here; other types fall through
            // to the flag writes.
            if (checkStrict && !result && actionInfo != null) {
                switch (actionInfo.getType()) {
                    case 2:
                        return false;
                }
            }
            // fillPlayFlags writes into the session's params map, which need not be localExtra.
            fillPlayFlags();
            localExtra.put(decrypt_string.decrypt(new int[]{44530, 145, 157, 156, 132, 151, 128, 134, 173, 128, 151, 129}), result);
            return true;
        }

        return false;
    }

    /**
     * When canShowAd returns true, this returns false without opening. Otherwise the preference is
     * set on AdOpener before open, so the two calls must stay in this order.
     */
    boolean tryLoad(boolean fromPlayable, String type, boolean statusReady, boolean extraFlag) {
        boolean canShowAd = canShowAd();
        Logger.log(decrypt_string.decrypt(new int[]{4273, 201, 214, 210, 238, 213, 222}), decrypt_string.decrypt(new int[]{16413, 116, 115, 105, 39}) + canShowAd);
        if (canShowAd) {
            return false;
        }
        AdOpener.setPreferred(extraFlag);
        return AdOpener.open(session, type, fromPlayable, statusReady);
    }

    /**
     * The first two flags need a status other than Integer.MIN_VALUE and a supported type; the
     * secondary flag needs only the supported type. The matched flag is true for status 1 or 3, so
     * status 2 gives false. The session's params map must be non-null.
     */
    void fillPlayFlags() {
        int status = session.getStatus();
        AdModel adModel = session.getModel();
        Map<String, Object> localExtra = session.getParams();
        if (status != Integer.MIN_VALUE && AdTypeHelper.isSupportedType(adModel)) {
            Boolean matched = status == 1 || status == 3;
            localExtra.put(decrypt_string.decrypt(new int[]{22843, 84, 75, 94, 85, 107, 87, 90, 66, 90, 89, 87, 94, 119, 90, 85, 95, 82, 85, 92, 107, 90, 92, 94}), matched);
            Boolean primary = AdDisplayChecker.isPrimaryEnabled(adModel);
            localExtra.put(decrypt_string.decrypt(new int[]{54192, 209, 220, 220, 223, 199, 239, 223, 192, 213, 222, 239, 192, 220, 209, 201, 209, 210, 220, 213, 239, 220, 209, 222, 212, 217, 222, 215, 239, 192, 209, 215, 213}), primary);
        }

        if (AdTypeHelper.isSupportedType(adModel)) {
            Boolean secondary = AdDisplayChecker.isSecondaryEnabled(adModel);
            localExtra.put(decrypt_string.decrypt(new int[]{48047, 198, 220, 240, 223, 195, 206, 214, 240, 216, 198, 219, 199, 240, 203, 192, 216, 193, 195, 192, 206, 203}), secondary);
        }
    }

    /**
     * With a valid type, the session url becomes the type and fromPlayable is true; otherwise the
     * load type's category name is used. The result is discarded, and passing false clears
     * AdOpener's preference.
     */
    public void startLoad() {
        AdModel adModel = session.getModel();
        if (adModel == null) {
            return;
        }
        boolean validType = AdTypeHelper.hasValidType(adModel);
        String type = validType ? session.getUrl() : AdUtils2.getCategoryName(session.getLoadType());
        tryLoad(validType, type, true, false);
    }

    /**
     * Rewrites the app info's primary and secondary JSON configs in place and puts true into eM
     * when both succeed. A parse failure skips that entry, but a primary config already rewritten
     * stays changed.
     */
    public void updateCacheInfo(AdModel model, Map<String, Object> eM) {
        if (model == null) {
            return;
        }
        if (!AdSettings3.isEnabled(model)) {
            return;
        }

        AdAppInfo appInfo = model.getAppInfo();
        if (appInfo == null) {
            return;
        }

        String primaryConfig = appInfo.getPrimaryConfig();
        String secondaryConfig = appInfo.getSecondaryConfig();
        int mode = AdSettings3.getMode(model);
        long durationMillis = appInfo.getDurationMillis();
        // Only a duration longer than LIVE_REWARD_TIME is shortened by it. Shorter or equal
        // values, including zero and negatives, pass unchanged.
        if (durationMillis > TTAdConstant.LIVE_REWARD_TIME) {
            durationMillis -= TTAdConstant.LIVE_REWARD_TIME;
        }

        try {
            if (!TextUtils.isEmpty(primaryConfig)) {
                JSONObject json = new JSONObject(primaryConfig);
                // The primary config gets -1 under its key when no positive duration is left or
                // mode is 1; otherwise the stored string is left as it was.
                if (durationMillis <= 0 || mode == 1) {
                    json.put(decrypt_string.decrypt(new int[]{64147, 242, 247, 204, 224, 255, 252, 231, 204, 231, 234, 227, 246}), -1);
                    appInfo.setPrimaryConfig(json.toString());
                }
            }
            if (!TextUtils.isEmpty(secondaryConfig)) {
                JSONObject json = new JSONObject(secondaryConfig);
                // Negative durations are clamped to 0 before milliseconds are divided down to
                // whole seconds, so 2500 ms is written as 2.
                if (durationMillis <= 0) {
                    durationMillis = 0;
                }
                json.put(decrypt_string.decrypt(new int[]{46948, 7, 11, 17, 10, 16, 59, 0, 11, 19, 10, 59, 16, 13, 9, 1}), durationMillis / 1000);
                // The host info is stored both as given and as resolved by AdUtils.
                json.put(decrypt_string.decrypt(new int[]{49845, 197, 222, 210, 234, 219, 212, 216, 208}), AdUtils.getHostInfo());
                json.put(decrypt_string.decrypt(new int[]{48123, 154, 152, 143, 164, 149, 154, 150, 158}), AdUtils.resolveHostInfo(AdUtils.getHostInfo()));
                appInfo.setSecondaryConfig(json.toString());
            }
            eM.put(decrypt_string.decrypt(new int[]{53857, 8, 18, 62, 19, 4, 22, 0, 19, 5, 62, 13, 8, 23, 4}), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
