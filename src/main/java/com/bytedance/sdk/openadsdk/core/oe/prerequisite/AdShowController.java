/*
 * Decides whether an ad may be shown, then launches it and reports the display. Callers set
 * options and a ShowCondition. tryShow runs that condition. showAd resolves the material,
 * sometimes on a background task, and then reportAndShow builds JSON payloads and starts either a
 * template launch or a deferred delegate launch. The LaunchCallback and FeedCallback objects it
 * creates report events through AdEventReporter, notify the ShowStateListener and set process-wide
 * ShowFlags. Each event payload carries the condition's show type, which is 0 when no condition is
 * bound.
 */
package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher.LaunchCallback;
import com.bytedance.sdk.openadsdk.core.bridge.AdDetailRenderer;
import com.bytedance.sdk.openadsdk.core.download.show.listener.DownloadCompletionListener;
import com.bytedance.sdk.openadsdk.core.download.confirm.listener.ShowStateListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.MaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.FeedCallback;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告展示的策略管理
 */
public class AdShowController {

    private Context context;
    private AdModel adModel;
    /**
     * Strategy consulted by tryShow; when null, every check passes without evaluation.
     */
    private ShowCondition condition;
    /**
     * Copied into the condition when it is bound and on each later setEnabled, so either call
     * order leaves the condition in sync.
     */
    private boolean enabled = true;
    /**
     * forceShow, limit and closeOnEnd are only stored here and pushed into a LimitedShowCondition
     * at each tryShow, so changes made after binding still take effect.
     */
    private boolean forceShow = false;
    private int limit = 0;
    /**
     * Notified of show and close by the LaunchCallback, which reads this field when it fires
     * rather than when it is created.
     */
    private ShowStateListener callback;
    private boolean closeOnEnd = false;

