/*
 * Runs one ad-loading round for a single placement and turns its outcome into statistics reports
 * and win or loss notices to bidding ads. The constructor looks up the placement config and reads
 * two plugin settings: a list of level codes and a per-mille range used to scale bid prices.
 * startLoad resets the round state, builds a serial or parallel chain loader, and starts it either
 * at once or after the config loader completes. The chain calls back into fetchAd to create ads
 * and into onBidResult to record the winner and runner-up. Subclasses feed per-ad outcomes back
 * through reportLoadSuccess, handleAdEvent and reportAdFinished, which share the startTimes map
 * keyed by ad hash code.
 */
package com.qq.e.comm.plugin.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.ad.loader.chain.AdLoadCallback;
import com.qq.e.comm.plugin.ad.loader.chain.AdLoader;
import com.qq.e.comm.plugin.ad.loader.chain.ParallelAdLoader;
import com.qq.e.comm.plugin.ad.loader.chain.SerialAdLoader;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.SdkVersionGate;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Base loader for a concrete ad type T. Subclasses supply ad creation, id and price lookup, error
 * forwarding and the completion hook, while this class owns round state and reporting.
 */
public abstract class AbstractAdLoader<T> implements AdLoadCallback<T>
{
    /**
     * Source of placement config, looked up once in the constructor; startLoad also asks it to
     * request config again on every round.
     */
    private final SdkConfigManager cacheManager;

    /**
     * Null when the id is not found. startLoad then refuses to run, and reportEvent falls back to
     * a count of 0 and a fixed placement name.
     */
    private final AdGroup placement;

    protected Context context;

    protected Context appContext;

    private final String placementId;

    private final Random random;

    /**
     * Level codes parsed from a plugin setting. When the winner's code is in this list,
     * computeEcpmLevel reports the runner-up's price instead of the winner's bid.
     */
    private final List<Integer> levels = new ArrayList<>();

    /**
     * Lower bound of the per-mille factor in randomizeDelay; 900 and 990 are the defaults that
     * loadDelayConfig restores when the configured pair is invalid.
     */
    private int minDelay = 900;

    private int maxDelay = 990;

    /**
     * Name of the winning item, set in onBidResult and cleared by resetState at the start of each
     * round.
     */
    private String currentPosId;

    private AdItem bestAd;

    private AdItem runnerUpAd;

    /**
     * Blocks a second startLoad while a round is running; it becomes true after the loader is
     * built and false only when onBidResult runs.
     */
    private boolean loading;

    /**
     * Rebuilt on every startLoad. handleAdEvent, reportAdPlayed and reportAdFinished dereference
     * it, so they rely on startLoad having run first.
     */
    private AdLoader<T> loader;

    private long startTime;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Load time per ad, keyed by hashCode. reportLoadSuccess fills it, handleAdEvent and
     * reportAdFinished read it to compute cost time, and onBidResult empties it.
     */
    private Map<Integer, Long> startTimes = new HashMap<>();

    /**
     * Both settings are read before the placement check. A missing placement is reported with code
     * 70002 and logged, but the object is still fully built.
     */
    public AbstractAdLoader(Context context, String placementId)
    {
        this.cacheManager = SdkConfigManager.getInstance(context);
        this.placement = cacheManager.findItemById(placementId);
        this.appContext = context.getApplicationContext();
        this.context = context;
        this.placementId = placementId;
        random = new Random();
        loadSdkLevels();
        loadDelayConfig();
        if (placement == null)
        {
            StatReporter.report(70002, new ReportParams().setPlacementId(placementId));
            Logger2.error(decrypt_string.decrypt(new int[]{39520, 45, 51, 36, 43, 64, 34, 1, 19, 5, 45, 5, 4, 9, 1, 20,
                    15, 18, 64}),
                    decrypt_string.decrypt(new int[]{9425, 156, 180, 181, 184, 176, 165, 190, 163, 241, 181, 190, 241,
                    191, 190, 165, 241, 182, 180, 165, 241, 189, 176, 168, 180, 163, 241, 178, 190, 191, 183, 184, 182}));
        }
    }

    /**
     * Does nothing in this base class; subclasses that take a bid price override it. The same
     * holds for the notification overloads below.
     */
    public void setBidECPM(int bidEcpm)
    {
    }

    public void sendWinNotification(Map<String, Object> params)
    {
    }

