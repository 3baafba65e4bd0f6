package com.qq.e.comm.plugin.ad.model;

/**
 * An ad that carries its own page: the ad itself, its two URLs and whether it is ready and valid.
 * The names were changed file by file, so each value has two names here; the default of one name
 * reads the other, and every implementation overrides one name of each pair.
 */
public interface AdSource {
    AdInfo getTagValue();

    boolean isValid();

    default AdInfo getTargetAd() {
        return getTagValue();
    }

    /** The ad's deep link, as AdInfo keeps it. */
    default String getDeepLink() {
        AdInfo ad = getTagValue();
        return ad == null ? null : ad.getDeepLink();
    }

    /** The ad's type code, as AdInfo keeps it. */
    default int getAdTypeCode() {
        AdInfo ad = getTagValue();
        return ad == null ? 0 : ad.getAdType();
    }

    default String getPrimaryUrl() {
        return getTitle3();
    }

    default String getTitle3() {
        return getPrimaryUrl();
    }

    default String getSecondaryUrl() {
        return getUrl();
    }

    default String getUrl() {
        return getSecondaryUrl();
    }

    default boolean needsFallback() {
        return isReady();
    }

    default boolean isReady() {
        return needsFallback();
    }

    default boolean isSpecialSource() {
        return needsFallback();
    }

    default boolean isSilent() {
        return needsFallback();
    }

    default boolean isLocal() {
        return isValid();
    }
}
