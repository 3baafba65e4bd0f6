/*
 * Holds reporting settings whose values are set by field initializers, with getters returning the
 * two strings, the size, the level and the offline flag.
 */
package com.bytedance.appinit.infra;

import com.bytedance.appinit.util.Logger2;
import com.common.decrypt_string;

public class ReportConfig {
    /**
     * Both strings come from decrypt_string.decrypt when each instance is constructed.
     */
    private String primaryValue = decrypt_string.decrypt(new int[]{14152, 32, 60, 60, 56, 59, 114, 103, 103, 41, 56, 37, 36, 39, 47, 102, 59, 38, 59, 59, 44, 35, 102, 43, 39, 37, 103, 41, 56, 37, 103, 43, 39, 36, 36, 45, 43, 60, 103, 43, 58, 41, 59, 32, 103});
    private String secondaryValue = decrypt_string.decrypt(new int[]{39109, 173, 177, 177, 181, 182, 255, 234, 234, 164, 181, 168, 181, 169, 176, 182, 235, 179, 170, 169, 166, 160, 182, 235, 166, 170, 168, 234, 168, 170, 171, 172, 177, 170, 183, 234, 166, 170, 169, 169, 160, 166, 177, 234, 166, 234, 182, 160, 182, 182, 172, 170, 171});
    /**
     * Default size and level; no unit or range is applied to them here.
     */
    private int maxSize = 512;
    private int level = 1;
    private boolean enabled = true;
    private boolean debug = false;
    private boolean offline = false;

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getLevel() {
        return level;
    }

    public boolean isOffline() {
        return offline;
    }

    private static Logger2 sLogger;
}
