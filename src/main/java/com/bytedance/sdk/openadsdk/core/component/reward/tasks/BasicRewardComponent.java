/*
 * A reward task of type 1 that returns the inherited showTemplateDialog result as its own and
 * draws at 0.75 scale. It describes itself as a JSON object that carries the current count.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task of type 1. It keeps the base availability rule, and createResult shows the template dialog.
 */
public class BasicRewardComponent extends BaseRewardDialog {

    /**
     * Package-private. ChainRewardComponent builds this task for items of type 1 and then copies
     * its own settings into it.
     */
    BasicRewardComponent(Activity activity, AdModel adModel, SubItem item) {
        super(activity,adModel, item);
    }

    @Override
    public int getRewardType() {
        return 1;
    }


    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback oe) {
        return showTemplateDialog(oe);
    }

    @Override
    public String buildJson() {
        // Three keys are put in order, and only the middle value varies. It carries count, which
        // the chain sets through setCount before createResult. If a put fails, the exception is
        // printed and the keys already added are still returned.
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{62662, 167, 170, 163, 180, 178, 153, 178, 175, 178, 170, 163}), decrypt_string.decrypt(new int[]{2559, 99362, 94276, 102777, 88617, 86185, 88910, 99879, 88982}));
            object.put(decrypt_string.decrypt(new int[]{8258, 44, 55, 47, 32, 39, 48}), count);
            object.put(decrypt_string.decrypt(new int[]{11420, 242, 233, 241, 254, 249, 238, 195, 233, 242, 245, 232}), decrypt_string.decrypt(new int[]{44406, 119972}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected float getScale() {
        return 0.75f;
    }
}
