package com.bytedance.sdk.component.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.regex.Pattern;

public class NetworkUtils {

    /**
     * Checks every network, not only the active one; CONNECTING also counts. A null manager, a
     * null list or any throwable gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {

            ConnectivityManager m1 = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{0xE6F6, 0x95, 0x99, 0x98, 0x98, 0x93, 0x95, 0x82, 0x9F, 0x80, 0x9F, 0x82, 0x8F}));
            if (m1 == null) {
                return false;
            }

            NetworkInfo[] arr = m1.getAllNetworkInfo();
            if (arr != null) {
                for (NetworkInfo info : arr) {
                    if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{0x25AB, 0xC2, 0xCC, 0xC5, 0xC4, 0xD9, 0xCE, 0xCF}), e.toString());
        }
        return false;
    }

    // Maps the active connection to an internal type code; 0 when there is none, 1 when unknown.
    public static int getNetworkType2(Context context) {
        try {

            ConnectivityManager m1 = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{0x4430, 0x53, 0x5F, 0x5E, 0x5E, 0x55, 0x53, 0x44, 0x59, 0x46, 0x59, 0x44, 0x49}));
            NetworkInfo info = m1.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return 0;
            }

            // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI (code 4); any other
            // transport gives 1.
            switch (info.getType()) {
                case 0:

                    TelephonyManager m2 = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{0x6D1C, 0x6C, 0x74, 0x73, 0x72, 0x79}));
                    // TelephonyManager constants grouped by generation: GPRS, EDGE, CDMA, 1xRTT,
                    // iDEN and GSM give 2; UMTS, EVDO, HSPA-family, eHRPD and TD-SCDMA give 3;
                    // LTE, IWLAN and LTE_CA give 5.
                    switch (m2.getNetworkType()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            return 2;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            return 3;
                        case 13:
                        case 18:
                        case 19:
                            return 5;
                        default:
                            // Unlisted codes fall back to the subtype name: three fixed names give
                            // 3; an empty or any other name gives 1.
                            String subtypeName = info.getSubtypeName();
                            if (TextUtils.isEmpty(subtypeName)) {
                                return 1;
                            } else {
                                if (!subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{0xFEA5, 0xF1, 0xE1, 0x88, 0xF6, 0xE6, 0xE1, 0xE8, 0xE4}))) {
                                    if (!subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{0x36E4, 0xB3, 0xA7, 0xA0, 0xA9, 0xA5}))) {
                                        if (!subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{0x3541, 0x02, 0x05, 0x0C, 0x00, 0x73, 0x71, 0x71, 0x71}))) {
                                            return 1;
                                        }
                                    }
                                }
                                return 3;
                            }
                    }
                // Every path in case 0 returns, so control never falls through into case 1.
                case 1:
                    return 4;
                default:
                    return 1;
            }
        } catch (Throwable ignored) {

            // Any failure, including a null system service, reports 1 rather than 0.
            return 1;
        }
    }

    /**
     * Codes 2, 3, 4 and 5 each get their own name; 0, 1 and anything else share the last one.
     */
    public static String getNetworkTypeName(Context context) {
        int networkType = getNetworkType2(context);
        if (networkType != 5) {
            if (networkType == 3) {
                return decrypt_string.decrypt(new int[]{0xE8BE, 0x8D, 0xD9, });
            } else if (networkType == 2) {
                return decrypt_string.decrypt(new int[]{0xF504, 0x36, 0x63, });
            } else if (networkType == 4) {
                return decrypt_string.decrypt(new int[]{0x818B, 0xFC, 0xE2, 0xED, 0xE2, });
            } else {
                return decrypt_string.decrypt(new int[]{0xF6D2, 0xBF, 0xBD, 0xB0, 0xBB, 0xBE, 0xB7, });
            }
        } else {
            return decrypt_string.decrypt(new int[]{0x6441, 0x75, 0x26, });
        }
    }

