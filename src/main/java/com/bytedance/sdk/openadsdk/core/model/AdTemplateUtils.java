package com.bytedance.sdk.openadsdk.core.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.TemplateData;

import java.util.ArrayList;
import java.util.List;

/** The render templates that an ad names, to fetch before it shows. */
public class AdTemplateUtils {
    /** The ad's own template, when it names one with a url; else an empty list. */
    public static List<TemplateData> getAdItems(AdModel model) {
        List<TemplateData> items = new ArrayList<>();
        TemplateData data = model == null ? null : model.getTemplateData();
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            items.add(data);
        }
        return items;
    }
}
