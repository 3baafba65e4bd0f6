/*
 * Starts the server and competition tasks together and holds back the batch loader. Once both have
 * reported, the batch loader is configured with the higher of their bid prices as its floor and
 * then started. Its own report ends the round by calling selectBest straight away.
 */
package com.qq.e.comm.plugin.ad.loader.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.batchload.BaseBidTask;
import com.qq.ads.comm.plugin.util.Logger2;

public class ParallelAdLoader<T> extends AdLoader<T> {
    public ParallelAdLoader(AdGroup group, AdLoadListener<T> callback) {
        super(group, callback);
    }

    @Override
    public void start() {
        super.start();
        Logger2.log(decrypt_string.decrypt(new int[]{4160, 13, 19, 4, 11, 96, 19, 37, 50, 41, 33, 44, 12, 47, 33, 36, 19, 52, 50, 33, 52, 37, 39, 57, 96, 37, 56, 37, 35, 53, 52, 37}), new Object[0]);
        // batchLoader is not started here; updateScores starts it once both other sources have
        // reported.
        serverTask.start();
        competitionTask.start();
    }

    @Override
    public void onLoaded(BaseBidTask<T> task, T ad, AdItem item) {
        Logger2.log(decrypt_string.decrypt(new int[]{134, 203, 213, 194, 205, 166, 213, 227, 244, 239, 231, 234, 202, 233, 231, 226, 213, 242, 244, 231, 242, 227, 225, 255, 166, 233, 232, 192, 239, 232, 239, 245, 238, 166, 234, 233, 231, 226, 227, 244, 188, 166}) + task + decrypt_string.decrypt(new int[]{1941, 185, 181, 244, 241, 244, 229, 225, 240, 231, 175, 181}) + ad + decrypt_string.decrypt(new int[]{32858, 118, 122, 52, 63, 46, 45, 53, 40, 49, 25, 53, 52, 60, 51, 61, 96, 122}) + item, new Object[0]);
        // Reports are matched to a source by reference; a task that is none of the three is
        // ignored.
        if (task == competitionTask) {
            primaryAd = ad;
            primaryItem = item;
            primaryLoaded = true;
        } else if (task == serverTask) {
            secondaryAd = ad;
            secondaryItem = item;
            secondaryLoaded = true;
        } else if (task == batchLoader) {
            middleAd = ad;
            middleItem = item;
            selectBest();
            return;
        } else {
            return;
        }
        updateScores();
    }

    /**
     * With primary 90 and secondary 110, the batch loader gets configure(110, true); a missing
     * item counts as -1, and nothing starts until both flags are set.
     */
    protected void updateScores() {
        cachedPrimaryScore = primaryItem != null ? primaryItem.getBidPrice() : -1;
        cachedSecondaryScore = secondaryItem != null ? secondaryItem.getBidPrice() : -1;
        if (primaryLoaded && secondaryLoaded) {
            batchLoader.configure(Math.max(cachedSecondaryScore, cachedPrimaryScore), true);
            batchLoader.start();
        }
    }
}
