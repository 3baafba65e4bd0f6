package com.bytedance.sdk.component.adexpress.dynamic.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the space a row or column has left among its flexible items: each gets a part in
 * proportion to its grow weight (equal parts when no item has one); fixed items keep their size.
 * The items given are not changed; their resized copies are returned in the same order.
 */
class FlexDistributor {

    static List<FlexMeasurer.FlexItem> distribute(float total, List<FlexMeasurer.FlexItem> items) {
        List<FlexMeasurer.FlexItem> result = new ArrayList<>();
        float used = 0;
        float growSum = 0;
        int flexCount = 0;
        for (FlexMeasurer.FlexItem item : items) {
            used += item.size;
            if (!item.fixed) {
                flexCount++;
                growSum += item.grow;
            }
        }
        float free = total - used;
        for (FlexMeasurer.FlexItem item : items) {
            FlexMeasurer.FlexItem copy = (FlexMeasurer.FlexItem) item.clone();
            if (!item.fixed && free > 0) {
                float share = growSum > 0 ? free * item.grow / growSum : free / flexCount;
                copy.size = item.size + share;
            }
            result.add(copy);
        }
        return result;
    }
}
