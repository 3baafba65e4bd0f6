/*
 * Tracks one playback session per VideoPlayerView and turns playback milestones into ad analytics
 * events. startVideoReport stores a PlayReportEvent in the shared weak map, holding the start
 * time, a random session id, play type 1 or 2, the config and the ad. The later report methods
 * look that session up by the same view and build common fields with buildEventJson. They wrap
 * those fields and a typed event body in a ReportEvent and send it through sendEventWithJson.
 * reportVideoStop always removes the session, and reportVideoCustom and reportVideoSkip remove it
 * once they pass their checks, so calls made afterwards for that view return early.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheManager2;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.core.stats.AdEventSender;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.bytedance.sdk.openadsdk.ln.event.CategorizedEvent;
import com.bytedance.sdk.openadsdk.ln.event.CountEvent;
import com.bytedance.sdk.openadsdk.ln.event.EventInfo;
import com.bytedance.sdk.openadsdk.ln.event.IntervalEvent;
import com.bytedance.sdk.openadsdk.ln.event.LabeledEvent;
import com.bytedance.sdk.openadsdk.ln.event.NamedEvent;
import com.bytedance.sdk.openadsdk.ln.event.PlayEventReport;
import com.bytedance.sdk.openadsdk.ln.event.PlayReportEvent;
import com.bytedance.sdk.openadsdk.ln.event.PlaybackInfo;
import com.bytedance.sdk.openadsdk.ln.event.ProgressReport;
import com.bytedance.sdk.openadsdk.videolog.event.ReportEvent;
import com.bytedance.sdk.openadsdk.ln.event.SpanEvent;
import com.bytedance.sdk.openadsdk.ln.event.TimedNamedEvent;
import com.bytedance.sdk.openadsdk.ln.event.TimestampEvent;
import com.bytedance.sdk.openadsdk.ln.event.TimingEvent;
import com.common.decrypt_string;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集中管理 视频播放 相关的事件上报。
 */
public class VideoEventReporter {

    /**
     * Sessions are keyed weakly, so an entry can disappear once nothing else holds its
     * VideoPlayerView. Each single map call is synchronized, but a get followed by a later remove
     * in the report methods is two separately locked steps.
     */
    private static final Map<VideoPlayerView, PlayReportEvent> videoSessions = Collections.synchronizedMap(new WeakHashMap<VideoPlayerView, PlayReportEvent>());

    //------------------- 上报事件信息封装部分 --[START]-----------------

    public static void reportStartEvent(ReportEvent<PlayEventReport> event) {
        // These four wrappers pass a ReportEvent the caller has already built straight to
        // sendEvent with a fixed name; they neither read nor change videoSessions, so they work
        // with or without a started session.
        sendEvent(event, decrypt_string.decrypt(new int[]{16851, 191, 188, 178, 183, 140, 165, 186, 183, 182, 188, 140, 160, 167, 178, 161, 167}));
    }

    public static void reportPlayEvent(ReportEvent<NamedEvent> event) {
        sendEvent(event, decrypt_string.decrypt(new int[]{16076, 160, 163, 173, 168, 147, 186, 165, 168, 169, 163, 147, 191, 185, 175, 175, 169, 191, 191}));
    }

    public static void reportPauseEvent(ReportEvent<CategorizedEvent> event) {
        sendEvent(event, decrypt_string.decrypt(new int[]{52180, 184, 187, 181, 176, 139, 162, 189, 176, 177, 187, 139, 177, 166, 166, 187, 166}));
    }

    public static void reportEndEvent(ReportEvent<TimedNamedEvent> event) {
        sendEvent(event, decrypt_string.decrypt(new int[]{65298, 126, 125, 115, 118, 77, 100, 123, 118, 119, 125, 77, 113, 115, 124, 113, 119, 126}));
    }

    //------------------- 上报事件信息封装部分 --[END]-----------------

