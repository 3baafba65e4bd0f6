/*
 * Decides which rules and shortcuts stay valid for the current install, and whether the shortcut
 * feature may be used at all. Rules and shortcuts pass the same three-part test: the version code
 * from Helpers.getAppVersionCode must not appear in an exclusion list, must fall inside a version
 * range, and the current time must lie in a start/end window. collectStaleShortcutIds applies the
 * test to intent extras and returns the ids to drop, while removeInvalidRules applies it to
 * RuleItem fields and prunes the list in place. isCacheValid and canUseShortcutFeature are
 * separate gates, and every method is static and keeps no state.
 */
package com.vivo.unionsdk.rule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShortcutRules {

    //检测本地快捷方式哪些需要去掉
    public static List<String> collectStaleShortcutIds(Context context, List<ShortcutInfo> newShortcuts) {
        // Returns the ids of shortcuts that fail the version or time test. Shortcuts with a null
        // intent, or whose id lacks the fixed prefix, are never returned. Below API level 25,
        // where ShortcutInfo does not exist, every shortcut is skipped and the result is empty.
        StringBuilder logBuffer = new StringBuilder(decrypt_string.decrypt(new int[]{61692, 154, 149, 144, 136, 153, 142, 176, 157, 143, 136, 175, 148, 147, 142, 136, 159, 137, 136, 143, 220, 158, 153, 154, 147, 142, 153, 220, 143, 149, 134, 153, 220}) + newShortcuts.size());
        String tag = decrypt_string.decrypt(new int[]{63173, 129, 188, 171, 164, 168, 172, 166, 150, 173, 170, 183, 177, 166, 176, 177, 182, 144, 177, 172, 169, 182});
        LOG.d(tag, logBuffer.toString());

        List<String> staleShortcutIds = new ArrayList<>();
        // The version code is read once, for the package named by the decrypted string, and reused
        // for every shortcut.
        int currentVersion = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{51937, 130, 142, 140, 207, 151, 136, 151, 142, 207, 134, 128, 140, 132}));
        for (ShortcutInfo shortcut : newShortcuts) {
            if (Build.VERSION.SDK_INT < 25 || !shortcut.getId().startsWith(decrypt_string.decrypt(new int[]{58430, 72, 87, 72, 81, 97, 75, 80, 87, 81, 80, 97, 77, 86, 81, 76, 74, 93, 75, 74, 97}))) {
                continue;
            }
            Intent intent = shortcut.getIntent();
            if (intent != null) {
                // A shortcut is stale as soon as its version is excluded or out of range, whatever
                // its time window says. For example, with current version 120, a range whose only
                // bound is 130 makes isVersionInRange false and the id is collected.
                if (!isVersionInList(currentVersion, intent.getStringExtra(decrypt_string.decrypt(new int[]{38079, 216, 222, 210, 218, 252, 218, 209, 203, 218, 205, 233, 218, 205, 204, 214, 208, 209, 250, 199, 220, 211, 202, 219, 218}))) || !isVersionInRange(currentVersion, intent.getStringExtra(decrypt_string.decrypt(new int[]{42295, 80, 86, 90, 82, 116, 82, 89, 67, 82, 69, 97, 82, 69, 68, 94, 88, 89, 101, 86, 89, 80, 82})))) {
                    staleShortcutIds.add(shortcut.getId());
                }
                else if (isWithinTimeRange(intent.getLongExtra(decrypt_string.decrypt(new int[]{16869, 128, 131, 131, 128, 134, 145, 140, 147, 128, 164, 131, 145, 128, 151}), 0L), intent.getLongExtra(decrypt_string.decrypt(new int[]{7630, 171, 168, 168, 171, 173, 186, 167, 184, 171, 140, 171, 168, 161, 188, 171}), 0L))) {
                } else {
                    // Reached when the time window fails. getLongExtra defaults both bounds to 0,
                    // so a shortcut without time extras counts as expired and is collected.
                    staleShortcutIds.add(shortcut.getId());
                }
            }
        }

        LOG.d(tag,
                decrypt_string.decrypt(new int[]{15695, 41, 38, 35, 59, 42, 61, 3, 46, 60, 59, 28, 39, 32, 61, 59, 44, 58, 59, 60, 111, 33, 42, 42, 43, 111, 61, 42, 34, 32, 57, 42, 111}) + staleShortcutIds.size());
        return staleShortcutIds;
    }

    //过滤规则列表，去掉需要去掉的
    public static void removeInvalidRules(Context context, List<RuleItem> rules) {
        String tag = decrypt_string.decrypt(new int[]{21408, 228, 217, 206, 193, 205, 201, 195, 243, 200, 207, 210, 212, 195, 213, 212, 211, 245, 212, 201, 204, 211});
        LOG.d(tag, decrypt_string.decrypt(new int[]{57143, 81, 94, 91, 67, 82, 69, 100, 95, 88, 69, 67, 84, 66, 67, 68, 23, 85, 82, 81, 88, 69, 82, 23, 68, 94, 77, 82, 23}) + rules.size());

        int currentVersion = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{28962, 65, 77, 79, 12, 84, 75, 84, 77, 12, 69, 67, 79, 71}));
        // Removal goes through the iterator, so the caller's list must support Iterator.remove; it
        // is changed in place and nothing is returned.
        Iterator<RuleItem> iterator = rules.iterator();
        while (iterator.hasNext()) {
            RuleItem rule = iterator.next();
            // && short-circuits, so the time check runs only for rules that pass both version
            // checks.
            boolean keep = isVersionInList(currentVersion, rule.getVersionList())
                    && isVersionInRange(currentVersion, rule.getVersionRange())
                    && isWithinTimeRange(rule.getStartTime(), rule.getEndTime());
            if (!keep) {
                iterator.remove();
            }
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{46054, 128, 143, 138, 146, 131, 148, 181, 142, 137, 148, 146, 133, 147, 146, 149, 198, 135, 128, 146, 131, 148, 198, 149, 143, 156, 131, 198}) + rules.size());
    }

    /**
     * 判断当前版本号是否不在配置的版本号列表中
     * 配置为空或解析异常时返回 true
     *
     * @param version     当前版本号
     * @param versionList 配置的版本号列表
     * @return {@code true}表示不在列表中，
     * {@code false}表示在列表中
     */
    public static boolean isVersionInList(int version, String versionList) {
        // An empty or null list excludes nothing, so the entry stays eligible.
        if (TextUtils.isEmpty(versionList)) {
            return true;
        }

        String splitter = decrypt_string.decrypt(new int[]{8619, 135, 247, 216, 129});
        try {
            // String.split takes a regular expression, and the parts are not trimmed or parsed.
            // Matching is on exact decimal text, so an entry written "0120" does not match version
            // 120.
            String[] versions = versionList.split(splitter);
            Set<String> versionSet = new HashSet<>(Arrays.asList(versions));
            // Negated so that true means "not listed"; callers use the list as an exclusion list.
            return !versionSet.contains(String.valueOf(version));
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{482, 166, 155, 140, 131, 143, 139, 129, 177, 138, 141, 144, 150, 129, 151, 150, 145, 183, 150, 139, 142, 145}), decrypt_string.decrypt(new int[]{30638, 205, 198, 203, 205, 197, 248, 203, 220, 221, 199, 193, 192, 235, 214, 205, 194, 219, 202, 203, 142, 203, 214, 205, 203, 222, 218, 199, 193, 192}), e);
            // Any failure counts as "not listed", so a bad list never removes an entry.
            return true;
        }
    }

    /**
     * 判断当前版本号是否在配置的版本范围内
     * 只有一个版本号时表示不低于该版本，缺少起始版本时表示不高于结束版本
     * 配置为空或数字解析异常时返回 true
     */
    public static boolean isVersionInRange(int version, String versionRange) {
        // An empty range places no restriction on the version.
        if (TextUtils.isEmpty(versionRange)) {
            return true;
        }

        String rangeSplitter = decrypt_string.decrypt(new int[]{16105, 197, 181, 154, 195});
        try {
            String[] versions = versionRange.split(rangeSplitter);
            // The number of parts picks the form: one part is a lower bound, two parts with an
            // empty first are an upper bound, and otherwise the first two parts are inclusive
            // lower and upper bounds. Version 120 against ["100","150"] gives true, and against
            // ["","110"] gives false. String.split drops trailing empty strings, so a range ending
            // in the separator leaves one part and is read as a lower bound.
            if (versions.length == 1) {
                // 当前版本大于或等于配置的版本号
                return version >= Integer.parseInt(versions[0]);
            } else if (versions.length == 2 && TextUtils.isEmpty(versions[0])) {
                // 当前版本小于或等于配置的版本号
                return version <= Integer.parseInt(versions[1]);
            } else {
                // 当前版本在起始版本与结束版本之间
                int startVersion = Integer.parseInt(versions[0]);
                int endVersion = Integer.parseInt(versions[1]);
                return version >= startVersion && version <= endVersion;
            }
        } catch (NumberFormatException e) {
            LOG.e(decrypt_string.decrypt(new int[]{58711, 19, 46, 57, 54, 58, 62, 52, 4, 63, 56, 37, 35, 52, 34, 35, 36, 2, 35, 62, 59, 36}), decrypt_string.decrypt(new int[]{51648, 163, 168, 165, 163, 171, 150, 165, 178, 179, 169, 175, 174, 146, 161, 174, 167, 165, 224, 165, 184, 163, 165, 176, 180, 169, 175, 174}), e);
        }

        // After a NumberFormatException is logged, control falls through to here, so a malformed
        // number never removes the entry.
        return true;
    }

    /**
     * 判断当前时间是否在 startTime 与 endTime 之间（含边界）
     */
    public static boolean isWithinTimeRange(long startTime, long endTime) {
        // Both bounds are inclusive and compared with epoch milliseconds, so stored times must be
        // in milliseconds. An end time of 0 makes the result false at any real current time.
        long currentTime = System.currentTimeMillis();
        return currentTime >= startTime && currentTime <= endTime;
    }

    /**
     * 判断缓存的规则是否仍在有效期内，出现异常时返回 false
     */
    public static boolean isCacheValid(Context context) {
        String tag = decrypt_string.decrypt(new int[]{11920, 212, 233, 254, 241, 253, 249, 243, 195, 248, 255, 226, 228, 243, 229, 228, 227, 197, 228, 249, 252, 227});
        // The stored fetch timestamp is the base that the expiry is added to.
        long rulesFetchTime = ChannelStore.getInstance(context).getCacheTime();
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            // The expiry setting is read as text, falling back to DEFAULT_EXPIRE_MINUTES, parsed
            // as whole minutes and scaled by MILLIS_PER_MINUTE. A setting of 30 gives an expiry of
            // 30 × MILLIS_PER_MINUTE.
            long ruleExpiredTime =
                    Integer.parseInt(
                            configManager.getConfig(
                                    decrypt_string.decrypt(new int[]{43112, 11, 7, 6, 28, 13, 16, 28, 37, 13, 6, 29, 33, 6, 28, 13, 26, 30, 9, 4}),
                                    String.valueOf(ConfigManager.DEFAULT_EXPIRE_MINUTES))) * ConfigManager.MILLIS_PER_MINUTE;
            LOG.d(tag,
                    decrypt_string.decrypt(new int[]{49281, 232, 239, 245, 228, 243, 226, 228, 241, 245, 211, 228, 240, 244, 228, 242, 245, 161, 232, 239, 245, 228, 243, 247, 224, 237, 213, 232, 236, 228, 161, 187, 161}) + ruleExpiredTime
                            + decrypt_string.decrypt(new int[]{9979, 219, 151, 154, 136, 143, 174, 139, 159, 154, 143, 158, 175, 146, 150, 158, 219, 193, 219}) + rulesFetchTime
                            + decrypt_string.decrypt(new int[]{37631, 223, 156, 138, 141, 141, 154, 145, 139, 171, 150, 146, 154, 223, 197, 223}) + System.currentTimeMillis()
            );
            // The comparison is strict: with fetch time T and expiry E, the cache is valid only
            // while now is before T + E.
            return rulesFetchTime + ruleExpiredTime > System.currentTimeMillis();
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{57054, 183, 176, 170, 187, 172, 189, 187, 174, 170, 140, 187, 175, 171, 187, 173, 170, 228, 254, 183, 176, 170, 187, 172, 168, 191, 178, 254, 187, 172, 172, 177, 172, 254}) + e);
        }

        // A non-integer expiry setting throws in parseInt and ends here, so the cache is reported
        // invalid.
        return false;
    }

    /**
     * 检测是否满足使用快捷方式功能的条件：
     * 1.第一个指定应用已安装且其元数据值符合要求
     * 2.第二个指定应用已安装且支持所需版本
     * 3.是vivo手机
     * 4.不处于分身环境
     */
    public static boolean canUseShortcutFeature(Context context) {
        // All four checks are evaluated before the result is combined, even when an earlier one
        // has already failed, so the log line always shows every value.
        PackageManager packageManager = context.getPackageManager();

        String packageName = decrypt_string.decrypt(new int[]{52742, 101, 105, 107, 40, 112, 111, 112, 105, 40, 117, 98, 109, 118, 106, 115, 97, 111, 104});
        boolean isPackageInstalled = PackageUtils.isPackageInstalled(packageName, packageManager);

        boolean metaDataMatched = false;
        // The metadata is read only when the first package is installed; otherwise metaDataMatched
        // stays false.
        if (isPackageInstalled) {
            String metaDataValue =
                    PackageUtils.getMetaDataFromApp(
                            context, packageName, decrypt_string.decrypt(new int[]{9334, 37, 35, 38, 38, 57, 36, 34, 41, 55, 38, 38, 41, 50, 63, 37, 55, 52, 58, 51}));
            // equals is called on the constant, so a null metadata value cannot throw and counts
            // as a mismatch.
            if (decrypt_string.decrypt(new int[]{29983, 46}).equals(metaDataValue)) {
                metaDataMatched = true;
            }
        }

        PackageManager pm = context.getPackageManager();
        String otherPackageName = decrypt_string.decrypt(new int[]{45517, 174, 162, 160, 227, 187, 164, 187, 162, 227, 170, 172, 160, 168});
        boolean isOtherPackageInstalled = PackageUtils.isPackageInstalled(otherPackageName, pm);
        boolean isVersionSupported = false;
        // isVersionSupported stays false when the second package is not installed.
        if (isOtherPackageInstalled) {
            isVersionSupported = PackageUtils.supportVersion(context, otherPackageName, decrypt_string.decrypt(new int[]{51159, 132, 130, 135, 135, 152, 133, 131, 136, 153, 146, 128, 136, 145, 130, 153, 148, 131, 158, 152, 153, 136, 145, 152, 133, 136, 130, 153, 158, 152, 153}), 4);
        }

        boolean hasVivoSystem = Helpers.isVivoMobile();
        boolean isCloneEnv = PackageUtils.isInCloneEnv(context);

        String behaviorLog =
                decrypt_string.decrypt(new int[]{63046, 53, 46, 41, 49, 7, 54, 54, 2, 47, 53, 39, 36, 42, 35, 11, 35, 40, 51, 102, 47, 53, 19, 40, 47, 41, 40, 7, 54, 45, 21, 51, 54, 54, 41, 52, 50, 102})
                        + metaDataMatched
                        + decrypt_string.decrypt(new int[]{16763, 91, 18, 8, 60, 26, 22, 30, 56, 30, 21, 15, 30, 9, 40, 14, 11, 11, 20, 9, 15, 91})
                        + isVersionSupported
                        + decrypt_string.decrypt(new int[]{196, 228, 173, 183, 146, 173, 178, 171, 137, 171, 166, 173, 168, 161, 228})
                        + hasVivoSystem
                        + decrypt_string.decrypt(new int[]{36782, 142, 199, 221, 231, 192, 237, 194, 193, 192, 203, 235, 192, 216, 142})
                        + isCloneEnv;

        LOG.d(decrypt_string.decrypt(new int[]{51599, 203, 246, 225, 238, 226, 230, 236, 220, 231, 224, 253, 251, 236, 250, 251, 252, 218, 251, 230, 227, 252}), behaviorLog);

        // The result is true only when the metadata matches, the version is supported, the device
        // check passes and isInCloneEnv returns false.
        return metaDataMatched && isVersionSupported && hasVivoSystem && !isCloneEnv;
    }


}
