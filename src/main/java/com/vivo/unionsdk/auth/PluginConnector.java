/*
 * Connects the app process to a plugin service over AIDL and passes the service's callbacks on to
 * the SDK's managers. startConnection may launch the plugin's activity, then binds the service 100
 * ms later. A failed bind goes through connectWithRetry, which counts attempts and reports error 3
 * once they run out. On connect, serviceConnection registers either three callback objects
 * (sdkVersion below 600) or one IClient plus a Binder token. It then reports code 0, or after a
 * disconnect resends the reconnect, login-restore and pending commands. The account and pay
 * callbacks post their work to mainHandler before calling SdkManager or AccountManager.
 */
package com.vivo.unionsdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * The ServiceConnection, the posted runnables and the bind retries all read and write the same
 * fields (service, retryCount, reconnectPending, pendingCommand), so the order of connect,
 * disconnect and retry decides the state each step sees.
 */
public class PluginConnector extends Session {

    /**
     * Set only after startPluginActivity succeeds, so connectWithRetry launches the activity at
     * most once per retry cycle. It is cleared when a bind succeeds or when the retries run out.
     */
    private boolean activityLaunched = false;
    /**
     * Binder proxy for the plugin service. It is null until onServiceConnected, and set back to
     * null after a disconnect or a failed registration.
     */
    private ExecuteServiceAIDL service;
    /**
     * Bind attempts in the current connectWithRetry cycle. It returns to 0 on success and after
     * the third failure, so each new cycle starts from zero.
     */
    private int retryCount;
    /**
     * Registrations that failed in a row; the third one gives up with error 3.
     */
    private int registerFailures;
    /**
     * Chooses the registration protocol in onServiceConnected: below 600 registerCallBack, from
     * 600 up registerClient plus registerProcessDeath.
     */
    private int sdkVersion = 0;
    /**
     * Set by onServiceDisconnected so the next onServiceConnected restores the previous state
     * instead of reporting code 0.
     */
    private boolean reconnectPending = false;
    /**
     * Holds only one command, so a second sendCommand before reconnection replaces the first.
     */
    private BaseCommand pendingCommand = null;
    private Handler mainHandler;

