/*
 * Compares the version string reported by SDKStatus with one fixed decoded string and returns true
 * only on an exact match.
 */
package com.vivo.mobilead.util.sdkversion;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;

public class GdtVersionChecker {
  public static boolean isVersionMatch(){
    String sdkVersion = SDKStatus.getSDKVersion();
    String matchSdkVersion = decrypt_string.decrypt(new int[]{
            31756, 56, 34, 57, 52, 60
    });
    return matchSdkVersion.equals(sdkVersion);
  }
}
