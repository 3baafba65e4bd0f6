package com.vivo.mobilead.unified.base.gesture;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;

import java.util.List;

/**
 * The click areas a dynamic style may report for one ad. An ad that lists tag ids allows only
 * those areas; a click on any other area counts as area 0. Without tag ids every area stands.
 */
public class DynamicCondition implements IDynamicCondition {
    private AdData adData;
    private List<Integer> tagIds;

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    @Override
    public int getMappingArea(int clickArea) {
        if (tagIds == null || tagIds.isEmpty()) {
            return clickArea;
        }
        return tagIds.contains(clickArea) ? clickArea : 0;
    }
}
