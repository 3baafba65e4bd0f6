package com.qq.e.comm.plugin.adloader;

import com.qq.e.comm.plugin.adconfig.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Orders the items of a batch load. */
public class AdListUtil {
    /** A copy of the items, highest price first; a null list gives an empty one. */
    public static List<AdItem> prepare(List<AdItem> items) {
        List<AdItem> sorted = items == null ? new ArrayList<AdItem>() : new ArrayList<AdItem>(items);
        Collections.sort(sorted, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem first, AdItem second) {
                return Integer.compare(second.getPrice(), first.getPrice());
            }
        });
        return sorted;
    }
}
