/*
 * Collects bids from three sources for one ad group and hands a single winning ad to the
 * AdLoadListener. Subclasses decide when each task starts. They record each report from onLoaded
 * in the primary, middle or secondary fields, and call selectBest once the round is over.
 * selectBest either resolves at once or, if the secondary bid wins, waits on serverTask; in that
 * case onSecondary makes the delivery. start must run first so the main-thread timeout is armed,
 * and deliver cancels that timeout before calling onBidResult.
 */
package com.qq.e.comm.plugin.ad.loader.chain;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.batchload.AdLoaderCallback;
import com.qq.e.comm.plugin.batchload.BatchLoader;
import com.qq.e.comm.plugin.batchload.CompetitionBidTask;
import com.qq.e.comm.plugin.batchload.ServerBidTask;
import com.qq.e.comm.plugin.bidding.NoticeSender;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ExposureReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs three sources side by side: competitionTask over the banner items, batchLoader over the
 * items and serverTask over the fallback items. Each one reports through onLoaded, the highest
 * score wins, and the result goes to callback.onBidResult.
 */
public abstract class AdLoader<T> implements AdLoaderCallback<T> {
    /**
     * Filled by selectBest with every task's ads or started items, and passed as the list in each
     * delivery.
     */
    protected final List<AdItem> results;
    protected final CompetitionBidTask<T> competitionTask;
    protected final BatchLoader<T> batchLoader;
    protected final ServerBidTask<T> serverTask;
    /**
     * Tags the timeout posting so deliver can cancel exactly that message without touching other
     * work on mainHandler.
     */
    private final Object timeoutToken = new Object();
    protected List<AdItem> items;
    protected List<AdItem> bannerItems;
    protected List<AdItem> fallbackItems;
    protected int timeoutMs;
    protected int priority;
    protected int refreshInterval;
    protected int interval;
    protected int maxLoad;
    protected AdLoadListener<T> callback;
    protected AdItem primaryItem;
    protected AdItem middleItem;
    protected AdItem secondaryItem;
    protected T primaryAd;
    protected T middleAd;
    protected T secondaryAd;
    protected boolean primaryLoaded;
    protected boolean secondaryLoaded;
    /**
     * Bid prices refreshed by the subclasses' updateScores, -1 when the source gave no item; they
     * set the threshold handed to batchLoader.configure.
     */
    protected int cachedPrimaryScore;
    protected int cachedSecondaryScore;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by selectBest when the secondary bid wins and cleared by resolve; sendNotices reads it
     * to pick the reported price.
     */
    private boolean secondaryWon;
    /**
     * middlePrice comes from getPrice, while the two scores below come from getBidPrice; each is
     * -1 when its item is absent.
     */
    private int middlePrice;
    private int primaryScore;
    private int secondaryScore;
    /**
     * True from start until selectBest; the timeout only acts while it holds, so a late timeout
     * after selection is a no-op.
     */
    private volatile boolean started;
    private volatile boolean played;

    /**
     * Copies the group settings and builds the three tasks, each with this loader as its callback;
     * none is started here.
     */
    public AdLoader(AdGroup group, AdLoadListener<T> callback) {
        items = group.getItems();
        bannerItems = group.getBannerItems();
        fallbackItems = group.getFallbackItems();
        timeoutMs = group.getTimeout();
        priority = group.getPriority();
        refreshInterval = group.getRefreshInterval();
        interval = group.getInterval();
        maxLoad = group.getMaxLoad();
        this.callback = callback;
        competitionTask = new CompetitionBidTask<T>(bannerItems, priority, this);
        batchLoader = new BatchLoader<T>(items, interval, maxLoad, this);
        serverTask = new ServerBidTask<T>(fallbackItems, priority, refreshInterval, group.getName(), this);
        results = new ArrayList<AdItem>();
    }

