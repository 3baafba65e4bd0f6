package com.bytedance.sdk.component.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the app keeps among its resources.
 */
public class ListUtils {

    /**
     * The entries of the app's string array called name; empty when there is none.
     */
    public static ArrayList<String> query(Context context, String name) {
        ArrayList<String> list = new ArrayList<>();
        if (context == null || name == null) {
            return list;
        }
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        if (id != 0) {
            list.addAll(Arrays.asList(context.getResources().getStringArray(id)));
        }
        return list;
    }
}
