/*
 * Starts a video download for a VideoConfig and reports how it went, both to a listener the caller
 * passes in and as ad events. playVideo checks the config, reads the AdModel stored in its extras,
 * and runs loadVideoAd off the main thread. loadVideoAd may first send the config to a plugin
 * switch config, or else records a reason code in the config's JSON; most paths then reach
 * playWithCallbacks. playWithCallbacks sets timeouts, reports a start event, and hands the config
 * to the cache manager or to one of two static Downloader instances shared by all calls. It wraps
 * the caller's listener so that each status, error or progress callback also sends a report.
 */
package com.bytedance.sdk.openadsdk.core.video.player;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.cache.manager.VideoCacheManager;
import com.bykv.vk.openvk.component.video.cache.loader.DownloadStarter;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SwitchConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.plugin.AdResult;
import com.bytedance.sdk.openadsdk.core.plugin.AdSwitchConfig;
import com.bytedance.sdk.openadsdk.core.plugin.PluginCallback;
import com.bytedance.sdk.openadsdk.core.plugin.VideoPluginHelper;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.ln.event.CategorizedEvent;
import com.bytedance.sdk.openadsdk.ln.event.NamedEvent;
import com.bytedance.sdk.openadsdk.ln.event.PlayEventReport;
import com.bytedance.sdk.openadsdk.videolog.event.ReportEvent;
import com.bytedance.sdk.openadsdk.ln.event.TimedNamedEvent;
import com.bytedance.sdk.openadsdk.ln.report.VideoEventReporter;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoLoader {
    /**
     * Loader shared by every config whose type is 1. It is created on first use in getVideoPlayer
     * and kept afterwards; volatile is needed so the unlocked read in the double-checked lock sees
     * a fully built object.
     */
    private static volatile Downloader primaryVideoPlayer;
    /**
     * Loader shared by every config whose type is not 1. It is created lazily in the same way as
     * primaryVideoPlayer.
     */
    private static volatile Downloader fallbackVideoPlayer;

    // Lazily creates one loader per video type.
    private static Downloader getVideoPlayer(VideoConfig videoConfig) {
        // Once a loader exists, the check outside the lock skips synchronization. The second check
        // inside the lock stops two racing threads from each building an instance.
        if (videoConfig.getType() == 1) {
            if (primaryVideoPlayer == null) {
                synchronized (VideoLoader.class) {
                    if (primaryVideoPlayer == null) {
                        primaryVideoPlayer = new VideoPreloader();
                    }
                }
            }
            return primaryVideoPlayer;
        }
        // Type 0 also lands here. But playWithCallbacks sends type 0 on API levels below 23 to
        // VideoCacheManager, so this branch only sees type 0 on API 23 and above.
        if (fallbackVideoPlayer == null) {
            synchronized (VideoLoader.class) {
                if (fallbackVideoPlayer == null) {
                    fallbackVideoPlayer = new DownloadStarter();
                }
            }
        }
        return fallbackVideoPlayer;
    }

    /**
     * Tells the caller through onStatus with status -100. A zero-duration success event is also
     * reported when the ad's interaction type is 3, 4, 7 or 8.
     */
    private static void notifyPlayFailure(final VideoConfig videoConfig,
                                          final Downloader.DownloadListener playCallback,
                                          final AdModel adModel) {
        // The listener may be null. In that case only the ad report below can happen.
        if (playCallback != null) {
            playCallback.onStatus(videoConfig, -100);
        }

        // With a null model, which is always the case when playVideo gets a null config, nothing
        // is reported. For interaction types 7, 8, 3 or 4, a success event is sent with duration 0
        // even though loading was refused.
        if (adModel != null
                && (isRetryableStatus(AdUtils.getInteractionType(adModel)) || isFailedStatus(
                AdUtils.getInteractionType(adModel)))) {
            reportLoadSuccess(videoConfig, adModel, 0L);
        }
    }

    /**
     * Public entry point. A null config yields onStatus(null, -100) and returns at once; otherwise
     * the work continues synchronously or on a background task.
     */
    public static void playVideo(final VideoConfig videoConfig, final Downloader.DownloadListener playCallback) {
        if (videoConfig == null) {
            notifyPlayFailure(null, playCallback, null);
            return;
        }
        // Builds a debug line from the width and the supported flag. It only feeds the log call
        // below.
        String debugInfo = decrypt_string.decrypt(new int[]{12799, 143, 141, 154, 147, 144, 158, 155, 169, 150, 155, 154, 144, 223})
                + videoConfig.getVideoWidth() + decrypt_string.decrypt(new int[]{1350, 102}) +
                videoConfig.isSupported();
        Logger.debug(decrypt_string.decrypt(new int[]{65271, 135, 158, 131, 150, 142, 150, 168, 146, 143, 131, 168, 135, 155, 130, 144,
                158, 153}), debugInfo);

        // The ad model is read before the validity check so that the failure path can still send
        // its ad report.
        final AdModel adModel = getPlayContext(videoConfig);
        // A config is rejected only when both conditions hold. For example, width 0 with
        // isSupported false fails, while width 0 with isSupported true, or width 300 with
        // isSupported false, both go on.
        if (videoConfig.getVideoWidth() <= 0 && !videoConfig.isSupported()) {
            notifyPlayFailure(videoConfig, playCallback, adModel);
            return;
        }
        // Loading is moved off the calling thread when it is the main one.
        if (ThreadUtils2.isMainThread()) {
            // The named background task runs loadVideoAd. Listener callbacks then arrive on
            // whatever thread the loader or the plugin uses, not on the caller's thread.
            ThreadUtils2.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{7175, 100, 116, 109, 88, 113, 87, 117, 98, 107, 104, 102, 99})) {
                @Override
                public void run() {
                    loadVideoAd(videoConfig, playCallback, adModel);
                }
            });
        } else {
            loadVideoAd(videoConfig, playCallback, adModel);
        }
    }

    /**
     * Chooses between the plugin path and direct loading. The whole body sits in a try block, so
     * an exception thrown here is only logged and the listener hears nothing from this call.
     */
    private static void loadVideoAd(final VideoConfig videoConfig,
                                    final Downloader.DownloadListener playCallback,
                                    final AdModel adModel) {
        try {
            // The start time uses wall-clock time and feeds the durations written by recordResult.
            // playWithCallbacks times the download separately with elapsedRealtime.
            final long startTime = System.currentTimeMillis();
            // A missing ad model gives interaction type 0. That fails isRetryableStatus, so
            // control falls to the final else branch.
            int interactionType = adModel != null ? AdUtils.getInteractionType(adModel) : 0;
            boolean switchEnabled = SwitchConfig.isEnabled(adModel);
            String tag = decrypt_string.decrypt(new int[]{46320, 128, 153, 132});
            // The plugin path needs interaction type 7 or 8 and the switch to be on. For example,
            // type 8 with the switch off goes to handleUnavailable with reason -9.
            if (isRetryableStatus(interactionType) && switchEnabled) {
                // The plugin path also needs AppContext to return a component for id 10003.
                // Without it, handleUnavailable runs with reason -6.
                if (AppContext.getComponent(10003) != null) {
                    AdSwitchConfig switchConfig = AutoService.get(AdSwitchConfig.class);
                    if (switchConfig != null && switchConfig.isAvailable()) {
                        // The same params object is sent to the plugin and later passed to
                        // EventReporter2.reportResult in the callback.
                        final JSONObject jsonParams = new VideoPluginHelper().buildParams(videoConfig);
                        // The plugin answers through onResult. Recording the result and starting
                        // playback both happen there, inside buildCallbackValues, rather than in
                        // this method.
                        switchConfig.invoke(decrypt_string.decrypt(new int[]{23044, 114, 109, 96, 97, 107, 91, 103, 101, 103, 108, 97}), jsonParams,
                                new PluginCallback() {
                                    @Override
                                    protected ValueSet onResult(int code, AdResult adResult) {
                                        EventReporter2.getInstance();
                                        EventReporter2.reportResult(adResult == null ? null : adResult.getResult(), jsonParams);
                                        return buildCallbackValues(code, adResult, videoConfig, playCallback, startTime,
                                                adModel);
                                    }
                                });
                    } else {
                        // The switch config is missing or unavailable: reason -8 is recorded under
                        // the common code -1000, and loading goes ahead without the plugin.
                        recordResult(videoConfig, -1000, -8,
                                decrypt_string.decrypt(new int[]{57922, 44, 45, 54, 98, 43, 44, 43, 54}), null,
                                System.currentTimeMillis() - startTime);
                        playWithCallbacks(videoConfig, playCallback, adModel);
                    }
                } else {
                    Logger.debug(tag,
                            decrypt_string.decrypt(new int[]{29588, 253, 231, 180, 231, 241, 230, 226, 253, 247, 241, 180,
                                    242, 245, 248, 231, 241}));

                    // Component missing while the switch is on, so handleUnavailable records
                    // reason -6.
                    handleUnavailable(videoConfig, playCallback, adModel, startTime, switchEnabled);
                }
            } else {
                Logger.debug(tag,
                        decrypt_string.decrypt(new int[]{14142, 87, 77, 30, 81, 74, 86, 91, 76, 30, 95, 90}));

                // This branch covers interaction types other than 7 and 8, and the switch being
                // off. The reason recorded depends only on switchEnabled.
                handleUnavailable(videoConfig, playCallback, adModel, startTime, switchEnabled);
            }
        } catch (Exception e) {
            // Errors are only logged. No listener callback or failure report is sent.
            Logger.error(decrypt_string.decrypt(new int[]{3666, 34, 59, 38, 114, 34, 32, 55, 54, 59, 49, 38, 114, 55, 32, 32, 61, 32, 104}) + e.getMessage());
        }

    }

    /**
     * Records why the plugin was skipped, then loads anyway. Reason -6 means the switch was on and
     * -9 means it was off. For example, interaction type 3 with the switch on records code -1000
     * with reason -6.
     */
    private static void handleUnavailable(VideoConfig videoConfig,
                                          Downloader.DownloadListener playCallback,
                                          AdModel adModel,
                                          long startTime,
                                          boolean switchEnabled) {
        int reason = switchEnabled ? -6 : -9;
        long duration = System.currentTimeMillis() - startTime;
        recordResult(videoConfig, -1000, reason,
                decrypt_string.decrypt(new int[]{46034, 176, 160, 187, 182, 181, 183, 242, 187, 161, 242, 188, 167, 190, 190}), null,
                duration);
        playWithCallbacks(videoConfig, playCallback, adModel);
    }


    /**
     * Walks adResult, then Result, then ValueSet. Each null step records its own reason (-2, -3,
     * -4) and still loads the video. The return value is null on every path.
     */
    private static ValueSet buildCallbackValues(int statusCode, AdResult adResult,
                                                VideoConfig videoConfig,
                                                Downloader.DownloadListener playCallback,
                                                long startTime,
                                                AdModel adModel) {
        try {
            if (adResult == null) {
                recordResult(videoConfig, -1000, -2,
                        decrypt_string.decrypt(new int[]{31968, 146, 133, 147, 149, 140, 148, 173, 143, 132, 133, 140, 192, 137, 147,
                                192, 142, 149, 140, 140}), null, System.currentTimeMillis() - startTime);
                // Loading continues even without a plugin result, so the listener still gets
                // download callbacks.
                playWithCallbacks(videoConfig, playCallback, adModel);
                return null;
            }
            Result result = adResult.getResult();
            if (result == null) {
                recordResult(videoConfig, -1000, -3,
                        decrypt_string.decrypt(new int[]{23565, 127, 104, 126, 120, 97, 121, 45, 100, 126, 45, 99, 120, 97, 97}), null,
                        System.currentTimeMillis() - startTime);
                playWithCallbacks(videoConfig, playCallback, adModel);
                return null;
            }
            ValueSet valueSet = result.values();
            if (valueSet == null) {
                recordResult(videoConfig, -1000, -4,
                        decrypt_string.decrypt(new int[]{2222, 216, 207, 194, 219, 203, 142, 199, 221, 142, 192, 219, 194, 194}), null,
                        System.currentTimeMillis() - startTime);
                playWithCallbacks(videoConfig, playCallback, adModel);
                return null;
            }
            // Reads slots 2 to 5 of the value set: video info, extra info, error info and an id
            // used only in the log. Any of them may be null.
            JSONObject videoInfo = valueSet.objectValue(2, JSONObject.class);
            String callbackId = valueSet.stringValue(5);
            JSONObject extraInfo = valueSet.objectValue(3, JSONObject.class);
            JSONObject errorInfo = valueSet.objectValue(4, JSONObject.class);

            // These defaults are recorded unchanged when the plugin reports success but gives no
            // video info, or when it reports failure.
            int errorCode = -1000;
            int subErrorCode = -5;
            String errorMessage = null;
            // On success with video info, both codes come from that JSON. A missing key gives -1
            // for the first and 200 for the second; the message becomes a fixed string.
            // applyResult then updates the config before it is loaded.
            if (result.isSuccess() && videoInfo != null) {
                Logger.info(decrypt_string.decrypt(new int[]{21554, 66, 91, 70, 18, 70, 83, 65, 89, 8}) + videoInfo + decrypt_string.decrypt(new int[]{55509, 245, 183, 160, 166, 188, 239}) + callbackId);

                errorCode = videoInfo.optInt(decrypt_string.decrypt(new int[]{4469, 5, 28, 1, 20, 12, 20, 42, 22, 20, 22, 29, 16, 42, 6, 28, 15, 16}), -1);
                subErrorCode = videoInfo.optInt(decrypt_string.decrypt(new int[]{35154, 34, 59, 38, 51, 43, 51, 13, 49, 61, 54, 55}), 200);
                errorMessage = decrypt_string.decrypt(new int[]{9746, 97, 103, 113, 113, 119, 97, 97});

                VideoPluginHelper.applyResult(videoConfig, videoInfo, errorCode, subErrorCode);
            }

            // On failure the codes stay -1000 and -5. The error info's JSON text becomes the
            // message, and the message stays null when there is no error info.
            if (!result.isSuccess()) {
                Logger.info(decrypt_string.decrypt(new int[]{1484, 188, 165, 184, 246}) + extraInfo + decrypt_string.decrypt(new int[]{53621, 85, 16, 7, 7, 26, 7, 79}) + errorInfo);
                if (errorInfo != null) {
                    errorMessage = errorInfo.toString();
                }
            }
            recordResult(videoConfig, errorCode, subErrorCode, errorMessage, extraInfo, System.currentTimeMillis() - startTime);
            playWithCallbacks(videoConfig, playCallback, adModel);
            return null;
        } catch (Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{63902, 238, 247, 234, 164, 190, 251, 236, 236, 241, 236, 164}) + e.getMessage());
            return null;
        }

    }

    /**
     * Writes the outcome into the config's own JSON object under six keys, so later consumers of
     * that JSON see them. With org.json, putting a null value removes the key, so a null message
     * or null extra info leaves no entry.
     */
    private static void recordResult(VideoConfig videoConfig, int errorCode, int subErrorCode, String errorMessage,
                                     JSONObject extraInfo, long duration) {
        JSONObject json = videoConfig.getJson();
        try {
            json.put(decrypt_string.decrypt(new int[]{13629, 77, 84, 73, 92, 68, 92, 98, 94, 92, 94, 85, 88, 98, 78, 84, 71, 88}), errorCode);
            json.put(decrypt_string.decrypt(new int[]{63687, 183, 174, 179, 166, 190, 166, 152, 164, 168, 163, 162}), subErrorCode);
            json.put(decrypt_string.decrypt(new int[]{2938, 10, 19, 14, 27, 3, 27, 37, 23, 9, 29}), errorMessage);
            // Stores the SDK manager status as it is at recording time, not at load start.
            json.put(decrypt_string.decrypt(new int[]{46564, 129, 156, 144, 187, 148, 136, 145, 131, 141, 138, 187, 135, 139, 128, 129}), AdSdkManager.getStatus());
            json.put(decrypt_string.decrypt(new int[]{58125, 125, 108, 110, 102, 108, 106, 104}), extraInfo);
            json.put(decrypt_string.decrypt(new int[]{40237, 95, 88, 67, 114, 89, 76, 94, 70, 114, 64, 68, 65, 65, 94}), duration);
        } catch (Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{56360, 88, 65, 92, 18, 8, 73, 76, 76, 18}) + e.getMessage());
        }
    }

    /**
     * Public helper that returns the AdModel stored in the config's extras. A null config, a
     * missing entry, or an entry of another type all give null.
     */
    public static AdModel getPlayContext(VideoConfig videoConfig) {
        if (videoConfig == null) {
            return null;
        }
        Object adObj = videoConfig.getExtra(decrypt_string.decrypt(new int[]{33262, 131, 143, 154, 139, 156, 135, 143, 130, 177, 131, 139, 154, 143}));
        return adObj instanceof AdModel ? (AdModel) adObj : null;
    }

    /**
     * Downloads the video with a wrapping listener that forwards to the caller and adds ad
     * reports. Every report in this method and in the wrapper is skipped when adModel is null.
     */
    private static void playWithCallbacks(final VideoConfig videoConfig,
                                          final Downloader.DownloadListener playCallback,
                                          final AdModel adModel) {
        // All three timeouts are set to the same value of 6000 on the config, before any early
        // return below.
        videoConfig.setConnectTimeout(6000);
        videoConfig.setReadTimeout(6000);
        videoConfig.setWriteTimeout(6000);
        if (adModel != null) {
            // When the live-ad check passes, the method returns before loading and before any
            // listener callback.
            if (AdMetrics.isLiveAdEnabled(adModel)) {
                return;
            }
            // A config with status 400 is only reported, not loaded.
            if (videoConfig.getStatus() == 400) {
                // Such a config sends a progress report instead of being loaded, and the listener
                // receives nothing.
                reportPlayProgress(videoConfig, adModel);
                return;
            }
            reportLoadStart(videoConfig, adModel);
        }
        // elapsedRealtime is monotonic, so the durations computed in the wrapper do not change if
        // the wall clock is adjusted during the download.
        final long startTime = SystemClock.elapsedRealtime();
        Downloader.DownloadListener callback = new Downloader.DownloadListener() {

            @Override
            public void onStatus(VideoConfig config, int status) {
                if (playCallback != null) {
                    playCallback.onStatus(config, status);
                }
                if (adModel != null) {
                    // A success report is sent on each onStatus call, with the time since the
                    // download started.
                    long duration = SystemClock.elapsedRealtime() - startTime;
                    reportLoadSuccess(videoConfig, adModel, duration);
                }
                Object[] logArgs = {decrypt_string.decrypt(new int[]{54831, 95, 70, 91, 15, 64, 65, 121, 70, 75, 74, 64, 127, 93, 74, 67, 64,
                        78, 75, 124, 90, 76, 76, 74, 92, 92, 21, 15}), videoConfig.getFilePath()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{1542, 80, 111, 98, 99, 105, 86, 116, 99, 106, 105, 103, 98, 83,
                        114, 111, 106, 117}), logArgs);
            }

            @Override
            public void onError(VideoConfig config, int status, String message) {
                if (playCallback != null) {
                    playCallback.onError(config, status, message);
                }
                if (adModel != null) {
                    long duration = SystemClock.elapsedRealtime() - startTime;
                    // The failure report carries the loader's status and message along with the
                    // elapsed time.
                    reportLoadFailure(videoConfig, adModel, duration, status, message);
                }
                Object[] logArgs = {decrypt_string.decrypt(new int[]{53482, 154, 131, 158, 202, 133, 132, 188, 131, 142, 143, 133, 186, 152, 143, 134,
                        133, 139, 142, 172, 139, 131, 134, 208, 202}), videoConfig.getFilePath()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{61508, 18, 45, 32, 33, 43, 20, 54, 33, 40, 43, 37, 32, 17, 48, 45,
                        40, 55}), logArgs);
            }

            // Progress reaches the caller through onStatus, with the progress value as status. A
            // progress event is reported on every call.
            @Override
            public void onProgress(VideoConfig config, int progress) {
                if (playCallback != null) {
                    playCallback.onStatus(config, progress);
                }
                if (adModel != null) {
                    // A progress report is sent on each progress callback, so the number of events
                    // follows how often the loader reports progress.
                    reportPlayProgress(videoConfig, adModel);
                }
                Object[] logArgs = {decrypt_string.decrypt(new int[]{59594, 186, 163, 190, 234, 169, 171, 164, 169, 175, 166, 240, 234}), videoConfig.getFilePath()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{3654, 16, 47, 34, 35, 41, 22, 52, 35, 42, 41, 39, 34, 19, 50, 47,
                        42, 53}), logArgs);
            }
        };
        try {
            // Type 0 below API 23 is queued on VideoCacheManager, and the wrapping callback is not
            // passed there. The listener and ad reports then get nothing from this download
            // through this method.
            if (videoConfig.getType() == 0 && Build.VERSION.SDK_INT < 23) {
                VideoCacheManager.getInstance().enqueue(videoConfig);
            } else {
                getVideoPlayer(videoConfig).start(AppContext.getContext(), videoConfig, callback);
            }
        } catch (Exception e) {
            // Any exception from picking or starting the loader reaches the caller as onError
            // with status -1. An event is reported only when an ad model is present.
            if (playCallback != null) {
                Object[] logArgs = {decrypt_string.decrypt(new int[]{33467, 203, 210, 207, 155, 222, 195, 216, 222, 203, 207, 210, 212, 213, 155, 212,
                        213, 237, 210, 223, 222, 212, 235, 201, 222, 215, 212, 218, 223, 253, 218, 210, 215, 129, 155}), videoConfig.getFilePath()};
                Logger.debugValues(decrypt_string.decrypt(new int[]{7452, 74, 117, 120, 121, 115, 76, 110, 121, 112, 115, 125, 120,
                        73, 104, 117, 112, 111}), logArgs);
                // The caller sees status -1 with the exception message. The log and this call
                // happen only when a listener exists.
                playCallback.onError(videoConfig, -1, e.getMessage());
            }
            if (adModel != null) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                reportLoadFailure(videoConfig, adModel, duration, -1, e.getMessage());
            }
            // The stack trace is printed whether or not a listener or model is present.
            e.printStackTrace();
        }

    }

    /**
     * Returns false only for type 0 on API levels below 23, the same case playWithCallbacks sends
     * to VideoCacheManager. Each report method below uses this check to skip those configs.
     */
    private static boolean isPlaybackSupported(VideoConfig videoConfig) {
        return Build.VERSION.SDK_INT >= 23 || videoConfig.getType() != 0;
    }

    private static void reportLoadStart(VideoConfig videoConfig, AdModel adModel) {
        if (!isPlaybackSupported(videoConfig)) {
            return;
        }
        // The reported length is getVideoLength when the config is supported, otherwise its width.
        // For example, a supported config of length 5000 reports 5000, and an unsupported one with
        // width 720 reports 720.
        long videoLength = videoConfig.isSupported() ? videoConfig.getVideoLength() : videoConfig.getVideoWidth();
        String adType = AdUtils.getAdTypeString(adModel);
        // Each report builds the same event JSON from the config, its type and the ad model, with
        // fixed arguments null and -1.
        JSONObject logExtra = VideoEventReporter.buildEventJson(videoConfig, null, -1, videoConfig.getType(), adModel);
        PlayEventReport playEvent = new PlayEventReport(videoConfig.getVideoUrl(), videoLength);
        playEvent.setVideoController(videoConfig);
        VideoEventReporter.reportStartEvent(new ReportEvent<PlayEventReport>(adModel, adType, logExtra, playEvent));
    }

    /**
     * Builds a CategorizedEvent from the config width, the elapsed time and the loader status, and
     * sends it through reportPauseEvent.
     */
    private static void reportLoadFailure(VideoConfig videoConfig, AdModel adModel,
                                          long duration, int status, String errorMessage) {
        if (!isPlaybackSupported(videoConfig)) {
            return;
        }
        String adType = AdUtils.getAdTypeString(adModel);

        JSONObject logExtra = VideoEventReporter.buildEventJson(videoConfig, null, -1, videoConfig.getType(), adModel);

        CategorizedEvent categorizedEvent = new CategorizedEvent();
        categorizedEvent.setName(videoConfig.getVideoUrl());
        categorizedEvent.setStartTime((long) videoConfig.getVideoWidth());
        categorizedEvent.setEndTime(duration);
        categorizedEvent.setCount(status);
        // A null or empty message falls back to the same fixed string used as the tag below.
        categorizedEvent.setCategory(!TextUtils.isEmpty(errorMessage) ? errorMessage : decrypt_string.decrypt(new int[]{43914}));
        categorizedEvent.setTag(decrypt_string.decrypt(new int[]{43914}));
        categorizedEvent.setVideoController(videoConfig);
        ReportEvent<CategorizedEvent> reportEvent = new ReportEvent<CategorizedEvent>(adModel, adType, logExtra, categorizedEvent);
        VideoEventReporter.reportPauseEvent(reportEvent);
    }

    /**
     * Public because it is also called from notifyPlayFailure with duration 0. The download
     * wrapper calls it with the real elapsed time on each status.
     */
    public static void reportLoadSuccess(VideoConfig videoConfig, AdModel adModel, long duration) {
        if (!isPlaybackSupported(videoConfig)) {
            return;
        }
        String adType = AdUtils.getAdTypeString(adModel);
        JSONObject logExtra = VideoEventReporter.buildEventJson(videoConfig, null, -1, videoConfig.getType(), adModel);
        NamedEvent namedEvent = new NamedEvent();
        namedEvent.setName(videoConfig.getVideoUrl());
        namedEvent.setStartTime(videoConfig.getVideoWidth());
        namedEvent.setEndTime(duration);
        namedEvent.setVideoController(videoConfig);

        // The elapsed flag is 1 only when getDelay is exactly 1; any other value, including 0 or
        // 2, gives 0.
        if (videoConfig.getDelay() == 1) {
            namedEvent.setElapsed(1L);
        } else {
            namedEvent.setElapsed(0L);
        }
        Logger.debug(decrypt_string.decrypt(new int[]{11360, 16, 9, 20}), decrypt_string.decrypt(new int[]{53916, 240, 243, 255, 253, 240, 195, 255, 253, 255, 244, 249, 166}) + namedEvent.getElapsed());

        ReportEvent<NamedEvent> reportEvent = new ReportEvent<NamedEvent>(adModel, adType, logExtra, namedEvent);
        VideoEventReporter.reportPlayEvent(reportEvent);
    }

    /**
     * Sent both for progress callbacks and for status-400 configs that are reported but not
     * loaded.
     */
    private static void reportPlayProgress(VideoConfig videoConfig, AdModel adModel) {
        if (!isPlaybackSupported(videoConfig)) {
            return;
        }
        String adType = AdUtils.getAdTypeString(adModel);
        JSONObject logExtra = VideoEventReporter.buildEventJson(videoConfig, null, -1, videoConfig.getType(), adModel);
        TimedNamedEvent timedNamedEvent = new TimedNamedEvent(videoConfig.getVideoUrl(), videoConfig.getVideoWidth());
        timedNamedEvent.setVideoController(videoConfig);
        ReportEvent<TimedNamedEvent> reportEvent = new ReportEvent<TimedNamedEvent>(adModel, adType, logExtra, timedNamedEvent);
        VideoEventReporter.reportEndEvent(reportEvent);
    }

    /**
     * True only for 7 or 8. It gates the plugin path in loadVideoAd and the report in
     * notifyPlayFailure.
     */
    private static boolean isRetryableStatus(int status) {
        return status == 8 || status == 7;
    }

    /**
     * True only for 3 or 4. It is used only by notifyPlayFailure, where it widens the set of
     * interaction types that get a report.
     */
    private static boolean isFailedStatus(int status) {
        return status == 3 || status == 4;
    }
}
