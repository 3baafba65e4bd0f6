/*
 * Template dialog for a count goal. The constructor reads a required count, a total count and two
 * optional texts from a nested object in the template JSON. canShow rejects the dialog unless both
 * counts are non-zero, and buildJson turns the four values into the data bound into the template.
 * createResult goes through showTemplateDialog, and a success carries reward type 6.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CountRewardTask extends BaseRewardDialog {

    /**
     * optInt yields 0 for a missing key, which canShow treats as not configured.
     */
    private int requiredCount;

    private int totalCount;

    private String primaryText;

    private String secondaryText;

    /**
     * Package-private, so only classes in this package can create it; templateInfo must be
     * non-null here.
     */
    CountRewardTask(Activity activity, AdModel adModel, SubItem templateInfo) {
        super(activity, adModel, templateInfo);
        JSONObject  jsonObject  = templateInfo.getJsonObject();
        if (jsonObject != null) {
            JSONObject countData  = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{31961,186,182,172,169,182,183}));
            if (countData != null) {
                requiredCount = countData.optInt(decrypt_string.decrypt(new int[]{25580,141,129,131,153,130,152}));
                totalCount = countData.optInt(decrypt_string.decrypt(new int[]{19006,74,86,76,91,77,86,81,82,90}));
                // optString yields an empty string for a missing text, which buildJson treats as
                // absent.
                primaryText = countData.optString(decrypt_string.decrypt(new int[]{25070,157,154,143,156,154,177,154,135,131,139}));
                secondaryText = countData.optString(decrypt_string.decrypt(new int[]{60230,35,62,54,47,52,35,25,50,47,43,35}));
            }
        }

    }

    @Override
    public boolean canShow() {
        if (requiredCount == 0) {
            return false;
        }
        if (totalCount == 0) {
            return false;
        }
        return true;
    }

    @Override
    public Result2 createResult(RewardCallback callback) {
        return showTemplateDialog(callback);
    }

    @Override
    public String buildJson() {
        JSONObject customJson = new JSONObject();
        try {
            customJson.put(decrypt_string.decrypt(new int[]{26612,149,153,155,129,154,128}), requiredCount);
            // The total count is placed between two fixed strings.
            customJson.put(decrypt_string.decrypt(new int[]{765,137,149,143,152,142,149,146,145,153}), decrypt_string.decrypt(new int[]{715,93226})+totalCount+ decrypt_string.decrypt(new int[]{17965,71534,71106,78597}));
            // Four cases, chosen by which texts are empty: neither text gives a fixed text; only
            // one gives a fixed prefix plus that text; both give another prefix, the primary text,
            // a separator and the secondary text.
            String leftExtraTxt = "";
            if (TextUtils.isEmpty(primaryText)) {
                if (TextUtils.isEmpty(secondaryText)) {
                    leftExtraTxt = decrypt_string.decrypt(new int[]{46316,76906,124730,125887,119049,80283,223,220,124650,73843,124265,119781,119204});
                }else {
                    leftExtraTxt = decrypt_string.decrypt(new int[]{1843,90170,90747,90156,100032}) + secondaryText;
                }
            }else {
                if (TextUtils.isEmpty(secondaryText)) {
                    leftExtraTxt = decrypt_string.decrypt(new int[]{1843,90170,90747,90156,100032}) + primaryText;
                }else {
                    leftExtraTxt = decrypt_string.decrypt(new int[]{2797,93668,94117,93682}) + primaryText + decrypt_string.decrypt(new int[]{22491,120360}) + secondaryText;
                }

            }
            // The primary text is also sent on its own, even when empty.
            customJson.put(decrypt_string.decrypt(new int[]{26169,74,77,88,75,77,102,77,80,84,92}), primaryText);
            customJson.put(decrypt_string.decrypt(new int[]{57750,243,238,230,255,228,243,201,226,243,238,226}), leftExtraTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customJson.toString();
    }

    /**
     * Same 0.55 as the base default.
     */
    @Override
    protected float getScale() {
        return 0.55f;
    }

    @Override
    public int getRewardType() {
        return 6;
    }
}
