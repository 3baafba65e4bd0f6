/*
 * Identifies the device's ROM family by probing a fixed chain of system properties and then Build
 * manufacturer and display strings, caching the results in static fields. matchesRom runs the
 * probe only while romType is null, and later calls just compare against the cached type. Each
 * property is read through readSystemProperty, which uses reflection when a global setting allows
 * it and falls back to a shell command through execCommandLine. loadRomInfo fills romVersion,
 * romPath and romPropsCommand before the probe, because one branch of the probe reads all three.
 * The vendor check and the manufacturer flag keep their own separate caches.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.PackageUtils2;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;

public class RomDetector {
    /**
     * Null means the probe has not run yet; only matchesRom assigns it, and nothing here resets
     * it.
     */
    private static String romType = null;
    /**
     * Built by loadRomInfo around DownloadConstants.romKey; its version code from PackageUtils2
     * decides whether it becomes the version name.
     */
    public static String romPath = "";
    /**
     * Property name built by loadRomInfo; stays empty until that runs.
     */
    private static String romPropsCommand = "";
    /**
     * Tri-state cache for checkCachedFlag: null until computed, then fixed.
     */
    private static Boolean romCheckCache = null;
    /**
     * Raw value of whichever property matched, or a Build-derived or constant value in the later
     * fallbacks.
     */
    private static String romPropValue = null;
    /**
     * Filled from DownloadConstants.romName. While it is empty, loadRomInfo keeps rebuilding the
     * derived names.
     */
    public static String romVersion = null;
    /**
     * Set either by the first probe branch or by ensureVendorLoaded, whichever runs first.
     */
    private static String romVendor = null;
    public static String romVersionName = null;

    // Detects the ROM once and caches its type, property value and version name.
    public static boolean matchesRom(String name) {
        // Runs first so that romVersion, romPath and romPropsCommand are ready for the branch that
        // reads them.
        loadRomInfo();
        // Cached path: after the first full probe, no property is read again.
        if (romType != null) {
            return romType.equals(name);
        }
        boolean equals;
        // Each step reads one property, and a non-empty value fixes the type and ends the chain,
        // so earlier properties take priority over later ones.
        romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{13126, 52, 41, 104, 43, 47, 51, 47, 104, 51, 47, 104, 48, 35, 52, 53, 47, 41, 40, 104, 40, 39, 43, 35}));
        if (!TextUtils.isEmpty(romPropValue)) {
            romType = decrypt_string.decrypt(new int[]{18893, 128, 132, 152, 132});
            romVersionName = decrypt_string.decrypt(new int[]{64327, 36, 40, 42, 105, 63, 46, 38, 40, 42, 46, 105, 42, 38, 53, 44, 34, 51});
            // Only this branch fills romVendor, which then lets ensureVendorLoaded skip its own
            // read.
            romVendor = romPropValue;
        } else {
            romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{36410, 72, 85, 20, 88, 79, 83, 86, 94, 20, 76, 95, 72, 73, 83, 85, 84, 20, 95, 87, 79, 83}));
            // These two values are shared by several branches below, so the same type can be
            // reached from different properties.
            String sharedRomVersionName = decrypt_string.decrypt(new int[]{22848, 35, 47, 45, 110, 40, 41, 40, 47, 46, 47, 50, 110, 33, 48, 48, 45, 33, 50, 43, 37, 52});
            String sharedRomType = decrypt_string.decrypt(new int[]{53922, 239, 227, 229, 235, 225, 247, 235});
            if (!TextUtils.isEmpty(romPropValue)) {
                // One property can lead to two types; isBrandPrefixMatch on Build.BRAND or
                // MANUFACTURER picks between them.
                romType = isBrandPrefixMatch() ? sharedRomType : decrypt_string.decrypt(new int[]{54101, 16, 24, 0, 28});
                if (TextUtils.equals(romType, sharedRomType)) {
                    romVersionName = sharedRomVersionName;
                } else {
                    romVersionName = decrypt_string.decrypt(new int[]{27682, 65, 77, 79, 12, 74, 87, 67, 85, 71, 75, 12, 67, 82, 82, 79, 67, 80, 73, 71, 86});
                }
            } else {
                romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{26469, 23, 10, 75, 7, 16, 12, 9, 1, 75, 19, 0, 23, 22, 12, 10, 11, 75, 8, 4, 2, 12, 6}));
                if (!TextUtils.isEmpty(romPropValue)) {
                    romType = sharedRomType;
                    romVersionName = sharedRomVersionName;
                } else {
                    // Reads the property built by loadRomInfo. A hit sets the type to romVersion,
                    // so matchesCachedRom then returns true.
                    romPropValue = readSystemProperty(romPropsCommand);
                    String fallbackVersionName = decrypt_string.decrypt(new int[]{28207, 76, 64, 66, 1, 71, 74, 86, 91, 78, 95, 1, 66, 78, 93, 68, 74, 91});
                    if (!TextUtils.isEmpty(romPropValue)) {
                        romType = romVersion;
                        // If getVersionCode(romPath) returns more than -1, romPath itself becomes
                        // the version name; otherwise the fixed fallback does, e.g. -1 gives the
                        // fallback.
                        romVersionName = PackageUtils2.getVersionCode(romPath) > -1 ? romPath : fallbackVersionName;
                    } else {
                        romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{58753, 243, 238, 175, 247, 232, 247, 238, 175, 238, 242, 175, 247, 228, 243, 242, 232, 238, 239}));
                        if (!TextUtils.isEmpty(romPropValue)) {
                            romType = decrypt_string.decrypt(new int[]{34337, 119, 104, 119, 110});
                            romVersionName = decrypt_string.decrypt(new int[]{838, 37, 41, 43, 104, 36, 36, 45, 104, 39, 54, 54, 53, 50, 41, 52, 35});
                        } else {
                            romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{57384, 90, 71, 6, 91, 69, 73, 90, 92, 65, 91, 73, 70, 6, 94, 77, 90, 91, 65, 71, 70}));
                            if (!TextUtils.isEmpty(romPropValue)) {
                                romType = decrypt_string.decrypt(new int[]{3513, 234, 244, 248, 235, 237, 240, 234, 248, 247});
                                romVersionName = decrypt_string.decrypt(new int[]{10997, 150, 154, 152, 219, 134, 152, 148, 135, 129, 156, 134, 148, 155, 154, 134, 219, 148, 133, 133, 134, 129, 154, 135, 144});
                            } else {
                                romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{61069, 255, 226, 163, 234, 227, 163, 254, 251, 163, 251, 232, 255, 254, 228, 226, 227}));
                                if (!TextUtils.isEmpty(romPropValue)) {
                                    romType = decrypt_string.decrypt(new int[]{22987, 154, 130, 132, 133, 142, 142});
                                    romVersionName = decrypt_string.decrypt(new int[]{53048, 91, 87, 85, 22, 95, 81, 87, 86, 93, 93, 22, 89, 87, 74, 89, 22, 85, 89, 74, 83, 93, 76});
                                } else {
                                    romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{28958, 108, 113, 48, 114, 123, 112, 113, 104, 113, 48, 114, 104, 110, 48, 104, 123, 108, 109, 119, 113, 112}));
                                    if (!TextUtils.isEmpty(romPropValue)) {
                                        romType = decrypt_string.decrypt(new int[]{13227, 231, 238, 229, 228, 253, 228});
                                        romVersionName = decrypt_string.decrypt(new int[]{13426, 17, 29, 31, 92, 30, 23, 28, 29, 4, 29, 92, 30, 23, 29, 1, 92, 19, 2, 2, 1, 6, 29, 0, 23});
                                    } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{25758, 205, 223, 211, 205, 203, 208, 217}))) {
                                        romType = decrypt_string.decrypt(new int[]{25758, 205, 223, 211, 205, 203, 208, 217});
                                        romVersionName = decrypt_string.decrypt(new int[]{38707, 80, 92, 94, 29, 64, 86, 80, 29, 82, 93, 87, 65, 92, 90, 87, 29, 82, 67, 67, 29, 64, 82, 94, 64, 70, 93, 84, 82, 67, 67, 64});
                                    } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{19912, 146, 156, 141}))) {
                                        romType = decrypt_string.decrypt(new int[]{19912, 146, 156, 141});
                                        romVersionName = decrypt_string.decrypt(new int[]{27400, 114, 124, 109, 38, 107, 103, 101, 38, 101, 105, 122, 99, 109, 124});
                                    } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{40991, 81, 74, 93, 86, 94}))) {
                                        romType = decrypt_string.decrypt(new int[]{40991, 81, 74, 93, 86, 94});
                                        romVersionName = decrypt_string.decrypt(new int[]{63263, 124, 113, 49, 113, 106, 125, 118, 126, 49, 113, 122, 112, 108, 107, 112, 109, 122});
                                    } else if (getDisplayVersion().toUpperCase().contains(decrypt_string.decrypt(new int[]{49028, 194, 200, 221, 201, 193}))) {
                                        romType = decrypt_string.decrypt(new int[]{49028, 194, 200, 221, 201, 193});
                                        romVersionName = decrypt_string.decrypt(new int[]{34566, 101, 105, 107, 40, 107, 99, 111, 124, 115, 40, 107, 117, 114, 105, 116, 99});
                                        romPropValue = getDisplayVersion();
                                    } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{17945, 86, 87, 92, 73, 85, 76, 74}))) {
                                        romType = decrypt_string.decrypt(new int[]{17945, 86, 87, 92, 73, 85, 76, 74});
                                        // The type is already fixed by the manufacturer here; the
                                        // property value comes from a separate read, and the
                                        // version name follows the same romPath rule as above.
                                        romPropValue = readSystemProperty(decrypt_string.decrypt(new int[]{12340, 70, 91, 26, 70, 91, 89, 26, 66, 81, 70, 71, 93, 91, 90}));
                                        romVersionName = PackageUtils2.getVersionCode(romPath) > -1 ? romPath : fallbackVersionName;
                                    } else {
                                        // Last resort: the uppercased manufacturer becomes the
                                        // type, and the property value and version name share one
                                        // constant.
                                        romType = getManufacturer().toUpperCase();
                                        romPropValue = decrypt_string.decrypt(new int[]{58563});
                                        romVersionName = romPropValue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Compares against the type just set; later calls reach the same comparison through the
        // cached path above.
        if (romType.equals(name)) {
            equals = true;
        } else {
            equals = false;
        }
        return equals;
    }

    // Runs the property command and returns the first line of its output.
    public static String execCommandLine(String command) {
        BufferedReader bufferedReader = null;
        try {
            // Prepends a decoded prefix to the argument and runs it as a process. Only the first
            // output line is read, and empty output gives null from readLine.
            Process process = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{14584, 159, 157, 140, 136, 138, 151, 136, 216}) + command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String lineTxt = bufferedReader.readLine();
            bufferedReader.close();
            // The explicit close runs before closeQuietly; if close throws, the catch closes the
            // reader again instead.
            DownloadUtils.closeQuietly(new Closeable[]{bufferedReader});
            return lineTxt;
        } catch (Throwable e) {
            // Any Throwable, including a failed exec, yields null rather than propagating.
            DownloadUtils.closeQuietly(new Closeable[]{bufferedReader});
            return null;
        }
    }

    /**
     * Looks up a class and a one-String-argument static method by name through reflection and
     * invokes it with the property name. Any lookup or invocation error reaches the caller as a
     * Throwable.
     */
    public static String getSystemProperty(String propName) throws Throwable {
        return (String) Class.forName(decrypt_string.decrypt(new int[]{26859, 138, 133, 143, 153, 132, 130, 143, 197, 132, 152, 197, 184, 146, 152, 159, 142, 134, 187, 153, 132, 155, 142, 153, 159, 130, 142, 152})).getMethod(decrypt_string.decrypt(new int[]{63869, 26, 24, 9}), new Class[]{String.class}).invoke(null, new Object[]{propName});
    }

    public static String readSystemProperty(String propName) {
        // The global boolean setting defaults to true, so reflection is tried first unless the
        // setting turns it off.
        if (DownloadSettings.getGlobalSettings().optBoolean(decrypt_string.decrypt(new int[]{21480, 141, 134, 137, 138, 132, 141, 183, 154, 141, 142, 132, 141, 139, 156, 183, 155, 145, 155, 156, 141, 133, 183, 152, 154, 135, 152, 141, 154, 156, 129, 141, 155}), true)) {
            try {
                return getSystemProperty(propName);
            } catch (Throwable e) {
                e.printStackTrace();
                // When reflection throws, the same name goes to execCommandLine, so both paths
                // receive the property name unchanged.
                return execCommandLine(propName);
            }
        }
        return execCommandLine(propName);
    }

    private static void loadRomInfo() {
        // Guarded only by romVersion being empty, so if romName stays empty the strings below are
        // rebuilt on every call.
        if (TextUtils.isEmpty(romVersion)) {
            DownloaderManager.initConstantNames();
            romVersion = DownloadConstants.romName;
            // The property name is a decoded prefix, then romKey, then a decoded suffix; romPath
            // below is built the same way around romKey.
            romPropsCommand = decrypt_string.decrypt(new int[]{19815, 21, 8, 73, 5, 18, 14, 11, 3, 73, 17, 2, 21, 20, 14, 8, 9, 73}) + DownloadConstants.romKey + decrypt_string.decrypt(new int[]{33464, 202, 215, 213});
            romPath = decrypt_string.decrypt(new int[]{31325, 62, 50, 48, 115}) + DownloadConstants.romKey + decrypt_string.decrypt(new int[]{5931, 5, 70, 74, 89, 64, 78, 95});
        }
    }

    /**
     * Each tag helper compares the cached type with one decoded constant, and all of them share
     * matchesRom's single probe.
     */
    public static boolean matchesRomTagLn() {
        return matchesRom(decrypt_string.decrypt(new int[]{30008, 126, 116, 97, 117, 125}));
    }

    public static boolean matchesRomTagZ() {
        return matchesRom(decrypt_string.decrypt(new int[]{63929, 244, 240, 236, 240}));
    }

    public static boolean matchesRomTagX() {
        return matchesRom(decrypt_string.decrypt(new int[]{9102, 221, 207, 195, 221, 219, 192, 201}));
    }

    public static boolean matchesRomTagIt() {
        return matchesRom(decrypt_string.decrypt(new int[]{4889, 79, 80, 79, 86}));
    }

    public static boolean matchesRomTagF() {
        return matchesRom(decrypt_string.decrypt(new int[]{6719, 114, 126, 120, 118, 124, 106, 118}));
    }

    /**
     * Compares the type against romVersion, which loadRomInfo fills from
     * DownloadConstants.romName.
     */
    public static boolean matchesCachedRom() {
        loadRomInfo();
        return matchesRom(romVersion);
    }

    public static String getRomType() {
        if (romType == null) {
            // Any argument is enough to run the probe, and the boolean result is discarded; the
            // same holds in the two getters below.
            matchesRom(decrypt_string.decrypt(new int[]{4021}));
        }
        return romType;
    }

    public static String getRomPropValue() {
        if (romPropValue == null) {
            matchesRom(decrypt_string.decrypt(new int[]{26948}));
        }
        return romPropValue;
    }

    public static String getRomVersionName() {
        if (romVersionName == null) {
            matchesRom(decrypt_string.decrypt(new int[]{61293}));
        }
        return romVersionName;
    }

    public static String getManufacturer() {
        // The value is trimmed so surrounding whitespace cannot affect the contains checks in
        // matchesRom; a null MANUFACTURER maps to a decoded constant.
        return Build.MANUFACTURER == null ? decrypt_string.decrypt(new int[]{3270}) : Build.MANUFACTURER.trim();
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY == null ? decrypt_string.decrypt(new int[]{27496}) : Build.DISPLAY.trim();
    }

    public static boolean isVendorNs() {
        // The vendor helpers load romVendor lazily, then compare it against a decoded constant
        // with equals, which also works when romVendor is null.
        ensureVendorLoaded();
        return decrypt_string.decrypt(new int[]{21413, 243, 148, 149}).equals(romVendor);
    }

    public static boolean isVendorP() {
        ensureVendorLoaded();
        return decrypt_string.decrypt(new int[]{35604, 66, 37, 37}).equals(romVendor);
    }

    public static boolean isVendorI() {
        ensureVendorLoaded();
        return decrypt_string.decrypt(new int[]{39669, 163, 196, 199}).equals(romVendor);
    }

    private static void ensureVendorLoaded() {
        if (romVendor == null) {
            // Reads one property only when neither the first probe branch nor an earlier call has
            // filled romVendor.
            String romVendorKey = decrypt_string.decrypt(new int[]{31293, 79, 82, 19, 80, 84, 72, 84, 19, 72, 84, 19, 75, 88, 79, 78, 84, 82, 83, 19, 83, 92, 80, 88});
            try {
                romVendor = readSystemProperty(romVendorKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (romVendor == null) {
                // A null read is replaced by a constant, so later calls never read the property
                // again.
                romVendor = decrypt_string.decrypt(new int[]{48055});
            }
        }
    }

    public static boolean matchesAnyRomTag() {
        // The probe runs at most once even though two names are checked; the second comparison
        // uses the cached type.
        return matchesRom(decrypt_string.decrypt(new int[]{64890, 63, 55, 47, 51})) || matchesRom(decrypt_string.decrypt(new int[]{8536, 21, 25, 31, 17, 27, 13, 17}));
    }

    public static boolean checkCachedFlag() {
        // The Boolean stays null until first computed, so getManufacturer is called
        // only once.
        if (romCheckCache == null) {
            // Uses exact, case-sensitive equality with the trimmed manufacturer, unlike the
            // contains checks in matchesRom.
            romCheckCache = RomDetector.getManufacturer().equals(decrypt_string.decrypt(new int[]{1, 105, 96, 115, 108, 110, 111, 120}));
        }
        return romCheckCache;
    }

    public static boolean isBrandPrefixMatch() {
        String prefix = decrypt_string.decrypt(new int[]{45709, 229, 226, 227, 226, 255});
        // Either Build.BRAND or Build.MANUFACTURER may match, each lowercased and tested with
        // startsWith; a null or empty field is skipped instead of throwing.
        return !TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(prefix) || !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix);
    }
}
