/*
 * Supplies four component class names (ad activity, download service, portrait ad activity and
 * landscape ad activity). Each getter prefers the value CustomPkgConstants returns and falls back
 * to a built-in string from decrypt_string.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ActivityNameProvider {
    /**
     * Nothing is cached, so CustomPkgConstants is consulted again on every call.
     */
    public static String getAdActivityName() {
        String name = CustomPkgConstants.getADActivityName();
        // Only null triggers the fallback; an empty string from CustomPkgConstants is returned
        // unchanged. The other three getters follow the same pattern.
        if (name == null) {
            name = decrypt_string.decrypt(new int[]{1525, 150, 154, 152, 219, 132, 132, 219, 144, 219, 148, 145, 134, 219, 180, 177, 180, 150, 129, 156, 131, 156, 129, 140});
        }
        return name;
    }
    
    public static String getDownloadServiceName() {
        String name = CustomPkgConstants.getDownLoadServiceName();
        if (name == null) {
            name = decrypt_string.decrypt(new int[]{7843, 192, 204, 206, 141, 210, 210, 141, 198, 141, 192, 204, 206, 206, 141, 231, 204, 212, 205, 207, 204, 194, 199, 240, 198, 209, 213, 202, 192, 198});
        }
        return name;
    }
    
    public static String getPortraitAdActivityName() {
        String name = CustomPkgConstants.getPortraitADActivityName();
        if (name == null) {
            name = decrypt_string.decrypt(new int[]{476, 191, 179, 177, 242, 173, 173, 242, 185, 242, 189, 184, 175, 242, 140, 179, 174, 168, 174, 189, 181, 168, 157, 152, 157, 191, 168, 181, 170, 181, 168, 165});
        }
        return name;
    }
    
    public static String getLandscapeAdActivityName() {
        String name = CustomPkgConstants.getLandscapeADActivityName();
        if (name == null) {
            name = decrypt_string.decrypt(new int[]{15404, 79, 67, 65, 2, 93, 93, 2, 73, 2, 77, 72, 95, 2, 96, 77, 66, 72, 95, 79, 77, 92, 73, 109, 104, 109, 79, 88, 69, 90, 69, 88, 85});
        }
        return name;
    }
}