    private void deliver(T ad, AdItem adItem, List<AdItem> list, AdItem executor) {
        Logger2.log(decrypt_string.decrypt(new int[]{9869, 192, 222, 201, 198, 173, 193, 226, 236, 233, 222, 249, 255, 236, 249, 232, 234, 244, 173, 235, 228, 227, 228, 254, 229, 173, 236, 233, 236, 253, 249, 232, 255, 183, 173}) + ad + decrypt_string.decrypt(new int[]{9010, 30, 18, 81, 93, 92, 84, 91, 85, 8, 18}) + adItem + decrypt_string.decrypt(new int[]{58081, 205, 193, 135, 136, 147, 146, 149, 173, 142, 146, 132, 162, 142, 143, 135, 136, 134, 219, 193}) + executor + decrypt_string.decrypt(new int[]{11060, 24, 20, 88, 91, 85, 80, 81, 80, 119, 91, 90, 82, 93, 83, 71, 14, 20}) + list, new Object[0]);
        // Cancels the pending timeout first, so no task's onTimeout fires after a result has gone
        // out.
        mainHandler.removeCallbacksAndMessages(timeoutToken);
        callback.onBidResult(ad, adItem, list, executor);
    }

    /**
     * Path for when the secondary bid lost. The middle item wins only if its price is strictly
     * higher than the primary score, so ties go to primary. For example, middle 120 against
     * primary 100 delivers the middle ad, while 100 against 100 delivers primary. If both are -1,
     * primary is taken, primaryItem is null and the second report is used.
     */
    private void resolve() {
        secondaryWon = false;
        // secondaryWon was just cleared, so the notice carries max(middlePrice, primaryScore).
        sendNotices(false);
        Logger2.log(decrypt_string.decrypt(new int[]{24962, 207, 209, 198, 201, 162, 206, 237, 227, 230, 209, 246, 240, 227, 246, 231, 229, 251, 162, 245, 227, 246, 231, 240, 228, 227, 238, 238, 210, 240, 235, 225, 231, 184, 162}) + middlePrice + decrypt_string.decrypt(new int[]{48162, 14, 2, 64, 75, 70, 70, 75, 76, 69, 114, 80, 75, 65, 71, 24, 2}) + primaryScore, new Object[0]);
        if (middlePrice > primaryScore) {
            AdItem adItem = middleItem;
            if (adItem != null) {
                competitionTask.reportFailure(adItem.getPrice(), adItem.getCode());
            }
            deliver(middleAd, middleItem, results, null);
            StatReporter.report(1231007, null, 2);
        } else {
            AdItem adItem2 = primaryItem;
            if (adItem2 != null) {
                competitionTask.reportWinner(adItem2);
                ExposureReporter.cacheToken(adItem2.getKey(), adItem2.getBidPrice());
                StatReporter.report(1231007, null, 1);
            } else {
                StatReporter.report(1231008, null);
            }
            // Only the primary path passes batchLoader.getCandidate() as the executor; the middle
            // path passes null.
            deliver(primaryAd, primaryItem, results, batchLoader.getCandidate());
        }
    }

    /**
     * Fires at uptime plus timeoutMs, falling back to 5000 ms when timeoutMs is zero or negative;
     * timeoutMs 0 gives a 5000 ms wait.
     */
    private void scheduleTimeout() {
        Handler handler = mainHandler;
        Runnable command = new Runnable() {
            @Override
            public void run() {
                if (isStarted()) {
                    Logger2.log(decrypt_string.decrypt(new int[]{28934, 75, 85, 66, 77, 38, 74, 105, 103, 98, 85, 114, 116, 103, 114, 99, 97, 127, 38, 106, 105, 103, 98, 71, 98, 38, 114, 111, 107, 99, 105, 115, 114}), new Object[0]);
                    competitionTask.onTimeout();
                    serverTask.onTimeout();
                    batchLoader.onTimeout();
                }
            }
        };
        Object token = timeoutToken;
        long when = SystemClock.uptimeMillis() + ((long) (timeoutMs > 0 ? timeoutMs : 5000));
        handler.postAtTime(command, token, when);
    }

    @Override
    public T getAd(AdItem adItem) {
        // Tasks get their ad objects through the listener's fetchAd.
        return callback.fetchAd(adItem);
    }

