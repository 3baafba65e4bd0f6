/*
 * Keeps a static package name and a decorated string built around it. Both start from a fixed
 * default package and are rebuilt from the request's Context whenever one is available.
 */
package com.bytedance.sdk.component.cache.provider;

import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

public class PackageInfoHolder {

    private static String packageName = "com.bytedance.openadsdk";
    private static String decoratedName = decrypt_string.decrypt(new int[]{52661, 214, 218, 219, 193, 208, 219, 193, 143, 154, 154}) + packageName + decrypt_string.decrypt(new int[]{7269, 75, 49, 49, 40, 16, 9, 17, 12, 53, 23, 10, 19, 12, 1, 0, 23});

    /**
     * reqLogger must be non-null. With a null context, the last computed value is returned, which
     * may come from an earlier request.
     */
    public static String getDecoratedName(RequestInfo reqLogger) {
        if (reqLogger.getContext() != null) {
            packageName = reqLogger.getContext().getPackageName();
            decoratedName = decrypt_string.decrypt(new int[]{62922, 169, 165, 164, 190, 175, 164, 190, 240, 229, 229}) + packageName + decrypt_string.decrypt(new int[]{58339, 205, 183, 183, 174, 150, 143, 151, 138, 179, 145, 140, 149, 138, 135, 134, 145});
        }
        return decoratedName;
    }
}
