/*
 * A type-3 task that reads a reward count and a threshold from the item's template JSON when it is
 * constructed. It allows display only while progress is below the threshold and the item is not
 * yet selected. When the dialog is dismissed, it grants rewardCount, marks the item selected and
 * calls onPositive. The selected flag on templateInfo is the state that canShow and
 * notifyDismissed share.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ThresholdRewardComponent extends BaseRewardDialog {
    /**
     * Read once in the constructor and never changed afterwards. It is passed to onReward and
     * written into buildJson.
     */
    private int rewardCount;
    /**
     * Compared with progress in canShow.
     */
    private int rewardThreshold;
    ThresholdRewardComponent(Activity activity, AdModel adModel, SubItem item) {
        super(activity,adModel, item);

        // Both values stay 0 when there is no item, no config or a missing key, because optInt
        // defaults to 0. That keeps canShow false.
        if (templateInfo != null) {
            JSONObject con = templateInfo.getJsonObject();
            if (con != null) {
                rewardCount = con.optInt(decrypt_string.decrypt(new int[]{36922, 72, 95, 94, 79, 89, 95, 101, 78, 83, 87, 95}));
                rewardThreshold = con.optInt(decrypt_string.decrypt(new int[]{36062, 172, 187, 186, 171, 189, 187, 129, 186, 171, 172, 191, 170, 183, 177, 176}));
            }
        }
    }

    @Override
    public int getRewardType() {
        return 3;
    }

    @Override
    protected void setTransparentBackground(CustomDialog dialog) {

    }

    @Override
    public boolean canShow() {
        // For example, a count of 10, a threshold of 5 and progress 3 on an unselected item give
        // true; progress 5 or a selected item gives false.
        return !(templateInfo != null && templateInfo.isSelected())
                && rewardCount > 0 && rewardThreshold > 0 && progress < rewardThreshold;
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback oe) {
        return showTemplateDialog(oe);
    }

    @Override
    protected void notifyDismissed(RewardCallback c) {
        // With a null callback, both calls are skipped but the item is still marked selected.
        if (c != null) {
            c.onReward(rewardCount);
        }
        // The item is marked completed between the reward and the positive callback, so
        // canShow is false for it afterwards. templateInfo must be non-null here.
        templateInfo.setSelected(true);
        if (c != null) {
            c.onPositive();
        }
    }

    @Override
    public String buildJson() {
        // The second value is rewardCount joined with a decrypted suffix, so it is a string rather
        // than a number. For example, a count of 10 becomes "10" followed by the suffix.
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{21695, 222, 211, 218, 205, 203, 224, 203, 214, 203, 211, 218}), decrypt_string.decrypt(new int[]{5183, 95314, 82339, 104328, 84904, 83615, 99360, 91718, 95100}));
            object.put(decrypt_string.decrypt(new int[]{42756, 118, 97, 96, 113, 103, 97, 91, 112, 109, 105, 97}),rewardCount + decrypt_string.decrypt(new int[]{27191, 68}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected float getScale() {
        // The same 0.75 scale as the type-1 task.
        return 0.75f;
    }

}
