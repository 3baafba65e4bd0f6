/*
 * Tries to open an ad's deep link as one link in a handler chain. load takes the scheme from the
 * report info's icon, and when that is missing or fails to open it passes the same map to the next
 * handler, returning false when there is none. openScheme launches directly unless AdUtils2
 * reports a permission denial, in which case it launches only when the target app is detected as
 * installed. With trackEnabled set, each step emits events through AdEventReporter; a successful
 * open is also announced to the core SDK through bridge call 2, with a local report if that call
 * answers false.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.deeplink.open.chain.LinkHandler;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkOpener implements LinkHandler {

    private Bridge bridge;
    private AdModel adInfo;
    private Context context;
    private String slotId;

    /**
     * Null means the chain ends here and every unhandled case returns false.
     */
    private LinkHandler nextRequest;
    private ReportInfo adSource;
    /**
     * Off by default; BaseAdRequest sets it from its templateMode.
     */
    private boolean trackEnabled;

    public DeepLinkOpener(ReportInfo adSource, Context context, String slotId) {
        this.adSource = adSource;
        this.context = context;
        this.slotId = slotId;
        this.bridge = AdSdkManager.getInstance().getBridge();
    }

    public DeepLinkOpener(LinkHandler nextRequest, ReportInfo adSource, Context context, String slotId) {
        this.nextRequest = nextRequest;
        this.adSource = adSource;
        this.context = context;
        this.slotId = slotId;
        this.bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * 设置追踪
     */
    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    @Override
    public boolean load(Map<String, Object> map) {
        // A null report info or an empty icon skips straight to the next handler without trying to
        // open anything.
        if (adSource == null) {
            boolean handled = nextRequest != null && nextRequest.load(map);
            return handled;
        }
        String icon = adSource.getIcon();
        if (TextUtils.isEmpty(icon)) {
            boolean handled = nextRequest != null && nextRequest.load(map);
            return handled;
        }
        // A successful open returns true even when neither the bridge notification nor the local
        // report succeeds.
        if (openScheme(icon)) {
            // A false answer from the bridge, or a missing bridge, falls back to reporting through
            // AdEventReporter with a display label.
            if (!notifyDeepLink(slotId, decrypt_string.decrypt(new int[]{35445, 22, 25, 28, 22, 30, 42, 26, 5, 16, 27}), adInfo)) {
                String label = AdUtils2.getDisplayLabel(adInfo);
                AdEventReporter.reportLinkResult(adInfo, slotId, label, null);
            }
            return true;
        }

        final boolean handled = nextRequest != null && nextRequest.load(map);
        return handled;
    }

    /**
     * Needs adInfo set through setAdInfo, because its JSON is sent along with the slot id and the
     * scheme.
     */
    private boolean notifyDeepLink(String slotId, String url, AdModel adInfo) {
        if (bridge == null) {

            return false;
        }
        ParamBuilder<String, Object> builder = new ParamBuilder<String, Object>()
                .add(decrypt_string.decrypt(new int[]{20199, 147, 134, 128, 174, 137, 147, 130, 149, 132, 130, 151, 147}), slotId)
                .add(decrypt_string.decrypt(new int[]{7387, 183, 186, 185, 190, 183}), url);
        String json = adInfo.toJson().toString();
        builder = builder.add(decrypt_string.decrypt(new int[]{39637, 184, 176, 161, 180}), json);
        Boolean result = bridge.call(2, f.u().u(0, builder).f(), Boolean.class);
        return result;
    }

    public boolean openScheme(String scheme) {
        // 检查是否满足基本条件：上下文不为空且schema不为空
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }

        // 开启跟踪时上报事件
        if (trackEnabled) {
            AdEventReporter.reportEventWithValue(adInfo, slotId, decrypt_string.decrypt(new int[]{23710, 242, 238, 193, 241, 238, 251, 240, 193, 250, 238, 242}), scheme);
        }

        // Without a reported permission denial the launch is attempted with no install check.
        if (!AdUtils2.isPermissionDenied(context)) {
            return launchIntent(scheme);
        }

        // Any Throwable from the install check or the launch ends in false.
        try {
            // 检查应用是否已安装
            if (AdUtils2.isAppInstalled(context, scheme)) {
                // 如果应用已安装，尝试启动它
                return launchIntent(scheme);
            }
            // 开启跟踪时上报事件
            if (trackEnabled) {
                AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{45140, 56, 36, 11, 59, 36, 49, 58, 33, 38, 56, 11, 50, 53, 61, 56, 49, 48}));
            }
            return false;
        } catch (Throwable ignored) {
            // 忽略异常

        }

        // 返回false，表示未能成功打开应用
        return false;
    }

    /**
     * Returns false with no failure event when no intent can be built; the failure event is sent
     * only when adding the extra or starting the activity throws.
     */
    private boolean launchIntent(String scheme) {
        try {
            // 尝试构建一个意图
            Intent intent = AdUtils2.buildLaunchIntent(context, scheme);
            // 如果无法构建意图，则返回false
            if (intent == null) {
                return false;
            }

            // 给意图添加额外标记
            intent.putExtra(decrypt_string.decrypt(new int[]{44586, 121, 126, 107, 120, 126, 117, 101, 100, 102, 115, 117, 108, 101, 120, 117, 107, 100, 110, 120, 101, 99, 110}), true);
            // 启动意图
            context.startActivity(intent);

            // 开启跟踪时上报事件
            if (trackEnabled) {
                AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{35496, 196, 216, 247, 199, 216, 205, 198, 221, 218, 196}));
            }
            // 开启跟踪时记录启动结果
            if (trackEnabled) {
                // The open is recorded as successful right after startActivity returns, alongside
                // the success event above.
                AdEventManager.getInstance().onDeepLinkOpened(adInfo, slotId, true);
            }

            // 返回true，表示应用启动成功
            return true;
        } catch (Exception e) {

        }

        // 启动失败时，开启跟踪则上报事件
        if (trackEnabled) {
            AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{16866, 142, 146, 189, 141, 146, 135, 140, 151, 144, 142, 189, 132, 131, 139, 142, 135, 134}));
        }
        // 返回false，表示应用启动失败
        return false;
    }
}
