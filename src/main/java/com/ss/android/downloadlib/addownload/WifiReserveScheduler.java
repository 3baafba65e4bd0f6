/*
 * Queues delayed checks of a download on the main looper and, when one fires, reports the state of
 * the downloaded package. scheduleWifiCheck builds a DownloadRecord, and when a per-download
 * setting is 0 on certain vendors with a given service available, either posts a delayed message
 * marked with arg1 2 and returns, or reports an exception and an event right away. It then, if an
 * ad setting is enabled, posts message 200 spaced at least one poll interval after the previous
 * one, using lastSendTime as state shared across calls. handleMessage passes message 200 to
 * processReserveMessage, which picks one event from installed, file-missing, pending-install or
 * other states and in the last case asks for a status check.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.install.InstallDialogManager;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONObject;

public class WifiReserveScheduler implements MessageHandler.MessageCallback{
    private static final String TAG = "u";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WifiReserveScheduler instance;
    /**
     * Bound to the main looper, so processReserveMessage always runs on the main thread.
     */
    private MessageHandler handler;
    /**
     * Time slot claimed by the latest scheduled check; it can lie in the future when a check was
     * pushed back.
     */
    private long lastSendTime;

    public static WifiReserveScheduler getInstance() {
        if(instance == null) {
            synchronized(WifiReserveScheduler.class) {
                if(instance == null) {
                    instance = new WifiReserveScheduler();
                }
            }
        }
        return instance;
    }

    private WifiReserveScheduler() {
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public void scheduleWifiCheck(DownloadInfo info, long clickTime, long pauseTime, String name, String logExtra, String appName, String downloadUrl) {
        DownloadRecord record = new DownloadRecord(info.getId(), clickTime, pauseTime, name, logExtra, appName, downloadUrl);
        com.ss.android.socialbase.downloader.settings.DownloadSettings setting = com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(info.getId());
        // The default of 1 means this branch runs only when the setting is explicitly 0.
        if (setting.getInt(decrypt_string.decrypt(new int[]{48961, 35, 32, 34, 42, 30, 44, 40, 52, 40, 30, 50, 40, 45, 36, 47, 53, 30, 40, 47, 50, 53, 32, 45, 45}), 1) == 0) {
            if ((RomDetector.isVendorNs() || RomDetector.isVendorP()) && com.ss.android.socialbase.appdownloader.DownloadInstallUtils.isServiceAvailable(
                    DownloadConfig2.getContext(),
                    decrypt_string.decrypt(new int[]{61850, 249, 245, 247, 180, 247, 243, 239, 243, 180, 233, 255, 249, 239, 232, 243, 238, 227, 249, 245, 232, 255}),
                    decrypt_string.decrypt(new int[]{31856, 19, 31, 29, 94, 29, 25, 5, 25, 94, 21, 30, 4, 21, 2, 0, 2, 25, 3, 21, 94, 3, 21, 2, 6, 25, 19, 21, 94, 53, 30, 4, 57, 30, 3, 4, 17, 28, 28, 35, 21, 2, 6, 25, 19, 21}))) {
                // Only Boolean.TRUE in the temp cache matches; a missing or other value falls
                // through to immediate reporting.
                if (Boolean.TRUE.equals(info.getTempCacheData().get(decrypt_string.decrypt(new int[]{33577, 76, 81, 93, 91, 72, 118, 90, 64, 69, 76, 71, 93, 118, 64, 71, 90, 93, 72, 69, 69, 118, 90, 92, 74, 74, 76, 76, 77})))) {
                    // arg1 2 selects the reporting branch in processReserveMessage; the return
                    // skips the regular scheduling below, so only this message is queued, after
                    // the configured delay (60000 ms by default).
                    Message message = handler.obtainMessage(200, record);
                    message.arg1 = 2;
                    handler.sendMessageDelayed(message, setting.getInt(decrypt_string.decrypt(new int[]{46219, 232, 227, 238, 232, 224, 212, 248, 226, 231, 238, 229, 255, 212, 226, 229, 248, 255, 234, 231, 231, 212, 226, 229, 255, 238, 249, 253, 234, 231}), 60000));
                    return;
                }
                // record.startTime is the key used to find the matching ad info.
                AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(record.startTime);
                JSONObject extJson = new JSONObject();
                // errorCode stays -1 if a put throws, so the exception is then built with -1 and
                // whatever JSON was written; it becomes 5 only after both puts succeed.
                int errorCode = -1;
                try {
                    extJson.put(decrypt_string.decrypt(new int[]{3258, 206, 206, 222, 213, 205, 212, 214, 213, 219, 222, 223, 200, 229, 206, 195, 202, 223}), decrypt_string.decrypt(new int[]{64737, 140, 136, 148, 136, 190, 146, 136, 141, 132, 143, 149, 190, 136, 143, 146, 149, 128, 141, 141}));
                    extJson.put(decrypt_string.decrypt(new int[]{48814, 218, 218, 202, 193, 217, 192, 194, 193, 207, 202, 203, 220, 241, 195, 203, 221, 221, 207, 201, 203}),
                            decrypt_string.decrypt(new int[]{62238, 115, 119, 107, 119, 65, 109, 119, 114, 123, 112, 106, 65, 119, 112, 109, 106, 127, 114, 114, 65, 120, 127, 119, 114, 123, 122, 36, 62, 118, 127, 109, 62, 112, 113, 106, 62, 109, 106, 127, 108, 106, 123, 122, 62, 109, 123, 108, 104, 119, 125, 123}));
                    errorCode = 5;
                } catch (Exception e) {
                    //pass
                }
                BaseException copyError = new BaseException(errorCode, extJson.toString());
                // The callback receives no DownloadInfo here, only the built exception and its
                // code.
                DownloadConfig2.getDownloadCallback().onException(null, copyError, errorCode);
                DownloadEventSender.getInstance().sendLabelEventWithJson(decrypt_string.decrypt(new int[]{30866, 247, 255, 240, 247, 246, 247, 246, 205, 243, 246}), decrypt_string.decrypt(new int[]{2366, 95, 86, 97, 76, 91, 77, 75, 82, 74}), extJson, adInfo);
            }
        }

        // With the ad setting disabled no regular check is queued, though the branch above may
        // already have reported.
        if(!DownloadSettings.isAdSettingEnabled()) {
            return;
        }

        // keep consecutive checks at least one poll interval apart
        long currentTime = System.currentTimeMillis();
        // Example with a poll interval of 1000 ms: a previous send 400 ms ago gives quotaDelay
        // 600, so the delay is the timeout plus 600 and lastSendTime becomes now plus 600. If
        // lastSendTime is still 200 ms in the future, timeOffset is -200 and quotaDelay is 1200.
        long timeOffset = currentTime - lastSendTime;
        long sendDelay = DownloadSettings.getDownloadTimeoutMs();
        if(timeOffset < DownloadSettings.getPollIntervalMs()) {
            long quotaDelay = DownloadSettings.getPollIntervalMs() - timeOffset;
            sendDelay = sendDelay + quotaDelay;
            lastSendTime = System.currentTimeMillis() + quotaDelay;
        } else {
            lastSendTime = System.currentTimeMillis();
        }
        // obtainMessage leaves arg1 at 0, so this message skips the method-2 reporting branch.
        handler.sendMessageDelayed(handler.obtainMessage(200, record), sendDelay);
    }

    /**
     * Does nothing unless a monitor config exists and is enabled and the record is non-null;
     * method is the message's arg1.
     */
    private void processReserveMessage(final DownloadRecord record, int method) {
        if(DownloadConfig2.getMonitorConfig() == null) {
            return;
        }
        if(!DownloadConfig2.getMonitorConfig().isEnabled()) {
            return;
        }
        if(record == null) {
            return;
        }

        // Only the delayed message queued with arg1 2 reaches this branch; the code is 4 when the
        // package is installed, 5 when it is not, and -1 if a put throws.
        if (2 == method) {
            AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(record.startTime);
            JSONObject extJson = new JSONObject();
            int errorCode = -1;
            try {
                extJson.put(decrypt_string.decrypt(new int[]{25475, 247, 247, 231, 236, 244, 237, 239, 236, 226, 231, 230, 241, 220, 247, 250, 243, 230}), decrypt_string.decrypt(new int[]{37242, 23, 19, 15, 19, 37, 9, 19, 22, 31, 20, 14, 37, 19, 20, 9, 14, 27, 22, 22}));
                // record.mimeType is the value checked as the installed package.
                if(com.ss.android.downloadlib.util.DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), record.mimeType)) {
                    extJson.put(decrypt_string.decrypt(new int[]{45541, 145, 145, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 186, 136, 128, 150, 150, 132, 130, 128}), decrypt_string.decrypt(new int[]{5909, 120, 124, 96, 124, 74, 102, 124, 121, 112, 123, 97, 74, 124, 123, 102, 97, 116, 121, 121, 74, 102, 96, 118, 118, 112, 112, 113}));
                    errorCode = 4;
                } else {
                    extJson.put(decrypt_string.decrypt(new int[]{45541, 145, 145, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 186, 136, 128, 150, 150, 132, 130, 128}),
                            decrypt_string.decrypt(new int[]{10586, 55, 51, 47, 51, 5, 41, 51, 54, 63, 52, 46, 5, 51, 52, 41, 46, 59, 54, 54, 5, 60, 59, 51, 54, 63, 62, 96, 122, 50, 59, 41, 122, 41, 46, 59, 40, 46, 63, 62, 122, 41, 63, 40, 44, 51, 57, 63}));
                    errorCode = 5;
                }
            } catch(Exception e) {
                //pass
            }
            BaseException copyError = new BaseException(errorCode, extJson.toString());
            DownloadConfig2.getDownloadCallback().onException(null, copyError, errorCode);
            DownloadEventSender.getInstance().sendLabelEventWithJson(decrypt_string.decrypt(new int[]{33006, 139, 131, 140, 139, 138, 139, 138, 177, 143, 138}), decrypt_string.decrypt(new int[]{14611, 114, 123, 76, 97, 118, 96, 102, 127, 103}), extJson, adInfo);
        }

        // Only the first matching state sends an event: installed, then no file at record.url,
        // then a pending install dialog, otherwise the fallback.
        if(com.ss.android.downloadlib.util.DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), record.mimeType)) {
            DownloadEventSender.getInstance().sendEventByIdAndTag(decrypt_string.decrypt(new int[]{16586, 174, 175, 166, 171, 179, 163, 164, 185, 190, 171, 166, 166, 149, 163, 164, 185, 190, 171, 166, 166, 175, 174}), record.startTime);
        } else if(!com.ss.android.downloadlib.util.DownloadUtils.fileExists(record.url)) {
            DownloadEventSender.getInstance().sendEventByIdAndTag(decrypt_string.decrypt(new int[]{42758, 98, 99, 106, 103, 127, 111, 104, 117, 114, 103, 106, 106, 89, 96, 111, 106, 99, 89, 106, 105, 117, 114}), record.startTime);
        } else if(InstallDialogManager.getInstance().isPendingPackage(record.mimeType)) {
            DownloadEventSender.getInstance().sendEventByIdAndTag(decrypt_string.decrypt(new int[]{8391, 163, 162, 171, 166, 190, 174, 169, 180, 179, 166, 171, 171, 152, 164, 168, 169, 161, 171, 174, 164, 179, 152, 176, 174, 179, 175, 152, 165, 166, 164, 172, 152, 163, 174, 166, 171, 168, 160}), record.startTime);
        } else {
            DownloadEventSender.getInstance().sendEventByIdAndTag(decrypt_string.decrypt(new int[]{8604, 248, 249, 240, 253, 229, 245, 242, 239, 232, 253, 240, 240, 195, 245, 242, 239, 232, 253, 240, 240, 195, 239, 232, 253, 238, 232}), record.startTime);
            // The fallback also triggers a status check, with downloadId narrowed from long to
            // int.
            DownloadController2.checkDownloadStatus(DownloadConfig2.getContext(), (int)record.downloadId);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Messages with any other what value are ignored.
        if(message.what == 200) {
            processReserveMessage((DownloadRecord)message.obj, message.arg1);
        }
    }

}
