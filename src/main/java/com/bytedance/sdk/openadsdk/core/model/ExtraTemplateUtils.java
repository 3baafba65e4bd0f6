package com.bytedance.sdk.openadsdk.core.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import com.bytedance.sdk.openadsdk.core.config.TemplateData;

/**
 * The render templates of the other ads that came in the same response and ride on the first one
 * (its sub ads), to fetch with the first ad's own.
 */
public class ExtraTemplateUtils {
    /** Unreadable sub-ad text gives an empty list. */
    public static List<TemplateData> getItems(AdModel model) {
        List<TemplateData> items = new ArrayList<>();
        String subAds = model == null ? null : model.getSubAdsJson();
        if (TextUtils.isEmpty(subAds)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(subAds);
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    items.addAll(AdTemplateUtils.getAdItems(new AdModel(array.optJSONObject(i))));
                }
            }
        } catch (JSONException ignored) {
        }
        return items;
    }
}
