/*
 * Keeps one ad action object per parsed ad model, keyed by the model's report-info id, and routes
 * incoming JSON commands to those actions. Each command's payload is turned into an AdModel by
 * parseModel, which either builds a fresh model from the payload or re-parses the base model's raw
 * data. loadAd then creates and stores an action through AdActionFactory, while loadAdBySlot,
 * handleClick, refreshAd and setLoaderState look up actions already stored. Download events from
 * created actions become JSON events on the AdEventCallback, and events from rebound actions are
 * written into the static StatsCache. pause, resume and release fan out to every stored action.
 */
package com.bytedance.sdk.openadsdk.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.bridge.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.api.AdAction;
import com.bytedance.sdk.openadsdk.core.bridge.api.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.bridge.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.bridge.controller.BaseActionController;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.bridge.BaseDownloadController;
import com.bytedance.sdk.openadsdk.core.bridge.AdDetailRenderer;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo2;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.appinfo.FullscreenHost;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are built only through create, and the same callback and base model serve every
 * command for the instance's whole life.
 */
public class AdLoadManager implements AdLoader {

    /**
     * Receives every JSON event this class emits. loadWithLoader, dispatchClose and handleClick
     * return early when it is null, so reportEvent inside createLoader can call it without a
     * check.
     */
    private final AdEventCallback callback;
    /**
     * Template for parseModel. It is dereferenced without a null check, so it must be non-null.
     */
    private final AdModel baseModel;

    /**
     * Applied to BaseBridgeController actions in createLoader and updateLoader. The loadAd
     * parameter of the same name is a separate value, and it goes to BaseActionController actions
     * instead.
     */
    private boolean preloadEnabled;
    /**
     * Holds at most one action per report-info id. loadWithLoader fills it, dispatchClose removes
     * single entries, and release empties it.
     */
    private final Map<String, AdAction> loaders = new HashMap<>();

    /**
     * Optional second receiver for download events. createLoader's listener skips forwarding while
     * it is null.
     */
    private DownloadStatusListener listener;
    /**
     * Only read by updateLoader, so changing it affects an action the next time loadAdBySlot
     * rebinds that action.
     */
    private boolean enabled = true;
    /**
     * Like enabled, this is pushed to an action only when updateLoader rebinds it.
     */
    private boolean muted = false;

    private AdLoadManager(AdEventCallback callback, AdModel model, boolean preloadEnabled) {
        this.callback = callback;
        this.baseModel = model;
        this.preloadEnabled = preloadEnabled;
    }

    public static AdLoadManager create(AdEventCallback callback, AdModel model, boolean preloadEnabled) {
        return new AdLoadManager(callback, model, preloadEnabled);
    }

    @Override
    public void pause() {
        for (AdLifecycle loader : loaders.values()) {
            if (loader != null) {
                loader.pause();
            }
        }
    }

    @Override
    public void resume() {
        for (AdLifecycle loader : loaders.values()) {
            if (loader != null) {
                loader.resume();
            }
        }
    }

    @Override
    public void release() {
        // Every action is resumed before it is destroyed, so destroy never runs on an action left
        // in the paused state.
        resume();
        for (AdLifecycle loader : loaders.values()) {
            if (loader != null) {
                loader.destroy();
            }
        }
        // After clearing, lookups by id find nothing, and the next loadAd for a given id builds a
        // new action.
        loaders.clear();
    }

    @Override
    public void loadAd(Context context, JSONObject data, String loaderId, int slotType, boolean autoLoad, boolean preloadEnabled) {
        if (context == null || data == null) {
            return;
        }

        // Only the nested object under this key is used. If it is missing, the call does nothing.
        JSONObject adData = data.optJSONObject(decrypt_string.decrypt(new int[]{52676, 160, 165, 176, 165}));

        if (adData != null) {

            AdModel model = parseModel(baseModel, adData, loaderId);

            // Render style stays 0 unless autoLoad is true; in that case AdDetailRenderer derives
            // it from the parsed model.
            int style = 0;
            if (autoLoad) {
                style = AdDetailRenderer.getAdStyle(model);
            }

            loadWithLoader(context, model, adData, slotType, style, preloadEnabled);
        }
    }

