/*
 * Template dialog showing the ad's price. The constructor copies the price string from the ad
 * model's price info. canShow blocks a missing price, an empty one or one fixed value, and
 * buildJson sends the price with a flag that is true only when it parses as a non-zero number. A
 * success carries reward type 5.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdPriceInfo;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRewardTask extends BaseRewardDialog {
    private String price;

    PriceRewardTask(Activity activity, AdModel adModel, SubItem templateInfo) {
        super(activity, adModel, templateInfo);
        // adModel must be non-null here; a missing price info leaves price null, so canShow fails.
        AdPriceInfo priceInfo = adModel.getPriceInfo();
        if (priceInfo != null) {
            this.price = priceInfo.getPrice();
        }
    }

    @Override
    public boolean canShow() {
        if (price == null) {
            return false;
        }
        if (price.equals(decrypt_string.decrypt(new int[]{9999,63}))) {
            return false;
        }
        return !TextUtils.isEmpty(price);
    }

    @Override
    public Result2 createResult(RewardCallback callback) {
        return showTemplateDialog(callback);
    }

    @Override
    public String buildJson() {
        JSONObject customJson = new JSONObject();
        try {
            customJson.put(decrypt_string.decrypt(new int[]{6923,121,110,111,84,123,106,104,96,84,106,102,100,126,101,127}), price);
            // Examples: "12.5" gives true; "0" or "0.00" gives false; a non-number such as "abc"
            // fails to parse and leaves it false.
            boolean actualPricePreferred = false;
            try {
                double priceNum = Double.parseDouble(price);
                if (priceNum != 0) {
                    actualPricePreferred = true;
                }
            } catch (NumberFormatException ignored) {
            }
            customJson.put(decrypt_string.decrypt(new int[]{62843,18,8,36,31,18,8,11,23,26,2,36,14,21,18,15}), actualPricePreferred);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customJson.toString();
    }

    @Override
    protected float getScale() {
        // Larger than the 0.55 base default.
        return 0.6f;
    }
    @Override
    public int getRewardType() {
        return 5;
    }
}
