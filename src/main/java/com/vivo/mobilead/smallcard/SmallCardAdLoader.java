package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ErrorReporter;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.TimeUtils;

/**
 * The constructor checks the inputs and builds the ad only if they are valid and the SDK is
 * initialized. load() starts loading at most once.
 */
public class SmallCardAdLoader {

    private String positionId;
    private String requestId;
    private SmallCardNativeAd adImpl;
    private volatile boolean loadStarted = false;

    /**
     * 小卡片广告加载入口
     *
     * @param activity     Activity
     * @param adParams     广告请求参数
     * @param listener     广告回调接口
     * @param loadCallback 加载结果回调接口
     */
    public SmallCardAdLoader(Activity activity, AdParams adParams, VivoNativeSmallCardListener listener, SmallCardLoadCallback loadCallback) {
        // The fallback keeps positionId set, so the error reports below still carry a value.
        positionId = adParams == null ? decrypt_string.decrypt(new int[]{13127}) : adParams.getPositionId();
        requestId = TimeUtils.createRequestId();
        // Invalid input leaves adImpl null, which makes load() and destroy() do nothing. An empty
        // position id alone is logged but not reported.
        if (activity == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{31345, 34, 28, 16, 29, 29, 50, 16, 3, 21, 48, 21}),
                decrypt_string.decrypt(new int[]{33664, 227, 239, 238, 244, 229, 248, 244, 160, 239, 242, 160, 225, 228, 208, 225, 242, 225, 237, 243, 160, 227, 225, 238, 238, 239, 244, 160, 238, 245, 236, 236}));
            if (activity == null) {
                ErrorReporter.report(positionId, requestId, decrypt_string.decrypt(new int[]{11337, 120, 121, 121, 121, 121, 121, 121}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            }
            if (adParams == null) {
                ErrorReporter.report(positionId, requestId, decrypt_string.decrypt(new int[]{24686, 95, 94, 94, 94, 94, 94, 92}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            }
        } else {
            // If the SDK is not initialized, this is reported and adImpl stays null.
            if (!VivoAdHelper.from().isInit()) {
                ErrorReporter.report(positionId,requestId, decrypt_string.decrypt(new int[]{54671, 190, 191, 191, 191, 191, 191, 187}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
                return;
            }
            adImpl = new SmallCardNativeAd(activity, adParams, listener, loadCallback);
        }

    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (adImpl != null) {
            adImpl.destroy();
        }
    }

    /**
     * 请求广告
     */
    public void load() {
        // Repeated calls are only reported and never start a second load.
        if (loadStarted) {
            ErrorReporter.report(positionId, requestId, decrypt_string.decrypt(new int[]{14133, 4, 5, 5, 5, 5, 5, 6}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
        }
        if (!loadStarted) {
            // The flag is set even when adImpl is null, so a loader built from bad input never
            // loads.
            loadStarted = true;
            if (adImpl != null) {
                VivoAdHelper.from().setAdTiming(2);
                adImpl.loadAd();
            }
        }
    }
}
