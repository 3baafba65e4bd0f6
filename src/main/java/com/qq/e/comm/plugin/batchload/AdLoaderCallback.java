package com.qq.e.comm.plugin.batchload;

import com.qq.e.comm.plugin.adconfig.AdItem;

/** What a bid task asks of the load that runs it: ads made and loaded, and its results. */
public interface AdLoaderCallback<T> {
    /** The ad for the item, made by the host's factory; null when it cannot be made. */
    T getAd(AdItem adItem);

    /** Loads the ad with the item's code. */
    void onError(T ad, int code);

    /** Loads the server-chosen winner with its code and title. */
    void onError(T ad, int code, String message);

    /** The task's best ad and item, or nulls when it has none. */
    void onLoaded(BaseBidTask<T> task, T ad, AdItem item);

    /** Whether the server-chosen winner loaded. */
    void onSecondary(boolean success);
}
