/*
 * Classifies the device's current connection into a DebugState.NetworkType and maps that type to a
 * short label. getCurrentNetworkName chains the private detectNetworkType with getNetworkTypeName.
 * isNetworkAvailable answers only the yes/no question, using the same active-network check.
 * Lookups sit in try blocks that turn failures into a fallback value rather than an exception.
 */
package com.ralnevan.insight.fileutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralnevan.insight.crash2.DebugState;
import com.common.decrypt_string;

/**
 * Provides low-level internet connectivity helpers.
 */
public final class NetworkUtils {

    /* Human-readable label for the current network. */
    public static String getCurrentNetworkName(Context context) {
        // If the active network cannot be read, detection yields NONE or MOBILE, and the label
        // follows from that.
        return getNetworkTypeName(detectNetworkType(context));
    }

    /* Maps a {@link com.ralnevan.insight.crash2.DebugState.NetworkType} constant to a label. */
    public static String getNetworkTypeName(
            DebugState.NetworkType networkType
    ) {
        try {
            // A null networkType makes the switch throw NullPointerException; the catch turns it
            // into the same label as the default case.
            switch(networkType) {
                case WIFI: {
                    return decrypt_string.decrypt(new int[]{0x40b8, 0xcf, 0xd1, 0xde, 0xd1});
                }
                case MOBILE_2G: {
                    return decrypt_string.decrypt(new int[]{0x53d3, 0xe1, 0xb4});
                }
                case MOBILE_3G: {
                    return decrypt_string.decrypt(new int[]{0x4300, 0x33, 0x67});
                }
                case MOBILE_4G: {
                    return decrypt_string.decrypt(new int[]{0xce37, 0x3, 0x50});
                }
                case MOBILE: {
                    return decrypt_string.decrypt(new int[]{0xa811, 0x7c, 0x7e, 0x73, 0x78, 0x7d, 0x74});
                }
                case MOBILE_5G: {
                    return decrypt_string.decrypt(new int[]{0xca1c, 0x29, 0x7b});
                }
                default: {
                    // NONE and any constant not listed above share this label.
                    return decrypt_string.decrypt(new int[]{0x3ff});
                }
            }
        } catch(Exception ignored) {
            return decrypt_string.decrypt(new int[]{0x3ff});
        }
    }

    /* Returns {@code true} if the active network is available. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo1;
        String connectivityManagerName = decrypt_string.decrypt(new int[]{0xaa47, 0x24, 0x28, 0x29, 0x29, 0x22, 0x24, 0x33, 0x2e, 0x31, 0x2e, 0x33, 0x3e});
        try {
            // A null context, a service of another type, or a denied permission throws here and
            // yields false.
            ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(connectivityManagerName));
            // True only when the manager exists and reports an active network that is available;
            // no active network gives false.
            return connectivityManager == null ? false : (networkInfo1 = connectivityManager.getActiveNetworkInfo()) != null && networkInfo1.isAvailable() ? true : false;
        } catch(Exception ignored) {
            return false;
        }
    }

    private static DebugState.NetworkType detectNetworkType(Context context) {
        String connectivityManagerName = decrypt_string.decrypt(new int[]{0xf10, 0x73, 0x7f, 0x7e, 0x7e, 0x75, 0x73, 0x64, 0x79, 0x66, 0x79, 0x64, 0x69});
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(connectivityManagerName));
            // No connectivity service is treated as no network at all.
            if(connectivityManager == null) {
                return DebugState.NetworkType.NONE;
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // An active network that exists but is not available falls through to NONE below.
            if(activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int type = activeNetworkInfo.getType();
                // 1 and 0 are the platform values of ConnectivityManager.TYPE_WIFI and
                // TYPE_MOBILE. Any other available type, such as Ethernet, ends as MOBILE.
                if(1 == type) {
                    return DebugState.NetworkType.WIFI;
                }

                if(0 == type) {

                    try {
                        int networkType = ((TelephonyManager)context.getSystemService(decrypt_string.decrypt(new int[]{0x3814, 0x64, 0x7c, 0x7b, 0x7a, 0x71})))
                                .getNetworkType();
                        // The outer switch picks out TelephonyManager codes 20, 13 and 12/14/15;
                        // every other code reaches the inner switch. Example: code 13 returns
                        // MOBILE_4G, code 6 reaches the inner switch and returns MOBILE_3G, and
                        // code 0 (unknown) returns MOBILE.
                        switch(networkType) {
                            case 20: {
                                return DebugState.NetworkType.MOBILE_5G;
                            }
                            case 13: {
                                return DebugState.NetworkType.MOBILE_4G;
                            }
                            case 12: 
                            case 14: 
                            case 15: {
                                return DebugState.NetworkType.MOBILE_3G;
                            }
                            default: {
                                // Codes not listed here fall to generic MOBILE.
                                switch(networkType) {
                                    case 1: 
                                    case 2: 
                                    case 4: 
                                    case 7: 
                                    case 11: 
                                    case 16: {
                                        return DebugState.NetworkType.MOBILE_2G;
                                    }
                                    case 3: 
                                    case 5: 
                                    case 6: 
                                    case 8: 
                                    case 9: 
                                    case 10: {
                                        return DebugState.NetworkType.MOBILE_3G;
                                    }
                                    default: {
                                        return DebugState.NetworkType.MOBILE;
                                    }
                                }
                            }
                        }
                    } catch(Throwable unused) {
                        // If querying the telephony service fails, for example through a missing
                        // permission, a cellular link is still reported as generic MOBILE.
                        return DebugState.NetworkType.MOBILE;
                    }

                }

                // Reached only for available networks whose type is neither wifi nor mobile.
                return DebugState.NetworkType.MOBILE;
            }

            // Reached when there is no active network or it is not available.
            return DebugState.NetworkType.NONE;
        } catch(Throwable ignored) {
            // Any failure before the type is known, such as a null context, is reported as MOBILE
            // rather than NONE.
            return DebugState.NetworkType.MOBILE;
        }
    }
}
