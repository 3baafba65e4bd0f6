/*
 * Turns each SubItem listed for the ad into a concrete task, copies the chain's own settings into
 * it and returns the first successful result. The last task built stays in current, which
 * setTitleText and buildJson then use. Both depend on createResult having run first: before that,
 * buildJson returns null and title changes stay only on the chain.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.bytedance.sdk.openadsdk.core.config.CreativeConfig;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainRewardComponent extends BaseRewardDialog {

    /**
     * The last task built by createResult, whether its result succeeded or not. It is null until a
     * listed item has a known type.
     */
    BaseRewardDialog current;
    public ChainRewardComponent(Activity activity, AdModel adModel) {
        super(activity,adModel);
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback oe) {
        ArrayList<SubItem> ls = CreativeConfig.getItems(adModel);
        // A null list and a list where no task succeeds both give the same failure result, with
        // code 0.
        if (ls == null) {
            return new BaseRewardDialog.Result2(false, 0, decrypt_string.decrypt(new int[]{12679}));
        }
        // the first task whose result is handled wins
        for (SubItem item : ls) {
            // Item types 1 to 6 map to task classes. Any other type hits continue, which skips to
            // the next item and leaves current as the previous task.
            switch (item.getType()) {
                case 1:
                    current = new BasicRewardComponent(activity,adModel, item);
                    break;
                case 2:
                    current = new RewardParamsTask(activity,adModel, item);
                    break;
                case 3:
                    current = new ThresholdRewardComponent(activity,adModel, item);
                    break;
                case 4:
                    current = new CardRewardComponent(activity,adModel, item);
                    break;
                case 5:
                    current = new PriceRewardTask(activity,adModel, item);
                    break;
                case 6:
                    current = new CountRewardTask(activity, adModel, item);
                    break;
                default:
                    continue;
            }

            if (current != null) {
                // Settings are copied before the child's createResult, so its dialog and later
                // buildJson see the chain's count, progress, flags and title. The title goes last,
                // after the chain's own value has been read through getTitleText.
                current.setAutoStart(autoStart);
                current.setCount(count);
                current.setProgress(progress);
                current.setInteractive(interactive);
                current.setSharedConfig(sharedConfig);
                current.setSharedState(sharedState);
                current.setEnabled(enabled);
                current.setExtra(extra);
                current.setScale(scale);
                current.setTitleText(getTitleText());
                BaseRewardDialog.Result2 res = current.createResult(oe);
                // A failed child result does not stop the loop; the next item is tried. For
                // example, with types {3, 1}, a type-3 failure falls through to the type-1 task.
                if (res.isSuccess()) {
                    return res;
                }
            }
        }
        return new BaseRewardDialog.Result2(false, 0, decrypt_string.decrypt(new int[]{12679}));
    }

    @Override
    public void setTitleText(String s) {
        // The chain keeps its own title and forwards it, so a task already built by createResult
        // shows the new title too.
        super.setTitleText(s);
        if(current == null) return;
        current.setTitleText(s);
    }

    @Override
    public String buildJson() {
        if(current == null) return null;
        String s = current.buildJson();
        try {
            JSONObject obj = new JSONObject(s);
            // The child's JSON gets one extra entry holding the chain's extra flag. If the child's
            // output does not parse, the try falls through and the child's text is returned
            // unchanged.
            obj.put(decrypt_string.decrypt(new int[]{35747, 202, 208, 252, 205, 198, 198, 199, 252, 192, 207, 202, 192, 200}), extra);
            return obj.toString();
        }
        catch (JSONException e) {
            // info that is not JSON is returned unchanged
        }
        return s;
    }
}
