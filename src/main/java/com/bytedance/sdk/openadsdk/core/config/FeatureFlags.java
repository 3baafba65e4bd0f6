/*
 * Holds six public switches, one per ad format name, all defaulting to true and read or changed
 * directly as fields; toString renders all six as one line of text.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

public class FeatureFlags {
    public boolean bannerEnabled = true;
    public boolean interstitialEnabled = true;
    public boolean rewardEnabled = true;
    public boolean nativeEnabled = true;
    public boolean splashEnabled = true;
    public boolean drawEnabled = true;

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{62848,195,236,233,227,235,193,242,229,225,251,227,236,233,227,235,213,240,240,229,242,195,239,238,244,229,238,244,193,242,229,225,189})
                + bannerEnabled
                + decrypt_string.decrypt(new int[]{54316,0,12,79,64,69,79,71,121,92,92,73,94,98,67,66,111,67,66,88,73,66,88,109,94,73,77,17})
                + interstitialEnabled
                + decrypt_string.decrypt(new int[]{32234,198,202,137,134,131,137,129,166,133,157,143,152,169,133,132,158,143,132,158,171,152,143,139,215})
                + rewardEnabled
                + decrypt_string.decrypt(new int[]{21059,111,99,32,47,42,32,40,15,44,52,38,49,13,44,45,0,44,45,55,38,45,55,2,49,38,34,126})
                + nativeEnabled
                + decrypt_string.decrypt(new int[]{1830,10,6,69,74,79,69,77,100,83,82,82,73,72,103,84,67,71,27})
                + splashEnabled
                + decrypt_string.decrypt(new int[]{30325,89,85,22,25,28,22,30,35,28,17,16,26,52,7,16,20,72})
                + drawEnabled
                + "}";
    }
}
