package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.intent.IntentFactory;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guide that leads the user to allow installs from unknown sources before an apk is
 * installed: whether it is needed, showing it through JumpUnknownSourceActivity, opening the
 * settings page, and telling the result callback how it went. Only one guide runs at a time.
 */
public class InstallJumpHelper {

    public interface ResultCallback {
        void onResult(DownloadInfo info, DownloadRecord record);
    }

    private static ResultCallback resultCallback;
    private static volatile boolean installFlowActive;

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static boolean isInstallFlowActive() {
        return installFlowActive;
    }

    public static boolean canInstallUnknownSource(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    private static String typeOf(JSONObject config) {
        return config == null ? null : config.optString(decrypt_string.decrypt(new int[]{155, 239, 226, 235, 254}));
    }

    /**
     * Code 0 when the intent the config names resolves on this device.
     */
    public static DownloadRecord resolveConfigAction(JSONObject config, DownloadSettings settings) {
        DownloadRecord record = new DownloadRecord();
        record.type = typeOf(config);
        record.code = IntentFactory.tryOpen(DownloaderManager.getAppContext(), record.type, config, settings) ? 0 : 1;
        return record;
    }

    /**
     * As resolveConfigAction, and only while installs from unknown sources are still refused.
     */
    public static DownloadRecord resolveFallbackAction(JSONObject config, DownloadSettings settings) {
        DownloadRecord record = resolveConfigAction(config, settings);
        if (canInstallUnknownSource(DownloaderManager.getAppContext())) {
            record.code = 1;
        }
        return record;
    }

    /**
     * 0 when an apk can be installed at once, 1 when the guide would be needed first.
     */
    public static int checkInstallConfig(DownloadSettings settings) {
        return canInstallUnknownSource(DownloaderManager.getAppContext()) ? 0 : 1;
    }

    /**
     * Shows the guide for a finished download whose install is refused, when its settings carry
     * guide configs. True when the guide took the install over.
     */
    public static boolean installFromConfigs(Context context, DownloadInfo info, Intent installIntent, boolean showConfirmDialog) {
        if (context == null || info == null || installIntent == null || canInstallUnknownSource(context)) {
            return false;
        }
        JSONArray configs = DownloadSettings.getSettings(info.getId()).getJsonArray(decrypt_string.decrypt(new int[]{29785, 56, 49, 6, 41, 53, 56, 55, 42}));
        if (configs == null) {
            return false;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (config != null && IntentFactory.create(context, typeOf(config), config, info) != null) {
                return showUnknownSourceGuide(context, installIntent, config, info.getId(), new DownloadRecord());
            }
        }
        return false;
    }

    /**
     * Starts JumpUnknownSourceActivity with the install intent, the download and the config.
     */
    public static boolean showUnknownSourceGuide(Context context, Intent installIntent, JSONObject config, int downloadId, DownloadRecord record) {
        if (context == null || config == null) {
            return false;
        }
        Intent intent = new Intent(context, JumpUnknownSourceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{58335, 182, 177, 171, 186, 177, 171}), installIntent);
        intent.putExtra(decrypt_string.decrypt(new int[]{42564, 45, 32}), downloadId);
        intent.putExtra(decrypt_string.decrypt(new int[]{5969, 50, 62, 63, 55, 56, 54}), config.toString());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        installFlowActive = true;
        record.type = typeOf(config);
        record.status = 0;
        notifyResult(downloadId, record);
        return true;
    }

    /**
     * Opens the page where this app may be allowed to install apks. True when it was opened.
     */
    public static boolean startInstallGuide(Activity activity, Intent installIntent, int downloadId, JSONObject config) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the install intent and ends the guide. True when it was started.
     */
    public static boolean launchActivity(Context context, Intent installIntent, boolean newTask) {
        installFlowActive = false;
        if (context == null || installIntent == null) {
            return false;
        }
        if (newTask) {
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return DownloadInstallUtils.launchIntent(context, installIntent) == 1;
    }

    public static void reportInstallStarted(int downloadId, JSONObject config) {
        report(downloadId, config, 1);
    }

    public static void reportGuideClicked(int downloadId, JSONObject config) {
        report(downloadId, config, 2);
    }

    public static void reportGuideDismissed(int downloadId, JSONObject config) {
        installFlowActive = false;
        report(downloadId, config, 3);
    }

    private static void report(int downloadId, JSONObject config, int status) {
        DownloadRecord record = new DownloadRecord();
        record.type = typeOf(config);
        record.status = status;
        notifyResult(downloadId, record);
    }

    private static void notifyResult(int downloadId, DownloadRecord record) {
        ResultCallback callback = resultCallback;
        Context context = DownloaderManager.getAppContext();
        if (callback == null || context == null) {
            return;
        }
        callback.onResult(Downloader.getInstance(context).getDownloadInfo(downloadId), record);
    }
}
