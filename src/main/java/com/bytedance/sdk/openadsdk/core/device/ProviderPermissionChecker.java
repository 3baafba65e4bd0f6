/*
 * Runs a debug-only self-check of the host app's content providers and permissions and reports
 * each finding through Logger2 and InfoRecorder. check() walks the app's own providers,
 * recognising one by class name and another by an authority built from the package name. For the
 * latter it inspects the exported and grantUriPermissions flags and an XML resource named in the
 * provider's meta-data. parseEntries turns that XML into ProviderEntry values, which are matched
 * against the lists from getDefaultEntries and getExtraEntries. It then compares requested
 * permissions with getRequiredPermissions, tests four permission grants through PermissionManager,
 * and ends by warning about any provider never seen.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.permission.PermissionManager;
import com.bytedance.sdk.openadsdk.tools.InfoRecorder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; every list it compares against is rebuilt on each call, so
 * repeated checks never see each other's removals.
 */
public class ProviderPermissionChecker {
    /**
     * Logs whether the app's content providers and requested permissions meet the SDK's requirements.
     */
    public static void check() {
        // Shared by both provider branches below; each branch reassigns it before use, so no value
        // leaks from one loop iteration into the next.
        String queryAuthority;
        Context context = AppContext.getContext();
        // Without an application context nothing can be queried, so the check silently does
        // nothing.
        if (context == null) {
            return;
        }
        // The whole check, including the package-manager queries, runs only when Logger2 reports
        // debug mode; release builds return here at no cost.
        if (!Logger2.isDebug()) {
            return;
        }
        // Device info is logged first so every later line under the same tag can be tied to the
        // device that produced it.
        String deviceInfo = getDeviceInfo(context);
        final String infoMsg = decrypt_string.decrypt(new int[]{49665, 60, 60, 105810, 102476, 85466, 112650, 103948, 81179}) + deviceInfo;
        String tag = decrypt_string.decrypt(new int[]{53986, 182, 182, 163, 134, 177, 134, 137, 207, 171, 140, 139, 150, 161, 138, 135, 129, 137, 135, 144});
        Logger2.info(tag, infoMsg);
        Logger2.info(tag, decrypt_string.decrypt(new int[]{63355, 70, 70, 101636, 109322, 98889, 8, 31, 16, 103646, 108062, 67703, 99540, 110584, 112961, 31, 30, 25, 14, 28, 67703, 107878, 110256, 107629, 91702, 100373, 106427, 105008, 108667, 110256, 70, 70}));

        final String pkgName = context.getPackageName();
        final int appTargetSdk = context.getApplicationInfo().targetSdkVersion;
        boolean hasSelfProvider = false;
        boolean hasCurProvider = false;
        final PackageManager pm = context.getPackageManager();
        // Asks the package manager for the providers running in this app's own process name and
        // uid, so only the host app's providers are examined.
        final List<ProviderInfo> providers = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid,
                131072);
        // Each provider takes exactly one of two branches: a match on the class name checked
        // below, or else an authority check.
        for (ProviderInfo provider : providers) {
            // The first branch is chosen by comparing the provider's class name, not its
            // authority, with a fixed string.
            if (decrypt_string.decrypt(new int[]{28879, 172, 160, 162, 225, 173, 182, 187, 170, 171, 174, 161, 172, 170, 225, 188, 171, 164, 225, 160, 191, 170, 161, 174, 171, 188, 171, 164, 225, 162, 186, 163, 187, 166, 191, 189, 160, 225, 155, 155, 130, 186, 163, 187, 166, 159, 189, 160, 185, 166, 171, 170, 189}).equals(provider.name)) {
                hasSelfProvider = true;
                // The expected authority is the package name followed by a fixed suffix, so it
                // differs for every host app.
                queryAuthority = pkgName + decrypt_string.decrypt(new int[]{39696, 62, 68, 68, 93, 101, 124, 100, 121, 64, 98, 127, 102, 121, 116, 117, 98});
                // Because a package name is concatenated in, the string is never empty here; the
                // result depends only on the authority comparison.
                if (!TextUtils.isEmpty(queryAuthority) && queryAuthority.equals(provider.authority)) {
                    Logger2.info(tag, decrypt_string.decrypt(new int[]{5808, 241, 222, 212, 194, 223, 217, 212, 253, 209, 222, 217, 214, 213, 195, 196, 158, 200, 221, 220, 88221, 228, 228, 253, 197, 220, 196, 217, 224, 194, 223, 198, 217, 212, 213, 194, 100349, 92638, 97747, 84104}));
                    // InfoRecorder.record is called with category 3 throughout; one second
                    // argument marks passing outcomes and the other marks failing outcomes.
                    InfoRecorder.record(3, decrypt_string.decrypt(new int[]{50955, 58}));
                } else {
                    Logger2.warn(tag, decrypt_string.decrypt(new int[]{17260, 45, 2, 8, 30, 3, 5, 8, 33, 13, 2, 5, 10, 9, 31, 24, 66, 20, 1, 0, 68929, 56, 56, 33, 25, 0, 24, 5, 60, 30, 3, 26, 5, 8, 9, 30, 119329, 80898, 72814, 73044, 113782, 13, 2, 8, 30, 3, 5, 8, 86, 13, 25, 24, 4, 3, 30, 5, 24, 5, 9, 31, 113760, 116891, 69806, 115567, 73929, 70153, 75499, 76559}));
                    InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                }
            } else {
                // In this branch the provider is judged only by its authority; a provider whose
                // authority differs from the expected one is skipped without any log.
                String queryAuthority2 = provider.authority;
                String authority2 = decrypt_string.decrypt(new int[]{50167, 217, 163, 163, 177, 158, 155, 146, 167, 133, 152, 129, 158, 147, 146, 133});
                queryAuthority = pkgName + authority2;
                // A match sets hasCurProvider, so the final warning for this provider is
                // suppressed even if the checks below fail.
                if (queryAuthority2.equals(queryAuthority)) {
                    hasCurProvider = true;
                    // The detailed checks run only when both the device and the app target are at
                    // API 24 or higher; otherwise the else branch logs both levels against the
                    // required 24.
                    if (Build.VERSION.SDK_INT >= 24 && appTargetSdk >= 24) {
                        // An exported provider counts as a failure and is recorded, but checking
                        // continues so every problem appears in the log.
                        if (provider.exported) {
                            Logger2.warn(tag, decrypt_string.decrypt(new int[]{25687, 22, 57, 51, 37, 56, 62, 51, 26, 54, 57, 62, 49, 50, 36, 35, 121, 47, 58, 59, 76410, 3, 3, 17, 62, 59, 50, 7, 37, 56, 33, 62, 51, 50, 37, 128282, 72505, 80725, 80495, 105293, 54, 57, 51, 37, 56, 62, 51, 109, 50, 47, 39, 56, 37, 35, 50, 51, 105307, 126880, 79765, 123988, 67570, 79154, 66000, 68660}));
                            InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                        }
                        // A missing grantUriPermissions flag is a separate failure; one provider
                        // can therefore record failure several times.
                        if (!provider.grantUriPermissions) {
                            Logger2.warn(tag, decrypt_string.decrypt(new int[]{15546, 251, 212, 222, 200, 213, 211, 222, 247, 219, 212, 211, 220, 223, 201, 206, 148, 194, 215, 214, 94871, 238, 238, 252, 211, 214, 223, 234, 200, 213, 204, 211, 222, 223, 200, 110071, 82900, 91064, 90754, 115616, 219, 212, 222, 200, 213, 211, 222, 128, 221, 200, 219, 212, 206, 239, 200, 211, 234, 223, 200, 215, 211, 201, 201, 211, 213, 212, 201, 115638, 112461, 94072, 113849, 89887, 93663, 88381, 87257}));
                            InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                        }
                        try {
                            // The provider is looked up again with GET_META_DATA because the
                            // entries returned by queryContentProviders do not request meta-data.
                            Bundle data = pm.getProviderInfo(new ComponentName(pkgName, provider.name), PackageManager.GET_META_DATA).metaData;
                            final String metaKey = decrypt_string.decrypt(new int[]{54628, 5, 10, 0, 22, 11, 13, 0, 74, 23, 17, 20, 20, 11, 22, 16, 74, 34, 45, 40, 33, 59, 52, 54, 43, 50, 45, 32, 33, 54, 59, 52, 37, 48, 44, 55});
                            // The meta-data value is read as an object and converted through its
                            // string form to an int resource id. A missing bundle or key, or a
                            // non-numeric value, throws and lands in the catch below.
                            int meta_res_xml_v = Integer.valueOf(String.valueOf(data.get(metaKey))).intValue();
                            // parseEntries returns null on any parse error and an empty list when
                            // no tag qualifies; both take the warning branch below.
                            List<ProviderEntry> xml_res_providers = parseEntries(context, meta_res_xml_v);
                            if (xml_res_providers != null && !xml_res_providers.isEmpty()) {
                                // Fresh copies are taken so removing matches here cannot affect
                                // later runs.
                                List<ProviderEntry> xml_defaults = getDefaultEntries();
                                List<ProviderEntry> xml_extras = getExtraEntries();
                                // Each parsed entry removes at most one equal element from each
                                // expected list, because List.remove(Object) stops at the first
                                // match. Equality uses name and action only, so a differing label
                                // still counts as present.
                                for (ProviderEntry xml_provider : xml_res_providers) {
                                    if (xml_provider != null) {
                                        // Null parsed entries are skipped; parseEntries never adds
                                        // one, so this guard only protects the removal calls.
                                        xml_defaults.remove(xml_provider);
                                        xml_extras.remove(xml_provider);
                                    }
                                }
                                // Whatever remains in either list was not declared in the XML.
                                // Example: if the XML lists all four defaults but not the single
                                // extra, xml_defaults is empty, xml_extras holds one entry, and
                                // one warning line is logged.
                                if (!xml_defaults.isEmpty() || !xml_extras.isEmpty()) {
                                    for (ProviderEntry xml_default : xml_defaults) {
                                        StringBuilder defaultsMsg = new StringBuilder();
                                        // Each missing entry gets its own warning line, built from
                                        // a fixed prefix and the entry's toString.
                                        Logger2.warn(tag, defaultsMsg.append(decrypt_string.decrypt(new int[]{65443, 131, 131, 131, 131, 247, 247, 229, 202, 207, 198, 243, 209, 204, 213, 202, 199, 198, 209, 98457, 107442, 106598, 95778, 94796, 106535, 65721})).append(xml_default.toString()).toString());
                                    }

                                    for (ProviderEntry xml_extra : xml_extras) {
                                        StringBuilder extraMsg = new StringBuilder();
                                        Logger2.warn(tag, extraMsg.append(decrypt_string.decrypt(new int[]{39067, 187, 187, 187, 187, 207, 207, 221, 242, 247, 254, 203, 233, 244, 237, 242, 255, 254, 233, 124833, 115850, 117620, 67730, 71028, 116511, 92033})).append(xml_extra.toString()).toString());
                                    }
                                    // A single failure record covers all missing entries, however
                                    // many lines were logged above.
                                    InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                                } else {
                                    // Reached only when every expected entry was matched by at
                                    // least one parsed tag; extra tags in the XML are ignored.
                                    Logger2.info(tag, decrypt_string.decrypt(new int[]{23434, 203, 228, 238, 248, 229, 227, 238, 199, 235, 228, 227, 236, 239, 249, 254, 164, 242, 231, 230, 71079, 222, 222, 204, 227, 230, 239, 218, 248, 229, 252, 227, 238, 239, 248, 117447, 74980, 78057, 66994}));
                                    InfoRecorder.record(3, decrypt_string.decrypt(new int[]{50955, 58}));
                                }
                            } else {
                                // An unreadable or empty resource is reported as a failure rather
                                // than as a pass.
                                Logger2.warn(tag, decrypt_string.decrypt(new int[]{28761, 24, 55, 61, 43, 54, 48, 61, 20, 56, 55, 48, 63, 60, 42, 45, 119, 33, 52, 53, 81524, 13, 13, 31, 48, 53, 60, 9, 43, 54, 47, 48, 61, 60, 43, 81524, 130486, 77789, 123156, 69431, 77659, 77409, 102229, 129966, 74651, 127066, 70652, 74044, 71134, 71738}));
                                InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                            }
                        } catch (Throwable e) {
                            // Any throwable from the lookup, the meta-data conversion or the
                            // comparison is logged with its stack trace and recorded as a failure.
                            Logger2.error(tag, decrypt_string.decrypt(new int[]{25888, 97, 78, 68, 82, 79, 73, 68, 109, 65, 78, 73, 70, 69, 83, 84, 14, 88, 77, 76, 76557, 116, 116, 102, 73, 76, 69, 112, 82, 79, 86, 73, 68, 69, 82, 128109, 72270, 127033, 126671, 105004, 126679, 79586, 124195, 67205, 78917, 65703, 68931}), e);
                            InfoRecorder.record(3, decrypt_string.decrypt(new int[]{57464, 72}));
                        }
                    } else {
                        final StringBuilder targetsdk_pkg_provider_msg = new StringBuilder();
                        // The message is assembled from fixed strings and the two API levels being
                        // compared.
                        StringBuilder append = targetsdk_pkg_provider_msg.append(decrypt_string.decrypt(new int[]{10313, 29, 29, 15, 32, 37, 44, 25, 59, 38, 63, 32, 45, 44, 59, 91716, 114505, 106952, 112715, 112900, 120659, 61, 40, 59, 46, 44, 61, 116})).append(appTargetSdk).append(decrypt_string.decrypt(new int[]{63017, 15, 89, 65, 70, 71, 76, 20}));
                        int appTarget = Build.VERSION.SDK_INT;
                        // The literal 24 appended here is the same threshold tested by the if
                        // above, so the message shows what level was required.
                        Logger2.error(tag, append.append(appTarget).append(decrypt_string.decrypt(new int[]{53420, 128, 140, 222, 201, 221, 217, 197, 222, 201, 145})).append(24).toString());
                        // This branch is recorded with the same second argument that the passing
                        // branches use, not the one used on failure.
                        InfoRecorder.record(3, decrypt_string.decrypt(new int[]{50955, 58}));
                    }
                }
            }
        }

