package com.qq.e.comm.plugin.ad.loader.chain;

import com.qq.e.comm.plugin.adconfig.AdItem;

import java.util.List;

/** The ad load that runs a chain: it makes and loads the ads and hears the chain's result. */
public interface AdLoadListener<T> {
    /** The ad for the item, or null when it cannot be made. */
    T fetchAd(AdItem advInfo);

    /** Loads the ad with the code. */
    void onAdError(T ad, int error);

    /** Loads the ad with the code and message. */
    void onAdErrorMessage(T ad, int error, String message);

    /** The chosen ad and item (nulls when none), every item tried, and the batch candidate or null. */
    void onBidResult(T result, AdItem bidResult, List<AdItem> candidates, AdItem runnerUp);
}
