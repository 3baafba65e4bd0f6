package com.ss.android.downloadlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadListener;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.util.MarketUriUtils;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.AdDownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadTaskResult;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.InstallDelayHelper;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.remote.RemoteServiceManager;
import com.ss.android.downloadlib.remote.ServiceRequest;
import com.ss.android.socialbase.appdownloader.install.InstallRuleMatcher;
import com.ss.android.socialbase.appdownloader.install.ResolveException;
import com.ss.android.socialbase.appdownloader.install.RomDetector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that open app-market pages, deep links and installed apps for ad downloads. Each
 * helper either returns a DownloadTaskResult or reports its outcome through DeepLinkHandler and a
 * market event. Most paths end in launchUri with a prefixed URI when their primary route fails.
 */
public class AdJumpHelper {

    /**
     * Tag passed to DownloadLogger by the open-app helpers below.
     */
    private final static String logTag = "lb";

    /**
     * Opens a market URI. Type 5 means startActivity returned. Type 6 carries a reason: 12 for bad
     * input, 13 when nothing resolves the intent, 25 when blocked by setting, and 14 when any
     * exception is thrown.
     */
    public static DownloadTaskResult launchUri(Context context, Uri uri) {

        boolean isCanUseOppoReflect = RomDetector.matchesRomTagLn();
        String scheme = decrypt_string.decrypt(new int[]{33617, 60, 48, 35, 58, 52, 37});
        // When the reflection check passes, the null and scheme checks are skipped. Problems with
        // context or uri then surface as an exception and become (6, 14).
        if (!isCanUseOppoReflect) {
            if (context == null || uri == null || !scheme.equals(uri.getScheme())) {
                return new DownloadTaskResult(6, 12);
            }
        }

        try {
            String packageName = RomDetector.getRomVersionName();
            boolean canUseBrand = RomDetector.isBrandPrefixMatch();
            final Intent intent;
            String action = decrypt_string.decrypt(new int[]{54749, 188, 179, 185, 175, 178, 180, 185, 243, 180, 179, 169, 184, 179, 169, 243, 188, 190, 169, 180, 178, 179, 243, 139, 148, 152, 138});
            // Precedence here is !canUseBrand || (non-empty name && installed). The URI is kept
            // unchanged when brand matching is off, or when the named package is present.
            if (!canUseBrand || !TextUtils.isEmpty(packageName) && DownloadUtils.isPackageInstalled(context, packageName)) {
                intent = new Intent(action, uri);
            } else {
                // fall back to a fixed package and force the expected scheme
                packageName = decrypt_string.decrypt(new int[]{43166, 253, 241, 243, 176, 246, 235, 255, 233, 251, 247, 176, 255, 238, 238, 243, 255, 236, 245, 251, 234});
                // The brand matched but its package is missing, so the URI is rebuilt with the
                // scheme checked above.
                Uri.Builder builder = uri.buildUpon();
                builder.scheme(scheme);
                intent = new Intent(action, builder.build());
            }

            // Checked before any flags or extras are added, so an unresolvable URI returns (6, 13)
            // without touching settings.
            if (!DownloadUtils.canResolveIntent(context, intent)) {
                return new DownloadTaskResult(6, 13);
            }

            // The target is pinned only when its package is installed and the ROM does not address
            // the market by explicit component. Otherwise the system chooses the handler.
            if (DownloadUtils.isPackageInstalled(context, packageName) && !RomDetector.matchesAnyRomTag()) {
                intent.setPackage(packageName);
            }
            com.ss.android.socialbase.downloader.settings.DownloadSettings settings = com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault();
            String flagKey = decrypt_string.decrypt(new int[]{60557, 235, 228, 245, 210, 231, 248, 224, 253, 210, 224, 236, 255, 230, 232, 249});
            if (settings.isEnabled(flagKey)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (!(context instanceof Activity)) {
                // An activity started from a non-Activity context needs NEW_TASK, or startActivity
                // throws. That exception would be reported as (6, 14).
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The kill switch is read after resolution, so a blocked launch still needed a
            // resolvable intent to reach this point.
            if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault().getIntValue(decrypt_string.decrypt(new int[]{435, 199, 214, 192, 199, 236, 217, 198, 222, 195, 236, 222, 210, 193, 216, 214, 199, 236, 213, 210, 218, 223, 214, 215})) == 1) {
                ErrorReporter.getInstance().logMessage(false, decrypt_string.decrypt(new int[]{1698, 200, 215, 207, 210, 130, 207, 195, 208, 201, 199, 214, 130, 199, 208, 208, 205, 208}));
                return new DownloadTaskResult(6, 25);
            }

            // Every launch in this class sets this boolean extra before startActivity.
            intent.putExtra(decrypt_string.decrypt(new int[]{8429, 158, 153, 140, 159, 153, 178, 130, 131, 129, 148, 178, 139, 130, 159, 178, 140, 131, 137, 159, 130, 132, 137}), true);
            context.startActivity(intent);
            return new DownloadTaskResult(5);
        } catch (Exception e) {

        }

        // Reached only through the catch above; every successful or rejected path returns earlier.
        return new DownloadTaskResult(6, 14);
    }

    /**
     * Like launchUri, but the start is deferred by a configured delay, and a toast may be shown
     * first. A return of type 5 only means the start was scheduled.
     */
    public static DownloadTaskResult launchUriWithCallback(final Context context, Uri uri, AdTaskPoster adTaskPoster) {
        // A null context or an invalid scheme gives (6, 12), the same code launchUri uses for bad
        // input.
        if (context != null && MarketUriUtils.isMarketUri(uri)) {
            final String action = decrypt_string.decrypt(new int[]{24750, 207, 192, 202, 220, 193, 199, 202, 128, 199, 192, 218, 203, 192, 218, 128, 207, 205, 218, 199, 193, 192, 128, 248, 231, 235, 249});

            try {
                Intent thirdFlagIntent = new Intent(action, uri);
                if (!DownloadUtils.canResolveIntent(context, thirdFlagIntent)) {
                    return new DownloadTaskResult(6, 13);
                } else {
                    // The target is pinned only when the ROM's market package is installed.
                    String packageName = RomDetector.getRomVersionName();
                    if (DownloadUtils.isPackageInstalled(context, packageName)) {
                        thirdFlagIntent.setPackage(packageName);
                    }

                    // NEW_TASK | CLEAR_TOP is always added, whatever kind of context this is.
                    thirdFlagIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    com.ss.android.socialbase.downloader.settings.DownloadSettings settings = com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault();
                    String flagKey = decrypt_string.decrypt(new int[]{61869, 217, 200, 222, 217, 242, 199, 216, 192, 221, 242, 192, 204, 223, 198, 200, 217, 242, 203, 204, 196, 193, 200, 201});
                    // Both conditions must hold to block: the setting equals 1 and the host app
                    // name matches the constant.
                    if (settings.getIntValue(flagKey) == 1) {
                        if (decrypt_string.decrypt(new int[]{32917, 249, 250, 246, 244, 249, 202, 225, 240, 230, 225}).equals(DownloadConfig2.getDefaultModel().title)) {
                            ErrorReporter.getInstance().logMessage(false, decrypt_string.decrypt(new int[]{16277, 255, 224, 248, 229, 181, 248, 244, 231, 254, 240, 225, 181, 240, 231, 231, 250, 231}));
                            return new DownloadTaskResult(6, 25);
                        }
                    }

                    final Intent finalThirdFlagIntent = thirdFlagIntent;
                    thirdFlagIntent.putExtra(decrypt_string.decrypt(new int[]{15152, 67, 68, 81, 66, 68, 111, 95, 94, 92, 73, 111, 86, 95, 66, 111, 81, 94, 84, 66, 95, 89, 84}), true);
                    JSONObject msg = DownloadConfig2.getExtraSettings();
                    // The delay is in milliseconds and defaults to 1000 when the key is absent. At
                    // 0 or below, no toast is shown and the start is posted without delay.
                    long startDelayTime = msg.optLong(decrypt_string.decrypt(new int[]{47569, 188, 176, 163, 186, 180, 165, 142, 187, 164, 188, 161, 142, 181, 180, 189, 176, 168}), 1000L);
                    // The toast is skipped when there is no poster or native model, or when the
                    // notice was already shown.
                    if (startDelayTime > 0L && adTaskPoster != null
                            && adTaskPoster.nativeModel != null && !adTaskPoster.nativeModel.isShown()) {
                        // Toasts must be shown from the main thread, hence the post to the main
                        // handler.
                        DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                DownloadConfig2.getDownloadSettings().showToast(8,
                                        DownloadConfig2.getContext(), null,
                                        decrypt_string.decrypt(new int[]{28412, 66483, 124724, 80020, 123663, 123280, 79821, 123865, 102896, 66975, 80340, 81073, 78204, 77928, 72660, 80826, 77931}), null, 0);
                            }
                        });
                    }
                    // The start runs later on the executor. An exception thrown there is not
                    // caught by the try below, so it cannot change the result already returned.
                    AppExecutors.getInstance().postDelayed(new Runnable() {
                        public void run() {
                            context.startActivity(finalThirdFlagIntent);
                        }
                    }, startDelayTime);
                    return new DownloadTaskResult(5);
                }
            } catch (Exception e) {
            }
            return new DownloadTaskResult(6, 14);
        }
        return new DownloadTaskResult(6, 12);
    }

    /**
     * A null context or an empty url gives (6, 11). The URL is converted to a market URI unless
     * the explicit-component route applies.
     */
    public static DownloadTaskResult openUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // On ROMs that address the market by explicit component, the class-name route is used
            // only when that market package is installed.
            if (RomDetector.matchesAnyRomTag()) {
                String requiredPkg = decrypt_string.decrypt(new int[]{33132, 15, 3, 1, 66, 31, 9, 15, 66, 13, 2, 8, 30, 3, 5, 8, 66, 13, 28, 28, 66, 31, 13, 1, 31, 25, 2, 11, 13, 28, 28, 31});
                if (DownloadUtils.isPackageInstalled(context, requiredPkg)) {
                    return openByClassName(context, url);
                }
            }

            return launchUri(context, MarketUriUtils.toMarketUri(url));
        } else {
            return new DownloadTaskResult(6, 11);
        }
    }

    /**
     * Chooses how to open a market page for an ad. The ROM-specific branches are tried in order,
     * and the first match wins. Reordering them changes which route a device takes. adTaskPoster,
     * its model and its controller must be non-null.
     */
    public static DownloadTaskResult openAdUrl(Context context, AdTaskPoster adTaskPoster, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            if (RomDetector.matchesAnyRomTag()) {
                String requiredPkg = decrypt_string.decrypt(new int[]{20895, 252, 240, 242, 177, 236, 250, 252, 177, 254, 241, 251, 237, 240, 246, 251, 177, 254, 239, 239, 177, 236, 254, 242, 236, 234, 241, 248, 254, 239, 239, 236});
                if (DownloadUtils.isPackageInstalled(context, requiredPkg)) {
                    return openByClassName(context, url);
                }
            }

            // Only ad models whose controller enables this mode go through the routed branches.
            // All others use the plain prefixed market URI.
            boolean isDeepApp = adTaskPoster.model.isAd();
            String prefixUrl = decrypt_string.decrypt(new int[]{26725, 8, 4, 23, 14, 0, 17, 95, 74, 74, 1, 0, 17, 4, 12, 9, 22, 90, 12, 1, 88});
            if (isDeepApp && adTaskPoster.controller.enableAM()) {
                JSONObject adConfig = DownloadConfig2.getExtraSettings();
                // Each branch below needs both a ROM check and a matching key in this settings
                // array. A missing array is passed through as is, and InstallRuleMatcher decides
                // the result.
                JSONArray deeplinkConfig = adConfig.optJSONArray(decrypt_string.decrypt(new int[]{29203, 114, 126, 76, 99, 127, 114, 125, 96}));
                if (RomDetector.matchesRomTagLn() && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{28837, 196, 200, 250, 150}))) {
                    return openViaJumpActivity(context, adTaskPoster, url);
                }

                // Branches that return type 7 hand off to asynchronous work. Their real outcome is
                // reported later through DeepLinkHandler and a market event, not through the
                // returned value.
                if (RomDetector.matchesRomTagZ() && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{12511, 190, 178, 128, 237}))) {
                    openViaRemoteService(context, adTaskPoster, url);
                    return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{48862, 191, 179, 129, 179, 236}));
                }

                if (RomDetector.matchesRomTagX()
                        && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{20037, 36, 40, 26, 112}))) {
                    openViaSecureRequest(context, adTaskPoster, url);
                    return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{18735, 78, 66, 112, 89, 30}));
                }

                if (RomDetector.matchesRomTagLn()
                        && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{18353, 208, 220, 238, 134}))
                        && adTaskPoster.controller instanceof AdDownloadController
                        && ((AdDownloadController) adTaskPoster.controller).enableOppoAutoDownload()) {
                    return openViaJumpActivityWithMarket(context, adTaskPoster, url);
                }

                // This route also requires the installed market's version name to compare at or
                // above the constant version.
                if (RomDetector.matchesRomTagX()
                        && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{32619, 10, 6, 52, 83}))
                        && DownloadUtils.compareVersion(DownloadUtils.getVersionName(
                        context, decrypt_string.decrypt(new int[]{7881, 170, 166, 164, 231, 171, 171, 162, 231, 168, 185, 185, 186, 189, 166, 187, 172})),
                        decrypt_string.decrypt(new int[]{13985, 153, 143, 150, 143, 147, 143, 145})) >= 0) {
                    openViaPackageDelegate(context, adTaskPoster, url);
                    return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{9603, 226, 238, 220, 245, 177}));
                }

                // Two adjacent branches share the same ROM test and differ only in their config
                // key. The query route is checked first.
                if ((RomDetector.matchesRomTagF() || RomDetector.matchesRomTagF())
                        && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{51124, 213, 217, 235, 141}))) {
                    openViaSdkQuery(context, adTaskPoster, url);
                    return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{4683, 42, 38, 20, 35, 57}));
                }

                if ((RomDetector.matchesRomTagF() || RomDetector.matchesRomTagF())
                        && InstallRuleMatcher.matchesKeyInArray(deeplinkConfig, decrypt_string.decrypt(new int[]{23251, 178, 190, 140, 226, 227}))) {
                    openViaSdkDelegate(context, adTaskPoster, url);
                    return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{16767, 30, 18, 32, 23, 13, 77}));
                }

                if (adTaskPoster.controller instanceof AdDownloadController
                        && ((AdDownloadController) adTaskPoster.controller).enableOppoAutoDownload()
                        && ((AdDownloadController) adTaskPoster.controller).getDownloadMarketInterceptor() != null) {
                    // The interceptor route also needs this per-model setting to equal 1. The
                    // default is 0, so it is off when the key is absent.
                    int interceptEnabled = adTaskPoster.model.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{62045, 52, 46, 2, 40, 46, 56, 2, 50, 63, 48, 2, 62, 50, 51, 43, 56, 47, 41}), 0);
                    if (interceptEnabled == 1) {
                        openViaMarketInterceptor(context, adTaskPoster, url);
                        return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{26886, 103, 107, 89, 109, 106, 106, 109, 50}));
                    }
                }

                return launchUri(context, Uri.parse(prefixUrl + url));
            } else {
                return launchUri(context, Uri.parse(prefixUrl + url));
            }
        } else {
            return new DownloadTaskResult(6, 11);
        }
    }

    /**
     * Starts the market activity by explicit package and class name, with the URL appended to a
     * fixed base URI. It returns 5 on start and (6, 14) on any exception.
     */
    private static DownloadTaskResult openByClassName(Context context, String url) {
        try {
            Uri intentData = Uri.parse(decrypt_string.decrypt(new int[]{41167, 167, 187, 187, 191, 188, 245, 224, 224, 184, 184, 184, 225, 188, 174, 162, 188, 186, 161, 168, 174, 191, 191, 188, 225, 172, 160, 162, 224, 174, 191, 191, 190, 186, 170, 189, 182, 224, 174, 191, 191, 139, 170, 187, 174, 166, 163, 225, 174, 188, 240, 174, 191, 191, 134, 171, 242}) + url);
            Intent intent = new Intent();
            intent.setClassName(decrypt_string.decrypt(new int[]{49735, 36, 40, 42, 105, 52, 34, 36, 105, 38, 41, 35, 53, 40, 46, 35, 105, 38, 55, 55, 105, 52, 38, 42, 52, 50, 41, 32, 38, 55, 55, 52}), decrypt_string.decrypt(new int[]{32034, 65, 77, 79, 12, 81, 71, 65, 12, 67, 76, 70, 80, 77, 75, 70, 12, 67, 82, 82, 12, 81, 67, 79, 81, 87, 76, 69, 67, 82, 82, 81, 12, 111, 67, 75, 76}));
            intent.setData(intentData);

            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(decrypt_string.decrypt(new int[]{50343, 212, 211, 198, 213, 211, 248, 200, 201, 203, 222, 248, 193, 200, 213, 248, 198, 201, 195, 213, 200, 206, 195}), true);
            context.startActivity(intent);
            return new DownloadTaskResult(5);
        } catch (Exception e) {
        }

        return new DownloadTaskResult(6, 14);
    }

    /**
     * Sends a pre-launch event with the report code, then launches realUrl. Returns true for
     * result types 5 and 7, false for 6 and any other type.
     */
    public static boolean tryOpenAndRecord(Context context, AdTaskPoster adTaskPoster, String realUrl, JSONObject deepLinkInfo, boolean needLog, int modelType) {
        Integer reportCode = adTaskPoster.getErrorCode();
        String reportCodeKey = decrypt_string.decrypt(new int[]{63203, 135, 140, 148, 141, 143, 140, 130, 135, 188, 144, 128, 134, 141, 134});
        DownloadUtils.putJsonSafe(deepLinkInfo, reportCodeKey, reportCode);
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{52999, 106, 102, 117, 108, 98, 115, 88, 100, 107, 110, 100, 108, 88, 104, 119, 98, 105}), deepLinkInfo, adTaskPoster);

        // realUrl goes to launchUri unprefixed, so its own scheme must pass launchUri's checks.
        DownloadTaskResult taskResult = launchUri(context, Uri.parse(realUrl));
        String noticeMsg = DownloadUtils.joinStrings(new String[]{taskResult.getMessage(), decrypt_string.decrypt(new int[]{42333, 50, 45, 56, 51, 2, 48, 60, 47, 54, 56, 41})});
        switch (taskResult.getType()) {
            case 5:
                DeepLinkHandler.openByPackage(noticeMsg, deepLinkInfo, adTaskPoster, true);
                break;
            case 7:
                // Type 7 has no success callback here. It still reaches the optional log below and
                // returns true.
                break;
            case 6:
                Integer errorCode = taskResult.getErrorCode();
                DownloadUtils.putJsonSafe(deepLinkInfo, decrypt_string.decrypt(new int[]{16065, 164, 179, 179, 174, 179, 158, 162, 174, 165, 164}), errorCode);
                // The report code is read again and written under the same key, replacing the
                // value put before the launch.
                DownloadUtils.putJsonSafe(deepLinkInfo, reportCodeKey, Integer.valueOf(adTaskPoster.getErrorCode()));
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{10619, 22, 26, 9, 16, 30, 15, 36, 20, 11, 30, 21, 36, 29, 26, 18, 23, 30, 31}), deepLinkInfo, adTaskPoster);
                return false;
            default:
                return false;
        }
        // The deep-link log is sent only on the true paths, and only when needLog is set.
        if (needLog) {
            DownloadEventSender.getInstance().sendClickEvent(adTaskPoster.id, modelType);
        }
        return true;
    }

    /**
     * Opens the jump activity with the link and poster id. If startActivity throws anything, falls
     * back to the prefixed market URI.
     */
    private static DownloadTaskResult openViaJumpActivity(Context context, AdTaskPoster adTaskPoster, String link) {
        Intent intent = new Intent(context, JumpKllkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{50457, 105}), link);
        intent.putExtra(decrypt_string.decrypt(new int[]{4575, 182, 187}), adTaskPoster.id);
        intent.putExtra(decrypt_string.decrypt(new int[]{3257, 202, 205, 216, 203, 205, 230, 214, 215, 213, 192, 230, 223, 214, 203, 230, 216, 215, 221, 203, 214, 208, 221}), true);
        // Used only by the fallback event below.
        JSONObject deepLinkInfo = new JSONObject();
        try {
            context.startActivity(intent);
            return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{47492, 229, 233, 219, 239, 232, 232, 239, 182}));
        } catch (Throwable e) {
        }

        String uriPrefix = decrypt_string.decrypt(new int[]{18239, 82, 94, 77, 84, 90, 75, 5, 16, 16, 91, 90, 75, 94, 86, 83, 76, 0, 86, 91, 2});
        // The failure event (1, 3) is sent before the fallback launch, so it is recorded even if
        // that launch fails too.
        sendMarketEvent(adTaskPoster, deepLinkInfo, 1, 3, uriPrefix + link);
        DownloadTaskResult deepLinkResult = launchUri(context, Uri.parse(uriPrefix + link));
        return deepLinkResult;
    }

    /**
     * Only an exception thrown synchronously by the start call triggers the fallback. Failures
     * inside the delegate activity are reported there, if at all.
     */
    private static void openViaMarketInterceptor(Context context, AdTaskPoster adTaskPoster, String link) {
        JSONObject eventInfo = new JSONObject();
        try {
            TTDelegateActivity.startActivityFromContext(context, link, adTaskPoster.id);
        } catch (Exception e) {
            String uriPrefix = decrypt_string.decrypt(new int[]{47443, 62, 50, 33, 56, 54, 39, 105, 124, 124, 55, 54, 39, 50, 58, 63, 32, 108, 58, 55, 110});
            DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + link)), adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, 14, 11, uriPrefix + link);
        }

    }

    /**
     * Opens the jump activity with a market package chosen by API level. From API 29 the package
     * is fixed. Below 29, the first installed candidate is used.
     */
    private static DownloadTaskResult openViaJumpActivityWithMarket(final Context context, final AdTaskPoster adTaskPoster, String link) {
        Intent intent = new Intent(context, JumpKllkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{49330, 214, 222}), true);
        intent.putExtra(decrypt_string.decrypt(new int[]{17417, 121}), link);
        intent.putExtra(decrypt_string.decrypt(new int[]{36205, 4, 9}), adTaskPoster.id);
        String linkPrefix = decrypt_string.decrypt(new int[]{42777, 116, 120, 107, 114, 124, 109, 35, 54, 54, 125, 124, 109, 120, 112, 117, 106, 38, 112, 125, 36});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.putExtra(decrypt_string.decrypt(new int[]{760, 154, 147}), decrypt_string.decrypt(new int[]{14526, 221, 209, 211, 144, 214, 219, 199, 202, 223, 206, 144, 220, 204, 209, 201, 205, 219, 204}));
        } else {
            String candidatePkg = decrypt_string.decrypt(new int[]{8648, 171, 167, 165, 230, 169, 166, 172, 186, 167, 161, 172, 230, 170, 186, 167, 191, 187, 173, 186});
            String candidatePkg2 = decrypt_string.decrypt(new int[]{11026, 113, 125, 127, 60, 113, 125, 126, 125, 96, 125, 97, 60, 112, 96, 125, 101, 97, 119, 96});
            if (DownloadUtils.isPackageInstalled(context, candidatePkg)) {
                intent.putExtra(decrypt_string.decrypt(new int[]{760, 154, 147}), candidatePkg);
            } else if (DownloadUtils.isPackageInstalled(context, candidatePkg2)) {
                intent.putExtra(decrypt_string.decrypt(new int[]{760, 154, 147}), candidatePkg2);
            } else {
                // If neither candidate is installed, the prefixed market URI is launched directly,
                // and no market event is sent on this path.
                DownloadTaskResult result = launchUri(context, Uri.parse(linkPrefix + link));
                return result;
            }
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{52701, 174, 169, 188, 175, 169, 130, 178, 179, 177, 164, 130, 187, 178, 175, 130, 188, 179, 185, 175, 178, 180, 185}), true);
        JSONObject extraInfo = new JSONObject();
        try {
            context.startActivity(intent);
            return new DownloadTaskResult(7, decrypt_string.decrypt(new int[]{21799, 70, 74, 120, 76, 75, 75, 76, 20}));
        } catch (Throwable e) {
            // If the start throws, event (1, 3) is recorded and then the prefixed URI is launched.
            sendMarketEvent(adTaskPoster, extraInfo, 1, 3, linkPrefix + link);
            DownloadTaskResult imMarketDeepLinkResult2 = launchUri(context, Uri.parse(linkPrefix + link));
            return imMarketDeepLinkResult2;
        }
    }

    /**
     * Builds the market URI from settings values, then starts it. On any exception it falls back
     * to the prefixed URI using the application context. adTaskPoster may be null if the cache has
     * no bundle for posterId; it is passed along as is.
     */
    public static void openMarketByConfig(Context context, String realUrl, long posterId, boolean appendSuffix) {
        JSONObject eventInfo = new JSONObject();
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        try {
            JSONObject config = DownloadConfig2.getExtraSettings();
            String decodeKey = config.optString(decrypt_string.decrypt(new int[]{18341, 214}));
            String urlTemplate = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{4395, 74, 74})), decodeKey);
            String targetPkg = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{59262, 31, 29})), decodeKey);
            String extraValue = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{41557, 52, 51})), decodeKey);
            // canUse changes only the error code of the success event, not whether the launch
            // happens.
            boolean canUse = InstallRuleMatcher.replaceContextBase(config, context, targetPkg);
            // The template receives realUrl, extraValue and targetPkg as its three arguments, in
            // that order. A template that does not match them throws, which leads to the fallback
            // below.
            StringBuilder builder = new StringBuilder(String.format(urlTemplate, realUrl, extraValue, targetPkg));

            Intent intent = new Intent(decrypt_string.decrypt(new int[]{4030, 223, 208, 218, 204, 209, 215, 218, 144, 215, 208, 202, 219, 208, 202, 144, 223, 221, 202, 215, 209, 208, 144, 232, 247, 251, 233}));
            String marketPkg = RomDetector.getRomVersionName();
            if (DownloadUtils.isPackageInstalled(context, marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Exactly one of these applies: NEW_TASK | CLEAR_TOP flags without a suffix, or the
            // decoded suffix without flags.
            if (!appendSuffix) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                builder.append(ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{22182, 199, 195})), decodeKey));
            }

            DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{63886, 227, 232}), Boolean.valueOf(canUse));
            DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{29976, 113, 126}), Boolean.valueOf(appendSuffix));
            intent.setData(Uri.parse(builder.toString()));
            intent.putExtra(decrypt_string.decrypt(new int[]{55003, 168, 175, 186, 169, 175, 132, 180, 181, 183, 162, 132, 189, 180, 169, 132, 186, 181, 191, 169, 180, 178, 191}), true);
            context.startActivity(intent);

            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{23778, 131, 143, 189, 137, 142, 142, 137, 208}), eventInfo, adTaskPoster, true);
            if (canUse) {
                // Success is reported with error code -1 when canUse is true, and 3 otherwise.
                sendMarketEvent(adTaskPoster, eventInfo, -1, 3, builder.toString());
                return;
            }
            sendMarketEvent(adTaskPoster, eventInfo, 3, 3, builder.toString());
            return;
        } catch (Exception e) {
        }

        // The fallback uses the application context, not the caller's. launchUri therefore adds
        // NEW_TASK unless its flag setting already applied.
        Context appContext = DownloadConfig2.getContext();
        String uriPrefix = decrypt_string.decrypt(new int[]{58389, 120, 116, 103, 126, 112, 97, 47, 58, 58, 113, 112, 97, 116, 124, 121, 102, 42, 124, 113, 40});
        DeepLinkHandler.handleAdEvent(launchUri(appContext, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
        sendMarketEvent(adTaskPoster, eventInfo, 2, 3, uriPrefix + realUrl);
    }

    /**
     * Assembles the market URI from six decoded settings parts, pins marketPkg, and starts after a
     * configured delay. Success is reported before the delayed start runs.
     */
    public static void openMarketByPackage(final Context context, String realUrl, long posterId, String marketPkg, boolean appendSuffix) {
        JSONObject eventInfo = new JSONObject();
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        try {
            JSONObject config = DownloadConfig2.getExtraSettings();
            String decodeKey = config.optString(decrypt_string.decrypt(new int[]{51717, 118}));
            String firstPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{43099, 57, 41})), decodeKey);
            String secondPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{38383, 141, 156, 176, 222})), decodeKey);
            String thirdPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{7167, 157, 140, 160, 205})), decodeKey);
            String fourthPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{30993, 115, 98, 78, 34})), decodeKey);
            String fifthPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{18997, 87, 65})), decodeKey);
            String sixthPart = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{3593, 107, 124})), decodeKey);
            // String.format is given no arguments here, so the constant is used as it stands.
            StringBuilder builder = new StringBuilder(String.format(decrypt_string.decrypt(new int[]{18213, 77, 81, 81, 85, 86, 31, 10, 10})));
            builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).append(fifthPart).append(sixthPart);

            final Intent intent = new Intent(decrypt_string.decrypt(new int[]{31753, 104, 103, 109, 123, 102, 96, 109, 39, 96, 103, 125, 108, 103, 125, 39, 104, 106, 125, 96, 102, 103, 39, 95, 64, 76, 94}));
            intent.setPackage(marketPkg);
            if (!appendSuffix) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // When appendSuffix is set, realUrl and a second constant are appended after the
                // six parts, and no flags are added.
                builder.append(decrypt_string.decrypt(new int[]{21810, 66, 89, 85, 15}) + realUrl);
                builder.append(decrypt_string.decrypt(new int[]{12523, 205, 143, 135, 214, 159, 153, 158, 142}));
            }

            DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{10008, 124, 116}), Boolean.valueOf(appendSuffix));
            intent.setData(Uri.parse(builder.toString()));
            intent.putExtra(decrypt_string.decrypt(new int[]{18282, 25, 30, 11, 24, 30, 53, 5, 4, 6, 19, 53, 12, 5, 24, 53, 11, 4, 14, 24, 5, 3, 14}), true);
            JSONObject delayConfig = DownloadConfig2.getExtraSettings();
            // The delay is in milliseconds, with a default of 1000. The toast appears only when
            // the delay is positive.
            long startDelayTime = delayConfig.optLong(decrypt_string.decrypt(new int[]{27348, 187, 164, 164, 187, 139, 182, 166, 187, 163, 167, 177, 166, 139, 190, 161, 185, 164, 139, 176, 177, 184, 181, 173}), 1000L);
            if (startDelayTime > 0L) {
                DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadConfig2.getDownloadSettings().showToast(12,
                                DownloadConfig2.getContext(), null,
                                decrypt_string.decrypt(new int[]{63272, 105547, 106496, 107877, 108712, 105063, 98016, 106816, 112931, 96341}), null, 0);
                    }
                });
            }
            AppExecutors.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            }, startDelayTime);
            // The market jump is marked successful and the success events are sent as soon as the
            // start is scheduled. An exception inside the delayed start does not reach the catch
            // below.
            if (adTaskPoster != null && adTaskPoster.nativeModel != null) {
                adTaskPoster.nativeModel.setShown(true);
            }

            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{53676, 205, 193, 243, 199, 192, 192, 199, 159}), eventInfo, adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, -1, 7, builder.toString());
            return;
        } catch (Exception e) {
        }

        // On failure the jump is marked unsuccessful, and the fallback goes through
        // launchUriWithCallback. It may therefore show its own toast and add its own delay.
        if (adTaskPoster != null && adTaskPoster.nativeModel != null) {
            adTaskPoster.nativeModel.setShown(false);
        }
        Context appContext = DownloadConfig2.getContext();
        String uriPrefix = decrypt_string.decrypt(new int[]{37825, 172, 160, 179, 170, 164, 181, 251, 238, 238, 165, 164, 181, 160, 168, 173, 178, 254, 168, 165, 252});
        DeepLinkHandler.handleAdEvent(launchUriWithCallback(appContext, Uri.parse(uriPrefix + realUrl), adTaskPoster), adTaskPoster, true);
        sendMarketEvent(adTaskPoster, eventInfo, 2, 7, uriPrefix + realUrl);
    }

    /**
     * Starts the market with tp in the URI and params as an extra. Returns false when the intent
     * does not resolve or the start throws.
     */
    private static boolean startMarketWithParams(Activity activity, String tp, HashMap<String, String> params) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{52060, 61, 50, 56, 46, 51, 53, 56, 114, 53, 50, 40, 57, 50, 40, 114, 61, 63, 40, 53, 51, 50, 114, 10, 21, 25, 11}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{49422, 99, 111, 124, 101, 107, 122, 52, 33, 33, 106, 107, 122, 111, 103, 98, 125, 49, 103, 106, 51}) + tp));
        intent.putExtra(decrypt_string.decrypt(new int[]{55695, 252, 251, 238, 253, 251, 208, 224, 225, 227, 246, 208, 233, 224, 253, 208, 238, 225, 235, 253, 224, 230, 235}), true);
        intent.putExtra(decrypt_string.decrypt(new int[]{25093, 117, 100, 119, 100, 104}), params);

        String targetPkg = RomDetector.getRomVersionName();
        if (DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), targetPkg)) {
            intent.setPackage(targetPkg);
        }
        // Resolution is checked against the application context, but the start uses the given
        // activity.
        if (!DownloadUtils.canResolveIntent(DownloadConfig2.getContext(), intent)) {
            return false;
        } else {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{21334, 37, 34, 55, 36, 34, 118, 32, 103}));
                return false;
            }
        }
    }

    /**
     * Runs on the executor. It first launches the prefixed market URI, then waits, binds the
     * remote service, sends the decoded command and unbinds.
     */
    private static void openViaRemoteService(final Context context, final AdTaskPoster adTaskPoster, final String realUrl) {
        AppExecutors.getInstance().post(new Runnable() {
            public void run() {
                String uriPrefix = decrypt_string.decrypt(new int[]{59811, 206, 194, 209, 200, 198, 215, 153, 140, 140, 199, 198, 215, 194, 202, 207, 208, 156, 202, 199, 158});
                DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);

                JSONObject eventInfo = new JSONObject();
                try {
                    JSONObject config = DownloadConfig2.getExtraSettings();
                    // Blocks the executor thread for the configured milliseconds (default 1000)
                    // before binding.
                    Thread.sleep(config.optInt(decrypt_string.decrypt(new int[]{48917, 120, 39, 74, 113, 112, 121, 116, 108, 74, 120, 124, 121, 121, 124, 102}), 1000));

                    RemoteServiceManager.getInstance().bind(context, true);
                    ServiceRequest request = new ServiceRequest();
                    request.type = 1;
                    request.count = 0;
                    String decodeKey = config.optString(decrypt_string.decrypt(new int[]{47591, 148}));
                    String cmd = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{43229, 171})), decodeKey);
                    // The decoded command is a format string that takes realUrl as its only
                    // argument.
                    request.key = String.format(cmd, realUrl);

                    RemoteServiceManager.getInstance().sendRequest(request, null);
                    RemoteServiceManager.getInstance().unbind();
                    // Error code -1 marks success. The URI recorded is the formatted command, not
                    // the market URI.
                    sendMarketEvent(adTaskPoster, eventInfo, -1, 2, String.format(cmd, realUrl));
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any Throwable after the initial launch records (1, 2). The market URI has
                    // already been launched at this point.
                    sendMarketEvent(adTaskPoster, eventInfo, 1, 2, uriPrefix + realUrl);
                }
            }
        });

    }

    /**
     * Queries the configured endpoint over HTTP GET with realUrl as a parameter. A version segment
     * found in the response is forwarded to the version route; otherwise the prefixed market URI
     * is launched.
     */
    private static void openViaSdkQuery(final Context context, final AdTaskPoster adTaskPoster, final String realUrl) {
        AppExecutors.getInstance().post(new Runnable() {
            public void run() {
                JSONObject adConfig = DownloadConfig2.getExtraSettings();
                JSONObject eventInfo = new JSONObject();
                try {
                    String decodeKey = adConfig.optString(decrypt_string.decrypt(new int[]{14468, 247}));
                    String authority = ResolveException.decode(adConfig.optString(decrypt_string.decrypt(new int[]{18355, 209, 196})), decodeKey);
                    String path = ResolveException.decode(adConfig.optString(decrypt_string.decrypt(new int[]{536, 122, 96})), decodeKey);
                    String paramName = ResolveException.decode(adConfig.optString(decrypt_string.decrypt(new int[]{20920, 218, 193})), decodeKey);
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(decrypt_string.decrypt(new int[]{54950, 206, 210, 210, 214, 213}))
                            .authority(authority)
                            .appendPath(path)
                            .appendQueryParameter(paramName, realUrl);

                    DownloadConfig2.getDownloadListener().execute("GET",
                            builder.build().toString(), null, new HttpCallback() {
                                @Override
                                public void onResponse(String response) {
                                    // status becomes 1 only when the response, the parsed state
                                    // and its last path segment are all non-empty.
                                    int status = 0;
                                    if (!TextUtils.isEmpty(response)) {
                                        String sdkState = AdJumpHelper.parseSdkState(response);
                                        if (!TextUtils.isEmpty(sdkState)) {
                                            String sdkVersion = AdJumpHelper.getLastPathSegment(sdkState);
                                            if (!TextUtils.isEmpty(sdkVersion)) {
                                                openViaSdkVersion(context, adTaskPoster, realUrl, sdkVersion);
                                                status = 1;
                                            }
                                        }
                                    }

                                    if (status == 0) {
                                        String uriPrefix = decrypt_string.decrypt(new int[]{41889, 204, 192, 211, 202, 196, 213, 155, 142, 142, 197, 196, 213, 192, 200, 205, 210, 158, 200, 197, 156});
                                        DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
                                        sendMarketEvent(adTaskPoster, eventInfo, 10, 9, uriPrefix + realUrl);
                                    }

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    String uriPrefix = decrypt_string.decrypt(new int[]{22204, 209, 221, 206, 215, 217, 200, 134, 147, 147, 216, 217, 200, 221, 213, 208, 207, 131, 213, 216, 129});
                                    DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
                                    // A null throwable is recorded with a constant message, so the
                                    // error key is always written.
                                    String error = throwable != null ? throwable.getMessage() : decrypt_string.decrypt(new int[]{58444, 34, 57, 32, 32});
                                    DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{56427, 31, 31, 15, 4, 28, 5, 7, 4, 10, 15, 14, 25, 52, 6, 14, 24, 24, 10, 12, 14}), error);
                                    sendMarketEvent(adTaskPoster, eventInfo, 11, 9, uriPrefix + realUrl);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the request cannot be built or sent, only event (4, 9) is recorded. No
                    // market URI is launched on this path.
                    sendMarketEvent(adTaskPoster, eventInfo, 4, 9, decrypt_string.decrypt(new int[]{31092, 25, 21, 6, 31, 17, 0, 78, 91, 91, 16, 17, 0, 21, 29, 24, 7, 75, 29, 16, 73}) + realUrl);
                }
            }
        });

    }

    /**
     * Hands the jump to the delegate activity. Only a synchronous exception from that call leads
     * to the prefixed-URI fallback with event (13, 10).
     */
    private static void openViaSdkDelegate(Context context, AdTaskPoster adTaskPoster, String realUrl) {
        JSONObject eventInfo = new JSONObject();
        try {
            TTDelegateActivity.startSubscribeActivity(realUrl, adTaskPoster.id);
        } catch (Exception e) {
            String uriPrefix = decrypt_string.decrypt(new int[]{26253, 224, 236, 255, 230, 232, 249, 183, 162, 162, 233, 232, 249, 236, 228, 225, 254, 178, 228, 233, 176});
            DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, 13, 10, uriPrefix + realUrl);
        }
    }

    /**
     * Runs on the executor. It posts an encrypted JSON body holding a fixed type value and
     * realUrl, and handleSecureResponse acts on the reply.
     */
    private static void openViaSecureRequest(final Context context, final AdTaskPoster adTaskPoster, final String realUrl) {
        AppExecutors.getInstance().post(new Runnable() {
            public void run() {
                JSONObject config = DownloadConfig2.getExtraSettings();
                String decodeKey = config.optString(decrypt_string.decrypt(new int[]{50909, 174}));
                final JSONObject eventInfo = new JSONObject();
                String requestUrl = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{15347, 139})), decodeKey);
                JSONObject params = new JSONObject();
                DownloadUtils.putJsonSafe(params, decrypt_string.decrypt(new int[]{30191, 155}), decrypt_string.decrypt(new int[]{56264, 190}));
                DownloadUtils.putJsonSafe(params, decrypt_string.decrypt(new int[]{24152, 40}), realUrl);
                // getBytes() uses the platform default charset. The encryptor receives the whole
                // array and its length.
                byte[] data = params.toString().getBytes();
                byte[] seq = DownloadConfig2.getSafeConfig().encrypt(data, data.length);
                DownloadListener client = DownloadConfig2.getDownloadListener();
                client.post(requestUrl, seq,
                        decrypt_string.decrypt(new int[]{53345, 0, 17, 17, 13, 8, 2, 0, 21, 8, 14, 15, 78, 14, 2, 21, 4, 21, 76, 18, 21, 19, 4, 0, 12, 90, 21, 21, 76, 5, 0, 21, 0, 92, 0}), 0, new HttpCallback() {
                            @Override
                            public void onResponse(String response) {
                                AdJumpHelper.handleSecureResponse(context, realUrl, response, adTaskPoster, eventInfo);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                String uriPrefix = decrypt_string.decrypt(new int[]{48501, 24, 20, 7, 30, 16, 1, 79, 90, 90, 17, 16, 1, 20, 28, 25, 6, 74, 28, 17, 72});
                                DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
                                String error = throwable != null ? throwable.getMessage() : decrypt_string.decrypt(new int[]{35142, 40, 51, 42, 42});
                                DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{3721, 253, 253, 237, 230, 254, 231, 229, 230, 232, 237, 236, 251, 214, 228, 236, 250, 250, 232, 238, 236}), error);
                                // A network error launches the prefixed URI and records (7, 5),
                                // together with the error message.
                                sendMarketEvent(adTaskPoster, eventInfo, 7, 5, uriPrefix + realUrl);
                            }
                        });

            }
        });

    }

    /**
     * Hands the jump to the delegate activity with a fixed target package. A synchronous exception
     * leads to the fallback with event (9, 8).
     */
    private static void openViaPackageDelegate(Context context, AdTaskPoster adTaskPoster, String realUrl) {
        JSONObject eventInfo = new JSONObject();
        String targetPkg = decrypt_string.decrypt(new int[]{28235, 37, 46, 46, 47, 20, 40, 36, 38, 38, 46, 37, 63});
        try {
            TTDelegateActivity.startPackageActivity(realUrl, adTaskPoster.id, targetPkg);
        } catch (Exception e) {
            String uriPrefix = decrypt_string.decrypt(new int[]{5403, 118, 122, 105, 112, 126, 111, 33, 52, 52, 127, 126, 111, 122, 114, 119, 104, 36, 114, 127, 38});
            DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, 9, 8, uriPrefix + realUrl);
        }

    }

    /**
     * Reads a target package from the JSON reply. A non-empty value goes to the delegate activity.
     * An empty value gives error 5, and a parse failure gives error 6; both launch the prefixed
     * URI.
     */
    private static void handleSecureResponse(Context context, String realUrl, String response, AdTaskPoster adTaskPoster, JSONObject eventInfo) {
        String uriPrefix = decrypt_string.decrypt(new int[]{56638, 83, 95, 76, 85, 91, 74, 4, 17, 17, 90, 91, 74, 95, 87, 82, 77, 1, 87, 90, 3});
        // Sets the event type to 5 on eventInfo before any outcome. sendMarketEvent sets the same
        // value again on the fallback paths.
        DownloadUtils.putJsonSafe(eventInfo, decrypt_string.decrypt(new int[]{7449, 109, 109, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107, 70, 109, 96, 105, 124}), 5);

        try {
            JSONObject msg = new JSONObject(response);
            String key = decrypt_string.decrypt(new int[]{923, 250});
            String targetPkg = ResolveException.decodeValue(msg.optString(key));
            if (!TextUtils.isEmpty(targetPkg)) {
                TTDelegateActivity.startOpenAppActivity(realUrl, adTaskPoster.id, targetPkg, eventInfo);
            } else {
                DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
                sendMarketEvent(adTaskPoster, eventInfo, 5, 5, uriPrefix + realUrl);
            }
        } catch (Exception e) {
            DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + realUrl)), adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, 6, 5, uriPrefix + realUrl);
        }
    }

    /**
     * Starts the market with parameters taken from intentData. Otherwise it records why not and
     * launches the prefixed URI. marketResult becomes the event payload, or an empty object if it
     * is not valid JSON.
     */
    public static void openLinkWithFallback(Activity activity, String realUrl, long posterId, String intentData, String marketResult) {
        String loaclCmd = decrypt_string.decrypt(new int[]{53216, 141, 129, 146, 139, 133, 148, 218, 207, 207, 132, 133, 148, 129, 137, 140, 147, 223, 137, 132, 221});
        JSONObject eventExt;
        try {
            eventExt = new JSONObject(marketResult);
        } catch (JSONException e) {
            eventExt = new JSONObject();
        }

        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        try {
            JSONObject adConfig = DownloadConfig2.getExtraSettings();
            String decodeKey = adConfig.optString(decrypt_string.decrypt(new int[]{64297, 90}));
            String disableCmd = ResolveException.decode(adConfig.optString(decrypt_string.decrypt(new int[]{31490, 96, 101})), decodeKey);
            boolean canUse = InstallRuleMatcher.replaceContextBase(adConfig, activity, disableCmd);
            HashMap<String, String> params = DownloadUtils.jsonToMap(new JSONObject(intentData));
            // startMarketWithParams is called only when canUse is true and params is non-empty,
            // because of short-circuiting.
            if (!canUse || params.isEmpty() || !startMarketWithParams(activity, realUrl, params)) {
                // Error codes are 3 when canUse is false, 1 when canUse holds but params is empty,
                // and 2 when the start itself failed.
                int eventType = canUse ? params.isEmpty() ? 1 : 2 : 3;
                sendMarketEvent(adTaskPoster, eventExt, eventType, 5, loaclCmd + realUrl);
                DeepLinkHandler.handleAdEvent(launchUri(activity, Uri.parse(loaclCmd + realUrl)), adTaskPoster, true);
                return;
            }
            sendMarketEvent(adTaskPoster, eventExt, -1, 5, loaclCmd + realUrl);
            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{42285, 76, 64, 114, 91, 28}), eventExt, adTaskPoster, true);
        } catch (Exception e) {
            DownloadTaskResult launchResult = launchUri(DownloadConfig2.getContext(), Uri.parse(loaclCmd + realUrl));
            DeepLinkHandler.handleAdEvent(launchResult, adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventExt, 4, 5, loaclCmd + realUrl);
        }

    }

    /**
     * Opens a fixed-scheme URI that carries realUrl, plus deeplinkData under a configured key. On
     * failure it falls back to the prefixed market URI.
     */
    public static void openDeepLink(Activity activity, String realUrl, long posterId, String deeplinkData) {
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        JSONObject eventExt = new JSONObject();

        JSONObject config = DownloadConfig2.getExtraSettings();
        String decodeKey = config.optString(decrypt_string.decrypt(new int[]{63932, 207}));
        String dataParamKey = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{46395, 89, 77})), decodeKey);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(decrypt_string.decrypt(new int[]{11954, 223, 211, 192, 217, 215, 198}))
                .authority(decrypt_string.decrypt(new int[]{26775, 243, 242, 227, 246, 254, 251, 228}))
                .appendQueryParameter(decrypt_string.decrypt(new int[]{61153, 136, 133}), realUrl);
        // The data parameter is added only when its decoded key is non-empty. An empty key leaves
        // only the realUrl parameter.
        if (!TextUtils.isEmpty(dataParamKey)) {
            builder.appendQueryParameter(dataParamKey, deeplinkData);
        }
        boolean success = startUriIntent(activity, builder.build());
        String failedCmd = decrypt_string.decrypt(new int[]{20654, 195, 207, 220, 197, 203, 218, 148, 129, 129, 202, 203, 218, 207, 199, 194, 221, 145, 199, 202, 147});
        if (success) {
            // The event URI is the prefixed market URI even on success, because the built URI
            // itself is not recorded.
            sendMarketEvent(adTaskPoster, eventExt, -1, 8, failedCmd + realUrl);
            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{59983, 46, 34, 16, 57, 125}), eventExt, adTaskPoster, true);
        } else {
            sendMarketEvent(adTaskPoster, eventExt, 2, 8, failedCmd + realUrl);
            DownloadTaskResult launchResult = launchUri(activity, Uri.parse(failedCmd + realUrl));
            DeepLinkHandler.handleAdEvent(launchResult, adTaskPoster, true);
        }

    }

    /**
     * Resolves and starts a VIEW-style intent, pinned to the ROM market package when it is
     * installed. Returns false when nothing resolves it or the start throws. The two methods that
     * follow do the same and differ only in their error tag.
     */
    public static boolean startUriIntent(Activity context, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{14629, 68, 75, 65, 87, 74, 76, 65, 11, 76, 75, 81, 64, 75, 81, 11, 68, 70, 81, 76, 74, 75, 11, 115, 108, 96, 114}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{6221, 62, 57, 44, 63, 57, 18, 34, 35, 33, 52, 18, 43, 34, 63, 18, 44, 35, 41, 63, 34, 36, 41}), true);

        String targetPkg = RomDetector.getRomVersionName();
        if (DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), targetPkg)) {
            intent.setPackage(targetPkg);
        }
        if (!DownloadUtils.canResolveIntent(DownloadConfig2.getContext(), intent)) {
            return false;
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{43149, 254, 249, 236, 255, 249, 173, 251, 191}));
                return false;
            }
        }
    }

    public static boolean startUriIntentAlt(Activity context, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{19889, 208, 223, 213, 195, 222, 216, 213, 159, 216, 223, 197, 212, 223, 197, 159, 208, 210, 197, 216, 222, 223, 159, 231, 248, 244, 230}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{15243, 248, 255, 234, 249, 255, 212, 228, 229, 231, 242, 212, 237, 228, 249, 212, 234, 229, 239, 249, 228, 226, 239}), true);

        String targetPkg = RomDetector.getRomVersionName();
        if (DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), targetPkg)) {
            intent.setPackage(targetPkg);
        }
        if (!DownloadUtils.canResolveIntent(DownloadConfig2.getContext(), intent)) {
            return false;
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{49017, 10, 13, 24, 11, 13, 89, 49, 52, 72}));
                return false;
            }
        }
    }

    public static boolean startUriIntentFallback(Activity context, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{47384, 121, 118, 124, 106, 119, 113, 124, 54, 113, 118, 108, 125, 118, 108, 54, 121, 123, 108, 113, 119, 118, 54, 78, 81, 93, 79}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{47288, 203, 204, 217, 202, 204, 231, 215, 214, 212, 193, 231, 222, 215, 202, 231, 217, 214, 220, 202, 215, 209, 220}), true);

        String targetPkg = RomDetector.getRomVersionName();
        if (DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), targetPkg)) {
            intent.setPackage(targetPkg);
        }
        if (!DownloadUtils.canResolveIntent(DownloadConfig2.getContext(), intent)) {
            return false;
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{4655, 92, 91, 78, 93, 91, 15, 103, 98, 29}));
                return false;
            }
        }
    }

    /**
     * Writes the error code, event type and URI into json, then sends the event. The ROM version
     * name is also added as a key, with that package's installed version code as its value.
     */
    private static void sendMarketEvent(AdTaskPoster adTaskPoster, JSONObject json, int errorCode, int eventType, String uri) {
        DownloadUtils.putJsonSafe(json, decrypt_string.decrypt(new int[]{18630, 163, 180, 180, 169, 180, 153, 165, 169, 162, 163}), errorCode);
        DownloadUtils.putJsonSafe(json, decrypt_string.decrypt(new int[]{7707, 111, 111, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 68, 111, 98, 107, 126}), eventType);
        DownloadUtils.putJsonSafe(json, decrypt_string.decrypt(new int[]{53143, 229, 250, 226}), uri);
        DownloadUtils.putJsonSafe(json, RomDetector.getRomVersionName(), DownloadUtils.getVersionCode(DownloadConfig2.getContext(), RomDetector.getRomVersionName()));
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{31948, 173, 161, 147, 190, 169, 191, 185, 160, 184}), json, adTaskPoster);
    }

    /**
     * Starts the launch intent of pkg. An empty pkg gives (4, 11), a missing launch intent gives
     * (4, 22), a throwing start gives (4, 23), and a start gives 3.
     */
    public static DownloadTaskResult openPackageIntent(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return new DownloadTaskResult(4, 11);
        } else {
            if (context == null) {
                // A null context is replaced by the application context. That replacement is not
                // an Activity.
                context = DownloadConfig2.getContext();
            }

            Intent intent = DownloadUtils.getLaunchIntent(context, pkg);
            if (intent == null) {
                return new DownloadTaskResult(4, 22);
            } else {
                intent.putExtra(decrypt_string.decrypt(new int[]{20880, 227, 228, 241, 226, 228, 207, 255, 254, 252, 233, 207, 246, 255, 226, 207, 241, 254, 244, 226, 255, 249, 244}), true);

                try {
                    context.startActivity(intent);
                    return new DownloadTaskResult(3);
                } catch (Exception e) {
                    return new DownloadTaskResult(4, 23);
                }
            }
        }
    }

    /**
     * First tries the bridge deep-link intent, and keeps its result only if it is type 3. Anything
     * else, including the deep-link failure (8, 23), falls through to the package's launch intent.
     */
    public static DownloadTaskResult openWithAppIntent(Context context, String pkg, AdDetail adDetail) {

        Intent deeplinkIntent = buildDeepLinkIntent(context, adDetail, pkg, 1, null);
        if (deeplinkIntent != null) {
            DownloadLogger.getInstance().logDebug(logTag, decrypt_string.decrypt(new int[]{52098, 246, 240, 251, 205, 242, 231, 236, 192, 251, 210, 227, 225, 233, 227, 229, 231}), decrypt_string.decrypt(new int[]{21815, 79655, 67496, 78515, 115991, 72625, 121028, 121435, 72474, 121435, 118, 84, 67, 94, 65, 94, 67, 78, 74675, 94, 89, 67, 82, 89, 67}));
            DownloadTaskResult deeplinkResult = startIntentWithFallback(deeplinkIntent, true, context, pkg, adDetail);
            if (deeplinkResult.getType() == 3) {
                return deeplinkResult;
            }
        }

        Intent intent = DownloadUtils.getLaunchIntent(context, pkg);
        if (intent == null) {
            return new DownloadTaskResult(4, 22);
        } else {
            return startIntentWithFallback(intent, false, context, pkg, adDetail);
        }
    }

    private static DownloadTaskResult startIntentWithFallback(Intent intent, boolean isDeepLink, Context context, String pkg, AdDetail adDetail) {
        // The background route needs all of the following: API 26 or later, the setting equal to
        // 1, a provider that reports the app is in the background, and an ad that allows
        // background launch. It is never used for the deep-link attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{15928, 87, 72, 93, 86, 103, 72, 89, 91, 83, 89, 95, 93, 103, 85, 87, 92, 93})) == 1 && !com.ss.android.socialbase.downloader.foreground.ForegroundTracker.getInstance().isAppForeground() && adDetail.isEnableNewActivity() && !isDeepLink) {
            TTDelegateActivity.startDeepLinkActivity(pkg, adDetail);
            return new DownloadTaskResult(3);
        } else {
            intent.putExtra(decrypt_string.decrypt(new int[]{51527, 52, 51, 38, 53, 51, 24, 40, 41, 43, 62, 24, 33, 40, 53, 24, 38, 41, 35, 53, 40, 46, 35}), true);

            try {
                context.startActivity(intent);
                return new DownloadTaskResult(3);
            } catch (Exception e) {
                String methodName = decrypt_string.decrypt(new int[]{11789, 127, 104, 108, 97, 89, 127, 116, 66, 125, 104, 99, 79, 116, 93, 108, 110, 102, 108, 106, 104});
                if (isDeepLink) {
                    DownloadLogger.getInstance().logError(logTag, methodName, decrypt_string.decrypt(new int[]{5521, 104850, 104678, 89020, 105213, 208, 242, 229, 248, 231, 248, 229, 232, 83051, 91681, 84627, 84905, 125597, 83582, 103788, 95166, 96560, 95796, 105213, 83591, 194, 213, 218, 125597, 82767, 99729, 95231, 99723, 104850, 104678}) + e.getMessage());
                    // A deep-link failure returns type 8, so openWithAppIntent can tell it apart
                    // from a launch-intent failure (4, 23).
                    return new DownloadTaskResult(8, 23);
                } else {
                    DownloadLogger.getInstance().logError(logTag, methodName, decrypt_string.decrypt(new int[]{11287, 98066, 96282, 106516, 106848, 95526, 106802, 90769, 119579, 85644, 97773, 94997, 94767}) + e.getMessage());
                    return new DownloadTaskResult(4, 23);
                }
            }
        }
    }

    public static DownloadTaskResult openUrlWithDefaults(String pkg, AdDetail adDetail) {
        Context context = DownloadConfig2.getContext();
        return openWithAppIntent(context, pkg, adDetail);
    }

    /**
     * Tries the bridge deep-link intent with fallbackUrl first, and accepts result type 1. An
     * empty fallbackUrl returns (2, 21) before anything else.
     */
    public static DownloadTaskResult openUrlViaPackage(String fallbackUrl, AdDetail adDetail) {
        if (TextUtils.isEmpty(fallbackUrl)) {
            return new DownloadTaskResult(2, 21);
        } else {
            Context context = DownloadConfig2.getContext();
            Intent deeplinkIntent = null;
            String packageName = adDetail.toDownloadModel().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                DownloadLogger.getInstance().logDebug(logTag, decrypt_string.decrypt(new int[]{20397, 217, 223, 212, 226, 221, 200, 195, 239, 212, 248, 223, 193}), decrypt_string.decrypt(new int[]{29403, 127340, 73997, 73963, 130856, 130487, 81142, 130487, 154, 184, 175, 178, 173, 178, 175, 162, 66655, 178, 181, 175, 190, 181, 175}));
                deeplinkIntent = buildDeepLinkIntent(context, adDetail, packageName, 2, fallbackUrl);
                if (deeplinkIntent != null) {
                    DownloadTaskResult deeplinkResult = startIntentInternal(context, deeplinkIntent, adDetail, true, fallbackUrl);
                    if (deeplinkResult.getType() == 1) {
                        return deeplinkResult;
                    }
                }
            }

            // When the package name was set and buildDeepLinkIntent returned an intent, the same
            // intent is reused with fallbackUrl as its data. Otherwise a new VIEW intent is used.
            if (deeplinkIntent == null) {
                deeplinkIntent = new Intent(Intent.ACTION_VIEW);
            }
            deeplinkIntent.setData(Uri.parse(fallbackUrl));
            deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            deeplinkIntent.putExtra(decrypt_string.decrypt(new int[]{17475, 44, 51, 38, 45, 28, 54, 49, 47}), fallbackUrl);
            deeplinkIntent.putExtra(decrypt_string.decrypt(new int[]{40908, 191, 184, 173, 190, 184, 147, 163, 162, 160, 181, 147, 170, 163, 190, 147, 173, 162, 168, 190, 163, 165, 168}), true);
            if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{39054, 232, 231, 246, 209, 239, 254, 254, 209, 226, 231, 224, 229, 209, 232, 226, 239, 233}))) {
                // FLAG_ACTIVITY_CLEAR_TOP is added only when this setting is enabled.
                deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            return startIntentInternal(context, deeplinkIntent, adDetail, false, fallbackUrl);
        }
    }

    /**
     * Returns 1 on start or background hand-off. It returns (2, 24) when the intent cannot be
     * handled. A throwing start returns 9 for the first attempt (noStartTalking) and 2 otherwise.
     */
    private static DownloadTaskResult startIntentInternal(Context context, Intent intent, AdDetail adDetail, boolean noStartTalking, String url) {
        if (context == null) {
            context = DownloadConfig2.getContext();
        }

        if (DownloadUtils.canHandleIntent(context, intent)) {
            JSONObject settings = DownloadConfig2.getExtraSettings();
            String bgStartKey = decrypt_string.decrypt(new int[]{14123, 68, 91, 78, 69, 116, 94, 89, 71, 116, 70, 68, 79, 78});
            // Unlike startIntentWithFallback, this route needs the setting to equal 0. optInt
            // defaults to 0, so a missing key allows the background launch.
            if (settings.optInt(bgStartKey) == 0 && !com.ss.android.socialbase.downloader.foreground.ForegroundTracker.getInstance().isAppForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && adDetail.isEnableNewActivity() && !noStartTalking) {
                TTDelegateActivity.startUrlActivity(url, adDetail);
                return new DownloadTaskResult(1);
            } else {
                try {
                    context.startActivity(intent);
                    return new DownloadTaskResult(1);
                } catch (Exception e) {
                    String methodName = decrypt_string.decrypt(new int[]{43718, 180, 163, 167, 170, 146, 180, 191, 137, 182, 163, 168, 132, 191, 147, 180, 170});
                    if (noStartTalking) {
                        DownloadLogger.getInstance().logError(logTag, methodName, decrypt_string.decrypt(new int[]{13128, 91662, 93663, 83388, 86493, 90016, 90669, 43, 36, 33, 43, 35, 1, 44, 97360, 90206, 61, 58, 36, 114507, 114239, 91250, 87335, 117828, 86483, 90802, 93258, 93552, 117828, 90089, 86253, 113700, 90206, 27, 12, 3, 117828, 91542, 107336, 87334, 107346, 114507, 114239}) + e.getMessage());
                        return new DownloadTaskResult(9);
                    } else {
                        DownloadLogger.getInstance().logError(logTag, methodName, decrypt_string.decrypt(new int[]{64941, 216, 223, 193, 94638, 94426, 107676, 94344, 111403, 66209, 106294, 109655, 107183, 107413}) + e.getMessage());
                        return new DownloadTaskResult(2);
                    }
                }
            }
        } else {
            return new DownloadTaskResult(2, 24);
        }
    }

    /**
     * With the main switch off, the URL attempt's result is returned as is. With it on, a type-2
     * result triggers a second attempt through the package.
     */
    public static DownloadTaskResult openWithFallbackUrl(AdDownloadInfo downloadInfo, String url, String pkg) {
        DownloadTaskResult result1 = openUrlViaPackage(url, downloadInfo);
        if (!InstallDelayHelper.isMainSwitchOn(downloadInfo)) {
            return result1;
        } else {
            if (result1.getType() == 2) {
                DownloadTaskResult result2 = openUrlWithDefaults(pkg, downloadInfo);
                return result2;
            }

            return result1;
        }
    }

    /**
     * Hands the market jump with the discovered version segment to the delegate activity. A
     * synchronous exception falls back with event (12, 9).
     */
    private static void openViaSdkVersion(Context context, AdTaskPoster adTaskPoster, String defaultUrl, String openUrl) {
        JSONObject eventInfo = new JSONObject();
        try {
            TTDelegateActivity.startInstallActivity(defaultUrl, adTaskPoster.id, openUrl);
        } catch (Exception e) {
            String uriPrefix = decrypt_string.decrypt(new int[]{61527, 58, 54, 37, 60, 50, 35, 109, 120, 120, 51, 50, 35, 54, 62, 59, 36, 104, 62, 51, 106});
            DeepLinkHandler.handleAdEvent(launchUri(context, Uri.parse(uriPrefix + defaultUrl)), adTaskPoster, true);
            sendMarketEvent(adTaskPoster, eventInfo, 12, 9, uriPrefix + defaultUrl);
        }

    }

    /**
     * Like openDeepLink, but uses a different fixed scheme and authority with no realUrl
     * parameter. It also adds an extra pair, only when both its key and value decode to non-empty
     * strings.
     */
    public static void openDeepLinkAlt(Activity activity, String realUrl, long posterId, String deeplinkData) {
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        JSONObject eventExt = new JSONObject();

        JSONObject config = DownloadConfig2.getExtraSettings();
        String decodeKey = config.optString(decrypt_string.decrypt(new int[]{56140, 63}));
        String dataParamKey = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{9354, 232, 240})), decodeKey);
        String extraParamKey = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{34073, 122, 120})), decodeKey);
        String extraParamValue = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{47904, 67, 66})), decodeKey);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(decrypt_string.decrypt(new int[]{47339, 131, 130, 138, 155, 155, 135, 130, 133, 128}))
                .authority(decrypt_string.decrypt(new int[]{61878, 213, 217, 219, 152, 222, 195, 215, 193, 211, 223, 152, 215, 198, 198, 219, 215, 196, 221, 211, 194}));
        if (!TextUtils.isEmpty(dataParamKey)) {
            builder.appendQueryParameter(dataParamKey, deeplinkData);
        }

        if (!TextUtils.isEmpty(extraParamKey) && !TextUtils.isEmpty(extraParamValue)) {
            builder.appendQueryParameter(extraParamKey, extraParamValue);
        }

        boolean success = startUriIntentAlt(activity, builder.build());

        String failedCmd = decrypt_string.decrypt(new int[]{42163, 222, 210, 193, 216, 214, 199, 137, 156, 156, 215, 214, 199, 210, 218, 223, 192, 140, 218, 215, 142});
        if (success) {
            sendMarketEvent(adTaskPoster, eventExt, -1, 9, failedCmd + realUrl);
            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{11013, 100, 104, 90, 109, 119}), eventExt, adTaskPoster, true);
        } else {
            sendMarketEvent(adTaskPoster, eventExt, 2, 9, failedCmd + realUrl);
            DownloadTaskResult launchResult = launchUri(activity, Uri.parse(failedCmd + realUrl));
            DeepLinkHandler.handleAdEvent(launchResult, adTaskPoster, true);
        }

    }

    public static void openDeepLinkFallback(Activity activity, String realUrl, long posterId) {
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        JSONObject eventExt = new JSONObject();

        JSONObject config = DownloadConfig2.getExtraSettings();
        String decodeKey = config.optString(decrypt_string.decrypt(new int[]{38134, 133}));
        String firstParam = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{18830, 237, 239})), decodeKey);
        String secondParam = ResolveException.decode(config.optString(decrypt_string.decrypt(new int[]{35678, 61, 61})), decodeKey);

        String tag = decrypt_string.decrypt(new int[]{49744, 61, 49, 34, 59, 53, 36, 106, 127, 127, 52, 53, 36, 49, 57, 60, 35, 111, 57, 52, 109});
        StringBuilder builder = new StringBuilder(tag);
        // realUrl and both parameters are appended only when both are non-empty. Otherwise the URI
        // is the prefix alone, while the event and fallback below still use tag + realUrl.
        if (!TextUtils.isEmpty(firstParam) && !TextUtils.isEmpty(secondParam)) {
            builder.append(realUrl).append(decrypt_string.decrypt(new int[]{29930, 204})).append(firstParam)
                    .append(decrypt_string.decrypt(new int[]{14625, 28})).append(secondParam);
        }

        boolean success = startUriIntentFallback(activity, Uri.parse(builder.toString()));
        if (success) {
            sendMarketEvent(adTaskPoster, eventExt, -1, 10, tag + realUrl);
            DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{62482, 115, 127, 77, 122, 96, 32}), eventExt, adTaskPoster, true);
        } else {
            sendMarketEvent(adTaskPoster, eventExt, 2, 10, tag + realUrl);
            DownloadTaskResult launchResult = launchUri(activity, Uri.parse(tag + realUrl));
            DeepLinkHandler.handleAdEvent(launchResult, adTaskPoster, true);
        }

    }

    /**
     * Asks the controller's market interceptor whether it took the jump. adTaskPoster must exist,
     * and its controller must be an AdDownloadController with an interceptor, or the cast and call
     * throw.
     */
    public static void openWithMarketInterceptor(Activity activity, String realUrl, long posterId) {
        AdTaskPoster adTaskPoster = DownloadModelCache.getInstance().getBundle(posterId);
        JSONObject eventExt = new JSONObject();

        boolean enableOppoAutoDownload = ((AdDownloadController) adTaskPoster.controller).enableOppoAutoDownload();
        Map<String, Object> interceptMap = new HashMap<>();
        String enableKey = decrypt_string.decrypt(new int[]{35563, 130, 152, 180, 137, 158, 159, 159, 132, 133});
        interceptMap.put(enableKey, enableOppoAutoDownload);
        DownloadUtils.putJsonSafe(eventExt, enableKey, Boolean.valueOf(enableOppoAutoDownload));

        Map interceptMap2 = ((AdDownloadController) adTaskPoster.controller).getDownloadMarketInterceptor().interceptObmMarket(interceptMap);

        String tag = decrypt_string.decrypt(new int[]{21617, 28, 16, 3, 26, 20, 5, 75, 94, 94, 21, 20, 5, 16, 24, 29, 2, 78, 24, 21, 76});
        if (interceptMap2 != null) {
            String interceptMarketKey = decrypt_string.decrypt(new int[]{39640, 187, 183, 182, 174, 189, 170, 172, 135, 170, 189, 171, 173, 180, 172});
            // The value counts only if its string form parses as true; Boolean.parseBoolean
            // ignores case. A null map, a missing value or any other value records code 15 and
            // launches the prefixed URI.
            if (interceptMap2.get(interceptMarketKey) != null && Boolean.parseBoolean(interceptMap2.get(interceptMarketKey).toString())) {
                sendMarketEvent(adTaskPoster, eventExt, -1, 11, tag + realUrl);
                DeepLinkHandler.openByPackage(decrypt_string.decrypt(new int[]{5508, 229, 233, 219, 239, 232, 232, 239, 176}), eventExt, adTaskPoster, true);
                return;
            }
        }

        sendMarketEvent(adTaskPoster, eventExt, 15, 11, tag + realUrl);
        DeepLinkHandler.handleAdEvent(launchUri(activity, Uri.parse(tag + realUrl)), adTaskPoster, true);
    }

    /**
     * Starts a VIEW-style intent for url with NEW_TASK, carrying the url as an extra. Any
     * Throwable in parsing, building or starting returns false.
     */
    public static boolean startViewIntent(Context context, String url) {
        if (context == null) {
            return false;
        } else {
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }

            Intent intent;
            try {
                String action = decrypt_string.decrypt(new int[]{15853, 140, 131, 137, 159, 130, 132, 137, 195, 132, 131, 153, 136, 131, 153, 195, 140, 142, 153, 132, 130, 131, 195, 187, 164, 168, 186});
                intent = new Intent(action);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }

            String urlKey = decrypt_string.decrypt(new int[]{19297, 14, 17, 4, 15, 62, 20, 19, 13});
            try {
                intent.putExtra(urlKey, url);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }

            String extraKey = decrypt_string.decrypt(new int[]{40326, 245, 242, 231, 244, 242, 217, 233, 232, 234, 255, 217, 224, 233, 244, 217, 231, 232, 226, 244, 233, 239, 226});
            try {
                intent.putExtra(extraKey, true);
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Extracts a value from the first regex match of data by splitting it twice and matching two
     * prefixes. Returns null when no part matches.
     */
    private static String parseSdkState(String data) {
        String pattern = decrypt_string.decrypt(new int[]{6712, 4, 81, 86, 72, 77, 76, 99, 100, 75, 100, 107, 101, 18, 6, 100, 86});
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(data);
        String result;
        if (m.find()) {
            result = m.group();
        } else {
            result = decrypt_string.decrypt(new int[]{39319});
        }

        // equals(null) is false for any String, so only the length test filters here.
        if (!result.equals(null) && result.length() > 0) {
            String[] params = result.split(decrypt_string.decrypt(new int[]{46679, 11, 57}));
            for (String param : params) {
                String param0 = decrypt_string.decrypt(new int[]{36108, 48, 101, 98, 124, 121, 120});
                if (param.startsWith(param0)) {
                    String[] params2 = param.split(decrypt_string.decrypt(new int[]{42758, 90, 117}));
                    for (String sdk : params2) {
                        String sdkParam = decrypt_string.decrypt(new int[]{63812, 50, 37, 40, 49, 33});
                        if (sdk.startsWith(sdkParam)) {
                            // Drops the first 7 characters and the last one; a 20-character part
                            // yields characters 7 to 18. A match shorter than 8 characters throws
                            // StringIndexOutOfBoundsException, which is not caught in this method.
                            return sdk.substring(7, sdk.length() - 1);
                        }
                    }
                }
            }
        }

        return null;
    }

    private static String getLastPathSegment(String data) {
        List<String> pathSegments = Uri.parse(data).getPathSegments();
        // Returns null when the parsed URI has no path segments.
        return pathSegments.size() > 0 ? pathSegments.get(pathSegments.size() - 1) : null;
    }

    /**
     * Builds an explicit bridge intent into pkg. This happens only for ads in download mode 2 with
     * a model, the per-ad setting equal to 1, a non-empty deep-link source, and an activity that
     * resolves. Otherwise it returns null.
     */
    private static Intent buildDeepLinkIntent(Context context, AdDetail adDetail, String pkg, int linkType, String url) {
        if (adDetail.isAd()) {
            int downloadMode;
            if (adDetail.toDownloadController() == null) {
                // With no controller, -1 is used so the mode-2 check fails.
                downloadMode = -1;
            } else {
                downloadMode = adDetail.toDownloadController().getDownloadMode();
            }

            if (downloadMode == 2 && adDetail.toDownloadModel() != null) {
                String settingKey = decrypt_string.decrypt(new int[]{32517, 100, 117, 117, 90, 105, 108, 107, 110, 90, 104, 100, 119, 110, 96, 113, 90, 106, 117, 96, 107, 90, 100, 97, 97, 90, 108, 107, 99, 106});
                if (DownloadSettings.getDownloaderConfigForAd(adDetail).getInt(settingKey, 0) == 1) {
                    String deeplinkSrc = AdDownloadHelper.getLogExtraTag(adDetail.toDownloadModel());
                    String deeplinkHijack = AdDownloadHelper.getLogExtraValue(adDetail.toDownloadModel());
                    Intent bridgeIntent = new Intent();
                    bridgeIntent.setClassName(pkg, decrypt_string.decrypt(new int[]{59863, 180, 184, 186, 249, 181, 174, 163, 178, 179, 182, 185, 180, 178, 249, 182, 179, 164, 249, 180, 184, 185, 161, 178, 165, 163, 249, 149, 147, 149, 165, 190, 179, 176, 178, 150, 180, 163, 190, 161, 190, 163, 174}));
                    PackageManager pm = context.getPackageManager();
                    ResolveInfo resolveInfo = pm.resolveActivity(bridgeIntent, 0);
                    if (!TextUtils.isEmpty(deeplinkSrc) && resolveInfo != null) {
                        bridgeIntent.putExtra(decrypt_string.decrypt(new int[]{20836, 7, 8, 13, 7, 15, 59, 13, 0}), deeplinkSrc);
                        if (!(context instanceof Activity)) {
                            // setFlags replaces any existing flags. Only NEW_TASK is set, and only
                            // for non-Activity contexts.
                            bridgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        if (!TextUtils.isEmpty(deeplinkHijack)) {
                            bridgeIntent.putExtra(decrypt_string.decrypt(new int[]{65231, 166, 161, 187, 170, 161, 187, 144, 170, 183, 187, 189, 174}), deeplinkHijack);
                        }

                        // The URL extra is added only for link type 2 with a non-empty url.
                        // openUrlViaPackage passes 2, and openWithAppIntent passes 1 with a null
                        // url.
                        if (linkType == 2 && !TextUtils.isEmpty(url)) {
                            bridgeIntent.putExtra(decrypt_string.decrypt(new int[]{64289, 78, 81, 68, 79, 126, 84, 83, 77}), url);
                        }

                        return bridgeIntent;
                    }
                }
            }
        }

        return null;
    }
}
