/*
 * Looks up a class by name once and caches whether it loaded, so later calls return the cached
 * answer without another lookup.
 */
package com.galbetec;

import com.common.decrypt_string;

// 判断插件适配类是否存在，结果只查一次
public class PluginAvailability {

    private static volatile Boolean available;

    public static boolean isAvailable() {
        if (available == null) {
            synchronized (PluginAvailability.class) {
                // Rechecked under the lock so only one thread performs the lookup; the volatile
                // field makes the result visible to the outer unlocked read.
                if (available == null) {
                    try {
                        Class.forName(decrypt_string.decrypt(new int[]{41530, 89, 85, 87, 20, 76, 83, 76, 85, 20, 91, 94, 86, 85, 91, 94, 73, 94, 81, 20, 118, 83, 93, 82, 78, 123, 74, 74}));
                        available = true;
                    } catch (ClassNotFoundException e) {
                        available = false;
                    }
                }
            }
        }
        return available;
    }

}
