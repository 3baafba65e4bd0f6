/*
 * Coordinates a user-verification flow. startAuth stores the caller's callback, activity and info,
 * then fills the shared params map from the session token and the account found for the activity's
 * package. It then either starts AuthTask at once or, in dynamic mode, opens a PluginConnector
 * whose onError callback starts the task. notifySuccess and notifyFailed pass the outcome to the
 * stored callback, report a stats event and drop the per-call state. sendCommand and
 * checkApkAbility choose their route on each call: the bound plugin service in dynamic mode,
 * CommandClient otherwise. All state lives in one shared instance, so setSessionToken must run
 * before startAuth for the token to reach params and the task.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.AuthTask;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that runs one authentication at a time. It keeps the caller's state between startAuth
 * and the notify calls. When dynamic mode is on it connects to the plugin service first and starts
 * AuthTask from onError; otherwise it starts AuthTask directly.
 */
public class AuthManager implements Session.ErrorCallback {
    /**
     * Set only in dynamic mode; getService reads its service from it, and it is cleared by a
     * non-zero onError result or by reset.
     */
    private PluginConnector pluginClient;

    private AuthenticCallback authCallback;
    private Activity activity;
    private String callerInfo;
    /**
     * Guards startAuth; it is set on entry and cleared by a delayed post one second later, not by
     * notifySuccess or notifyFailed.
     */
    private boolean verifying = false;

    /**
     * Set by setSessionToken and kept across reset, so a later startAuth reuses it unless it is
     * set again.
     */
    private String sessionToken;

    private String accountName;
    private String appId;

    /**
     * Shared map that getParams returns as-is; fillParams overwrites the same three keys on each
     * startAuth, and the values may be null.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Created when the singleton is first built, so the Handler is bound to the Looper of the
     * thread that first calls getInstance, and the one-second reset of verifying runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private static class InstanceHolder {
        static AuthManager instance = new AuthManager();
    }

    public static AuthManager getInstance() {
        return InstanceHolder.instance;
    }

    private AuthManager() {

    }

    /**
     * Returns null when there is no connector or the connector holds no service yet, so callers
     * must handle a missing service.
     */
    private ExecuteServiceAIDL getService() {
        if (pluginClient != null && pluginClient.getService() != null) {
            return pluginClient.getService();
        } else {
            return null;
        }
    }

    /**
     * Called by the PluginConnector created in initPluginClient. A non-zero result drops the
     * connector so later commands see no service, but AuthTask starts in both cases, using the
     * state stored by startAuth.
     */
    @Override
    public void onError(int result) {
        if (result != 0) {
            pluginClient = null;
        }

        AuthTask.create(authCallback, activity, callerInfo, sessionToken, accountName, appId).start();
    }

    /**
     * If no account matches, accountName and appId keep whatever an earlier call left in them.
     */
    private void loadAppInfo(String pkgName) {
        AccountDetail detail = com.vivo.sdkplugin.account.AccountManager.getInstance().findAccount(pkgName);
        if (null != detail) {
            accountName = detail.getDisplayId();
            appId = detail.getAppId();
        }
    }

    private void fillParams() {
        params.put(decrypt_string.decrypt(new int[]{51056, 17, 0, 0, 57, 20}), sessionToken);
        params.put(decrypt_string.decrypt(new int[]{39261, 50, 45, 56, 51, 20, 57}), accountName);
        params.put(decrypt_string.decrypt(new int[]{28067, 215, 204, 200, 198, 205}), appId);
    }

    /**
     * Clears only per-call state; sessionToken, accountName, appId, callerInfo and params survive
     * into the next call.
     */
    private void reset() {
        activity = null;
        pluginClient = null;
        authCallback = null;
        SdkManager.getInstance().clearPendingCallback();
        SdkManager.getInstance().clearPendingListener();
    }