    public void sendLossNotification(Map<String, Object> params)
    {
    }

    /**
     * True when the version code from DeviceUtil is at least 441. This class itself never calls
     * it.
     */
    protected boolean supportsApi441()
    {
        return DeviceUtil.getVersionCode() >= 441;
    }

    public void sendWinNotification(int winnerPrice)
    {
    }

    public void sendLossNotification(int winnerPrice, int errorCode, String adSource)
    {
    }

    /**
     * Returns null until onBidResult has stored a winner. A bidding winner goes through
     * computeEcpmLevel; any other winner reports its fixed price as text.
     */
    public String getECPMLevel()
    {
        if (bestAd == null)
        {
            return null;
        }
        String ecpmLevel = bestAd.isBidding()
                ? computeEcpmLevel()
                : String.valueOf(bestAd.getPrice());
        return ecpmLevel;
    }

    protected abstract T createAd(AdItem advInfo);

    protected abstract void notifyError(T ad, int error);

    protected abstract void notifyErrorMessage(T ad, int error, String message);

    /**
     * Creates the ad through the subclass. On version 450 or later it also attaches the ad to the
     * item as an IBaseAd so notifyBidResults can reach it. A failed cast is only logged, and the
     * ad is returned anyway.
     */
    @Override
    public T fetchAd(AdItem advInfo)
    {
        T ad = createAd(advInfo);
        Logger2.debug(decrypt_string.decrypt(new int[]{27720, 5, 27, 12, 3, 104, 10, 41, 59, 45, 5, 45, 44, 33, 41, 60,
                39, 58, 104, 39, 38, 11, 58, 45, 41, 60, 45, 9, 44, 41, 56, 60, 45, 58, 104}), new Object[0]);
        if (supportsApi450())
        {
            try
            {
                advInfo.setAd((IBaseAd) ad);
            }
            catch (Exception e)
            {
                Logger2.debug(decrypt_string.decrypt(new int[]{7409, 188, 162, 181, 186, 209, 179, 144, 130, 148, 188,
                        148, 149, 152, 144, 133, 158, 131, 209, 158, 159, 178, 131, 148, 144, 133, 148, 176, 149, 144,
                        129, 133, 148, 131, 203, 209, 148, 131, 131, 158, 131, 209}) + e.toString(), new Object[0]);
            }
        }
        return ad;
    }

    /**
     * Example: if the winner's code is in levels and the runner-up's price is 120, the result is
     * "120". With no runner-up it falls back to the winner's rounded rank. If the code is not
     * listed, the winner's own bid price is used.
     */
    private String computeEcpmLevel()
    {
        int price = 0;
        String ecpmLevel = "";
        if (levels.contains(bestAd.getCode()))
        {
            if (runnerUpAd != null)
            {
                price = runnerUpAd.getPrice();
            }
            else
            {
                Logger2.debug(decrypt_string.decrypt(new int[]{33405, 48, 46, 57, 54, 93, 63, 28, 14, 24, 48, 24, 25,
                        20, 28, 9, 18, 15, 93, 31, 20, 25, 25, 20, 19, 26, 93, 30, 18, 19, 27, 20, 26, 93, 20, 14, 93,
                        27, 20, 17, 17, 24, 25, 93, 28, 19, 25, 93, 10, 28, 9, 24, 15, 27, 28, 17, 17, 93, 20, 14, 19,
                        90, 9, 93, 27, 20, 19, 20, 14, 21, 24, 25}), new Object[0]);
                // The rank was set in onBidResult from randomizeDelay. For example, a bid of 1000
                // scaled by a factor of 950 gives a rank of 950.
                price = Math.round(bestAd.getRank());
            }
        }
        else
        {
            price = bestAd.getBidPrice();
        }
        ecpmLevel = String.valueOf(price);
        return ecpmLevel;
    }

    // ////////// 事件上报逻辑

