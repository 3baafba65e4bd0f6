/*
 * A type-4 task whose visibility depends only on the enabled flag. It shows the template dialog,
 * describes itself with a one-entry JSON object and draws at 0.85 scale.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CardRewardComponent extends BaseRewardDialog {
    CardRewardComponent(Activity activity,AdModel adModel, SubItem item) {
        super(activity,adModel, item);
    }

    @Override
    public int getRewardType() {
        return 4;
    }

    @Override
    public boolean canShow() {
        return enabled;
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback oe) {
        return showTemplateDialog(oe);
    }

    @Override
    public String buildJson() {
        // Unlike type 1, count is not included, so the output is the same on every call unless the
        // put fails and an empty object is returned.
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{5315, 162, 175, 166, 177, 183, 156, 183, 170, 183, 175, 166}), decrypt_string.decrypt(new int[]{62319, 106669, 114017, 114173, 106951, 106624, 114058, 93161, 106681, 101088, 106822}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected float getScale() {
        return 0.85f;
    }
}
