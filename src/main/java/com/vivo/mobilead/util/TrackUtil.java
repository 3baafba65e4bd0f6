package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/** Reports a tracking event of a web ad's page. */
public final class TrackUtil {

    private TrackUtil() {
    }

    public static void reportTrack(AdData ad, int sourceType, String posId, String eventId, String extra, Object first, Object second) {
        ReportManager.getInstance().send("track", ReportUtil.values(ad, sourceType, posId, eventId, extra, first, second));
    }
}