    private void reportEvent(int eventCode, Map<String, Object> params)
    {
        // Wraps the caller's map as JSON, or starts an empty set when there is none. It adds the
        // placement's count and sends the event under the placement name, or under a fixed name
        // when the placement is missing.
        ReportParams2 reportParams2;
        if (params == null)
        {
            reportParams2 = new ReportParams2();
        }
        else
        {
            reportParams2 = new ReportParams2(new JSONObject(params));
        }
        Integer adPixelTotal = placement == null ? 0 : placement.getCount();
        reportParams2.put(decrypt_string.decrypt(new int[]{10672, 220, 209, 201, 213, 194, 239, 196, 217, 221, 213,
                223, 197, 196}), adPixelTotal);
        Logger2.debug(decrypt_string.decrypt(new int[]{18747, 118, 104, 127, 112, 27, 121, 90, 72, 94, 118, 94, 95, 82,
                90, 79, 84, 73, 27, 73456, 80258, 6}) + reportParams2.toString(), new Object[0]);
        StatReporter.report(eventCode, new ReportParams().setPlacementId(placement == null
                ? decrypt_string.decrypt(new int[]{18097}) : placement.getName()), null, null, reportParams2);
    }

    /**
     * With a null item only the placement count is sent. Otherwise the item's name, type and key
     * are added under three separate fields.
     */
    protected void reportAdEvent(int eventCode, AdItem advInfo)
    {
        Map<String, Object> params = new HashMap<>();
        if (advInfo != null)
        {
            String name = advInfo.getName();
            params.put(decrypt_string.decrypt(new int[]{8468, 119, 123, 122, 114, 125, 115, 75, 122, 117, 121, 113}),
                    name);

            String adId = advInfo.getType();
            params.put(decrypt_string.decrypt(new int[]{47974, 5, 9, 8, 0, 15, 1, 57, 5, 10, 7, 21, 21, 57, 8, 7, 11,
                    3}), adId);

            String advKey = advInfo.getKey();
            params.put(decrypt_string.decrypt(new int[]{10222, 135, 138, 139, 128, 154, 135, 154, 151}), advKey);
        }
        reportEvent(eventCode, params);
    }

    /**
     * Reports the time elapsed since this round's startTime, tagged with ad type and placement id.
     */
    protected void reportLoadRequest(AdType type)
    {
        EventReporter.reportDefaultDuration(startTime, new ReportParams().setAdType(type).setPlacementId(placementId));
    }

    /**
     * Records when this ad loaded, keyed by its hash code. This must happen before handleAdEvent
     * or reportAdFinished for the same ad, because both read the entry to compute cost time.
     */
    protected void reportLoadSuccess(AdType type, int code, long now, T ad)
    {
        startTimes.put(ad.hashCode(), now);
        EventReporter.reportEventDuration(code, now, new ReportParams().setAdType(type).setPlacementId(placementId));
    }
    
    @Override
    public void onAdError(T ad, int error)
    {
        notifyError(ad, error);
    }
    
    @Override
    public void onAdErrorMessage(T ad, int error, String message)
    {
        notifyErrorMessage(ad, error, message);
    }
    
    /**
     * When the ad's string has the expected prefix, the error code is taken from event parameter 0
     * and paired with a fixed cause. Otherwise parameters 1 and 2 supply the code and the message.
     * Either way, the loader receives a failure response with status 1 and price -1.
     */
    protected void handleAdEvent(T obj, ADEvent event)
    {
        Logger2.debug(decrypt_string.decrypt(new int[]{32991, 146, 140, 155, 148, 255, 157, 190, 172, 186, 146, 186,
                187, 182, 190, 171, 176, 173, 255, 176, 177, 158, 187, 190, 175, 171, 186, 173, 147, 176, 190, 187,
                153, 190, 182, 179, 186, 187, 229, 255}) + obj, new Object[0]);
        Integer error = null;
        String cause = null;
        if (SdkVersionGate.hasExpectedPrefix(obj.toString()))
        {
            error = event.getParam(0, Integer.class);
            cause = decrypt_string.decrypt(new int[]{60806, 232, 233, 217, 244, 227, 231, 245, 233, 232});
        }
        else
        {
            error = event.getParam(1, Integer.class);
            cause = event.getParam(2, String.class);
        }
        AdResponse<T> response = new AdResponse<>();
        response.setAd(obj);
        response.setStatus(1);
        response.setPrice(-1);
        response.setAdId(null);
        // Cost time is the current time minus the load time that reportLoadSuccess stored for this
        // ad's hash code.
        response.setCostTime((int) (System.currentTimeMillis() - startTimes.get(obj.hashCode())));
        response.setErrorCode(error);
        response.setErrorMessage(cause);
        loader.onResult(response);
    }
    
