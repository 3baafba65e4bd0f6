/*
 * Receives ad data over the bridge, parses it into an AdModel and installs that model on a weakly
 * held AdHost together with a max count read from the same payload. A factory creates a new task
 * for each call. When the model has no dynamic config, one is built from its template config JSON.
 * Once the host holds the model, the task completes with a JSON object carrying status 200.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DynamicConfig2;
import com.bytedance.sdk.openadsdk.core.ugeno.carousel.TemplateConfig;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInfoHandler3 extends ResultTask<JSONObject, JSONObject> {

    private WeakReference<AdHost> adRef;

    public static void register(RequestController controller, AdHost host) {
        ResultTask.Factory factory = new ResultTask.Factory() {

            @Override
            public ResultTask create() {
                return new AdInfoHandler3(host);
            }
        };
        controller.register(decrypt_string.decrypt(new int[]{11929, 250, 246, 244, 244, 246, 247, 218, 246, 247, 239,
                252, 235, 237}), factory);
    }

    public AdInfoHandler3(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }

    @Override
    protected void onRun(JSONObject data, CallContext callContext) throws Exception {
        // Logging happens before any null check, so a null payload is still logged, with a
        // placeholder in place of its text.
        if (AdSdkManager.getInstance().isDebugLogEnabled()) {
            String log = decrypt_string.decrypt(new int[]{29447, 92, 77, 84, 69, 42, 85, 66, 86, 90, 39, 113, 98, 117,
                    116, 110, 104, 105, 61, 39, 52, 39, 99, 102, 115, 102, 58})
                    + (data != null ? data.toString() : decrypt_string.decrypt(new int[]{32656}));
            Logger.debug(decrypt_string.decrypt(new int[]{54643, 32, 22, 29, 23, 48, 28, 30, 30, 22, 1, 16, 22, 63, 18,
                    29, 23, 26, 29, 20, 35, 18, 20, 22, 62, 22, 7, 18}), log);
        }

        if (adRef == null) {
            return;
        }
        AdHost adHost = adRef.get();
        // Host collected: the task is cancelled and nothing is parsed.
        if (adHost == null) {
            cancel();
            return;
        }
        // A null payload returns without cancel or complete.
        if (data == null) {
            return;
        }

        AdModel adInfo = AdModelParser.parse(data);
        // Defaults to -1 when the key is absent; the value is passed unchanged to setAdModel.
        int maxCnt = data.optInt(decrypt_string.decrypt(new int[]{65456, 218, 239, 220, 217, 198, 213, 239, 195, 209,
                209, 195, 239, 192, 209, 194, 209, 221, 239, 217, 222, 196, 213, 194, 209, 211, 196, 217, 223, 222, 239,
                196, 201, 192, 213}), -1);
        // Parse failure returns before setAdModel, so the host keeps whatever model it had and no
        // reply is completed.
        if (adInfo == null) {
            return;
        }
        // CE配置缺失时，从模板信息中解析
        if (adInfo.getDynamicConfig() == null) {
            // The fallback applies only when both the template config and its JSON exist;
            // otherwise the model reaches the host with no dynamic config.
            TemplateConfig templateInfo = adInfo.getTemplateConfig();
            if (templateInfo != null) {
                JSONObject templateObject = templateInfo.getJson();
                if (templateObject != null) {
                    adInfo.setDynamicConfig(DynamicConfig2.parse(templateObject));
                }
            }
        }
        // The host is updated before the reply is built, so a 200 reply is only sent after the
        // model is in place.
        adHost.setAdModel(adInfo, maxCnt);

        // 回复状态
        try {
            JSONObject out = new JSONObject();
            out.put(decrypt_string.decrypt(new int[]{5696, 35, 47, 36, 37}), 200);
            complete(out);
        } catch (Exception e) {
            // A failure while building or completing the reply is only logged; the host already
            // holds the new model.
            Logger.info(decrypt_string.decrypt(new int[]{37733, 29, 0, 4, 22, 28}), e.getMessage());
        }

    }

    @Override
    protected void onStop() {

    }
}
