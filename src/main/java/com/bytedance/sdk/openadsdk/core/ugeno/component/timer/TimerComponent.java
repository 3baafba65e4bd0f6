/*
 * Frame widget that makes named views visible when a supplied time matches configured entries.
 * createView builds a UGFrameLayout bound to this component. dispatchTimedEvent reads the action
 * tree stored under key 12 and walks the list in its attributes. For each entry whose scaled time
 * (capped at totalTime) equals currentTime and whose action matches a fixed value, it finds the
 * target from the root container and shows it. The lifecycle hooks hold no logic.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.timer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.widget.frame.AbstractFrameWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimerComponent extends AbstractFrameWidget {
    @Override
    public View createView() {
        return dispatchAction();
    }

    public TimerComponent(Context context) {
        super(context);
    }

    /**
     * 创建根布局并绑定当前组件
     */
    public UGFrameLayout dispatchAction() {
        UGFrameLayout ugFrameLayout = new UGFrameLayout(context) ;
        ugFrameLayout.setCallback(this);
        return ugFrameLayout;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 根据时间派发事件
     */
    public void dispatchTimedEvent(long currentTime, long totalTime) {
        // Without an action under key 12, or without attributes, the call does nothing.
        if (hasAction(12)){
            TreeNode treeNode = (TreeNode) actions.get(12) ;
            if (treeNode == null) {
                return;
            }
            JSONObject jsonObject = treeNode.getAttributes();
            if (jsonObject==null){
                return;
            }
            String action = decrypt_string.decrypt(new int[]{9902, 218, 215, 222, 203});
            String timerDuration = jsonObject.optString(action);
            JSONArray timerList = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{2136, 57, 59, 44, 49, 55, 54, 43}));

            if (timerList!=null && timerList.length()>0){
                for (int i =0 ;i<timerList.length();i++){
                    JSONObject item = timerList.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String valAction = item.optString(action) ;
                    // optInt gives 0 for a missing field, so such an entry matches a currentTime
                    // of 0; a value of 3 becomes 3000.
                    int time =  item.optInt(decrypt_string.decrypt(new int[]{35568, 128, 130, 159, 151, 130, 149, 131, 131})) * 1000;
                    // 计时器时间大于总时长时取总时长
                    if (time > totalTime){
                        // For example, 8 scales to 8000; with a totalTime of 5000 it is cut to
                        // 5000, so the entry fires at the end.
                        time = (int) totalTime ;
                    }
                    // Matching uses exact equality, so a sequence of currentTime values that skips
                    // a scaled value never triggers that entry.
                    if (currentTime == time) {
                        if (TextUtils.equals(valAction,decrypt_string.decrypt(new int[]{4260, 203, 202, 247, 204, 203, 211}))){
                            BaseView baseView = findRootContainer(this);
                            String targetName = item.optString(decrypt_string.decrypt(new int[]{63669, 219, 218, 209, 208, 252, 209}));
                            if (baseView!=null){
                                // The findByName result is used without a null check, so the
                                // target name must exist under the root.
                                baseView.findByName(targetName).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {
    }
}
