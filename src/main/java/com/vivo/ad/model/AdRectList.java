/*
 * Parses a JSON array of four-number arrays into AdRect objects, copying each entry's numbers in
 * order into startX, startY, endX and endY. Parsing runs in the constructor. Any failure is caught
 * and logged, and the rectangles already added are kept.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRectList implements Serializable {
    private List<AdRect> mRects = new ArrayList<>();

    public AdRectList(JSONObject json) {
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44773,145,156,149,128}), json);
        String rectJsonKey = decrypt_string.decrypt(new int[]{59464,58,45,43,60});

        try {
            JSONArray rectsArray = JsonParserUtil.getJSONArray(rectJsonKey, json);
            if (rectsArray != null && rectsArray.length() > 0) {
                for (int i = 0; i < rectsArray.length(); i++) {
                    // getJSONArray throws when an element is not an array, and the catch below
                    // then ends the whole loop instead of skipping that element. For
                    // [[0,0,10,20],[1,2,3],[5,5,6,6]], two rects are added.
                    JSONArray rectItem = rectsArray.getJSONArray(i);
                    // Only entries made of exactly four ints are taken
                    if (rectItem != null && rectItem.length() == 4) {
                        AdRect adRect = new AdRect();
                        adRect.setStartX(rectItem.getInt(0));
                        adRect.setStartY(rectItem.getInt(1));
                        adRect.setEndX(rectItem.getInt(2));
                        adRect.setEndY(rectItem.getInt(3));
                        mRects.add(adRect);
                    }
                }
            }
        } catch (Throwable t) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{11083,14,40,36,37,8,39,34,40,32,8,36,37,45,34,44}), decrypt_string.decrypt(new int[]{38401,113,96,115,114,100,33,100,115,115,110,115,59,33}) + t.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this object.
     */
    public List<AdRect> getItems() {
        return mRects;
    }
}