    /**
     * Returns field test_type (1 to 4) of the command output, rounded; 0 when no host is found, -1
     * for empty output, any other test_type or a non-numeric field.
     */
    public static int parseIntFromCommand(String host, int test_type, int payload, int duration) {
        host = extractHost(host);
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        String cmdStr = buildCommand(payload, duration, host);
        String output = execCommand(cmdStr);
        Logger2.info(decrypt_string.decrypt(new int[]{0x4C1F, 0x51, 0x5A, 0x4B, 0x48, 0x50, 0x4D, 0x54, 0x40, 0x4A, 0x4B, 0x56, 0x53, 0x4C}), output);
        if (TextUtils.isEmpty(output)) {
            return -1;
        }
        try {
            // The parsed text starts 19 characters after the start of the marker; fields 0 to 3 of
            // the split map to test_type 1 to 4. Only NumberFormatException is caught here; other
            // runtime exceptions reach the caller.
            String subStr = output.substring(output.indexOf(decrypt_string.decrypt(new int[]{0xF3A2, 0xCF, 0xCB, 0xCC, 0x8D, 0xC3, 0xD4, 0xC5, 0x8D, 0xCF, 0xC3, 0xDA, 0x8D, 0xCF, 0xC6, 0xC7, 0xD4})) + 19);
            String[] strArray = subStr.split(decrypt_string.decrypt(new int[]{0xA959, 0x76}));
            switch (test_type) {
                case 1:
                    float s1 = Float.parseFloat(strArray[0]);
                    return Math.round(s1);
                case 2:
                    float s2 = Float.parseFloat(strArray[1]);
                    return Math.round(s2);
                case 3:
                    float s3 = Float.parseFloat(strArray[2]);
                    return Math.round(s3);
                case 4:
                    float s4 = Float.parseFloat(strArray[3]);
                    return Math.round(s4);
                default:
                    return -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 0 when no host is found and -1 for empty output; nothing else is caught, so a
     * missing marker or non-numeric text throws to the caller.
     */
    public static float parseFloatFromCommand(String host, int payload, int duration) {
        host = extractHost(host);
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        String cmdStr = buildCommand(payload, duration, host);
        String output = execCommand(cmdStr);
        if (TextUtils.isEmpty(output)) {
            return -1;
        }

        String subStr = output.substring(output.indexOf(decrypt_string.decrypt(new int[]{0x6F, 0x1D, 0xA, 0xC, 0xA, 0x6, 0x19, 0xA, 0xB, 0x43})));
        String reg = decrypt_string.decrypt(new int[]{0x50B7, 0xC7, 0xD6, 0xD4, 0xDC, 0xD2, 0xC3});
        // Takes the text from 9 characters after the marker's start up to the first occurrence of
        // reg.
        String subStr2 = subStr.substring(9, subStr.indexOf(reg));
        return Float.parseFloat(subStr2.replace(decrypt_string.decrypt(new int[]{0x2AC4, 0xE1, }), decrypt_string.decrypt(new int[]{0x77CE, })));
    }

    /**
     * Collects standard output only, each line followed by a fixed separator; returns null on
     * IOException, and the process is destroyed on every path.
     */
    public static String execCommand(String command) {
        InputStream inputStream = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append(decrypt_string.decrypt(new int[]{0x445E, 0x54, }));
            }
            br.close();
            inputStream.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Result is fixed text, payload, a separator, duration, another separator, then host.
     * Runtime.exec(String) splits on whitespace, so a host containing spaces would become several
     * arguments.
     */
    private static String buildCommand(int payload, int duration, String host) {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{0xEB0, 0x9F, 0xC3, 0xC9, 0xC3, 0xC4, 0xD5, 0xDD, 0x9F, 0xD2, 0xD9, 0xDE, 0x9F, 0xC0, 0xD9, 0xDE, 0xD7, 0x90, 0x9D, 0xD3, 0x90}))
                .append(payload)
                .append(decrypt_string.decrypt(new int[]{0x4B1D, 0x3D, 0x30, 0x6A, 0x3D, }))
                .append(duration)
                .append(decrypt_string.decrypt(new int[]{0xD313, 0x33, }))
                .append(host);
        return builder.toString();
    }

    /**
     * Returns the host part of url; empty input or a URI parse failure returns the initial
     * default.
     */
    private static String extractHost(String url) {
        String host = decrypt_string.decrypt(new int[]{0x2A1B, });
        if (TextUtils.isEmpty(url)) {
            return host;
        }
        boolean startsWith = url.startsWith(decrypt_string.decrypt(new int[]{0x4201, 0x69, 0x75, 0x75, 0x71, 0x3B, 0x2E, 0x2E, }));
        String prefix = decrypt_string.decrypt(new int[]{0x2D77, 0x1F, 0x3, 0x3, 0x7, 0x4, 0x4d, 0x58, 0x58});
        // The prefix is prepended unless url starts with either fixed literal, so URI.create sees a
        // scheme and can find a host.
        if (!startsWith && !url.startsWith(prefix)) {
            url = prefix + url;
        }
        try {
            host = URI.create(url).getHost();
            // When URI finds no host, the prefixed string itself is returned if it matches the
            // address pattern.
            if (host == null && isIpAddress(url)) {
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    private static boolean isIpAddress(String address) {
        // Pattern.matches requires the whole string to match, not just a part of it.
        return Pattern.matches(decrypt_string.decrypt(new int[]{0xC787, 0xAF, 0xAF, 0xB5, 0xAF, 0xB2, 0xDC, 0xB7, 0xAA, 0xB2, 0xDA, 0xFB, 0xDC, 0xB7, 0xAA, 0xB3, 0xDA, 0xDB, 0xDB, 0xE3, 0xAE, 0xAE, 0xFB, 0xDC, 0xB7, 0xAA, 0xB6, 0xDA, 0xB8, 0xDB, 0xDB, 0xE3, 0xFC, 0xB6, 0xAB, 0xB5, 0xFA, 0xAE, 0xAF, 0xDB, 0xDB, 0xA9, 0xAF, 0xAF, 0xB5, 0xAF, 0xB2, 0xDC, 0xB7, 0xAA, 0xB2, 0xDA, 0xFB, 0xDC, 0xB7, 0xAA, 0xB3, 0xDA, 0xDB, 0xDB, 0xE3, 0xAE, 0xAE, 0xFB, 0xDC, 0xB7, 0xAA, 0xB6, 0xDA, 0xB8, 0xDB, 0xDB, 0xE3, 0xFC, 0xB6, 0xAB, 0xB5, 0xFA, 0xAE, 0xAE, 0xFC, 0xB4, 0xFA}), address);
    }
}