    public AdShowController(Context context, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    /***
     * 仅当使用的{@link ShowCondition} 为{@link LimitedShowCondition}的子类时，closeOnEnd、forceShow和limit参数才会生效。
     */
    public void setCondition(ShowCondition condition) {
        bindCondition(condition, adModel);
    }

    /**
     * Stores the condition even when it is null, which clears any earlier one. A non-null
     * condition receives the controller's context, the given model and the current enabled flag.
     * The model passed here may differ from the controller's own, which is still the one used for
     * showing and reporting.
     */
    public void bindCondition(ShowCondition condition, AdModel adModel) {
        this.condition = condition;
        if (condition == null) {
            return;
        }
        condition.setContext(context);
        condition.setAdModel(adModel);
        condition.setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (condition != null) {
            condition.setEnabled(enabled);
        }
    }

    public void setCallback(ShowStateListener callback) {
        this.callback = callback;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCloseOnEnd(boolean closeOnEnd) {
        this.closeOnEnd = closeOnEnd;
    }

    /**
     * Returns true without checking when no condition is set; otherwise it returns whatever the
     * condition's checkAndShow decides.
     */
    public boolean tryShow() {
        if (condition == null) {
            return true;//不再执行判定
        }
        // Limit settings are applied just before each check rather than at bind time.
        if (condition instanceof LimitedShowCondition) {
            LimitedShowCondition limitedCondition = (LimitedShowCondition) condition;
            limitedCondition.setCloseOnEnd(closeOnEnd);
            limitedCondition.setForceShow(forceShow);
            limitedCondition.setLimit(limit);
        }
        return condition.checkAndShow();
    }

    /**
     * Does nothing without a model. When no material is given, the interaction type is 2 and the
     * condition is not a DirectDownloadStrategy, the material is looked up by materialId on a
     * background task, and reportAndShow then runs on that task's thread. In every other case it
     * runs on the caller's thread, possibly with a null material.
     */
    public void showAd(MaterialInfo materialInfo, String category, String materialId, DownloadCompletionListener downloadCompletionListener) {
        if (adModel == null) {
            return;
        }
        if (materialInfo == null
                && adModel.getInteractionType() == 2
                && !(condition instanceof DirectDownloadStrategy)) {
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{41833, 29, 29, 54, 13, 6, 30, 7, 5, 6, 8, 13, 54, 10, 1, 12, 10, 2})) {
                @Override
                public void run() {
                    MaterialInfo materialInfo = AppContext.getInstance().getMaterial(adModel, materialId);
                    reportAndShow(materialInfo, category, downloadCompletionListener);
                }
            });
        } else {
            reportAndShow(materialInfo, category, downloadCompletionListener);
        }
    }

    /**
     * Picks URL, name and type either from the material or, when the material is null, from model
     * fallbacks. It then reports the template state and launches either a template screen (when
     * the template is ready) or a deferred delegate launch. A JSONException while building the
     * payload is printed, and nothing is launched.
     */
    private void reportAndShow(MaterialInfo materialInfo, String category, DownloadCompletionListener downloadCompletionListener) {
        final LaunchCallback callback = createShowCallback(category, downloadCompletionListener);
        try {
            String materialUrl, materialName, materialType;
            if (materialInfo != null) {
                // Model metadata overwrites the material's ratio and extras before its fields are
                // read.
                AdMeta adMeta = adModel.getAdMeta();
                if (adMeta != null) {
                    materialInfo.setRatio(adMeta.getRatio());
                    materialInfo.setExtras(adMeta.getExtras());
                }
                materialUrl = materialInfo.getAdUrl();
                materialName = materialInfo.getFileName();
                materialType = materialInfo.getLabel();
            } else {
                materialUrl = adModel.getEventTag();
                materialName = AdDetailRenderer.getTitle(adModel);
                AdItem adItem = adModel.getItem();
                // Without an item, the type falls back to a fixed constant.
                materialType = adItem != null ? adItem.getUrl() : decrypt_string.decrypt(new int[]{29919});
            }
            // A template that exists but isn't ready reports its state code as the playable value.
            // Models without a template report a base event instead. Ready templates report
            // nothing here.
            if (DynamicTemplateHelper.hasTemplate(adModel)) {
                if (!DynamicTemplateHelper.isTemplateReady(context, adModel, materialName)) {
                    int templateId = DynamicTemplateHelper.getTemplateState(context, adModel, materialName);
                    reportEvent(adModel, category, templateId, 0, decrypt_string.decrypt(new int[]{23064}));
                }
            } else {
                AdEventReporter.onEvent(adModel, category, decrypt_string.decrypt(new int[]{39357, 205, 210, 205, 226, 200, 205}),
                        createBaseObject());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{52997, 97, 108, 100, 105, 106, 98, 90, 113, 108, 113, 105, 96}), materialName);
            jsonObject.put(decrypt_string.decrypt(new int[]{27750, 2, 15, 7, 10, 9, 1, 57, 15, 5, 9, 8, 57, 19, 20, 10}), materialType);
            jsonObject.put(decrypt_string.decrypt(new int[]{59231, 59, 54, 62, 51, 48, 56, 0, 62, 47, 47, 0, 59, 58, 44, 60, 45, 54, 47, 43, 54, 48, 49}), adModel.getRequestId());
            // Extras start from materialUrl and are reshaped according to the confirm style.
            final String extras = buildExtras(materialUrl);
            // Registered before either launch path, so the static template callback is set before
            // the delegate activity is started.
            registerDelegateCallback(category);
            // Readiness is checked again here. sendReport receives materialType in its materialUrl
            // parameter.
            if (DynamicTemplateHelper.isTemplateReady(context, adModel, materialName)) { //走模版加载
                sendReport(category, callback, extras, materialType, jsonObject);
            } else {
                DelegateLauncher.launchDeferred(context, adModel.getLogExtra(), extras, jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 构造特化的extra
     */
    private String buildExtras(String type) {
        // Treats type as a JSON object string and adds fields by confirm style. Style 4 adds
        // title, subtitle and a rounded play count, plus size and count text when report info
        // exists. Style 3 adds one fixed string. Any other style, or input that fails to parse as
        // JSON, returns the input unchanged.
        int adType = AdInfoUtils.getConfirmStyle(adModel);
        try {
            if (adType == 4) {
                JSONObject extrasObject = new JSONObject(type);
                extrasObject.put(decrypt_string.decrypt(new int[]{61131, 190, 172, 174, 165, 148, 190, 185, 167}), AdInfoUtils.getStyleTitle(adModel));
                extrasObject.put(decrypt_string.decrypt(new int[]{47133, 104, 122, 120, 115, 66, 112, 121, 40}), AdInfoUtils.getStyleSubtitle(adModel));
                extrasObject.put(decrypt_string.decrypt(new int[]{20723, 151, 156, 132, 157, 159, 156, 146, 151, 172, 157, 134, 158}), formatCountRounded(adModel.getPlayCount()));
                ReportInfo reportInfo = adModel.getReportInfo();
                // Without report info, the size and count fields are left out.
                if (reportInfo == null) {
                    return extrasObject.toString();
                }
                // formatMegabytes is given the report info's duration value.
                extrasObject.put(decrypt_string.decrypt(new int[]{427, 202, 219, 219, 244, 216, 194, 209, 206}), formatMegabytes(reportInfo.getDuration()));
                extrasObject.put(decrypt_string.decrypt(new int[]{36781, 206, 194, 192, 192, 200, 195, 217, 242, 195, 216, 192}), formatCount(reportInfo.getCount()));
                return extrasObject.toString();
            } else if (adType == 3) {
                JSONObject extrasObject = new JSONObject(type);
                extrasObject.put(decrypt_string.decrypt(new int[]{31672, 208, 217, 214, 220, 231, 209, 219, 215, 214, 231, 205, 202, 212}),
                        decrypt_string.decrypt(new int[]{11344, 56, 36, 36, 32, 35, 106, 127, 127, 35, 54, 99, 125, 54, 53, 125, 36, 63, 35, 126, 32, 55, 60, 35, 36, 49, 36, 32, 125, 36, 63,
                                37, 36, 57, 49, 63, 126, 51, 63, 61, 127, 63, 50, 58, 127, 51, 35, 58, 125, 35, 52, 59, 125, 35, 36, 49, 36, 57, 51, 127, 37, 55, 53, 62, 63, 125, 35, 63,
                                37, 34, 51, 53, 127, 52, 63, 39, 62, 60, 63, 49, 52, 15, 56, 49, 62, 52, 15, 36, 49, 32, 126, 58, 35, 63, 62}));
                return extrasObject.toString();
            }
        } catch (JSONException e) {
        }
        return type;
    }

    /**
     * Only for confirm style 4. Installs a static callback on TTDelegateActivity that reports
     * success as code 0, or failure as code 1 with the error message, then clears itself. Each
     * registration therefore yields at most one result event. The template listener from
     * createCallbackListener clears the same static slot.
     */
    private void registerDelegateCallback(final String category) {
        if (AdInfoUtils.getConfirmStyle(adModel) != 4) {
            return;
        }
        TTDelegateActivity.setTemplateCallback(new FeedCallback() {
            @Override
            public void onSuccess(BaseView<View> baseView) {
                reportResult(category, 0, decrypt_string.decrypt(new int[]{18297}));
                TTDelegateActivity.setTemplateCallback((FeedCallback) null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reportResult(category, 1, errorMsg);
                TTDelegateActivity.setTemplateCallback((FeedCallback) null);
            }
        });
    }

    private void reportResult(String category, int resultCode, String resultMessage) {
        // Result events carry the show type plus the message and code.
        JSONObject jsonObject = createBaseObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{263, 114, 96, 98, 105, 88, 99, 107, 88, 117, 98, 105, 99, 98, 117, 88, 97, 102, 110, 107, 88, 106, 116, 96}), resultMessage);
            jsonObject.put(decrypt_string.decrypt(new int[]{33579, 94, 76, 78, 69, 116, 79, 71, 116, 89, 78, 69, 79, 78, 89, 116, 77, 74, 66, 71}), resultCode);
        } catch (Exception e) {
        }
        AdEventReporter.onEvent(adModel, category, decrypt_string.decrypt(new int[]{18831, 255, 224, 255, 208, 250, 255}), jsonObject);
    }

    /**
     * Scales large counts by integer division, so values truncate: 250,000,000 gives 2, and 15,999
     * gives 1, before formatting with a constant pattern. Counts from 1 to 9,999 print as they
     * are. Zero and negative counts return a fixed constant.
     */
    public String formatCount(long count) {
        if (count >= 100000000) {
            return String.format(decrypt_string.decrypt(new int[]{55832, 61, 124, 103591, 51}), count / 100000000);
        }
        if (count >= 10000) {
            return String.format(decrypt_string.decrypt(new int[]{2753, 228, 165, 83142, 234}), count / 10000);
        }
        return count > 0 ? String.valueOf(count) : decrypt_string.decrypt(new int[]{25355, 38});
    }

    /**
     * Uses the same thresholds as formatCount but rounds to the nearest value: 15,999 gives
     * round(1.5999) = 2, and 14,999 gives round(1.4999) = 1.
     */
    public String formatCountRounded(long count) {
        if (count >= 100000000) {
            return String.format(decrypt_string.decrypt(new int[]{20153, 156, 221, 65542, 146}), Math.round((count / 100000000.0)));
        }
        if (count >= 10000) {
            return String.format(decrypt_string.decrypt(new int[]{57854, 219, 154, 110585, 213}), Math.round((count / 10000.0)));
        }
        return count > 0 ? String.valueOf(count) : decrypt_string.decrypt(new int[]{27970, 111});
    }

    /***
     * 字节数转MB
     */
    public String formatMegabytes(long bytes) {
        // Zero or negative input returns a fixed constant instead of a size.
        if (bytes <= 0) {
            return decrypt_string.decrypt(new int[]{13401, 116});
        }
        // Binary megabytes: 5,242,880 gives 5.0, which is passed as a double to a constant
        // pattern.
        double megabytes = bytes / 1024.0 / 1024.0;
        return String.format(decrypt_string.decrypt(new int[]{61295, 74, 65, 94, 9, 34, 45}), megabytes);
    }

    /***
     * 模版广告展示
     */
    private void sendReport(final String category, LaunchCallback callback, String extras, String materialUrl, JSONObject jsonObject) throws JSONException {
        // Adds a true flag to the payload before it is serialized for the template launch.
        jsonObject.put(decrypt_string.decrypt(new int[]{57843, 154, 128, 172, 150, 146, 128, 138, 172, 151, 159, 172, 151, 154, 146, 159, 156, 148, 172, 131, 156, 131, 172, 134, 131, 172, 128, 135, 138, 159, 150}), true);
        // Template data combines the extras, the model and the value passed as materialUrl.
        String data = DynamicTemplateHelper.buildTemplateData(context, extras, adModel, materialUrl);
        DelegateLauncher.launchTemplate(context, adModel.getLogExtra(), data,
                jsonObject.toString(), callback, createCallbackListener(category), adModel);
    }

    /**
     * Template render outcome: success reports playable value 5, and failure reports 6 with its
     * code and message. Both clear the static template callback on TTDelegateActivity.
     */
    private FeedCallback createCallbackListener(final String category) {
        return new FeedCallback() {
            @Override
            public void onSuccess(BaseView<View> baseView) {
                reportEvent(adModel, category, 5, 0, decrypt_string.decrypt(new int[]{46965}));
                TTDelegateActivity.setTemplateCallback((FeedCallback) null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reportEvent(adModel, category, 6, errorCode, errorMsg);
                TTDelegateActivity.setTemplateCallback((FeedCallback) null);
            }
        };
    }

    /**
     * Bridges the delegate launch to the listener, the download completion hook and event
     * reporting. Here callback means the controller's ShowStateListener field, not the local
     * LaunchCallback in reportAndShow.
     */
    private LaunchCallback createShowCallback(final String category, final DownloadCompletionListener downloadCompletionListener) {
        return new LaunchCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onShow();
                }
                if (downloadCompletionListener != null) {
                    downloadCompletionListener.onComplete();
                }
                // Sets a process-wide flag on each successful show, after the listeners have been
                // notified.
                ShowFlags.finished = true;
                AdEventReporter.onEvent(adModel, category, decrypt_string.decrypt(new int[]{36658, 66, 93, 66, 109, 71, 66, 109, 86, 93, 69, 92, 94, 93, 83, 86}), createBaseObject());
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDismiss() {
                // Reports the event before notifying the listener's onClose.
                AdEventReporter.onEvent(adModel, category, decrypt_string.decrypt(new int[]{36774, 214, 201, 214, 249, 211, 214, 249, 197, 199, 200, 197, 195, 202}), createBaseObject());
                if (callback != null) {
                    callback.onClose();
                }
            }
        };
    }

    /**
     * Only playable value 6 adds the error code, message and stored sign string for the material
     * name. If any of that throws, the event is sent at once without the playable field. Both
     * sends attribute the event to the controller's model; the adModel parameter is used only for
     * the null check and the material lookup.
     */
    private void reportEvent(AdModel adModel, String category, int playable, int errorCode, String errorMsg) {
        JSONObject object = createBaseObject();
        if (6 == playable) {
            try {
                object.put(decrypt_string.decrypt(new int[]{23282, 151, 147, 129, 139, 173, 150, 158, 173, 128, 151, 156, 150, 151, 128, 173, 148, 147, 155, 158, 173, 145, 157, 150, 151}), errorCode);
                if (adModel != null) {
                    String materialName = adModel.getMaterial().getName();
                    object.put(decrypt_string.decrypt(new int[]{52970, 143, 139, 153, 147, 181, 142, 134, 181, 152, 143, 132, 142, 143, 152, 181, 140, 139, 131, 134, 181, 135, 153, 141}), errorMsg);
                    object.put(decrypt_string.decrypt(new int[]{10653, 248, 252, 238, 228, 194, 249, 241, 194, 239, 248, 243, 249, 248, 239, 194, 251, 252, 244, 241, 194, 249, 238, 241}), getSignString(materialName));
                }
            } catch (Exception e) {
                AdEventReporter.onEvent(this.adModel, category, decrypt_string.decrypt(new int[]{58817, 177, 174, 177, 158, 180, 177}), object);
                return;
            }
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{56151, 36, 63, 56, 32, 8, 50, 54, 36, 46, 8, 51, 59, 8, 51, 62, 54, 59, 56, 48, 8, 52, 56, 51, 50}), playable);
        } catch (Exception e) {
        }
        AdEventReporter.onEvent(this.adModel, category, decrypt_string.decrypt(new int[]{58817, 177, 174, 177, 158, 180, 177}), object);
    }

    private String getSignString(String materialName) {
        // Returns null when no shared preferences are available; otherwise it returns the value
        // stored under the material name, or a fixed default.
        SharedPrefs sharedPrefs = AdTimeStats.getSharedPrefs();
        if (sharedPrefs == null) {
            return null;
        }
        return sharedPrefs.getString(materialName, decrypt_string.decrypt(new int[]{13696}));
    }

    private JSONObject createBaseObject() {
        // Each event payload starts from this object, which holds the condition's show type, or 0
        // when no condition is set.
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{45305, 157, 150, 142, 151, 149, 150, 152, 157, 166, 141, 128, 137, 156}), this.condition != null ? this.condition.getShowType() : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
