/*
 * Routes ad clicks, installs and open requests to an app. Each entry point records a tagged event,
 * asks AdJumpHelper to open a URL or package, and branches on the integer type of the returned
 * DownloadTaskResult. The type picks the install-side reporters (handleInstallEvent,
 * sendInstallEvent) or the open-side ones (handleOpenEvent, sendOpenEvent), and all of them add a
 * label, error code and model type to a JSONObject before sending. When a bit in the extra
 * settings is set, the handle* methods and openByPackage defer their report to
 * ForegroundDelayChecker and send one of two events from its callback. openByPackage also stores
 * an AdDownloadInfo in DownloadModelCache and passes it to AdDownloadHandler. handleAdEvent can
 * lead back into openByPackage.
 */
package com.ss.android.downloadlib.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.AdDownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadTaskResult;
import com.ss.android.downloadlib.db.DownloadDatabase;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * Holds only static methods and one constant; all shared state lives in the singletons it calls,
 * such as DownloadEventSender, DownloadModelCache and DownloadDatabase.
 */
public class DeepLinkHandler {
    /**
     * Log tag passed to DownloadLogger.logDebug in openByPackage.
     */
    private static final String TAG = "u";

    /**
     * Tries the deep link's open URL, then the package, reports the outcome, and returns true only
     * for result types 1 and 3. It may also send up to one click event through
     * DownloadEventSender, chosen by cache and database state.
     */
    public static boolean handleAdClick(final AdTaskPoster adTaskPoster) {
        String openUrl = null;
        // Without a deep link, openUrl stays null and the first attempt below receives null.
        final DeepLink deepLink = adTaskPoster.model.getDeepLink();
        if (deepLink != null) {
            openUrl = deepLink.getOpenUrl();
        }
        boolean isHandled = false;
        // The JSONObject returned by fillAppPackage is passed to every later report in this call.
        // Entries put by an earlier report therefore remain when a later one sends it, unless the
        // later put uses the same key.
        JSONObject logExtra = DownloadStatsJson.fillAppPackage(new JSONObject(), adTaskPoster);
        DownloadUtils.putJsonSafe(logExtra,
                decrypt_string.decrypt(new int[]{37547, 202, 219, 219, 199, 194, 197, 192, 244, 216, 196, 222, 217, 200, 206}),
                decrypt_string.decrypt(new int[]{36768, 195, 204, 201, 195, 203, 255, 194, 217, 255, 211, 196, 203}));
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{62287, 46, 63, 63, 35, 38, 33, 36, 16, 44, 35, 38, 44, 36}), logExtra, adTaskPoster);
        // First attempt, through the open URL.
        DownloadTaskResult resolve = AdJumpHelper.openUrlViaPackage(openUrl, adTaskPoster);
        String installLabel = decrypt_string.decrypt(new int[]{56269, 175, 180, 146, 184, 191, 161});
        // A type 2 result triggers a second attempt by package name. The install-side failure
        // report goes first, and only when an open URL existed. The fallback result replaces
        // resolve, so the branch below sees only the second outcome. Example: types 2 then 3 lead
        // to handleOpenEvent and a true return.
        if (resolve.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                sendInstallEvent(installLabel, resolve, logExtra, adTaskPoster);
            }
            resolve = AdJumpHelper.openWithAppIntent(DownloadConfig2.getContext(), adTaskPoster.model.getPackageName(), adTaskPoster);
        }
        // Read after both open attempts, so it reflects the cache at that moment.
        boolean isDownloadRemoved = DeepLinkHandler.isDownloadRemoved(adTaskPoster.id);
        boolean clickEventSent = false;
        // Only when the cache has no entry for this id and the extra setting equals exactly 1: the
        // funnel type is set to 4 on an AdDownloadModel, and a click event with 0 is sent.
        // clickEventSent then blocks the click event with 2 further down, so one call sends at
        // most one click event.
        if (isDownloadRemoved && DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{51488, 76, 73, 78, 75, 127, 65, 68, 127, 67, 76, 73, 67, 75, 127, 69, 86, 69, 78, 84})) == 1) {
            if (adTaskPoster.model instanceof AdDownloadModel) {
                ((AdDownloadModel) adTaskPoster.model).setFunnelType(4);
            }
            DownloadEventSender.getInstance().sendClickEvent(adTaskPoster.id, 0);
            clickEventSent = true;
        }
        // Types 1 and 3 count as handled. Type 4 sends the open failure report but still returns
        // false. Any other type, including a second type 2 from the fallback, only logs a warning.
        int resultType = resolve.getType();
        if (resultType != 1) {
            String openLabel = decrypt_string.decrypt(new int[]{55009, 131, 152, 190, 145, 128, 130, 138, 128, 134, 132});
            if (resultType == 3) {
                isHandled = true;
                handleOpenEvent(openLabel, logExtra, adTaskPoster);
            } else if (resultType != 4) {
                ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{63227, 186, 139, 139, 183, 146, 149, 144, 184, 151, 146, 152, 144, 219, 159, 158, 157, 154, 142, 151, 143}));
            } else {
                sendOpenEvent(openLabel, resolve, logExtra, adTaskPoster);
            }
        } else {
            isHandled = true;
            handleInstallEvent(installLabel, logExtra, adTaskPoster);
        }
        // A click event with 2 goes out only for handled results that did not already send one. It
        // also needs either the database to allow pausing and have no record for this id and log
        // extra, or the database to allow retry. Example: handled, pausing allowed, record present
        // and retry not allowed gives no event.
        if (isHandled && !clickEventSent && ((DownloadDatabase.getInstance().isPauseAllowed() && !DownloadDatabase.getInstance().hasRecord(adTaskPoster.id, adTaskPoster.model.getLogExtra())) || DownloadDatabase.getInstance().isRetryAllowed())) {
            DownloadEventSender.getInstance().sendClickEvent(adTaskPoster.id, 2);
        }
        return isHandled;
    }

    /**
     * Same open-URL-then-package sequence as handleAdClick, driven by a stored AdDownloadInfo,
     * with its own label strings and no return value.
     */
    public static void processAdClick(AdDownloadInfo adDownloadInfo) {
        String openUrl = adDownloadInfo.getOpenUrl();
        JSONObject logExtra = DownloadStatsJson.fillAppPackage(new JSONObject(), adDownloadInfo);
        DownloadUtils.putJsonSafe(logExtra,
                decrypt_string.decrypt(new int[]{33706, 203, 218, 218, 198, 195, 196, 193, 245, 217, 197, 223, 216, 201, 207}),
                decrypt_string.decrypt(new int[]{32205, 163, 162, 185, 164, 171, 180, 146, 174, 161, 164, 174, 166, 146, 175, 180, 146, 190, 169, 166}));
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{51046, 7, 22, 22, 10, 15, 8, 13, 57, 5, 10, 15, 5, 13}), logExtra, adDownloadInfo);
        // The open URL comes straight from the info object; no deep link lookup is involved.
        DownloadTaskResult resolve = AdJumpHelper.openUrlViaPackage(openUrl, adDownloadInfo);
        String installLabel = decrypt_string.decrypt(new int[]{24532, 186, 187, 160, 189, 178, 173, 139, 182, 173, 139, 161, 166, 184});
        // On type 2, the install failure is reported only for a non-empty open URL, and the
        // package fallback result replaces resolve.
        if (resolve.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                sendInstallEvent(installLabel, resolve, logExtra, adDownloadInfo);
            }
            resolve = AdJumpHelper.openWithAppIntent(DownloadConfig2.getContext(), adDownloadInfo.getPackageName(), adDownloadInfo);
        }
        // Unlike handleAdClick, neither the cache nor the database is consulted and no click event
        // is sent. The branch on type is the same: 1 gives the install report, 3 the open report,
        // 4 the open failure report, and anything else a warning.
        int resultType = resolve.getType();
        String openLabel = decrypt_string.decrypt(new int[]{11886, 0, 1, 26, 7, 8, 23, 49, 12, 23, 49, 30, 15, 13, 5, 15, 9, 11});
        if (resultType == 1) {
            handleInstallEvent(installLabel, logExtra, adDownloadInfo);
        } else if (resultType != 3) {
            if (resultType != 4) {
                ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{36045, 140, 189, 189, 129, 164, 163, 166, 142, 161, 164, 174, 166, 131, 162, 185, 164, 171, 164, 174, 172, 185, 164, 162, 163, 237, 169, 168, 171, 172, 184, 161, 185}));
            } else {
                sendOpenEvent(openLabel, resolve, logExtra, adDownloadInfo);
            }
        } else {
            handleOpenEvent(openLabel, logExtra, adDownloadInfo);
        }
    }

    /**
     * Variant of processAdClick with different label strings and a settings switch that decides
     * whether the open URL is tried at all. A null info does nothing.
     */
    public static void processAdInstall(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        String openUrl = null;
        // The open URL is read only when this setting's int value is exactly 1. Otherwise
        // openUrlViaPackage receives null. Because TextUtils.isEmpty(null) is true, a type 2
        // result then skips sendInstallEvent and goes straight to the package fallback.
        if (DownloadSettings.getDefault().getIntValue(decrypt_string.decrypt(new int[]{37917, 124, 109, 109, 66, 113, 116, 115, 118, 66, 114, 109, 105})) == 1) {
            openUrl = adDownloadInfo.getOpenUrl();
        }
        JSONObject logExtra = DownloadStatsJson.fillAppPackage(new JSONObject(), adDownloadInfo);
        DownloadUtils.putJsonSafe(logExtra,
                decrypt_string.decrypt(new int[]{672, 193, 208, 208, 204, 201, 206, 203, 255, 211, 207, 213, 210, 195, 197}),
                decrypt_string.decrypt(new int[]{80, 52, 57, 49, 60, 63, 55, 15, 51, 60, 57, 51, 59, 15, 50, 41, 15, 35, 52, 59}));
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{51655, 166, 183, 183, 171, 174, 169, 172, 152, 164, 171, 174, 164, 172}), logExtra, adDownloadInfo);
        DownloadTaskResult resolve = AdJumpHelper.openUrlViaPackage(openUrl, adDownloadInfo);
        String installLabel = decrypt_string.decrypt(new int[]{49779, 23, 26, 18, 31, 28, 20, 44, 17, 10, 44, 6, 1, 31});
        if (resolve.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                sendInstallEvent(installLabel, resolve, logExtra, adDownloadInfo);
            }
            resolve = AdJumpHelper.openWithAppIntent(DownloadConfig2.getContext(), adDownloadInfo.getPackageName(), adDownloadInfo);
        }
        // Same type mapping as processAdClick: 1 install report, 3 open report, 4 open failure
        // report, anything else a warning.
        int resultType = resolve.getType();
        String openLabel = decrypt_string.decrypt(new int[]{59541, 241, 252, 244, 249, 250, 242, 202, 247, 236, 202, 229, 244, 246, 254, 244, 242, 240});
        if (resultType == 1) {
            handleInstallEvent(installLabel, logExtra, adDownloadInfo);
        } else if (resultType != 3) {
            if (resultType != 4) {
                ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{15022, 239, 222, 222, 226, 199, 192, 197, 237, 194, 199, 205, 197, 234, 199, 207, 194, 193, 201, 142, 202, 203, 200, 207, 219, 194, 218}));
            } else {
                sendOpenEvent(openLabel, resolve, logExtra, adDownloadInfo);
            }
        } else {
            handleOpenEvent(openLabel, logExtra, adDownloadInfo);
        }
    }

    /**
     * Makes one open attempt with a URL fallback and returns true only for result types 1 and 3.
     * Unlike the methods above, it has no separate package fallback and no warning for unknown
     * types.
     */
    public static boolean tryOpenUrl(String url, final AdDownloadInfo adDownloadInfo) {
        // A link mode that AdDownloadHelper.isActiveStatus rejects ends the call before anything
        // is cancelled or sent.
        if (!AdDownloadHelper.isActiveStatus(adDownloadInfo.getLinkMode())) {
            return false;
        }
        // Proceeds when at least one of the stored open URL and url is non-empty.
        // openWithFallbackUrl below is given the stored open URL and package name.
        if (TextUtils.isEmpty(adDownloadInfo.getOpenUrl()) && TextUtils.isEmpty(url)) {
            return false;
        }
        // The download's notification is cancelled before the attempt, whatever the outcome.
        DownloadNotificationManager.getInstance().cancelNotification(adDownloadInfo.getDownloadId());
        JSONObject jsonObject = new JSONObject();
        DownloadStatsJson.fillAppPackage(jsonObject, adDownloadInfo);
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{52245, 116, 101, 101, 121, 124, 123, 126, 74, 102, 122, 96, 103, 118, 112}), decrypt_string.decrypt(new int[]{11745, 128, 148, 149, 142, 190, 130, 141, 136, 130, 138}));
        DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{13765, 164, 181, 181, 169, 172, 171, 174, 154, 166, 169, 172, 166, 174}), adDownloadInfo);
        // Result mapping: 1 gives the install report and true, 2 the install failure report and
        // false, 3 the open report and true, 4 the open failure report and false, and any other
        // type returns false with no report.
        DownloadTaskResult resolve = AdJumpHelper.openWithFallbackUrl(adDownloadInfo, adDownloadInfo.getOpenUrl(), adDownloadInfo.getPackageName());
        int resultType = resolve.getType();
        String installLabel = decrypt_string.decrypt(new int[]{4578, 131, 151, 150, 141, 189, 128, 155, 189, 151, 144, 142});
        if (resultType != 1) {
            if (resultType != 2) {
                String openLabel = decrypt_string.decrypt(new int[]{37376, 97, 117, 116, 111, 95, 98, 121, 95, 112, 97, 99, 107, 97, 103, 101});
                if (resultType != 3) {
                    if (resultType != 4) {
                        return false;
                    }
                    sendOpenEvent(openLabel, resolve, jsonObject, adDownloadInfo);
                    return false;
                }
                handleOpenEvent(openLabel, jsonObject, adDownloadInfo);
                return true;
            } else {
                sendInstallEvent(installLabel, resolve, jsonObject, adDownloadInfo);
                return false;
            }
        } else {
            handleInstallEvent(installLabel, jsonObject, adDownloadInfo);
            return true;
        }
    }

    /**
     * Success-side open report. It always sends one tagged event, then, for four accepted labels
     * only, either defers a foreground check or calls the event listener.
     */
    public static void handleOpenEvent(final String label, final JSONObject jsonObject, final AdDetail adDetail) {
        // These puts change the caller's jsonObject, and the deferred callback below sends that
        // same object again.
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{51557, 4, 21, 21, 9, 12, 11, 14, 58, 22, 10, 16, 23, 6, 0}), label);
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{52436, 176, 187, 163, 186, 184, 187, 181, 176, 139, 167, 183, 177, 186, 177}), adDetail.getModelType());
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{39248, 52, 53, 53, 32, 60, 57, 62, 59, 15, 49, 32, 32, 15, 63, 32, 53, 62}), jsonObject, adDetail);
        // c starts at 65535, which matches no case, so a label equal to none of the four fixed
        // strings skips both reporting paths. The hash switch narrows the label by hashCode, and
        // equals confirms it, so a hash collision alone never matches.
        char c = 65535;
        switch (label.hashCode()) {
            case -1282070764:
                if (label.equals(decrypt_string.decrypt(new int[]{24662, 56, 57, 34, 63, 48, 47, 9, 52, 47, 9, 38, 55, 53, 61, 55, 49, 51}))) {
                    c = 0;
                    break;
                }
                break;
            case -441514770:
                if (label.equals(decrypt_string.decrypt(new int[]{14528, 161, 181, 180, 175, 159, 162, 185, 159, 176, 161, 163, 171, 161, 167, 165}))) {
                    c = 1;
                    break;
                }
                break;
            case -185950114:
                if (label.equals(decrypt_string.decrypt(new int[]{26447, 45, 54, 16, 63, 46, 44, 36, 46, 40, 42}))) {
                    c = 2;
                    break;
                }
                break;
            case 368401333:
                if (label.equals(decrypt_string.decrypt(new int[]{27467, 47, 34, 42, 39, 36, 44, 20, 41, 50, 20, 59, 42, 40, 32, 42, 44, 46}))) {
                    c = 3;
                    break;
                }
                break;
        }
        // All four accepted labels share one path.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Bit 0 of this extra setting selects the deferred path. A value of 5 gives 5 & 1
                // = 1 and schedules the check; a value of 4 gives 0 and calls the event listener
                // directly.
                if ((DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{59672, 123, 112, 125, 123, 115, 71, 121, 104, 104, 116, 113, 118, 115, 71, 117, 119, 124, 125})) & 1) != 0) {
                    // The flag is stored before scheduling, so the callback's event carries it.
                    DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{5395, 112, 123, 118, 112, 120, 76, 114, 99, 99, 127, 122, 125, 120, 76, 97, 118, 96, 102, 127, 103, 76, 113, 106, 76, 96, 119, 120}), (Object) 1);
                    // The callback captures jsonObject itself, not a copy, so it sends whatever
                    // the object holds when the check completes. A true result also calls the
                    // track listener with 0.
                    ForegroundDelayChecker.getInstance().scheduleCheckDefault(new OpenCallback() {
                        @Override
                        public void onResult(boolean result) {
                            String eventTag;
                            DownloadEventSender instance = DownloadEventSender.getInstance();
                            if (result) {
                                eventTag = decrypt_string.decrypt(new int[]{47964, 56, 57, 57, 44, 48, 53, 50, 55, 3, 47, 41, 63, 63, 57, 47, 47});
                            } else {
                                eventTag = decrypt_string.decrypt(new int[]{13322, 110, 111, 111, 122, 102, 99, 100, 97, 85, 108, 107, 99, 102, 111, 110});
                            }
                            instance.sendEventWithTagAndJson(eventTag, jsonObject, adDetail);
                            if (result) {
                                DownloadConfig2.getTrackListener().onTrack(DownloadConfig2.getContext(), adDetail.toDownloadModel(), adDetail.toDownloadController(), adDetail.toEventConfig(), adDetail.getPackageName(), 0);
                            }
                        }
                    });
                    // Returning here keeps the listener call below from also running on the
                    // deferred path.
                    return;
                }
                // Direct path: the listener receives the label itself instead of a check result.
                DownloadConfig2.getEventListener().onEventWithLabel(DownloadConfig2.getContext(), adDetail.toDownloadModel(), adDetail.toDownloadController(), adDetail.toEventConfig(), adDetail.getPackageName(), label);
                return;
        }
    }

    /**
     * Same structure as handleOpenEvent, with its own event tag, four accepted labels and two
     * callback tags. The callers above pass their install label here on a type 1 result.
     */
    public static void handleInstallEvent(final String label, final JSONObject jsonObject, final AdDetail adDetail) {
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{6825, 200, 217, 217, 197, 192, 199, 194, 246, 218, 198, 220, 219, 202, 204}), label);
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{39022, 10, 1, 25, 0, 2, 1, 15, 10, 49, 29, 13, 11, 0, 11}), adDetail.getModelType());
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{59994, 62, 63, 63, 42, 54, 51, 52, 49, 5, 47, 40, 54, 5, 53, 42, 63, 52}), jsonObject, adDetail);
        // As in handleOpenEvent, 65535 means no accepted label matched, and only the first event
        // is sent.
        char c = 65535;
        switch (label.hashCode()) {
            case -1721882089:
                if (label.equals(decrypt_string.decrypt(new int[]{45766, 167, 179, 178, 169, 153, 164, 191, 153, 179, 180, 170}))) {
                    c = 0;
                    break;
                }
                break;
            case -1374618233:
                if (label.equals(decrypt_string.decrypt(new int[]{25673, 43, 48, 22, 60, 59, 37}))) {
                    c = 1;
                    break;
                }
                break;
            case -129544387:
                if (label.equals(decrypt_string.decrypt(new int[]{40339, 253, 252, 231, 250, 245, 234, 204, 241, 234, 204, 230, 225, 255}))) {
                    c = 2;
                    break;
                }
                break;
            case 829750366:
                if (label.equals(decrypt_string.decrypt(new int[]{53037, 73, 68, 76, 65, 66, 74, 114, 79, 84, 114, 88, 95, 65}))) {
                    c = 3;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Bit 0 of the extra setting again chooses between the deferred check and the
                // event listener.
                if ((DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{40207, 108, 103, 106, 108, 100, 80, 110, 127, 127, 99, 102, 97, 100, 80, 98, 96, 107, 106})) & 1) != 0) {
                    DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{24916, 55, 60, 49, 55, 63, 11, 53, 36, 36, 56, 61, 58, 63, 11, 38, 49, 39, 33, 56, 32, 11, 54, 45, 11, 39, 48, 63}), (Object) 1);
                    // On a true result the track listener is also called with 0, and the event
                    // uses the shared jsonObject.
                    ForegroundDelayChecker.getInstance().scheduleCheckDefault(new OpenCallback() {
                        @Override
                        public void onResult(boolean result) {
                            String eventTag;
                            DownloadEventSender instance = DownloadEventSender.getInstance();
                            if (result) {
                                eventTag = decrypt_string.decrypt(new int[]{12564, 112, 113, 113, 100, 120, 125, 122, 127, 75, 103, 97, 119, 119, 113, 103, 103});
                            } else {
                                eventTag = decrypt_string.decrypt(new int[]{54111, 59, 58, 58, 47, 51, 54, 49, 52, 0, 57, 62, 54, 51, 58, 59});
                            }
                            instance.sendEventWithTagAndJson(eventTag, jsonObject, adDetail);
                            if (result) {
                                DownloadConfig2.getTrackListener().onTrack(DownloadConfig2.getContext(), adDetail.toDownloadModel(), adDetail.toDownloadController(), adDetail.toEventConfig(), adDetail.getPackageName(), 0);
                            }
                        }
                    });
                    return;
                }
                DownloadConfig2.getEventListener().onEventWithLabel(DownloadConfig2.getContext(), adDetail.toDownloadModel(), adDetail.toDownloadController(), adDetail.toEventConfig(), adDetail.getPackageName(), label);
                return;
        }
    }

    /**
     * Failure-side open report: adds the label, the result's error code and the model type, then
     * sends one tagged event, with no listener call or delayed check. The callers here use it for
     * type 4 results.
     */
    public static void sendOpenEvent(String label, DownloadTaskResult downloadTaskResult, JSONObject jsonObject, AdDetail adDetail) {
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{15497, 232, 249, 249, 229, 224, 231, 226, 214, 250, 230, 252, 251, 234, 236}), label);
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{17420, 105, 126, 126, 99, 126, 83, 111, 99, 104, 105}), downloadTaskResult.getErrorCode());
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{40655, 171, 160, 184, 161, 163, 160, 174, 171, 144, 188, 172, 170, 161, 170}), adDetail.getModelType());
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{576, 36, 37, 37, 48, 44, 41, 46, 43, 31, 33, 48, 48, 31, 47, 48, 37, 46, 31, 38, 33, 41, 44}), jsonObject, adDetail);
    }

    /**
     * Failure-side install report, built like sendOpenEvent with different keys and tag. The
     * callers here use it for type 2 results.
     */
    public static void sendInstallEvent(String label, DownloadTaskResult downloadTaskResult, JSONObject jsonObject, AdDetail adDetail) {
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{38043, 250, 235, 235, 247, 242, 245, 240, 196, 232, 244, 238, 233, 248, 254}), label);
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{62816, 5, 18, 18, 15, 18, 63, 3, 15, 4, 5}), downloadTaskResult.getErrorCode());
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{38830, 202, 193, 217, 192, 194, 193, 207, 202, 241, 221, 205, 203, 192, 203}), adDetail.getModelType());
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{60405, 145, 144, 144, 133, 153, 156, 155, 158, 170, 128, 135, 153, 170, 154, 133, 144, 155, 170, 147, 148, 156, 153}), jsonObject, adDetail);
    }

    /**
     * Opens the ad's target by package and returns true for result types 5 and 7, which also send
     * a click event with clickType. Type 6 sends a failure event and returns false. Any other type
     * returns false silently.
     */
    public static boolean handleDownloadResult(AdTaskPoster adTaskPoster, int clickType) {
        JSONObject jsonObject = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{46590, 154, 145, 137, 144, 146, 145, 159, 154, 161, 141, 157, 155, 144, 155});
        // The model type is stored under key so that the type 6 branch can put it again under the
        // same key.
        DownloadUtils.putJsonSafe(jsonObject, key, adTaskPoster.getModelType());
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{28346, 215, 219, 200, 209, 223, 206, 229, 217, 214, 211, 217, 209, 229, 213, 202, 223, 212}), jsonObject, adTaskPoster);
        DownloadTaskResult resolve = AdJumpHelper.openAdUrl(DownloadConfig2.getContext(), adTaskPoster, adTaskPoster.model.getPackageName());
        // Label built from the result's message and a fixed suffix; it is used only on the type 5
        // path.
        String joinStrings = DownloadUtils.joinStrings(resolve.getMessage(), decrypt_string.decrypt(new int[]{34579, 124, 99, 118, 125, 76, 126, 114, 97, 120, 118, 103}));
        int type = resolve.getType();
        // Type 7 falls through to the click event without calling openByPackage.
        if (type != 5) {
            if (type != 6) {
                if (type != 7) {
                    return false;
                }
            } else {
                DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{37655, 114, 101, 101, 120, 101, 72, 116, 120, 115, 114}), resolve.getErrorCode());
                // Re-puts the model type under the same key after the error code.
                DownloadUtils.putJsonSafe(jsonObject, key, Integer.valueOf(adTaskPoster.getModelType()));
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{6791, 234, 230, 245, 236, 226, 243, 216, 232, 247, 226, 233, 216, 225, 230, 238, 235, 226, 227}), jsonObject, adTaskPoster);
                return false;
            }
        } else {
            // reportEvent is true here, so openByPackage sends its own first event too.
            openByPackage(joinStrings, jsonObject, adTaskPoster, true);
        }
        // Reached only for types 5 and 7.
        DownloadEventSender.getInstance().sendClickEvent(adTaskPoster.id, clickType);
        return true;
    }

    /**
     * Reports an open-by-package outcome, then records and starts the download handling for the
     * package. The reporting is either a deferred check (bit 2 of the extra setting) or a direct
     * event-listener call. The cache write and the AdDownloadHandler call follow in either case.
     */
    public static void openByPackage(final String label, JSONObject jsonObject, final AdTaskPoster adTaskPoster, boolean reportEvent) {
        String logTag = decrypt_string.decrypt(new int[]{51491, 76, 77, 110, 66, 81, 72, 70, 87, 112, 86, 64, 64, 70, 80, 80});
        // Any exception is reported with logTag and ends the call, so a failure before putAdInfo
        // leaves the cache and AdDownloadHandler untouched.
        try {
            // A null JSONObject is replaced locally, so callers that pass null never see the
            // entries added here.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{39541, 20, 5, 5, 25, 28, 27, 30, 42, 6, 26, 0, 7, 22, 16}), label);
            DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{62421, 177, 186, 162, 187, 185, 186, 180, 177, 138, 166, 182, 176, 187, 176}), Integer.valueOf(adTaskPoster.getModelType()));
            // handleAdEvent passes its own flag, and its call from the callback below passes
            // false, so that nested report skips this event.
            if (reportEvent) {
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{23194, 247, 251, 232, 241, 255, 238, 197, 245, 234, 255, 244, 197, 233, 239, 249, 249, 255, 233, 233}), jsonObject, adTaskPoster);
            }
            // Bit 2 (value 4) selects the deferred check. Example: 6 & 4 = 4 schedules it, while 1
            // & 4 = 0 calls the event listener with the label.
            if ((DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{26183, 36, 47, 34, 36, 44, 24, 38, 55, 55, 43, 46, 41, 44, 24, 42, 40, 35, 34})) & 4) != 0) {
                final JSONObject eventJson = jsonObject;
                // Unlike the handle* methods, this uses scheduleCheckFromSettings and sends with
                // sendEventWithJson.
                ForegroundDelayChecker.getInstance().scheduleCheckFromSettings(new OpenCallback() {
                    @Override
                    public void onResult(boolean result) {
                        String eventTag;
                        // A false result, unless label equals one fixed string, launches a URI
                        // made of a fixed prefix plus the package name. The launch outcome goes to
                        // handleAdEvent with reportEvent false, which on type 5 enters
                        // openByPackage again.
                        if (!result) {
                            if (!decrypt_string.decrypt(new int[]{15826, 189, 162, 183, 188, 141, 191, 179, 160, 185, 183, 166}).equals(label)) {
                                DeepLinkHandler.handleAdEvent(AdJumpHelper.launchUri(DownloadConfig2.getContext(), Uri.parse(decrypt_string.decrypt(new int[]{22481, 188, 176, 163, 186, 180, 165, 235, 254, 254, 181, 180, 165, 176, 184, 189, 162, 238, 184, 181, 236}) + adTaskPoster.getPackageName())), adTaskPoster, false);
                            }
                        }
                        DownloadEventSender instance = DownloadEventSender.getInstance();
                        if (result) {
                            eventTag = decrypt_string.decrypt(new int[]{40625, 220, 208, 195, 218, 212, 197, 238, 213, 212, 221, 208, 200, 238, 194, 196, 210, 210, 212, 194, 194});
                        } else {
                            eventTag = decrypt_string.decrypt(new int[]{46136, 85, 89, 74, 83, 93, 76, 103, 92, 93, 84, 89, 65, 103, 94, 89, 81, 84, 93, 92});
                        }
                        // The event uses eventJson, the possibly newly created object, not the
                        // caller's argument.
                        instance.sendEventWithJson(eventTag, eventJson, adTaskPoster);
                        if (result) {
                            // Passes 2 to onTrack, where the handle* methods pass 0.
                            DownloadConfig2.getTrackListener().onTrack(DownloadConfig2.getContext(), adTaskPoster.model, adTaskPoster.controller, adTaskPoster.eventConfig, adTaskPoster.model.getPackageName(), 2);
                        }
                    }
                });
            } else {
                DownloadConfig2.getEventListener().onEventWithLabel(DownloadConfig2.getContext(), adTaskPoster.model, adTaskPoster.controller, adTaskPoster.eventConfig, adTaskPoster.model.getPackageName(), label);
            }
            // Runs right after scheduling or the listener call, without waiting for any callback.
            AdDownloadInfo adInfoByPackage = DownloadModelCache.getInstance().getAdInfoByPackage(adTaskPoster.model.getPackageName());
            if (adInfoByPackage != null) {
                DownloadLogger.getInstance().logDebug(TAG, logTag, decrypt_string.decrypt(new int[]{20587, 66861, 69372, 67409, 79364, 71, 77688, 68403, 73286, 69017, 79714, 37, 10, 31, 2, 29, 14, 47, 4, 28, 5, 7, 4, 10, 15, 38, 4, 15, 14, 7, 121819, 69438, 71, 122800, 120871, 67942, 75075}));
            } else {
                DownloadLogger.getInstance().logDebug(TAG, logTag, decrypt_string.decrypt(new int[]{20261, 72291, 70066, 71711, 76106, 9, 77878, 70781, 65800, 74628, 75820, 80349, 70065, 80289, 107, 68, 81, 76, 83, 64, 97, 74, 82, 75, 73, 74, 68, 65, 104, 74, 65, 64, 73, 9, 120869, 116388, 76437, 70111}));
                // When the package has no cached entry, a new one is built from the poster's
                // model, event config and controller.
                adInfoByPackage = new AdDownloadInfo(adTaskPoster.model, adTaskPoster.eventConfig, adTaskPoster.controller);
            }
            // These fixed values overwrite any existing ones on a cached entry: interaction mode
            // 2, creation time now, retry count 4, open mode 2.
            adInfoByPackage.setInteractionMode(2);
            adInfoByPackage.setCreateTime(System.currentTimeMillis());
            adInfoByPackage.setRetryCount(4);
            adInfoByPackage.setOpenMode(2);
            // The entry is stored before handleDownload runs.
            DownloadModelCache.getInstance().putAdInfo(adInfoByPackage);
            DownloadLogger.getInstance().logDebug(TAG, logTag, decrypt_string.decrypt(new int[]{53300, 112884, 114047, 98820, 89543, 99698, 102051, 111140, 98987, 106175, 106178, 24, 98802, 100659, 102196, 100863, 112884, 114047, 101309, 88305, 88184, 105998}));
            AdDownloadHandler.getInstance().handleDownload(adTaskPoster, adInfoByPackage);
        } catch (Exception e) {
            // Covers both the reporting and the cache and download steps above.
            ErrorReporter.getInstance().reportError(e, logTag);
        }
    }

    /**
     * Reports the result of a package launch. Type 5 goes to openByPackage with a label built from
     * the message. Type 6 with a non-null poster sends a failure event with the error code and
     * model type. Every other case returns without sending anything.
     */
    public static void handleAdEvent(DownloadTaskResult downloadTaskResult, AdTaskPoster adTaskPoster, boolean reportEvent) {
        // The label is only used on the type 5 path.
        String joinStrings = DownloadUtils.joinStrings(downloadTaskResult.getMessage(), decrypt_string.decrypt(new int[]{1897, 6, 25, 12, 7, 54, 4, 8, 27, 2, 12, 29}));
        JSONObject jsonObject = new JSONObject();
        // The fixed key and value are present in the JSON on both the type 5 path and the type 6
        // path.
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{26045, 201, 201, 217, 210, 202, 211, 209, 210, 220, 217, 216, 207, 226, 201, 196, 205, 216}), decrypt_string.decrypt(new int[]{3795, 177, 178, 176, 184, 166, 163}));
        int type = downloadTaskResult.getType();
        // Type 6 with a null adTaskPoster returns here, like any type other than 5 and 6.
        if (type != 5) {
            if (type != 6 || adTaskPoster == null) {
                return;
            }
            DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{17393, 148, 131, 131, 158, 131, 174, 146, 158, 149, 148}), downloadTaskResult.getErrorCode());
            DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{16647, 99, 104, 112, 105, 107, 104, 102, 99, 88, 116, 100, 98, 105, 98}), Integer.valueOf(adTaskPoster.getModelType()));
            DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{41245, 112, 124, 111, 118, 120, 105, 66, 114, 109, 120, 115, 66, 123, 124, 116, 113, 120, 121}), jsonObject, adTaskPoster);
            return;
        }
        openByPackage(joinStrings, jsonObject, adTaskPoster, reportEvent);
    }

    /**
     * True whenever the cache holds no AdDownloadInfo for downloadId, which covers ids that were
     * never stored as well as removed ones. handleAdClick uses it to decide whether to send its
     * early click event.
     */
    public static boolean isDownloadRemoved(long downloadId) {
        return DownloadModelCache.getInstance().getAdInfo(downloadId) == null;
    }
}
