package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists that the system keeps as one comma-separated setting, such as the user's preferred
 * languages in order.
 */
public class StringListUtils {

    /** The setting's entries in order, without blanks; null when the setting is not there. */
    public static List<String> getList(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = Settings.System.getString(context.getContentResolver(), key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
