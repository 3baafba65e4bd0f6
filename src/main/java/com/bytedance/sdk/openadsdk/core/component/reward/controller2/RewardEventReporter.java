/*
 * Sends analytics events for a video ad screen and attaches playback details read from the hosting
 * activity's play controller and video player. A caller first calls bind to supply the ad model,
 * tag and content view. After that, each report method passes those stored values to
 * AdEventReporter or ReportRequestBuilder. Most payloads are built through putPlayInfo, either as
 * a JSON object nested by a JsonDecorator callback or as flat extra data. Click tracking goes
 * through trackClick: for certain view ids it sends an id-specific event, then a generic click
 * event carrying touch coordinates and screen metrics.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

import android.os.Bundle;
import android.view.View;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.request.ReportRequestBuilder;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责上报相关
 */
public class RewardEventReporter {

    private final TTBaseVideoActivity activity;
    /**
     * Set by the first bind, so any later bind call leaves the original ad, tag and view in place.
     */
    private boolean sent = false;

    /**
     * These three stay null until bind runs. Only reportClick and isAdInactive check for null;
     * reportVideoProgress dereferences adModel directly, so it must be called after bind.
     */
    private AdModel adModel;
    private String adTag;
    private View contentView;

    public RewardEventReporter(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * One-shot: the flag is set even when the arguments are null, so a first call with nulls keeps
     * the fields null for the life of this object.
     */
    public void bind(AdModel adModel, String tag, View contentView) {
        if (sent) {
            return;
        }

        this.sent = true;
        this.adModel = adModel;
        this.adTag = tag;
        this.contentView = contentView;
    }

    /**
     * Fills the given object in place and returns that same object. It adds the play percent
     * first, then whatever the controller appends. Null input returns null, and without a play
     * controller the object comes back unchanged. Exceptions are printed and swallowed, so the
     * object may be only partly filled.
     */
    public JSONObject putPlayInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            if (activity.getPlayController() != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{22561, 83, 68, 86, 64, 83, 69, 126, 71, 84, 77, 77, 126, 82, 66, 68, 79, 68, 126, 85, 88, 81, 68}), activity.getPlayController().getPlayPercent());
                activity.getPlayController().appendPlayInfo(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Map counterpart of the JSON version, using appendPlayParams instead. It has no try/catch, so
     * controller exceptions reach the caller, and the map must accept puts.
     */
    public void putPlayInfo(Map<String, Object> params) {
        if (params == null) return;
        if (activity.getPlayController() != null) {
            Integer percent = activity.getPlayController().getPlayPercent();
            params.put(decrypt_string.decrypt(new int[]{34863, 93, 74, 88, 78, 93, 75, 112, 73, 90, 67, 67, 112, 92, 76, 74, 65, 74, 112, 91, 86, 95, 74}), percent);
            activity.getPlayController().appendPlayParams(params);
        }
    }

    /**
     * Play info is gathered when this method runs, not when the decorator runs, so the payload
     * reflects playback at the moment of the call.
     */
    public void reportPlayable() {
        JSONObject playInfo = putPlayInfo(new JSONObject());
        AdEventReporter.report(adModel, adTag, decrypt_string.decrypt(new int[]{35494, 213, 205, 207, 214}), null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                // The gathered object is nested as a JSON object under a single key of the event
                // body rather than merged into it.
                object.put(decrypt_string.decrypt(new int[]{58732, 13, 8, 51, 9, 20, 24, 30, 13, 51, 8, 13, 24, 13}), playInfo);
            }
        });
    }

    public void reportEndCard() {
        // Same pattern as reportPlayable, with a different event name; playback state is captured
        // at call time.
        JSONObject playInfo = putPlayInfo(new JSONObject());
        AdEventReporter.report(adModel, adTag, decrypt_string.decrypt(new int[]{30975, 140, 148, 150, 143, 160, 154, 145, 155, 156, 158, 141, 155}), null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                object.put(decrypt_string.decrypt(new int[]{20101, 228, 225, 218, 224, 253, 241, 247, 228, 218, 225, 228, 241, 228}), playInfo);
            }
        });
    }

    public void reportVideoClose() {
        // Same pattern again, for the close event; only the event name differs.
        JSONObject playInfo = putPlayInfo(new JSONObject());
        AdEventReporter.report(adModel, adTag, decrypt_string.decrypt(new int[]{27100, 174, 185, 171, 189, 174, 184, 131, 189, 174, 174, 181, 170, 185, 184, 131, 190, 185, 187, 181, 178}), null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                object.put(decrypt_string.decrypt(new int[]{27371, 138, 143, 180, 142, 147, 159, 153, 138, 180, 143, 138, 159, 138}), playInfo);
            }
        });
    }

    /**
     * Reads five countdown-related values from a saved Bundle and reports them along with play
     * info. Missing keys yield the Bundle defaults: 0 for ints, false for booleans and null for
     * the string. The bundle itself must be non-null.
     */
    public void reportBundleState(Bundle bundle) {
        int countDownShowState = bundle.getInt(decrypt_string.decrypt(new int[]{46846, 157, 159, 146, 146, 156, 159, 157, 149, 161, 155, 134, 138, 140, 159, 161, 149, 155, 135, 161, 140, 155, 137, 159, 140, 154, 161, 138, 135, 142, 155}));
        boolean hasSendUtilCutdownStartEvent = bundle.getBoolean(decrypt_string.decrypt(new int[]{25221, 230, 228, 233, 233, 231, 228, 230, 238, 218, 224, 253, 241, 247, 228, 218, 238, 224, 252, 218, 247, 224, 242, 228, 247, 225, 218, 243, 228, 233, 236, 225}));
        int countDownIndexState = bundle.getInt(decrypt_string.decrypt(new int[]{54773, 150, 148, 153, 153, 151, 148, 150, 158, 170, 144, 141, 129, 135, 148, 170, 158, 144, 140, 170, 144, 135, 135, 154, 135, 170, 150, 154, 145, 144}));
        String theCurrentCountDown99 = bundle.getString(decrypt_string.decrypt(new int[]{62710, 149, 151, 154, 154, 148, 151, 149, 157, 169, 147, 142, 130, 132, 151, 169, 157, 147, 143, 169, 147, 132, 132, 153, 132, 169, 155, 133, 145}));
        boolean hasSendUseCutdownOverEvent = bundle.getBoolean(decrypt_string.decrypt(new int[]{40429, 142, 140, 129, 129, 143, 140, 142, 134, 178, 136, 149, 153, 159, 140, 178, 134, 136, 148, 178, 132, 158, 178, 158, 136, 159, 155, 136, 159, 178, 155, 136, 159, 132, 139, 148}));

        // The event name depends only on one flag. For example, true selects the first name and
        // false selects the second, whatever the other four values are.
        String bundleEventName =
                hasSendUtilCutdownStartEvent ? decrypt_string.decrypt(new int[]{52155, 201, 222, 204, 218, 201, 223, 228, 218, 201, 201, 210, 205, 222, 223, 228, 200, 206, 216, 216, 222, 200, 200}) :
                        decrypt_string.decrypt(new int[]{8812, 30, 9, 27, 13, 30, 8, 51, 13, 30, 30, 5, 26, 9, 8, 51, 10, 13, 5, 0, 9, 8});
        JSONObject jsonObject = new JSONObject();
        JSONObject extra = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{3962, 19, 9, 40, 31, 13, 27, 8, 30, 44, 31, 8, 19, 28, 3});
        // If any put fails, the error is logged and the event is still sent with whatever keys
        // were added before the failure.
        try {
            // The same flag that chose the event name is also recorded in the extras, so the
            // receiver sees both.
            extra.put(key, hasSendUtilCutdownStartEvent);
            extra.put(decrypt_string.decrypt(new int[]{58823, 174, 180, 148, 162, 181, 177, 162, 181, 132, 166, 171, 171, 165, 166, 164, 172}), hasSendUseCutdownOverEvent);
            extra.put(decrypt_string.decrypt(new int[]{39982, 92, 75, 89, 79, 92, 74, 122, 87, 94, 75}), countDownShowState);
            extra.put(decrypt_string.decrypt(new int[]{35889, 84, 67, 67, 94, 67, 114, 94, 85, 84}), countDownIndexState);
            extra.put(decrypt_string.decrypt(new int[]{6056, 205, 218, 218, 199, 218, 229, 219, 207}), theCurrentCountDown99);

            jsonObject.put(decrypt_string.decrypt(new int[]{54795, 121, 110, 124, 106, 121, 111, 84, 111, 106, 127, 106, 84, 105, 126, 101, 111, 103, 110}), extra);
        } catch (Exception e) {
            String message = e.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{39775, 13, 58, 40, 62, 45, 59, 25, 42, 51, 51, 26, 41, 58, 49, 43, 18, 62, 49, 62, 56, 58, 45}), message);
        }

        AdEventReporter.report(adModel, adTag, bundleEventName, null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                // Unlike the methods above, putPlayInfo runs inside the decorator. Play percent
                // and controller fields are therefore added, at report time, to the same object
                // that already holds the bundle extras.
                JSONObject jo = putPlayInfo(jsonObject);
                object.put(decrypt_string.decrypt(new int[]{32229, 132, 129, 186, 128, 157, 145, 151, 132, 186, 129, 132, 145, 132}), jo);
            }
        });
    }

    /**
     * Adds the code and message to a fresh play-info object. Inside the decorator, putPlayInfo
     * runs again on that same object, which rewrites the play percent key with the current value
     * and lets the controller append its data a second time.
     */
    public void reportPlayEvent(String eventName, int code, String msg) {
        JSONObject playInfo = putPlayInfo(new JSONObject());
        try {
            playInfo.put(decrypt_string.decrypt(new int[]{46579, 151, 154, 146, 159, 156, 148, 172, 135, 138, 131, 150}), code);
            // With org.json, putting a null msg removes the key, so a null message leaves no entry
            // rather than a JSON null.
            playInfo.put(decrypt_string.decrypt(new int[]{10557, 73, 88, 80, 77, 81, 92, 73, 88, 98, 72, 79, 81}), msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.report(adModel, adTag, eventName, null, new JsonDecorator() {
            @Override
            public void decorate(JSONObject object) throws JSONException {
                JSONObject jo = putPlayInfo(playInfo);
                object.put(decrypt_string.decrypt(new int[]{25397, 84, 81, 106, 80, 77, 65, 71, 84, 106, 81, 84, 65, 84}), jo);
            }
        });
    }

    /** The draw style moved off a page: its 1-based position, how long it played, and whether a load caused it. */
    public void reportPageSwitch(boolean load, int position, Long playTime) {
        // The keys go flat into the event's extra data here, not nested under a key as in the
        // decorator-based methods.
        JSONObject data = putPlayInfo(new JSONObject());
        try {
            data.put("load", load);
            data.put("position", position);
            // A null playTime removes the key, so the event then carries only load, position and
            // play info.
            data.put("play_time", playTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.reportEvent(adModel, adTag, "page_switch", data);
    }

    /**
     * The label is chosen from isAutoPlay. Play info is gathered now, and ExtraWriter adds the
     * percent and watched time to it when the request is built.
     */
    public void reportVideoProgress(boolean isAutoPlay, int percent, long watchedtime) {
        new ReportRequestBuilder()
            .setAdId(adModel.getAdId())
            .setTag(adTag)
            .setLabel(isAutoPlay ?
                decrypt_string.decrypt(new int[]{54565, 86, 70, 87, 74, 73, 73, 122, 80, 85}) :
                decrypt_string.decrypt(new int[]{31724, 159, 143, 158, 131, 128, 128, 179, 136, 131, 155, 130}))
            .setLogExtra(adModel.getLogExtra())
            .report(new ExtraWriter(percent, watchedtime, putPlayInfo(new JSONObject())));
    }

    /**
     * Wraps handleClick so that any exception is logged instead of reaching the click handler. For
     * example, a null listener fails inside reportClick when its touch coordinates are read.
     */
    public void trackClick(View view, AdEventListener adEventListener) {
        try {
            handleClick(view, adEventListener);
        } catch (Exception e) {
            String message =
                    decrypt_string.decrypt(new int[]{5931, 68, 69, 104, 71, 66, 72, 64, 121, 78, 91, 68, 89, 95, 11, 78, 89, 89, 68, 89, 11, 17}) +
                            e.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{12746, 152, 175, 189, 171, 184, 174, 140, 191, 166, 166, 143, 188, 175, 164, 190, 135, 171, 164, 171, 173, 175, 184}), message);
        }
    }

    @DungeonFlag
    private void handleClick(View view, AdEventListener adEventListener) {
        // Sends at most one id-specific event through the if/else chain, then always falls through
        // to reportClick for the generic click event.
        if (view == null) {
            return;
        }

        if (view.getId() == 2114387612) {
            reportWithExtra(decrypt_string.decrypt(new int[]{36205, 14, 1, 4, 14, 6, 50, 29, 1, 12, 20, 50, 30, 25, 12, 31, 50, 1, 8, 27, 8, 1}), null);
        } else if (view.getId() == 2114387633) {
            reportWithExtra(decrypt_string.decrypt(new int[]{58250, 233, 230, 227, 233, 225, 213, 250, 230, 235, 243, 213, 249, 254, 235, 248, 213, 228, 255, 231, 249}), null);
        } else if (view.getId() == 2114387880) {
            reportWithExtra(decrypt_string.decrypt(new int[]{60276, 23, 24, 29, 23, 31, 43, 4, 24, 21, 13, 43, 7, 27, 1, 6, 23, 17}), null);
        } else if (view.getId() == 2114387798) {
            reportWithExtra(decrypt_string.decrypt(new int[]{28534, 21, 26, 31, 21, 29, 41, 6, 26, 23, 15, 41, 26, 25, 17, 25}), null);
        } else if (view.getId() == 2114387652 || view.getId() == 2114387931 || view.getId() == 2114387964) {
            // These ids attach playback position and duration. If buildProgressInfo returns null,
            // the event is sent without extra data.
            JSONObject obj = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{64057, 90, 85, 80, 90, 82, 102, 74, 77, 88, 75, 77, 102, 73, 85, 88, 64, 102, 91, 88, 75}), obj);
        } else if (view.getId() == 2114387645) {
            JSONObject obj = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{11783, 100, 107, 110, 100, 108, 88, 113, 110, 99, 98, 104}), obj);
        } else if (view.getId() == 2114387869) {
            JSONObject obj = buildProgressInfo();
            reportWithExtra(decrypt_string.decrypt(new int[]{7444, 114, 117, 120, 120, 118, 117, 119, 127, 75, 113, 122, 112, 119, 117, 102, 112, 75, 119, 120, 125, 119, 127}), obj);
        }

        reportClick(view, adEventListener);
    }

    @DungeonFlag
    private void reportClick(View view, AdEventListener adEventListener) {
        // Stops when no ad is bound or the ad state is anything other than 1.
        if (isAdInactive()) {
            return;
        }
        if (adModel == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // The generic click is sent only for these ids. That covers every id handled in
        // handleClick plus one more id that has no id-specific event there.
        if (view.getId() == 2114387612 ||
                view.getId() == 2114387633 ||
                view.getId() == 2114387880 ||
                view.getId() == 2114387798 ||
                view.getId() == 2114387652 ||
                view.getId() == 2114387931 ||
                view.getId() == 2114387964 ||
                view.getId() == 2114387835 ||
                view.getId() == 2114387645 ||
                view.getId() == 2114387869) {

            // Screen width, density and scaled density come from the application context, not from
            // the clicked view.
            int screenWidthForView = DisplayUtils.getScreenWidth(AppContext.getContext());
            float screenWidthForDensity = DisplayUtils.getDensity(AppContext.getContext());
            float screenWidthForScaleDensity = DisplayUtils.getScaledDensity(AppContext.getContext());
            // Touch coordinates, tool type, device id, source and touch points all come from the
            // listener, and the current wall-clock time is the click time. The feature flag is 1
            // when AdSdkManager reports the feature enabled and 2 otherwise.
            DisplayConfig dc = new DisplayConfig.Builder()
                .setDownX(adEventListener.getDownX())
                .setDownY(adEventListener.getDownY())
                .setUpX(adEventListener.getUpX())
                .setUpY(adEventListener.getUpY())
                .setClickTime(System.currentTimeMillis())
                .setDownTime(0L)
                .setAdLocation(DisplayUtils.getLocationOnScreen(contentView))
                .setClickLocation(DisplayUtils.getLocationOnScreen((View) null))
                .setAdSize(DisplayUtils.getViewSize(contentView))
                .setClickSize(DisplayUtils.getViewSize((View) null))
                .setToolType(adEventListener.getToolType())
                .setDeviceId(adEventListener.getDeviceId())
                .setSource(adEventListener.getSource())
                .setTouchPoints(adEventListener.getTouchPoints())
                .setFeatureFlag(AdSdkManager.getInstance().isFeatureEnabled() ? 1 : 2)
                .setScreenWidth(screenWidthForView)
                .setDensity(screenWidthForDensity)
                .setScaledDensity(screenWidthForScaleDensity)
                .build();

            AdModel model = adModel;
            String tag = adTag;
            // Event extras are taken from the activity at click time.
            Map<String, Object> ext = activity.getEventExtras();
            AdEventReporter.reportClickEvent(decrypt_string.decrypt(new int[]{16477, 62, 49, 52, 62, 54, 2, 50, 41, 53, 56, 47}), model, dc, tag, true, ext, -1, false);
        }
    }

    @DungeonFlag
    protected JSONObject buildProgressInfo() {
        // The position and duration are reported in whatever units the video player returns.
        JSONObject progressInfo = null;
        long progress;
        int duration;
        // Any throwable, such as a missing video player, returns null when it happens before the
        // object is created. A failure during the puts returns a partly filled object instead.
        try {
            progress = this.activity.getVideoPlayer().getCurrentPosition();
            duration = this.activity.getVideoPlayer().getDuration();
            progressInfo = new JSONObject();
            progressInfo.put(decrypt_string.decrypt(new int[]{19063, 19, 2, 5, 22, 3, 30, 24, 25}), progress);
            progressInfo.put(decrypt_string.decrypt(new int[]{39288, 8, 29, 10, 27, 29, 22, 12}), duration);
        } catch (Throwable ignored) {
        }
        return progressInfo;
    }

    /**
     * Extras reach the event only when the activity enables them; otherwise the same event is sent
     * with no extra data.
     */
    public void reportWithExtra(String eventName, JSONObject extra) {
        if (activity.isExtraEnabled()) {
            AdEventReporter.reportEvent(adModel, adTag, eventName, extra);
        } else {
            // 不需要额外参数的
            AdEventReporter.reportEvent(adModel, adTag, eventName, null);
        }
    }

    /**
     * True when no ad is bound or the ad state from AdInfoUtils is not 1. reportClick uses it to
     * stop early.
     */
    private boolean isAdInactive() {
        if (adModel == null) {
            return true;
        }
        return AdInfoUtils.getAdState(adModel) != 1;
    }

    /**
     * Decorator for reportVideoProgress. It writes the percent and watched time into the supplied
     * play-info object, which modifies that object, and then stores the whole object as one string
     * value.
     */
    private static class ExtraWriter implements JsonDecorator {

        private final int index;

        private final long time;
        private final JSONObject extra;

        ExtraWriter(int percent, long watchedTime, JSONObject extra) {
            this.index = percent;
            this.time = watchedTime;
            this.extra = extra;
        }

        @Override
        public void decorate(JSONObject object) throws JSONException {
            JSONObject extra = this.extra;
            // Guards direct construction with null. reportVideoProgress always passes a non-null
            // object, because putPlayInfo returns its non-null input.
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put(decrypt_string.decrypt(new int[]{38538, 237, 248, 229, 255, 250, 213, 250, 229, 249}), index);
            extra.put(decrypt_string.decrypt(new int[]{35774, 218, 203, 204, 223, 202, 215, 209, 208}), time);

            // Serialised to text, so the receiver gets a JSON string under this key rather than a
            // nested object as in the other report methods.
            String extraData = extra.toString();
            object.put(decrypt_string.decrypt(new int[]{20935, 166, 163, 152, 162, 191, 179, 181, 166, 152, 163, 166, 179, 166}), extraData);
        }

    }

}
