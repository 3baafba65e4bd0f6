package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.model.RewardTaskItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task of type 4. Its availability depends only on the enabled flag, not on progress or
 * completion.
 */
public class CardRewardComponent extends BaseRewardTask {
    CardRewardComponent(Activity activity,AdModel adModel, RewardTaskItem item) {
        super(activity,adModel, item);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean isAvailable() {
        return enabled;
    }

    @Override
    public BaseRewardDialog.Result2 handle(RewardCallback oe) {
        return showTaskDialog(oe);
    }

    @Override
    public String getRewardInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{5315, 162, 175, 166, 177, 183, 156, 183, 170, 183, 175, 166}), decrypt_string.decrypt(new int[]{62319, 106669, 114017, 114173, 106951, 106624, 114058, 93161, 106681, 101088, 106822}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected float getThresholdRatio() {
        return 0.85f;
    }
}
