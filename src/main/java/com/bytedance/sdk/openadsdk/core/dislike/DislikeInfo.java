package com.bytedance.sdk.openadsdk.core.dislike;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reasons an ad offers for disliking it (its filter words), and the tag of the view that shows
 * it, which goes with the dislike's reports.
 */
public class DislikeInfo {
    private final AdModel adModel;
    private final List<String> reasons = new ArrayList<>();
    private String tag;

    public DislikeInfo(AdModel adModel, JSONArray words) {
        this.adModel = adModel;
        if (words != null) {
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.optJSONObject(i);
                String name = word != null ? word.optString("name") : words.optString(i);
                if (name != null && !name.isEmpty()) {
                    reasons.add(name);
                }
            }
        }
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public List<String> getReasons() {
        return Collections.unmodifiableList(reasons);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
