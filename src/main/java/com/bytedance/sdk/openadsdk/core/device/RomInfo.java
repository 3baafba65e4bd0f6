/*
 * Builds a text label that names the device's system image and version by probing build fields,
 * class presence and system property values. getRomName and getRomVersion compute their strings
 * once and keep them in static fields. getRomName tries a fixed sequence of detectors and
 * formatters, and the first detector that matches decides the result. Property values come from
 * readSystemProperty, which starts an external process per key. getPropertyWithTimeout first
 * checks a preferences store, and only on a miss runs PropertyReadTask on a worker thread and
 * waits at most one second. PropertyReadTask writes each non-empty result back to the preferences
 * store.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RomInfo {
    /**
     * Lazy result of detectRomName; an empty value is recomputed on the next getRomName call.
     */
    private static String cachedRomName;
    /**
     * Three-state cache for hasSecondRomClass: 0 not yet checked, 1 class found, 2 not found.
     */
    public static int secondRomState;
    /**
     * Integer.MAX_VALUE marks "not computed yet"; after the first isManufacturerMatch call it
     * holds 0 (no match) or 1 (match).
     */
    private static int manufacturerMatchState = Integer.MAX_VALUE;
    /**
     * Same 0/1/2 encoding as secondRomState, but for hasFirstRomClass.
     */
    public static int firstRomState;
    /**
     * Lazy result of buildRomVersion, filled by getRomVersion.
     */
    private static String romVersion;
    private static final CharSequence firstKeyword = decrypt_string.decrypt(new int[]{63934, 205, 209, 208, 199});
    private static final CharSequence keywordDisplay = decrypt_string.decrypt(new int[]{13646, 47, 35, 39, 41, 33});
    private static final CharSequence keywordOs = decrypt_string.decrypt(new int[]{28501, 51, 32, 59, 33, 58, 32, 54, 61});
    private static final CharSequence lastKeyword = decrypt_string.decrypt(new int[]{5290, 197, 216, 195, 205, 195, 196});

    /**
     * Reads one property through readSystemProperty so that getPropertyWithTimeout can run it on a
     * worker thread and bound the wait.
     */
    public static class PropertyReadTask implements Callable<String> {
        private String propKey;

        public PropertyReadTask(String key) {
            this.propKey = key;
        }

        @Override
        public String call() throws Exception {
            // The elapsed time only feeds the debug log line below and does not change the result.
            long start = System.currentTimeMillis();
            String value = RomInfo.readSystemProperty(this.propKey);
            long elapsed = System.currentTimeMillis() - start;
            Logger2.debug(decrypt_string.decrypt(new int[]{54589, 111, 82, 80, 104, 73, 84, 81, 78}), decrypt_string.decrypt(new int[]{16503, 7, 5, 24, 7, 18, 5, 3, 14, 77}) + value + decrypt_string.decrypt(new int[]{41736, 36, 111, 109, 124, 91, 113, 123, 124, 109, 101, 88, 122, 103, 120, 109, 122, 124, 113, 40, 125, 123, 109, 40, 124, 97, 101, 109, 40, 50}) + elapsed);
            // Only non-empty values are stored, so a failed or empty read never overwrites an
            // earlier stored value.
            if (!TextUtils.isEmpty(value)) {
                SharedPrefs prefs;
                try {
                    // Failure to open the preferences store is swallowed; the value is still
                    // returned to the caller.
                    prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{25285, 183, 170, 168, 154, 172, 171, 163, 170}));
                } catch (Throwable ignored) {
                    prefs = null;
                }
                if (prefs != null) {
                    try {
                        prefs.putString(decrypt_string.decrypt(new int[]{54261, 135, 154, 152, 170, 133, 135, 154, 133, 144, 135, 129, 140, 170, 156, 155, 147, 154}), value);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Returns the value even when it could not be stored; a null from readSystemProperty
            // passes through unchanged.
            return value;
        }
    }

    public static String getRomVersion() {
        // Recomputes while the cached value is null or empty, so an empty result does not stick.
        if (TextUtils.isEmpty(romVersion)) {
            romVersion = buildRomVersion();
        }
        return romVersion;
    }

    /**
     * Joins one property value, a fixed separator and Build.DISPLAY, in that order, with no
     * further checks.
     */
    public static String getDisplayInfo() {
        return new StringBuilder(readSystemProperty(decrypt_string.decrypt(new int[]{18988, 94, 67, 2, 78, 89, 69, 64, 72, 2, 89, 69, 90, 73, 94, 95, 69, 67, 66}))).append(decrypt_string.decrypt(new int[]{55945, 214}).toString()).append(Build.DISPLAY).toString();
    }

    public static String getIncrementalInfo() {
        // When hasFirstRomClass is false this returns a fixed fallback string; otherwise it builds
        // fixed prefix + property value + separator + Build.INCREMENTAL.
        return hasFirstRomClass() ? new StringBuilder(decrypt_string.decrypt(new int[]{21555, 94, 90, 70, 90, 108}).toString()).append(readSystemProperty(decrypt_string.decrypt(new int[]{10411, 217, 196, 133, 198, 194, 222, 194, 133, 222, 194, 133, 221, 206, 217, 216, 194, 196, 197, 133, 197, 202, 198, 206}))).append(decrypt_string.decrypt(new int[]{20002, 125})).append(Build.VERSION.INCREMENTAL).toString() : decrypt_string.decrypt(new int[]{13079});
    }

    public static String getMatchingDisplay() {
        String display = Build.DISPLAY;
        // The keyword test is done on the lowercased DISPLAY, but the original unlowered DISPLAY
        // is returned; a null DISPLAY gives the fixed fallback.
        return (display == null || !display.toLowerCase().contains(decrypt_string.decrypt(new int[]{15528, 206, 196, 209, 197, 205}).toString())) ? decrypt_string.decrypt(new int[]{50248}) : display;
    }

    public static String getEmuiInfo() {
        // Gated by isManufacturerMatch, so the property is read only on matching devices; the
        // result ends with Build.DISPLAY.
        return isManufacturerMatch() ? new StringBuilder(decrypt_string.decrypt(new int[]{51915, 168, 164, 167, 164, 185, 164, 184, 148}).toString()).append(readSystemProperty(decrypt_string.decrypt(new int[]{65463, 197, 216, 153, 213, 194, 222, 219, 211, 153, 193, 210, 197, 196, 222, 216, 217, 153, 220, 219, 219, 220, 197, 216, 218}))).append(decrypt_string.decrypt(new int[]{62901, 234})).append(Build.DISPLAY).toString() : decrypt_string.decrypt(new int[]{60139});
    }

    public static String getColorOsInfo() {
        // May block up to one second on a cache miss, because getPropertyValue goes through
        // getPropertyWithTimeout.
        String propertyWithTimeout = getPropertyValue();
        // The property value must contain one of two keywords (checked case-insensitively); if
        // neither is present, or the value is null, the fixed fallback is returned instead of
        // value + separator + DISPLAY.
        return (propertyWithTimeout == null || (!propertyWithTimeout.toLowerCase().contains(decrypt_string.decrypt(new int[]{12822, 115, 123, 121, 98, 127, 121, 120, 99, 127}).toString()) && !propertyWithTimeout.toLowerCase().contains(decrypt_string.decrypt(new int[]{10192, 189, 177, 183, 185, 179, 165, 185})))) ? decrypt_string.decrypt(new int[]{21249}) : new StringBuilder(propertyWithTimeout).append(decrypt_string.decrypt(new int[]{31682, 157}).toString()).append(Build.DISPLAY).toString();
    }

    public static boolean hasOsKeyword() {
        String readSystemProperty = readSystemProperty(decrypt_string.decrypt(new int[]{12075, 89, 68, 5, 93, 66, 93, 68, 5, 68, 88, 5, 73, 94, 66, 71, 79, 5, 79, 66, 88, 91, 71, 74, 82, 5, 66, 79}));
        // An empty or null property value gives false before any keyword test, so toLowerCase
        // never runs on null.
        return !TextUtils.isEmpty(readSystemProperty) && (readSystemProperty.toLowerCase().contains(keywordOs) || readSystemProperty.toLowerCase().contains(decrypt_string.decrypt(new int[]{23289, 150, 139, 144, 158, 144, 151}).toString()));
    }

    public static String getCompositeRomInfo() {
        // Reads two separate properties, each spawning its own process, and joins them behind a
        // fixed prefix with a separator between them.
        return new StringBuilder(decrypt_string.decrypt(new int[]{48099, 149, 138, 149, 140, 188}).toString()).append(readSystemProperty(decrypt_string.decrypt(new int[]{39607, 197, 216, 153, 193, 222, 193, 216, 153, 216, 196, 153, 213, 194, 222, 219, 211, 153, 211, 222, 196, 199, 219, 214, 206, 153, 222, 211}))).append(decrypt_string.decrypt(new int[]{26820, 155})).append(readSystemProperty(decrypt_string.decrypt(new int[]{55857, 67, 94, 31, 71, 88, 71, 94, 31, 65, 67, 94, 85, 68, 82, 69, 31, 71, 84, 67, 66, 88, 94, 95}))).toString();
    }

    public static boolean hasDisplayKeyword() {
        // Case-insensitive test of Build.DISPLAY against the keywordDisplay field.
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains(keywordDisplay);
    }

    public static String getDisplayWithSuffix() {
        // Build.DISPLAY comes first here, unlike the other formatters, followed by a separator and
        // one property value.
        return new StringBuilder(Build.DISPLAY).append(decrypt_string.decrypt(new int[]{50268, 3}).toString()).append(readSystemProperty(decrypt_string.decrypt(new int[]{54388, 6, 27, 90, 19, 26, 90, 7, 2, 90, 2, 17, 6, 7, 29, 27, 26}))).toString();
    }

    public static boolean isKnownBrand() {
        // Manufacturer and brand are concatenated with no separator, so a keyword is also found if
        // it spans the join point.
        String concat = new StringBuilder(Build.MANUFACTURER).append(Build.BRAND).toString();
        if (TextUtils.isEmpty(concat)) {
            return false;
        }
        String toLowerCase = concat.toLowerCase();
        // True if either of two keywords appears anywhere in the lowercased concatenation.
        return toLowerCase.contains(decrypt_string.decrypt(new int[]{60967, 20, 17, 23}).toString()) || toLowerCase.contains(decrypt_string.decrypt(new int[]{48878, 159, 135, 133, 155}).toString());
    }

    public static String getSecondaryRomInfo() {
        // Reuses the same property key that hasPropertyValue tests, so that property is read
        // twice: once for the gate and once for the text.
        return hasPropertyValue() ? new StringBuilder(decrypt_string.decrypt(new int[]{13516, 169, 185, 165, 147}).toString()).append(readSystemProperty(decrypt_string.decrypt(new int[]{54682, 232, 245, 180, 246, 255, 238, 236, 180, 232, 255, 246, 255, 251, 233, 255, 180, 236, 255, 232, 233, 243, 245, 244}))).append(decrypt_string.decrypt(new int[]{49249, 62})).append(Build.DISPLAY).toString() : decrypt_string.decrypt(new int[]{61247});
    }

    public static boolean hasPropertyValue() {
        // Any non-empty output for the key counts as present; the content is not examined.
        return !TextUtils.isEmpty(readSystemProperty(decrypt_string.decrypt(new int[]{23039, 141, 144, 209, 147, 154, 139, 137, 209, 141, 154, 147, 154, 158, 140, 154, 209, 137, 154, 141, 140, 150, 144, 145})));
    }

    public static String getRomName() {
        // Same lazy pattern as getRomVersion: an empty detection result is not cached and is
        // retried on the next call.
        if (TextUtils.isEmpty(cachedRomName)) {
            cachedRomName = detectRomName();
        }
        return cachedRomName;
    }

    private static String detectRomName() {
        // Order matters: each check runs only if all earlier ones failed, so moving a branch can
        // change the label on devices that match several checks.
        if (hasFirstRomClass()) {
            return getIncrementalInfo();
        }
        if (isDisplayOrUserMatch()) {
            return getMatchingDisplay();
        }
        if (isManufacturerMatch()) {
            return getEmuiInfo();
        }
        // Unlike the boolean gates above, the ColorOs and secondary branches call the formatter
        // directly and accept any non-empty result it returns.
        String colorOsInfo = getColorOsInfo();
        if (!TextUtils.isEmpty(colorOsInfo)) {
            return colorOsInfo;
        }
        if (hasOsKeyword()) {
            return getCompositeRomInfo();
        }
        if (hasDisplayKeyword()) {
            return getDisplayWithSuffix();
        }
        if (isKnownBrand()) {
            return getDisplayInfo();
        }
        colorOsInfo = getSecondaryRomInfo();
        if (!TextUtils.isEmpty(colorOsInfo)) {
            return colorOsInfo;
        }
        // Manufacturer is lowercased with Locale.ROOT, so the result does not depend on the
        // device's default locale.
        if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{36101, 106, 107, 96, 117, 105, 112, 118}).toString())) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{19378, 221, 220, 215, 194, 222, 199, 193, 237}).toString()).append(Build.DISPLAY).append(decrypt_string.decrypt(new int[]{33212, 227})).append(Build.VERSION.INCREMENTAL).toString();
        }
        if (isBrandOrManufacturer()) {
            // getPropertyValue may return its fallback after a timeout, and that fallback is then
            // appended as is.
            return new StringBuilder(decrypt_string.decrypt(new int[]{49766, 14, 9, 8, 9, 20, 57}).toString()).append(getPropertyValue()).toString();
        }
        // Default when nothing matched: DISPLAY + separator + INCREMENTAL, the same shape as the
        // base string in buildRomVersion.
        return new StringBuilder(Build.DISPLAY).append(decrypt_string.decrypt(new int[]{33212, 227})).append(Build.VERSION.INCREMENTAL).toString();
    }

    public static boolean hasFirstRomClass() {
        // The class lookup runs only while the state is 0.
        if (firstRomState == 0) {
            try {
                // If Class.forName throws, the catch leaves the state at 0, so the lookup is
                // repeated on every later call.
                if (Class.forName(decrypt_string.decrypt(new int[]{55106, 47, 43, 55, 43, 108, 45, 49, 108, 0, 55, 43, 46, 38})) != null) {
                    firstRomState = 1;
                } else {
                    firstRomState = 2;
                }
            } catch (Exception e) {
            }
        }
        // Only state 1 counts as present; both 0 and 2 give false.
        return firstRomState == 1;
    }

    public static boolean hasSecondRomClass() {
        if (secondRomState == 0) {
            try {
                if (Class.forName(decrypt_string.decrypt(new int[]{45906, 49, 61, 63, 124, 58, 39, 51, 37, 55, 59, 124, 33, 43, 33, 38, 55, 63, 124, 16, 39, 59, 62, 54, 23, 42})) != null) {
                    secondRomState = 1;
                } else {
                    secondRomState = 2;
                }
            } catch (Exception e) {
            }
        }
        return secondRomState == 1;
    }

    private static String buildRomVersion() {
        // The base string is always DISPLAY + separator + INCREMENTAL; the branches below can only
        // add a prefix in front of it.
        String version = new StringBuilder(Build.DISPLAY).append(decrypt_string.decrypt(new int[]{13735, 248}).toString()).append(Build.VERSION.INCREMENTAL).toString();
        String manufacturer = Build.MANUFACTURER;
        // At most one prefix is added: the first matching branch wins, and the two class checks
        // take priority over the manufacturer keyword checks.
        if (hasFirstRomClass()) {
            version = new StringBuilder(decrypt_string.decrypt(new int[]{42294, 91, 95, 67, 95, 105}).toString()).append(version).toString();
        } else if (hasSecondRomClass()) {
            version = new StringBuilder(decrypt_string.decrypt(new int[]{48901, 109, 112, 100, 114, 96, 108, 90}).toString()).append(version).toString();
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{62039, 56, 39, 39, 56}).toString())) {
            version = new StringBuilder(decrypt_string.decrypt(new int[]{29420, 131, 156, 156, 131, 179}).toString()).append(version).toString();
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{8680, 158, 129, 158, 135}).toString())) {
            version = new StringBuilder(decrypt_string.decrypt(new int[]{24575, 137, 150, 137, 144, 160}).toString()).append(version).toString();
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{58451, 60, 61, 54, 35, 63, 38, 32}).toString())) {
            version = new StringBuilder(decrypt_string.decrypt(new int[]{15728, 31, 30, 21, 0, 28, 5, 3, 47}).toString()).append(version).toString();
        }
        return version;
    }

    public static boolean isSpecialManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            String lowerCase = manufacturer.toLowerCase();
            // lowerCase is tested for the first keyword, and the manufacturer is lowercased again
            // for the second; either keyword gives true.
            if (lowerCase.contains(decrypt_string.decrypt(new int[]{11174, 201, 214, 214, 201})) || manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{26267, 233, 254, 250, 247, 246, 254}))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any exception is logged as a warning and reported as no match.
            Logger2.warn(decrypt_string.decrypt(new int[]{28500, 38, 59, 57, 1, 32, 61, 56}), e.getMessage());
            return false;
        }
    }

    public static boolean containsBrandKeyword() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            // The contains test runs on the lowercased manufacturer; an empty manufacturer returns
            // false before it.
            return manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{54719, 201, 214, 201, 208}));
        } catch (Exception e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{25424, 34, 63, 61, 5, 36, 57, 60, 35}), e.getMessage());
            return false;
        }
    }

    public static boolean isDisplayOrUserMatch() {
        // Unlike the other checks this one is case-sensitive: DISPLAY must contain the keyword
        // exactly, or USER must equal the other string exactly.
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{15574, 144, 186, 175, 187, 179})) || Build.USER.equals(decrypt_string.decrypt(new int[]{31317, 51, 57, 44, 56, 48}));
    }

    public static String getPropertyValue() {
        // Returns the preferences-stored value when present, otherwise a fresh read bounded to one
        // second.
        return getPropertyWithTimeout(decrypt_string.decrypt(new int[]{6839, 197, 216, 153, 213, 194, 222, 219, 211, 153, 193, 210, 197, 196, 222, 216, 217, 153, 210, 218, 194, 222}));
    }

    public static boolean isManufacturerMatch() {
        // The manufacturer test runs once; later calls only read the stored 0 or 1.
        if (manufacturerMatchState == Integer.MAX_VALUE) {
            String manufacturer = Build.MANUFACTURER;
            // The keyword is passed through AdUtils2.replaceDomainPrefix before matching, so the
            // string actually compared is whatever that call returns.
            String keyword = AdUtils2.replaceDomainPrefix(decrypt_string.decrypt(new int[]{14789, 174, 169, 169, 174}).toString());
            if (TextUtils.isEmpty(manufacturer) || !manufacturer.toLowerCase(Locale.ROOT).contains(keyword)) {
                manufacturerMatchState = 0;
            } else {
                manufacturerMatchState = 1;
            }
        }
        return manufacturerMatchState == 1;
    }

    public static boolean isBrandPrefixed() {
        try {
            // Checks whether BRAND, lowercased, starts with the prefix; the MANUFACTURER check
            // below runs only if this one fails.
            if (!(TextUtils.isEmpty(Build.BRAND) || TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{30619, 243, 238, 250, 236, 254, 242}).toString()))) {
                return true;
            }
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                if (!(TextUtils.isEmpty(Build.MANUFACTURER) || TextUtils.isEmpty(Build.MANUFACTURER) || !Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{30619, 243, 238, 250, 236, 254, 242}).toString()))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isBrandOrManufacturer() {
        String prefix = decrypt_string.decrypt(new int[]{44672, 232, 239, 238, 239, 242});
        // Both brand and manufacturer are lowercased before the startsWith test against the same
        // prefix.
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(prefix)) {
            return true;
        }
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix)) {
            return true;
        }
        // Last resort: the whole manufacturer must equal a fixed string, ignoring case; a null
        // MANUFACTURER gives false.
        return decrypt_string.decrypt(new int[]{7973, 109, 106, 107, 106, 119}).equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRomNameMatch(String name) {
        if (TextUtils.isEmpty(name)) {
            // An empty or null argument is replaced by getPropertyValue, which can block for up to
            // one second.
            name = getPropertyValue();
        }
        // True if the name starts with a fixed lowercase prefix, or, failing that, if
        // isBrandPrefixed holds; so it can be true even when the name is empty.
        return (!TextUtils.isEmpty(name) && name.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{24072, 109, 101, 103, 124, 97, 103, 102, 125, 97}).toString())) || isBrandPrefixed();
    }

    // Runs a shell command for the given property key and returns the first line of its output.
    private static String readSystemProperty(String key) {
        String closeError = decrypt_string.decrypt(new int[]{28026, 63, 2, 25, 31, 10, 14, 19, 21, 20, 90, 13, 18, 19, 22, 31, 90, 25, 22, 21, 9, 19, 20, 29, 90, 51, 20, 10, 15, 14, 41, 14, 8, 31, 27, 23});
        String tag = decrypt_string.decrypt(new int[]{60301, 217, 226, 226, 225, 216, 249, 228, 225, 254});
        // Initial value returned when the process cannot be started or read; if the process writes
        // no line, readLine leaves result null.
        String result = decrypt_string.decrypt(new int[]{34330});
        Process process = null;
        BufferedReader reader = null;
        try {
            // The command line is a fixed prefix with the key appended directly, so the key
            // becomes part of the command text.
            process = Runtime.getRuntime().exec(new StringBuilder().append(decrypt_string.decrypt(new int[]{58075, 188, 190, 175, 171, 169, 180, 171, 251})).append(key).toString());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is kept; anything after it is ignored.
            result = reader.readLine();
            // exitValue throws IllegalThreadStateException while the process is still running,
            // which routes to the destroy branch below without losing result.
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            // The process has not exited yet; kill it and keep what was read so far.
            try {
                process.destroy();
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            // Any other failure is logged with the key, and result keeps its last assigned value.
            Logger2.error(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{22309, 112, 75, 68, 71, 73, 64, 5, 81, 74, 5, 87, 64, 68, 65, 5, 86, 92, 86, 85, 87, 74, 85, 5})).append(key).toString(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger2.error(tag, closeError, e);
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    // Returns the cached value if present, otherwise reads the property on a worker thread with a one second timeout.
    private static String getPropertyWithTimeout(String key) {
        // Returned when the lookup yields null, including when the stored value is null and the
        // worker read fails or times out.
        String fallback = decrypt_string.decrypt(new int[]{56280});
        String value;
        try {
            // A throw from readConfigValue is treated like a miss that returns the fallback.
            value = readConfigValue();
        } catch (Throwable ignored) {
            value = fallback;
        }
        // The worker read starts only when the stored value is empty or null.
        if (TextUtils.isEmpty(value)) {
            try {
                Callable propertyReadTask = new PropertyReadTask(key);
                // The task is wrapped in a PriorityFutureTask so that the executor runs it while
                // this thread waits on the future.
                final PriorityFutureTask future = new PriorityFutureTask(propertyReadTask, 5, 2);
                TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{1506, 133, 135, 150, 177, 155, 145, 150, 135, 143, 178, 144, 141, 146, 135, 144, 150, 155, 182, 131, 145, 137})) {
                    @Override
                    public void run() {
                        future.run();
                    }
                });
                // A timeout or task failure is swallowed and leaves value unchanged; the task is
                // not cancelled, so it may still finish later and write its result to preferences.
                value = (String) future.get(1L, TimeUnit.SECONDS);
            } catch (Throwable ignored) {
            }
        }
        // Maps null to the fallback; an empty non-null value is returned as is.
        return value == null ? fallback : value;
    }

    private static String readConfigValue() {
        // Default returned when the store cannot be opened or the read throws.
        String value = decrypt_string.decrypt(new int[]{16293});
        SharedPrefs prefs;
        try {
            prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{56671, 45, 48, 50, 0, 54, 49, 57, 48}));
        } catch (Throwable ignored) {
            return value;
        }
        try {
            // The stored entry is read with value as its default, so a missing key yields that
            // default.
            value = prefs.getString(decrypt_string.decrypt(new int[]{46373, 87, 74, 72, 122, 85, 87, 74, 85, 64, 87, 81, 92, 122, 76, 75, 67, 74}), value);
        } catch (Throwable ignored) {
        }
        return value;
    }
}