    /**
     * Requires a model with report info and a non-null callback. A second load for an id already
     * present only updates that action's render type; the preload flag and listeners are not
     * applied again.
     */
    private void loadWithLoader(Context context, AdModel model, JSONObject data, int slotType, int style, boolean preloadEnabled) {
        if (context == null || model == null || model.getReportInfo() == null || data == null || callback == null) {
            return;
        }

        AdAction loader = loaders.get(model.getReportInfo().getId());
        if (loader != null) {

            loader.setRenderType(style);

            return;
        }

        // The numeric slot type is mapped to a category name. An empty name means no action is
        // created or stored.
        String slot = AdUtils2.getCategoryName(slotType);

        if (TextUtils.isEmpty(slot)) return;

        loader = createLoader(context, model, data, slot);

        loader.setRenderType(style);

        // The loadAd parameter goes to BaseActionController. createLoader has already given
        // BaseBridgeController the field value, so an action of both types ends up with the
        // parameter value.
        if (loader instanceof BaseActionController) {
            ((BaseActionController) loader).setPreloadEnabled(preloadEnabled);
        }

        // The action is stored only after it is fully configured, under the same id that later
        // lookups use.
        loaders.put(model.getReportInfo().getId(), loader);
    }

    @Override
    public void loadAdBySlot(Context context, JSONObject data, String slot, String loaderId) {
        if (context == null || data == null) {
            return;
        }

        // Same payload pattern as loadAd: a missing nested object leaves everything unchanged.
        JSONObject adData = data.optJSONObject(decrypt_string.decrypt(new int[]{41925, 161, 164, 177, 164}));

        if (adData != null) {
            AdModel model = parseModel(baseModel, adData, loaderId);

            updateLoader(context, model, slot);
        }
    }

    /**
     * Has two paths. A model without report info gets a fresh action that is bound but never
     * stored. A model with report info rebinds the stored action with that id, if one exists.
     */
    private void updateLoader(Context context, AdModel model, String slot) {
        if (context != null && model != null) {
            if (model.getReportInfo() == null) {
                // This action is not kept in loaders, so later commands cannot reach it.
                AdAction loader = AdActionFactory.create(context, model, slot);
                if (loader instanceof BaseBridgeController) {
                    ((BaseBridgeController) loader).setPreloadEnabled(preloadEnabled);
                }
                loader.bind(model, AdModel.getAdType(model));
            } else {
                // Stats are keyed by the model's loader id, while the action is found by
                // report-info id. An empty loader id makes every recordStats call below a no-op.
                String statsKey = model.getLoaderId();
                String loaderKey = model.getReportInfo().getId();
                AdAction loader = loaders.get(loaderKey);

                if (loader != null) {
                    // Muted and enabled flags are applied before bind, so the rebound model sees
                    // the current settings.
                    loader.setMuted(this.muted);
                    if (loader instanceof BaseBridgeController) {
                        ((BaseBridgeController) loader).getHelper().setEnabled(this.enabled);
                    } else if (loader instanceof BaseDownloadController) {
                        ((BaseDownloadController) loader).getDownload().setEnabled(this.enabled);
                    }
                    loader.bind(model, AdModel.getAdType(model));
                    // Keeps the latest download state per loader id in StatsCache
                    loader.setEventListener(new DownloadStatusListener() {
                        @Override
                        public void onStart() {
                            StatsCache.recordStats(statsKey, 1, 0);
                        }

                        @Override
                        public void onProgress(long totalBytes, long currBytes, String fileName, String appName) {
                            // Percent uses long arithmetic before the cast. For example, 512 of
                            // 2048 bytes gives 51200 / 2048 = 25. A total of zero or less records
                            // nothing and avoids dividing by zero.
                            if (totalBytes > 0) {
                                int percent = (int)((currBytes * 100) / totalBytes);
                                StatsCache.recordStats(statsKey, 3, percent);
                            }
                        }

                        @Override
                        public void onPause(long totalBytes, long currBytes, String fileName, String appName) {
                            if (totalBytes > 0) {
                                int percent = (int)((currBytes * 100) / totalBytes);
                                StatsCache.recordStats(statsKey, 2, percent);
                            }
                        }

                        @Override
                        public void onResume(long totalBytes, long currBytes, String fileName, String appName) {
                            if (totalBytes > 0) {
                                int percent = (int)((currBytes * 100) / totalBytes);
                                StatsCache.recordStats(statsKey, 4, percent);
                            }
                        }

                        @Override
                        public void onFinish(long totalBytes, String fileName, String appName) {
                            // State codes written here are 1 start, 3 progress, 2 pause, 4 resume,
                            // 5 finish and 6 error. Both finish and error record 100.
                            StatsCache.recordStats(statsKey, 5, 100);
                        }

                        @Override
                        public void onError(String errorMsg, String retryFilePath) {
                            StatsCache.recordStats(statsKey, 6, 100);
                        }
                    });
                }
            }

            // The host state is set whenever the context implements FullscreenHost, on both paths,
            // even when no stored action was found.
            if (context instanceof FullscreenHost) {
                ((FullscreenHost) context).setState(1);
            }
        }
    }

