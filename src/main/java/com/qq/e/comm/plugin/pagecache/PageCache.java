/*
 * Keeps one instance per cache id that serves ads either from a network request or from a local
 * store held by CacheManager2, and refills that store in the background. load calls release and
 * then requestPages, which starts the network fetch and, when configured, a timer that falls back
 * to fetchFromCache. A per-request entry in the states map decides which of the two answers
 * reaches the ResultHandler, and deliverResult removes that entry so only one answer is delivered.
 * Refills go through loadIfEnabled, which first asks the edge analytics service for a plan
 * (tryEdgeLoad) and otherwise uses settings in fallbackLoad; both end in loadPages, which fetches
 * pages one after another under the loading flag. loadFromEdge hands a loaded ad to the store and
 * holds back refills until its batch completes, then replays one deferred refill.
 */
package com.qq.e.comm.plugin.pagecache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache.CacheEntry;
import com.qq.e.comm.plugin.cache.CacheManager2;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsFactory;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.TimeUtil2;
import com.qq.ads.comm.plugin.util.UrlReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * T is the ad type built by the caller's ResultHandler. One instance per cache id is shared
 * through getInstance, so the state in these fields is seen by every caller that uses that id.
 */
public class PageCache<T extends AdInfo> {
    public static final String TAG = "c";
    private final CacheManager2 loader2;
    /**
     * Set while a loadPages chain runs. A further loadPages call returns at once while it is set,
     * and each step of the chain clears it before starting the next step.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * True from loadFromEdge until the store reports its batch done. During this window
     * loadIfEnabled only records a deferred request.
     */
    private final AtomicBoolean pendingLoad = new AtomicBoolean();
    /**
     * Records that loadIfEnabled was called while pendingLoad was set. The batch-done callback
     * clears it and runs loadIfEnabled once, so several deferred calls collapse into one.
     */
    private final AtomicBoolean deferredLoad = new AtomicBoolean();
    /**
     * Maps a request id from TimeUtil2.nextId to the codes described on LoadState. The entry is
     * removed when deliverResult runs, and a missing entry reads back as state 0.
     */
    private final ConcurrentHashMap<Integer, PageCache<T>.LoadState> states;
    /**
     * Registry behind getInstance, keyed by cache id. Nothing in this class removes entries.
     */
    private static final ConcurrentHashMap<String, PageCache> CACHES = new ConcurrentHashMap<String, PageCache>();
    private final AdLoader fetcher;
    /**
     * Gates the network-with-timer path, the cache check in getTagValue and every call to
     * loadIfEnabled. The constructor turns it on.
     */
    private boolean enabled2;
    /**
     * Width set on preload requests that carry none. setPageSize lets a positive remote frequency
     * override the caller's value.
     */
    private int pageSize2;
    private ListListener listener;
    /**
     * Delay handed to ThreadUtil.postDelayed before the cache fallback fires. The constructor sets
     * -1, and any value of zero or less disables the timer in requestPages.
     */
    private int position;
    private final AdType placement;
    /**
     * Passed to loader2.enqueue. When the store removes it after a batch, it is forwarded to the
     * listener and cleared.
     */
    private JSONObject pendingJson;
    /**
     * Holds the listener of the most recently submitted edge request.
     */
    private EdgeAnalyticsListener edgeListener;
    /**
     * Set from the flag in each edge result. While it is true, tryEdgeLoad submits nothing, and
     * only an edge result writes it, so once true it stays true for this instance.
     */
    private boolean serverDisabled;

    /**
     * Private, so instances come only from getInstance. The store and the network loader are built
     * with the same cache id.
     */
    private PageCache(String cacheId, ReportParams adInfo, AdType placement) {
        this.serverDisabled = false;
        this.position = -1;
        this.edgeListener = null;
        this.states = new ConcurrentHashMap<Integer, PageCache<T>.LoadState>();
        this.loader2 = new CacheManager2(cacheId, adInfo, placement);
        this.fetcher = new AdLoader(cacheId);
        this.placement = placement;
        setEnabled(true);
    }

    /**
     * Parses one child item and attaches it to the parent t at index only when the child carries
     * extra params or a package name. The parsed ad is returned even when it was not attached. A
     * null JSON yields null without calling the handler.
     */
    private T parseAndAttach(final T t, final ResultHandler<T> resultHandler, final JSONObject jsonObject, final int index) {
        if (jsonObject != null) {
            final T e = resultHandler.parse(jsonObject);
            if (e != null && (e.hasExtraParams() || !TextUtils.isEmpty(e.getPackageName()))) {
                t.putChildAd(index, e);
            }
            return e;
        }
        return null;
    }

