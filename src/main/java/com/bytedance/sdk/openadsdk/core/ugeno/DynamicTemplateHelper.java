package com.bytedance.sdk.openadsdk.core.ugeno;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ugeno templates that an ad's own pages (such as its download prompt) are drawn from:
 * whether the ad names one, whether it was fetched (TemplateStore), and the data it is drawn with.
 */
public class DynamicTemplateHelper {
    public static final int STATE_READY = 0;
    public static final int STATE_NO_NAME = 1;
    public static final int STATE_NOT_FETCHED = 2;
    public static final int STATE_OLD_VERSION = 3;

    /** Whether the ad names a template for its page. */
    public static boolean hasTemplate(AdModel model) {
        return model != null && model.getTemplate() != null && !TextUtils.isEmpty(model.getTemplate().getName());
    }

    /** A template page that plays the ad's video. */
    public static boolean isVideoTemplate(AdModel model) {
        return hasTemplate(model) && VideoMaterialHolder.getOrCreateVideoInfo(model) != null;
    }

    /** A template page of a playable ad. */
    public static boolean isPlayableTemplate(AdModel model) {
        return hasTemplate(model) && AdTypeHelper.isPlayable(model);
    }

    /** A template page of an interactive ad. */
    public static boolean isInteractiveTemplate(AdModel model) {
        return hasTemplate(model) && AdTypeHelper.isInteractive(model);
    }

    public static boolean isTemplateReady(Context context, AdModel model, String name) {
        return getTemplateState(context, model, name) == STATE_READY;
    }

    /**
     * Ready when the named template was fetched, in the ad's version when the ad names the same
     * template with a version.
     */
    public static int getTemplateState(Context context, AdModel model, String name) {
        if (TextUtils.isEmpty(name)) {
            return STATE_NO_NAME;
        }
        TemplateStore store = TemplateStore.getInstance();
        if (TextUtils.isEmpty(store.getTemplate(name))) {
            return STATE_NOT_FETCHED;
        }
        if (hasTemplate(model) && name.equals(model.getTemplate().getName())) {
            String version = model.getTemplate().getVersion();
            if (!TextUtils.isEmpty(version) && !version.equals(store.getVersion(name))) {
                return STATE_OLD_VERSION;
            }
        }
        return STATE_READY;
    }

    /**
     * The data a page is drawn with: its extras (JSON text, else kept as text), the ad, the
     * material link, and the template that the ad names when it was fetched.
     */
    public static String buildTemplateData(Context context, String extras, AdModel model, String materialUrl) {
        JSONObject data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extras)) {
                try {
                    data.put("extras", new JSONObject(extras));
                } catch (JSONException notJson) {
                    data.put("extras", extras);
                }
            }
            data.putOpt("material_url", materialUrl);
            if (model != null) {
                data.put("ad", model.toJson());
                if (hasTemplate(model)) {
                    data.putOpt("template", TemplateStore.getInstance().getTemplate(model.getTemplate().getName()));
                }
            }
        } catch (JSONException ignored) {
        }
        return data.toString();
    }

    private static JSONObject renderExtra(AdModel model) {
        return model == null || model.getRenderConfig() == null ? null : model.getRenderConfig().getExtraJson();
    }

    /** How many ads a carousel asks for at a time, as the ad's render config says; at least 1. */
    public static int getLimit(AdModel model) {
        JSONObject extra = renderExtra(model);
        return extra == null ? 1 : Math.max(1, extra.optInt("limit", 1));
    }

    /** Whether a carousel turns its pages by itself while its list is at rest (render config 1). */
    public static boolean isAutoRefreshEnabled(AdModel model) {
        JSONObject extra = renderExtra(model);
        return extra != null && extra.optInt("auto_refresh") == 1;
    }

    /** The screen a carousel's template lays itself out on: its width and height in dp. */
    public static JSONObject buildExtraData() {
        JSONObject data = new JSONObject();
        Context context = AppContext.getContext();
        if (context == null) {
            return data;
        }
        try {
            data.put("screen_width", DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)));
            data.put("screen_height", DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)));
        } catch (JSONException ignored) {
        }
        return data;
    }
}
