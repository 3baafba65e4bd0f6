/*
 * Routes ad playback and timing events to StatReporter, ErrorReporter or RewardVideoReporter,
 * choosing the target by a source tag derived from the ad object's runtime type. getSourceTag maps
 * a RewardVideoInfo, an InterstitialAd or anything else to one of three decrypted strings. Each
 * tag-based method compares that tag against decrypted constants to decide which reporter, if any,
 * gets the event. Every report builds its parameters from the same AdInfo through
 * ReportParams.from, and the class keeps no state, so calls can come in any order.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.InterstitialAd;
import com.qq.e.comm.plugin.ad.model.RewardVideoInfo;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoReporter;
import com.qq.ads.comm.plugin.util.ErrorReporter;
import com.qq.ads.comm.plugin.util.LogUtil;

import java.util.List;

public class PlayReporter {

    public static final String TAG = "e";

    /**
     * The instanceof checks run in order, so an object of neither type, including null, gets the
     * third tag.
     */
    private static String getSourceTag(AdInfo info) {
        return info instanceof RewardVideoInfo ?
                decrypt_string.decrypt(new int[]{47269, 247, 192, 210, 196, 215, 193}) : info instanceof InterstitialAd ?
                decrypt_string.decrypt(new int[]{25267, 250, 221, 199, 214, 193, 192, 199, 218, 199, 218, 210,
                        223}) : decrypt_string.decrypt(new int[]{36730});
    }

    public static void reportCount(AdInfo adInfo, int count) {
        // The count is passed on unchanged together with the fixed stat id 1403018.
        StatReporter.report(1403018, ReportParams.from(adInfo), count);
    }

    public static void reportFlag(AdInfo adInfo, boolean success) {
        // Visibility is reported for every tag except the one compared here.
        if (!getSourceTag(adInfo).equals(decrypt_string.decrypt(new int[]{31881, 219, 236, 254, 232, 251, 237}))) {
            ErrorReporter.reportVisibility(success, ReportParams.from(adInfo));
        }
    }

    public static void reportPlayStatus(PlayEvent event, AdInfo adInfo, long postDuration,
                                        long duration, long startTime) {
        String sourceTag = getSourceTag(adInfo);
        String decrypt = decrypt_string.decrypt(new int[]{48727, 5, 50, 32, 54, 37, 51});
        // Playback detail goes to RewardVideoReporter only for the two tags compared here;
        // startTime is narrowed to int, so a value above Integer.MAX_VALUE wraps.
        if (sourceTag.equals(decrypt) ||
                sourceTag.equals(decrypt_string.decrypt(new int[]{42110, 55, 16, 10, 27, 12, 13, 10, 23, 10, 23, 31, 18}))) {
            ReportParams2 reportDetail = RewardVideoReporter.buildReportDetail(postDuration, duration, (int) startTime, null, null);
            RewardVideoReporter.reportPlayEvent(event, ReportParams.from(adInfo), reportDetail);
        }
        // This check is independent of the one above, so the second tag compared above gets both
        // the detail report and, on COMPLETED, the close report.
        if (!decrypt.equals(sourceTag)
                && event == PlayEvent.COMPLETED) {
            ErrorReporter.reportClosed(ReportParams.from(adInfo));
        }
    }

    private static void reportTimeStats(AdInfo adInfo) {
        // All intervals are measured from getLoadDuration; for example, load 2000 and end 500 give
        // an elapsed value of 1500, and a click time of 3500 gives a latency of 1500.
        ErrorReporter.reportElapsed(ReportParams.from(adInfo),
                adInfo.getLoadDuration() - adInfo.getEndTime());
        if (adInfo.getClickTime() > 0) {
            ErrorReporter.reportLatency(ReportParams.from(adInfo), adInfo.getClickTime()
                    - adInfo.getLoadDuration());
        }
        List<Long> clickTimes = adInfo.getClickTimes();
        // Each recorded click time yields its own report, so duplicate times are reported twice; a
        // null or empty list sends nothing.
        if (clickTimes != null && clickTimes.size() > 0) {
            for (Long time : clickTimes) {
                ErrorReporter.reportStartDelay(ReportParams.from(adInfo), time - adInfo.getLoadDuration());
            }
        }
        List<Long> clickUrls = adInfo.getExposureTimes();
        // Exposure times follow the same per-entry rule and also carry the ad size.
        if (clickUrls != null && clickUrls.size() > 0) {
            for (Long time : clickUrls) {
                ErrorReporter.reportElapsedRange(ReportParams.from(adInfo), adInfo.getSize(), time - adInfo.getLoadDuration());
            }
        }
        if (adInfo.getDuration() > 0) {
            ErrorReporter.reportEndDelay(ReportParams.from(adInfo), adInfo.getDuration()
                    - adInfo.getLoadDuration());
        }
    }

    /**
     * 根据广告类型区分上报样式；数据无效时只记录日志
     *
     * @param adInfo
     */
    public static void reportPlayTimes(AdInfo adInfo) {
        // A null ad or an end time of 0 counts as invalid data; the early return limits the log
        // call to that case.
        if (adInfo != null && adInfo.getEndTime() != 0) {
            if (getSourceTag(adInfo).equals(decrypt_string.decrypt(new int[]{43430, 244, 195, 209, 199, 212, 194}))) {
                reportPlayDurations(adInfo);
            } else {
                reportTimeStats(adInfo);
            }
            return;
        }
        LogUtil.error(TAG, decrypt_string.decrypt(new int[]{44357, 49, 55, 36, 38, 32, 21, 32, 55, 35, 42, 55, 40, 36, 43, 38, 32, 105,
                101, 32, 55, 55, 42, 55}));
    }

    private static void reportPlayDurations(AdInfo adInfo) {
        // Mirrors reportTimeStats through RewardVideoReporter, reusing one params object and
        // leaving out exposure times.
        ReportParams params = ReportParams.from(adInfo);
        RewardVideoReporter.reportLoadDuration(params, adInfo.getLoadDuration() - adInfo.getEndTime());
        if (adInfo.getClickTime() > 0) {
            RewardVideoReporter.reportClickTime(params, adInfo.getClickTime()
                    - adInfo.getLoadDuration());
        }
        List<Long> clickTimes = adInfo.getClickTimes();
        if (clickTimes != null && clickTimes.size() > 0) {
            for (Long time : clickTimes) {
                RewardVideoReporter.reportClickInterval(params, time - adInfo.getLoadDuration());
            }
        }
        if (adInfo.getDuration() > 0) {
            RewardVideoReporter.reportDuration(params, adInfo.getDuration()
                    - adInfo.getLoadDuration());
        }
    }

    public static void reportFinish(AdInfo adInfo) {
        // Finish is reported only when the tag matches this constant; for any other tag the call
        // does nothing.
        if (getSourceTag(adInfo).equals(decrypt_string.decrypt(new int[]{
                64479, 141, 186, 168, 190, 173, 187}))) {
            RewardVideoReporter.reportFinish(ReportParams.from(adInfo));
        }
    }
}
