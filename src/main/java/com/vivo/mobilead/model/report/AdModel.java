package com.vivo.mobilead.model.report;

/**
 * The events sent to an ad's third-party monitoring urls.
 */
public final class AdModel {
    public static final int SHOW = 1;
    public static final int CLICK = 2;
    /** The monitoring event sent when a style ad's material is ready. */
    public static final int thirdPartyEvent = 3;

    private AdModel() {
    }
}
