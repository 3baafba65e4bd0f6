/*
 * Tries to open a live page for an ad through DeviceStatus.openLive, passing the request down a
 * handler chain when that fails. handle first makes a tracked attempt, which only runs for render
 * type 2 and up and fills statsParams with collected stats and a count. If that attempt does not
 * succeed, it makes a plain openLive call with only the slot id and an optional extra id.
 * openLive's int result is split so that the low 8 bits give the status, where 0 means opened, and
 * bits 8 to 15 give the count. renderType is reread from the ad on construction and after each
 * tracked attempt.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class LiveHandler implements LinkHandler {

    /**
     * Consulted only when both openLive attempts fail; while it is null, handle then returns
     * false.
     */
    private LinkHandler next;

    private AdModel adModel;

    private Context context;

    private String slotId;

    private String extraId;

    /**
     * Copied from the ad, or -1 when there is no ad; values below 2 skip the tracked attempt.
     */
    private int renderType;

    private View view;

    /**
     * May be the caller's own map through setStatsParams, which is then written to; otherwise it
     * is created lazily in trackRequest.
     */
    private Map<String, Object> statsParams;

    public LiveHandler(AdModel ad, Context context, String slotId, String extra) {
        this.adModel = ad;
        this.context = context;
        this.slotId = slotId;
        this.extraId = extra;
        // Set here so the first handle call already sees the ad's render type.
        refreshRenderType();

    }

    @Override
    public boolean handle(Map<String, Object> parameters) {
        boolean tracked = trackRequest();
        // Runs after the tracked attempt, so a value from setRenderType is used by one attempt
        // only and then replaced by the ad's value.
        refreshRenderType();
        if (tracked) {return true;}

        Map<String, Object> extra = new HashMap<>(2);
        extra.put(decrypt_string.decrypt(new int[]{27975, 34, 49, 34, 41, 51, 24, 51, 38, 32}), slotId);
        // Here the extra id is added only when non-empty, whereas trackRequest adds it for any
        // non-null value, including an empty one.
        if (!TextUtils.isEmpty(extraId)) {
            extra.put(decrypt_string.decrypt(new int[]{61344, 196, 208, 193, 255, 212, 193, 199}), extraId);
        }

        // Only the low byte is tested below; e.g. 0x0300 leaves 0 and counts as opened, while
        // 0x0101 leaves 1 and falls through to next.
        int code = DeviceStatus.getInstance().openLive(context, adModel, extra);
        code = code & 0xff;

        // 低8位为0表示成功
        if (code == 0)  {
            return true;
        }

        // 否则交给下一个处理器
        return next != null && next.handle(parameters);
    }

    /**
     * Returns true only when openLive's low byte is 0; a render type below 2 returns false without
     * calling openLive.
     */
    private boolean trackRequest() {
        // 渲染类型小于2时不处理
        if (renderType < 2) return false;

        Map<String, Object> extra = new HashMap<>(2);
        // Only render types 101, 102 and 103 also send the render type itself along.
        if (isRetryable(renderType)) {
            extra.put(decrypt_string.decrypt(new int[]{27021, 225, 228, 251, 232, 210, 254, 236, 236, 254, 210, 253, 236, 255, 236, 224, 210, 228, 227, 249, 232, 255, 236, 238, 249, 228, 226, 227, 210, 249, 244, 253, 232}), renderType);
        }

        extra.put(decrypt_string.decrypt(new int[]{53010, 119, 100, 119, 124, 102, 77, 102, 115, 117}), slotId);
        if (extraId != null) {
            extra.put(decrypt_string.decrypt(new int[]{16758, 18, 6, 23, 41, 2, 23, 17}), extraId);
        }

        if (statsParams == null) {
            statsParams = new HashMap<>();
        }
        // Stats from the view and the ad's live info go into statsParams before the launch, next
        // to the same extra map that openLive receives.
        DeviceStatus.getInstance().collectParams(view, adModel.getLiveInfo(), extra, statsParams);

        int code = DeviceStatus.getInstance().openLive(context, adModel, extra);
        // 高8位为附加计数
        int retryCount = (code & 0xff00) >> 8;
        // Traced: 0x0200 gives a count of 2 and status 0, so it counts as opened and the count is
        // kept; 0x0305 gives a count of 3 and status 5, so it fails but the count is still kept.
        code = code & 0xff;

        // A count of 0 adds nothing, so the key is present only after a counted attempt.
        if (retryCount > 0) {
            statsParams.put(decrypt_string.decrypt(new int[]{32137, 234, 229, 224, 234, 226, 214, 250, 232, 232, 250, 214, 232, 234, 253, 224, 230, 231}), retryCount);
        }

        // 低8位为0表示成功
        return code == 0;
    }

    public void setStatsParams(Map<String, Object> params) {
        this.statsParams = params;
    }

    private void refreshRenderType() {
        if (adModel != null) {
            renderType = adModel.getRenderType();
        } else {
            renderType = -1;
        }
    }

    /**
     * Overwritten by the ad's value after the next tracked attempt.
     */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Static check, true only for 101, 102 and 103.
     */
    public static boolean isRetryable(int renderType) {
        switch (renderType) {
            case 101:
            case 102:
            case 103:
                return true;
            default:
                return false;
        }
    }
}