    /**
     * Marks the winner as loaded, stores its scaled rank, and caches its report params. When there
     * is also a winner, the runner-up's source and key are cached against the winner's key. The
     * method then reports all candidates, runs the subclass hook, sends win or loss notices, and
     * clears the round so the next startLoad is accepted.
     */
    @Override
    public void onBidResult(T result, AdItem bidResult, List<AdItem> candidates, AdItem runnerUp)
    {
        Logger2.debug(decrypt_string.decrypt(new int[]{56099, 110, 112, 103, 104, 3, 97, 66, 80, 70, 110, 70, 71, 74,
                66, 87, 76, 81, 3, 69, 74, 77, 74, 80, 75, 111, 76, 66, 71, 3, 66, 71, 66, 83, 87, 70, 81, 25, 3})
                + result
                + decrypt_string.decrypt(new int[]{5014, 186, 182, 245, 249, 248, 240, 255, 241, 172, 182}) + bidResult
                + decrypt_string.decrypt(new int[]{41051, 119, 123, 61, 50, 41, 40, 47, 23, 52, 40, 62, 24, 52, 53, 61,
                50, 60, 97, 123}) + runnerUp, new Object[0]);
        // A single trace id is shared by the cached winner params and the batch report of
        // candidates, which ties them to this round.
        String rid = generateTraceId();
        if (bidResult != null)
        {
            this.currentPosId = bidResult.getName();
            bidResult.setLoaded(true);
            int roomPrice = randomizeDelay(bidResult.getBidPrice());
            bidResult.setRank(roomPrice);
            this.bestAd = bidResult;
            ReportDispatcher.cacheEventParams(result, bidResult, rid, placement.getPageSize());
        }
        if (runnerUp != null)
        {
            if (bidResult != null)
            {
                ReportDispatcher.cacheRequestParams(bidResult.getKey(), runnerUp.getSource(), runnerUp.getKey());
            }
            this.runnerUpAd = runnerUp;
        }
        reportLoadedAds(rid, candidates);
        onBidCompleted(result);
        notifyBidResults(candidates);
        loading = false;
        startTimes.clear();
    }

    protected abstract void onBidCompleted(T ad);

    /**
     * Copies the candidates into a new list before handing them to the batch report, along with
     * the trace id and the placement's page size.
     */
    private void reportLoadedAds(String rid, List<AdItem> advInfos)
    {
        List<AdItem> canCopy = new ArrayList<>();
        canCopy.addAll(advInfos);
        ReportDispatcher.reportBatch(canCopy, rid, placement.getPageSize());
    }

    /**
     * Runs only on version 450 or later and only for bidding items. An attached ad gets a win
     * notice with its bid price and a setBidECPM(-1) when its item is loaded; otherwise it gets a
     * loss notice with -1 codes.
     */
    private void notifyBidResults(List<AdItem> advInfos)
    {
        boolean supportsApi = supportsApi450();
        Logger2.debug(decrypt_string.decrypt(new int[]{48108, 161, 191, 168, 167, 204, 174, 141, 159, 137, 161, 137,
                136, 133, 141, 152, 131, 158, 204, 143, 141, 128, 128, 142, 141, 143, 135, 223, 158, 136, 188, 141,
                158, 152, 149, 173, 136, 130, 214, 204, 143, 141, 130, 191, 137, 130, 136, 204}) + supportsApi,
                new Object[0]);
        if (!supportsApi)
        {
            return;
        }
        if (advInfos == null || advInfos.size() == 0)
        {
            return;
        }
        for (AdItem advInfo : advInfos)
        {
            if (!advInfo.isBidding())
            {
                continue;
            }
            IBaseAd product = advInfo.getAd();
            if (product != null)
            {
                if (advInfo.isLoaded())
                {
                    product.sendWinNotification(advInfo.getBidPrice());
                    product.setBidECPM(-1);
                }
                else
                {
                    product.sendLossNotification(-1, -1, decrypt_string.decrypt(new int[]{60261}));
                }
            }
            // Every bidding item loses its ad reference here, including items that had none.
            // Non-bidding items keep theirs, because continue skips this line.
            advInfo.setAd(null);
        }
    }

    private boolean supportsApi450()
    {
        return DeviceUtil.getVersionCode() >= 450;
    }

    protected abstract String getAdId(T ad);

    protected abstract int getAdPrice(T ad);

