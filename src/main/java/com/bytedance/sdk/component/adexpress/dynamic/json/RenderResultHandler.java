/*
 * Takes a render model, parses its JSON render data into a LayoutNode2 tree through
 * TemplateParser, and passes the tree to the DynamicConfig stored by setConfig. Render mode 1
 * parses on the calling thread, and any other mode submits the same work to TaskScheduler.
 * setConfig must run before renderResult. With a null config, the call to onLayoutParsed throws
 * inside the outer try, and the result is only printed.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicConfig;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 渲染结果处理实现
 */
public class RenderResultHandler implements RenderListener {
    /**
     * Set by setConfig and read only after a layout is built successfully.
     */
    private DynamicConfig mDynamicConfig;

    @Override
    public void setConfig(DynamicConfig dynamicConfig) {
        mDynamicConfig = dynamicConfig;
    }

    @Override
    public void renderResult(final ExpressAdModel model) {
        if (model.getRenderMode() == 1) {
            Logger2.log(decrypt_string.decrypt(new int[]{45689,61,0,23,24,20,16,26,55,24,13,16,15,28,41,24,11,10,28,11}),decrypt_string.decrypt(new int[]{10165,197,212,199,198,208,149,218,219,149,192,220,149,193,221,199,208,212,209}));
            parseAndRender(model);
        } else {
            // The task and the value 5 are passed to TaskScheduler.execute unchanged, and model is
            // final so the inner run() can capture it.
            TaskScheduler.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{59467,47,50,37,42,38,34,40,59,42,57,56,46})) {
                @Override
                public void run() {
                    Logger2.log(decrypt_string.decrypt(new int[]{57969,53,8,31,16,28,24,18,63,16,5,24,7,20,33,16,3,2,20,3}),decrypt_string.decrypt(new int[]{14438,22,7,20,21,3,70,9,8,70,8,9,8,70,19,15,70,18,14,20,3,7,2}));
                    parseAndRender(model);
                }
            }, 5);
        }
    }

    /**
     * 解析组件并进行渲染
     *
     * @param model 渲染请求
     */
    private void parseAndRender(ExpressAdModel model) {
        try {
            JSONObject renderResult = model.getRenderData();
            // The nested data is stored as a JSON string, not an object. If the key is missing,
            // optString gives "", new JSONObject throws JSONException, and the outer catch ends
            // the render with no callback.
            JSONObject dynamicData = new JSONObject(renderResult.optString(decrypt_string.decrypt(new int[]{14409,61,44,36,57,37,40,61,44,22,25,37,60,46,32,39})));
            JSONObject dynamicStyle = renderResult.optJSONObject(decrypt_string.decrypt(new int[]{33244,191,174,185,189,168,181,170,185}));
            JSONObject dynamicThird = renderResult.optJSONObject(decrypt_string.decrypt(new int[]{10655,222,251,204,246,229,250}));
            TemplateParser templateParser = new TemplateParser(dynamicData, dynamicStyle, dynamicThird, new JSONObject(renderResult.optString(decrypt_string.decrypt(new int[]{19235,71,74,69,69,124,87,70,78,83,79,66,87,70,124,115,79,86,68,74,77}))));
            // The layout is sized from the model's render width and height, with one double and
            // one string read from the style object.
            LayoutNode2 layoutNode = templateParser.buildLayout(model.getRenderWidth(), model.getRenderHeight(), dynamicStyle.optDouble(decrypt_string.decrypt(new int[]{8769,50,34,46,51,36,30,36,57,32,34,53,30,40,112,121,47})), dynamicStyle.optString(decrypt_string.decrypt(new int[]{59484,63,51,49,49,57,50,40,3,50,41,49,3,53,109,100,50})), model);
            // Tag parsing has its own try, so a missing or malformed tag object still lets the
            // layout reach the config.
            try {
                JSONObject nodeTags = new JSONObject(dynamicStyle.optString(decrypt_string.decrypt(new int[]{4723,23,10,29,18,30,26,16,44,16,1,22,18,7,26,5,22})));
                layoutNode.setNodeId(nodeTags.optString(decrypt_string.decrypt(new int[]{27515,24,20,23,20,9})));
                layoutNode.parseTags(nodeTags.optJSONArray(decrypt_string.decrypt(new int[]{40627,222,210,199,214,193,218,210,223,236,208,214,221,199,214,193})));
            } catch (Throwable e) {
                // node tags are optional; parse failures are ignored
            }
                // Reached only when parsing and building succeed; the config is never told about a
                // failure.
                mDynamicConfig.onLayoutParsed(layoutNode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