    /**
     * A request with no entry, whether never registered or already delivered and removed, gets a
     * fresh state 0. isReady treats state 0 as finished, so late callbacks stop.
     */
    private LoadState getState(final Integer requestId) {
        final LoadState state = this.states.get(requestId);
        if (state == null) {
            return new LoadState(0);
        }
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{51621, 194, 192, 209, 246, 209, 196, 209, 208, 214, 133, 128, 193}), state.state);
        return state;
    }

    /**
     * putIfAbsent followed by get means two racing callers both receive the instance that won. The
     * losing instance is discarded, and so are the reportParams and adType of any later call for
     * the same id.
     */
    public static <T extends AdInfo> PageCache<T> getInstance(final String s, final ReportParams reportParams, final AdType adType) {
        PageCache<T> instance = CACHES.get(s);
        if (instance == null) {
            CACHES.putIfAbsent(s, new PageCache<T>(s, reportParams, adType));
            instance = CACHES.get(s);
        }
        return instance;
    }

    /**
     * Chooses the settings key read by fallbackLoad from the response's ad type, checking the
     * primary, secondary and tertiary kinds in that order. A null response or type, or a type
     * matching none of them, gives the default key.
     */
    private String resolveKey(final AdResponse adResponse) {
        if (adResponse != null) {
            final AdType adType = adResponse.getAdType();
            if (adType != null) {
                if (adType.isPrimaryType()) {
                    return decrypt_string.decrypt(new int[]{29923, 151, 147, 145, 148, 138, 128, 188, 145, 149});
                }
                if (adType.isSecondaryType()) {
                    return decrypt_string.decrypt(new int[]{45504, 180, 176, 178, 183, 169, 163, 159, 169, 166, 179});
                }
                if (adType.isTertiaryType()) {
                    return decrypt_string.decrypt(new int[]{60599, 195, 199, 197, 192, 222, 212, 232, 222, 223, 196});
                }
            }
        }
        return decrypt_string.decrypt(new int[]{44621});
    }

    /**
     * Reports a fixed event with the ad's report params. source is 1 for a network result and 2
     * for a cache result, and truncated is 1 when fewer children could be attached than the ad
     * declares.
     */
    private void reportEvent(final int source, final AdInfo adInfo, final int truncated) {
        StatReporter.reportEvent(9200016, ReportParams.from(adInfo), source, truncated, null);
    }

    /**
     * Runs one foreground request. The network load always starts. A timer that serves from the
     * cache after position is also posted, but only if the cache is enabled, position is positive,
     * and either a valid cached item exists or needsRefresh says so. Both paths race on the state
     * stored under requestId: the first to reach deliverResult wins, and the other only reports. A
     * network success can also trigger a refill.
     */
    private void requestPages(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ResultHandler<T> resultHandler, final ReportParams reportParams) {
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{10674, 110902, 97042, 108239, 97069, 108879, 95922, 96449, 136, 146, 151, 193, 158, 146}), this.enabled2);
        // Read once, so the timer delay and the value reported later stay the same even if
        // setPosition is called meanwhile.
        final int delay = this.position;
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{21838, 66763, 116134, 121035, 78008, 78008, 114874, 116, 110, 107, 61, 98, 110}), delay);
        // Whether the cache held a valid item when the request began. The value is reused later
        // for the refill decision and for reporting.
        final boolean tagValue = this.getTagValue();
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{59998, 101489, 114296, 101719, 103757, 110854, 126, 123, 45}), tagValue);
        final int requestId = TimeUtil2.nextId();
        // State 1 marks the network load as pending before either callback can run, so the timer
        // and onError both see it.
        this.setState(requestId, 1);
        Runnable runnable;
        if (this.enabled2 && delay > 0 && (tagValue || this.needsRefresh(adResponse))) {
            Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{57769, 112006, 111361, 110636, 94529, 93228, 99423, 100713, 101602, 73381, 198, 203, 195, 204, 202, 221, 224, 205, 137, 148, 137, 140, 218}), requestId);
            // Serves from the cache if the network request has not answered within the delay
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{27177, 123855, 80376, 80812, 129729, 124844, 69599, 5, 66281, 69068, 68869, 81177, 70970, 78193, 103717, 70, 75, 67, 76, 74, 93, 96, 77, 9, 20, 9, 12, 90, 9, 5}), requestId);
                    // The cache is checked again because its contents may have changed since the
                    // timer was posted. If nothing valid is left, the request keeps waiting for
                    // the network.
                    if (PageCache.this.getTagValue()) {
                        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{45957, 80483, 122964, 123392, 74605, 81408, 120435, 169, 119977, 124085, 119948, 117910, 125149, 85129, 126085, 125518, 79998, 122963, 117910, 125149, 85129, 234, 231, 239, 224, 230, 241, 204, 225, 165, 184, 165, 160, 246, 165, 169}), requestId);
                        // timedOut true and source 1 mark the timer path. The error passed here is
                        // the one delivered if the cache then fails after the network has already
                        // failed.
                        PageCache.this.fetchFromCache(adRequestParams, resultHandler, reportParams, true, 1, new AdError2(decrypt_string.decrypt(new int[]{47272, 230, 199, 136, 233, 204, 136, 237, 218, 218, 199, 218}), 5004), requestId);
                    }
                }
            };
            ThreadUtil.postDelayed(runnable, delay);
        }
        else {
            runnable = null;
        }
        Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{59905, 113104, 92022, 111007, 102391, 103760, 103645, 90614, 99907}));
        this.fetcher.load(adRequestParams, adResponse, adListener, new AdLoader.LoadListener() {
            @Override
            public void onSuccess(final CacheSnapshot cacheSnapshot) {
                Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{47231, 16, 17, 62, 27, 51, 16, 30, 27, 26, 27, 83, 95, 123873, 122249, 78728, 119869, 121455, 125664}));
                // Only the first item becomes the main ad; the items after it are candidates for
                // its children.
                final List<JSONObject> items = cacheSnapshot.getItems();
                JSONObject jsonObject;
                if (!items.isEmpty()) {
                    jsonObject = items.get(0);
                }
                else {
                    jsonObject = null;
                }
                // The timer is removed in both callbacks so it cannot start a cache fetch after
                // the network has answered. It may already have run, and the state check below
                // covers that case.
                if (runnable != null) {
                    ThreadUtil.removeCallbacks(runnable);
                    Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{59766, 25, 24, 55, 18, 58, 25, 23, 18, 19, 18, 90, 86, 112938, 98836, 112883, 96670, 91379, 101504, 98742, 99389, 86}));
                }
                // isReady means the cache already delivered (state 4) or the entry is gone (state
                // 0). In that case a network item is saved into the store instead of being shown,
                // and an empty answer is only reported.
                if (PageCache.this.getState(requestId).isReady()) {
                    Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{14867, 124, 125, 82, 119, 95, 124, 114, 119, 118, 119, 63, 51, 124, 113, 121, 118, 112, 103, 90, 119, 46, 51, 54, 96, 51, 63, 51, 92129, 111605, 92610, 93078, 109307, 112534, 90085}), requestId);
                    if (jsonObject == null) {
                        Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{41894, 201, 200, 231, 194, 234, 201, 199, 194, 195, 194, 138, 134, 129080, 116304, 75857, 118756, 120098, 128376, 127139, 126364, 134, 200, 211, 202, 202}));
                        ReportHelper.reportError(adRequestParams, placement, 3);
                    }
                    else {
                        PageCache.this.loader2.saveItem(jsonObject);
                        ReportHelper.reportError(adRequestParams, placement, 4);
                    }
                    return;
                }
                // An empty answer is routed into the error path, so the cache fallback in onError
                // can still run.
                if (jsonObject == null) {
                    this.onError(new AdError2(decrypt_string.decrypt(new int[]{24350, 116, 109, 113, 112, 62, 123, 108, 108, 113, 108}), 5000));
                    return;
                }
                // State 5 moves the request out of states 1 and 2. A cache result arriving now
                // fails the isFailed check in fetchFromCache and is dropped.
                PageCache.this.setState(requestId, 5);
                Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{21743, 128, 129, 174, 139, 163, 128, 142, 139, 138, 139, 195, 207, 121659, 66097, 69489, 78105, 122648, 80045, 67295, 74347, 78239, 79745}));
                final T e = resultHandler.parse(jsonObject);
                final int childCount = e.getChildCount();
                int count;
                if (childCount > 0) {
                    // Capped by both the declared child count and the number of items after the
                    // first. For example, childCount 3 with 3 items gives 2 children and truncated
                    // 1, while childCount 2 with 4 items gives 2 children and truncated 0.
                    count = Math.min(childCount, items.size() - 1);
                    PageCache.this.reportEvent(1, e, (childCount == count) ? 0 : 1);
                }
                else {
                    count = 0;
                }
                for (int i = 0; i < count; ++i) {
                    // Child i comes from item i + 1 because item 0 is the parent.
                    PageCache.this.parseAndAttach(e, resultHandler, items.get(i + 1), i);
                }
                PageCache.this.deliverResult(resultHandler, e, null, requestId, adRequestParams);
                PageReporter.reportLoadResult(reportParams, PageCache.this.enabled2, delay, tagValue, PageCache.this.loader2.size());
                // Refills only when the cache is enabled, the cache had no valid item at the
                // start, and the per-placement setting read with the ad's config is nonzero.
                // loadIfEnabled then applies its own pending and edge checks.
                if (e != null && PageCache.this.enabled2 && !tagValue && SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{37595, 178, 171, 169, 186, 186, 169, 168}), adRequestParams.getPlacementId(), 0, e.getConfig()) != 0) {
                    PageCache.this.loadIfEnabled(adRequestParams, adResponse, adListener, reportParams);
                }
            }

            @Override
            public void onError(final AdError2 adError2) {
                Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{19851, 228, 229, 197, 228, 202, 239, 111239, 71189, 75901, 116348, 74185, 70842, 114862}));
                if (runnable != null) {
                    ThreadUtil.removeCallbacks(runnable);
                    Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{15824, 191, 190, 158, 191, 145, 180, 115420, 93580, 87730, 93269, 109880, 110677, 88102, 87312, 86171}));
                }
                // The state decides what happens. If the result was already delivered, the error
                // is only reported. If a cache fetch is in flight (state 2), the state moves to 7
                // so a later cache failure delivers the error itself. If the request is still
                // pending and the cache is valid, a cache fetch starts as a fallback. Otherwise
                // the network error is delivered.
                final LoadState state = PageCache.this.getState(requestId);
                if (state.isReady()) {
                    ReportHelper.reportError(adRequestParams, placement, 5);
                    return;
                }
                if (state.isFailed()) {
                    PageCache.this.setState(requestId, 7);
                    ReportHelper.reportError(adRequestParams, placement, 6);
                    return;
                }
                if (state.isLoading() && PageCache.this.getTagValue()) {
                    Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{50013, 50, 63, 55, 56, 62, 41, 20, 57, 96, 125, 120, 46, 125, 113, 50, 51, 19, 50, 28, 57, 80977, 107639, 84667, 102540, 103128, 86965, 85720, 108203, 113, 106304, 84104, 102909, 85024, 113742, 104453}), requestId);
                    // timedOut false and source 3 mark the error fallback. If the cache then
                    // fails, this path delivers the network's own error.
                    PageCache.this.fetchFromCache(adRequestParams, resultHandler, reportParams, false, 3, adError2, requestId);
                }
                else {
                    Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{6092, 163, 162, 130, 163, 141, 168, 125120, 85074, 94778, 105531, 97166, 85757, 105193, 88536, 94432, 82172, 94764, 92383, 85140, 125120, 95575, 83510, 85757, 105193, 82194, 105423}));
                    // State 6 is written even though deliverResult removes the entry right after.
                    PageCache.this.setState(requestId, 6);
                    PageCache.this.deliverResult(resultHandler, null, adError2, requestId, adRequestParams);
                }
            }
        }, reportParams);
    }

    /**
     * Fetches preload pages one at a time. atomicInteger holds the number still to fetch, and each
     * success decrements it and recurses, so a count of 3 makes three sequential requests. A call
     * made while another chain is loading does nothing, and an error ends the chain without a
     * retry.
     */
    private void loadPages(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ReportParams reportParams, final AtomicInteger atomicInteger, final boolean fromEdge) {
        final int hashCode = adRequestParams.hashCode();
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{49692, 108, 110, 121, 80, 115, 125, 120, 48, 60, 116, 125, 111, 116, 60, 33, 60, 57, 111, 48, 60, 105985, 84425, 105756, 105431, 88728, 102588, 85345, 105571, 104022, 57, 120}), hashCode, atomicInteger.get());
        if (this.loading.get()) {
            Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{25062, 150, 148, 131, 170, 137, 135, 130, 106218, 142, 135, 149, 142, 198, 219, 198, 195, 149, 202, 198, 81589, 78763, 68229, 79566, 126525, 125354, 129378, 78662, 126619, 77771, 106218, 66566, 128742, 127019, 80107, 129378, 78662, 126619}), hashCode);
            return;
        }
        // Set before the load starts so that other calls see the chain as busy. Both callbacks
        // clear it.
        this.loading.set(true);
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{63203, 147, 145, 134, 175, 140, 130, 135, 207, 195, 139, 130, 144, 139, 195, 222, 195, 198, 144, 207, 195, 97629, 100749, 99413, 104162, 112857, 93799, 107587, 96670, 112846}), hashCode);
        // Each page request asks for one ad. The width defaults to pageSize2 only when the caller
        // or the edge result left it at zero or less.
        adRequestParams.setAdCount(1);
        if (adRequestParams.getWidth() <= 0) {
            adRequestParams.setWidth(this.pageSize2);
        }
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{60314, 234, 232, 255, 214, 245, 251, 254, 182, 186, 242, 251, 233, 242, 186, 167, 186, 191, 233, 182, 186, 111770, 111185, 95006, 112954, 91367, 182, 186, 101509, 101505, 95006, 112954, 91367, 101627, 102122, 191, 233}), hashCode, adRequestParams.getWidth());
        PageReporter.reportPreloadStart(reportParams);
        this.fetcher.load(adRequestParams, adResponse, adListener, new AdLoader.LoadListener() {
            @Override
            public void onSuccess(final CacheSnapshot cacheSnapshot) {
                final int size = cacheSnapshot.getItems().size();
                Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{52668, 204, 206, 217, 240, 211, 221, 216, 144, 156, 212, 221, 207, 212, 156, 129, 156, 153, 207, 144, 156, 111279, 104164, 106972, 106567, 106268, 156, 153, 207, 156, 109277, 108748, 110290}), hashCode, size);
                if (size > 0) {
                    if (fromEdge) {
                        // Edge pages go through storeItems, with the flag true only on the last
                        // page of the chain (counter at 1). Other pages are merged through
                        // cacheItems. Empty answers store nothing.
                        PageCache.this.loader2.storeItems(cacheSnapshot, atomicInteger.get() == 1);
                    }
                    else {
                        PageCache.this.loader2.cacheItems(cacheSnapshot);
                    }
                }
                // Cleared before the recursive call below. Otherwise the next page would hit the
                // busy check and the chain would stop.
                PageCache.this.loading.set(false);
                Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{52971, 155, 153, 142, 167, 132, 138, 143, 199, 203, 131, 138, 152, 131, 203, 214, 203, 206, 152, 199, 203, 83285, 110981, 113757, 110314, 98513, 87663, 105547, 82326, 110648, 108980}), hashCode);
                // The listener is optional here and sees only non-empty pages.
                if (size > 0 && PageCache.this.listener != null) {
                    PageCache.this.listener.onData(cacheSnapshot.getItems());
                }
                // Argument 1 marks success together with the page count; onError reports 2
                // together with the error code.
                StatReporter.reportEvent(1407021, reportParams, 1, size, null);
                // Keeps loading until the requested number of pages is reached
                if (atomicInteger.decrementAndGet() > 0) {
                    PageCache.this.loadPages(adRequestParams, adResponse, adListener, reportParams, atomicInteger, fromEdge);
                }
            }

            @Override
            public void onError(final AdError2 adError2) {
                if (fromEdge) {
                    // A failed edge chain still calls storeItems, with an empty snapshot and the
                    // flag true, just as the last page would.
                    PageCache.this.loader2.storeItems(new CacheSnapshot(new CopyOnWriteArrayList<JSONObject>()), true);
                }
                PageCache.this.loading.set(false);
                Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{45171, 3, 1, 22, 63, 28, 18, 23, 95, 83, 27, 18, 0, 27, 83, 78, 83, 86, 0, 95, 83, 80845, 118557, 115397, 118898, 130633, 76023, 123603, 81678, 118432, 120620}), hashCode);
                int errorCode;
                if (adError2 != null) {
                    errorCode = adError2.getErrorCode();
                }
                else {
                    // A missing error object is reported with code 0.
                    errorCode = 0;
                }
                Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{35937, 17, 19, 4, 45, 14, 0, 5, 77, 65, 9, 0, 18, 9, 65, 92, 65, 68, 18, 77, 65, 70885, 122561, 66332, 67478, 122915, 120144, 65860, 68, 5}), hashCode, errorCode);
                StatReporter.reportEvent(1407021, reportParams, 2, errorCode, null);
            }
        }, reportParams);
    }

    /**
     * Single exit for a request. Removing its state entry fails when another path has already
     * delivered, so each request id reaches the handler at most once and any second attempt is
     * only reported. The handler runs inside a runnable posted through ThreadUtil.post.
     */
    private void deliverResult(final ResultHandler<T> resultHandler, final T adInfo, final AdError2 adError2, final Integer requestId, final AdRequestParams adRequestParams) {
        if (this.states.remove(requestId) == null) {
            ReportHelper.reportError(adRequestParams, this.placement, 1);
            return;
        }
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // A null handler cannot be told the result, so the result is only logged and
                // reported. A null ad means the error is passed on instead.
                if (resultHandler == null) {
                    Logger2.warn(PageCache.TAG, decrypt_string.decrypt(new int[]{22637, 10, 8, 25, 44, 9, 77, 14, 12, 1, 1, 15, 12, 14, 6, 77, 4, 30, 77, 3, 24, 1, 1}));
                    ReportHelper.reportError(adRequestParams, PageCache.this.placement, 2);
                }
                else if (adInfo == null) {
                    resultHandler.onError(adError2);
                    ReportHelper.reportCancel(adRequestParams, PageCache.this.placement);
                }
                else {
                    resultHandler.onSuccess(adInfo);
                    ReportHelper.reportFinish(adRequestParams, PageCache.this.placement);
                }
            }
        });
    }

    /**
     * Always replaces the entry with a new LoadState, so a request's state is whatever the last
     * caller wrote.
     */
    private void setState(final Integer requestId, final int state) {
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{37763, 240, 230, 247, 208, 247, 226, 247, 246, 240, 163, 166, 231}), state);
        this.states.put(requestId, new LoadState(state));
    }

    /**
     * True only when the cache is enabled and the store reports a valid item when asked with true.
     * fallbackLoad asks the same store with false.
     */
    private boolean getTagValue() {
        return this.enabled2 && this.loader2 != null && this.loader2.hasValidItem(true);
    }

    /**
     * Asks the edge service for a preload plan. It returns false with no side effects when the
     * server has disabled edge loading, when the store lacks edge support, or when the signed URL
     * is invalid. Otherwise it submits the request and returns true, and the asynchronous answer
     * later starts either an edge loadPages chain or fallbackLoad.
     */
    private boolean tryEdgeLoad(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ReportParams reportParams) {
        if (this.serverDisabled) {
            return false;
        }
        final String placementId = adResponse.getPlacementId();
        final String model = EdgeAnalyticsFactory.buildSignedUrl(this.placement, placementId);
        boolean submitted = false;
        if (this.loader2.supportsEdge() && !EdgeAnalyticsFactory.isInvalidSign(model)) {
            final int maxSize = this.loader2.getMaxSize();
            // A new list holding the store's current items is built for the request, along with
            // the store's maximum size.
            final ArrayList list = new ArrayList(this.loader2.getItems());
            final EdgeAnalyticsConfig request = EdgeAnalyticsFactory.buildForReport(model, this.placement, placementId, list, maxSize);
            // The edge result decides how many pages of which width to preload
            request.setListener(this.edgeListener = new EdgeAnalyticsListener() {
                @Override
                public void onResult(final boolean success, final JSONObject jsonObject) {
                    // The flag is read on every answer, even a failed one, so a failure reply can
                    // still disable edge loading for later calls.
                    PageCache.this.serverDisabled = (jsonObject.optInt(decrypt_string.decrypt(new int[]{34793, 141, 128, 154, 136, 139, 133, 140}), 0) == 1);
                    if (success && !PageCache.this.serverDisabled) {
                        final int optInt = jsonObject.optInt(decrypt_string.decrypt(new int[]{45003, 167, 191, 162, 166, 174, 184}), -1);
                        final int optInt2 = jsonObject.optInt(decrypt_string.decrypt(new int[]{48281, 245, 250, 247, 237}), -1);
                        // Both values must be positive; a missing key reads as -1 and leads to
                        // fallbackLoad. For example, 2 and 5 set the request width to 5 and start
                        // a chain of two pages.
                        if (optInt > 0 && optInt2 > 0) {
                            adRequestParams.setWidth(optInt2);
                            StatReporter.reportEvent(1407023, reportParams, optInt, optInt2, null);
                            PageCache.this.loadPages(adRequestParams, adResponse, adListener, reportParams, new AtomicInteger(optInt), true);
                            return;
                        }
                    }
                    PageCache.this.fallbackLoad(adRequestParams, adResponse, adListener, reportParams);
                }

                @Override
                public void onError(final int code) {
                    PageCache.this.fallbackLoad(adRequestParams, adResponse, adListener, reportParams);
                }
            });
            EdgeAnalytics.getInstance().submit(request);
            submitted = true;
        }
        return submitted;
    }

    /**
     * Returns true only when the store lacks edge support and the setting read for the type and
     * placement is nonzero. With edge support, the timer path depends on a valid cached item
     * alone.
     */
    private boolean needsRefresh(final AdResponse adResponse) {
        final boolean edgeSupported = this.loader2.supportsEdge();
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{47530, 122502, 126618, 116409, 123634, 125879, 122977, 125628, 117532, 121259, 144, 138, 143, 217, 134, 138}), edgeSupported);
        boolean equals = false;
        boolean result = false;
        if (!edgeSupported) {
            final String typeName = adResponse.getAdType().getTypeName();
            final String placementId = adResponse.getPlacementId();
            if (SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{13637, 44, 36, 55, 36, 38, 44}), typeName, placementId, 0) != 0) {
                equals = true;
            }
            result = equals;
        }
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{11165, 245, 244, 233, 209, 242, 254, 252, 241, 222, 252, 254, 245, 248, 200, 243, 244, 243, 244, 233, 244, 252, 241, 244, 231, 248, 249, 177, 189, 95389, 97006, 88363, 84892, 119943, 189, 184, 238, 177, 189}), equals);
        return result;
    }

    /**
     * Decides whether a single non-edge page is needed. With both settings at zero, the store is
     * refilled only when it is empty. If either setting is nonzero, it is refilled whenever it has
     * no valid item, even if it still holds entries.
     */
    private void fallbackLoad(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ReportParams reportParams) {
        final String typeName = adResponse.getAdType().getTypeName();
        final String placementId = adRequestParams.getPlacementId();
        final String s = decrypt_string.decrypt(new int[]{59551, 235, 239, 237, 232, 246, 252});
        boolean shouldLoad;
        if (SettingsCache.readIntForKey(s, typeName, placementId, 0) == 0 && SettingsCache.readIntForRequest(this.resolveKey(adResponse), adRequestParams.getPlacementId(), 0, null) == 0) {
            shouldLoad = this.loader2.size() <= 0;
        }
        else {
            shouldLoad = !this.loader2.hasValidItem(false);
        }
        if (shouldLoad) {
            // Overwrites any width left on the request, including one set by an earlier edge
            // answer.
            adRequestParams.setWidth(this.pageSize2);
            this.loadPages(adRequestParams, adResponse, adListener, reportParams, new AtomicInteger(1), false);
            return;
        }
        Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{33611, 59, 57, 46, 39, 36, 42, 47, 2, 45, 5, 46, 46, 47, 46, 47, 103, 107, 118086, 70731, 68298, 72655, 119275, 68662}));
    }

    /**
     * A positive frequency from the remote config wins over the argument. For example, pageSize 4
     * with frequency 0 gives 4, and with frequency 6 gives 6.
     */
    public PageCache<T> setPageSize(final int pageSize) {
        final int frequency = EdgeAnalyticsConfig2.getFrequency(this.placement);
        this.pageSize2 = ((frequency > 0) ? frequency : pageSize);
        return this;
    }

    public PageCache<T> setListListener(final ListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only sets the flag; loads already running carry on.
     */
    public PageCache<T> setEnabled(final boolean enabled2) {
        this.enabled2 = enabled2;
        return this;
    }

    /**
     * Serves a request from the store, with state 2 marking the cache fetch as in flight.
     * onItemReady delivers only while the state is still 2 or 7, meaning the network has not
     * started delivering. On the timer path, onItemFailed stays silent unless the network has
     * already failed (state 7), and leaves the answer to the network.
     */
    void fetchFromCache(final AdRequestParams adRequestParams, final ResultHandler<T> resultHandler, final ReportParams reportParams, final boolean timedOut, final int source, final AdError2 adError2, final int requestId) {
        this.setState(requestId, 2);
        final ReportParams2 statParams = new ReportParams2();
        // position is added to the stats sent with every report of this fetch.
        statParams.put(decrypt_string.decrypt(new int[]{42598, 2, 19}), this.position);
        PageReporter.reportCacheFetchStart(reportParams, this.pageSize2, statParams);
        this.loader2.fetchNext(adRequestParams, new CacheManager2.ItemCallback() {
            @Override
            public void onItemReady(final CacheEntry cacheEntry) {
                if (!PageCache.this.getState(requestId).isFailed()) {
                    ReportHelper.reportError(adRequestParams, PageCache.this.placement, 7);
                    return;
                }
                PageCache.this.setState(requestId, 4);
                // The entry's timestamp is set to the moment it is served.
                cacheEntry.setTimestamp(System.currentTimeMillis());
                Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{52475, 148, 149, 186, 159, 183, 148, 154, 159, 158, 159, 215, 219, 82735, 104997, 109527, 105419, 111592, 104355, 108939, 110485}));
                final T e = resultHandler.parse(cacheEntry.getData());
                e.setResultReady(true);
                statParams.put(decrypt_string.decrypt(new int[] { 30345, 237, 232, 253, 232 }), e.getSource());
                statParams.put(decrypt_string.decrypt(new int[] { 32636, 24, 29, 8, 29, 78 }), e.isLoaded() ? 1 : 0);
                UrlReporter.reportUrl(e);
                final int childCount = e.getChildCount();
                int count;
                if (childCount > 0) {
                    // Children come from the rest of the store, capped at its size minus one. For
                    // example, a declared 4 with a store size of 3 gives 2 children and truncated
                    // 1.
                    count = Math.min(childCount, PageCache.this.loader2.size() - 1);
                    PageCache.this.reportEvent(2, e, (childCount == count) ? 0 : 1);
                }
                else {
                    count = 0;
                }
                for (int i = 0; i < count; ++i) {
                    // Each child costs one pollNext call, whether or not parseAndAttach keeps it.
                    PageCache.this.parseAndAttach(e, resultHandler, PageCache.this.loader2.pollNext(adRequestParams).getData(), i);
                }
                PageCache.this.deliverResult(resultHandler, e, null, requestId, adRequestParams);
                PageReporter.reportCacheFetchSuccess(reportParams, PageCache.this.pageSize2, statParams);
                // The timer path reports an extra success event.
                if (timedOut) {
                    StatReporter.reportWithParams(1407020, reportParams, 0, statParams);
                }
                PageReporter.reportCacheSource(reportParams, source, statParams);
                // Age of the served ad in whole minutes, using integer division: created 150000 ms
                // ago gives 2.
                final StatParams statEvent = new StatParams(2301004).setLongParam((System.currentTimeMillis() - e.getCreateTime()) / 1000L / 60L).setIntParam(3);
                statEvent.setReportParams(reportParams);
                StatReporter.report(statEvent);
            }

            @Override
            public void onItemFailed(final CacheEntry cacheEntry) {
                // On the timer path the network answer is still expected, so the failure is only
                // recorded as state 3 and reported. The network's later onError then sees state 3
                // and delivers its own error, and a later onSuccess delivers its ad.
                if (timedOut && !PageCache.this.getState(requestId).isCanceled()) {
                    PageCache.this.setState(requestId, 3);
                    ReportHelper.reportError(adRequestParams, PageCache.this.placement, 8);
                    return;
                }
                // Reached on the error path, or on the timer path once the network has already
                // failed. Either way, the request ends with the error passed in.
                PageCache.this.setState(requestId, 3);
                Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[] { 48593, 190, 191, 159, 190, 144, 181, 253, 241, 121597, 125665, 119152, 121560, 115394, 124553, 120993, 122559 }));
                PageReporter.reportCacheFetchFailure(reportParams, PageCache.this.pageSize2, cacheEntry, statParams);
                if (timedOut) {
                    StatReporter.reportWithParams(1407019, reportParams, 0, statParams);
                }
                PageCache.this.deliverResult(resultHandler, null, adError2, requestId, adRequestParams);
            }
        });
    }

    /**
     * Foreground entry point. It reports the start, calls release on the store, and then runs
     * requestPages.
     */
    public void load(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ReportParams reportParams, final ResultHandler<T> resultHandler) {
        ReportHelper.reportStart(adRequestParams, this.placement);
        this.release();
        this.requestPages(adRequestParams, adResponse, adListener, resultHandler, reportParams);
    }

    /**
     * Hands an already loaded ad to the store and ignores ads that are null or not loaded. Refills
     * requested through loadIfEnabled before the store calls back are deferred and replayed once.
     */
    public void loadFromEdge(final T adInfo, final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final CacheManager2.CompletionListener completionListener, final ReportParams reportParams) {
        if (adInfo == null || !adInfo.isLoaded()) {
            Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{39651, 145, 134, 142, 140, 149, 134, 207, 195, 130963, 129421, 120025, 123033, 129269, 69053, 66151, 116803, 71070, 91631, 130819, 69091, 119853, 124400, 115131, 128643, 116931, 68743, 195}));
            return;
        }
        Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{17589, 199, 208, 216, 218, 195, 208, 113593, 71622, 71859, 81230, 119505, 149, 193, 199, 212, 214, 208, 252, 209, 149, 136, 149, 144, 198, 149, 78385, 74181, 75739}), adInfo.getAdId());
        this.pendingLoad.set(true);
        this.loader2.enqueue(adInfo.getAdId(), this.pendingJson, adRequestParams, adResponse, new CacheManager2.CompletionListener() {
            @Override
            public void onBatchDone(final AdRequestParams adRequestParams, final AdResponse adResponse, final int count) {
                Logger2.logFormat(PageCache.TAG, decrypt_string.decrypt(new int[]{30513, 94, 95, 99, 84, 92, 94, 71, 84, 85, 29, 17, 70209, 70751, 75025, 123221, 74559, 67618, 76905, 72529, 129257, 75096, 79976, 17, 20, 66, 17, 69712, 70209, 70751}), count);
                if (completionListener != null) {
                    completionListener.onBatchDone(adRequestParams, adResponse, count);
                }
                // pendingJson is forwarded to the listener only when the store actually removed
                // it.
                if (PageCache.this.loader2.removeItem(PageCache.this.pendingJson)) {
                    final List<JSONObject> list = new ArrayList<JSONObject>();
                    list.add(PageCache.this.pendingJson);
                    PageCache.this.listener.onData(list);
                    PageCache.this.pendingJson = null;
                }
                // Cleared before the deferred check, so the replayed loadIfEnabled is not deferred
                // again.
                PageCache.this.pendingLoad.set(false);
                // A load requested while this one was running is started now
                if (PageCache.this.deferredLoad.get()) {
                    Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{12743, 168, 169, 149, 162, 170, 168, 177, 162, 163, 235, 231, 82551, 91887, 108231, 112710, 88327, 87586, 88040, 91617, 108231, 112710, 108867, 90983, 114362}));
                    PageCache.this.deferredLoad.set(false);
                    PageCache.this.loadIfEnabled(adRequestParams, adResponse, adListener, reportParams);
                }
            }
        });
    }

    /**
     * A positive failure count from the remote config replaces the argument. The log line shows
     * the argument, not the stored value.
     */
    public PageCache<T> setPosition(final int position) {
        final int failureCount = EdgeAnalyticsConfig2.getFailureCount(this.placement);
        this.position = (failureCount <= 0) ? position : failureCount;
        Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{41205, 129, 156, 152, 144, 154, 128, 129, 165, 144, 135, 156, 154, 145, 213, 131, 148, 153, 128, 144, 213, 200, 213}) + position);
        return this;
    }

    /**
     * Delegates to loader2.cleanUp; load calls this before every foreground request.
     */
    public void release() {
        this.loader2.cleanUp();
    }

    /**
     * Refill entry point. It does nothing when disabled and defers while loadFromEdge is pending.
     * Otherwise it prefers an edge plan and uses fallbackLoad when no edge request was submitted.
     */
    public void loadIfEnabled(final AdRequestParams adRequestParams, final AdResponse adResponse, final AdListener adListener, final ReportParams reportParams) {
        if (!this.enabled2) {
            Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{54123, 27, 25, 14, 7, 4, 10, 15, 34, 13, 37, 14, 14, 15, 14, 15, 71, 75, 105830, 83051, 88810, 84975, 98763, 89110}));
            return;
        }
        if (this.pendingLoad.get()) {
            Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{62604, 252, 254, 233, 224, 227, 237, 232, 197, 234, 194, 233, 233, 232, 233, 232, 160, 172, 109535, 108225, 106479, 107428, 108204, 90856, 113313, 68480, 102341, 108204, 90856, 106626, 107777, 108200, 102689, 103075, 106666, 91020, 97549, 93192, 108076, 97265}));
            this.deferredLoad.set(true);
            return;
        }
        if (this.tryEdgeLoad(adRequestParams, adResponse, adListener, reportParams)) {
            return;
        }
        Logger2.log(PageCache.TAG, decrypt_string.decrypt(new int[]{44415, 15, 13, 26, 19, 16, 30, 27, 61, 6, 58, 62, 83, 95, 74411, 129953, 25, 30, 19, 12, 26}));
        this.fallbackLoad(adRequestParams, adResponse, adListener, reportParams);
    }

    /**
     * Receives the preloaded pages, and the items the store removed after loadFromEdge.
     */
    public interface ListListener
    {
        void onData(final List<JSONObject> items);
    }

    /**
     * Supplied per request. parse turns each JSON item into an ad, and deliverResult calls
     * onSuccess or onError at most once per request.
     */
    public interface ResultHandler<T extends AdInfo>
    {
        T parse(final JSONObject json);

        void onSuccess(final T ad);

        void onError(final AdError2 error);
    }

    /**
     * Codes written through setState: 0 stands for a missing entry, 1 network pending, 2 cache
     * fetch in flight, 3 cache fetch failed, 4 cache result delivered, 5 network result being
     * delivered, 6 network error, and 7 network error while a cache fetch was in flight.
     */
    private class LoadState
    {
        private int state;

        private LoadState(final int state) {
            this.state = state;
        }

        private boolean isLoading() {
            return this.state == 1;
        }

        private boolean isFailed() {
            // Both 2 and 7 mean a cache fetch may still deliver, which is why onItemReady in
            // fetchFromCache accepts exactly these two codes.
            return this.state == 2 || this.state == 7;
        }

        private boolean isReady() {
            // A missing entry counts as ready, so callbacks arriving after delivery treat the
            // request as finished.
            return this.state == 4 || this.state == 0;
        }

        private boolean isCanceled() {
            // True only for 7, the case where the network failed during a cache fetch.
            return this.state == 7;
        }
    }
}
