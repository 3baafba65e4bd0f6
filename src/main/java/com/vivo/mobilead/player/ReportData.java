/*
 * Mutable holder for the values VideoPlayerView passes to ReportUtil.reportPlayerBehavior. The
 * constructor gives every String field except errorCode the same decoded default and sets
 * behaviorType to 1.
 */
package com.vivo.mobilead.player;

import com.common.decrypt_string;

public class ReportData {
    public String adId;
    public String tokenId;
    public String sessionId;
    public String traceId;
    public int behaviorType;
    public String pageId;
    public String extraA;
    public boolean isReported;
    public String extraB;
    public String errorCode;

    public ReportData() {
        traceId = adId = tokenId = sessionId = pageId = extraA = extraB = decrypt_string.decrypt(new int[]{31756});
        behaviorType = 1;
    }
}
