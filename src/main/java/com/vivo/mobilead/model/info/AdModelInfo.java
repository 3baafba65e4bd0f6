package com.vivo.mobilead.model.info;

/**
 * Where a click on an ad came from, as the click info records and reports it.
 */
public enum AdModelInfo {
    /** A plain click on the ad's view. */
    DEFAULT,
    /** A click that the ad's own parameters (its slot config) describe. */
    adParams,
    /** A click on an extra element (a button beside the ad). */
    clickExtra,
    /** A click on the ad's report (feedback) entry. */
    reportInfo,
    /** A click on the ad's extra card (its end card). */
    extra,
    /** A click on the ad's icon. */
    ICON,
    /** A click on the ad card's background. */
    BACKGROUND
}
