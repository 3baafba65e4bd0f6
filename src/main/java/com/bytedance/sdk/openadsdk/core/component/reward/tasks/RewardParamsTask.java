/*
 * Template dialog presenting a reward amount, name and description supplied through the base
 * setters. canShow requires the ad settings gate, an integer reward value other than zero and a
 * non-empty description. buildJson sends these together with a title built around rewardName.
 * createResult uses showTemplateDialog, and a success carries type 2.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardParamsTask extends BaseRewardDialog {

    RewardParamsTask(Activity activity, AdModel adModel, SubItem templateInfo) {
        super(activity, adModel, templateInfo);
    }

    @Override
    public boolean canShow() {
        if (!AdSettings2.isEnabled(adModel)) {
            return false;
        }
        // A null or non-integer value such as "1.5" throws and is caught as false; "0" is
        // rejected; a negative value such as "-3" passes.
        try {
            int rewardValue = Integer.parseInt(this.rewardValue);
            if (rewardValue == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // A value that parsed cannot be empty, so in practice only the description is tested here.
        return !TextUtils.isEmpty(rewardValue) && !TextUtils.isEmpty(description);
    }

    @Override
    public Result2 createResult(RewardCallback callback) {
        return showTemplateDialog(callback);
    }

    @Override
    public String buildJson() {
        JSONObject json = new JSONObject();
        try {
            // The title puts rewardName between fixed strings; a null name becomes "null" through
            // concatenation.
            json.put(decrypt_string.decrypt(new int[]{31357,28,17,24,15,9,34,9,20,9,17,24}), decrypt_string.decrypt(new int[]{54423,109168,109178,89429,107420,183})+rewardName+ decrypt_string.decrypt(new int[]{53866,25,74,98693,86493,101885,101180,98523}));
            json.put(decrypt_string.decrypt(new int[]{27871,177,170,178,189,186,173}), rewardValue);
            json.put(decrypt_string.decrypt(new int[]{25184,14,21,13,2,5,18,63,21,14,9,20}), description);
            json.put(decrypt_string.decrypt(new int[]{24179,1,22,30,18,26,29,44,7,26,30,22}), rewardName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    protected float getScale() {
        // The largest scale of these dialogs, applied only in layout mode 2.
        return 0.75f;
    }

    @Override
    public int getRewardType() {
        return 2;
    }
}
