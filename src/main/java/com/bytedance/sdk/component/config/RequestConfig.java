/*
 * Holds request settings as public mutable fields with fixed defaults and no validation. toString
 * builds a single line of labels and values, and for the two maps it reports only their sizes, not
 * their contents.
 */
package com.bytedance.sdk.component.config;

import com.common.decrypt_string;

import java.util.Map;

public class RequestConfig {
    public boolean enabled = false;
    public boolean secure = true;

    /**
     * Both maps start null; toString reports a null map as size 0.
     */
    public Map<String, Integer> intParams = null;
    public Map<String, String> stringParams = null;

    public int maxConnections = 10;

    public int minInterval = 1;

    public int maxRetries = 1;

    public int retryDelay = 10;

    public int threadCount = 1;

    public int batchSize = 1;

    /**
     * 15 * 60 evaluates to 900.
     */
    public int cacheTimeout = 15 * 60;

    public int timeoutSeconds = 120;

    public String userAgent = null;

    public int priority = 0;

    public long startTime = 0;

    /**
     * Three of the labels share the same separator call between groups of numeric values. priority
     * and startTime are left out of the output.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(decrypt_string.decrypt(new int[]{19143, 231, 171, 168, 164, 166, 171, 130, 169, 166, 165, 171, 162, 253, 231})).append(enabled);
        sb.append(decrypt_string.decrypt(new int[]{48397, 45, 125, 127, 98, 111, 104, 72, 99, 108, 111, 97, 104, 55, 45})).append(secure);

        sb.append(decrypt_string.decrypt(new int[]{39327, 191, 247, 240, 236, 235, 217, 246, 243, 235, 250, 237, 165, 191})).append(intParams != null ? intParams.size() : 0);
        sb.append(decrypt_string.decrypt(new int[]{2072, 56, 112, 119, 107, 108, 85, 121, 104, 34, 56})).append(stringParams != null ? stringParams.size() : 0);

        sb.append(decrypt_string.decrypt(new int[]{29738, 10, 88, 79, 91, 126, 69, 16, 10})).append(maxConnections).append(decrypt_string.decrypt(new int[]{28067, 128})).append(minInterval).append(decrypt_string.decrypt(new int[]{28067, 128})).append(maxRetries);
        sb.append(decrypt_string.decrypt(new int[]{52339, 83, 1, 22, 2, 54, 1, 1, 73, 83})).append(retryDelay).append(decrypt_string.decrypt(new int[]{28067, 128})).append(threadCount).append(decrypt_string.decrypt(new int[]{28067, 128})).append(batchSize);
        sb.append(decrypt_string.decrypt(new int[]{11003, 219, 142, 139, 159, 154, 143, 158, 178, 149, 143, 158, 137, 141, 154, 151, 193, 219})).append(cacheTimeout).append(decrypt_string.decrypt(new int[]{23620, 100, 49, 52, 32, 37, 48, 33, 22, 37, 42, 32, 43, 41, 126, 100})).append(timeoutSeconds);
        sb.append(decrypt_string.decrypt(new int[]{34710, 182, 254, 226, 226, 230, 212, 250, 247, 245, 253, 172, 182})).append(userAgent);

        return sb.toString();
    }
}
