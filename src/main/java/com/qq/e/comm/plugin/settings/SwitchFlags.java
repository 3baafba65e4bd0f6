/*
 * Two posId checks, each true when its setting resolves to 1 through readIntForRequest with
 * default 1 and a null config JSON, so a missing setting counts as set.
 */
package com.qq.e.comm.plugin.settings;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;

public class SwitchFlags {
    public static boolean hasEnabledFlag(String posId) {
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{39155, 145, 146, 128, 157, 135}), posId, 1, (JsonWrapper) null) == 1;
    }

    public static boolean hasDisabledFlag(String posId) {
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{33369, 60, 56, 42, 55, 45}), posId, 1, (JsonWrapper) null) == 1;
    }
}