    /**
     * On version 464 or later the ad's own extra-info map is returned, which needs T to be an
     * IBaseAd. Otherwise the map holds the subclass's ad id, or is empty when that id is null.
     */
    protected final Map<String, Object> buildReportParams(T ad)
    {
        if (supportsApi464())
        {
            IBaseAd product = (IBaseAd) ad;
            return product.getExtraInfo();
        }
        String adId = getAdId(ad);
        Map<String, Object> out = new HashMap<>();
        if (adId != null)
        {
            out.put(decrypt_string.decrypt(new int[]{51114, 216, 207, 219, 223, 207, 217, 222, 245, 195, 206}), adId);
        }
        return out;
    }

    private boolean supportsApi464()
    {
        return DeviceUtil.getVersionCode() >= 464;
    }

    /**
     * Null ads are ignored. Each of these report methods flushes a different pending
     * ReportDispatcher entry keyed by the ad's hash code, then sends the event with the ad's
     * simple class name.
     */
    protected void reportAdDisplayed(T ad, int eventCode)
    {
        if (ad == null)
        {
            return;
        }
        ReportDispatcher.sendPendingImpression(ad.hashCode());
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{28109, 172, 169, 172, 189, 185, 168, 191}),
                ad.getClass().getSimpleName());
        reportEvent(eventCode, params);
    }
    
    protected void reportAdClose(T ad, int eventCode)
    {
        if (ad == null)
        {
            return;
        }
        ReportDispatcher.sendPendingEvent(ad.hashCode());
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{6671, 110, 107, 110, 127, 123, 106, 125}),
                ad.getClass().getSimpleName());
        reportEvent(eventCode, params);
    }

    protected void reportAdCancel(T ad, int eventCode)
    {
        if (ad == null)
        {
            return;
        }
        ReportDispatcher.sendPendingClick(ad.hashCode());
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{42590, 63, 58, 63, 46, 42, 59, 44}),
                ad.getClass().getSimpleName());
        reportEvent(eventCode, params);
    }
    
    /**
     * Besides reporting, this marks the current loader as played and attaches the time elapsed
     * since the round started.
     */
    protected void reportAdPlayed(T ad, int eventCode)
    {
        if (ad == null)
        {
            return;
        }
        loader.setPlayed(true);
        ReportDispatcher.sendPendingEventWithDuration(ad.hashCode(), System.currentTimeMillis() - startTime);
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{47130, 123, 126, 123, 106, 110, 127, 104}),
                ad.getClass().getSimpleName());
        reportEvent(eventCode, params);
    }
    
    /**
     * Builds a success response with status 3, the price from getPrice, the subclass's ad id and
     * the elapsed load time, then passes it to the loader.
     */
    protected void reportAdFinished(T ad)
    {
        Logger2.debug(decrypt_string.decrypt(new int[]{23788, 161, 191, 168, 167, 204, 174, 141, 159, 137, 161, 137,
                136, 133, 141, 152, 131, 158, 204, 131, 130, 173, 136, 141, 156, 152, 137, 158, 160, 131, 141, 136,
                191, 153, 143, 143, 137, 159, 159, 214, 204}) + ad, new Object[0]);
        AdResponse<T> response = new AdResponse<>();
        response.setAd(ad);
        response.setStatus(3);
        int price = getPrice(ad);
        response.setPrice(price);
        response.setAdId(getAdId(ad));
        response.setCostTime((int) (System.currentTimeMillis() - startTimes.get(ad.hashCode())));
        loader.onResult(response);
    }

    /**
     * A MediationAd reports its mediation price. A value of zero or less is reported as invalid
     * but is still returned unchanged. Any other type falls back to the subclass's getAdPrice.
     */
    private int getPrice(T ad)
    {
        if (ad instanceof MediationAd)
        {
            int price = ((MediationAd) ad).getMediationPrice();
            if (price <= 0)
            {
                EventReporter.reportInvalidPrice(price, placementId);
            }
            return price;
        }
        return getAdPrice(ad);
    }

    /**
     * Quits with only a log when the placement is missing or a round is still running. Otherwise
     * it records the start time and reports code 1231006 before clearing the previous round.
     */
    protected void startLoad()
    {
        String tag = decrypt_string.decrypt(new int[]{41556, 25, 7, 16, 31, 116, 22, 53, 39, 49, 25, 49, 48, 61, 53,
                32, 59, 38, 116});
        if (placement == null)
        {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{56500, 216, 219, 213, 208, 245, 208, 253, 218, 192, 209,
                    198, 218, 213, 216, 148, 218, 219, 218, 209, 148, 216, 213, 205, 209, 198, 148, 215, 219, 218, 210,
                    221, 211}));
            return;
        }
        if (loading)
        {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{65109, 57, 58, 52, 49, 20, 49, 28, 59, 33, 48, 39, 59,
                    52, 57, 117, 56, 48, 49, 60, 52, 33, 58, 39, 117, 57, 52, 38, 33, 117, 57, 58, 52, 49, 60, 59, 50,
                    117, 59, 58, 33, 117, 51, 60, 59, 60, 38, 61}));
            return;
        }
        startTime = System.currentTimeMillis();
        StatReporter.report(1231006, null);
        resetState();
        // The placement's enabled flag chooses the serial chain; otherwise the parallel chain is
        // used. In both cases this object receives the callbacks.
        loader = placement.isEnabled()
                ? new SerialAdLoader<T>(placement, this)
                : new ParallelAdLoader<T>(placement, this);
        loading = true;
        Logger2.debug(decrypt_string.decrypt(new int[]{11822, 99, 125, 106, 101, 14, 108, 79, 93, 75, 99, 75, 74, 71,
                79, 90, 65, 92, 14, 66, 65, 79, 74, 111, 74, 103, 64, 90, 75, 92, 64, 79, 66, 14, 67, 75, 74, 71, 79,
                90, 71, 65, 64, 14, 71, 74, 20, 14}) + placement.getLimit(), new Object[0]);
        cacheManager.requestConfig(false);
        // On restricted devices the start waits for the config loader's completion callback;
        // otherwise it begins right away.
        if (DeviceUtil.isRestricted())
        {
            // start loading only once the config loader reports completion
            ConfigLoader.getInstance().addListener(new ConfigLoader.LoadListener()
            {
                @Override
                public void onComplete()
                {
                    loader.start();
                }
            });
        }
        else
        {
            loader.start();
        }
    }

    /**
     * Clears the previous round's winner, runner-up, position and loader. The loading flag and
     * startTimes are left untouched.
     */
    private void resetState()
    {
        bestAd = null;
        runnerUpAd = null;
        currentPosId = null;
        loader = null;
    }

    protected String getCurrentPosId()
    {
        return currentPosId;
    }

    /**
     * Reads the setting, or its default, and splits it. Each non-empty part is parsed as an
     * integer. A part that fails to parse is logged and skipped, and the remaining parts are still
     * added.
     */
    private void loadSdkLevels()
    {
        String sdkCode = PluginManager.getInstance().getPluginSettings()
                .getString(decrypt_string.decrypt(new int[]{61529, 43, 60, 45, 43, 60, 56, 53, 45, 41, 43}),
                decrypt_string.decrypt(new int[]{50964, 37, 36, 36}));
        String[] versions = sdkCode.split(decrypt_string.decrypt(new int[]{27531, 167}));
        if (versions.length > 0)
        {
            for (String version : versions)
            {
                try
                {
                    if (!TextUtils.isEmpty(version))
                    {
                        levels.add(Integer.valueOf(version));
                    }
                }
                catch (Exception e)
                {
                    String cause = decrypt_string.decrypt(new int[]{50592, 199, 197, 212, 245, 211, 197, 237, 208, 226,
                            204, 193, 195, 203, 236, 201, 211, 212, 128, 197, 210, 210, 207, 210, 128}) + e.getMessage();
                    Logger2.error(decrypt_string.decrypt(new int[]{7701, 88, 70, 81, 94, 53, 87, 116, 102, 112, 88,
                            112, 113, 124, 116, 97, 122, 103, 53}), cause);
                }
            }
        }
    }

    /**
     * An empty setting keeps the defaults. Only a value that splits into exactly two parts is
     * applied; any other count leaves the current bounds unchanged.
     */
    private void loadDelayConfig()
    {
        String tag = decrypt_string.decrypt(new int[]{43005, 176, 174, 185, 182, 221, 191, 156, 142, 152, 176, 152,
                153, 148, 156, 137, 146, 143, 221});
        String rs = PluginManager.getInstance().getPluginSettings()
                .getString(decrypt_string.decrypt(new int[]{24508, 209, 217, 204, 206, 222, 208, 206, 221, 210, 219,
                217}), decrypt_string.decrypt(new int[]{4560}));
        if (TextUtils.isEmpty(rs))
        {
            return;
        }
        String splitter = decrypt_string.decrypt(new int[]{5259, 167});
        try
        {
            String[] els = rs.split(splitter);
            if (els.length == 2)
            {
                int min = Integer.parseInt(els[0]);
                int max = Integer.parseInt(els[1]);
                minDelay = min;
                maxDelay = max;
                // A pair such as 800 and 950 is kept. A pair such as 950 and 900, or any bound
                // above 1000, reverts to 900 and 990. A parse failure occurs before either bound
                // is assigned, so the earlier values stay.
                if (minDelay >= maxDelay || minDelay > 1000 || maxDelay > 1000)
                {
                    minDelay = 900;
                    maxDelay = 990;
                }
            }
        }
        catch (Exception e)
        {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{36111, 104, 106, 123, 47, 109, 99, 110, 108, 100, 47,
                    99, 102, 124, 123, 47, 127, 125, 102, 108, 106, 47, 125, 110, 97, 104, 106, 47, 106, 125, 125, 96,
                    125}), e);
        }
        Logger2.debug(tag, decrypt_string.decrypt(new int[]{43290, 119, 72, 123, 116, 126, 117, 119, 87, 115, 116, 76,
                123, 118, 111, 127, 32, 58}) + minDelay + decrypt_string.decrypt(new int[]{27598, 226, 238, 163, 156,
                175, 160, 170, 161, 163, 131, 175, 182, 152, 175, 162, 187, 171, 244}) + maxDelay);
    }

    // scales the value by a random per-mille factor in [minDelay, maxDelay)
    private int randomizeDelay(int delay)
    {
        // With the defaults, range is 90, so the factor runs from 900 to 989. A delay of 500 then
        // becomes 450 to 494, because the integer division truncates 494.5.
        int range = maxDelay - minDelay;
        int randomDelay = random.nextInt(range) + minDelay;
        int result = randomDelay * delay / 1000;
        Logger2.debug(decrypt_string.decrypt(new int[]{50987, 102, 120, 111, 96, 11, 105, 74, 88, 78, 102, 78, 79, 66,
                74, 95, 68, 89, 11, 76, 78, 95, 105, 66, 79, 79, 66, 69, 76, 123, 89, 66, 72, 78, 11, 77, 66, 69, 74,
                71, 110, 72, 70, 91, 17, 11}) + result
                + decrypt_string.decrypt(new int[]{29654, 250, 246, 176, 183, 181, 162, 185, 164, 236, 246}) + randomDelay
                + decrypt_string.decrypt(new int[]{12555, 39, 43, 121, 106, 124, 78, 104, 123, 102, 49, 43}) + delay,
                new Object[0]);
        return result;
    }

    /**
     * Restricted devices use a random UUID. Other devices use the first id of the id pair, or the
     * provider's device id when that is missing or empty. The current milliseconds are appended,
     * and the result is hashed with MD5.
     */
    private String generateTraceId()
    {
        String deviceId = null;
        if (DeviceUtil.isRestricted())
        {
            deviceId = UUID.randomUUID().toString();
        }
        else
        {
            Pair<String, String> oaids = JsonUtil.getIdPair();
            if (oaids == null || TextUtils.isEmpty(oaids.first))
            {
                deviceId = DeviceIdProvider.getDeviceId(appContext);
            }
            else
            {
                deviceId = oaids.first;
            }
        }
        String timestamp = System.currentTimeMillis() + "";
        String deviceStr = deviceId + timestamp;
        String rid = Md5Util.md5(deviceStr);
        return rid;
    }

    /**
     * Callbacks for the ready, failed, exposed, clicked and closed states. Every state except
     * failed also has a variant that carries the raw ADEvent.
     */
    public interface AdEventListener
    {
        void onAdReady();
        
        void onAdReadyEvent(ADEvent event);

        void onAdFailed();

        void onAdExposed();
        
        void onAdExposedEvent(ADEvent event);
        
        void onAdClicked();
        
        void onAdClickedEvent(ADEvent event);

        void onAdClosed();
        
        void onAdClosedEvent(ADEvent event);
    }
}
