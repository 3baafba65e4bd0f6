/*
 * Runs a competition among a list of ad items on the client. start() resets each item, gets an ad
 * for it from adPath, marks it pending, indexes it by hash code and counts the ads obtained. It
 * then posts a timeout on mainHandler. Each matched onResult copies the response fields onto its
 * item, tracks the highest and second-highest successful prices, and decrements the counter.
 * finish() runs when the counter reaches zero or the timeout fires; it scores every item against
 * the top-priority ad's price and hands bestAd and bestItem to adPath.onLoaded. reportWinner
 * afterwards sends win or failure URLs for every competition ad gathered in start().
 */
package com.qq.e.comm.plugin.batchload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ExposureReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.SdkVersionGate;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.adloader.ReportDispatcher;
import com.qq.e.comm.plugin.mediation.CompetitionAd;
import com.qq.e.comm.plugin.mediation.MediationAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CompetitionBidTask<T> extends BaseBidTask<T> {

    /**
     * May be null; start() and finish() treat a null or empty list as having nothing to run.
     */
    private final List<AdItem> ads;
    /**
     * Holds the number of obtained ads still without a result. start() sets it after its loop,
     * each matched onResult decrements it, and the timeout forces it to 0.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Keyed by ad.hashCode(), so two ads with equal hash codes share one entry and the later item
     * overwrites the earlier one.
     */
    private final Map<Integer, AdItem> itemsByHash = new HashMap<>();
    /**
     * Holds the ads that implement CompetitionAd, in list order; reportWin and reportFailure walk
     * this list.
     */
    private final List<CompetitionAd> competitionAds = new ArrayList<>();

    private final int timeoutMs;
    private volatile boolean running;

    /**
     * Uses -1 as the value for no successful bid yet.
     */
    private int bestPrice = -1;
    /**
     * Stays -1 until a second successful result arrives.
     */
    private int secondPrice = -1;
    /**
     * Holds the last price reported for topAd, whatever its state. It stays -1 if topAd never
     * reports.
     */
    private int topPrice = -1;

    /**
     * Holds the first ad in list order whose item code is 100; onResult finds it by reference
     * identity.
     */
    private T topAd;
    /**
     * Stays null when no result with state 3 arrived, and is passed to onLoaded as null in that
     * case.
     */
    private volatile T bestAd;
    private volatile AdItem bestItem;

    public CompetitionBidTask(List<AdItem> ads, int timeoutMs, AdLoaderCallback<T> callback) {
        super(callback);
        this.ads = ads;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Only an exact zero finishes the task. If the timeout zeroes the counter and a late result
     * then arrives, the count drops to -1, which is logged and ignored, so finish is not attempted
     * twice.
     */
    private void checkPendingCount() {
        int count = pendingCount.get();
        if (count > 0) {
            return;
        }
        if (count < 0) {
            Logger2.log(decrypt_string.decrypt(new int[]{33081,116,106,125,114,25,122,11,106,123,80,93,93,80,87,94,120,93,88,73,77,92,75,74,117,86,88,93,92,75,25,90,81,92,90,82,123,80,93,93,80,87,94,122,86,87,95,80,94,74,107,92,74,76,85,77,25,92,75,75,86,75,21,25,87,86,77,25,92,65,73,92,90,77,88,77,80,86,87,24,24,24,24,24,25}) + count);
            return;
        }

        finish();
    }

    /**
     * Posted with timeoutToken as the token, so finish() can cancel it through
     * removeCallbacksAndMessages(timeoutToken). The deadline uses the uptime clock because
     * postAtTime is measured against it.
     */
    private void scheduleTimeout() {
        mainHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{35646,115,109,122,117,30,125,12,109,124,87,90,90,87,80,89,127,90,95,78,74,91,76,77,114,81,95,90,91,76,30,74,87,83,91,81,75,74,30,83,119,77,114,81,95,90,87,80,89,4,30}) + running, new Object[0]);

                // After finish() has run, running is false and the timeout does nothing.
                if (running) {
                    pendingCount.set(0);
                    finish();
                }
            }
        }, timeoutToken, SystemClock.uptimeMillis() + timeoutMs);
    }

    @Override protected void finish() {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{46425,20,10,29,18,121,26,107,10,27,48,61,61,48,55,62,24,61,56,41,45,60,43,42,21,54,56,61,60,43,121,63,48,55,48,42,49,21,54,56,61,99,121}) + running, new Object[0]);
        if (!running) {
            return;
        }

        AdItem item;
        int winPrice;

        // Cancelling here stops a queued timeout from calling finish after the results are
        // complete.
        mainHandler.removeCallbacksAndMessages(timeoutToken);

        // Clearing the flag before the scoring loop makes any later call return at the guard
        // above.
        running = false;

        if (ads != null && ads.size() > 0) {
            // Every item is scored against the price of the top-priority ad
            for (int i = 0; i < ads.size(); i++) {
                item = ads.get(i);
                // Every item gets the same slot, topPrice. For example, with topPrice 50 and a bid
                // of 80, the score is 80 - 50 - 2 = 28. If topAd never reported, topPrice is -1
                // and the same bid scores 79.
                winPrice = topPrice;
                item.setSlot(winPrice);
                int score = item.getBidPrice() - winPrice - 2;
                item.setScore(score);
                Logger2.logFormat(decrypt_string.decrypt(new int[]{8345,212,202,221,210,185,218,171,202,219,240,253,253,240,247,254,216,253,248,233,237,252,235,234,213,246,248,253,252,235,185,255,240,247,240,234,241,213,246,248,253,185,234,252,237,185,233,248,235,248,244,163,185}) + item + decrypt_string.decrypt(new int[]{13256,228,232,165,142,161,186,187,188,145,164,160,138,161,172,161,166,175,139,167,187,188,232,245,232}) + winPrice + decrypt_string.decrypt(new int[]{17584,156,144,210,192,215,144,141,144}) + score + decrypt_string.decrypt(new int[]{60695,59,55,114,116,103,122,55,42,55}) + item.getBidPrice(), new Object[0]);
            }
        }

        // bestAd and bestItem are both null when no ad succeeded, including the case where nothing
        // could be started.
        adPath.onLoaded(this, bestAd, bestItem);
    }

    /**
     * An ad with no failure URLs is skipped, and ads after it in the list still get their report.
     */
    public void reportFailure(int price, int code) {
        for (CompetitionAd competitionAd : competitionAds) {
            String[] urls = competitionAd.getCompetitionFailureUrls();
            if (urls == null) {
                continue;
            }

            for (String url : urls) {
                // Each failure URL gets the code as text together with the price.
                ExposureReporter.reportEventWithValue(url, String.valueOf(code), price, 1);
            }
        }
    }

    public void onResult(AdResponse<T> response) {
        T ad = response.getAd();
        int price = response.getPrice();
        int state = response.getState();

        Logger2.logFormat(decrypt_string.decrypt(new int[]{14346,71,89,78,65,42,73,56,89,72,99,110,110,99,100,109,75,110,107,122,126,111,120,121,70,101,107,110,111,120,42,120,111,105,101,120,110,72,99,110,110,99,100,109,88,111,121,127,102,126,42,107,110,107,122,126,111,120,48,42}) + ad + decrypt_string.decrypt(new int[]{25341,209,221,145,146,156,153,174,137,156,137,152,199,221}) + state + decrypt_string.decrypt(new int[]{538,54,58,120,115,126,126,115,116,125,89,117,105,110,32,58}) + price + decrypt_string.decrypt(new int[]{8951,219,215,154,190,132,187,152,150,147,158,153,144,205,215}) + running, new Object[0]);

        // Responses are matched to items by the ad's hash code. An unknown ad returns here without
        // touching pendingCount.
        AdItem item = itemsByHash.get(ad.hashCode());
        if (item == null) {
            return;
        }

        Logger2.logFormat(decrypt_string.decrypt(new int[]{55841,108,114,101,106,1,98,19,114,99,72,69,69,72,79,70,96,69,64,81,85,68,83,82,109,78,64,69,68,83,1,83,68,66,78,83,69,99,72,69,69,72,79,70,115,68,82,84,77,85,1,66,78,79,71,72,70,27,1}) + item, new Object[0]);

        // State is copied only while running, so a late result cannot change an item's state. The
        // price, weight, id, score and loaded fields below are still overwritten.
        if (running) {
            item.setState(state);
        }

        item.setBidPrice(price);
        item.setWeight(response.getWeight());
        item.setAdId(response.getAdId());
        item.setScore(response.getScore());
        item.setLoaded(response.getLoaded());

        // This is a reference comparison, and topPrice is recorded even when the top ad failed.
        if (topAd == ad) {
            topPrice = price;

            Logger2.logFormat(decrypt_string.decrypt(new int[]{18293,56,38,49,62,85,54,71,38,55,28,17,17,28,27,18,52,17,20,5,1,16,7,6,57,26,20,17,16,7,85,7,16,22,26,7,17,55,28,17,17,28,27,18,39,16,6,0,25,1,85,24,51,28,7,6,1,44,25,29,55,28,17,28,27,18,54,26,6,1,79,85}) + topPrice + decrypt_string.decrypt(new int[]{41936,252,240,179,191,190,182,185,183,240,237,240}) + item, new Object[0]);
        }

        // Highest bid wins; the previous best becomes the second price
        if (state == 3) {
            // Here the first success sets the best price but not the second price. With bids 100
            // then 200, the second price is 100. With bids 200 then 100, it is also 100.
            if (bestAd == null) {
                bestAd = ad;
                bestPrice = price;
                bestItem = item;
            } else if (price > bestPrice) {
                // Only a strictly higher price takes over. An equal price keeps the earlier ad as
                // best.
                bestAd = ad;
                secondPrice = bestPrice;
                bestPrice = price;
                bestItem = item;
            } else if (price > secondPrice) {
                // This branch also catches a tie with the best price: with bids 200 then 200, the
                // best stays the first ad and secondPrice becomes 200.
                secondPrice = price;
            }
        }

        // Decrements for every matched result, successful or not, and even after finish has run.
        int count = pendingCount.decrementAndGet();
        Logger2.logFormat(decrypt_string.decrypt(new int[]{20391,234,244,227,236,135,228,149,244,229,206,195,195,206,201,192,230,195,198,215,211,194,213,212,235,200,198,195,194,213,135,213,194,196,200,213,195,229,206,195,195,206,201,192,245,194,212,210,203,211,135,196,200,210,201,211,157,135}) + count, new Object[0]);

        checkPendingCount();
    }

    public void reportWinner(AdItem winner) {
        String TAG = decrypt_string.decrypt(new int[]{9869,192,222,201,198,173,206,191,222,207,228,233,233,228,227,234,204,233,236,253,249,232,255,254,193,226,236,233,232,255,173});

        // A winner other than bestItem, or a bestItem whose price differs from bestPrice, is only
        // logged. Reporting below always uses the winner passed in.
        if (winner != bestItem) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{34245,183,160,181,170,183,177,134,170,168,181,160,177,172,177,172,170,171,151,160,182,176,169,177,229,160,183,183,170,183,229,166,170,171,163,172,162}));
        }

        if (bestItem != null) {
            int lowest = bestItem.getPrice();
            if (lowest != bestPrice) {
                Logger2.warn(TAG, decrypt_string.decrypt(new int[]{16335,189,170,191,160,189,187,140,160,162,191,170,187,166,187,166,160,161,157,170,188,186,163,187,239,170,189,189,160,189,239,172,160,188,187}));
            }
        }

        // The choice between win and failure reporting rests on SdkVersionGate.isStatusOk(winner).
        // Bidding items report their bid price and other items report their fixed price.
        if (SdkVersionGate.isStatusOk(winner)) {
            // secondPrice is -1 unless more than one success arrived.
            reportWin(winner.isBidding() ? winner.getBidPrice() : winner.getPrice(), secondPrice);
        } else {
            // Failure reporting carries the winner's own code to every competition ad.
            reportFailure(winner.isBidding() ? winner.getBidPrice() : winner.getPrice(), winner.getCode());
        }
    }

    /**
     * Every win URL of every collected competition ad gets the same price and second price. Ads
     * with no win URLs are skipped.
     */
    public void reportWin(int price, int secondPrice) {
        for (CompetitionAd competitionAd : competitionAds) {
            String[] urls = competitionAd.getCompetitionWinUrls();
            if (urls == null) {
                continue;
            }

            for (String url : urls) {
                ExposureReporter.reportEvent(url, price, secondPrice);
            }
        }
    }

    public List<AdItem> getAds() {
        // Returns the list the task was built with, as a field reference.
        return ads;
    }

    public void start() {
        // Set first so that a finish() reached inside this method is not blocked by its guard.
        running = true;

        if (ads != null && ads.size() > 0) {
            int count = 0;

            for (int i = 0; i < ads.size(); i++) {
                AdItem item = ads.get(i);
                // Clears each item so that state from an earlier run does not leak into this one.
                item.reset();

                T ad = adPath.getAd(item);

                // An item for which adPath returns no ad is skipped. It is neither indexed nor
                // counted, so it cannot hold up the finish.
                if (ad != null) {
                    if (ad instanceof CompetitionAd) {
                        CompetitionAd competitionAd = (CompetitionAd) ad;
                        competitionAds.add(competitionAd);
                        ReportDispatcher.reportCachedEvent(item.getKey(), item.getIndex());
                    }

                    // State 2 marks the item as waiting for its result in onResult.
                    item.setState(2);
                    itemsByHash.put(ad.hashCode(), item);

                    if (ad instanceof MediationAd) {
                        MediationAd mediationAd = (MediationAd) ad;
                        mediationAd.setMediationId(item.getSource());
                    }

                    // Only the first item in list order with code 100 becomes topAd. Later ones
                    // with that code are ignored.
                    if (item.getCode() == 100 && topAd == null) {
                        topAd = ad;
                        Logger2.logFormat(decrypt_string.decrypt(new int[]{45193,196,218,205,194,169,202,187,218,203,224,237,237,224,231,238,200,237,232,249,253,236,251,250,197,230,232,237,236,251,169,229,230,232,237,203,224,237,237,224,231,238,202,230,231,239,224,238,250,169,228,207,224,251,250,253,208,229,225,200,237,232,249,253,236,251,179,169}) + topAd + decrypt_string.decrypt(new int[]{14200,84,88,27,23,22,30,17,31,88,69,88}) + item, new Object[0]);
                    }

                    // Each obtained ad is handed to adPath.onError with its item's code, then
                    // counted.
                    adPath.onError(ad, item.getCode());
                    count++;
                }
            }

            Logger2.logFormat(decrypt_string.decrypt(new int[]{44382,19,13,26,21,126,29,108,13,28,55,58,58,55,48,57,31,58,63,46,42,59,44,45,18,49,63,58,59,44,126,50,49,63,58,28,55,58,58,55,48,57,29,49,48,56,55,57,45,126,60,55,58,58,55,48,57,126,61,49,43,48,42,100,126}) + count, new Object[0]);

            // When no ad could be obtained, the task finishes at once with null best values and
            // sets no timeout.
            if (count == 0) {
                finish();
                return;
            }

            // The counter is set only after the loop, from the number of ads obtained.
            pendingCount.set(count);
            scheduleTimeout();
        } else {
            Object[] args = new Object[0];
            Logger2.logFormat(decrypt_string.decrypt(new int[]{20071,42,52,35,44,71,36,85,52,37,14,3,3,14,9,0,38,3,6,23,19,2,21,20,43,8,6,3,2,21,71,11,8,6,3,37,14,3,3,14,9,0,36,8,9,1,14,0,20,93,71,9,8,71,5,14,3,3,14,9,0,71,4,8,9,1,14,0}), args);

            // A null or empty list finishes immediately with nothing to report.
            finish();
        }
    }
}
