/*
 * Loads ads for a list of items in consecutive batches of batchSize and reports one winner to
 * adPath when done. start() runs loadBatch, which creates an ad for each item of the next batch,
 * records it in itemsByHash and schedules a timeout. Each onResult finds its item by the ad's
 * hashCode, keeps the highest-priced successful answer as bestResult, and counts down pendingCount
 * for the current batch. When a batch has fully answered or timed out, checkBatch finishes if any
 * answer succeeded and otherwise loads the next batch. A batch stops early at the first item
 * priced at or below floorPrice, which becomes the candidate, and that or running out of items
 * ends the load through finish, which is guarded by loading.
 */
package com.qq.e.comm.plugin.batchload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.adloader.AdListUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * T is the ad object type; its hashCode must stay stable, since answers and the current best are
 * looked up by it in itemsByHash.
 */
public class BatchLoader<T> extends BaseBidTask<T> {

    /**
     * Items in the order AdListUtil.prepare returns them; batch positions and candidate scans are
     * indexes into this list.
     */
    private final List<AdItem> items;
    /**
     * Index of the last item the latest batch covered, or of the item that stopped it early; -1
     * before the first batch so the first batch starts at 0. Divided by batchSize it gives the
     * batch number used to reject answers from older batches.
     */
    private final AtomicInteger currentIndex = new AtomicInteger(-1);
    /**
     * Loads still outstanding in the current batch. The timeout sets it to 0; answers from an
     * earlier batch are not counted against it.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Milliseconds a batch may wait for answers before its timeout treats it as complete.
     */
    private final int delay;
    /**
     * Items per batch; must be positive, since checkBatch and onResult divide by it.
     */
    private final int batchSize;

    /**
     * Maps each created ad's hashCode to its item; entries are never removed, so earlier batches'
     * answers and the previous best can still be matched.
     */
    private final Map<Integer, AdItem> itemsByHash = new ConcurrentHashMap<Integer, AdItem>();
    /**
     * Items whose ad was created, in creation order, across all batches.
     */
    private final CopyOnWriteArrayList<AdItem> startedItems = new CopyOnWriteArrayList<AdItem>();

    /**
     * Set by configure; an item priced at or below it stops a batch. With the default -1, only
     * prices of -1 or lower do.
     */
    private volatile int floorPrice = -1;
    /**
     * Highest-priced successful ad so far; null until a state-3 answer arrives, and passed to
     * onLoaded even if still null.
     */
    private volatile T bestResult;
    private volatile AdItem bestItem;

    /**
     * Set by configure; when true, pickCandidate scans only past currentIndex and keeps a
     * candidate already found.
     */
    private boolean continued;
    /**
     * True from start until finish; finish, checkBatch, onResult and the timeout do nothing while
     * it is false.
     */
    private boolean loading;
    /**
     * Item found at or below floorPrice; once set, the next loadBatch call finishes instead of
     * starting a batch.
     */
    private volatile AdItem candidate;

    public BatchLoader(List<AdItem> items, int delay, int batchSize, AdLoaderCallback<T> callback) {
        super(callback);
        this.items = AdListUtil.prepare(items);
        this.delay = delay;
        this.batchSize = batchSize;
    }

