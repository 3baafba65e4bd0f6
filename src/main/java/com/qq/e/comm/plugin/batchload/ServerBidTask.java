/*
 * Runs a bid that is decided on the server. start() sends the ad list to
 * BiddingReporter.requestBidding with this task as its ReplyListener and posts a timeout. onReply
 * marks the winning item from the reply's kind and copies per-item results from its JSON array
 * onto the matching items. It then fetches the winning ad from adPath and calls finish(), which
 * passes bestAd and bestItem to adPath.onLoaded while running. A later waitForResult hands the
 * winning ad to adPath.onError and waits for its onResult. Whichever of onResult or the wait timer
 * first sees awaitingResult clears it and reports the outcome through adPath.onSecondary.
 */
package com.qq.e.comm.plugin.batchload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.adconfig.ExtraConfig;
import com.qq.e.comm.plugin.bidding.BiddingReporter;
import com.qq.e.comm.plugin.bidding.ReplyListener;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerBidTask<T> extends BaseBidTask<T> implements ReplyListener {
    private final List<AdItem> ads;
    private final int timeoutMs;
    /**
     * Sets the wait timeout used by waitForResult, separate from timeoutMs, which bounds the
     * server reply.
     */
    private final int waitTimeoutMs;

    /**
     * Holds the wall-clock start time; onReply uses it to store the elapsed time as the winner's
     * weight.
     */
    private long startTime;
    private String requestId;
    private volatile boolean running;
    /**
     * Is true only from waitForResult until the first matching onResult or the wait timer,
     * whichever comes first.
     */
    private volatile boolean awaitingResult;
    private volatile T bestAd;
    private volatile AdItem bestItem;
    /**
     * Holds the last non-null reply; getResponse returns it and waitForResult reads its title.
     */
    private ExtraConfig response;

    public ServerBidTask(List<AdItem> ads, int timeoutMs, int waitTimeoutMs, String requestId,
                         AdLoaderCallback<T> callback) {
        super(callback);
        this.ads = ads;
        this.timeoutMs = timeoutMs;
        this.waitTimeoutMs = waitTimeoutMs;
        this.requestId = requestId;
    }

    /**
     * The timeout token lets finish() cancel this timeout.
     */
    private void scheduleTimeout() {
        mainHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                String TAG = decrypt_string.decrypt(new int[]{19570,6,27,31,23,29,7,6,82,31,59,1,62,29,19,22,27,28,21,72,82}) + running;
                Logger2.logWithTag(decrypt_string.decrypt(new int[]{29729,108,114,101,106,1,114,19,114,99,72,69,69,72,79,70,96,69,64,81,85,68,83,82,109,78,64,69,68,83,1}), TAG);

                // A timeout before any reply finishes with bestAd and bestItem still null.
                if (running) {
                    finish();
                }
            }
        }, timeoutToken, SystemClock.uptimeMillis() + timeoutMs);
    }

    @Override protected void finish() {
        String TAG = decrypt_string.decrypt(new int[]{7951,105,102,97,102,124,103,67,96,110,107,53,47}) + running;
        Logger2.logWithTag(decrypt_string.decrypt(new int[]{47639,90,68,83,92,55,68,37,68,85,126,115,115,126,121,112,86,115,118,103,99,114,101,100,91,120,118,115,114,101,55}), TAG);

        if (!running) {
            return;
        }

        // Clearing the flag first makes a late reply's own finish call return early.
        running = false;

        mainHandler.removeCallbacksAndMessages(timeoutToken);

        adPath.onLoaded(this, bestAd, bestItem);
    }

    public void onResult(AdResponse<T> response) {
        // Only the response for bestAd itself counts, compared by reference, and only while
        // waiting. Clearing the flag first stops the wait timer from also reporting.
        if (awaitingResult && bestAd == response.getAd()) {
            awaitingResult = false;

            int state = response.getState();
            bestItem.setWeight(response.getWeight());
            bestItem.setScore(response.getScore());
            bestItem.setLoaded(response.getLoaded());

            // State 3 is counted as success here, as in the competition task's price tracking.
            boolean ok = state == 3;
            if (!ok) {
                StatReporter.report(1145001, null);
            }

            adPath.onSecondary(ok);
        }
    }

    @Override
    public void onReply(ExtraConfig extra, Map<Integer, AdItem> items) {
        // A null reply while running marks every item with state 1 and finishes. A null reply
        // after the timeout is ignored.
        if (extra == null) {
            if (running) {
                for (int i = 0; i < ads.size(); i++) {
                    AdItem item = ads.get(i);
                    item.setState(1);
                }

                finish();
            }
            return;
        }

        response = extra;

        // The winner is looked up in the supplied map by the reply's kind, and may be null if the
        // key is absent.
        bestItem = items.get(extra.getKind());

        if (bestItem != null) {
            // The reply's getDuration value becomes the bid price, with slot -1 and score one
            // less. For example, 300 gives bid 300 and score 299.
            int slotId = extra.getDuration();
            if (running) {
                // State 3 is set only while running, so a reply after the timeout leaves the
                // winner's state unchanged.
                bestItem.setState(3);
            }
            bestItem.setBidPrice(slotId);
            bestItem.setSlot(-1);
            bestItem.setScore(slotId - 1);
            // The weight is the milliseconds from start() to this reply. For example, a reply 120
            // ms after start stores 120.
            bestItem.setWeight(Integer.valueOf((int) (System.currentTimeMillis() - startTime)));
        }

        // Per-item results for the remaining ads
        JSONArray array = extra.getItems();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                int kind = object.optInt(decrypt_string.decrypt(new int[]{36779,202,207,197,206,223,244,194,207}));
                // Entries whose key is not in the map are skipped.
                AdItem item = items.get(kind);
                if (item == null) {
                    continue;
                }

                item.setExtra(Integer.valueOf(object.optInt(decrypt_string.decrypt(new int[]{60057,245,246,248,253,198,252,250}))));
                item.setDesc(object.optString(decrypt_string.decrypt(new int[]{2565,105,106,100,97,90,96,104})));
                item.setState(object.optInt(decrypt_string.decrypt(new int[]{29722,118,117,123,126,69,105,110,123,110,127})));

                int slotId = object.optInt(decrypt_string.decrypt(new int[]{45200,245,243,224,253}));
                // Uses the same scoring as the winner: the slot is -1 and the score is one below
                // the bid.
                item.setBidPrice(slotId);
                item.setSlot(-1);
                item.setScore(slotId - 1);
            }
        }

        // Runs even when bestItem is null, leaving the result to adPath.getAd.
        bestAd = adPath.getAd(bestItem);

        // After a timeout, finish() returns at once, but the items above have already been
        // updated.
        finish();
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public ExtraConfig getResponse() {
        return response;
    }

    public void start() {
        this.running = true;

        if (ads != null && ads.size() > 0) {
            // Recorded before the request so the weight in onReply covers the full round trip.
            startTime = System.currentTimeMillis();

            BiddingReporter.requestBidding(ads, requestId, this);
            scheduleTimeout();
        } else {
            Logger2.logWithTag(decrypt_string.decrypt(new int[]{59158,91,69,82,93,54,69,36,69,84,127,114,114,127,120,113,87,114,119,102,98,115,100,101,90,121,119,114,115,100,54}), decrypt_string.decrypt(new int[]{30150,170,169,167,162,132,175,162,162,175,168,161,133,169,168,160,175,161,181,252,230,168,169,230,164,175,162,162,175,168,161,230,165,169,168,160,175,161}));

            // An empty or null list finishes at once with null best values.
            finish();
        }
    }

    public void waitForResult() {
        final String TAG = decrypt_string.decrypt(new int[]{38228,25,7,16,31,116,7,102,7,22,61,48,48,61,58,51,21,48,53,36,32,49,38,39,24,59,53,48,49,38,116});

        // Without a winning ad there is nothing to wait for, so the failure is reported
        // immediately.
        if (bestAd == null) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{64156,207,174,207,188,235,245,242,188,254,233,232,188,207,174,207,195,221,248,253,236,232,249,238,188,245,239,188,242,233,240,240,189}));

            adPath.onSecondary(false);
            return;
        }

        // Set before the timer is posted and before onError, so a result delivered during onError
        // is still accepted.
        awaitingResult = true;

        // Give up on the winning ad if its result does not arrive in time
        mainHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                // Reports only if onResult has not already cleared the flag.
                if (awaitingResult) {
                    awaitingResult = false;

                    adPath.onSecondary(false);
                    StatReporter.report(1145002, null);
                }
            }
        }, timeoutToken, SystemClock.uptimeMillis() + waitTimeoutMs);

        // Passes the reply's title when a reply was stored, and a fixed string otherwise.
        adPath.onError(bestAd, bestItem.getCode(), response != null ? response.getTitle() : decrypt_string.decrypt(new int[]{44556}));
    }
}
