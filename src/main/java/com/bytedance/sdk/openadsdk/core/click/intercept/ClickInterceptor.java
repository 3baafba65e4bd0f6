/*
 * Decides from a view's tag, its id and the model's click types whether a click on an ad view is
 * let through. It also finds whether a screen point falls on a key button inside a view tree.
 * shouldIntercept negates shouldBlock, and isKeyButton supplies the key-button ids, filling
 * adView's list with defaults when that list is empty.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.List;
import java.util.Map;

public class ClickInterceptor extends BaseAdFlow {
    public ClickInterceptor() {
    }

    public ClickInterceptor(AdModel adModel, Context context) {
        this.model = adModel;
        this.context = context;
    }

    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        // Returns true exactly when shouldBlock returns false. view, model, context and adView are
        // inherited fields.
        return !shouldBlock(view);
    }

    public boolean shouldBlock(View view) {
        // A null view or a null model returns true.
        if (view == null || model == null) {
            return true;
        }

        // 视图带有标记时按标记决定
        String mark = String.valueOf(view.getTag(2097610717));
        // String.valueOf turns a null tag into the text "null", so the separate getTag null check
        // is needed. With the matching mark the result follows adView.isClickEnabled(); any other
        // mark returns true.
        if (view.getTag(2097610717) != null && !TextUtils.isEmpty(mark)) {
            return com.common.decrypt_string.decrypt(new int[]{10879,28,19,22,28,20}).equals(mark) ?
                    adView.isClickEnabled() : true;
        }

        // 按钮与普通点击区域分别按各自的配置判断
        Context ctx = (context != null ? context : AppContext.getContext());
        if (isKeyButton(view, ctx)) {
            // Returns false only when the button click type is 1 and clicks are disabled; type 0,
            // for example, returns true either way.
            return !(model.getButtonClickType() == 1 && !adView.isClickEnabled());
        }

        return !(model.getAreaClickType() == 1 && !adView.isClickEnabled());
    }

    public boolean isKeyButton(View v, Context context) {
        int id = v.getId();
        List<Integer> ids = adView.getKeyButtonIds();
        // An empty list from adView is filled in place with eight default video view ids. A null
        // list makes every view a non-key view.
        if (ids != null && ids.size() == 0) {
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_button);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_play);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_cover);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_cover_center_layout);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_replay_layout);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_finish_cover_image);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_ad_replay);
            ids.add(com.bykv.vk.openvk.app.res.R.id.tt_video_play_textview);
        }

        return ids != null && ids.contains(id);
    }

    public boolean isPointInChildButton(View view, Point point) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // The search is depth-first. The first key-button child decides the answer directly,
            // so no later sibling is checked after it.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (isKeyButton(child, (context != null ? context : AppContext.getContext()))) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    // The bounds are inclusive and use screen coordinates, so the point must be in
                    // screen coordinates too. For example, a child at (100, 200) sized 50 by 40
                    // accepts x from 100 to 150 and y from 200 to 240.
                    return (point.x >= location[0] && point.x <= location[0] + child.getWidth())
                            && (point.y >= location[1] && point.y <= location[1] + child.getHeight());
                }

                if (isPointInChildButton(child, point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
