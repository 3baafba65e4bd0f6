package com.qq.e.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loading.PlayEvent;

/**
 * The reward video's own reports: its play events, its times (milliseconds, each relative to the
 * ad's load) and the steps around a reward, each with the state of the play at that moment.
 */
public class RewardVideoReporter {
    /** This reporter's own event ids, one per report. */
    static final int EVENT_LOAD_DURATION = 1031040;
    static final int EVENT_CLICK_TIME = 1031041;
    static final int EVENT_CLICK_INTERVAL = 1031042;
    static final int EVENT_DURATION = 1031043;
    static final int EVENT_FINISH = 1031044;
    static final int EVENT_PLAY = 1031045;
    static final int EVENT_BEFORE_REWARD = 1031046;
    static final int EVENT_AFTER_REWARD = 1031047;

    /** The state of a play: the position reached, the video's length and where the play started. */
    public static ReportParams2 buildReportDetail(long position, long duration, int startTime,
                                                  Exception error, String message) {
        ReportParams2 detail = new ReportParams2()
                .put("position", position)
                .put("duration", duration)
                .put("start", startTime);
        if (error != null) {
            detail.put("error", error.getMessage());
        }
        if (message != null) {
            detail.put("message", message);
        }
        return detail;
    }

    /** A change of the play's state; the state's index goes as the value. */
    public static void reportPlayEvent(PlayEvent event, ReportParams params, ReportParams2 detail) {
        StatReporter.report(EVENT_PLAY, params, event == null ? null : event.ordinal(), detail);
    }

    public static void reportLoadDuration(ReportParams params, long time) {
        reportTime(EVENT_LOAD_DURATION, params, time);
    }

    public static void reportClickTime(ReportParams params, long time) {
        reportTime(EVENT_CLICK_TIME, params, time);
    }

    public static void reportClickInterval(ReportParams params, long time) {
        reportTime(EVENT_CLICK_INTERVAL, params, time);
    }

    public static void reportDuration(ReportParams params, long time) {
        reportTime(EVENT_DURATION, params, time);
    }

    public static void reportFinish(ReportParams params) {
        StatReporter.report(EVENT_FINISH, params);
    }

    /** A reward is about to be given. */
    public static void reportBeforeReward(RewardTrigger trigger, AdInfo adInfo, int duration, long progress,
                                          int playedTime, PlayEvent state, boolean muted, boolean skipped) {
        reportReward(EVENT_BEFORE_REWARD, trigger, adInfo, duration, progress, playedTime, state, muted, skipped);
    }

    /** A reward was given. */
    public static void reportAfterReward(RewardTrigger trigger, AdInfo adInfo, int duration, long progress,
                                         int playedTime, PlayEvent state, boolean muted, boolean skipped) {
        reportReward(EVENT_AFTER_REWARD, trigger, adInfo, duration, progress, playedTime, state, muted, skipped);
    }

    private static void reportReward(int eventId, RewardTrigger trigger, AdInfo adInfo, int duration,
                                     long progress, int playedTime, PlayEvent state, boolean muted,
                                     boolean skipped) {
        ReportParams2 detail = buildReportDetail(progress, duration, playedTime, null, null)
                .put("trigger", trigger.name())
                .put("muted", muted)
                .put("skipped", skipped);
        if (state != null) {
            detail.put("state", state.name());
        }
        StatReporter.report(eventId, ReportParams.from(adInfo), trigger.ordinal(), null, detail);
    }

    private static void reportTime(int eventId, ReportParams params, long time) {
        StatReporter.report(eventId, params, (int) Math.min(Integer.MAX_VALUE, time), null, null);
    }
}