        try {
            // requestedPermissions comes from the manifest's uses-permission list and may be null
            // when the app declares none.
            String[] requestedPermissions = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null && requestedPermissions.length > 0) {
                // Starts from the full required list and removes each requested name; whatever is
                // left is missing. Example: with eight required and six requested among them, two
                // warnings are logged.
                List<String> permissions = getRequiredPermissions();
                for (String p : requestedPermissions) {
                    // Null array elements are skipped so that remove is only called with real
                    // names.
                    if (p != null) {
                        permissions.remove(p);
                    }
                }
                // Unlike the provider checks, the permission outcome is only logged; nothing is
                // passed to InfoRecorder.
                if (permissions.isEmpty()) {
                    Logger2.info(tag, decrypt_string.decrypt(new int[]{5038, 239, 192, 202, 220, 193, 199, 202, 227, 207, 192, 199, 200, 203, 221, 218, 128, 214, 195, 194, 89475, 95469, 99838, 99043, 93376, 96461, 85398}));
                } else {
                    for (String p : permissions) {
                        // One warning per missing permission, with the permission name placed
                        // between a fixed prefix and a fixed suffix.
                        StringBuilder append2 = new StringBuilder().append(decrypt_string.decrypt(new int[]{55132, 124, 124, 124, 124, 99507, 87969, 108646, 101197, 110623, 82188, 75846})).append(p);
                        String suffix = decrypt_string.decrypt(new int[]{53546, 77350, 88797, 99048, 86313, 111247, 98383, 111789, 112969});
                        Logger2.warn(tag, append2.append(suffix).toString());
                    }
                }
            } else {
                // No requested permissions at all is a warning, since every required permission is
                // then missing.
                Logger2.warn(tag, decrypt_string.decrypt(new int[]{32209, 144, 191, 181, 163, 190, 184, 181, 156, 176, 191, 184, 183, 180, 162, 165, 255, 169, 188, 189, 78844, 164, 162, 180, 162, 252, 161, 180, 163, 188, 184, 162, 162, 184, 190, 191, 126108, 66239, 78835, 74976, 99037, 128550, 77331, 130514, 73332, 76980, 71766, 71090}));
            }
        } catch (Throwable e) {
            // Package lookup failures are logged, and the method continues to the grant checks
            // instead of aborting.
            Logger2.error(tag, decrypt_string.decrypt(new int[]{45975, 214, 249, 243, 229, 248, 254, 243, 218, 246, 249, 254, 241, 242, 228, 227, 185, 239, 250, 251, 130490, 226, 228, 242, 228, 186, 231, 242, 229, 250, 254, 228, 228, 254, 248, 249, 74458, 118009, 75406, 79992, 85147, 79968, 122965, 78740, 118834, 123634, 120336, 121844}), e);
        }

        try {
            // Permission grants are tested only when both the device and the target SDK are at API
            // 23 or higher; below that the else branch logs the levels against the required 23.
            if (Build.VERSION.SDK_INT >= 23 && appTargetSdk >= 23) {
                // PermissionManager is fetched through getInstance before each call; each of the
                // four results is kept separately so every missing grant is warned on its own.
                PermissionManager pmgr = PermissionManager.getInstance();
                boolean firstGranted = pmgr.hasPermission(context, decrypt_string.decrypt(new int[]{64404, 245, 250, 240, 230, 251, 253, 240, 186, 228, 241, 230, 249, 253, 231, 231, 253, 251, 250, 186, 198, 209, 213, 208, 203, 196, 220, 219, 218, 209, 203, 199, 192, 213, 192, 209}));
                PermissionManager pmgr2 = PermissionManager.getInstance();
                boolean secondGranted = pmgr2.hasPermission(context, decrypt_string.decrypt(new int[]{12549, 100, 107, 97, 119, 106, 108, 97, 43, 117, 96, 119, 104, 108, 118, 118, 108, 106, 107, 43, 68, 70, 70, 64, 86, 86, 90, 70, 74, 68, 87, 86, 64, 90, 73, 74, 70, 68, 81, 76, 74, 75}));
                PermissionManager pmgr3 = PermissionManager.getInstance();
                boolean thirdGranted = pmgr3.hasPermission(context, decrypt_string.decrypt(new int[]{28290, 227, 236, 230, 240, 237, 235, 230, 172, 242, 231, 240, 239, 235, 241, 241, 235, 237, 236, 172, 195, 193, 193, 199, 209, 209, 221, 196, 203, 204, 199, 221, 206, 205, 193, 195, 214, 203, 205, 204}));
                PermissionManager pmgr4 = PermissionManager.getInstance();
                boolean fourthGranted = pmgr4.hasPermission(context, decrypt_string.decrypt(new int[]{57570, 131, 140, 134, 144, 141, 139, 134, 204, 146, 135, 144, 143, 139, 145, 145, 139, 141, 140, 204, 181, 176, 171, 182, 167, 189, 167, 186, 182, 167, 176, 172, 163, 174, 189, 177, 182, 173, 176, 163, 165, 167}));
                // Each warning below is independent, so anywhere from zero to four lines can be
                // logged, and none of them is recorded to InfoRecorder.
                if (!firstGranted) {
                    Logger2.warn(tag, decrypt_string.decrypt(new int[]{25996, 79652, 66957, 66255, 127964, 67885, 66181, 124475, 79450, 105088, 79459, 124273, 80637, 78145, 125664, 79514, 105110, 237, 226, 232, 254, 227, 229, 232, 162, 252, 233, 254, 225, 229, 255, 255, 229, 227, 226, 162, 222, 201, 205, 200, 211, 220, 196, 195, 194, 201, 211, 223, 216, 205, 216, 201}));
                }
                if (!secondGranted) {
                    Logger2.warn(tag, decrypt_string.decrypt(new int[]{65510, 109902, 106471, 104613, 92598, 103239, 104687, 97361, 109616, 65770, 109577, 98075, 106647, 109355, 94346, 109808, 65788, 135, 136, 130, 148, 137, 143, 130, 200, 150, 131, 148, 139, 143, 149, 149, 143, 137, 136, 200, 167, 165, 165, 163, 181, 181, 185, 165, 169, 167, 180, 181, 163, 185, 170, 169, 165, 167, 178, 175, 169, 168}));
                }
                if (!thirdGranted) {
                    Logger2.warn(tag, decrypt_string.decrypt(new int[]{29116, 74516, 70077, 71423, 124908, 72989, 71349, 127499, 74346, 102064, 74323, 127297, 77517, 75121, 130768, 74410, 102054, 221, 210, 216, 206, 211, 213, 216, 146, 204, 217, 206, 209, 213, 207, 207, 213, 211, 210, 146, 253, 255, 255, 249, 239, 239, 227, 250, 245, 242, 249, 227, 240, 243, 255, 253, 232, 245, 243, 242}));
                }
                if (!fourthGranted) {
                    Logger2.warn(tag, decrypt_string.decrypt(new int[]{29, 86709, 90140, 91998, 104013, 93372, 91924, 99242, 86987, 130833, 87026, 98528, 89964, 87248, 102257, 86795, 130823, 124, 115, 121, 111, 114, 116, 121, 51, 109, 120, 111, 112, 116, 110, 110, 116, 114, 115, 51, 74, 79, 84, 73, 88, 66, 88, 69, 73, 88, 79, 83, 92, 81, 66, 78, 73, 82, 79, 92, 90, 88}));
                }
            } else {
                StringBuilder targetSdkMsg = new StringBuilder();
                StringBuilder append3 = targetSdkMsg.append(decrypt_string.decrypt(new int[]{49672, 102560, 107017, 107851, 87128, 101381, 87304, 84873, 86538, 86853, 81170, 124, 105, 122, 111, 109, 124, 53})).append(appTargetSdk);
                StringBuilder append4 = append3.append(decrypt_string.decrypt(new int[]{63017, 15, 89, 65, 70, 71, 76, 20})).append(Build.VERSION.SDK_INT);
                // The literal 23 mirrors the threshold in the if above.
                Logger2.error(tag, append4.append(decrypt_string.decrypt(new int[]{53420, 128, 140, 222, 201, 221, 217, 197, 222, 201, 145})).append(23).toString());
            }
        } catch (Throwable e) {
            // A failure in any hasPermission call skips the remaining grant warnings but still
            // reaches the provider summary below.
            Logger2.error(tag, decrypt_string.decrypt(new int[]{7497, 85985, 97608, 96778, 101145, 106238, 85663, 82507, 82801, 123461, 104126, 95625, 96940, 82751, 104111, 91023, 101196, 104114, 98028, 85036, 96462, 95530}), e);
        }

        // Set only by the class-name branch; if no provider matched that name, the warning is
        // logged once after the loop.
        if (!hasSelfProvider) {
            Logger2.warn(tag, decrypt_string.decrypt(new int[]{38375, 48, 48, 128335, 129350, 127726, 66730, 125577, 179, 179, 170, 146, 139, 147, 142, 183, 149, 136, 145, 142, 131, 130, 149, 92907, 73232, 116261, 71140, 128578, 115842, 127072, 130436, 92907, 115137, 116734, 117398, 114986, 72331, 116465, 48, 48}));
        }
        // Set only when some provider's authority equalled the package-name-based authority,
        // whatever its later checks found.
        if (!hasCurProvider) {
            Logger2.warn(tag, decrypt_string.decrypt(new int[]{38900, 35, 35, 128860, 129877, 127229, 67257, 125082, 160, 160, 178, 157, 152, 145, 164, 134, 155, 130, 157, 144, 145, 134, 92408, 72707, 115766, 71671, 128081, 116369, 127603, 130967, 92408, 115666, 116205, 116869, 115513, 71832, 115938, 35, 35}));
        }
        // A closing marker is logged under the same tag so the block of check output has a visible
        // end.
        String log_end = decrypt_string.decrypt(new int[]{53710, 243, 243, 109489, 101823, 107772, 189, 170, 165, 99283, 100357, 99032, 82051, 110240, 112910, 113797, 110365, 112273, 243, 243});
        Logger2.info(tag, log_end);
    }

    /**
     * Returns DeviceUtils.getDeviceInfo, or a fixed placeholder string if that call throws, so the
     * caller can always concatenate a value.
     */
    private static String getDeviceInfo(Context context) {
        String info;
        try {
            info = DeviceUtils.getDeviceInfo(context);
        } catch (Throwable e) {
            info = decrypt_string.decrypt(new int[]{28717, 88, 67, 70, 67, 66, 90, 67});
        }
        return info;
    }

    /**
     * Builds a new mutable ArrayList on every call, because check removes elements from the
     * returned list.
     */
    private static List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(decrypt_string.decrypt(new int[]{31914, 203, 196, 206, 216, 197, 195, 206, 132, 218, 207, 216, 199, 195, 217, 217, 195, 197, 196, 132, 227, 228, 254, 239, 248, 228, 239, 254}));
        permissions.add(decrypt_string.decrypt(new int[]{22036, 117, 122, 112, 102, 123, 125, 112, 58, 100, 113, 102, 121, 125, 103, 103, 125, 123, 122, 58, 85, 87, 87, 81, 71, 71, 75, 90, 81, 64, 67, 91, 70, 95, 75, 71, 64, 85, 64, 81}));
        permissions.add(decrypt_string.decrypt(new int[]{11627, 10, 5, 15, 25, 4, 2, 15, 69, 27, 14, 25, 6, 2, 24, 24, 2, 4, 5, 69, 42, 40, 40, 46, 56, 56, 52, 60, 34, 45, 34, 52, 56, 63, 42, 63, 46}));
        permissions.add(decrypt_string.decrypt(new int[]{48255, 30, 17, 27, 13, 16, 22, 27, 81, 15, 26, 13, 18, 22, 12, 12, 22, 16, 17, 81, 45, 58, 62, 59, 32, 47, 55, 48, 49, 58, 32, 44, 43, 62, 43, 58}));
        permissions.add(decrypt_string.decrypt(new int[]{39154, 147, 156, 150, 128, 157, 155, 150, 220, 130, 151, 128, 159, 155, 129, 129, 155, 157, 156, 220, 165, 160, 187, 166, 183, 173, 183, 170, 166, 183, 160, 188, 179, 190, 173, 161, 166, 189, 160, 179, 181, 183}));
        permissions.add(decrypt_string.decrypt(new int[]{40551, 6, 9, 3, 21, 8, 14, 3, 73, 23, 2, 21, 10, 14, 20, 20, 14, 8, 9, 73, 53, 34, 54, 50, 34, 52, 51, 56, 46, 41, 52, 51, 38, 43, 43, 56, 55, 38, 36, 44, 38, 32, 34, 52}));
        permissions.add(decrypt_string.decrypt(new int[]{59726, 47, 32, 42, 60, 33, 39, 42, 96, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 96, 15, 13, 13, 11, 29, 29, 17, 13, 1, 15, 28, 29, 11, 17, 2, 1, 13, 15, 26, 7, 1, 0}));
        permissions.add(decrypt_string.decrypt(new int[]{60610, 163, 172, 166, 176, 173, 171, 166, 236, 178, 167, 176, 175, 171, 177, 177, 171, 173, 172, 236, 131, 129, 129, 135, 145, 145, 157, 132, 139, 140, 135, 157, 142, 141, 129, 131, 150, 139, 141, 140}));
        return permissions;
    }

    /**
     * Returns a new mutable list of four expected entries per call. Each entry holds a name, a
     * label and an action, and only name and action take part in matching.
     */
    private static List<ProviderEntry> getDefaultEntries() {
        List<ProviderEntry> entries = new ArrayList<>();
        entries.add(new ProviderEntry(decrypt_string.decrypt(new int[]{35156, 49, 44, 32, 49, 38, 58, 53, 56, 121, 36, 53, 32, 60}), decrypt_string.decrypt(new int[]{62216, 124, 124, 87, 109, 112, 124, 109, 122, 102, 105, 100, 87, 108, 103, 127, 102, 100, 103, 105, 108}), decrypt_string.decrypt(new int[]{65365, 17, 58, 34, 59, 57, 58, 52, 49})));
        entries.add(new ProviderEntry(decrypt_string.decrypt(new int[]{26879, 154, 135, 139, 154, 141, 145, 158, 147, 210, 153, 150, 147, 154, 140, 210, 143, 158, 139, 151}), decrypt_string.decrypt(new int[]{4517, 209, 209, 250, 192, 221, 209, 192, 215, 203, 196, 201, 250, 195, 204, 201, 192, 214, 250, 193, 202, 210, 203, 201, 202, 196, 193}), decrypt_string.decrypt(new int[]{65365, 17, 58, 34, 59, 57, 58, 52, 49})));
        entries.add(new ProviderEntry(decrypt_string.decrypt(new int[]{65263, 137, 134, 131, 138, 156, 194, 159, 142, 155, 135}), decrypt_string.decrypt(new int[]{40887, 195, 195, 232, 222, 217, 195, 210, 197, 217, 214, 219, 232, 209, 222, 219, 210, 232, 211, 216, 192, 217, 219, 216, 214, 211}), decrypt_string.decrypt(new int[]{65365, 17, 58, 34, 59, 57, 58, 52, 49})));
        entries.add(new ProviderEntry(decrypt_string.decrypt(new int[]{28059, 248, 250, 248, 243, 254, 182, 235, 250, 239, 243}), decrypt_string.decrypt(new int[]{30389, 193, 193, 234, 220, 219, 193, 208, 199, 219, 212, 217, 234, 214, 212, 214, 221, 208, 234, 209, 218, 194, 219, 217, 218, 212, 209}), decrypt_string.decrypt(new int[]{65365, 17, 58, 34, 59, 57, 58, 52, 49})));
        return entries;
    }

    /**
     * Same contract as getDefaultEntries, for a single further entry; its misses are logged with
     * their own prefix but recorded the same way.
     */
    private static List<ProviderEntry> getExtraEntries() {
        List<ProviderEntry> entries = new ArrayList<>();
        entries.add(new ProviderEntry(decrypt_string.decrypt(new int[]{36549, 160, 189, 177, 160, 183, 171, 164, 169, 232, 181, 164, 177, 173}), decrypt_string.decrypt(new int[]{43427, 215, 215, 252, 198, 219, 215, 198, 209, 205, 194, 207, 252, 209, 204, 204, 215}), decrypt_string.decrypt(new int[]{15154, 28})));
        return entries;
    }

    /**
     * Walks the XML resource with the given id and collects one ProviderEntry per start tag that
     * carries both matched attributes. Any exception returns null, and the parser is always closed
     * in finally.
     */
    private static List<ProviderEntry> parseEntries(Context context, int meta_res_xml_id) {
        XmlResourceParser parser = null;
        try {
            List<ProviderEntry> parse_eneries = new ArrayList<>();
            // getXml throws for an id that is not an XML resource; that is caught below and
            // becomes a null result.
            parser = context.getResources().getXml(meta_res_xml_id);
            String prov = "";
            String label = "";
            String act = "";
            // 1 = END_DOCUMENT, 2 = START_TAG
            for (int event = parser.getEventType(); event != 1; event = parser.next()) {
                if (event == 2) {
                    // The tag name itself becomes the entry's name, so the root element is also a
                    // candidate if it carries both attributes.
                    prov = parser.getName();
                    int provAttrCount = parser.getAttributeCount();
                    int ia = 0;
                    // Both values are reset for each start tag so attributes from a previous tag
                    // cannot combine with a later one.
                    label = "";
                    act = "";
                    // Attribute names are compared exactly with two fixed strings; all others are
                    // ignored, and if a name repeats the last value wins.
                    while (ia < provAttrCount) {
                        String attrName = parser.getAttributeName(ia);
                        if (attrName.equals(decrypt_string.decrypt(new int[]{18562, 236, 227, 239, 231}))) {
                            label = parser.getAttributeValue(ia);
                        } else if (attrName.equals(decrypt_string.decrypt(new int[]{25740, 252, 237, 248, 228}))) {
                            act = parser.getAttributeValue(ia);
                        }
                        ia++;
                    }
                    // A tag missing either attribute, or with an empty value, is silently dropped
                    // rather than treated as an error.
                    if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(act)) {
                        parse_eneries.add(new ProviderEntry(prov, label, act));
                    }
                }
            }
            return parse_eneries;
        } catch (Throwable e) {
            // Returning null rather than a partial list makes check treat a broken resource like
            // an empty one.
            return null;
        } finally {
            // The parser is closed on both the normal and the exception path; the null check
            // covers a failure inside getXml before assignment.
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Value type for one declared or expected provider entry; it overrides equals so List.remove
     * can match parsed entries against expected ones.
     */
    private static class ProviderEntry {
        String action;
        String label;
        String name;

        /**
         * Arguments come in name, label, action order, matching both getDefaultEntries and
         * parseEntries.
         */
        ProviderEntry(String n, String l, String a) {
            this.name = n;
            this.label = l;
            this.action = a;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ProviderEntry) {
                ProviderEntry other = (ProviderEntry) obj;
                // Equal when both name and action match; label is ignored. If this entry's name or
                // action is null it equals no other ProviderEntry, including itself.
                return this.name != null && this.name.equals(other.name) && this.action != null && this.action.equals(other.action);
            }
            // For objects of any other type the check falls back to identity from Object.equals,
            // which is false for a distinct object.
            return super.equals(obj);
        }

        @Override
        public String toString() {
            try {
                StringBuilder builder = new StringBuilder();
                return builder.append(decrypt_string.decrypt(new int[]{48803, 159})).append(this.name).append(decrypt_string.decrypt(new int[]{10800, 16, 94, 81, 93, 85, 13, 18})).append(this.label).append(decrypt_string.decrypt(new int[]{43377, 83, 81, 1, 16, 5, 25, 76, 83})).append(this.action).append(decrypt_string.decrypt(new int[]{52647, 133, 135, 136, 153}))
                        .toString();
            } catch (Throwable ignored) {
                // If building the string throws, the default Object representation is returned so
                // logging never fails.
                return super.toString();
            }
        }
    }
}
