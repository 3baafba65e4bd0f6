/*
 * Starts all three tasks at once and selects only after each has reported, in any order. Each
 * competition or server report refreshes the cached scores. When that source's price beats the
 * other's cached one, it is pushed to batchLoader.configure with false as the threshold.
 * checkReady runs after every report and calls selectBest once all three loaded flags are set.
 */
package com.qq.e.comm.plugin.ad.loader.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.batchload.BaseBidTask;
import com.qq.ads.comm.plugin.util.Logger2;

public class SerialAdLoader<T> extends AdLoader<T> {
    /**
     * Set when the batch loader reports; with the base class's two flags it gates checkReady.
     */
    private boolean middleLoaded;

    public SerialAdLoader(AdGroup group, AdLoadListener<T> callback) {
        super(group, callback);
    }

    /**
     * All three flags must be set, so selection waits for the slowest source whatever the order of
     * arrival.
     */
    private void checkReady() {
        if (middleLoaded && primaryLoaded && secondaryLoaded) {
            selectBest();
        }
    }

    @Override
    public void start() {
        super.start();
        Logger2.log(decrypt_string.decrypt(new int[]{1807, 66, 92, 75, 68, 47, 95, 110, 125, 110, 99, 99, 106, 99, 67, 96, 110, 107, 92, 123, 125, 110, 123, 106, 104, 118, 47, 106, 119, 106, 108, 122, 123, 106}), new Object[0]);
        serverTask.start();
        competitionTask.start();
        // Unlike the parallel loader, the batch loader starts at once, and its threshold is raised
        // later by updateScores.
        batchLoader.start();
    }

    @Override
    public void onLoaded(BaseBidTask<T> task, T ad, AdItem item) {
        Logger2.log(decrypt_string.decrypt(new int[]{56380, 113, 111, 120, 119, 28, 108, 93, 78, 93, 80, 80, 89, 80, 112, 83, 93, 88, 111, 72, 78, 93, 72, 89, 91, 69, 28, 83, 82, 122, 85, 82, 85, 79, 84, 28, 80, 83, 93, 88, 89, 78, 6, 28}) + task + decrypt_string.decrypt(new int[]{47718, 74, 70, 7, 2, 7, 22, 18, 3, 20, 92, 70}) + ad + decrypt_string.decrypt(new int[]{39410, 222, 210, 156, 151, 134, 133, 157, 128, 153, 177, 157, 156, 148, 155, 149, 200, 210}) + item, new Object[0]);
        if (task == competitionTask) {
            primaryAd = ad;
            primaryItem = item;
            primaryLoaded = true;
            updateScores();
        } else if (task == batchLoader) {
            middleAd = ad;
            middleItem = item;
            middleLoaded = true;
        } else if (task == serverTask) {
            secondaryAd = ad;
            secondaryItem = item;
            secondaryLoaded = true;
            updateScores();
        }
        // Runs after every report, recognised or not, so the last of the three sources to arrive
        // triggers selection.
        checkReady();
    }

    /**
     * Both branches run on every call. Primary 50 reporting first beats the default
     * cachedSecondaryScore of 0 and sends configure(50, false). A later secondary 70 re-runs the
     * primary branch, sends 50 again, then sends 70 because 70 beats 50. A secondary of 40 would
     * leave the threshold at 50, and a missing item (-1) never raises it.
     */
    protected void updateScores() {
        if (primaryLoaded) {
            int score = primaryItem != null ? primaryItem.getBidPrice() : -1;
            cachedPrimaryScore = score;
            if (score > cachedSecondaryScore) {
                batchLoader.configure(score, false);
            }
        }
        if (secondaryLoaded) {
            int score = secondaryItem != null ? secondaryItem.getBidPrice() : -1;
            cachedSecondaryScore = score;
            if (score > cachedPrimaryScore) {
                batchLoader.configure(score, false);
            }
        }
    }
}