    public PluginConnector(Context context, String appId, int clientType,
                           int sdkVersion, ErrorCallback errorCallback) {
        super(context, appId, clientType, errorCallback);
        this.sdkVersion = sdkVersion;
        // Bound to the main looper so the delayed bind and the results from binder calls run on
        // the UI thread.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final String TAG = decrypt_string.decrypt(
                    new int[]{18410, 185, 142, 129, 190, 133, 171, 154, 129, 163, 132, 156, 133, 129, 143, 152});
            // Wraps the raw IBinder in the generated proxy. Every later call on service goes
            // across the process boundary and can throw.
            PluginConnector.this.service = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // The legacy path hands over three callback objects plus the current screen
                // orientation. The newer path uses clientCallback alone.
                if (sdkVersion < 600) {
                    PluginConnector.this.service.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    // >= 600 use new register method
                    PluginConnector.this.service.registerClient(clientCallback,
                            context.getPackageName(), appId, clientType, 4870);
                    // Passes a new Binder object together with the package name as part of the
                    // registration for versions 600 and above.
                    PluginConnector.this.service.registerProcessDeath(
                            new Binder(), context.getPackageName());
                }
            } catch (Exception e) {
                // The failure log includes activityLaunched and retryCount to show the state of
                // the connect cycle when registration threw.
                LOG.e(TAG, decrypt_string.decrypt(
                        new int[]{30683, 180, 181, 136, 190, 169, 173, 178, 184, 190, 152, 180, 181, 181, 190, 184,
                                175, 190, 191, 247, 251, 137, 190, 182, 180, 175, 190, 158, 163, 184, 190, 171, 175,
                                178, 180, 181, 251, 169, 190, 184, 180, 181, 181, 190, 184, 175, 143, 180, 136, 190,
                                169, 173, 190, 169, 251, 182, 146, 168, 136, 179, 180, 172, 139, 174, 183, 183, 154,
                                184, 175, 178, 173, 178, 175, 162, 251, 230, 251}) +
                                activityLaunched + decrypt_string.decrypt(new int[]{41804, 96, 108, 33, 30, 41, 56, 62, 53, 15, 35, 57, 34, 56, 108, 113, 108}) + retryCount);
                // A failed registration counts as a failed connection and starts the retry cycle
                // again, until the third failure in a row.
                context.unbindService(serviceConnection);
                PluginConnector.this.service = null;
                // Example: first failure, registerFailures becomes 1 and a new bind cycle starts;
                // second, 2; third, 3 is not below 3, so the count resets to 0 and error 3 is
                // reported.
                if (++registerFailures < 3) {
                    connectWithRetry();
                } else {
                    registerFailures = 0;
                    if (errorCallback != null) {
                        errorCallback.onError(3);
                    }
                }
                e.printStackTrace();
                // Returning here skips the success steps below, so no code 0 is reported and
                // reconnectPending keeps its value for the next attempt.
                return;
            }
            LOG.i(TAG,
                    decrypt_string.decrypt(new int[]{28667, 148, 149, 168, 158, 137, 141, 146, 152, 158, 184, 148, 149, 149, 158, 152, 143, 158, 159, 215, 219, 150, 178, 136, 169, 158, 152, 148, 149, 149, 158, 152, 143, 219, 198, 219}) +
                            reconnectPending);
            // A first connection only reports code 0. The branch below runs only when a disconnect
            // happened before this connection.
            if (!reconnectPending) {
                errorCallback.onError(0);
            } else {
                // The reconnect command is sent first, then the login restore, then any pending
                // command.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                // Looks up the account stored for this package, which accountCallBack.loginResult
                // registers. With no stored account, the restore command is not sent.
                AccountDetail accountDetail = AccountManager.getInstance().
                        findAccount(context.getPackageName());
                if (accountDetail != null) {
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{18487, 88, 89, 100, 82, 69, 65, 94, 84, 82, 116, 88, 89, 89, 82, 84, 67, 82, 83, 27, 23, 91, 88, 80, 94, 89, 23, 88, 71, 94, 83, 10}) + accountDetail.getPhone());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(accountDetail);
                    // For an account that has an account key, the parent account found under that
                    // key is attached too. If no parent is found, the command goes out with the
                    // child alone.
                    if (accountDetail.hasAccountKey()) {
                        AccountDetail parentAccountDetail = AccountManager.getInstance().getAccount(accountDetail.getAccountKey());
                        if (parentAccountDetail != null) {
                            LOG.d(TAG, decrypt_string.decrypt(new int[]{24187, 20, 21, 40, 30, 9, 13, 18, 24, 30, 56, 20, 21, 21, 30, 24, 15, 30, 31, 87, 91, 11, 9, 15, 91, 20, 11, 18, 31, 70}) + parentAccountDetail.getPhone());
                            restoreLoginStateCommand.addParentParam(parentAccountDetail);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }
                // pendingCommand is cleared after it is sent, so it is replayed only once.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared on both paths, so only a later disconnect can set it again.
            reconnectPending = false;
            // A completed registration ends the failure streak, so a later failure starts counting
            // from 1.
            registerFailures = 0;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            final String TAG = decrypt_string.decrypt(
                    new int[]{371, 28, 29, 32, 22, 1, 5, 26, 16, 22, 55, 26, 0, 16, 28, 29, 29, 22, 16, 7, 22, 23, 95, 83, 29, 18, 30, 22, 83, 78, 83}) + name;
            LOG.i(decrypt_string.decrypt(new int[]{4588, 191, 136, 135, 184, 131, 173, 156, 135, 165, 130, 154, 131, 135, 137, 158}), TAG);
            // Clearing service makes getService return null while disconnected. The flag makes the
            // next onServiceConnected take the restore path, and SdkManager is asked to fail its
            // pending orders.
            PluginConnector.this.service = null;
            reconnectPending = true;
            SdkManager.getInstance().failPendingOrders();
        }
    };

    /**
     * Starts a fixed activity in the plugin package through an explicit component.
     * FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity. Any exception is
     * only logged, so activityLaunched stays false and the next retry tries the launch again.
     */
    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            String pkg = decrypt_string.decrypt(new int[]{1928, 235, 231, 229, 166, 254, 225, 254, 231, 166, 251, 236, 227, 248, 228, 253, 239, 225, 230});
            String className = decrypt_string.decrypt(new int[]{53015, 116, 120, 122, 57, 97, 126, 97, 120, 57, 100, 115, 124, 103, 123, 98, 112, 126, 121, 57, 116, 120, 101, 114, 57, 116, 120, 122, 103, 98, 121, 116, 99, 126, 120, 121, 100, 57, 118, 116, 99, 126, 97, 126, 99, 110, 57, 71, 98, 123, 123, 86, 116, 99, 126, 97, 126, 99, 110});
            ComponentName localComponentName = new ComponentName(pkg, className);
            intent.setComponent(localComponentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{63670, 229, 210, 221, 226, 217, 247, 198, 221, 255, 216, 192, 217, 221, 211, 196}), decrypt_string.decrypt(new int[]{65318, 71, 72, 82, 79, 118, 83, 74, 74, 115, 86, 6, 79, 85, 6, 64, 71, 79, 74, 67, 66}));
        }
    }

    /**
     * Builds an explicit intent from an action, a package and a component. Flag 1 is
     * Context.BIND_AUTO_CREATE. A true result only means the bind was accepted; the proxy arrives
     * later in onServiceConnected.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{45990, 197, 201, 203, 136, 208, 207, 208, 201, 136, 214, 202, 211, 193, 207, 200, 136, 199, 207, 194, 202, 136, 213, 195, 212, 208, 207, 197, 195}));
        String pkg = decrypt_string.decrypt(new int[]{13134, 45, 33, 35, 96, 56, 39, 56, 33, 96, 61, 42, 37, 62, 34, 59, 41, 39, 32});
        intent.setPackage(pkg);
        intent.setComponent(new ComponentName(pkg, decrypt_string.decrypt(new int[]{55367, 36, 40, 42, 105, 49, 46, 49, 40, 105, 55, 43, 50, 32, 46, 41, 105, 38, 46, 35, 43, 105, 11, 40, 32, 46, 41, 6, 36, 36, 14, 41, 33, 40, 20, 34, 53, 49, 46, 36, 34})));
        return context.bindService(intent, serviceConnection, 1);
    }

    /**
     * Retries immediately, with no delay between attempts. Trace: retryCount 0→1 and the bind
     * fails, recurse 1→2 and fail, recurse 2→3 and fail; 3 is not below 3, so the state resets and
     * error 3 is reported. That makes at most three binds per call.
     */
    private void connectWithRetry() {
        if (!activityLaunched) {
            startPluginActivity();
        }
        retryCount++;
        if (bindPluginService()) {
            // A successful bind resets the cycle state. Connection success or failure is reported
            // later from serviceConnection.
            activityLaunched = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            connectWithRetry();
            return;
        }
        activityLaunched = false;
        retryCount = 0;
        if (errorCallback != null) {
            errorCallback.onError(3);
        }
    }

    /**
     * Same threshold that onServiceConnected uses to choose the legacy registration.
     */
    public boolean isVersionBelow600() {
        return sdkVersion < 600;
    }

    public boolean isVersionBelow620() {
        return sdkVersion < 620;
    }

    /**
     * Sets the log prefix and launches the plugin activity when the Helpers device check fails. It
     * then binds after 100 ms on the main thread. The first bind here does not touch retryCount,
     * so one failed start can lead to four binds: this one plus three from connectWithRetry.
     */
    @Override
    public void startConnection() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bound = bindPluginService();
                final String TAG = decrypt_string.decrypt(
                        new int[]{
                                28598, 223, 216, 223, 194, 255, 216, 192, 217, 221, 211, 196, 154, 150, 219, 247, 198,
                                221, 224, 211, 196, 197, 223, 217, 216, 150, 139, 150}) +
                        sdkVersion + decrypt_string.decrypt(
                        new int[]{
                                27931, 55, 59, 105, 126, 104, 110, 119, 111, 38}) + bound;
                LOG.i(decrypt_string.decrypt(new int[]{60607, 236, 219, 212, 235, 208, 254, 207, 212, 246, 209, 201, 208, 212, 218, 205}), TAG);
                // If the activity was already launched above, activityLaunched is still true here,
                // so connectWithRetry does not launch it again.
                if (!bound && retryCount < 3) {
                    connectWithRetry();
                }
            }
        }, 100);
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns null before the first connection and after a disconnect or a failed registration.
     */
    public ExecuteServiceAIDL getService() {
        return service;
    }

    /**
     * Only stores the command and starts a bind cycle. The command is sent from
     * onServiceConnected, and only on the reconnect path, so after a first connection it stays in
     * pendingCommand.
     */
    public void sendCommand(BaseCommand baseCommand) {
        final String TAG = decrypt_string.decrypt(new int[]{52794, 72, 95, 89, 85, 84, 84, 95, 89, 78, 26, 72, 95, 87, 85, 78, 95, 26, 73, 95, 72, 76, 95, 72, 20, 20, 26, 89, 85, 87, 87, 91, 84, 94, 26, 7, 26}) + baseCommand;
        LOG.i(decrypt_string.decrypt(new int[]{11109, 54, 1, 14, 49, 10, 36, 21, 14, 44, 11, 19, 10, 14, 0, 23}), TAG);
        pendingCommand = baseCommand;
        connectWithRetry();
    }

    public void updateRegisteredClient(int clientType) {

        try {
            // clientType is set before the remote call, so a later registration in
            // onServiceConnected uses the new value even if this call throws.
            this.clientType = clientType;
            // Calls service directly. Any exception, including one raised while service is null,
            // is caught and logged.
            service.registerClient(clientCallback, context.getPackageName(), appId, this.clientType, 4870);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{19651, 144, 167, 168, 151, 172, 130, 179, 168, 138, 173, 181, 172, 168, 166, 177}), decrypt_string.decrypt(new int[]{44866, 7, 58, 33, 39, 50, 54, 43, 45, 44, 110, 98, 39, 98, 127, 98}) + e);
        }
    }

    /**
     * Unlike the other callbacks, this passes the result to CommandClient on the calling thread
     * without posting to mainHandler.
     */
    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int errorCode, String result) {
            CommandClient.getInstance().onReceiveServerCommand(errorCode, result, true);
        }
    };

    /**
     * Only the legacy registration (sdkVersion below 600) passes this object to the service.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void loginResult(final String country, final String phone, final String nickName) {
            LOG.i(
                    decrypt_string.decrypt(new int[]{10577, 2, 53, 58, 5, 62, 16, 33, 58, 24, 63, 39, 62, 58, 52, 35})
                    , decrypt_string.decrypt(new int[]{55316, 87, 123, 121, 100, 117, 96, 52, 85, 119, 119, 123, 97, 122, 96, 52, 87, 117, 120, 120, 118, 117, 119, 127, 46, 52, 120, 123, 115, 125, 122, 70, 113, 103, 97, 120, 96, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57, 57}));
            // The AccountDetail is built on the calling thread from the three strings. Its fields
            // are final captures, so the posted runnable sees the complete object.
            final AccountDetail accountDetail = new AccountDetail();
            accountDetail.setCountry(country);
            accountDetail.setPhone(phone);
            accountDetail.setNickName(nickName);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The account is registered for this package before login. That stored entry
                    // is what onServiceConnected later reads through findAccount to restore login
                    // after a reconnect.
                    AccountManager.getInstance().register(context.getPackageName(), accountDetail, null);
                    SdkManager.getInstance().login(accountDetail);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(decrypt_string.decrypt(new int[]{39447, 68, 115, 124, 67, 120, 86, 103, 124, 94, 121, 97, 120, 124, 114, 101})
                    , decrypt_string.decrypt(new int[]{39171, 64, 108, 110, 115, 98, 119, 35, 66, 96, 96, 108, 118, 109, 119, 35, 64, 98, 111, 111, 97, 98, 96, 104, 57, 35, 111, 108, 100, 106, 109, 64, 98, 109, 96, 102, 111, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation only shows a message through SdkManager. No account state
                    // changes.
                    SdkManager.getInstance().showMessage(decrypt_string.decrypt(new int[]{47235, 179}));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(decrypt_string.decrypt(new int[]{14448, 35, 20, 27, 36, 31, 49, 0, 27, 57, 30, 6, 31, 27, 21, 2})
                    , decrypt_string.decrypt(new int[]{53839, 12, 32, 34, 63, 46, 59, 111, 14, 44, 44, 32, 58, 33, 59, 111, 12, 46, 35, 35, 45, 46, 44, 36, 117, 111, 58, 63, 43, 46, 59, 42, 12, 46, 33, 44, 42, 35, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().showMessage(decrypt_string.decrypt(new int[]{14728, 184}));
                }
            });
        }
    };

    /**
     * Only the legacy registration passes this object; pay results build an OrderResultInfo that
     * carries just transNo.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String message, String extra, String extra1) {
            String log = decrypt_string.decrypt(new int[]{6872, 155, 183, 181, 168, 185, 172, 248, 136, 185, 161, 248, 155, 185, 180, 180, 186, 185, 187, 179, 226, 248, 168, 185, 161, 138, 189, 171, 173, 180, 172, 244, 248, 172, 248, 229, 248}) + transNo + decrypt_string.decrypt(new int[]{62408, 228, 232, 186, 173, 187, 189, 164, 188, 151, 171, 167, 172, 173, 232, 245, 232}) + message;
            LOG.i(decrypt_string.decrypt(new int[]{58576, 131, 180, 187, 132, 191, 145, 160, 187, 153, 190, 166, 191, 187, 181, 162}), log);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        SdkManager.getInstance().onPayResult(orderResultInfo, false);
                    } else {
                        // equals is called on the constant, so a null message does not throw and
                        // is sent to onPayResultWithCode as a failure.
                        if (decrypt_string.decrypt(new int[]{63601, 71, 65, 65, 64}).equals(message)) {
                            SdkManager.getInstance().onPayCancel(orderResultInfo, false, false);
                        } else {
                            SdkManager.getInstance().onPayResultWithCode(orderResultInfo, message, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success, final String message, String extra, String extra1) {
            String log = decrypt_string.decrypt(new int[]{51039, 28, 48, 50, 47, 62, 43, 127, 13, 58, 60, 55, 62, 45, 56, 58, 127, 28, 62, 51, 51, 61, 62, 60, 52, 101, 127, 45, 58, 60, 55, 62, 45, 56, 58, 13, 58, 44, 42, 51, 43, 115, 127, 45, 58, 44, 42, 51, 43, 0, 60, 48, 59, 58, 127, 98, 127}) + message;
            LOG.i(decrypt_string.decrypt(new int[]{19805, 14, 57, 54, 9, 50, 28, 45, 54, 20, 51, 43, 50, 54, 56, 47}), log);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        SdkManager.getInstance().onPayResult(null, false);
                    } else {
                        if (decrypt_string.decrypt(new int[]{9398, 128, 134, 134, 135}).equals(message)) {
                            SdkManager.getInstance().onPayCancel(null, false, false);
                        } else {
                            SdkManager.getInstance().onPayResultWithCode(null, message, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Handles single payments with the same transNo-based OrderResultInfo and the same three-way
     * branching as payCallBack.payResult.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String message, String extra, String extra1) {
            String log = decrypt_string.decrypt(new int[]{58762, 201, 229, 231, 250, 235, 254, 170, 217, 227, 237, 228, 230, 239, 170, 218, 235, 243, 170, 201, 235, 230, 230, 232, 235, 233, 225, 176, 170, 250, 235, 243, 216, 239, 249, 255, 230, 254, 166, 170, 254, 170, 183, 170}) + transNo + decrypt_string.decrypt(new int[]{61451, 39, 43, 121, 110, 120, 126, 103, 127, 84, 104, 100, 111, 110, 43, 54, 43}) + message;
            LOG.i(decrypt_string.decrypt(new int[]{25679, 28, 43, 36, 27, 32, 14, 63, 36, 6, 33, 57, 32, 36, 42, 61}), log);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        SdkManager.getInstance().onPayResult(orderResultInfo, false);
                    } else {
                        if (decrypt_string.decrypt(new int[]{21489, 199, 193, 193, 192}).equals(message)) {
                            SdkManager.getInstance().onPayCancel(orderResultInfo, false, false);
                        } else {
                            SdkManager.getInstance().onPayResultWithCode(orderResultInfo, message, false);
                        }
                    }
                }
            });
        }
    };
}
