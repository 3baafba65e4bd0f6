/*
 * Builds dynamic ad views from template configurations, with one shared singleton whose
 * constructor registers every component builder and path callback before any rendering. The public
 * loaders derive a template key from the ad's state, reuse an already parsed entry from a
 * ConfigStore when present, and otherwise obtain raw data from a cache store or a config file
 * cache and parse it. Each result is rendered through renderView and reported through
 * EventReporter. Parsed entries and fetched data live in instance maps and stores shared by all
 * calls. prefetch and fillTemplateInfo read and warm the same cache store used at load time.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.LayoutLoader;
import com.qq.e.dl.ViewParser;
import com.qq.e.dl.config.ContainerConfig;
import com.qq.e.dl.config.ConfigStore;
import com.qq.e.dl.expr.PathResolver;
import com.qq.e.dl.factory.ViewFactory;
import com.qq.e.dl.factory.root.DynamicView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateLoader {
    /**
     * Evaluated once at class initialisation by testing bit 32 of an int setting whose default is
     * 15. Binary 1111 leaves bit 32 clear, so the default yields false. The flag decides whether
     * loadViewWithOptions fetches the base template with obtainItem or with resolveItem.
     */
    private static final boolean configFlag = (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{8588, 248, 227}), 15) & 32) != 0;
    /**
     * True when the setting reads 0, which includes the default 0 when it is unset. In that case
     * fillTemplateInfo returns without touching the JSON.
     */
    private static final boolean disabledFlag = SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{65141, 19, 1, 5}), decrypt_string.decrypt(new int[]{30794, 11, 26, 26}), decrypt_string.decrypt(new int[]{63675}), 0) == 0;
    private final ViewFactory templateEngine;
    /**
     * Data keyed by template key for loadViewWithOptions. Data is only put here when its errorCode
     * is not positive or resolveItem returned a non-null result, so failed fetches are retried on
     * the next call.
     */
    private final ConcurrentHashMap<String, AdData> concurrentCache;
    /**
     * Plain HashMap paired with fallbackStore. It is written only in loadTemplateFor after a parse
     * attempt, and a lookup there can return null when nothing was stored under that name.
     */
    private final Map<String, AdData> localCache;
    private final ConfigStore templateStore;
    private final CacheStore reporter;
    private final ConfigStore fallbackStore;
    private final ConfigFileCache remoteFetcher;
    private final LayoutLoader loadListener;
    private final ViewParser eventListener;

    /**
     * Holder idiom: INSTANCE is built lazily on first getInstance, and JVM class-initialisation
     * locking ensures the constructor runs exactly once.
     */
    private static class InstanceHolder {
        private static final TemplateLoader INSTANCE = new TemplateLoader();
    }

    private TemplateLoader() {
        this.templateEngine = new ViewFactory();
        this.concurrentCache = new ConcurrentHashMap<>();
        this.localCache = new HashMap();
        this.templateStore = new ConfigStore();
        this.reporter = new CacheStore();
        this.fallbackStore = new ConfigStore();
        this.remoteFetcher = new ConfigFileCache();
        this.loadListener = new ImageLoader2();
        this.eventListener = new DefaultViewParser();
        // Each decrypted name maps a template node type to the factory that builds it.
        // Registration happens here, before getInstance returns, so createContainer in renderView
        // always sees the full builder set.
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{12166, 193, 194, 210, 194, 202, 208, 239, 226, 227, 233, 208, 239, 227, 241}), new ListComponent.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{15848, 175, 172, 188, 172, 164, 184, 154, 135, 143, 154, 141, 155, 155, 170, 157, 156, 156, 135, 134}), new ViewComponent.ViewComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{23878, 1, 2, 18, 2, 10, 16, 41, 42, 51, 43, 35, 16, 47, 35, 49}), new ImageElement.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{44275, 180, 183, 167, 183, 191, 180, 146, 158, 150, 182, 157, 135, 129, 138, 165, 154, 150, 132}), new SimpleComponent.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{51770, 125, 126, 110, 126, 118, 106, 72, 85, 93, 72, 95, 73, 73, 108, 83, 95, 77}), new ProgressComponent.ProgressComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{19015, 0, 3, 19, 3, 11, 3, 40, 48, 41, 43, 40, 38, 35, 23, 53, 40, 32, 53, 34, 52, 52, 17, 46, 34, 48}), new DynamicComponent.ComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{62819, 36, 39, 55, 39, 47, 49, 6, 20, 2, 17, 7, 55, 10, 19, 53, 10, 6, 20}), new VideoComponent2.ComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{51129, 254, 253, 237, 253, 245, 248, 221, 245, 214, 222, 214, 239, 208, 220, 206}), new ImageWidget.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{56534, 145, 146, 130, 146, 154, 149, 130, 151, 128, 191, 179, 161}), new ButtonWidget.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{54501, 162, 161, 177, 161, 169, 164, 149, 149, 172, 139, 131, 138, 179, 140, 128, 146}), new TextWidget.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{53767, 64, 67, 83, 67, 75, 87, 104, 119, 114, 119, 81, 110, 98, 112}), new SwapComponent.SwapComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{10070, 17, 18, 2, 18, 26, 26, 55, 56, 50, 63, 56, 49, 6, 55, 49, 51, 0, 63, 50, 51, 57, 0, 63, 51, 33}), new LandingPageController.ControllerFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{26484, 51, 48, 32, 48, 56, 35, 17, 22, 34, 29, 17, 3}), new MaskComponent.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{15046, 129, 130, 146, 130, 138, 146, 177, 175, 181, 178, 144, 175, 163, 177}), new MediaComponent.MediaFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{26610, 181, 182, 166, 182, 190, 179, 135, 134, 157, 177, 158, 155, 145, 153, 164, 155, 151, 133}), new MeasuredWidget.Factory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{52920, 255, 252, 236, 252, 244, 246, 215, 206, 221, 212, 232, 217, 223, 221, 238, 209, 221, 207}), new VideoComponent.VideoComponentFactory());
        this.templateEngine.registerBuilder(decrypt_string.decrypt(new int[]{13789, 154, 153, 137, 153, 145, 158, 180, 175, 190, 177, 184, 141, 175, 178, 186, 175, 184, 174, 174, 139, 180, 184, 170}), new LoadingIndicatorPlugin.LoadingIndicatorPluginFactory());
        // Registers a process-wide path callback, once, since the constructor runs only once.
        PathResolver.register(new PathCallback());
    }

    public static TemplateLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Uses the parsed entry cached in fallbackStore under this name if there is one. Otherwise it
     * loads raw data from remoteFetcher, returning null when none exists, then parses it and
     * remembers the data. A parse failure reports the store's last error. Success reports 0 and
     * goes on to rendering.
     */
    private DynamicPresenter loadTemplateFor(Context context, AdInfo adInfo, int network, String name) {
        ContainerConfig entry = this.fallbackStore.getEntry(name);
        AdData data = null;
        if (entry == null) {
            data = this.remoteFetcher.loadConfig(network, name);
            if (data == null) {
                return null;
            }
            String json = data.fetchDecodedData();
            entry = this.fallbackStore.loadEntry(name, json);
            this.localCache.put(name, data);
        } else {
            data = this.localCache.get(name);
        }
        if (entry == null) {
            EventReporter.reportRetryEvent(adInfo.getLoader(), network, name, this.fallbackStore.getLastError());
            return null;
        }
        EventReporter.reportRetryEvent(adInfo.getLoader(), network, name, 0);
        DynamicView node = renderAndReport(context, adInfo, network, name, entry);
        if (node == null) {
            return null;
        }
        return new DynamicPresenter(node, adInfo, data);
    }

    /**
     * Returns null without parsing when data is null, carries a positive errorCode, or decodes to
     * empty text. A failed parse sets errorCode to 11, so renderConfigured reports that code and
     * loadViewWithOptions will not cache the data.
     */
    private ContainerConfig resolveTemplate(AdType stamp, AdData data, String name) {
        ContainerConfig e = null;
        if (data == null) {
            return null;
        }
        String encoded = data.fetchDecodedData();
        if (data.errorCode > 0) {
            return null;
        }
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        e = this.templateStore.loadEntry(name, encoded);
        if (e == null) {
            data.errorCode = 11;
        }
        return e;
    }

    /**
     * Reports result 1 when rendering yields no view or a view without a root, and 0 otherwise.
     * The only caller is loadTemplateFor.
     */
    private DynamicView renderAndReport(Context context, AdInfo adInfo, int network, String name, ContainerConfig entry) {
        DynamicView l = renderView(context, adInfo, entry);
        if (l == null || l.getRootView() == null) {
            EventReporter.reportErrorEvent(adInfo.getLoader(), network, name, 1);
            return null;
        }
        EventReporter.reportErrorEvent(adInfo.getLoader(), network, name, 0);
        return l;
    }

    /**
     * A fresh AnimationContext is built per render. The image loader and view parser are the
     * singleton's shared instances, while the media controller and page tracker are new objects
     * bound to this ad for reporting.
     */
    private DynamicView renderView(Context context, AdInfo adInfo, ContainerConfig entry) {
        AnimationContext config = new AnimationContext(context);
        config.setLoader(this.loadListener);
        config.setViewParser(this.eventListener);
        MediaPlayerController controller = new DefaultMediaController();
        controller.setReporter(adInfo);
        config.setViewRenderer(controller);
        PageTracker tracker = new PageTracker();
        tracker.setReporter(adInfo);
        config.setProcessor(tracker);
        String bgColor = ColorHelper.getBackgroundColor(adInfo);
        // The background tag is applied only for a non-empty colour, so the container keeps its
        // own default otherwise.
        if (!TextUtils.isEmpty(bgColor)) {
            config.setTag(bgColor);
        }
        config.setConfig(adInfo.getLoader());
        config.setColorCache(ReportParams.create(adInfo));
        return this.templateEngine.createContainer(config, entry);
    }

    /**
     * A null entry reports the data's own errorCode, with 13 remapped to 16 when the ad is loaded
     * and 17 when not. For example, errorCode 13 on an unloaded ad is stored and reported as 17. A
     * render failure reports 2 and success reports 0. data must be non-null, since its errorCode
     * is read and written whenever entry is null.
     */
    private DynamicView renderConfigured(Context context, AdData data, AdInfo adInfo, ContainerConfig entry) {
        if (entry == null) {
            if (data.errorCode == 13) {
                data.errorCode = adInfo.isLoaded() ? 16 : 17;
            }
            EventReporter.reportLoadResult(data.errorCode, adInfo, data);
            return null;
        }
        DynamicView l = renderView(context, adInfo, entry);
        if (l == null || l.getRootView() == null) {
            EventReporter.reportLoadResult(2, adInfo, data);
            return null;
        }
        EventReporter.reportLoadResult(0, adInfo, data);
        return l;
    }

    /**
     * Both attempts use network value 2. The fallback name is tried when the primary yields no
     * presenter or a presenter without a root view.
     */
    public DynamicPresenter loadTemplateWithFallback(Context context, AdInfo adInfo, int type) {
        DynamicPresenter presenter = loadTemplateFor(context, adInfo, 2, FallbackLoader.getPrimaryName(adInfo, type));
        if (presenter == null || presenter.getRootView() == null) {
            return loadTemplateFor(context, adInfo, 2, FallbackLoader.getFallbackName(adInfo, type));
        }
        return presenter;
    }

    public DialogRewardView loadView(Context context, AdInfo adInfo) {
        return loadViewWithFlag(context, adInfo, true);
    }

    public DialogRewardView loadViewWithFlag(Context context, AdInfo adInfo, boolean useFromData) {
        return loadViewWithOptions(context, adInfo, useFromData, false);
    }

    /**
     * Order of attempts: the ad's own source template when allowed, then the variant key, then the
     * base key. A null context or ad returns null at once.
     */
    public DialogRewardView loadViewWithOptions(Context context, AdInfo adInfo, boolean useFromData, boolean acquireLock) {
        AdData data2;
        if (context == null || adInfo == null) {
            return null;
        }
        Pair state = CapabilityChecker.describeAdState(adInfo, acquireLock);
        // The primary path runs only when the caller asks for it and the first value of the state
        // pair is false. The second value is the base template key.
        boolean primaryFirst = useFromData && !(Boolean) state.first;
        String baseId = (String) state.second;
        AdData data = adInfo.getAdData();
        AdType stamp = adInfo.getLoader();
        if (primaryFirst && data != null) {
            // Looks up the parsed entry under the ad data's source id. The DialogRewardView built
            // from this path gets false as its flag, and a render failure falls through to the
            // key-based paths.
            DynamicView view = renderConfigured(context, data, adInfo, this.templateStore.getEntry(data.getSourceId()));
            if (view != null) {
                return new DialogRewardView(view, adInfo, false);
            }
        }
        if (TextUtils.isEmpty(baseId)) {
            return null;
        }
        String uniqueKey = data == null ? null : data.getAdKey();
        // A variant-specific template is tried before the base one.
        if (!TextUtils.isEmpty(uniqueKey)) {
            // Composite key = base id + decrypted separator + ad key. The same string indexes
            // templateStore, concurrentCache and the cache store.
            String sharedKey = baseId + decrypt_string.decrypt(new int[]{46621, 66}) + uniqueKey;
            ContainerConfig sharedEntry = this.templateStore.getEntry(sharedKey);
            data2 = this.concurrentCache.get(sharedKey);
            if (data2 == null) {
                // Asks the cache store with true as its flag. The result's errorCode is read
                // directly below, so obtainItem is relied on to return non-null here.
                data2 = this.reporter.obtainItem(stamp, sharedKey, true);
            }
            // Data with a positive errorCode is neither cached nor rendered, and control drops to
            // the base template. A variant that caches but fails to render also falls through.
            if (data2.errorCode <= 0) {
                this.concurrentCache.put(sharedKey, data2);
                DynamicView view = renderConfigured(context, data2, adInfo, sharedEntry == null ? resolveTemplate(stamp, data2, sharedKey) : sharedEntry);
                if (view != null) {
                    adInfo.setCurrentAd(data2);
                    return new DialogRewardView(view, adInfo, true);
                }
            }
        }
        ContainerConfig entry2 = this.templateStore.getEntry(baseId);
        data2 = this.concurrentCache.get(baseId);
        if (data2 == null) {
            // With the flag set, obtainItem is asked with false, and only non-error data is
            // cached. Otherwise a placeholder AdData for the base id is resolved. When resolveItem
            // returns null, the placeholder stays in data2, and its errorCode drives what
            // renderConfigured reports.
            if (configFlag) {
                data2 = this.reporter.obtainItem(stamp, baseId, false);
                if (data2.errorCode <= 0) {
                    this.concurrentCache.put(baseId, data2);
                }
            } else {
                data2 = new AdData(baseId);
                AdData res = this.reporter.resolveItem(stamp, data2, true);
                if (res != null) {
                    this.concurrentCache.put(baseId, res);
                    data2 = res;
                }
            }
        }
        // A previously parsed entry wins. Otherwise data2 is parsed now under the base id, and a
        // null result makes renderConfigured report the error.
        DynamicView view2 = renderConfigured(context, data2, adInfo, entry2 == null ? resolveTemplate(stamp, data2, baseId) : entry2);
        if (view2 == null) {
            return null;
        }
        // Records which data produced the view actually returned.
        adInfo.setCurrentAd(data2);
        return new DialogRewardView(view2, adInfo, true);
    }

    public JSONArray getTemplateInfos(AdType stamp) {
        return this.reporter.toJsonArray(stamp);
    }

    /**
     * Fills two fields of a nested template object from cached JSON. It returns early when
     * disabledFlag is set, the nested object is absent, its first field already has text, or no
     * cache key is present.
     */
    public void fillTemplateInfo(AdType stamp, JSONObject object) {
        String secondaryKey = decrypt_string.decrypt(new int[]{63150, 216, 203, 220});
        if (disabledFlag) {
            return;
        }
        JSONObject templateInfo = object.optJSONObject(decrypt_string.decrypt(new int[]{27509, 1, 5, 25, 42, 28, 27, 19, 26, 42, 27, 20, 1, 28, 3, 16}));
        if (templateInfo == null) {
            return;
        }
        String primaryKey = decrypt_string.decrypt(new int[]{47438, 42, 47, 58, 47});
        if (!TextUtils.isEmpty(templateInfo.optString(primaryKey))) {
            return;
        }
        String cacheKey = templateInfo.optString(decrypt_string.decrypt(new int[]{29626, 211, 222}));
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        Pair cached = this.reporter.loadCachedJson(stamp, cacheKey);
        JSONObject cachedJson = (JSONObject) cached.second;
        if (cachedJson == null) {
            // A cache miss reports the integer code the store paired with the null JSON.
            EventReporter.reportAdEvent(stamp, cacheKey, ((Integer) cached.first).intValue());
            return;
        }
        try {
            templateInfo.put(primaryKey, cachedJson.optString(primaryKey));
            templateInfo.put(secondaryKey, cachedJson.optString(secondaryKey));
            // Reports 0 after both fields are copied. A JSONException from put reports 1000
            // instead, and fields copied before the failure stay in place.
            EventReporter.reportAdEvent(stamp, cacheKey, 0);
        } catch (JSONException e) {
            EventReporter.reportAdEvent(stamp, cacheKey, 1000);
        }
    }

    /**
     * Parses ahead of display so loadViewWithOptions can find an entry in templateStore. Nothing
     * happens for a null ad, null data or an empty source id.
     */
    public void prefetch(AdInfo adInfo) {
        if (adInfo != null) {
            AdData data = adInfo.getAdData();
            String key = null;
            if (data != null) {
                key = data.getSourceId();
                if (!TextUtils.isEmpty(key)) {
                    AdType stamp = adInfo.getLoader();
                    ContainerConfig entry = this.templateStore.getEntry(key);
                    // Empty data is resolved through the cache store and parsed only when no entry
                    // exists yet; resolveTemplate absorbs a null result. Non-empty data is parsed
                    // when no entry exists or the store holds an older copy, and it is saved only
                    // when the parse succeeds.
                    if (data.isEmptyData()) {
                        if (entry == null) {
                            resolveTemplate(stamp, this.reporter.resolveItem(stamp, data, false), key);
                        }
                    } else if (entry == null || this.reporter.isNewer(stamp, data)) {
                        if (resolveTemplate(stamp, data, key) != null) {
                            this.reporter.saveItem(stamp, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the cache store's loadIndex for this ad type and leaves the in-memory maps and
     * stores untouched.
     */
    public void clearCache(AdType stamp) {
        this.reporter.loadIndex(stamp);
    }
}