    public void startAuth(AuthenticCallback callback, Activity activity, String callerInfo) {
        // A repeat call inside the window returns without ever invoking its callback. Example:
        // calls at 0 ms and 500 ms start one task, while a call at 1200 ms starts another even if
        // the first has not finished.
        if (verifying) {
            return;
        }

        LOG.d(decrypt_string.decrypt(new int[]{8963, 66, 118, 119, 107, 102, 109, 119, 106, 96, 45, 66, 118, 119, 107,
                102, 109, 119, 106, 96, 78, 98, 109, 98, 100, 102, 113}),
                decrypt_string.decrypt(new int[]{46200, 28, 23, 57, 13, 12, 16, 29, 22, 12, 17, 27, 57, 27, 12, 17,
                23, 22, 88, 11, 12, 25, 10, 12, 88, 89, 88, 40, 25, 27, 19, 25, 31, 29, 54, 25, 21, 29, 88, 69, 88})
                        + activity.getPackageName());

        // ignore repeated calls within one second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifying = false;
            }
        }, 1000);

        verifying = true;
        authCallback = callback;
        this.activity = activity;
        this.callerInfo = callerInfo;

        // activity must be non-null here and in the log call above; its package name selects the
        // account.
        loadAppInfo(activity.getPackageName());

        // Must follow loadAppInfo so params carry the account that was just found.
        fillParams();

        StatsReporter.reportEvent(this.activity, decrypt_string.decrypt(new int[]{19109, 150, 149, 149}));

        // A connector that is created defers AuthTask to onError. Without one, the task is
        // started here so it runs exactly once either way.
        initPluginClient(activity);
        if (pluginClient == null) {
            AuthTask.create(callback, activity, callerInfo, sessionToken, accountName, appId).start();
        }
    }

    public void notifySuccess() {
        LOG.d(decrypt_string.decrypt(new int[]{2006, 151, 163, 162, 190, 179, 184, 162, 191, 181, 248, 151, 163, 162,
                190, 179, 184, 162, 191, 181, 155, 183, 184, 183, 177, 179, 164}),
                decrypt_string.decrypt(new int[]{39332, 192, 203, 132, 231, 204, 193, 199, 207, 132, 235, 207, 132, 133}));

        // The callback is told before reset, which would otherwise null it; the stats report also
        // reads activity, so reset comes last.
        if (authCallback != null) {
            authCallback.verifyOk();
        }

        StatsReporter.reportEvent(activity, decrypt_string.decrypt(new int[]{44674, 177, 178, 179}),
                decrypt_string.decrypt(new int[]{44150, 70}));

        reset();
    }

    public void notifyFailed(int code) {
        LOG.d(decrypt_string.decrypt(new int[]{22908, 61, 9, 8, 20, 25, 18, 8, 21, 31, 82, 61, 9, 8, 20, 25, 18, 8, 21,
                31, 49, 29, 18, 29, 27, 25, 14}),
                decrypt_string.decrypt(new int[]{51098, 254, 245, 186, 217, 242, 255, 249, 241, 186, 252, 251, 243,
                246, 182, 186, 217, 245, 254, 255, 186, 167, 186}) + code);
        // Same order as notifySuccess; the failure code goes to the callback and is reported as
        // text.
        if (authCallback != null) {
            authCallback.verifyFailed(code);
        }

        StatsReporter.reportEvent(activity, decrypt_string.decrypt(new int[]{34133, 102, 101, 100}), String.valueOf(code));

        reset();
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public Map<String, String> getParams() {
        return params;
    }

    private void initPluginClient(Context context) {
        if (isDynamicEnabled()) {
            // The version code of a fixed package is handed to the connector together with this
            // instance as its error callback; the connector reports back through onError, which
            // starts the task.
            int initialVersion = Helpers.getAppVersionCode(context,
                    decrypt_string.decrypt(new int[]{32236, 143, 131, 129, 194, 154, 133, 154, 131, 194, 159, 136, 135,
                    156, 128, 153, 139, 133, 130}));
            pluginClient = new PluginConnector(context, decrypt_string.decrypt(new int[]{6515, 94, 66}), 1,
                    initialVersion, this);
            pluginClient.startConnection();

            CommandClient.getInstance().init(context);
        } else {
            pluginClient = null;
        }

    }

    /**
     * The route is chosen on each call from isDynamicEnabled, not from whether a connector exists.
     */
    public void sendCommand(String packageName, BaseCommand cmd) {
        if (isDynamicEnabled()) {
            sendCommandToService(packageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    private void sendCommandToService(String packageName, BaseCommand cmd) {
        try {
            ExecuteServiceAIDL service = getService();
            // With no service the command is dropped without notice; a RemoteException is only
            // logged.
            if (service != null) {
                service.doCommand(cmd.getCommandKey(), cmd.getJsonArg(), packageName, 4870);
            }
        } catch (RemoteException e) {
            LOG.i(decrypt_string.decrypt(new int[]{
                            8820,
                            53,
                            1,
                            0,
                            28,
                            17,
                            26,
                            0,
                            29,
                            23,
                            90,
                            53,
                            1,
                            0,
                            28,
                            17,
                            26,
                            0,
                            29,
                            23,
                            57,
                            21,
                            26,
                            21,
                            19,
                            17,
                            6}),
                    decrypt_string.decrypt(new int[]{
                            10796,
                            95,
                            73,
                            66,
                            72,
                            111,
                            67,
                            65,
                            65,
                            77,
                            66,
                            72,
                            120,
                            67,
                            127,
                            73,
                            94,
                            90,
                            73,
                            94,
                            12,
                            73,
                            84,
                            79,
                            73,
                            92,
                            88,
                            69,
                            67,
                            66,
                            22,
                            12}),
                    e);
        }
    }

    public boolean checkApkAbility(String packageName) {
        if (isDynamicEnabled()) {
            return checkApkAbilityFromService(packageName);
        } else {
            return CommandClient.getInstance().checkApkAbility(packageName);
        }
    }

    /**
     * Returns false both when no service exists and when the remote call throws, so false does not
     * separate a failure from a negative answer.
     */
    private boolean checkApkAbilityFromService(String packageName) {
        if (getService() != null) {
            try {
                return getService().checkApkAbility(packageName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Read fresh on every call, so the auth, command and ability routes follow the current
     * setting.
     */
    public boolean isDynamicEnabled() {
        return DynamicClientManager.getInstance().isEnabled();
    }

}