    /**
     * Subclasses call this before starting their tasks, so the timeout is armed before any task
     * can report.
     */
    public void start() {
        started = true;
        scheduleTimeout();
    }

    public void onResult(AdResponse<T> response) {
        Logger2.log(decrypt_string.decrypt(new int[]{21144, 213, 203, 220, 211, 184, 212, 247, 249, 252, 203, 236, 234, 249, 236, 253, 255, 225, 184, 234, 253, 251, 247, 234, 252, 212, 247, 249, 252, 202, 253, 235, 237, 244, 236, 184, 249, 252, 249, 232, 236, 253, 234, 162, 184}) + response.getCode() + decrypt_string.decrypt(new int[]{10981, 201, 197, 137, 138, 132, 129, 182, 145, 132, 145, 128, 223, 197}) + response.getRequestId() + decrypt_string.decrypt(new int[]{61247, 19, 31, 93, 86, 91, 91, 86, 81, 88, 124, 80, 76, 75, 5, 31}) + response.getMessage(), new Object[0]);
        // The same response is fanned out to all three tasks in this order.
        competitionTask.onResult(response);
        batchLoader.onResult(response);
        serverTask.onResult(response);
    }

    @Override
    public void onError(T ad, int code) {
        callback.onAdError(ad, code);
    }

    @Override
    public void onError(T ad, int code, String message) {
        callback.onAdErrorMessage(ad, code, message);
    }

    /**
     * If selectBest picked the secondary bid, nothing was delivered yet and this delivers it.
     * Failure delivers a null ad and item but still passes results.
     */
    @Override
    public void onSecondary(boolean success) {
        if (secondaryItem != null) {
            secondaryItem.setLoaded(true);
        }
        if (success) {
            deliver(secondaryAd, secondaryItem, results, null);
        } else {
            deliver(null, null, results, null);
        }
    }

    /**
     * A secondary bid needs an item and a price at least equal to both others, so ties go to it:
     * primary 100, middle 100, secondary 100 picks secondary. Otherwise resolve decides between
     * middle and primary.
     */
    protected final void selectBest() {
        Logger2.log(decrypt_string.decrypt(new int[]{25181, 16, 14, 25, 22, 125, 17, 50, 60, 57, 14, 41, 47, 60, 41, 56, 58, 36, 125, 56, 37, 56, 62, 40, 41, 56, 27, 52, 51, 52, 46, 53}), new Object[0]);
        // Cleared before anything else so a timeout arriving during or after selection does
        // nothing.
        started = false;
        results.addAll(competitionTask.getAds());
        results.addAll(batchLoader.getStartedItems());
        results.addAll(serverTask.getAds());
        primaryScore = primaryItem != null ? primaryItem.getBidPrice() : -1;
        middlePrice = middleItem != null ? middleItem.getPrice() : -1;
        secondaryScore = secondaryItem != null ? secondaryItem.getBidPrice() : -1;
        if (secondaryScore >= primaryScore && secondaryScore >= middlePrice && secondaryItem != null) {
            secondaryWon = true;
            serverTask.waitForResult();
            AdItem secondaryItemRef = secondaryItem;
            sendNotices(false);
            // The competition task is told it lost, using the winning secondary item's price and
            // code.
            competitionTask.reportFailure(secondaryItemRef.getPrice(), secondaryItemRef.getCode());
        } else {
            resolve();
        }
    }

    /**
     * The reported win price is secondaryScore when secondaryWon holds, else the higher of middle
     * and primary: middle 80 and primary 120 sends "120".
     */
    public void sendNotices(boolean loader) {
        int wp = secondaryWon ? secondaryScore : Math.max(middlePrice, primaryScore);
        NoticeSender.sendNoticeUrls(serverTask.getResponse(), secondaryItem, secondaryWon, loader, String.valueOf(wp));
    }

    public boolean isStarted() {
        return started;
    }

    /** Marks that an ad of this load has been shown. */
    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlayed() {
        return played;
    }
}
