package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateBundle.TemplateItem;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings ("CatchMayIgnoreException")
public class TemplateMerger {

    /**
     * 返回对应数据源
     */
    public JSONObject selectMerged(List<TemplateItem> templateItems, int templateId, JSONObject parserData) {
        // Returns null for a null or empty list, no item whose index equals templateId, or a match
        // without data or without either of its nested objects. The first match wins and null
        // items are skipped.
        if (templateItems == null || templateItems.size() <= 0) {
            return null;
        }
        TemplateItem itemSelected = null;
        for (TemplateItem templateItem : templateItems) {
            if (templateItem != null && templateItem.index == templateId) {
                itemSelected = templateItem;
                break;
            }
        }
        if (itemSelected == null) {
            return null;
        }
        JSONObject templateData = itemSelected.dataObject;
        if (templateData == null) {
            return null;
        }
        return mergeTemplate(templateData, parserData);
    }

    /**
     * 合并
     */
    private static JSONObject mergeTemplate(JSONObject templateDataPositive, JSONObject positiveParserData) {
        JSONObject result = new JSONObject();
        String baseKey = decrypt_string.decrypt(new int[]{65380,7,17,23,16,11,9,39,11,9,20,11,10,1,10,16,32,1,2,5,17,8,16,50,5,8,17,1,23});
        String overlayKey = decrypt_string.decrypt(new int[]{1527,129,150,155,130,146,132});

        try {
            JSONObject baseObject = templateDataPositive.optJSONObject(baseKey);
            JSONObject overlayObject = templateDataPositive.optJSONObject(overlayKey);

            // Both nested objects must exist; without either there is nothing to merge.
            if (baseObject == null || overlayObject == null) {
                return null;
            }
            // A copy, so the stored template keeps its own base for the next parser data.
            baseObject = new JSONObject(baseObject.toString());
            Iterator<String> overlayKeys = overlayObject.keys();
            while (overlayKeys.hasNext()) {
                String key = overlayKeys.next();
                // Overlay values win on duplicate keys.
                baseObject.put(key, overlayObject.opt(key));
            }

            Iterator<String> templateKeys = templateDataPositive.keys();
            while (templateKeys.hasNext()) {
                String key = templateKeys.next();
                if (TextUtils.equals(key, baseKey)) {
                    continue;
                }
                if (TextUtils.equals(key, overlayKey)) {
                    result.put(key, baseObject);
                } else {
                    result.put(key, templateDataPositive.opt(key));
                }
            }
        } catch (JSONException exception) {
            // The partly built result comes back without the extra entry or parser values.
            return result;
        }

        try {
            String extraKey = decrypt_string.decrypt(new int[]{41309,41,36,45,56});
            String extraValue = decrypt_string.decrypt(new int[]{43690,220,207,217,217,207,198});
            result.put(extraKey, extraValue);

            // resultOverlay is the base copy itself, so parser values override both earlier layers.
            JSONObject parserOverlay = positiveParserData.optJSONObject(overlayKey);
            JSONObject resultOverlay = result.optJSONObject(overlayKey);
            if (parserOverlay == null || resultOverlay == null) {
                return result;
            }
            Iterator<String> parserKeys = parserOverlay.keys();
            while (parserKeys.hasNext()) {
                String key = parserKeys.next();

                // This one parser key is never copied.
                if (decrypt_string.decrypt(new int[]{29118,221,210,215,221,213,255,204,219,223}).equals(key)) {
                    continue;
                }
                resultOverlay.put(key, parserOverlay.opt(key));
            }
        } catch (JSONException exception) {
        }
        return result;
    }
}
