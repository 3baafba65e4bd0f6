/*
 * Opens the link configured for a clicked view as one step of a BaseAdFlow. shouldIntercept calls
 * resolveHandled, which takes the view name from the AdEventReport given to setAdModel and looks
 * up its ItemConfigs entry for the model. Kind 1 entries go to LinkOpener with the request code,
 * log tag and extras from the setters. Other kinds are launched as an Intent, either through
 * AdUtils2 and ActivityStarter or directly, with events sent to AdEventReporter and
 * AdEventManager. Only when a link opens does shouldIntercept run the registry's AdRequestParams
 * and AdExtraInfoHandler components and return true.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.openadsdk.core.LinkOpener;
import com.bytedance.sdk.openadsdk.core.ad.AdViewBase;
import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.render.request.AdExtraInfoHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.config.AdEventReport;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ItemConfigs;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.url.UrlRewriter;

import java.util.Map;

/**
 * 链接点击处理器
 * - 按配置的链接类型以 Intent 打开链接或交给 LinkOpener 处理
 * - 打开结果通过事件上报
 */
public class UrlInterceptor extends BaseAdFlow {

    /**
     * requestCode, logTag and extras are read when a link opens, so set them before
     * shouldIntercept; LinkOpener receives requestCode and extras unchanged.
     */
    private int requestCode;
    private String logTag;
    /**
     * The source of component lookups after a link opens; only the three-argument constructor sets
     * it.
     */
    private AdViewBase registry;
    /**
     * Its viewName selects the ItemConfigs entry. Set it through setAdModel before
     * shouldIntercept.
     */
    private AdEventReport adModel;
    private Map<String, Object> extras;

    public UrlInterceptor() {
    }

    public UrlInterceptor(AdModel adModel, Context context, AdViewBase adView) {
        this.registry = adView;
        this.model = adModel;
        this.context = context;
    }

    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        // null means no config applies and true means a link was opened. Only true runs the
        // component hooks.
        Boolean handleResult = resolveHandled();
        if (handleResult == null) {
            return false;
        } else if (handleResult) {
            AdRequestParams tracking = registry.getComponent(AdRequestParams.class);
            // The AdExtraInfoHandler hook runs only when the AdRequestParams hook declines. Its
            // own result is ignored, and the click counts as intercepted either way.
            if (!tracking.shouldIntercept(extras)) {
                AdExtraInfoHandler extraInfo = registry.getComponent(AdExtraInfoHandler.class);
                extraInfo.shouldIntercept(extras);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按配置打开链接
     * @return 是否已打开链接；没有可用配置时为 null
     */
    private Boolean resolveHandled() {
        // 检查点击目标是否有效
        if (adModel == null || TextUtils.isEmpty(adModel.viewName)) {
            return null;
        }

        // 检查是否存在对应的配置项
        if (!ItemConfigs.hasItem(model, adModel.viewName)) {
            return null;
        }

        // 根据目标类型选择处理方式
        int targetType = ItemConfigs.getItemKind(model, adModel.viewName);
        // Kind 1 goes to LinkOpener; any other kind, such as 0 or 2, is opened as an Intent.
        if (targetType != 1) {
            return openDeepLink();
        } else {
            return openWebPage();
        }
    }

    public void setAdModel(AdEventReport adModel) {
        this.adModel = adModel;
    }

    /**
     * 用 Intent 打开配置的链接
     * @return 是否已打开
     */
    private boolean openDeepLink() {
        String link = ItemConfigs.getItemText(model, adModel.viewName);
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        // The link is rewritten with model data before parsing. The Intent gets the parsed Uri as
        // its data and its flags from AdUtils2.
        link = UrlRewriter.rewrite(model, link);
        Uri data = Uri.parse(link);
        final Intent intent = new Intent(com.common.decrypt_string.decrypt(new int[]{46364,125,114,120,110,115,117,120,50,117,114,104,121,
                114,104,50,125,127,104,117,115,114,50,74,85,89,75}));
        intent.setData(data);
        AdUtils2.setIntentFlags(intent);

        // When this check is true, opening goes through openIntentDefault and ActivityStarter. If
        // openIntentDefault fails, nothing is logged and the method returns false.
        boolean needPermissionCheck = AdUtils2.isPermissionDenied(context);
        String LOG_TAG_TEMP = com.common.decrypt_string.decrypt(new int[]{35871,112,111,122,113,64,106,109,115,64,126,111,111});
        if (needPermissionCheck) {
            if (AdUtils2.openIntentDefault(context, intent)) {
                // These callbacks report the start outcome, with one event for success and another
                // for error. The method returns true once openIntentDefault succeeds, whatever
                // these callbacks report.
                ActivityStarter.start(context, intent, new ActivityStarter.Callback() {
                    @Override
                    public void onSuccess() {
                        AdEventReporter.reportEvent(model, logTag, com.common.decrypt_string.decrypt(new int[]{28754,54,55,55,34,62,59,60,57,13,33,39,49,
                                49,55,33,33,13,32,55,51,62,38,59,63,55}));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdEventReporter.reportEvent(model, logTag, com.common.decrypt_string.decrypt(new int[]{32376,28,29,29,8,20,17,22,19,39,30,25,17,
                                20,39,10,29,25,20,12,17,21,29}));
                    }
                });
                // Both launch paths log the LOG_TAG_TEMP event and notify AdEventManager with
                // false.
                AdEventReporter.reportEventWithExtra(model, logTag, LOG_TAG_TEMP, null);
                AdEventManager.getInstance().onDeepLinkOpened(model, logTag, false);
                return true;
            }
        } else {
            try {
                // 直接启动 Intent
                AdEventReporter.reportEventWithExtra(model, logTag, LOG_TAG_TEMP, null);
                context.startActivity(intent);
                AdEventReporter.reportEvent(model, logTag, com.common.decrypt_string.decrypt(new int[]{39775,59,58,58,47,51,54,49,52,0,44,42,60,60,58,44,
                        44,0,45,58,62,51,43,54,50,58}));
                AdEventManager.getInstance().onDeepLinkOpened(model, logTag, false);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }
        return false;
    }

    private boolean openWebPage() {
        String link = ItemConfigs.getItemText(model, adModel.viewName);
        // Returns whatever LinkOpener reports, using the request code, log tag and extras set
        // beforehand. Unlike openDeepLink, it passes an empty link through unchecked.
        return LinkOpener.open(this.context, link, this.model, this.requestCode,
                this.logTag, this.extras);
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    public void setRequestCode(int reqCode) {
        this.requestCode = reqCode;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