    /**
     * Posts the batch timeout at uptimeMillis plus delay under timeoutToken, so cancelTimeout
     * drops it when the next batch starts or loading ends. On firing it zeroes pendingCount and
     * runs checkBatch as if every answer had arrived; index equals currentIndex for this batch, so
     * it passes the batch check.
     */
    private void scheduleTimeout(final int index) {
        Logger2.log(decrypt_string.decrypt(new int[]{58871, 186, 164, 179, 188, 215, 160, 150, 131, 146, 133, 145, 150, 155, 155, 182, 147, 150, 135, 131, 146, 133, 132, 187, 152, 150, 147, 146, 133, 215, 132, 131, 150, 133, 131, 160, 150, 131, 146, 133, 145, 150, 155, 155, 180, 152, 153, 145, 158, 144, 132, 180, 152, 130, 153, 131, 146, 133, 215, 158, 153, 147, 146, 143, 205, 215}) + index);
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Logger2.log(decrypt_string.decrypt(new int[]{5890, 79, 81, 70, 73, 34, 85, 99, 118, 103, 112, 100, 99, 110, 110, 67, 102, 99, 114, 118, 103, 112, 113, 78, 109, 99, 102, 103, 112, 34, 85, 99, 118, 103, 112, 100, 99, 110, 110, 65, 109, 108, 100, 107, 101, 113, 86, 107, 111, 103, 109, 119, 118, 34, 107, 108, 102, 103, 122, 56, 34}) + index + decrypt_string.decrypt(new int[]{29315, 175, 163, 238, 202, 240, 207, 236, 226, 231, 234, 237, 228, 185, 163}) + loading);
                // A timeout that fires after finish does nothing.
                if (loading) {
                    pendingCount.set(0);
                    checkBatch(index);
                }
            }
        }, timeoutToken, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Acts on the count left after one answer: only when it reaches exactly 0 is the batch
     * checked.
     */
    private void handleResult(int result, int index) {
        Logger2.log(decrypt_string.decrypt(new int[]{31371, 198, 216, 207, 192, 171, 220, 234, 255, 238, 249, 237, 234, 231, 231, 202, 239, 234, 251, 255, 238, 249, 248, 199, 228, 234, 239, 238, 249, 171, 232, 227, 238, 232, 224, 220, 234, 255, 238, 249, 237, 234, 231, 231, 199, 234, 242, 238, 249, 200, 228, 229, 237, 226, 236, 248, 217, 238, 248, 254, 231, 255, 171, 226, 229, 239, 238, 243, 177, 171}) + index + decrypt_string.decrypt(new int[]{42579, 127, 115, 62, 29, 38, 63, 63, 1, 54, 32, 38, 63, 39, 4, 50, 39, 54, 33, 53, 50, 63, 63, 16, 60, 61, 53, 58, 52, 16, 60, 38, 61, 39, 105, 115}) + pendingCount.get());

        if (result > 0) {
            // 本批次仍有广告未返回，等待回调
            return;
        }

        // Below zero, more answers were counted than loads were issued for this batch; it is
        // logged and dropped without a batch check.
        if (result < 0) {
            // 计数异常
            String message = decrypt_string.decrypt(new int[]{44323, 64, 75, 70, 64, 72, 116, 66, 87, 70, 81, 69, 66, 79, 79, 111, 66, 90, 70, 81, 96, 76, 77, 69, 74, 68, 80, 113, 70, 80, 86, 79, 87, 3, 70, 81, 81, 76, 81, 15, 3, 77, 76, 87, 3, 70, 91, 83, 70, 64, 87, 66, 87, 74, 76, 77, 2, 2, 2, 2, 2, 3}) + result;
            Logger2.warn(decrypt_string.decrypt(new int[]{9477, 72, 86, 65, 78, 37, 82, 100, 113, 96, 119, 99, 100, 105, 105, 68, 97, 100, 117, 113, 96, 119, 118, 73, 106, 100, 97, 96, 119, 37}), message);
            return;
        }

        // 本批次全部返回后检查批次
        checkBatch(index);
    }

    /**
     * Decides the next step once a batch is done, from the last answer or the timeout. Example
     * with batchSize 3: index 4 and currentIndex 5 are both batch 1, so it proceeds; index 2
     * against currentIndex 5 is batch 0 versus 1 and is ignored.
     */
    private void checkBatch(int index) {
        Logger2.log(decrypt_string.decrypt(new int[]{181, 248, 230, 241, 254, 149, 226, 212, 193, 208, 199, 211, 212, 217, 217, 244, 209, 212, 197, 193, 208, 199, 198, 249, 218, 212, 209, 208, 199, 149, 194, 212, 193, 208, 199, 211, 212, 217, 217, 249, 212, 204, 208, 199, 249, 218, 212, 209, 243, 220, 219, 220, 198, 221, 149, 220, 219, 209, 208, 205, 143, 149}) + index + decrypt_string.decrypt(new int[]{47003, 183, 187, 246, 215, 244, 250, 255, 254, 255, 204, 250, 239, 254, 233, 253, 250, 247, 247, 210, 245, 255, 254, 227, 161, 187}) + currentIndex.get() + decrypt_string.decrypt(new int[]{32656, 188, 176, 253, 192, 241, 226, 241, 252, 252, 245, 252, 211, 255, 254, 246, 249, 247, 211, 255, 229, 254, 228, 170, 176}) + batchSize + decrypt_string.decrypt(new int[]{59153, 61, 49, 124, 70, 112, 101, 116, 99, 119, 112, 125, 125, 71, 120, 114, 101, 126, 99, 43, 49}) + bestResult + decrypt_string.decrypt(new int[]{44009, 197, 201, 132, 160, 154, 165, 134, 136, 141, 128, 135, 142, 211, 201}) + loading);
        if (!loading) {
            return;
        }

        if (index / batchSize != currentIndex.get() / batchSize) {
            Logger2.warn(decrypt_string.decrypt(new int[]{23776, 173, 179, 164, 171, 192, 183, 129, 148, 133, 146, 134, 129, 140, 140, 161, 132, 129, 144, 148, 133, 146, 147, 172, 143, 129, 132, 133, 146, 192}), decrypt_string.decrypt(new int[]{62340, 243, 229, 240, 225, 246, 226, 229, 232, 232, 200, 229, 253, 225, 246, 200, 235, 229, 224, 194, 237, 234, 237, 247, 236, 164, 236, 229, 247, 164, 226, 237, 234, 237, 247, 236, 165}));
            return;
        }
        // Batches run as a waterfall: any success so far ends the load, otherwise the next batch
        // is tried.
        if (bestResult != null) {
            finish();
        } else {
            loadBatch();
        }
    }

    /**
     * Sets candidate to the first item priced at or below floorPrice, scanning from 0 or, when
     * continued, from just after currentIndex. If nothing matches, candidate keeps its former
     * value, possibly null.
     */
    private void pickCandidate() {
        if (candidate != null && continued) {
            return;
        }
        int i = continued ? currentIndex.get() + 1 : 0;
        int size = items.size();
        Logger2.log(decrypt_string.decrypt(new int[]{10607, 34, 60, 43, 36, 79, 56, 14, 27, 10, 29, 9, 14, 3, 3, 46, 11, 14, 31, 27, 10, 29, 28, 35, 0, 14, 11, 10, 29, 79, 9, 6, 1, 11, 41, 6, 29, 28, 27, 35, 0, 28, 10, 44, 0, 1, 9, 6, 8, 79, 28, 27, 14, 29, 27, 85, 79}) + i + decrypt_string.decrypt(new int[]{61369, 149, 153, 220, 215, 221, 131, 153}) + size);
        if (i >= size) {
            return;
        }
        for (; i < size; i++) {
            AdItem item = items.get(i);
            Logger2.log(decrypt_string.decrypt(new int[]{51734, 91, 69, 82, 93, 54, 65, 119, 98, 115, 100, 112, 119, 122, 122, 87, 114, 119, 102, 98, 115, 100, 101, 90, 121, 119, 114, 115, 100, 54, 112, 127, 120, 114, 80, 127, 100, 101, 98, 90, 121, 101, 115, 85, 121, 120, 112, 127, 113, 54, 117, 121, 120, 112, 127, 113, 56, 113, 115, 98, 70, 100, 127, 117, 115, 62, 63, 54, 44, 54}) + item.getPrice() + decrypt_string.decrypt(new int[]{31550, 18, 30, 83, 124, 87, 90, 90, 87, 80, 89, 104, 87, 93, 74, 81, 76, 125, 81, 77, 74, 4, 30}) + floorPrice);
            if (item.getPrice() <= floorPrice) {
                Logger2.log(decrypt_string.decrypt(new int[]{14253, 224, 254, 233, 230, 141, 250, 204, 217, 200, 223, 203, 204, 193, 193, 236, 201, 204, 221, 217, 200, 223, 222, 225, 194, 204, 201, 200, 223, 141, 203, 196, 195, 201, 235, 196, 223, 222, 217, 225, 194, 222, 200, 238, 194, 195, 203, 196, 202, 141, 192, 235, 196, 223, 222, 217, 225, 194, 222, 200, 250, 204, 217, 200, 223, 203, 204, 193, 193, 238, 194, 195, 203, 196, 202, 141, 151, 141}) + item);
                candidate = item;
                break;
            }
        }
    }

    /**
     * Starts the batch after currentIndex, or finishes when no item is left or a candidate was
     * found. Example with 5 items and batchSize 2: from -1 it loads items 0 and 1 and sets
     * currentIndex 1, then 2 and 3 (3), then item 4 alone (4); the next call sees left 0 and
     * finishes.
     */
    private void loadBatch() {
        // Drops the previous batch's timeout so it cannot fire into this batch.
        cancelTimeout();

        int n = items.size();
        int i = currentIndex.get();
        // Items after currentIndex; 0 once the list is exhausted.
        int left = n - i - 1;
        Logger2.log(decrypt_string.decrypt(new int[]{63589, 40, 54, 33, 46, 69, 50, 4, 17, 0, 23, 3, 4, 9, 9, 36, 1, 4, 21, 17, 0, 23, 22, 41, 10, 4, 1, 0, 23, 69, 9, 10, 4, 1, 41, 4, 28, 0, 23, 22, 69, 17, 10, 17, 4, 9, 54, 12, 31, 0, 95, 69}) + n + decrypt_string.decrypt(new int[]{48294, 138, 134, 202, 199, 213, 210, 234, 201, 199, 194, 195, 194, 239, 200, 194, 195, 222, 156, 134}) + i + decrypt_string.decrypt(new int[]{52523, 7, 11, 70, 109, 66, 89, 88, 95, 103, 68, 88, 78, 124, 74, 95, 78, 89, 77, 74, 71, 71, 104, 68, 69, 77, 66, 76, 17, 11}) + candidate);
        if (left > 0 && candidate == null) {
            // 正常请求
            int count = Math.min(batchSize, left);
            int j = i + 1;
            int index = j;

            // 有效请求数量
            int requested = 0;
            for (; index < j + count; index++) {

                AdItem item = items.get(index);

                // 重置item状态
                item.reset();

                Logger2.log(decrypt_string.decrypt(new int[]{60162, 79, 81, 70, 73, 34, 85, 99, 118, 103, 112, 100, 99, 110, 110, 67, 102, 99, 114, 118, 103, 112, 113, 78, 109, 99, 102, 103, 112, 34, 110, 109, 99, 102, 85, 99, 118, 103, 112, 100, 99, 110, 110, 78, 99, 123, 103, 112, 34, 97, 109, 108, 100, 107, 101, 34, 107, 108, 102, 103, 122, 56, 34}) + index + decrypt_string.decrypt(new int[]{8151, 251, 247, 180, 184, 185, 177, 190, 176, 237, 247}) + item + decrypt_string.decrypt(new int[]{53159, 139, 135, 202, 229, 206, 195, 195, 206, 201, 192, 241, 206, 196, 211, 200, 213, 228, 200, 212, 211, 157, 135}) + floorPrice);
                // reset() has already run, so the stopping item is reset but never loaded.
                if (item.getPrice() <= floorPrice) {
                    Logger2.log(decrypt_string.decrypt(new int[]{34032, 189, 163, 180, 187, 208, 167, 145, 132, 149, 130, 150, 145, 156, 156, 177, 148, 145, 128, 132, 149, 130, 131, 188, 159, 145, 148, 149, 130, 208, 156, 159, 145, 148, 167, 145, 132, 149, 130, 150, 145, 156, 156, 188, 145, 137, 149, 130, 208, 157, 182, 153, 130, 131, 132, 188, 159, 131, 149, 167, 145, 132, 149, 130, 150, 145, 156, 156, 179, 159, 158, 150, 153, 151, 208, 202, 208}) + item);
                    candidate = item;
                    // 出现广告出价<=底价，则停止请求
                    break;
                }

                // 创建广告对象
                T ret = adPath.getAd(item);
                // A null ad is only logged; it is neither recorded nor counted as pending.
                if (ret != null) {
                    requested++;
                    // Results are matched back to their item by the ad's hashCode in onResult.
                    itemsByHash.put(ret.hashCode(), item);
                    startedItems.add(item);
                    // State 2 marks a load in flight; onResult overwrites it with the answer's
                    // state, where 3 counts as success.
                    item.setState(2);
                    if (ret instanceof MediationAd) {
                        ((MediationAd) ret).setMediationId(item.getSource());
                    }
                    adPath.onError(ret, item.getCode());
                } else {
                    String message = decrypt_string.decrypt(new int[]{22690, 206, 205, 195, 198, 245, 195, 214, 199, 208, 196, 195, 206, 206, 238, 195, 219, 199, 208, 130, 195, 198, 195, 210, 214, 199, 208, 130, 203, 209, 130, 204, 215, 206, 206, 142, 130}) + item;
                    Logger2.warn(decrypt_string.decrypt(new int[]{30080, 205, 211, 196, 203, 160, 215, 225, 244, 229, 242, 230, 225, 236, 236, 193, 228, 225, 240, 244, 229, 242, 243, 204, 239, 225, 228, 229, 242, 160}), message);
                }
                i = index;
            }
            // The loop ends before j + count only through the price break; otherwise index has run
            // one past the batch and is pulled back to its last item. With j 2 and count 2, a full
            // run leaves index 4 and stores 3; a stop at item 3 keeps 3, the stopping item.
            if (index >= j + count) {
                // 本批次全部发出，记录最后处理的位置
                index = i;
            }
            // Set after the loop, so the count covers exactly the ads created in this batch.
            pendingCount.set(requested);
            currentIndex.set(index);

            Logger2.log(decrypt_string.decrypt(new int[]{7567, 194, 220, 203, 196, 175, 216, 238, 251, 234, 253, 233, 238, 227, 227, 206, 235, 238, 255, 251, 234, 253, 252, 195, 224, 238, 235, 234, 253, 175, 227, 224, 238, 235, 216, 238, 251, 234, 253, 233, 238, 227, 227, 195, 238, 246, 234, 253, 175, 236, 250, 253, 253, 234, 225, 251, 175, 227, 238, 246, 234, 253, 175, 238, 235, 238, 255, 251, 234, 253, 175, 236, 224, 250, 225, 251, 181, 175}) + requested);
            // With no ad created there is nothing to wait for, so it recurses at once: it finishes
            // if a candidate stopped this batch, otherwise it moves to the next batch.
            if (requested > 0) {
                scheduleTimeout(index);
            } else {
                // 没有有效item，进入下一轮
                loadBatch();
            }
        } else {
            // 完成
            finish();
        }
    }

    private void cancelTimeout() {
        // Removes every callback and message posted under timeoutToken, which here is only the
        // batch timeout.
        mainHandler.removeCallbacksAndMessages(timeoutToken);
    }

    /**
     * Reports once per start: the loading check drops repeat calls from timeouts, answers or
     * loadBatch, and the timeout is cancelled before adPath.onLoaded receives bestResult and
     * bestItem, which are both null when no answer succeeded.
     */
    @Override
    protected void finish() {
        Logger2.log(decrypt_string.decrypt(new int[]{48455, 10, 20, 3, 12, 103, 16, 38, 51, 34, 53, 33, 38, 43, 43, 6, 35, 38, 55, 51, 34, 53, 52, 11, 40, 38, 35, 34, 53, 103, 33, 46, 41, 46, 52, 47, 11, 40, 38, 35, 125, 103}) + loading);
        if (!loading) {
            return;
        }
        cancelTimeout();
        loading = false;
        adPath.onLoaded(this, bestResult, bestItem);
    }

    /**
     * Sets the floor and continuation mode; loadBatch reads floorPrice for each batch, so a change
     * affects only batches loaded afterwards.
     */
    public void configure(int floorPrice, boolean hasCachedResult) {
        this.floorPrice = floorPrice;
        this.continued = hasCachedResult;
    }

    /**
     * Applies one answer: matches it to its item by the ad's hashCode, copies the response fields
     * onto the item, updates the best on success, and counts it against the current batch. Answers
     * after finish or for ads not created here are ignored.
     */
    public void onResult(AdResponse<T> response) {
        T ret = response.getAd();
        int state = response.getState();
        Logger2.log(decrypt_string.decrypt(new int[]{34655, 18, 12, 27, 20, 127, 8, 62, 43, 58, 45, 57, 62, 51, 51, 30, 59, 62, 47, 43, 58, 45, 44, 19, 48, 62, 59, 58, 45, 127, 45, 58, 60, 48, 45, 59, 8, 62, 43, 58, 45, 57, 62, 51, 51, 13, 58, 44, 42, 51, 43, 127, 62, 59, 62, 47, 43, 58, 45, 101}) + ret + decrypt_string.decrypt(new int[]{33947, 183, 187, 247, 244, 250, 255, 200, 239, 250, 239, 254, 161, 187}) + state + decrypt_string.decrypt(new int[]{3494, 138, 134, 196, 207, 194, 194, 207, 200, 193, 229, 201, 213, 210, 156, 134}) + response.getDetail() + decrypt_string.decrypt(new int[]{25473, 173, 161, 236, 200, 242, 205, 238, 224, 229, 232, 239, 230, 187, 161}) + loading);
        if (!loading) {
            return;
        }
        AdItem item = itemsByHash.get(ret.hashCode());
        if (item == null) {
            return;
        }
        item.setAdId(response.getAdId());
        item.setExtra(response.getExtra());
        item.setDesc(response.getDesc());
        Logger2.log(decrypt_string.decrypt(new int[]{7095, 250, 228, 243, 252, 151, 224, 214, 195, 210, 197, 209, 214, 219, 219, 246, 211, 214, 199, 195, 210, 197, 196, 251, 216, 214, 211, 210, 197, 151, 197, 210, 212, 216, 197, 211, 224, 214, 195, 210, 197, 209, 214, 219, 219, 229, 210, 196, 194, 219, 195, 151, 212, 216, 217, 209, 222, 208, 141}) + item);
        item.setState(state);
        item.setWeight(response.getWeight());

        boolean ok = state == 3;
        if (ok) {
            boolean best = true;
            // A new success replaces the best only when its item's price is strictly higher, so on
            // a tie the earlier answer stays; if the old best's item cannot be found, the new one
            // wins. Example: with the best at 50, an answer at 50 is kept out and one at 60 takes
            // over.
            if (bestResult == null) {
                best = true;
            } else {
                AdItem old = itemsByHash.get(bestResult.hashCode());
                if (old != null && item.getPrice() <= old.getPrice()) {
                    best = false;
                }
            }
            if (best) {
                bestResult = ret;
                bestItem = item;
            }
        }
        Logger2.log(decrypt_string.decrypt(new int[]{59512, 53, 43, 60, 51, 88, 47, 25, 12, 29, 10, 30, 25, 20, 20, 57, 28, 25, 8, 12, 29, 10, 11, 52, 23, 25, 28, 29, 10, 88, 10, 29, 27, 23, 10, 28, 47, 25, 12, 29, 10, 30, 25, 20, 20, 42, 29, 11, 13, 20, 12, 88, 21, 47, 25, 12, 29, 10, 30, 25, 20, 20, 46, 17, 27, 12, 23, 10, 66, 88}) + bestResult + decrypt_string.decrypt(new int[]{36777, 133, 137, 196, 254, 200, 221, 204, 219, 207, 200, 197, 197, 255, 192, 202, 221, 198, 219, 234, 198, 199, 207, 192, 206, 147, 137}) + bestItem);

        // indexOf relies on AdItem equality to find the item's position for the batch check.
        int index = items.indexOf(item);
        // Late answers after a timeout still update the best result above, but answers from a batch
        // that is no longer current do not touch the count or advance batches.
        if (index / batchSize != currentIndex.get() / batchSize) {
            return;
        }
        int remaining = pendingCount.decrementAndGet();
        Logger2.log(decrypt_string.decrypt(new int[]{24924, 17, 15, 24, 23, 124, 11, 61, 40, 57, 46, 58, 61, 48, 48, 29, 56, 61, 44, 40, 57, 46, 47, 16, 51, 61, 56, 57, 46, 124, 46, 57, 63, 51, 46, 56, 11, 61, 40, 57, 46, 58, 61, 48, 48, 14, 57, 47, 41, 48, 40, 124, 50, 41, 48, 48, 14, 57, 47, 41, 48, 40, 31, 51, 41, 50, 40, 102, 124}) + remaining);
        // Passes the count after this answer's decrement; 0 means the batch is complete.
        handleResult(remaining, index);
    }

    public AdItem getCandidate() {
        // Rescans on each call, so the result follows the current floorPrice and currentIndex; it
        // may be null.
        pickCandidate();
        return candidate;
    }

    public List<AdItem> getStartedItems() {
        // Returns the live list rather than a copy; it grows as batches load.
        return startedItems;
    }

    /**
     * loading must be true before loadBatch, or finish would return without reporting;
     * currentIndex is not reset here.
     */
    public void start() {
        loading = true;
        loadBatch();
    }
}
