/*
 * Runs a guarded ad load behind the LinkHandler chain interface: load checks the injected fields,
 * skips work when the network type is 0, asks the core SDK over the bridge whether this ad is
 * blocked, then lets the AdShowController show the ad itself, hand off to a fallback handler, or
 * fall through to a background dispatch. Results reach the core SDK as bridge call 17 on success
 * or call 16 on failure, with the payloads built by subclasses through createResult, buildResult
 * and prepareFetch. The volatile loading flag is passed to refreshData before each load and
 * cleared once handling is scheduled or done. loadWithMode is a separate entry that picks its
 * branch from loadMode.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.MaterialInfo;
import com.bytedance.sdk.openadsdk.core.deeplink.open.chain.LinkHandler;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusReporter;
import com.bytedance.sdk.openadsdk.core.deeplink.open.chain.handler.model.LoadPayload;
import com.bytedance.sdk.openadsdk.core.deeplink.open.chain.handler.model.LoadResult;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.download.DownloadThreadRunner;
import com.bytedance.sdk.openadsdk.core.bridge.AdDetailRenderer;
import com.bytedance.sdk.openadsdk.core.download.show.listener.DownloadCompletionListener;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.AdShowController;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.DefaultDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.DirectDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.ShowCondition;
import com.bytedance.sdk.openadsdk.core.download.show.prerequisite.StandardDownloadStrategy;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 链式处理器基类
 * 检查前置条件后执行加载流程，具体结果由子类构建
 */
public abstract class BaseAdRequest implements LinkHandler {

    protected String adId;                  // 广告ID
    protected boolean preload;

    protected DownloadStatusReporter callback;

    protected String slotId;                // 广告位ID

    protected Context context;              // 上下文

    protected AdModel adInfo;               // 广告数据模型

    /**
     * Fetched once at construction; if the SDK has no bridge at that moment, checkPreconditions
     * fails every later load.
     */
    protected Bridge bridge = AdSdkManager.getInstance().getBridge();                // 与核心SDK通信的桥

    protected AdShowController loader;      // 广告展示控制器

    protected volatile boolean templateMode = false;    // 是否为模板模式
    /**
     * Passed to refreshData at the start of loadAd and reset to false in dispatchLoad and
     * handleResult.
     */
    private volatile boolean loading;                   // 是否正在加载
    /**
     * Consulted only by checkAllowed; a null entry, an entry of type 1 or an exempt entry skips
     * the bridge check.
     */
    private AdInfoUtils cacheEntry;
    /**
     * 0 selects the default branch of loadWithMode, while 1 and 2 add deep-link attempts.
     */
    private int loadMode = 0;                             // 加载模式
    /**
     * Tried only after loader.tryShow succeeds; if it handles the request, the controller is not
     * asked to show the ad.
     */
    private LinkHandler fallbackRequest;

    @Override
    public boolean load(Map<String, Object> map) {
        if (!checkPreconditions()) {
            return false;
        }
        return loadOrNotify();
    }

    /**
     * All six fields must be set, and an empty adId or slotId counts as missing.
     */
    protected boolean checkPreconditions() {
        if (adInfo == null) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (bridge == null) {
            return false;
        }
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }

        return loader != null;
    }

    /**
     * Returns false only when the ad is disabled or has no id; a true result means a load was
     * started or a toast was shown, not that the ad loaded.
     */
    public boolean loadOrNotify() {

        if (adInfo.isDisabled()) {

            return false;
        }

        if (TextUtils.isEmpty(adId)) {

            return false;
        }

        // When the network type is 0, a toast looked up as a string resource is shown and no load
        // starts, yet true is returned so callers see the request as handled.
        if (DeviceUtils2.getNetworkType(context) == 0) {
            String message = decrypt_string.decrypt(new int[]{43911, 243, 243, 216, 233, 232, 216, 233, 226, 243, 240, 232, 245, 236});
            // Toast failures are swallowed so a missing resource cannot break the chain.
            try {

                Toast.makeText(context, ResourceStringUtils.getString(context, message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            return true;
        }
        loadAd();
        return true;
    }

    private void loadAd() {
        // Uses the current loading flag, so a refresh that comes before an earlier load has
        // cleared it passes true to doRefresh.
        refreshData(loading);
        if (context == null || TextUtils.isEmpty(adId)) {
            return;
        }
        if (!checkAllowed()) {
            return;
        }

        // Binds the show condition chosen by createStrategy before any show attempt below.
        loader.bindCondition(createStrategy(), adInfo);
        // The request map carries only the ad id under one key; the same map is later merged into
        // the success report or sent as the failure payload.
        final Map<String, Object> map = new ParamBuilder<String, Object>().add(decrypt_string.decrypt(new int[]{2909, 57, 50, 42, 51, 49, 50, 60, 57, 8, 47, 49}), adId);
        final LoadResult result = createResult(map);
        // A subclass that returns null ends the load here with no failure callback.
        if (result == null) return;
        // True means the controller or the fallback took over; completion then continues from the
        // show listener instead of here.
        if (requestFromNetwork(null, result, map)) return;

        refreshData(true);
        dispatchLoad(map, result);
    }

    /**
     * Returns false only when bridge call 6 answers TRUE for this ad id, after posting a toast on
     * the main thread; a null or FALSE answer, a missing bridge or cache entry, an entry of type 1
     * or an exempt entry all allow the load.
     */
    private boolean checkAllowed() {
        if (bridge == null) {
            return true;
        }
        AdInfoUtils entry = cacheEntry;
        if (entry == null) {
            return true;
        }
        if (entry.getType() == 1) {
            return true;
        }
        if (cacheEntry.isExempt()) {
            return true;
        }
        Map<String, Object> value = new ParamBuilder<String, Object>().add(decrypt_string.decrypt(new int[]{53542, 66, 73, 81, 72, 74, 73, 71, 66, 115, 84, 74}), adId);
        Boolean result = bridge.call(6, f.u().u(0, value).f(), Boolean.class);
        if (Boolean.TRUE.equals(result)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, decrypt_string.decrypt(new int[]{31522, 75190, 69130, 69697, 76810, 79145, 128095, 12, 12, 12}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * materialInfo is handed to showAd unchanged (loadAd passes null); false is returned only when
     * loader.tryShow refuses, which lets the caller dispatch directly.
     */
    boolean requestFromNetwork(MaterialInfo materialInfo, final LoadResult result, final Map<String, Object> map) {
        if (!loader.tryShow()) {
            return false;
        }
        if (fallbackRequest != null && fallbackRequest.load(new HashMap<String, Object>())) {
            return true;
        }

        // Once the controller reports completion, template-capable subclasses refresh and move
        // handling to the download thread, while others handle the result on the callback's
        // thread.
        loader.showAd(materialInfo, slotId, adId, new DownloadCompletionListener() {
            @Override
            public void onComplete() {
                final boolean support = supportsTemplate();
                if (support) {
                    refreshData(true);
                    dispatchLoad(map, result);
                } else {
                    handleResult(result, map);
                }
            }
        });
        return true;
    }

    /**
     * Does nothing when SdkConfig.versionCode is below 5400 or the subclass lacks template
     * support; for example, version 5300 never reaches doRefresh.
     */
    public void refreshData(boolean refresh) {
        if (SdkConfig.versionCode < 5400) {
            return;
        }

        if (!supportsTemplate()) {
            return;
        }
        doRefresh(refresh);
    }

    /**
     * 设置是否使用模板
     */
    public void setTemplateMode(boolean templateMode) {
        this.templateMode = templateMode;
    }

    /**
     * 设置回执
     */
    public void setCallback(DownloadStatusReporter callback) {
        this.callback = callback;
    }

    /**
     * 设置广告缓存
     */
    public void setCacheEntry(AdInfoUtils cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    /**
     * 设置加载模式
     */
    public void setLoadMode(int mode) {
        this.loadMode = mode;
    }

    public void setFallbackRequest(LinkHandler fallbackRequest) {
        this.fallbackRequest = fallbackRequest;
    }

    /**
     * handleResult runs on the executor tied to adInfo, and loading is reset as soon as the task
     * is handed over, not when it finishes.
     */
    private void dispatchLoad(final Map<String, Object> map, final LoadResult result) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handleResult(result, map);
            }
        };
        DownloadThreadRunner.execute(task, adInfo);
        loading = false;
    }

    /**
     * A null result becomes the failure call with the request map; every Throwable is swallowed,
     * so a throwing subclass or bridge leaves loading unchanged.
     */
    void handleResult(LoadResult result, Map<String, Object> map) {
        try {
            if (result == null) {
                callbackFailure(map);
                loading = false;
                return;
            }
            reportAdResult(result, map);
            loading = false;
        } catch (Throwable e) {
        }
    }

    /**
     * The first key holds null when SdkConfig.versionCode is below 4500; from 4500 it holds the
     * subclass's prepareFetch payload, computed after the map entries are merged in. Both branches
     * send bridge call 17.
     */
    private void reportAdResult(LoadResult result, Map<String, Object> map) {
        if (bridge == null) {
            return;
        }
        ParamBuilder<String, Object> builder = new ParamBuilder<String, Object>()
                .add(decrypt_string.decrypt(new int[]{31506, 123, 102, 119, 127, 81, 126, 123, 113, 121, 94, 123, 97, 102, 119, 124, 119, 96}), null)
                .add(decrypt_string.decrypt(new int[]{21476, 128, 139, 147, 138, 136, 139, 133, 128, 166, 145, 144, 144, 139, 138, 167, 136, 141, 135, 143, 168, 141, 151, 144, 129, 138, 129, 150}), result)
                .addAll(map);
        if (SdkConfig.versionCode < 4500) {
            bridge.call(17, f.u().u(0, builder).f(), Void.class);
            return;
        }

        builder.put(decrypt_string.decrypt(new int[]{31506, 123, 102, 119, 127, 81, 126, 123, 113, 121, 94, 123, 97, 102, 119, 124, 119, 96}), prepareFetch(map, builder));
        bridge.call(17, f.u().u(0, builder).f(), Void.class);
    }

    private void callbackFailure(Map<String, Object> map) {
        if (bridge != null) {
            bridge.call(16, f.u().u(0, map).f(), Void.class);
        }
    }

    /**
     * Template support takes priority over templateMode, so with both true the direct strategy
     * wins.
     */
    protected ShowCondition createStrategy() {
        if (supportsTemplate()) {
            return new DirectDownloadStrategy();
        } else if (templateMode) {
            return new DefaultDownloadStrategy();
        } else {
            return new StandardDownloadStrategy();
        }
    }

    /**
     * The opener has no next handler, so it returns false whenever the report info is null, its
     * icon is empty or the launch fails.
     */
    private boolean tryDeepLink() {
        DeepLinkOpener opener = new DeepLinkOpener(adInfo.getReportInfo(), context, slotId);
        opener.setAdInfo(adInfo);
        opener.setTrackEnabled(templateMode);
        return opener.load(new HashMap<String, Object>());
    }


    /**
     * cached selects between building a result from material and reporting failure; for example,
     * loadMode 0 with cached false calls handleResult(null), which reaches callbackFailure.
     */
    void loadWithMode(final Map<String, Object> map, final boolean cached) {
        switch (loadMode) {
            case 1: // 尝试打开深链，失败时提示
                if (tryDeepLink()) {
                    return;
                }
                AdDetailRenderer.showToast(AppContext.getContext());
                break;
            case 2: // 后台获取素材，素材无效时尝试打开深链
                // The material lookup runs as a background task, and the deep-link fallback, toast
                // and result handling then run on that task's thread.
                TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{44710, 210, 210, 249, 194, 201, 209, 200, 202, 201, 199, 194, 249, 197, 206, 195, 197, 205})) {
                    @Override
                    public void run() {
                        MaterialInfo materialInfo = AppContext.getInstance().getMaterial(adInfo, adId);
                        if (materialInfo == null || !materialInfo.isValid()) {
                            if (tryDeepLink()) {
                                return;
                            }
                            AdDetailRenderer.showToast(AppContext.getContext());
                            return;
                        }


                        if (cached) {
                            handleCachedAd(materialInfo, map);
                        } else {
                            handleResult((LoadResult) null, map);
                        }

                    }
                });

                break;
            default: // 直接处理
                if (cached) {
                    handleCachedAd((MaterialInfo) null, map);
                } else {
                    handleResult((LoadResult) null, map);
                }
                break;
        }
    }

    /**
     * buildResult may return null, in which case handleResult reports failure.
     */
    private void handleCachedAd(MaterialInfo materialInfo, Map<String, Object> map) {
        final LoadResult result = buildResult(materialInfo, map);
        handleResult(result, map);
    }

    /**
     * Called once per loadAd; returning null ends the load with no callback.
     */
    abstract LoadResult createResult(Map<String, Object> map);

    abstract void doRefresh(boolean refresh);

    /**
     * materialInfo is null in the default loadMode branch and a valid material in mode 2.
     */
    abstract LoadResult buildResult(MaterialInfo materialInfo, Map<String, Object> map);

    /**
     * Called only when SdkConfig.versionCode is at least 4500; the builder already holds the
     * result and the request map entries.
     */
    abstract LoadPayload prepareFetch(Map<String, Object> map, ParamBuilder<String, Object> builder);

    /**
     * 是否支持模板
     */
    abstract boolean supportsTemplate();

    public void setPreload(boolean preload) {
        this.preload = preload;
    }
}
