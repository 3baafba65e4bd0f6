/*
 * Compares the version string from the TTAdSdk ad manager with one fixed decoded string and
 * returns true only on an exact match.
 */
package com.vivo.mobilead.util.sdkversion;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.decrypt_string;

public class TouTiaoVersionChecker {
  public static boolean isVersionMatch(){
    String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
    String matchSdkVersion = decrypt_string.decrypt(new int[]{
            63244, 58, 34, 56, 34, 58, 34, 58
    });
    return matchSdkVersion.equals(sdkVersion);
  }
}