    @Override
    public void refreshAd(JSONObject data) {
        if (data == null) {
            return;
        }

        JSONObject refreshData = data.optJSONObject(decrypt_string.decrypt(new int[]{23061, 113, 116, 97, 116}));

        if (refreshData != null) {
            // No loader id is passed, so the model keeps whatever request id parsing gives it.
            AdModel model = parseModel(baseModel, refreshData, null);

            dispatchClose(model, refreshData);
        }
    }

    private void dispatchClose(AdModel model, JSONObject actionInfo) {
        if (callback == null || model == null || model.getReportInfo() == null) {
            return;
        }

        String loaderKey = model.getReportInfo().getId();
        // The close event is sent only for an id that is present. The entry is removed before
        // destroy, so the id is free for a new load right away.
        if (loaders.containsKey(loaderKey)) {
            AdAction loader = loaders.remove(loaderKey);
            try {
                if (loader != null) {
                    loader.destroy();
                }
                // The event carries two fixed string fields plus the untouched refresh payload
                // under a third key.
                JSONObject data = new JSONObject();
                data.put(decrypt_string.decrypt(new int[]{36701, 48, 56, 46, 46, 60, 58, 56}), decrypt_string.decrypt(new int[]{28896, 147, 149, 131, 131, 133, 147, 147}));
                data.put(decrypt_string.decrypt(new int[]{19170, 145, 150, 131, 150, 151, 145}), decrypt_string.decrypt(new int[]{58724, 17, 10, 23, 17, 6, 23, 7, 22, 13, 6, 1, 0}));
                data.put(decrypt_string.decrypt(new int[]{35715, 226, 243, 243, 226, 231}), actionInfo);
                callback.sendEvent(decrypt_string.decrypt(new int[]{45212, 253, 236, 236, 195, 253, 248, 195, 249, 234, 249, 242, 232}), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleClick(JSONObject data) {
        if (data == null || callback == null) return;

        JSONObject clickData = data.optJSONObject(decrypt_string.decrypt(new int[]{4832, 132, 129, 148, 129}));

        if (clickData != null) {
            AdModel model = parseModel(baseModel, clickData, null);
            // Clicks reach only an action already stored under the model's report-info id; no
            // action is created here.
            if (model == null || model.getReportInfo() == null) return;

            AdAction loader = loaders.get(model.getReportInfo().getId());
            if (loader != null) {
                loader.performClick();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setLoaderState(String loaderId, boolean active) {
        if (TextUtils.isEmpty(loaderId)) return;
        // The given id is matched directly against the report-info ids that key loaders. Unknown
        // ids are ignored.
        AdAction loader = loaders.get(loaderId);
        if (loader != null) {
            loader.setActive(active);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Builds a new action with this class's preload flag and a listener. The result is configured
     * and stored by loadWithLoader.
     */
    private AdAction createLoader(Context context, AdModel model, JSONObject data, String slot) {
        AdAction loader = AdActionFactory.create(context, model, slot);

        if (loader instanceof BaseBridgeController) {
            ((BaseBridgeController) loader).setPreloadEnabled(preloadEnabled);
        }

        // Each download callback first reports a JSON event through reportEvent, then forwards the
        // same arguments to the listener field when it is set.
        loader.setEventListener(new DownloadStatusListener() {
            @Override
            public void onStart() {
                reportEvent(new String[]{decrypt_string.decrypt(new int[]{26929, 66, 69, 80, 69, 68, 66}), decrypt_string.decrypt(new int[]{39325, 244, 249, 241, 248})});

                if (listener == null) return;
                listener.onStart();
            }

            @Override
            public void onProgress(long totalBytes, long currBytes, String fileName, String appName) {
                // Six strings form three key/value pairs; the two byte counts are turned into
                // strings first.
                reportEvent(decrypt_string.decrypt(new int[]{30789, 54, 49, 36, 49, 48, 54}), decrypt_string.decrypt(new int[]{77, 41, 34, 58, 35, 33, 34, 44, 41, 18, 44, 46, 57, 36, 59, 40}), decrypt_string.decrypt(new int[]{27384, 140, 151, 140, 153, 148, 167, 154, 129, 140, 157, 139}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{55399, 4, 18, 21, 21, 2, 9, 19, 56, 5, 30, 19, 2, 20}), String.valueOf(currBytes));

                if (listener == null) return;
                listener.onProgress(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onPause(long totalBytes, long currBytes, String fileName, String appName) {
                reportEvent(decrypt_string.decrypt(new int[]{61394, 161, 166, 179, 166, 167, 161}), decrypt_string.decrypt(new int[]{46282, 174, 165, 189, 164, 166, 165, 171, 174, 149, 186, 171, 191, 185, 175, 174}), decrypt_string.decrypt(new int[]{12958, 234, 241, 234, 255, 242, 193, 252, 231, 234, 251, 237}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{53346, 1, 23, 16, 16, 7, 12, 22, 61, 0, 27, 22, 7, 17}), String.valueOf(currBytes));

                if (listener == null) return;
                listener.onPause(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onResume(long totalBytes, long currBytes, String fileName, String appName) {
                reportEvent(decrypt_string.decrypt(new int[]{26799, 220, 219, 206, 219, 218, 220}), decrypt_string.decrypt(new int[]{29179, 159, 148, 140, 149, 151, 148, 154, 159, 164, 157, 154, 146, 151, 158, 159}), decrypt_string.decrypt(new int[]{28945, 101, 126, 101, 112, 125, 78, 115, 104, 101, 116, 98}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{10096, 19, 5, 2, 2, 21, 30, 4, 47, 18, 9, 4, 21, 3}), String.valueOf(currBytes));

                if (listener == null) return;
                listener.onResume(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onFinish(long totalBytes, String fileName, String appName) {
                reportEvent(decrypt_string.decrypt(new int[]{53395, 224, 231, 242, 231, 230, 224}), decrypt_string.decrypt(new int[]{28972, 72, 67, 91, 66, 64, 67, 77, 72, 115, 74, 69, 66, 69, 95, 68, 73, 72}), decrypt_string.decrypt(new int[]{24512, 180, 175, 180, 161, 172, 159, 162, 185, 180, 165, 179}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{62990, 109, 123, 124, 124, 107, 96, 122, 81, 108, 119, 122, 107, 125}), String.valueOf(totalBytes));

                if (listener == null) return;
                listener.onFinish(totalBytes, fileName, appName);
            }

            @Override
            public void onError(String errorMsg, String retryFilePath) {
                reportEvent(new String[]{decrypt_string.decrypt(new int[]{34650, 41, 46, 59, 46, 47, 41}), decrypt_string.decrypt(new int[]{40976, 121, 126, 99, 100, 113, 124, 124, 117, 116})});

                if (listener == null) return;
                listener.onError(errorMsg, retryFilePath);
            }

            // Sends the ad data plus the given key/value pairs to the callback
            private void reportEvent(String... pairs) {
                // Arguments are read as key, value, key, value. An odd count sends no event at
                // all; for example, onStart's two strings form one pair.
                if (pairs == null || pairs.length % 2 != 0) return;

                try {
                    JSONObject event = new JSONObject();
                    // Fixed fields are put first. A pair reusing one of their keys replaces that
                    // value, because JSONObject.put overwrites.
                    event.put(decrypt_string.decrypt(new int[]{61289, 4, 12, 26, 26, 8, 14, 12}), decrypt_string.decrypt(new int[]{51168, 147, 149, 131, 131, 133, 147, 147}));
                    event.put(decrypt_string.decrypt(new int[]{57637, 68, 85, 85, 68, 65}), data);

                    for (int i = 0; i < pairs.length; i += 2) {
                        event.put(pairs[i], pairs[i + 1]);
                    }

                    callback.sendEvent(decrypt_string.decrypt(new int[]{35215, 238, 255, 255, 208, 238, 235, 208, 234, 249, 234, 225, 251}), event);
                } catch (JSONException e) {
                    // On a JSON failure the event is dropped and only a log line remains.
                    Logger2.error(decrypt_string.decrypt(new int[]{9717, 191, 134, 180, 133, 133, 180, 145, 177, 154, 130, 155, 153, 154, 148, 145, 184, 148, 155, 148, 146, 144, 135}), decrypt_string.decrypt(new int[]{64563, 121, 96, 124, 125, 118, 75, 80, 86, 67, 71, 90, 92, 93}));
                }
            }
        });

        loader.setCallback(new AdAction.ActionCallback() {
        });

        return loader;
    }

    /**
     * Returns a model for the payload, with a request id and merged action info applied on top.
     * baseModel must be non-null.
     */
    public static AdModel parseModel(AdModel baseModel, JSONObject data, String loaderId) {
        AdModel model;
        boolean fallback = false;
        String url;

        if (data != null) {
            url = data.optString(decrypt_string.decrypt(new int[]{31741, 153, 146, 138, 147, 145, 146, 156, 153, 162, 136, 143, 145}));
            // A non-empty id string in the payload selects a fresh model built from the payload. A
            // null payload takes the id from a fixed string instead.
            fallback = true;
        } else {
            url = decrypt_string.decrypt(new int[]{20541});
        }
        if (TextUtils.isEmpty(url)) {
            fallback = false;
        }
        // The base model is re-parsed when the data refers to the same id
        if (baseModel.getReportInfo() != null && baseModel.getReportInfo().getId() != null && baseModel.getReportInfo().getId().equals(url)) {
            fallback = false;
        }
        if (data != null) {
            JSONObject info = data.optJSONObject(decrypt_string.decrypt(new int[]{22058, 78, 69, 93, 68, 70, 69, 75, 78, 117, 73, 69, 68, 76, 67, 77, 117, 64, 89, 69, 68}));
            // The flag defaults to true when absent, so only an explicit false forces a fresh
            // model, even when the id matches the base model.
            if (info != null && !info.optBoolean(decrypt_string.decrypt(new int[]{40884, 220, 213, 199, 235, 194, 213, 216, 221, 208, 235, 208, 219, 195, 218, 216, 219, 213, 208, 235, 193, 198, 216}), true)) {
                fallback = true;
            }
        }
        // This branch is taken only when data is non-null, since both assignments of true need a
        // payload.
        if (fallback) {
            model = new AdModel();
            model.setSlotType(baseModel.getSlotType());
            model.setAdSource(baseModel.getAdSource());
            model.setSlotType(data.optInt(decrypt_string.decrypt(new int[]{38466, 46, 50, 29, 38, 45, 53, 44, 29, 48, 55, 46, 39})));
            model.setStyle(4);
            model.setTitle(data.optString(decrypt_string.decrypt(new int[]{5589, 188, 177})));
            model.setDesc(data.optString(decrypt_string.decrypt(new int[]{7502, 61, 33, 59, 60, 45, 43})));
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setName(data.optString(decrypt_string.decrypt(new int[]{11288, 104, 115, 127, 71, 118, 121, 117, 125})));
            reportInfo.setLabel(data.optString(decrypt_string.decrypt(new int[]{24987, 245, 250, 246, 254})));
            // The id string becomes the report-info id, which is the key loaders will use for this
            // model.
            reportInfo.setId(url);
            model.setReportInfo(reportInfo);
            JSONObject info = data.optJSONObject(decrypt_string.decrypt(new int[]{22058, 78, 69, 93, 68, 70, 69, 75, 78, 117, 73, 69, 68, 76, 67, 77, 117, 64, 89, 69, 68}));
            if (info != null) {
                model.setAdInfo(new AdInfoUtils(info));
                if (!info.optBoolean(decrypt_string.decrypt(new int[]{40884, 220, 213, 199, 235, 194, 213, 216, 221, 208, 235, 208, 219, 195, 218, 216, 219, 213, 208, 235, 193, 198, 216}), true)) {
                    // The same explicit-false flag that forced this branch is also recorded on the
                    // model.
                    model.setForceFallback(true);
                }
            }
            JSONObject meta = data.optJSONObject(decrypt_string.decrypt(new int[]{27066, 219, 202, 202, 229, 215, 219, 212, 219, 221, 223, 229, 208, 201, 213, 212}));
            if (meta != null) {
                // Reuses the model's existing AdMeta when there is one, otherwise creates it. The
                // AdItem below follows the same rule.
                AdMeta adMeta = model.getAdMeta();
                if (adMeta == null) {
                    adMeta = new AdMeta();
                }
                adMeta.setCode(meta.optInt(decrypt_string.decrypt(new int[]{31335, 20, 4, 8, 21, 2})));
                adMeta.setItems(meta.optJSONArray(decrypt_string.decrypt(new int[]{59656, 107, 122, 109, 105, 124, 97, 126, 109, 87, 124, 105, 111, 123})));
                model.setAdMeta(adMeta);
                // The whole meta object is also kept as a JSON string on the model.
                model.setRawJson(meta.toString());
                AdItem item = model.getAdItem();
                if (item == null) {
                    item = new AdItem();
                }
                item.setItemName(meta.optString(decrypt_string.decrypt(new int[]{25935, 38, 44, 32, 33, 16, 58, 61, 35})));
                model.setAdItem(item);
                model.setSlotId(meta.optString(decrypt_string.decrypt(new int[]{3677, 57, 56, 46, 62})));
            }
            JSONObject extMap = data.optJSONObject(decrypt_string.decrypt(new int[]{21005, 108, 125, 125, 82, 96, 108, 99, 108, 106, 104, 82, 121, 116, 125, 104, 82, 103, 126, 98, 99}));
            if (extMap != null) {
                model.setAdSource(extMap.optInt(decrypt_string.decrypt(new int[]{22162, 243, 226, 226, 205, 255, 243, 252, 243, 245, 247, 205, 230, 235, 226, 247})));
            }
            int pri = data.optInt(decrypt_string.decrypt(new int[]{9423, 163, 166, 185, 170, 144, 166, 161, 187, 170, 189, 174, 172, 187, 166, 160, 161, 144, 187, 182, 191, 170}));
            String tag = data.optString(decrypt_string.decrypt(new int[]{32860, 48, 53, 42, 57, 3, 46, 51, 51, 49, 3, 53, 56}));
            // Priority and tag are set only together: a positive priority and a non-empty tag. For
            // example, a priority of 3 with an empty tag sets neither.
            if (pri > 0 && !TextUtils.isEmpty(tag)) {
                model.setPriority(pri);
                model.setTag(tag);
            }
            model.setAdType(data.optInt(decrypt_string.decrypt(new int[]{27546, 251, 254, 197, 238, 227, 234, 255})));
            ReportInfo2 ext = ReportInfo2.fromJson(data.optJSONObject(decrypt_string.decrypt(new int[]{25904, 71, 83, 111, 93, 89, 94, 89, 81, 64, 64, 111, 89, 94, 86, 95})));
            if (ext != null) {
                model.setReportInfo2(ext);
            }
            // The url variable is reused for a second payload string that becomes the report
            // info's title. An empty string leaves the title untouched.
            url = data.optString(decrypt_string.decrypt(new int[]{11320, 73, 77, 81, 91, 83, 103, 89, 72, 72, 103, 77, 74, 84}));
            if (!TextUtils.isEmpty(url)) {
                ReportInfo info2;
                if (model.getReportInfo() != null) {
                    info2 = model.getReportInfo();
                } else {
                    info2 = new ReportInfo();
                }
                info2.setTitle(url);
                model.setReportInfo(info2);
            }
        } else {
            // Otherwise a new model is parsed from the base model's raw data, so changes to it do
            // not touch baseModel.
            model = AdModelParser.parse(baseModel.getRawModel());
        }

        // An empty or null loader id keeps whatever request id parsing produced.
        if (!TextUtils.isEmpty(loaderId)) {
            model.setRequestId(loaderId);
        }

        if (data != null) {
            JSONObject actionInfo = data.optJSONObject(decrypt_string.decrypt(new int[]{1900, 8, 9, 9, 28, 51, 0, 5, 2, 7}));
            if (actionInfo != null) {
                ActionInfo info = new ActionInfo();
                if (baseModel.getActionInfo() != null) {
                    // Base action info is merged first and the payload's second, so the payload's
                    // values are applied last. Without an action-info object in the payload, the
                    // model keeps its parsed action info.
                    info.merge(baseModel.getActionInfo());
                }
                info.merge(new ActionInfo(actionInfo));
                model.setActionInfo(info);
            }
        }

        return model;
    }

    /**
     * Process-wide store of the latest download state per loader id, shared by every
     * AdLoadManager. Both methods are synchronized on the class.
     */
    public static class StatsCache {

        private static ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap();

        /**
         * Returns the stored object itself, not a copy, so edits by a caller change the cache.
         * Empty ids and unknown ids get a new empty object that is not stored.
         */
        public static synchronized JSONObject getStats(String loaderId) {
            if (TextUtils.isEmpty(loaderId)) {
                return new JSONObject();
            }
            if (cache == null) {
                return new JSONObject();
            }
            JSONObject stats = cache.get(loaderId);
            return stats == null ? new JSONObject() : stats;
        }

        /**
         * Keeps only the latest event for a loader id: each call overwrites the same four fields.
         * For example, a pause at 40% followed by a resume at 41% leaves only the resume values.
         */
        public static synchronized void recordStats(String loaderId, int type, int progress) {
            if (TextUtils.isEmpty(loaderId)) {
                return;
            }

            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }

            JSONObject stats = cache.get(loaderId);

            if (stats == null) {
                stats = new JSONObject();
                // The object is stored before it is filled. Because the map holds the same
                // reference, the puts below are still visible to getStats.
                cache.put(loaderId, stats);
            }

            try {
                stats.put(decrypt_string.decrypt(new int[]{20914, 214, 221, 197, 220, 222, 221, 211, 214, 225, 198, 211, 198, 199, 193}), type);
                stats.put(decrypt_string.decrypt(new int[]{54769, 149, 158, 134, 159, 157, 158, 144, 149, 161, 131, 158, 146, 148, 130, 130, 163, 144, 133, 148}), progress);
                // Two of the four fields are constants, written again on every call.
                stats.put(decrypt_string.decrypt(new int[]{28892, 191, 179, 184, 185}), 0);
                stats.put(decrypt_string.decrypt(new int[]{8245, 86, 90, 81, 80, 120, 70, 82}), decrypt_string.decrypt(new int[]{35122, 85, 87, 70, 18, 83, 86, 109, 86, 93, 69, 92, 109, 94, 93, 83, 86, 109, 91, 86, 18, 65, 71, 81, 81, 87, 65, 65}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
