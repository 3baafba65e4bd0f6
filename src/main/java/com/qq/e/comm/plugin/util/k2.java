package com.qq.e.comm.plugin.util;

import android.os.Build;

import com.common.decrypt_string;

public class k2 {

    // True when the class named by the decoded string is loadable and the API level is at least 14.
    public static boolean a() {
        boolean available = false;
        String className = decrypt_string.decrypt(new int[]{35103, 124, 112, 114, 49, 110, 110, 49, 122, 49, 126, 123, 108, 49, 124, 121, 120, 49, 73, 118, 123, 122, 112, 80, 111, 107, 118, 112, 113});

        try {
            // Class.forName also runs the class's static initializer. Only ClassNotFoundException
            // is caught, so linkage or initializer errors reach the caller.
            Class.forName(className);
            // The class is already loaded even when the API level is below 14, which still returns
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }

        return available;
    }

    // True when the class named by the decoded string is loadable and the API level is at least 14.
    public static boolean b() {
        boolean available = false;
        String className = decrypt_string.decrypt(new int[]{54267, 152, 148, 150, 213, 138, 138, 213, 158, 213, 154, 159, 136, 213, 146, 149, 143, 158, 137, 136, 143, 146, 143, 146, 154, 151, 201, 213, 174, 149, 146, 157, 146, 158, 159, 178, 149, 143, 158, 137, 136, 143, 146, 143, 146, 154, 151, 182, 158, 159, 146, 154, 183, 146, 136, 143, 158, 149, 158, 137});

        try {
            // The same checks as in a() apply: initializer errors escape, and loading happens
            // before the API check.
            Class.forName(className);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }

        return available;
    }
}
