package com.vivo.mobilead.util;

/**
 * Reports of the ad loading link: a failed ad load and the steps of a material's load, with the
 * caller's values in order.
 */
public final class LinkReportUtil {

    private LinkReportUtil() {
    }

    public static void reportAdLoadFailed(Object... values) {
        ReportManager.getInstance().send("link_ad_load_failed", ReportUtil.values(null, values));
    }

    public static void reportMaterialLink(Object... values) {
        ReportManager.getInstance().send("link_material", ReportUtil.values(null, values));
    }
}
