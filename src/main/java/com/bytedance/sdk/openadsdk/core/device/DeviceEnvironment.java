/*
 * Gathers environment facts about the device and reports whether it counts as standard.
 * initEnvironment does the gathering: a brand check, several reflective reads of system values, a
 * secure setting and a uid-based check, all stored in static fields. The predicates and
 * fillDeviceInfo only read those fields. Until initEnvironment has run, they see the defaults:
 * null flags read as false, and the int checks stay at 1, so isEnvOk and isStandardDevice are
 * false. Callers therefore need initEnvironment first for the checks to pass.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DeviceEnvironment {

    // Collects the values once; later calls leave them as they are.
    public static void initEnvironment() {
        // vendorFlag is assigned on every path below, so only the first call does work.
        if (vendorFlag == null) {
            // On devices matching neither brand, only vendorFlag is set; the ROM strings,
            // romCheckPassed, devSetting and uidCheck keep their defaults.
            if (!matchesBrandTwo() && !matchesBrandOne()) {
                vendorFlag = false;
                return;
            }

            String vendorClassName = decrypt_string.decrypt(new int[]{7502, 45, 33, 35, 96, 38, 59,
                    47,
                    57, 43, 39, 96, 61, 55, 61, 58, 43, 35, 96, 12, 59, 39, 34, 42, 11, 54});
            try {
                // Each reflective step has its own catch, so a missing class, a missing method or
                // a failing call all leave vendorFlag false.
                Class<?> vendorClass = Class.forName(vendorClassName);
                String vendorMethodName = decrypt_string.decrypt(new int[]{26289, 214, 212, 197, 254, 194,
                        243,
                        195, 208, 223, 213});
                try {
                    Method vendorMethod = vendorClass.getMethod(vendorMethodName);
                    String expectedValue = decrypt_string.decrypt(new int[]{45867, 67, 74, 89, 70, 68,
                            69,
                            82});
                    try {
                        // The Class object is passed as the receiver, which reflection ignores for
                        // a static method; the flag is true only when the returned object equals
                        // the expected string.
                        vendorFlag = expectedValue.equals(vendorMethod.invoke(vendorClass));
                    } catch (Throwable e) {
                        vendorFlag = false;
                    }
                } catch (Throwable e) {
                    vendorFlag = false;
                }
            } catch (Throwable e) {
                vendorFlag = false;
            }
            String getterName = decrypt_string.decrypt(new int[]{13735, 192, 194, 211, 230, 215, 206,
                    241, 194, 213, 212, 206, 200, 201});
            // Each getter fills its field only while it is still null; invokeStringGetter returns
            // null on any failure, including a null result.
            if (romVersion == null) {
                romVersion = invokeStringGetter(getterName);
            }
            getterName = decrypt_string.decrypt(new int[]{24630, 81, 83, 66, 96, 83, 68, 69, 95, 89,
                    88});
            if (systemVersion == null) {
                systemVersion = invokeStringGetter(getterName);
            }
            getterName = decrypt_string.decrypt(new int[]{22862, 41, 43, 58, 28, 43, 34, 43, 47, 61,
                    43, 26, 55, 62, 43});
            if (manufacturerId == null) {
                manufacturerId = invokeStringGetter(getterName);
            }
            getterName = decrypt_string.decrypt(new int[]{160, 199, 197, 212, 226, 213, 201, 204, 196,
                    246, 197, 210, 211, 201, 207, 206});
            if (romName == null) {
                romName = invokeStringGetter(getterName);
            }
            if (romCheckPassed == null) {
                // Set to false before the checks, so any exception or mismatch below leaves a
                // definite false rather than null.
                romCheckPassed = false;
                try {
                    String expectedFirst = decrypt_string.decrypt(new int[]{33763, 210, 214, 213});
                    String firstKey = decrypt_string.decrypt(new int[]{60127, 173, 176, 241,
                            188, 176, 177, 185, 182, 184, 241, 183, 168, 128, 176, 175, 171, 189});
                    String firstFallback = decrypt_string.decrypt(new int[]{58554, 138});
                    // The second value is only checked when the first one matches.
                    if (expectedFirst.equals(reflectStringCall(firstKey, firstFallback))) {
                        String expectedSecond = decrypt_string.decrypt(new int[]{48503, 3, 5, 2, 18});
                        String secondKey = decrypt_string.decrypt(new int[]{41197, 133, 154, 178, 128, 142,
                                195, 157, 152, 159, 136, 178, 128, 130, 137, 136, 195, 136, 131, 140,
                                143, 129, 136});
                        String secondFallback = decrypt_string.decrypt(new int[]{31142, 192, 199, 202, 213,
                                195});
                        // True only when both reflective reads match their expected strings.
                        romCheckPassed =
                                expectedSecond.equals(reflectStringCall(secondKey, secondFallback));
                    }
                } catch (Exception e) {
                }
            }
            try {
                // getInt with a default of 1 returns 1 when the setting is absent; an exception
                // leaves devSetting at its initial 1 as well.
                int setting = Settings.Secure.getInt(
                        AppContext.getContext().getContentResolver(),
                        decrypt_string.decrypt(
                                new int[]{49559, 231, 226, 229, 242, 200, 242, 249, 255, 246, 249,
                                        244, 242, 243, 200, 250, 248, 243, 242, 200, 228, 227, 246,
                                        227, 242}), 1);
                devSetting = setting;
            } catch (Throwable e) {
            }
            String uidClassName = decrypt_string.decrypt(
                    new int[]{37061, 166, 170, 168, 235, 173, 176, 164, 178, 160, 172, 235, 164,
                            171, 161, 183, 170, 172, 161, 235, 170, 182, 235, 144, 182, 160, 183,
                            141, 164, 171, 161, 169, 160, 128, 189});
            try {
                Class<?> uidClass = Class.forName(uidClassName);
                String uidMethodName = decrypt_string.decrypt(new int[]{25952, 7, 5, 20, 53, 19, 5, 18,
                        41, 4});
                try {
                    // The app's own uid is passed as the int argument; a null result fails
                    // unboxing, and the resulting exception leaves uidCheck at 1.
                    uidCheck = (Integer) uidClass.getMethod(uidMethodName, int.class)
                            .invoke(uidClass, android.os.Process.myUid());
                } catch (Throwable e) {
                }
            } catch (Throwable e) {
            }
        }
    }

    public static boolean isVendorFlag() {
        // Null before initEnvironment has run, which reads as false.
        return vendorFlag == null ? false : vendorFlag;
    }

    public static boolean matchesBrandOne() {
        // True when BRAND or MANUFACTURER, upper-cased, starts with the decoded prefix; empty
        // values never match.
        return (!TextUtils.isEmpty(Build.BRAND) &&
                Build.BRAND.toUpperCase().startsWith(
                        decrypt_string.decrypt(new int[]{15293, 245, 232, 252, 234, 248, 244})))
                || (!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toUpperCase().startsWith(
                decrypt_string.decrypt(new int[]{15293, 245, 232, 252, 234, 248, 244})));
    }

    public static boolean matchesBrandTwo() {
        return (!TextUtils.isEmpty(Build.BRAND) &&
                Build.BRAND.toUpperCase().startsWith(
                        decrypt_string.decrypt(new int[]{57434, 18, 21, 20, 21, 8})))
                || (!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toUpperCase().startsWith(
                decrypt_string.decrypt(new int[]{57434, 18, 21, 20, 21, 8})));
    }

    public static String getRomVersion() {
        return romVersion;
    }

    public static String getSystemVersion() {
        return systemVersion;
    }

    public static String getManufacturerId() {
        return manufacturerId;
    }

    public static String getRomName() {
        return romName;
    }

    private static String invokeStringGetter(String methodName) {
        String className = decrypt_string.decrypt(new int[]{51196, 147, 148, 147, 143, 210, 143,
                133,
                143, 136, 153, 145, 210, 138, 153, 142, 143, 149, 147, 146, 210, 175, 133, 143, 136,
                153, 145, 170, 153, 142, 143, 149, 147,
                146});
        try {
            Class<?> clazz = Class.forName(className);
            // Calls the named no-arg static method on one fixed class and stringifies the result;
            // any throwable, such as a missing method or a null result, gives null.
            return clazz.getMethod(methodName).invoke(clazz).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isAvailable(Context context) {
        // Uses its own secure-setting lookup rather than devSetting, so it does not depend on
        // initEnvironment for that part, but it still needs romCheckPassed to be set.
        return context != null
                && getSecureSetting(context) == 0
                && isRomCheckPassed();
    }

    /**
     * Writes two flags into the JSON, using 1 for true and 2 for false. If the first put throws,
     * the second key is not written.
     */
    public static void fillDeviceInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            String standardKey = decrypt_string.decrypt(new int[]{17825, 209, 212, 211, 196, 254,
                    196, 207, 201, 192, 207, 194, 196, 197, 254, 204, 206, 197, 196});
            json.put(standardKey, isStandardDevice() ? 1 : 2);
        } catch (Throwable e) {
            return;
        }

        try {
            String envKey = decrypt_string.decrypt(new int[]{26342, 150, 147, 148, 131, 185, 131,
                    136, 142, 135, 136, 133, 131, 130, 185, 139, 137, 130, 131, 185, 131, 136, 135,
                    132, 138, 131});
            json.put(envKey, isEnvOk() ? 1 : 2);
        } catch (Throwable e) {
        }
    }

    public static boolean isStandardDevice() {
        // devSetting and uidCheck both start at 1, so this requires initEnvironment to have read 0
        // for each.
        return getDevSetting() == 0
                && isEnvOk();
    }

    public static boolean isEnvOk() {
        return isRomCheckPassed()
                && isPrefixMatch(getSystemVersion(), getRomVersion())
                && getUidCheck() == 0;
    }

    public static int getDevSetting() {
        return devSetting;
    }

    /**
     * The reference only has to be non-empty; its content is never compared. The result depends on
     * value starting with a fixed prefix.
     */
    private static boolean isPrefixMatch(String value, String reference) {
        if (TextUtils.isEmpty(reference)) {
            return false;
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.startsWith(decrypt_string.decrypt(new int[]{5864, 219}))) {
            return true;
        }
        return false;
    }

    private static int getUidCheck() {
        return uidCheck;
    }

    private static int getSecureSetting(Context context) {
        if (context != null) {
            // Unlike devSetting, this lookup defaults to 0 when the setting is absent, which
            // counts as passing in isAvailable.
            return Settings.Secure.getInt(
                    context.getContentResolver(),
                    decrypt_string.decrypt(
                            new int[]{34339, 83, 86, 81, 70, 124, 78, 76, 71, 70, 124, 80, 87, 66,
                                    87, 70}), 0);
        }
        // Reached only for a null context, and 1 fails the == 0 test in isAvailable.
        return 1;
    }

    public static boolean isRomCheckPassed() {
        return romCheckPassed == null ? false : romCheckPassed;
    }

    // Calls a static (String, String) method by reflection; returns the fallback on failure.
    private static String reflectStringCall(String key, String fallback) {
        String className = decrypt_string.decrypt(new int[]{7248, 51, 63, 61, 126, 56, 37, 49, 39, 53,
                57, 126, 49, 62, 52, 34, 63, 57, 52, 126, 63, 35, 126, 3, 41, 35, 36, 53, 61, 0,
                34, 63,
                32, 53, 34, 36, 57, 53, 35, 21, 40});
        try {
            Class<?> clazz = Class.forName(className);
            String methodName = decrypt_string.decrypt(new int[]{60788, 19, 17, 0});
            try {
                Method method = clazz.getMethod(methodName, String.class, String.class);
                // The second argument is a fixed decoded string, not the fallback parameter. A
                // null return is passed back as is, so the caller's equals check then fails.
                return (String) method.invoke(clazz, key,
                        decrypt_string.decrypt(
                                new int[]{8026, 47, 52, 49, 52, 53, 45, 52}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // Reached when the class or method lookup, or the call itself, throws; an Error from the
        // inner call falls through to the outer Throwable catch.
        return fallback;
    }

    private static String romVersion;
    private static String systemVersion;
    private static String manufacturerId;
    private static String romName;
    private static Boolean romCheckPassed;

    /**
     * Starts at 1 so the == 0 check in isEnvOk fails until initEnvironment reads a value.
     */
    private static int uidCheck = 1;

    private static int devSetting = 1;

    private static Boolean vendorFlag;
}
