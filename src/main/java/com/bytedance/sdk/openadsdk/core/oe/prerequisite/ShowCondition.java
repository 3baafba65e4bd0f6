/*
 * Abstract prerequisite check run before an ad is shown. The owner injects context, model and
 * enabled flag, then calls checkAndShow. That method applies shared guards and shows a warning
 * toast when the network type is 0. It then hands the decision to the subclass's checkCondition,
 * and a passing result sets the shared ShowFlags shown and completed. shouldSkip is a helper that
 * decides by confirm mode, network type and size.
 */
package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.common.decrypt_string;

public abstract class ShowCondition {

    protected Context context;
    protected AdModel adModel;
    protected boolean enabled = true;
    /**
     * Not assigned in this class, so it stays 0 unless a subclass sets it; the controller puts it
     * into every event payload.
     */
    protected int showType;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean checkAndShow() {
        // A missing model or context passes without evaluation; a disabled condition fails.
        if (adModel == null || context == null) {
            return true; //不再执行判定
        }
        if (!enabled) { //不执行判定
            return false;
        }
        check: {
            int networkState = DeviceUtils2.getNetworkType(context);//检查网络
            // The toast is only a warning: the check still runs with network type 0, and toast
            // failures are ignored.
            if (networkState != 0) {
                break check;
            }
            try {
                Toast.makeText(context, ResourceStringUtils.getString(context, decrypt_string.decrypt(new int[]{3821, 153, 153, 178, 131, 130, 178, 131, 136, 153, 154, 130, 159, 134})), Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
            }
        }
        final boolean result = checkCondition();
        if (result) {
            ShowFlags.shown = true;
            ShowFlags.completed = true;
        }
        return result;
    }

    protected abstract boolean checkCondition();//前置条件判断

    public int getShowType() {
        return showType;
    }

    /***
     * 检查广告类型、当前网络状态和大小限制
     */
    protected boolean shouldSkip() {
        // Returns true when showing should be skipped; a missing model never skips. Confirm mode
        // -1 skips when settings disallow the current network type, 0 never skips, 2 skips unless
        // the network type is 4, and 3 always skips. Other modes skip only on a disallowed
        // network, and then only when the size exceeds the model's threshold.
        int state = DeviceUtils2.getNetworkType(context);
        if (adModel == null) {
            return false;
        }
        int adType = AdInfoUtils.getConfirmMode(adModel);
        switch (adType) {
            case -1:
                return !AdSdkManager.getSettings().isNetworkAllowed(state);
            case 0:
                return false;
            case 2:
                return state != 4;
            case 3:
                return true;
            default:
                if (AdSdkManager.getSettings().isNetworkAllowed(state)) {
                    return false;
                }
                ReportInfo reportInfo = adModel.getReportInfo();
                // 未设置时按 100MB 计算
                long minReportData = reportInfo != null && reportInfo.getDuration() > 0 ? reportInfo.getDuration() : 100 * 1024 * 1024;
                return minReportData > AdInfoUtils.getSizeThreshold(adModel);
        }
    }
}
