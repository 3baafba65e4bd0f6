/*
 * A Damson.Policy whose isAllowed returns true only when a plugin setting equals 1, with an absent
 * value counting as 1, and DeviceStateUtil.isFeatureEnabled returns false for a second key. The
 * decision is logged and re-evaluated on every call.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.tencent.turingfd.sdk.ams.au.Damson;

final class TuringPermissionChecker implements Damson.Policy
{
    @Override
    public boolean isAllowed()
    {
        boolean enabledSwitch = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[] { 60509, 41, 60, 56, 46 }), 1) == 1;
        boolean result = enabledSwitch && !DeviceStateUtil.isFeatureEnabled(decrypt_string.decrypt(new int[] { 54846, 93, 95, 91, 77 }));
        Logger2.log(decrypt_string.decrypt(new int[] { 45506, 163, 161, 161, 167, 177, 177, 226, 167, 186, 182, 167, 176, 172, 163, 174, 226, 177, 182, 173, 176, 163, 165, 167, 238, 226, 161, 163, 167, 177, 226, 255, 226, 231, 160 }), new Object[] { Boolean.valueOf(result) });
        return result;
    }
}