    /**
     * 根据缓存类型判断视频是否已缓存足够，用于确定播放类型
     */
    public static boolean isPlayCountable(AdModel ad, VideoPlayerView sessionKey, VideoConfig config) {
        // The result depends on the cache type: type 0 compares cached bytes against a threshold,
        // type 1 asks the cache directly, and any other type returns false.
        int cacheType = ad.getCacheType();
        CacheManager2 videoCache = MediaCacheDirs.getVideoCache(cacheType);
        boolean isPlaySuccess = false;
        if (cacheType == 0) {
            long cachedBytes = videoCache.getCacheSize(config);
            boolean enable = config.isSupported();
            // The threshold falls back in order: getJsonInt() if positive, otherwise
            // getVideoLength() when isSupported(), otherwise getVideoWidth(). For example, jsonInt
            // 0, supported, length 400 and 500 cached bytes gives true.
            int videoLength = config.getVideoWidth();
            if (enable) {
                // The cast to int drops any fraction and wraps lengths above Integer.MAX_VALUE.
                videoLength = (int) config.getVideoLength();
            }
            int currentDuration = config.getJsonInt();
            if (currentDuration <= 0) {
                currentDuration = videoLength;
            }
            // The comparison is inclusive, so a cache exactly at the threshold counts as enough.
            if (cachedBytes >= currentDuration) {
                isPlaySuccess = true;
            }
        } else if (cacheType == 1) {
            isPlaySuccess = videoCache.isCached(config);
        }
        return isPlaySuccess;
    }

    //------------------- 上报接口 --[START]-----------------

    public static void startVideoReport(AdModel ad, VideoPlayerView videoKey, VideoConfig config) {
        // If any argument is null, no session is stored, so every later report for this view
        // returns early.
        if (ad == null || videoKey == null || config == null) {
            return;
        }

        // Each call makes a fresh UUID, and put replaces any earlier session for the same view, so
        // a restart discards the old session id and start time.
        String sessionId = UUID.randomUUID().toString();
        CacheManager2 videoCache = MediaCacheDirs.getVideoCache(ad.getCacheType());
        // Play type 1 means enough was cached and 2 means it was not. The stored value is reused
        // unchanged by every later report in this session.
        int playType = isPlayCountable(ad, videoKey, config) ? 1 : 2;
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, which keeps the later
        // subtraction in reportVideoProgress from going negative when the clock is adjusted.
        PlayReportEvent playEvent = new PlayReportEvent(SystemClock.elapsedRealtime(), sessionId, playType, config, ad);
        videoSessions.put(videoKey, playEvent);

        // The cache size is read again here, separately from the read inside isPlayCountable.
        long cachedBytes = videoCache.getCacheSize(config);
        TimestampEvent event = new TimestampEvent();

        // The timestamp is set only when something is cached; with zero cached bytes the
        // TimestampEvent keeps its default.
        if (cachedBytes > 0) {
            event.setTimestamp(cachedBytes);
        }

        String message = decrypt_string.decrypt(new int[]{27968, 48, 51, 122}) +
                playType +
                decrypt_string.decrypt(new int[]{45111, 23}) +
                cachedBytes;
        Logger2.info(decrypt_string.decrypt(new int[]{30681, 169, 176, 173}), message);

        // The play type and cached byte count are also handed to AdEventSender, independent of the
        // ReportEvent sent below.
        AdEventSender.send(playType, cachedBytes, ad, config);

        String adType = AdUtils.getAdTypeString(ad);
        String tag = adType;
        // config.getType() is passed as the playSource argument; buildEventJson writes it only
        // when the config has video info.
        JSONObject json = buildEventJson(config, sessionId, playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{11610, 31, 2, 14, 8, 27, 5, 10, 22, 27, 3, 5, 9, 14, 27, 8, 14}));
        // Extra entries are merged after the common fields, so an extra key with the same name
        // overwrites a field from buildEventJson.
        putAllFields(json, extra);

        ReportEvent<TimestampEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        // A config type of -1 marks the start report as silent.
        report.setSilent(config.getType() == -1);

