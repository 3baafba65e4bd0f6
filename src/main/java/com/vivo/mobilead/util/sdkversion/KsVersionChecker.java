/*
 * Compares the version string reported by KsAdSDK with one fixed decoded string and returns true
 * only on an exact match.
 */
package com.vivo.mobilead.util.sdkversion;

import com.common.decrypt_string;
import com.kwad.sdk.api.KsAdSDK;

public class KsVersionChecker {
  public static boolean isVersionMatch(){
    String sdkVersion = KsAdSDK.getSDKVersion();
    String matchVersion = decrypt_string.decrypt(new int[]{
            54085, 118, 107, 118, 107, 112, 116, 107, 116
    });
    return matchVersion.equals(sdkVersion);
  }
}