        sendEvent(report, decrypt_string.decrypt(new int[]{48704, 48, 44, 33, 57, 31, 51, 52, 33, 50, 52}));
    }

    public static void reportVideoProgress(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }

        // Without a session from startVideoReport, or after it has been removed or its view
        // collected, progress is not reported.
        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        // The activity check applies only to ads that AdStateChecker flags; an inactive flagged ad
        // produces no report and no async cache report.
        if (AdStateChecker.isCheckRequired(ad)) {
            if (!DisplayConfig3.isActive(ad)) {
                return;
            }
        }

        // The cache-detail report is submitted for non-silent builders and runs on EventReporter2
        // independently of the main report sent below.
        if (!builder.isSilent()) {
            // 异步上报缓存信息
            asyncReportVideo(ad, config, builder);
        }

        CountEvent event = new CountEvent();
        // The count is a success flag: 1 when builder.isSuccess() is true, else 0.
        event.setCount(builder.isSuccess() ? 1 : 0);

        int cacheType = ad.getCacheType();
        CacheManager2 videoCache = MediaCacheDirs.getVideoCache(cacheType);
        // setEndTime receives the current cached byte count, while setStartTime receives
        // milliseconds since the session began. For example, a start at 10000 and a current time
        // of 12500 gives 2500.
        long endTime = videoCache.getCacheSize(config);
        event.setEndTime(endTime);
        event.setStartTime(SystemClock.elapsedRealtime() - playEvent.getStartTime());

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{42255, 74, 87, 91, 93, 78, 80, 95, 67, 78, 86, 80, 92, 91, 78, 93, 91}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<CountEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        // The name goes through mapEventName, so landing ads of the web-open kind may report under
        // a substituted name.
        String eventName = mapEventName(ad, decrypt_string.decrypt(new int[]{48718, 40, 43, 43, 42, 17, 62, 34, 47, 55}));

        sendEvent(report, eventName);
    }

    /**
     * 特殊广告类型需要进行映射处理
     */
    public static String mapEventName(AdModel ad, String eventName) {

        // The input name is returned unchanged unless the ad is non-null, a landing type and a
        // web-open type, and the name equals one of three listed names, each of which maps to its
        // own replacement.
        if (ad == null) {
            return eventName;
        }

        if (!AdUtils.isLandingType(ad)) {
            return eventName;
        }

        if (AdUtils.isWebOpenType(ad)) {
            // Only exact, case-sensitive matches are replaced; any other name falls through and is
            // returned as given.
            if (eventName.equals(decrypt_string.decrypt(new int[]{39196, 122, 121, 121, 120, 67, 115, 106, 121, 110}))) {
                eventName = decrypt_string.decrypt(new int[]{2608, 64, 92, 81, 73, 111, 95, 70, 85, 66});
            } else if (eventName.equals(decrypt_string.decrypt(new int[]{8843, 237, 238, 238, 239, 212, 251, 231, 234, 242}))) {
                eventName = decrypt_string.decrypt(new int[]{52189, 173, 177, 188, 164});
            } else if (eventName.equals(decrypt_string.decrypt(new int[]{33186, 196, 199, 199, 198, 253, 192, 208, 199, 195, 201}))) {
                eventName = decrypt_string.decrypt(new int[]{63972, 148, 136, 133, 157, 187, 134, 150, 129, 133, 143});
            }
        }

        return eventName;
    }

    public static void reportVideoFailure(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        // Elapsed time is read from the builder and sent in the data object, not in the SpanEvent.
        long elapsed = builder.getElapsed();

        long endTime = builder.getEndTime();
        // Both values must be positive; a zero or negative end time or elapsed time drops the
        // failure report without any log.
        if (endTime <= 0 || elapsed <= 0) {
            return;
        }

        SpanEvent event = new SpanEvent();
        event.setStartTime(builder.getStartTime());
        event.setEndTime(endTime);

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{56622, 107, 118, 122, 124, 111, 113, 126, 98, 111, 119, 113, 111, 109, 122, 103, 97, 96}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<SpanEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        // elapsed and code go into the base JSON that AdEventReporter receives. If put throws, the
        // exception is only printed and the event is not sent.
        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{30730, 110, 127, 120, 107, 126, 99, 101, 100}), elapsed);
            data.put(decrypt_string.decrypt(new int[]{9635, 211, 198, 209, 192, 198, 205, 215}), builder.getCode());

            sendEventWithJson(report, decrypt_string.decrypt(new int[]{63751, 97, 98, 98, 99, 88, 119, 102, 114, 116, 98}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportVideoError(VideoPlayerView videoKey, PlayReportEvent.Builder builder, String label) {
        if (videoKey == null || builder == null) {
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        long elapsed = builder.getElapsed();

        long endTime = builder.getEndTime();
        // Unlike the failure and finish reports, only a negative end time is rejected: zero
        // passes, and elapsed is not checked at all.
        if (endTime < 0) {
            return;
        }

        LabeledEvent event = new LabeledEvent();
        event.setStartTime(builder.getStartTime());
        event.setEndTime(endTime);
        event.setCount(builder.getLabelCount());
        event.setStatus(builder.getStatus());
        // The caller's label is stored as given, including null.
        event.setLabel(label);

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{39548, 57, 36, 40, 46, 61, 35, 44, 48, 61, 37, 35, 47, 40, 61, 46, 40}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<LabeledEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{35280, 180, 165, 162, 177, 164, 185, 191, 190}), elapsed);
            data.put(decrypt_string.decrypt(new int[]{30096, 224, 245, 226, 243, 245, 254, 228}), builder.getCode());

            sendEventWithJson(report, decrypt_string.decrypt(new int[]{1311, 111, 115, 126, 102, 64, 122, 109, 109, 112, 109}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportVideoStop(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        // The session is removed before the event is built, so any later report for this view,
        // including one sent after a JSON error here, finds no session.
        videoSessions.remove(videoKey);

        long elapsed = builder.getElapsed();

        // No end-time check is made here. setTimestamp gets the builder's start time and
        // setDuration gets its end time.
        long endTime = builder.getEndTime();
        PlaybackInfo event = new PlaybackInfo();
        event.setTimestamp(builder.getStartTime());
        event.setDuration(endTime);
        event.setProgress(builder.getProgress());
        event.setState(builder.getPlayState());

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{50765, 8, 21, 25, 31, 12, 18, 29, 1, 12, 20, 18, 30, 25, 12, 31, 25}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<PlaybackInfo> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{28716, 72, 89, 94, 77, 88, 69, 67, 66}), elapsed);
            data.put(decrypt_string.decrypt(new int[]{29530, 42, 63, 40, 57, 63, 52, 46}), builder.getCode());

            sendEventWithJson(report, decrypt_string.decrypt(new int[]{61579, 238, 229, 239, 232, 234, 249, 239, 212, 248, 224, 226, 251}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportVideoCustom(VideoPlayerView videoKey, PlayReportEvent.Builder builder, Map<String, Object> extras) {
        if (videoKey == null || builder == null) {
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        // Elapsed is not validated here; only the end time gates the report.
        long elapsed = builder.getElapsed();

        long endTime = builder.getEndTime();
        // Returning here keeps the session in the map, because the removal at the end of the
        // method is not reached.
        if (endTime <= 0) {
            return;
        }

        TimingEvent event = new TimingEvent();
        event.setStartTime(builder.getStartTime());
        event.setEndTime(endTime);
        event.setCount(builder.getCount());
        event.setStatus(builder.getState());

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        // The caller's extras map is merged instead of a config extra; a null or non-Map value
        // adds nothing.
        putAllFields(json, extras);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<TimingEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{49167, 107, 122, 125, 110, 123, 102, 96, 97}), elapsed);
            int code = builder.getCode();
            data.put(decrypt_string.decrypt(new int[]{35586, 114, 103, 112, 97, 103, 108, 118}), code);

            // The elapsed time goes to AdEventSender before the event is sent, so a JSON error in
            // the two puts above skips both calls.
            AdEventSender.send(elapsed, ad, config);

            String eventName = mapEventName(ad, decrypt_string.decrypt(new int[]{39741, 91, 88, 88, 89, 98, 95, 79, 88, 92, 86}));

            sendEventWithJson(report, eventName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The session is removed even if a JSON error stopped the send, as long as the end-time
        // check passed.
        videoSessions.remove(videoKey);
    }

    public static void reportVideoSkip(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }
        // A buffer report is sent first with the same builder, while the session still exists. It
        // follows its own rules, a positive type and a positive end time, and a failure there does
        // not stop the skip report.
        reportVideoBuffer(videoKey, builder);
        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        long elapsed = builder.getElapsed();

        long endTime = builder.getEndTime();
        if (endTime <= 0) {
            return;
        }

        // setElapsed gets the builder's start time and setTimestamp gets its end time.
        ProgressReport event = new ProgressReport();
        event.setElapsed(builder.getStartTime());
        event.setTimestamp(endTime);
        event.setState(builder.getState());

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{33436, 217, 196, 200, 206, 221, 195, 204, 208, 221, 197, 195, 221, 223, 200, 213, 211, 210}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<ProgressReport> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{58801, 213, 196, 195, 208, 197, 216, 222, 223}), elapsed);
            int code = builder.getCode();
            data.put(decrypt_string.decrypt(new int[]{9046, 38, 51, 36, 53, 51, 56, 34}), code);

            AdEventSender.send(elapsed, ad, config);

            String eventName = mapEventName(ad, decrypt_string.decrypt(new int[]{36224, 230, 229, 229, 228, 223, 239, 246, 229, 242}));

            sendEventWithJson(report, eventName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Removing the session last keeps it available for the buffer report above; it is skipped
        // when an early return is taken.
        videoSessions.remove(videoKey);
    }

    public static void reportVideoBuffer(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }
        int type = builder.getType();
        // A non-positive type is rejected before the session lookup, and an error is logged; this
        // is the only report method here that logs a rejection.
        if (type <= 0) {
            Logger2.error(decrypt_string.decrypt(new int[]{40859, 205, 242, 255, 254, 244, 222, 237, 254, 245, 239, 214, 250, 245, 250, 252, 254, 233}), decrypt_string.decrypt(new int[]{16976, 19, 49, 62, 51, 53, 60, 112, 60, 63, 55, 112, 34, 53, 32, 63, 34, 36, 112, 39, 56, 53, 62, 112, 50, 37, 54, 54, 53, 34, 112, 51, 63, 37, 62, 36, 112, 57, 35, 112, 96}));
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        long endTime = builder.getEndTime();
        if (endTime <= 0) {
            return;
        }

        // The buffer event never removes the session, so skip and other reports can still follow.
        EventInfo event = new EventInfo();
        event.setTimestamp(builder.getStartTime());
        event.setDuration(endTime);
        event.setType(builder.getType());

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{40820, 49, 44, 32, 38, 53, 43, 36, 56, 53, 45, 43, 53, 55, 32, 61, 59, 58}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<EventInfo> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        sendEvent(report, decrypt_string.decrypt(new int[]{17696, 80, 76, 65, 89, 127, 66, 85, 70, 70, 69, 82}));
    }

    public static void reportVideoPlayFinish(VideoPlayerView videoKey, PlayReportEvent.Builder builder) {
        if (videoKey == null || builder == null) {
            return;
        }

        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return;
        }

        VideoConfig config = playEvent.getConfig();
        AdModel ad = playEvent.getAdModel();
        if (config == null || ad == null) {
            return;
        }

        long elapsed = builder.getElapsed();

        long endTime = builder.getEndTime();
        // As in reportVideoFailure, both end time and elapsed must be positive; the session is
        // kept afterwards.
        if (endTime <= 0 || elapsed <= 0) {
            return;
        }

        IntervalEvent event = new IntervalEvent();
        event.setStartTime(builder.getStartTime());
        event.setEndTime(endTime);

        int playType = playEvent.getPlayType();
        JSONObject json = buildEventJson(config, playEvent.getSessionId(), playType, config.getType(), ad);
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{20815, 10, 23, 27, 29, 14, 16, 31, 3, 14, 22, 16, 14, 12, 27, 6, 0, 1}));
        putAllFields(json, extra);

        String tag = AdUtils.getAdTypeString(ad);
        ReportEvent<IntervalEvent> report = new ReportEvent<>(
                ad,
                tag,
                json,
                event
        );
        report.setSilent(builder.isSilent());

        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{57524, 208, 193, 198, 213, 192, 221, 219, 218}), elapsed);
            data.put(decrypt_string.decrypt(new int[]{26696, 56, 45, 58, 43, 45, 38, 60}), builder.getCode());

            sendEventWithJson(report, decrypt_string.decrypt(new int[]{5862, 128, 131, 131, 130, 185, 133, 137, 136, 146, 143, 136, 147, 131}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //------------------- 上报接口 --[END]-----------------

    //------------------- 内部实现部分 --[START]-----------------

    private static long getVideoDurationMs(VideoConfig config) {
        // The duration comes from the remote source when it is usable, otherwise from the local
        // one, and is that source's getBitrate() times 1000, truncated toward zero. For example,
        // 2.5 gives 2500, and a null config or source gives 0.
        if (config == null) {
            return 0;
        }
        VideoInfo2 videoInfo;
        if (config.isRemoteSourceUsable()) {
            videoInfo = config.getRemoteSource();
        } else {
            videoInfo = config.getLocalSource();
        }
        long res = 0;
        if (videoInfo != null) {
            double bitrate = videoInfo.getBitrate();
            res = Double.valueOf(bitrate * 1000.0).longValue();
        }
        return res;
    }

    private static String getVideoPath(VideoConfig config) {
        // getKey() is the parent directory and getFilePath() the child. config must be non-null;
        // its only caller receives a config that reportVideoProgress already null-checked.
        return new File(config.getKey(), config.getFilePath()).getAbsolutePath();
    }

    private static void asyncReportVideo(final AdModel ad, final VideoConfig config, final PlayReportEvent.Builder builder) {
        // The callable runs later on EventReporter2. Because the builder is captured by reference,
        // getEndTime() is read when the task runs, not when it is submitted.
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable call() throws Exception {
                JSONObject json = new JSONObject();
                long totalDuration = getVideoDurationMs(config);
                json.put(decrypt_string.decrypt(new int[]{25096, 123, 109, 122, 126, 97, 107, 109, 87, 108, 125, 122, 105, 124, 97, 103, 102}), totalDuration);
                long endTime = builder.getEndTime();
                json.put(decrypt_string.decrypt(new int[]{27130, 138, 150, 155, 131, 159, 136, 165, 158, 143, 136, 155, 142, 147, 149, 148}), endTime);
                int cacheStorageType = MediaCacheDirs.getStorageType();
                json.put(decrypt_string.decrypt(new int[]{42266, 121, 123, 121, 114, 127, 69, 106, 123, 110, 114, 69, 110, 99, 106, 127}), cacheStorageType);
                String url = config.getVideoUrl();
                json.put(decrypt_string.decrypt(new int[]{34372, 49, 54, 40}), url);
                String path = getVideoPath(config);
                json.put(decrypt_string.decrypt(new int[]{15647, 111, 126, 107, 119}), path);
                int type = config.getType();
                json.put(decrypt_string.decrypt(new int[]{58743, 7, 27, 22, 14, 18, 5, 40, 3, 14, 7, 18}), type);

                // The collected fields travel as one JSON string through setNetwork, with the ad's
                // interaction type converted to a string as the ad type.
                return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{2416, 0, 17, 30, 23, 28, 21, 47, 6, 25, 20, 21, 31, 47, 0, 28, 17, 9, 47, 3, 4, 17, 4, 21}))
                        .setAdType(String.valueOf(AdUtils.getInteractionType(ad)))
                        .setNetwork(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{40646, 182, 167, 168, 161, 170, 163, 153, 176, 175, 162, 163, 169, 153, 182, 170, 167, 191, 153, 181, 178, 167, 178, 163}));
    }

    /**
     * Returns null for a null view or when no session exists. The synchronized modifier locks the
     * class, which none of the other methods do, so it orders only calls to this method.
     */
    public static synchronized VideoConfig getVideoInfo(VideoPlayerView videoKey) {
        if (videoKey == null) {
            return null;
        }
        PlayReportEvent playEvent = videoSessions.get(videoKey);
        if (playEvent == null) {
            return null;
        }
        return playEvent.getConfig();
    }

    public static void putAllFields(JSONObject data, Object extra) {
        if (data == null) {
            return;
        }
        // Any non-Map extra, including null, leaves data unchanged.
        Map dd = null;
        try {
            if (extra instanceof Map) {
                dd = (Map) extra;
            }
        } catch (Exception ignored) {
        }

        if (dd != null) {
            try {
                Set<Map.Entry> entrySet1 = dd.entrySet();
                // Keys are cast to String, so a non-String key throws ClassCastException, which
                // the catch below does not handle. A JSONException stops the loop, keeping the
                // entries copied before it.
                for (Map.Entry entry : entrySet1) {
                    data.put((String) entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean hasRequiredFlags(ReportEvent event) {
        // The result is false for a null or invalid event, a null ad, or empty log extra text.
        if (event == null || !event.isValid()) {
            return false;
        }

        AdModel ad = event.getAdModel();
        if (ad == null) {
            return false;
        }

        String rawJson = ad.getLogExtra();
        if (TextUtils.isEmpty(rawJson)) {
            return false;
        }

        boolean isValid = false;

        try {
            // The log extra must parse as a JSON array of objects; an element that is not an
            // object throws inside getJSONObject, which is caught below and yields false.
            JSONArray array = new JSONArray(rawJson);
            int length = array.length();

            boolean hasFirstFlag = false;
            boolean hasSecondFlag = false;
            boolean hasThirdFlag = false;

            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                String key = item.optString(decrypt_string.decrypt(new int[]{15072, 142, 129, 141, 133}));

                // Names are compared case-insensitively, and an item missing the field gives an
                // empty string that matches none of them.
                if (decrypt_string.decrypt(new int[]{31532, 79, 67, 66, 88, 73, 66, 88, 115, 72, 69, 72}).equalsIgnoreCase(key)) {
                    hasFirstFlag = true;
                } else if (decrypt_string.decrypt(new int[]{53213, 190, 178, 179, 169, 184, 179, 169, 130, 168, 169, 176, 174, 178, 168, 175, 190, 184}).equalsIgnoreCase(key)) {
                    hasSecondFlag = true;
                } else if (decrypt_string.decrypt(new int[]{26988, 15, 3, 2, 24, 9, 2, 24, 51, 31, 8, 7, 51, 26, 9, 30, 31, 5, 3, 2}).equalsIgnoreCase(key)) {
                    hasThirdFlag = true;
                }
            }

            // The result is true only when all three names appear; duplicates change nothing and
            // order does not matter.
            if (hasFirstFlag && hasSecondFlag && hasThirdFlag) {
                isValid = true;
            }
        } catch (JSONException e) {
            String message = e.getMessage();
            Logger2.info(decrypt_string.decrypt(new int[]{35799, 129, 190, 179, 178, 184, 146, 161, 178, 185, 163, 154, 182, 185, 182, 176, 178, 165}), message);
        }

        return isValid;
    }

    private static void sendEvent(ReportEvent event, String eventName) {
        sendEventWithJson(event, eventName, null);
    }

    private static void sendEventWithJson(final ReportEvent event, String eventName, final JSONObject data) {
        if (event == null) {
            return;
        }
        // A null data object is replaced by an empty one, so AdEventReporter always receives a
        // non-null base JSON.
        final JSONObject json = data != null ? data : new JSONObject();

        // The prefix is added only when the event is valid, has a non-empty name, lacks at least
        // one of the three flags, and that name matches one of the three listed names. The prefix
        // goes on the eventName argument, not on the event's own name.
        if (event.isValid() && !TextUtils.isEmpty(event.getEventName()) && !hasRequiredFlags(event)) {
            String tag = event.getEventName();
            if (tag.equals(decrypt_string.decrypt(new int[]{31289, 74, 77, 75, 92, 88, 84}))
                    || tag.equals(decrypt_string.decrypt(new int[]{6290, 247, 255, 240, 247, 246, 247, 246, 205, 243, 246}))
                    || tag.equals(decrypt_string.decrypt(new int[]{45803, 143, 153, 138, 156, 180, 138, 143}))) {
                eventName = decrypt_string.decrypt(new int[]{22370, 1, 23, 17, 22, 13, 15, 7, 16, 61}) + eventName;
            }
        }

        // The counter records the final name, including any prefix, before the report is handed
        // off.
        EventCounter.recordEvent(eventName, event.getAdModel());

        // Both the event's own name and the final name are passed, so the report can carry the
        // original and the prefixed form.
        AdEventReporter.report(event.getAdModel(), event.getEventName(), eventName, json, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                JSONObject payload = event.getPayload();
                // When the decorator runs, the typed body is written into the event's payload
                // object, and that object is then stored as one JSON string under a single key.
                if (event.getEvent() != null) {
                    event.getEvent().writeJson(payload);
                }

                String eventData = payload.toString();
                object.put(decrypt_string.decrypt(new int[]{10415, 206, 203, 240, 202, 215, 219, 221, 206, 240, 203, 206, 219, 206}), eventData);
            }
        });
    }

    public static JSONObject buildEventJson(VideoConfig config, String sessionId, int playType, int playSource, AdModel ad) {
        // Each field is optional: the session id if non-empty, the play type as a string if
        // positive, a flag of 1 when AdStateChecker requires a check, a source marker only for the
        // remote source, video fields when the chosen source exists, the duration only if
        // positive, and the request id when the ad is non-null.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sessionId)) {
                json.put(decrypt_string.decrypt(new int[]{63236, 119, 97, 119, 119, 109, 107, 106, 91, 109, 96}), sessionId);
            }
            if (playType > 0) {
                // The play type is written as a string, while playSource below is written as an
                // int.
                json.put(decrypt_string.decrypt(new int[]{15845, 149, 137, 132, 156, 186, 145, 156, 149, 128}), String.valueOf(playType));
            }
            if (AdStateChecker.isCheckRequired(ad)) {
                json.put(decrypt_string.decrypt(new int[]{59103, 182, 172, 128, 190, 170, 187, 182, 176}), 1);
            }
            if (config != null) {
                VideoInfo2 videoInfo = null;
                if (config.isRemoteSourceUsable()) {
                    videoInfo = config.getRemoteSource();
                    json.put(decrypt_string.decrypt(new int[]{60024, 27, 23, 28, 29, 27}), decrypt_string.decrypt(new int[]{37528, 240, 170, 174, 173}));
                } else {
                    videoInfo = config.getLocalSource();
                }
                if (videoInfo != null) {
                    json.put(decrypt_string.decrypt(new int[]{43847, 49, 46, 35, 34, 40, 24, 53, 34, 52, 40, 43, 50, 51, 46, 40, 41}), videoInfo.getResolution());
                    json.put(decrypt_string.decrypt(new int[]{36904, 94, 65, 76, 77, 71, 119, 91, 65, 82, 77}), Long.valueOf(videoInfo.getFileSize()));
                    json.put(decrypt_string.decrypt(new int[]{1695, 233, 246, 251, 250, 240, 192, 234, 237, 243}), videoInfo.getUrl());
                    json.put(decrypt_string.decrypt(new int[]{47893, 101, 121, 116, 108, 112, 103, 74, 97, 108, 101, 112}), playSource);
                    json.put(decrypt_string.decrypt(new int[]{55817, 121, 101, 104, 112, 86, 122, 121, 108, 108, 109, 86, 123, 104, 125, 96, 102}), videoInfo.getScore());
                    // A zero or negative duration is left out rather than written.
                    if (videoInfo.getDuration() > 0.0) {
                        json.put(decrypt_string.decrypt(new int[]{27323, 200, 207, 218, 201, 207}), videoInfo.getDuration());
                    }
                }
            }
            if (ad != null) {
                // If any put above throws, later fields are skipped and the partially filled
                // object is still returned.
                json.put(decrypt_string.decrypt(new int[]{55387, 63, 34, 53, 58, 54, 50, 56, 4, 49, 52, 50, 53, 4, 47, 34, 43, 62}), ad.getRequestId());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    //------------------- 内部实现部分 --[END]-----------------
}
