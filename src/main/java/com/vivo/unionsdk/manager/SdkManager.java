/*
 * Connects a game's SDK calls to a separate client app by sending command objects through
 * CommandClient, and keeps the callbacks that wait for the client's answers. SdkManager is a
 * lazily created singleton: init stores the application context and builds the main-thread
 * handler, ClientStateManager, PayProcessor and AuthRequest; initSdk(int) then connects
 * CommandClient, restores a stored account and replays the one call saved in pendingAction. Many
 * public calls post a Runnable to the handler, ask checkPluginState whether the AuthRequest state
 * is 0, and either send a command or save their arguments with a pendingAction code for that
 * replay. Answers come back through the public dispatch, notify and on methods, which find the
 * waiting callback in a map or a single field, invoke it and usually drop it. init must run first,
 * because many paths dereference context, handler, payHelper or assistViewManager.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.ClientStateManager;
import com.vivo.unionsdk.PackageRegistry;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.state.ActivityListener;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.PhoneMasker;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.RemoteConfigCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.config.CacheStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.rule.RuleItem;
import com.vivo.unionsdk.rule.RuleParser;
import com.vivo.unionsdk.rule.ShortcutRules;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import java.util.ArrayList;
import java.util.List;

public class SdkManager {

    /**
     * Static counter that recharge post-increments to make each transaction number, so the first
     * recharge in the process gets "0" and the next "1"; that string then keys the recharge's
     * entry in payCallbacks.
     */
    private static int sessionCount;

    /**
     * Created by init with appType. The activity-state listener and initSdk stop, start or reset
     * it only when appType is 0 or 1, while onForeground and onBackground are called only for
     * appType 0.
     */
    private ClientStateManager clientStateManager;

    /**
     * Application context set once by init. A non-null value is what makes a second init return
     * early; release() sets it back to null, after which checkPluginState throws
     * IllegalArgumentException and many public calls return at their own null check.
     */
    Context context;

    /**
     * The single shared instance, created on the first getInstance call under the class lock.
     */
    private static SdkManager instance;
    /**
     * AuthRequest built by init. Its getState() value is what checkPluginState reads (0 counts as
     * ready, other values may trigger a new request), and its getSession() result is tested for
     * PluginConnector to pick version-dependent paths in pay, exit and community calls.
     */
    private AuthRequest payHelper;
    /**
     * The one loading dialog kept by showLoadingDialog; a new call dismisses a still-showing
     * dialog before replacing it, and dismissProgressDialog closes it when the replay runs or the
     * 3-second timer fires.
     */
    private ProgressDialog progressDialog;
    /**
     * Handler on the main looper created by init. postToHandler drops tasks while it is null, so
     * calls made before init are lost without any callback.
     */
    private Handler handler;
    /**
     * Activity saved by a call deferred while not logged in; initSdk(int) passes it to the
     * replayed call and to dismissProgressDialog.
     */
    private Activity activity;

    /**
     * Pay, recharge and sign-pay arguments saved together with pendingAction 1, 2, 3 or 5 so
     * initSdk(int) can replay the deferred call with them.
     */
    private VivoPayInfo payInfo;
    private VivoRechargeInfo rechargeInfo;
    private SignPayInfo signPayInfo;

    /**
     * Package name of the host app, set by init to the application context's own package.
     * isCurrentPackage compares against it, and checkPluginState throws when the stored context's
     * package differs.
     */
    private String targetPackage;

    /**
     * Callbacks saved for replay (payCallback, signPayResultCallback) or waiting for one answer
     * (realNameCallback, phoneNumCallback, msChannelCallback); the notify, deliver and dispatch
     * methods clear the single-answer ones after invoking them.
     */
    private VivoPayCallback payCallback;
    private FillRealNameCallback realNameCallback;
    private SignPayResultCallback signPayResultCallback;
    private SdkCallback phoneNumCallback;
    private SdkCallback msChannelCallback;

    /**
     * Pay callbacks waiting for a result, keyed by the pay info's callback key for pay and
     * payWithType, or by the generated transaction number for recharge. onPayResult,
     * onPayResultWithCode and onPayCancel look a key up and remove it, and failPendingOrders fails
     * and clears the whole map.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by agreement number; handleSignPayResult removes the entry as it
     * delivers, so a second result for the same order finds nothing and is dropped.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    /**
     * Launch mode from configInfo.getAppType(). The code branches on 0, 1 and 2: buildPayParams
     * copies stored account data for 1 and the external uid for 2, pay sets the AccountManager app
     * id for 2, and requestLogout sends a command only for values other than 0 and 2.
     */
    private int appType;

    // 未登录时，如果调用了需要登录的接口，则置为相应的标记
    private static final int PENDING_ACTION_NONE = -1;
    /**
     * pendingAction codes read by initSdk(int): -1 nothing, 0 jumpToAccountPage, 1 pay, 2
     * payWithType, 3 recharge, 4 registerLogin, 5 signPay, 6 registerMissOrderHandler. Only -1, 1,
     * 2 and 6 have named constants here; 0, 3, 4 and 5 appear as literals at their call sites.
     */
    private static final int PENDING_ACTION_PAY = 1;
    private static final int PENDING_ACTION_PAY_WITH_CODE = 2;
    private static final int PENDING_ACTION_INIT_SDK = 6;

    /**
     * Holds one deferred call at a time: a second deferred call overwrites both the code and its
     * saved arguments, and the logged-in branch of each deferrable call resets it to -1 before
     * doing its work.
     */
    private int pendingAction = PENDING_ACTION_NONE;

    /**
     * Channel code saved by payWithType so its replay under pendingAction 2 passes the same value.
     */
    private int payRetryCode;
    /**
     * registerLogin arguments saved under pendingAction 4; initSdk(int) replays the login only
     * while loginParam1 is non-null.
     */
    private String loginParam1;
    private String loginParam2;

    private String loginParam4;

    private String loginParam5;

    /**
     * sendUnionCommand callbacks keyed by oauthCode. A second request with the same code replaces
     * the first one in the map, and dispatchCallbackResult removes the key whether or not a
     * callback was found.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<>();

    /**
     * Account listeners; null until the first addAccountCallback task runs on the handler. Being a
     * HashSet, registering the same object twice keeps one entry, so notifyAccountState calls it
     * once per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;

    /**
     * Counts failPendingOrders calls that refreshed the assist view while the PluginConnector was
     * not ready; it is only incremented, so once it reaches five that refresh is no longer
     * attempted.
     */
    private int retryCount = 0;


    /**
     * Stored by checkSecretary; notifySecretaryEnable reaches it whenever set, while
     * notifyMessageCount forwards counts only after registerSecretary has set commandReady.
     */
    private SecretaryHandler secretaryHandler;

    /**
     * Exit callback waiting after requestExit; handleExitConfirm or notifyExitCancel answer it
     * once and then clear it.
     */
    private VivoExitCallback exitCallback;

    /**
     * Non-null while a game task is accepted; startGameTask returns without doing anything while
     * it is set, and dispatchGameTaskEvent and notifyGameTask report to it.
     */
    private GameTaskCallback gameTaskCallback;

    /**
     * 是否已经发送过命令注册过秘书
     */
    private boolean commandReady = false;

    /**
     * Stored by queryFaceVerify only on the path that actually sends the face-verify command;
     * dispatchFaceVerifyResult reads it.
     */
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * Last requestPin value passed to queryDynamicShortcuts, written on the UI thread before any
     * check; null until the first call.
     */
    public Boolean cachedResult = null;

    /**
     * Single-answer callback for real-name info, set by requestRealNameInfo and cleared by
     * notifyRealNameInfo or by the old-version failure path.
     */
    private VivoRealNameInfoCallback realNameInfoCallback;

    /**
     * Single-answer callback for vibrate status, set by queryVibrateStatus and cleared by
     * notifyVibrateStatus after one status.
     */
    private VibrateStatusCallback vibrateStatusCallback;
    /**
     * OrderManager built by registerMissOrderHandler with missOrderEventHandler. requestPermission
     * and reportItems throw RuntimeException when initialized is true but this is null, and
     * setAccountToken silently skips while it is null.
     */
    private OrderManager accountManager;
    /**
     * Callbacks stored by the two sendPayCommand overloads: channel receives dispatchPayInfo and
     * auxChannel receives setSessionState; clearPendingListener and clearPendingCallback set them
     * back to null.
     */
    private PayInfoCallback channel;
    private PayResultHandler auxChannel;
    /**
     * Handler passed to initSdk(Context, MissOrderEventHandler); it is what
     * registerMissOrderHandler hands to the OrderManager, including when registration is deferred
     * under pendingAction 6.
     */
    private MissOrderEventHandler missOrderEventHandler;
    /**
     * Set true by registerMissOrderHandler and false when initSdk(Context, ...) rejects the app
     * version; requestPermission and reportItems log and return while it is false.
     */
    private boolean initialized;
    /**
     * Shutdown-hook thread built once by initSdk(int); when the runtime runs its shutdown hooks it
     * hides the assist view for targetPackage.
     */
    private Thread workerThread = null;
    /**
     * Single-answer callback for requestCommunity, answered and cleared by dispatchCommunityResult
     * or by the old-plugin failure path.
     */
    private VivoCommunityCallback communityCallback;

    /**
     * PayProcessor created in init. It answers the capability checks (hasPayAbility,
     * hasQueryAbility, hasCallbackAbility), decides whether pay and jump flows may start, and
     * holds the flags that resetFlags clears.
     */
    private PayProcessor assistViewManager;

    /**
     * Assist view x and y at index 0 and 1; null until updateAssistView loads it from ChannelStore
     * or setAssistViewPosition writes it.
     */
    private int[] assistViewPosition;

    /**
     * Copied from configInfo.isSelfCheck() in init and only read through isCoolLightVisible.
     */
    private boolean coolLightVisible = true;

    /**
     * Set true by init; when false and no account is stored, updateAssistView does not show the
     * assist view.
     */
    private boolean assistViewEnabled = true;


    /**
     * Private so the only instance comes from getInstance.
     */
    private SdkManager() {
    }

    /**
     * 注册秘书
     */
    private void registerSecretary() {
        // Sends the registration command, then marks commandReady so notifyMessageCount starts
        // forwarding counts; checkSecretary calls this only after the plugin-state and
        // callback-ability checks pass.
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        commandReady = true;
    }

    private void registerMissOrderHandler() {
        // Reached from initSdk(Context, ...) when already logged in, or from initSdk(int) when
        // pendingAction is 6. The OrderManager is built before initialized turns true, because
        // requestPermission and reportItems treat initialized with a null accountManager as an
        // error and throw.
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        accountManager = new OrderManager(context, missOrderEventHandler);
        this.initialized = true;
    }

    private void registerCallbacks() {
        // Reacts to four ActivityStateManager states: 4 stops the client-state manager and shows
        // the assist view, 5 and 7 hide it, and 6 waits 200 ms and, if the state is still 6, logs
        // out with code 20001 and starts the client-state manager again. Other states are ignored.
        ActivityStateManager.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        if (appType == 0 || appType == 1) {
                            if (clientStateManager.isRunning()) {
                                clientStateManager.stop();
                            }
                        }
                        // updateAssistView shows the view only while the state reads 4, which is
                        // the state this case handles.
                        updateAssistView(decrypt_string.decrypt(new int[]{5522, 201, 211, 241, 230, 251, 228, 251, 230, 235, 178, 192, 247, 225, 231, 255, 247, 207}));

                        if (appType == 0) {
                            clientStateManager.onForeground();
                        }
                        break;
                    case 5:
                        // The 200 passed here and the 0 in case 7 reach HideAssitViewCommand as
                        // its requestId; hideAssistViewForPlugin skips the hide if the state is
                        // already back to 4.
                        hideAssistViewForPlugin(200L, decrypt_string.decrypt(new int[]{26500, 223, 197, 231, 240, 237, 242, 237, 240, 253, 164, 212, 229, 241, 247, 225, 217}));
                        if (appType == 0) {
                            clientStateManager.onBackground();
                        }

                        break;
                    case 6:
                        // 延迟确认状态未变后再处理
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStateManager.getInstance().getState() == 6) {
                                    // requestLogout sends a command only for appType values other
                                    // than 0 and 2; for those two it only resets PayProcessor
                                    // flags, so the client-state restart below is the visible
                                    // effect for appType 0.
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!clientStateManager.isRunning()) {
                                            clientStateManager.start();
                                        }
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        hideAssistViewForPlugin(0L, decrypt_string.decrypt(new int[]{9049, 2, 24, 58, 45, 48, 47, 48, 45, 32, 121, 10, 45, 54, 41, 4}));
                        if (appType == 0) {
                            clientStateManager.onBackground();
                        }
                        break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // checkPluginState returns true only for state 0, so configuration changes reach
                // the client only then; it also throws when context was released or the package no
                // longer matches.
                if (!checkPluginState(false)) {
                    return;
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
            }

            @Override
            public void onLowMemory() {

            }
        });

    }

    public void showMessage(String reason) {
        // Logs the reason and refreshes the assist view with a fixed token; the view appears only
        // if updateAssistView's account, version and activity-state conditions allow.
        LOG.d(decrypt_string.decrypt(new int[]{15704, 13, 54, 49, 55, 54, 21, 57, 54, 57, 63, 61, 42}), reason);
        updateAssistView(decrypt_string.decrypt(new int[]{9876, 207,213,231,231,253,224, 180, 198, 241, 248, 241, 245, 231, 241,201}));
    }

    public void failPendingOrders() {
        // Fails every waiting request at once: each pay callback gets code -100, the phone-number
        // and channel callbacks get an error result, then targetPackage is released in
        // PackageRegistry. appStarted records whether any activity is on top, which gates the
        // retry below.
        boolean appStarted = (ActivityStateManager.getInstance().getActivity() != null);
        String tag = decrypt_string.decrypt(new int[]{65483, 158, 165, 162, 164, 165, 134, 170, 165, 170, 172, 174, 185});
        LOG.i(tag, decrypt_string.decrypt(new int[]{37446, 41, 40, 20, 35, 43, 41, 50, 35, 21, 35, 52, 48, 47, 37, 35, 2, 47, 53, 37, 41, 40, 40, 35, 37, 50, 106, 102, 50, 41, 102, 37, 39, 42, 42, 36, 39, 37, 45, 102, 54, 39, 63, 102, 19, 8, 13, 8, 9, 17, 8, 106, 102, 47, 53, 20, 35, 53, 51, 43, 35, 102, 123, 102}) + appStarted);
        try {
            // notifyPayResult does not modify payCallbacks, so this loop's iterator is not
            // disturbed by it; each failure result carries only the transaction number taken from
            // the entry's key, and the map is cleared once after the loop.
            Iterator<HashMap.Entry<String, VivoPayCallback>> iterator = payCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                HashMap.Entry<String, VivoPayCallback> entry = iterator.next();
                String transNo = entry.getKey();
                VivoPayCallback payCallback = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), payCallback);
            }
            payCallbacks.clear();

            String reason = decrypt_string.decrypt(new int[]{23492, 183, 161, 182, 178, 173, 167, 161, 228, 160, 173, 183, 167, 171, 170, 170, 161, 167, 176});
            // Both single-answer callbacks receive the same code string and reason;
            // deliverPhoneNumResult and dispatchSdkResult clear them after delivery, so a real
            // answer that arrives later finds nothing.
            if (phoneNumCallback != null) {
                deliverPhoneNumResult(decrypt_string.decrypt(new int[]{43562, 7, 27}), reason, null, null);
            }
            if (msChannelCallback != null) {
                dispatchSdkResult(decrypt_string.decrypt(new int[]{43562, 7, 27}), reason, null);
            }

            Session session = payHelper.getSession();
            // The assist-view refresh is retried only while an activity is on top, the session is
            // a PluginConnector that is not ready, and fewer than five retries were made; for
            // example the sixth such call skips it.
            if (session instanceof PluginConnector && appStarted && !((PluginConnector) session).isReady() && retryCount < 5) {
                retryCount++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{49158, 105, 104, 84, 99, 107, 105, 114, 99, 85, 99, 116, 112, 111, 101, 99, 66, 111, 117, 101, 105, 104, 104, 99, 101, 114, 42, 38, 111, 117, 84, 99, 117, 115, 107, 111, 104, 97, 38, 111, 117, 38, 114, 116, 115, 99, 42, 38, 114, 105, 38, 117, 110, 105, 113, 38, 71, 117, 117, 111, 114, 80, 111, 99, 113}));
                updateAssistView(decrypt_string.decrypt(new int[]{2763, 144, 136, 167, 162, 174, 165, 191, 235, 153, 174, 184, 190, 166, 174, 235, 159, 163, 174, 165, 235, 143, 162, 184, 168, 164, 165, 165, 174, 168, 191, 150}));
            }
            // Runs after the callbacks are failed; any exception thrown above stops the block
            // before this release and is only logged, so it is not reported to the caller.
            PackageRegistry.getInstance().release(targetPackage);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{23023, 128, 129, 189, 138, 130, 128, 155, 138, 188, 138, 157, 153, 134, 140, 138, 171, 134, 156, 140, 128, 129, 129, 138, 140, 155, 207, 138, 157, 157, 128, 157, 207}) + e);
        }

    }

    public void release() {
        // Drops the application context; afterwards init can run again because it returns early
        // only while context is non-null, and many other calls return early or throw.
        context = null;
    }

    public static synchronized SdkManager getInstance() {
        // Lazy creation inside a synchronized static method, so concurrent first calls still
        // produce a single instance.
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private void removePayCallback(String transNo) {
        // Logs the key and removes it; an unknown or null key leaves the map unchanged.
        String msg = new StringBuilder(decrypt_string.decrypt(new int[]{25869, 98, 99, 91, 100, 123, 98, 93, 108, 116, 75, 100, 99, 100, 126, 101, 33, 45, 110, 108, 97, 97, 79, 108, 110, 102, 70, 104, 116, 45, 48, 45})).append(transNo).toString();
        LOG.d(decrypt_string.decrypt(new int[]{15704, 13, 54, 49, 55, 54, 21, 57, 54, 57, 63, 61, 42}), msg);
        payCallbacks.remove(transNo);
    }

    /**
     * 事件统计
     */
    private void notifyEvent(String value) {
        // Reports one stats event whose params are a fixed first value followed by the given
        // value; pay and payWithType pass the order's external uid here.
        String decrypt = decrypt_string.decrypt(new int[]{54653, 77});
        String[] params = new String[]{decrypt, value};
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{38829, 156, 148, 149}), params);
    }

    public void withholdPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // A withhold payment needs a non-empty agreement number. The flag set here later makes pay
        // choose command code 45 with params from buildPayParams; a missing number or null info
        // fails at once with code -1 through notifyPayResult.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            pay(activity, payInfo, callback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    private void jumpToCommunity() {
        // Picks one of four routes from whether an account is stored for targetPackage and the
        // client's version code: no account with 1500 or above jumps with a flag; no account below
        // 1500, or an account below 600, opens a client activity; an account with 1540 or above
        // sends JumpIndirectCommand(FORUM); an account from 600 to 1539 opens a URL. Example:
        // account present, version 1200, takes the URL route.
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{32513, 98, 110, 108, 47, 119, 104, 119, 110, 47, 114, 101, 106, 113, 109, 116, 102, 104, 111}));
        boolean hasAccount = AccountManager.getInstance().findAccount(targetPackage) != null;
        if (!hasAccount || versionCode < 600) {
            //未登录账号且插件版本大于等于1500
            if (!hasAccount && versionCode >= 1500) {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{26772, 248, 251, 243, 253, 250, 210, 230, 251, 249, 213, 231, 231, 253, 231, 224}), String.valueOf(true));
                JumpUtils.jumpTo(getTopActivity(), 2, targetPackage, profile);
            } else {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{5741, 7, 50, 25, 20, 29, 8}), String.valueOf(26));
                profile.put(decrypt_string.decrypt(new int[]{38025, 239, 230, 251, 234, 236, 192, 231, 250, 253, 232, 229, 229}), String.valueOf(true));
                JumpUtils.jumpToClientActivity(getTopActivity(), decrypt_string.decrypt(new int[]{64490, 156, 131, 156, 133, 159, 132, 131, 133, 132, 208, 197, 197, 159, 132, 131, 133, 132, 196, 156, 131, 156, 133, 196, 137, 133, 135, 197, 133, 154, 143, 132, 128, 159, 135, 154}), context.getPackageName(), profile);
            }
        }
        else {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(targetPackage, command);
            }
            else {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{5349, 149, 132, 130, 128, 182, 140, 159, 128}), decrypt_string.decrypt(new int[]{20933, 244}));
                profile.put(decrypt_string.decrypt(new int[]{16881, 153, 152, 149, 148, 191, 144, 135, 179, 144, 131}), decrypt_string.decrypt(new int[]{20933, 244}));
                // The URL template has one part replaced with targetPackage before the jump, and
                // the two profile entries are set to the same value.
                String url = decrypt_string.decrypt(new int[]{11646, 8, 23, 8, 17, 11, 16, 23, 17, 16, 68, 81, 81, 11, 16, 23, 17, 16, 80, 8, 23, 8, 17, 80, 29, 17, 19, 81, 17, 14, 27, 16, 20, 11, 19, 14, 65, 20, 33, 10, 7, 14, 27, 67, 79, 88, 10, 23, 10, 18, 27, 67, 91, 59, 70, 91, 63, 59, 91, 60, 63, 91, 59, 75, 91, 71, 58, 91, 71, 60, 88, 22, 75, 33, 18, 23, 16, 21, 67, 22, 10, 10, 14, 13, 91, 77, 63, 91, 76, 56, 91, 76, 56, 25, 31, 19, 27, 19, 28, 28, 13, 80, 8, 23, 8, 17, 80, 29, 17, 19, 80, 29, 16, 91, 76, 56, 19, 8, 29, 91, 76, 56, 19, 17, 26, 11, 18, 27, 28, 28, 13, 91, 77, 56, 17, 12, 23, 25, 23, 16, 91, 77, 58, 75, 75, 75, 91, 76, 72, 14, 31, 29, 21, 48, 31, 19, 27, 91, 77, 58, 26, 27, 24, 31, 11, 18, 10, 46, 31, 29, 21, 31, 25, 27, 48, 31, 19, 27, 88, 24, 17, 12, 29, 27, 46, 17, 12, 10, 12, 31, 23, 10, 67, 10, 12, 11, 27}).replace(decrypt_string.decrypt(new int[]{38517, 17, 16, 19, 20, 0, 25, 1, 37, 20, 22, 30, 20, 18, 16, 59, 20, 24, 16}), targetPackage);
                JumpUtils.jumpTo(getTopActivity(), url, targetPackage, profile);
            }
        }
    }



    public void initSdk(int appId) {
        // This part only builds and logs a description of the app id, session, launch mode and
        // package; nothing here changes state.
        String text = decrypt_string.decrypt(new int[]{41632, 207, 206, 243, 196, 203, 233, 206, 201, 212, 193, 201, 204, 197, 196, 140, 128, 211, 196, 203, 128, 201, 206, 198, 207, 154, 170, 169, 201, 206, 201, 212, 227, 207, 196, 197, 128, 157, 128});
        String text2 = decrypt_string.decrypt(new int[]{17698, 40, 43, 75, 76, 84, 77, 73, 71, 80, 2, 31, 2});
        String text3 = String.valueOf(payHelper.getSession());
        String text4 = decrypt_string.decrypt(new int[]{37733, 111, 108, 4, 21, 21, 49, 28, 21, 0, 69, 88, 69});
        Context context = this.context;
        String message = text + appId + text2 + text3 + text4 + queryAppType(context, context.getPackageName())
                + decrypt_string.decrypt(new int[]{48370, 248, 251, 129, 150, 153, 164, 151, 128, 129, 155, 157, 156, 210, 207, 210}) + "4870"
                + decrypt_string.decrypt(new int[]{41044, 94, 93, 39, 48, 63, 2, 49, 38, 26, 53, 57, 49, 116, 105, 116})
                + decrypt_string.decrypt(new int[]{35667, 103, 125, 107, 125, 100, 125, 99})
                + decrypt_string.decrypt(new int[]{4999, 141, 142, 228, 235, 238, 226, 233, 243, 215, 236, 224, 167, 186, 167}) + this.context.getPackageName();
        String tag = decrypt_string.decrypt(new int[]{52350, 43, 16, 23, 17, 16, 51, 31, 16, 31, 25, 27, 12});
        LOG.i(tag, message);
        // With DynamicShortcutManager disabled, appId is only recorded as its report code. The
        // connection steps below run only when it is enabled, appId is 0 and init has set context.
        if (!DynamicShortcutManager.getInstance().getEnabled()) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{54767, 128, 129, 188, 139, 132, 166, 129, 134, 155, 169, 134, 129, 134, 156, 135, 138, 139, 195, 207, 129, 128, 155, 207, 159, 142, 156, 156, 207, 159, 157, 134, 153, 142, 140, 150, 207, 157, 138, 155, 154, 157, 129}));
            DynamicShortcutManager.getInstance().setReportCode(appId);
            return;
        }
        if (appId != 0) {
            return;
        }
        if (this.context == null) {
            return;
        }
        // AccountManager and CommandClient are initialised, CommandClient gets the current session
        // as invoker, and the launch and reconnect commands are sent in this order before any
        // restore command.
        AccountManager.getInstance().init(this.context);
        CommandClient.getInstance().init(this.context);
        CommandClient.getInstance().onInvokerChanged(payHelper.getSession());
        ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
        clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(this.context));
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLaunchCommand);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
        // When an account is stored for this package its state goes out in
        // RestoreLoginStateCommand; if it has an account key that resolves to another stored
        // AccountDetail, that one is added as the parent.
        AccountDetail findAccount = AccountManager.getInstance().findAccount(this.context.getPackageName());
        if (findAccount != null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{60696, 119, 118, 75, 124, 115, 81, 118, 113, 108, 94, 113, 118, 113, 107, 112, 125, 124, 52, 56, 116, 119, 127, 113, 118, 56, 119, 104, 113, 124, 37}) + findAccount.getAccountId());
            RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
            restoreLoginStateCommand.setCommandPrams(findAccount);
            if (findAccount.hasAccountKey()) {
                AccountDetail account = AccountManager.getInstance().getAccount(findAccount.getAccountKey());
                if (account != null) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{18427, 148, 149, 168, 159, 144, 178, 149, 146, 143, 189, 146, 149, 146, 136, 147, 158, 159, 215, 219, 139, 137, 143, 219, 148, 139, 146, 159, 198}) + account.getAccountId());
                    restoreLoginStateCommand.addParentParam(account);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
        }
        // Results held by PayProcessor are flushed before stats and the shutdown hook are set up.
        assistViewManager.flushPendingResult();
        StatsReporter.init(this.context);
        int i = appType;
        if (i == 0 || i == 1) {
            clientStateManager.reset();
        }
        // Hides the assist view when the process shuts down
        if (workerThread == null) {
            // The thread is built once, but addShutdownHook runs on every call; Runtime rejects a
            // hook that is already registered with IllegalArgumentException, which the catch below
            // logs.
            workerThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                public void run() {
                    LOG.i(decrypt_string.decrypt(new int[]{55406, 59, 0, 7, 1, 0, 35, 15, 0, 15, 9, 11, 28}), decrypt_string.decrypt(new int[]{32140, 196, 227, 227, 231, 216, 228, 254, 233, 237, 232, 182, 172, 255, 245, 255, 248, 233, 225, 172, 233, 244, 229, 248, 173}));
                    SdkManager.this.hideAssistView(SdkManager.this.targetPackage, 0L, decrypt_string.decrypt(new int[]{59773, 38, 55, 43, 48, 93, 56, 5, 20, 9, 32}));
                }
            });
        }
        try {
            Runtime.getRuntime().addShutdownHook(workerThread);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{57218, 237, 236, 209, 230, 233, 203, 236, 235, 246, 196, 235, 236, 235, 241, 234, 231, 230, 174, 162, 227, 230, 230, 209, 234, 247, 246, 230, 237, 245, 236, 202, 237, 237, 233, 162, 231, 250, 225, 231, 242, 246, 235, 237, 236, 184, 162}), e);
        }
        // Refreshes the assist view once connection setup is done and before the deferred call is
        // replayed.
        updateAssistView(decrypt_string.decrypt(new int[]{59959, 108, 100, 95, 88, 64, 23, 115, 82, 81, 86, 66, 91, 67, 106}));

        // Resume the call that was deferred until the SDK was ready
        int i2 = pendingAction;
        // Replays the call deferred while not logged in. The replayed calls check login again, so
        // if the state is still not 0 they defer once more. Only pay (1) and signPay (5) null
        // their saved arguments afterwards, and code 6 skips the dialog step and just registers
        // the order handler.
        if (i2 == 0) {
            // dismissProgressDialog receives the saved activity field and does nothing when it is
            // null or finishing.
            dismissProgressDialog(activity);
            if (activity == null) {
                return;
            }
            jumpToAccountPage(this.activity);
        } else if (i2 == 1) {
            dismissProgressDialog(activity);
            if (activity == null || this.payInfo == null || this.payCallback == null) {
                return;
            }
            pay(this.activity, this.payInfo, this.payCallback);
            this.activity = null;
            this.payInfo = null;
            this.payCallback = null;
        } else if (i2 == 2) {
            dismissProgressDialog(activity);
            if (activity == null || this.payInfo == null || this.payCallback == null) {
                return;
            }
            payWithType(this.activity, this.payInfo, this.payCallback, this.payRetryCode);
        } else if (i2 == 3) {
            dismissProgressDialog(activity);
            if (activity == null || this.rechargeInfo == null || this.payCallback == null) {
                return;
            }
            recharge(this.activity, this.rechargeInfo, this.payCallback);
        } else if (i2 == 4) {
            dismissProgressDialog(activity);
            if (activity == null) {
                return;
            }
            String str3 = this.loginParam1;
            if (str3 == null) {
                return;
            }
            registerLogin(this.activity, str3, this.loginParam2, this.loginParam4, this.loginParam5);
        } else if (i2 == 5) {
            dismissProgressDialog(activity);
            if (activity == null || this.signPayInfo == null || this.signPayResultCallback == null) {
                return;
            }
            signPay(this.activity, this.signPayInfo, this.signPayResultCallback);
            this.activity = null;
            this.signPayInfo = null;
            this.signPayResultCallback = null;
        } else if (i2 == 6) {
            // The handler saved in missOrderEventHandler by initSdk(Context, ...) is the one given
            // to the new OrderManager.
            registerMissOrderHandler();
        }
    }


    public void requestPermission(String transNo) {
        // Orders are queried only after registerMissOrderHandler set initialized; queryOrder runs
        // later on the handler thread, while the stats event is reported at once, before that task
        // runs.
        if (!initialized) {
            LOG.e(decrypt_string.decrypt(new int[]{24414, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[]{15937, 48, 52, 36, 51, 56, 14, 51, 37, 36, 51, 19, 36, 50, 52, 45, 53, 97, 44, 8, 50, 0, 34, 34, 36, 50, 50, 12, 40, 50, 50, 14, 51, 37, 36, 51, 97, 40, 50, 97, 39, 32, 45, 50, 36}));
            return;
        }
        OrderManager orderManager = this.accountManager;
        if (orderManager != null) {
            postToHandler(new Runnable() {
                public void run() {
                    SdkManager.this.accountManager.queryOrder();
                }
            });
            Context context = this.context;
            String[] values = {decrypt_string.decrypt(new int[]{5816, 136})};
            StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{44565, 44, 37, 39, 45}), values);
            return;
        }
        // Reached only when initialized is true but no OrderManager exists.
        throw new RuntimeException(decrypt_string.decrypt(new int[]{56242, 255, 199, 193, 198, 146, 209, 211, 222, 222, 146, 192, 215, 213, 219, 193, 198, 215, 192, 253, 192, 214, 215, 192, 224, 215, 193, 199, 222, 198, 247, 196, 215, 220, 198, 250, 211, 220, 214, 222, 215, 192, 146, 212, 219, 192, 193, 198}));
    }


    public Session getLoginInfo() {
        // Returns null before init, when payHelper has not been created.
        AuthRequest authRequest = this.payHelper;
        return authRequest == null ? null : authRequest.getSession();
    }


    public Activity getTopActivity() {
        // Top activity as tracked by ActivityStateManager; it can be null, which failPendingOrders
        // and launchClientActivity check.
        return ActivityStateManager.getInstance().getActivity();
    }


    void checkLogin() {
        // Before init nothing happens. State 0 is treated as logged in and only logged; any other
        // state starts a new AuthRequest.request().
        AuthRequest authRequest = this.payHelper;
        if (authRequest != null) {
            if (authRequest.getState() == 0) {
                LOG.d(decrypt_string.decrypt(new int[]{29654, 131, 184, 191, 185, 184, 155, 183, 184, 183, 177, 179, 164}), decrypt_string.decrypt(new int[]{10919, 206, 201, 209, 200, 204, 194, 213, 238, 201, 206, 211, 139, 135, 207, 198, 212, 135, 206, 201, 206, 211, 206, 198, 203, 206, 221, 194, 195, 139, 135, 213, 194, 211, 210, 213, 201}));
                return;
            }
            this.payHelper.request();
        }
    }



    public boolean isCoolLightVisible() {

        return this.coolLightVisible;
    }


    public void showSecretary() {
        // Runs on the handler thread; nothing is sent unless the state is 0 and PayProcessor
        // reports callback ability, and the caller gets no result either way.
        postToHandler(new Runnable() {
            public void run() {
                if (SdkManager.this.checkPluginState(false)) {
                    if (!SdkManager.this.assistViewManager.hasCallbackAbility()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.targetPackage, showSecretaryCommand);
                }
            }
        });
    }


    public void logout() {
        // Logout code 20002; requestLogout also receives 20001 from the activity-state listener
        // and 20000 from handleExitConfirm.
        requestLogout(20002);
    }


    public void refreshAssistView() {
        // Refreshes the assist view with a fixed token, subject to updateAssistView's checks.
        updateAssistView(decrypt_string.decrypt(new int[]{2425, 34, 42, 28, 13, 13, 16, 23, 30, 10, 89, 43, 28, 8, 12, 28, 10, 13, 36}));
    }


    private String getTargetPackage() {

        // Read by the static isCurrentPackage through the singleton.
        return this.targetPackage;
    }


    private int getLaunchMode() {
        return this.appType;
    }


    public void pay3(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback) {
        // Orders pushed by the SDK need a non-empty CP order number; the flag is set on the
        // caller's pay info object before the normal pay flow, and a missing number or null info
        // fails at once with code -1.
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            pay(activity, vivoPayInfo, vivoPayCallback);
            return;
        }
        notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
    }



    public void onLoginFinished(int i) {
        // Results 0 and 1 reach account listeners as a logout with that value as failedType; any
        // other value only resets PayProcessor flags. The assist view is hidden in both cases,
        // which needs context to be set.
        LOG.i(decrypt_string.decrypt(new int[]{22819, 118, 77, 74, 76, 77, 110, 66, 77, 66, 68, 70, 81}), decrypt_string.decrypt(new int[]{15946, 37, 36, 31, 57, 47, 56, 6, 37, 45, 37, 63, 62, 103, 103, 102, 106, 41, 37, 46, 47, 106, 119, 106}) + i);
        if (i == 0 || i == 1) {
            notifyAccountState(2, null, i);
        } else {
            PayProcessor payProcessor = this.assistViewManager;
            if (payProcessor != null) {
                payProcessor.resetFlags();
            }
        }
        hideAssistView(this.context.getPackageName(), 0L, decrypt_string.decrypt(new int[]{1588, 111, 117, 87, 87, 91, 65, 90, 64, 20, 120, 91, 83, 91, 65, 64, 105}));
    }


    public void notifyMessageCount(int count) {
        // Counts are dropped with an error log until registerSecretary has run.
        if (!this.commandReady) {
            LOG.e(decrypt_string.decrypt(new int[]{23775, 138, 177, 182, 176, 177, 146, 190, 177, 190, 184, 186, 173}), decrypt_string.decrypt(new int[]{22633, 6, 7, 58, 12, 10, 27, 12, 29, 8, 27, 16, 60, 7, 27, 12, 8, 13, 42, 1, 8, 7, 14, 12, 13, 73, 4, 32, 26, 40, 10, 10, 12, 26, 26, 58, 12, 10, 27, 12, 29, 8, 27, 16, 73, 0, 26, 73, 15, 8, 5, 26, 12}));
        } else {
            this.secretaryHandler.onMessageCountChanged(count);
        }
    }



    public void setCoolLightLevel(final int level) {
        postToHandler(new Runnable() {
            public void run() {

                // Requires state 0 (checkLoginState shows a toast otherwise) and PayProcessor pay
                // ability before the level is sent in ShowCoolLightCommand; no result is reported
                // to the caller.
                if (!SdkManager.this.checkLoginState()) {
                    return;
                }
                if (!SdkManager.this.assistViewManager.hasPayAbility()) {
                    LOG.w(decrypt_string.decrypt(new int[]{59735, 2, 57, 62, 56, 57, 26, 54, 57, 54, 48, 50, 37}), decrypt_string.decrypt(new int[]{8158, 173, 182, 177, 169, 146, 183, 185, 182, 170, 159, 176, 183, 179, 254, 183, 173, 254, 176, 177, 170, 254, 173, 171, 174, 174, 177, 172, 170, 242, 254, 174, 178, 187, 191, 173, 187, 254, 171, 174, 186, 191, 170, 187, 254, 170, 182, 187, 254, 191, 174, 181, 254, 168, 187, 172, 173, 183, 177, 176}));
                    return;
                }
                ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                showCoolLightCommand.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), showCoolLightCommand);
            }
        });
    }



    public void handleExitConfirm(String extra) {
        LOG.d(decrypt_string.decrypt(new int[]{60754, 7, 60, 59, 61, 60, 31, 51, 60, 51, 53, 55, 32}), decrypt_string.decrypt(new int[]{24820, 155, 154, 161, 154, 157, 155, 154, 177, 140, 157, 128, 176, 157, 149, 152, 155, 147, 177, 140, 157, 128, 183, 155, 154, 146, 157, 134, 153, 216, 212, 132, 159, 147, 186, 149, 153, 145, 212, 201, 212}) + extra);
        // Logout with code 20000 and onExitConfirm happen only when requestExit left a callback
        // waiting; PayProcessor flags are reset either way.
        if (this.exitCallback != null) {
            requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        PayProcessor payProcessor = this.assistViewManager;
        if (payProcessor != null) {
            payProcessor.resetFlags();
        }
    }


    public void jumpToAccountPage(final Activity activity) {
        // A null activity is ignored; otherwise the work runs later on the handler thread.
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                // checkLoginState shows a toast and may start a new auth request when the state is
                // neither 0 nor 2.
                boolean loggedIn = SdkManager.this.checkLoginState();
                String tag = decrypt_string.decrypt(new int[]{35813, 176, 139, 140, 138, 139, 168, 132, 139, 132, 130, 128, 151});
                if (loggedIn) {
                    ChannelInfoManager.getInstance().readChannelInfo();
                    SdkManager.this.pendingAction = -1;
                    // PayProcessor decides whether the jump may start; when it refuses, nothing is
                    // sent and the caller gets no signal.
                    if (SdkManager.this.assistViewManager.startJumpPay(activity, SdkManager.this.appType)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(decrypt_string.decrypt(new int[]{53461, 185, 186, 178, 188, 187, 147, 167, 186, 184, 148, 166, 166, 188, 166, 161}), String.valueOf(false));
                        String channelId = ChannelStore.getInstance(SdkManager.this.context).getChannel();
                        hashMap.put(decrypt_string.decrypt(new int[]{51343, 227, 238, 252, 251, 195, 224, 232, 230, 225, 192, 255, 234, 225, 198, 235}), channelId);
                        // The extra flag is added only when ChannelStore holds true for the
                        // activity's package name, the same check init uses before activating
                        // DynamicShortcutManager.
                        if (ChannelStore.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(tag, decrypt_string.decrypt(new int[]{9726, 146, 145, 153, 151, 144, 210, 222, 140, 155, 142, 145, 140, 138, 191, 157, 138, 151, 136, 159, 138, 155, 222, 151, 141, 222, 138, 140, 139, 155}));
                            hashMap.put(decrypt_string.decrypt(new int[]{58715, 50, 40, 26, 56, 47, 50, 45, 58, 47, 62}), String.valueOf(true));
                        }
                        Context context = SdkManager.this.context;
                        String[] values = {decrypt_string.decrypt(new int[]{12478, 142})};
                        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{26814, 143, 135, 136}), values);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 2, hashMap));
                        return;
                    }
                    return;
                }
                // Not logged in: the request is saved as pendingAction 0 with its activity and a
                // loading dialog is shown; initSdk(int) replays it later.
                SdkManager.this.pendingAction = 0;
                SdkManager.this.activity = activity;
                SdkManager.this.showLoadingDialog(activity);
                LOG.i(tag, decrypt_string.decrypt(new int[]{65094, 37, 46, 35, 37, 45, 21, 34, 45, 15, 40, 47, 50, 102, 123, 102, 32, 39, 42, 53, 35}));
            }
        });
    }


    private static boolean isCurrentPackage(Context context) {
        // False before init, when the target package is empty, and when the given context belongs
        // to another package.
        String packageName = getInstance().getTargetPackage();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }



    public void requestPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Same as pay with no extra checks.
        pay(activity, payInfo, callback);
    }


    public void payPushedBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        // Like pay3, but routed through payWithType so payType becomes the channel code added to
        // the command params.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            payWithType(activity, payInfo, callback, payType);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }



    public void setAccountToken(String token) {
        // Ignored until registerMissOrderHandler has built the OrderManager.
        if (accountManager != null) {
            accountManager.handleOrderResults(token);
        }
    }


    public void notifyVibrateStatus(int status) {
        // Single answer: the callback is cleared after one status, so later statuses are dropped
        // until queryVibrateStatus stores a new one.
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }


    private void logPayInfo(VivoPayInfo payInfo) {
        String tag = decrypt_string.decrypt(new int[]{7221, 90, 91, 99, 92, 67, 90, 101, 84, 76, 102, 65, 84, 71, 65, 25, 21, 69, 84, 76, 124, 91, 83, 90, 21, 8, 21}) + payInfo;
        LOG.d(decrypt_string.decrypt(new int[]{15707, 14, 53, 50, 52, 53, 22, 58, 53, 58, 60, 62, 41}), tag);
    }


    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        // Fills payment identity by appType and mutates payInfo in place: for 1, uid, external uid
        // and token come from the stored account when there is one; for 2, uid is copied from the
        // external uid; other values only log an error. The map then gets uniqueId under one key
        // even when it is null, and userId under another only when non-empty.
        String userId = null;
        String uniqueId = null;

        if (appType == 1) {
            userId = payInfo.getExtUid();
            AccountDetail account = AccountManager.getInstance().findAccount(targetPackage);
            if (account != null) {
                uniqueId = account.getUserId();
                payInfo.setUid(account.getDisplayId());
                payInfo.setExtUid(account.getUserId());
                payInfo.setToken(account.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            String tag = decrypt_string.decrypt(new int[]{32916, 193, 250, 253, 251, 250, 217, 245, 250, 245, 243, 241, 230});
            String msg = decrypt_string.decrypt(new int[]{57588, 132, 149, 141, 216, 212, 153, 181, 132, 132, 160, 141, 132, 145, 212, 157, 135, 212, 157, 154, 130, 149, 152, 157, 144, 212, 128, 141, 132, 145});
            LOG.e(tag, msg);
        }

        Map<String, String> params = payInfo.toMapParams();
        params.put(decrypt_string.decrypt(new int[]{47254, 229, 242, 253, 217, 230, 243, 248, 255, 242}), uniqueId);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put(decrypt_string.decrypt(new int[]{17964, 79, 92, 101, 66, 92, 89, 88, 105, 84, 88, 99, 92, 73, 66, 69, 72}), userId);
        }
        return params;
    }


    public void requestLogout(int params) {
        // Only appType values other than 0 and 2 talk to the client; 0 and 2 just reset
        // PayProcessor flags when it exists.
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }

            // The logout command goes out when the client's version code is 1500 or more, or when
            // an account is stored for this package; for example version 1400 with no account only
            // logs.
            AccountDetail account = AccountManager.getInstance().findAccount(context.getPackageName());
            boolean hasAccount = account != null;
            String msg = decrypt_string.decrypt(new int[]{62813, 47, 56, 44, 40, 56, 46, 41, 17, 50, 58, 50, 40, 41, 113,
                    125, 47, 56, 44, 40, 56, 46, 41, 30, 50, 57, 56, 125, 96, 125}) + params
                    + decrypt_string.decrypt(new int[]{41779, 31, 19, 90, 64, 127, 92, 84, 90, 93, 19, 14, 19}) + hasAccount;
            LOG.i(decrypt_string.decrypt(new int[]{20743, 82, 105, 110, 104, 105, 74, 102, 105, 102, 96, 98, 117}), msg);

            // The logout command is sent to clients from version 1500 on, or when an account is known
            if (Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{49168, 115, 127, 125, 62, 102, 121, 102, 127, 62, 99, 116, 123, 96,
                    124, 101, 119, 121, 126})) >= 1500 || hasAccount) {
                ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
                command.setCommandParams(params);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        } else if (assistViewManager != null) {
            assistViewManager.resetFlags();
        }
    }


    public void notifySecretaryEnable(boolean enable, int type) {
        // Forwarded only after checkSecretary has stored a handler.
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, type);
        }
    }


    public void clearPendingCallback() {
        // Drops the callback set by the PayResultHandler overload of sendPayCommand, so later
        // setSessionState calls are ignored.
        auxChannel = null;
    }


    public void playVibrate(final int effectType) {
        // Needs state 0 and PayProcessor query ability; the effect id is sent without any result
        // callback, and failures only log.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.checkLoginState()) {
                    if (!SdkManager.this.assistViewManager.hasQueryAbility()) {
                        LOG.w(decrypt_string.decrypt(new int[]{62975, 170, 145, 150, 144, 145, 178, 158, 145, 158, 152, 154, 141}), decrypt_string.decrypt(new int[]{38970, 93, 91, 87, 95, 108, 83, 88, 72, 91, 78, 95, 26, 83, 73, 26, 84, 85, 78, 26, 73, 79, 74, 74, 85, 72, 78, 22, 26, 74, 86, 95, 91, 73, 95, 26, 79, 74, 94, 91, 78, 95, 26, 78, 82, 95, 26, 91, 74, 81, 26, 76, 95, 72, 73, 83, 85, 84}));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectType);
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }


    public void cancelVibrate() {
        // Same gating as playVibrate: state 0 and query ability are required, and failures only
        // log.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.checkLoginState()) {
                    if (!SdkManager.this.assistViewManager.hasQueryAbility()) {
                        LOG.w(decrypt_string.decrypt(new int[]{6649, 172, 151, 144, 150, 151, 180, 152, 151, 152, 158, 156, 139}), decrypt_string.decrypt(new int[]{10472, 139, 137, 134, 139, 141, 132, 190, 129, 138, 154, 137, 156, 141, 200, 129, 155, 200, 134, 135, 156, 200, 155, 157, 152, 152, 135, 154, 156, 196, 200, 152, 132, 141, 137, 155, 141, 200, 157, 152, 140, 137, 156, 141, 200, 156, 128, 141, 200, 137, 152, 131, 200, 158, 141, 154, 155, 129, 135, 134}));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }


    /**
     * Delivers one result to the pending msChannelCallback and then clears it, so a second result for
     * the same request is dropped. The code is always put in the map, while data and message are
     * added only when non-empty. Every Throwable, including one thrown by the callback, is caught
     * and logged, so callers never see it.
     */
    public void dispatchSdkResult(String code, String message, String data) {
        String codeSuccess = decrypt_string.decrypt(new int[]{42217, 217});
        String tag = decrypt_string.decrypt(new int[]{54809, 76, 119, 112, 118, 119, 84, 120, 119, 120, 126, 124, 107});
        String msg;
        try {
            if (msChannelCallback == null) {
                return;
            }
            msg = decrypt_string.decrypt(new int[]{25554, 189, 188, 149, 183, 166, 159, 161, 145, 186, 179, 188, 188, 183, 190, 128, 183, 161, 167, 190, 166, 254, 242, 177, 186, 179, 188, 188, 183, 190, 242, 239, 242});
            LOG.d(tag, msg + data);
            Map<String, String> result = new HashMap<>();
            result.put(decrypt_string.decrypt(new int[]{54020, 97, 118, 118, 71, 107, 96, 97}), code);
            if (!TextUtils.isEmpty(data)) {
                result.put(decrypt_string.decrypt(new int[]{2413, 0, 30, 50, 14, 5, 12, 3, 3, 8, 1}), data);
            }
            if (!TextUtils.isEmpty(message)) {
                result.put(decrypt_string.decrypt(new int[]{10379, 238, 249, 249, 194, 229, 237, 228}), message);
            }
            msChannelCallback.onSdkResult(result);
            // Cleared only after onSdkResult returns; if the callback throws, the catch leaves the
            // field set.
            msChannelCallback = null;
            String eventPayType = decrypt_string.decrypt(new int[]{56574, 201});
            String eventCheckId = decrypt_string.decrypt(new int[]{32433, 132});
            // Only three specific result codes produce a stats report; each writes its own value
            // under the same key, and the success code also adds the data to the report.
            if (TextUtils.equals(code, codeSuccess) || TextUtils.equals(code, eventCheckId) || TextUtils.equals(code, eventPayType)) {
                Map<String, String> eventData = new HashMap<>();
                eventData.put(decrypt_string.decrypt(new int[]{36850, 153, 151, 139}), decrypt_string.decrypt(new int[]{62849, 181, 181, 179}));
                msg = decrypt_string.decrypt(new int[]{39347, 193, 214, 192, 198, 223, 199});
                if (TextUtils.equals(code, codeSuccess)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{34759, 246}));
                    eventData.put(decrypt_string.decrypt(new int[]{8197, 104, 118, 90, 102, 109, 100, 107, 107, 96, 105, 90, 108, 107, 99, 106}), data);
                }
                if (TextUtils.equals(code, eventCheckId)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{25624, 53, 44}));
                }
                if (TextUtils.equals(code, eventPayType)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{30261, 24, 6}));
                }
                StatsReporter.reportWithPackage(eventData, context);
            }
        } catch (Throwable err) {
            msg = decrypt_string.decrypt(new int[]{25663, 80, 81, 120, 90, 75, 114, 76, 124, 87, 94, 81, 81, 90, 83, 109, 90, 76, 74, 83, 75});
            LOG.e(tag, msg, err);
        }

    }


    public void init(Context context, String appId, boolean flag, VivoConfigInfo configInfo) {
        // Cache keys are loaded before the already-initialised check, so repeated init calls also
        // reach this step.
        RemoteConfigCache.ensureKeysLoaded(context);
        String TAG = decrypt_string.decrypt(new int[]{18220, 121, 66, 69, 67, 66, 97, 77, 66, 77, 75, 73, 94});
        // Already initialised: keep the first context
        if (this.context != null) {
            // The first context stays; a repeated call only clears RemoteConfigCache and returns
            // without reading appId or configInfo.
            LOG.w(TAG, decrypt_string.decrypt(new int[]{4199, 17, 14, 17, 8, 71, 20, 3, 12, 71, 15, 6, 20, 71, 14, 9, 14, 19, 6, 14, 11, 2, 3, 70}));
            RemoteConfigCache.clearCache(false, this.context);
            return;
        }
        // Only the application context is kept, so the singleton never holds the caller's Activity
        // through this field.
        this.context = context.getApplicationContext();
        this.assistViewEnabled = true;
        // configInfo is dereferenced here without a null check, so a first init requires it.
        SdkConfig.getInstance().init(context, appId, configInfo);
        this.coolLightVisible = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.targetPackage = this.context.getPackageName();
        LOG.i(TAG, decrypt_string.decrypt(new int[]{44877, 14, 29, 109, 36, 35, 59, 34, 38, 40, 109, 36, 35, 36, 57, 97, 109, 61, 38, 42, 109, 112, 109}) + this.targetPackage);
        // Objects are created in dependency order: handler and ClientStateManager first, then
        // PayProcessor and AuthRequest, because registerCallbacks at the end installs listeners
        // that use all of them.
        this.handler = new Handler(this.context.getMainLooper());
        this.clientStateManager = new ClientStateManager(this.context, this.appType);
        this.assistViewManager = new PayProcessor(this.context);
        this.payHelper = new AuthRequest(this.context, appId, this.appType);
        // The auth request starts here only when DynamicShortcutManager is enabled; otherwise the
        // first request comes from checkLogin or checkPluginState.
        if (DynamicShortcutManager.getInstance().getEnabled()) {
            this.payHelper.request();
        }

        // DynamicShortcutManager is activated when ChannelStore holds true for this package.
        if (ChannelStore.getInstance(context).getBoolean(context.getPackageName(), false)) {
            DynamicShortcutManager.getInstance().activate(context);
        }

        registerCallbacks();
    }


    public void handleSignPayResult(String code, String message, String orderNo) {
        String msg = decrypt_string.decrypt(new int[]{18865, 222, 223, 226, 216, 214, 223, 225, 208, 200, 227, 212, 194, 196, 221, 197, 157, 145, 195, 212, 194, 196, 221, 197, 242, 222, 213, 212, 140}) + code
                + decrypt_string.decrypt(new int[]{60725, 21, 25, 84, 82, 71, 80, 80, 88, 80, 91, 65, 123, 90, 8}) + message
                + decrypt_string.decrypt(new int[]{23706, 186, 182, 249, 234, 219, 253, 232, 255, 255, 247, 255, 244, 238, 212, 245, 167}) + orderNo;
        String loggerTag = decrypt_string.decrypt(new int[]{28717, 120, 67, 68, 66, 67, 96, 76, 67, 76, 74, 72, 95});
        LOG.d(loggerTag, msg);
        // Ignored without an order number. The code string becomes an int, staying -100 when it is
        // empty or not a number (for example "abc"), and the callback stored by signPay is removed
        // so it fires once.
        if (!TextUtils.isEmpty(orderNo)) {
            int responseCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    responseCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException err) {
                LOG.i(loggerTag, err.toString());
            }

            SignPayResultCallback callback = signPayCallbacks.remove(orderNo);
            if (callback != null) {
                callback.onSignPayResult(responseCode, message);
            }
        }
    }


    private boolean checkLoginState() {
        // Same as checkPluginState(true), which also shows a toast when the state is neither 0 nor
        // 2.
        return checkPluginState(true);
    }


    public void notifyExitCancel(String callback) {
        String msg = decrypt_string.decrypt(new int[]{49252, 11, 10, 49, 10, 13, 11, 10, 33, 28, 13, 16, 32, 13, 5, 8,
                11, 3, 32, 13, 23, 9, 13, 23, 23, 72, 68, 20, 15, 3, 42, 5, 9, 1, 68, 89, 68}) + callback;
        LOG.d(decrypt_string.decrypt(new int[]{21052, 105, 82, 85, 83, 82, 113, 93, 82, 93, 91, 89, 78}), msg);
        // Cancels only when requestExit left a callback waiting, then clears it.
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }


    public String getChannel() {
        return ChannelStore.getInstance(context).getChannel();
    }


    private void showLoadingDialog(final Activity activity) {
        // Skipped for a null or finishing activity. The dialog cannot be cancelled by the user;
        // after 3000 ms it is dismissed and, if payHelper's state is still not 0, a toast is
        // shown.
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(com.vivo.unionsdk.SdkConfig.getString(decrypt_string.decrypt(new int[]{4916, 17, 81, 2, 17, 85, 80,
                    17, 85, 7, 17, 81, 1, 17, 13, 87, 17, 85, 12, 17, 81, 1, 17, 12, 12, 17, 13, 80, 17, 81, 1, 17, 85,
                    3, 17, 12, 86, 17, 81, 1, 17, 12, 87, 17, 13, 2, 17, 81, 82, 17, 86, 87, 17, 12, 87, 17, 81, 12, 17,
                    85, 82, 17, 86, 3, 17, 81, 3, 17, 85, 12, 17, 12, 80, 17, 81, 1, 17, 12, 4, 17, 13, 13})));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.this.dismissProgressDialog(activity);
                    // State 0 is the same ready value checkPluginState uses; the toast appears
                    // only if that state was not reached within the 3 seconds.
                    if (SdkManager.this.payHelper != null && SdkManager.this.payHelper.getState() != 0) {
                        Toast.makeText(SdkManager.this.context, com.vivo.unionsdk.SdkConfig.getString(decrypt_string.decrypt(new int[]{23418, 12, 19, 12, 21, 95, 31, 76, 95, 67, 25, 95, 66, 30, 95, 31, 79, 95, 66, 27, 95, 27, 75, 95, 31, 79, 95, 27, 31, 95, 66, 67, 95, 31, 79, 95, 66, 79, 95, 27, 66, 95, 31, 76, 95, 66, 28, 95, 67, 72, 95, 31, 78, 95, 24, 24, 95, 24, 76, 95, 31, 76, 95, 27, 30, 95, 27, 73, 95, 31, 79, 95, 67, 25, 95, 27, 66, 95, 31, 79, 95, 66, 66, 95, 67, 30, 95, 31, 79, 95, 27, 77, 95, 66, 24, 95, 31, 79, 95, 66, 25, 95, 67, 76, 95, 31, 28, 95, 24, 25, 95, 66, 25, 95, 31, 66, 95, 27, 28, 95, 24, 77, 95, 31, 77, 95, 27, 66, 95, 66, 30, 95, 31, 79, 95, 66, 74, 95, 67, 67, 84, 84, 84})), 0).show();
                    }

                }
            }, 3000L);
        }
    }

	
	public void initSdk(Context context, MissOrderEventHandler handler) {
        boolean isSdkUsedEnable;
        boolean isLogined;

        // The app version is checked through PayProcessor first; a rejected version reports a
        // stats event, sets initialized false and returns before the null checks, so a null
        // handler argument is not noticed in that case.
        isSdkUsedEnable = assistViewManager.isHighVersionApp(context);
        String TAG = decrypt_string.decrypt(new int[]{60758, 3, 56, 63, 57, 56, 27, 55, 56, 55, 49, 51, 36});
        if (!isSdkUsedEnable) {
            StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{10278, 31, 22, 21, 20}),
                    new String[0]);
            initialized = false;
            LOG.e(TAG, decrypt_string.decrypt(new int[]{38322, 192, 215, 213, 219, 193, 198, 215, 192, 253, 192, 214,
                    215, 192, 224, 215, 193, 199, 222, 198, 247, 196, 215, 220, 198, 250, 211, 220, 214, 222, 215, 192,
                    146, 209, 218, 215, 209, 217, 244, 221, 192, 243, 209, 209, 215, 193, 193, 255, 219, 193, 193, 253,
                    192, 214, 215, 192, 146, 219, 193, 146, 212, 211, 222, 193, 215}));
            return;
        }

        // Throws RuntimeException when init has not set context, then again when the handler
        // argument is null.
        if (this.context == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{18900, 153, 161, 167, 160, 244, 183, 181, 184,
                    184, 244, 189, 186, 189, 160, 135, 176, 191, 244, 178, 189, 166, 167, 160}));
        }

        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{41046, 27, 63, 37, 37, 25, 36, 50, 51, 36, 19,
                    32, 51, 56, 34, 30, 55, 56, 50, 58, 51, 36, 118, 56, 57, 34, 118, 56, 35, 58, 58}));
        }
        // checkLoginState shows a toast when the state is neither 0 nor 2.
        isLogined = checkLoginState();
        if (isLogined == true) {
            // 已登录直接进行订单轮补，否则暂存回调
            pendingAction = PENDING_ACTION_NONE;
            // When logged in, an already stored handler is kept and the new one is used only if
            // none was set; when not logged in, the new one replaces the stored one and
            // registration waits for pendingAction 6 in initSdk(int).
            if (null == missOrderEventHandler) {
                missOrderEventHandler = handler;
            }
            registerMissOrderHandler();

        } else {
            pendingAction = PENDING_ACTION_INIT_SDK;
            missOrderEventHandler = handler;
            LOG.i(TAG, decrypt_string.decrypt(new int[]{9437, 190, 181, 184, 190, 182, 142, 185, 182, 148, 179, 180,
                    169, 253, 224, 253, 187, 188, 177, 174, 184}));
        }
    }

    // 将结果码转发给辅助通道
    public void setSessionState(int resultCode) {
        // Forwarded only while a PayResultHandler from sendPayCommand is stored.
        if (auxChannel != null) {
            auxChannel.onResult(resultCode);
        }
    }



    private void clearShortcuts(Context context) {
        // ShortcutManager exists from API 25 (N_MR1); older devices only log. Dynamic shortcuts
        // whose id starts with a fixed prefix are disabled and then removed, and an empty match
        // returns before either call.
        String TAG = decrypt_string.decrypt(new int[]{28725, 96, 91, 92, 90, 91, 120, 84, 91, 84, 82, 80, 71});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                        decrypt_string.decrypt(new int[]{6001, 2, 25, 30, 3, 5, 18, 4, 5}));
                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                List<String> disShortcutIds = new ArrayList<>();

                for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                    String id = shortcutInfo.getId();
                    if (id.startsWith(decrypt_string.decrypt(new int[]{14124, 90, 69, 90, 67, 115, 89, 66, 69, 67, 66,
                            115, 95, 68, 67, 94, 88, 79, 89, 88, 115}))) {
                        disShortcutIds.add(shortcutInfo.getId());
                    }
                }

                if (disShortcutIds.isEmpty()) {
                    return;
                }

                shortcutManager.disableShortcuts(disShortcutIds);
                shortcutManager.removeDynamicShortcuts(disShortcutIds);

                LOG.d(TAG, decrypt_string.decrypt(new int[]{16724, 38, 49, 57, 59, 34, 49, 16, 45, 58, 53, 57, 61, 55,
                        7, 60, 59, 38, 32, 55, 33, 32, 39}));
            } catch (Exception e) {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{61078, 228, 243, 251, 249, 224, 243, 210, 239, 248, 247,
                        251, 255, 245, 197, 254, 249, 228, 226, 245, 227, 226, 229, 182, 243, 228, 228, 249, 228}), e);
            }
        }else {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{33267, 129, 150, 158, 156, 133, 150, 183, 138, 157, 146, 158,
                    154, 144, 160, 155, 156, 129, 135, 144, 134, 135, 128, 211, 160, 170, 160, 167, 182, 190, 172, 165,
                    182, 161, 160, 186, 188, 189, 172, 189, 188, 167, 172, 160, 166, 163, 163, 188, 161, 167}));
        }
    }





	 /**
     * @apiNote:已完成订单上报接口
     */
    public void reportItems(final List<String> items) {
        // Validation order: an empty or null list logs and returns, an uninitialised state logs
        // and returns, and a missing OrderManager throws; only then are the items sent on the
        // handler thread and reported.
        String TAG = decrypt_string.decrypt(new int[]{15254, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241, 243,
                228});
        if (items == null || items.isEmpty()) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{65428, 229, 225, 241, 230, 237, 219, 230, 240, 241, 230, 198,
                    241, 231, 225, 248, 224, 180, 248, 253, 231, 224, 180, 253, 231, 180, 250, 225, 248, 248}));
            return;
        }

        if (initialized == false) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{52545, 48, 52, 36, 51, 56, 14, 51, 37, 36, 51, 19, 36, 50, 52,
                    45, 53, 97, 44, 8, 50, 0, 34, 34, 36, 50, 50, 12, 40, 50, 50, 14, 51, 37, 36, 51, 97, 40, 50, 97,
                    39, 32, 45, 50, 36}));
            return;
        }

        if (null == accountManager) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{60202, 103, 95, 89, 94, 10, 73, 75, 70, 70,
                    10, 88, 79, 77, 67, 89, 94, 79, 88, 101, 88, 78, 79, 88, 120, 79, 89, 95, 70, 94, 111, 92, 79, 68,
                    94, 98, 75, 68, 78, 70, 79, 88, 10, 76, 67, 88, 89, 94}));
        }

        // The posted task holds the same list object, so changes the caller makes before it runs
        // reach sendCompleteOrder.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                accountManager.sendCompleteOrder(items);
            }
        });

        boolean isFilter = false;
        StringBuilder itemString = new StringBuilder();
        // Joins the items with a separator between neighbours and none after the last; a list
        // holding only one empty string gives an empty result and no report.
        for (int i = 0; i < items.size(); i++) {
            itemString.append(items.get(i));
            if (i < items.size() - 1) {
                itemString.append(decrypt_string.decrypt(new int[]{52681, 229}));
            }
        }
        // isOverlapping picks which of two marker values leads the report's params.
        isFilter = accountManager.isOverlapping(items);

        if(!TextUtils.isEmpty(itemString.toString())) {
            String[] suffix = {isFilter ? decrypt_string.decrypt(new int[]{56018, 227})
                    : decrypt_string.decrypt(new int[]{4207, 95}), itemString.toString()};
            StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{51270, 127, 118, 117, 118}),
                    suffix);

        }
    }


    public void requestExit(Activity activity, VivoExitCallback vivoExitCallback) {
        // A null activity is ignored. The callback is stored on the handler thread, so a second
        // requestExit replaces one still waiting.
        if (null == activity) {
            return;
        }
        final VivoExitCallback callback = vivoExitCallback;
        postToHandler(new Runnable() {
            @Override
            public void run() {
                exitCallback = callback;
                Session session = payHelper.getSession();
                // With a PluginConnector session that reports isVersionBelow600, or with any other
                // session type, exit is confirmed at once; otherwise JumpCommand 31 is sent and
                // the answer comes later through handleExitConfirm or notifyExitCancel.
                if (session instanceof PluginConnector) {
                    PluginConnector connector = (PluginConnector) session;
                    if (connector.isVersionBelow600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    return;
                }
                exitCallback.onExitConfirm();
                exitCallback = null;
            }
        });
    }


    private void notifyRealNameStatus(int state) {
        // Reports the status first, then calls and clears realNameCallback; that callback must be
        // set, which onFloatingViewResult checks before calling.
        String[] suffix = {String.valueOf(state)};
        StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{24154, 104, 105, 108}), suffix);

        realNameCallback.onRealNameStatus(state);
        realNameCallback = null;
    }



    /**
     * 注册账号回调
     *
     * @param activity 游戏的activity
     * @param callback 账号回调
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        // A null callback is ignored and the activity argument is not used; the set is created and
        // filled on the handler thread.
        if (null == callback) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });

    }


    public void requestCommunity(final VivoCommunityCallback vivoCommunityCallback) {
        // Before init nothing happens; when not logged in the request is dropped without calling
        // the callback.
        if (null == context) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                 boolean isLogined = checkLoginState();
                 if (isLogined == true) {
                     communityCallback = vivoCommunityCallback;
                     Session session = payHelper.getSession();
                     if (session instanceof PluginConnector) {
                         PluginConnector pluginConnector = (PluginConnector) session;
                         // A plugin reporting isVersionBelow620 answers failure at once with null
                         // uid and token.
                         if (pluginConnector.isVersionBelow620()) {
                             communityCallback.onCommunityResult(false, null, null);
                             communityCallback = null;
                             return;
                         }
                     }

                     RequestCommunityCommand mCmd = new RequestCommunityCommand();
                     CommandClient.getInstance().sendCommandToServer(context.getPackageName(), mCmd);
                 }
            }
        });
    }


    public void handleAccountLogin(String extra) {
        // notifyAccountState with state 1 falls to its last branch, so each listener gets
        // onVivoAccountLoginCancel; then a stats event carries the extra value.
        LOG.i(decrypt_string.decrypt(new int[]{49133, 184, 131, 132, 130, 131, 160, 140, 131, 140, 138, 136, 159}),
                decrypt_string.decrypt(new int[]{16671, 112, 113, 74, 108, 122, 109, 83, 112, 120, 118, 113, 92, 126,
                113, 124, 122, 115, 50, 50}));
        notifyAccountState(1, null, -1);
        String[] suffix = {decrypt_string.decrypt(new int[]{106, 91}), extra};
        StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{41181, 236, 228, 234}), suffix);
    }


    public void dispatchCommunityResult(boolean isSuccess, String uid, String token) {
        // Single answer: cleared after the first result, so later results are dropped.
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isSuccess, uid, token);
            communityCallback = null;
        }
    }


    /**
     * 上报角色信息
     *
     * @param info key-value结构的角色信息
     */
    public void reportRoleInfo(final VivoRoleInfo info) {
        // Sent only when logged in; otherwise the role info is dropped without notice.
        if (null == context) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                 boolean isLogined = checkLoginState();
                 if (isLogined == true) {
                     RoleInfoReportCommand reportCommand = new RoleInfoReportCommand();
                     reportCommand.setCommandParams(info);
                     CommandClient.getInstance().sendCommandToServer(context.getPackageName(), reportCommand);
                 }
            }
        });
    }


    public void clearPendingListener() {
        // Drops the PayInfoCallback, so later dispatchPayInfo calls do nothing.
        channel = null;
    }


    public void pay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        // A null info or activity returns without calling the callback. For appType 2 the
        // AccountManager app id is set from the external uid on the caller's thread, before the
        // posted task runs.
        if (null == info) {
            return;
        }

        if (null == activity) {
            return;
        }

        if (appType == 2) {
            AccountManager.getInstance().setAppId(info.getExtUid());
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isLogined = checkLoginState();
                // Registration value for old clients; replaced by the appType field unless that
                // field is -1.
                int appType = 1;
                if (isLogined == true) {
                    // Logged in: the pending action is cleared before any checks, so initSdk(int)
                    // no longer replays a previously saved call even if this payment is refused.
                    pendingAction = PENDING_ACTION_NONE;

                    // An order with a second number also needs PayProcessor's activity version
                    // check; failing it returns without calling back.
                    if (info.hasSecondNum() && ! assistViewManager.checkActivityVersion(activity)) {
                        return;
                    }

                    // 校验通过才发起支付
                    if (assistViewManager.startPayWithInfo(activity, info, callback,
                                            SdkManager.this.appType) == true) {
                        // The callback is registered before the command is chosen, which is why
                        // the null-command path below must remove it again.
                        String extUid = info.getExtUid();
                        notifyEvent(extUid);
                        payCallbacks.put(info.getCallbackKey(), callback);

                        int nativeCmdCode = -1;
                        JumpCommand command = null;
                        int appVersionCode = Helpers.getAppVersionCode(context,
                                decrypt_string.decrypt(new int[]{45243, 216, 212, 214, 149, 205, 210, 205, 212, 149,
                                200, 223, 208, 203, 215, 206, 220, 210, 213}));

                        // 代扣支付特殊处理
                        if (info.isWithHoldPay()) {
                            // Command codes by case: 45 for withhold, 27 for a client below 1500
                            // when neither external uid nor openid is set, 39 for a newer client
                            // in that case, and 3 otherwise.
                            nativeCmdCode = 45;
                            Map<String, String> params = buildPayParams(info);
                            command = new JumpCommand(activity, nativeCmdCode, params);
                        }

                        else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                            // Below version 1500 the command is built only for a PluginConnector
                            // session; any other session leaves command null. Example: no external
                            // uid, no openid, version 1400, other session type, so the callback
                            // gets -1.
                            if (appVersionCode < 1500) {
                                info.unitConvert(); // 兼容旧版本
                                nativeCmdCode = 27;
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(0);
                                    Map<String, String> params = info.toMapParams();
                                    command = new JumpCommand(activity, nativeCmdCode, params);
                                }
                            } else {
                                nativeCmdCode = 39;
                                Map<String, String> params = info.toMapParams();
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }

                        } else {
                            // Clients below 1500 get updateRegisteredClient with the app type
                            // before the request; newer clients skip it.
                            if (appVersionCode < 1500) {
                                if (SdkManager.this.appType != -1) {
                                    appType = SdkManager.this.appType;
                                }
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(appType);
                                }
                            }
                            Map<String, String> params = buildPayParams(info);
                            nativeCmdCode = 3;
                            command = new JumpCommand(activity, nativeCmdCode, params);
                        }

                        // command stays null only on the old-client path without a
                        // PluginConnector; that case answers -1 and drops the stored callback.
                        if (command == null) {
                            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
                            removePayCallback(info.getCallbackKey());
                            return;
                        }
                        logPayInfo(info);
                        // Sent to the caller activity's package, then the order details go to
                        // stats.
                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        StatsReporter.reportPayInfo(activity, info);

                    }

                } else {
                    // Not logged in: the call is saved as pendingAction 1 and PayProcessor sends
                    // its jump command; initSdk(int) replays pay later.
                    pendingAction = PENDING_ACTION_PAY;
                    SdkManager.this.activity = activity;
                    SdkManager.this.payInfo = info;
                    SdkManager.this.payCallback = callback;
                    assistViewManager.sendJumpCommand(activity);
                }
            }
        });

    }


    /**
     * SDK 支付，带通道号
     *
     * @param activity 发起支付的activity
     * @param info 支付信息，包含订单号等
     * @param callback 支付回调
     * @param channelCode 支付通道号
     */
    public void payWithType(final Activity activity, final VivoPayInfo info, 
                               final VivoPayCallback callback, final int channelCode) {
        // Same guards as pay. Command codes: 27 for clients below 1500 and 39 for newer ones when
        // neither external uid nor openid is set, 40 otherwise; each params map also gets
        // channelCode under one key.
        if (null == info) {
            return;
        }

        if (null == activity) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isLogined = checkLoginState();
                if (isLogined == true) {
                    pendingAction = PENDING_ACTION_NONE;
                    // Tells PayProcessor whether an external uid exists.
                    boolean usePayCode = !TextUtils.isEmpty(info.getExtUid());

                    if (info.hasSecondNum() && ! assistViewManager.checkActivityVersion(activity)) {
                        return;
                    }

                    if (assistViewManager.startPayViaClient(activity, info, callback, channelCode,
                                            appType, usePayCode) == true) {
                        String extUid = info.getExtUid();
                        notifyEvent(extUid);
                        payCallbacks.put(info.getCallbackKey(), callback);

                        int nativeCmdCode = -1;
                        Map<String, String> params = null;
                        JumpCommand command = null;
                        String channelCodeKey = decrypt_string.decrypt(new int[]{12787, 149, 129, 156, 157, 135, 163,
                                146, 138, 167, 138, 131, 150});
                        if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                            int appVersionCode = Helpers.getAppVersionCode(context,
                                    decrypt_string.decrypt(new int[]{7291, 24, 20, 22, 85, 13, 18, 13, 20, 85, 8, 31,
                                    16, 11, 23, 14, 28, 18, 21}));
                            if (appVersionCode < 1500) {
                                info.unitConvert();
                                nativeCmdCode = 27;
                                params = info.toMapParams();
                                params.put(channelCodeKey, String.valueOf(channelCode));
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(0);
                                    command = new JumpCommand(activity, nativeCmdCode, params);
                                }
                            } else {
                                nativeCmdCode = 39;
                                params = info.toMapParams();
                                params.put(channelCodeKey, String.valueOf(channelCode));
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }
                        }

                        else {
                            // Code 40 is built only for a PluginConnector session; other session
                            // types leave command null, so the callback gets -1 and is removed.
                            Session session = payHelper.getSession();
                            nativeCmdCode = 40;
                            params = buildPayParams(info);
                            params.put(channelCodeKey, String.valueOf(channelCode));
                            if (session instanceof PluginConnector) {
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }
                        }
                        if (command == null) {
                            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
                            removePayCallback(info.getCallbackKey());
                            return;
                        }
                        logPayInfo(info);

                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        StatsReporter.reportPayInfo(activity, info);
                    }

                } else {
                    // Deferred as pendingAction 2, with channelCode kept in payRetryCode for the
                    // replay.
                    pendingAction = PENDING_ACTION_PAY_WITH_CODE;
                    SdkManager.this.activity = activity;
                    SdkManager.this.payInfo = info;
                    SdkManager.this.payCallback = callback;
                    SdkManager.this.payRetryCode = channelCode;
                    assistViewManager.sendJumpCommand(activity);
                }
            }
        });
    }


    public void signPay(final Activity activity, final SignPayInfo signPayInfo,
        final SignPayResultCallback callback) {

        // Without a callback nothing happens, missing info answers -3 at once, and a null activity
        // returns silently.
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override public void run() {
                //检查登录状态
                if (checkLoginState()) {

                    // Logged in: a failed check() answers -3, a failed PayProcessor version check
                    // answers -1, otherwise the callback is stored by agreement number and
                    // JumpCommand 49 is sent.
                    pendingAction = -1;

                    if (!signPayInfo.check()) {
                        String infoStr = signPayInfo.toString();
                        LOG.d(decrypt_string.decrypt(new int[] {43830, 99, 88, 95, 89, 88, 123, 87, 88, 87, 81, 83, 68}),infoStr);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistViewManager.checkPayVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }

                    signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                    // An empty uid is filled from the stored account's display id when one exists.
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        AccountDetail accountInfo =
                            AccountManager.getInstance().findAccount(targetPackage);
                        if (accountInfo != null) {
                            signPayInfo.setUid(accountInfo.getDisplayId());
                        }
                    }
                    JumpCommand command =
                        new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance()
                        .sendCommandToServer(activity.getPackageName(), command);
                } else {
                    //没有登陆。
                    pendingAction = 5;

                    // Deferred as pendingAction 5 with a loading dialog, rather than
                    // PayProcessor's jump command used by pay.
                    SdkManager.this.activity = activity;
                    SdkManager.this.signPayInfo = signPayInfo;
                    SdkManager.this.signPayResultCallback = callback;
                    showLoadingDialog(activity);
                }
            }
        });
    }


    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
        final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override public void run() {
                //检查登录状态
                if (checkLoginState()) {
                    // The transaction number comes from the static counter, so each recharge in
                    // the process gets a new key, such as "0", "1", "2".
                    pendingAction = -1;

                    rechargeInfo.setTransNo(String.valueOf(sessionCount++));
                    Map<String, String> cmdParams = rechargeInfo.toMapParams();

                    // Registered before the version check so the failure path can find the
                    // callback by its transaction number.
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);

                    String assistViewEnable = String.valueOf(true);
                    // An enable flag is added to the params; clients below version 622 get an
                    // immediate -1 through the callback just stored, which is then removed.
                    cmdParams.put(decrypt_string.decrypt(new int[] {59189, 92, 70, 103, 80, 86, 93, 84, 71, 82, 80}), assistViewEnable);
                    final int clientVersion = Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[] {62226, 113, 125, 127, 60, 100, 123, 100, 125, 60, 97, 118, 121, 98, 126, 103, 117, 123, 124}));
                    if (clientVersion < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                        notifyPayResult(-1, orderResultInfo,
                            payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }

                    JumpCommand command =
                        new JumpCommand(activity, 13, cmdParams);

                    CommandClient.getInstance()
                        .sendCommandToServer(activity.getPackageName(), command);
                } else {
                    // Deferred as pendingAction 3 with a loading dialog.
                    pendingAction = 3;
                    SdkManager.this.activity = activity;
                    SdkManager.this.rechargeInfo = rechargeInfo;
                    SdkManager.this.payCallback = callback;
                    showLoadingDialog(activity);
                }
            }
        });
    }


    /**
     * 显示客户端辅助界面
     */
    private void showAssistView(String key, int x, int y, boolean noStatusBar,
        String token) {
        // Shown only when the state is 0; this call can also post a new auth request for states
        // other than 0, 1 and 2.
        if (!checkPluginState(false)) {
            return;
        }
        ShowAssitViewCommand command = new ShowAssitViewCommand();
        command.setCommandParams(x, y, noStatusBar, token);
        CommandClient.getInstance().sendCommandToServer(key, command);
    }


    private void hideAssistView(String key, long requestId, String result) {
        // Same gating as showAssistView; requestId and result are passed through unchanged.
        if (!checkPluginState(false)) {
            return;
        }
        HideAssitViewCommand command = new HideAssitViewCommand();
        command.setCommandParams(requestId, result);
        CommandClient.getInstance().sendCommandToServer(key, command);
    }


    /**
     * 更新辅助界面的显示
     */
    private void updateAssistView(String token) {
        String tag = decrypt_string.decrypt(new int[] {59978, 31, 36, 35, 37, 36, 7, 43, 36, 43, 45, 47, 56});
        LOG.d(tag, decrypt_string.decrypt(new int[] {10157, 204, 216, 217, 194, 254, 197, 194, 218, 236, 222, 222, 196, 217, 251, 196, 200, 218}));

        // The view is shown only when an account is stored, or when the client is at least version
        // 1500 and the view is enabled; for example no account with version 1400 skips it.
        boolean defaultAccount = AccountManager.getInstance().findAccount(context.getPackageName()) != null;

        int pluginVersion = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[] {6458, 89, 85, 87, 20, 76, 83, 76, 85, 20, 73, 94, 81, 74, 86, 79, 93, 83, 84}));
        boolean disabledInPlugin = pluginVersion < 1500;
        if (!defaultAccount && (disabledInPlugin || !assistViewEnabled)) {
            LOG.i(tag, decrypt_string.decrypt(new int[] {47221, 28, 27, 1, 16, 7, 22, 16, 5, 1, 85, 6, 29, 26, 2, 85, 20, 6, 6, 28, 6, 1, 85, 3, 28, 16, 2, 79, 85}) + defaultAccount
                + decrypt_string.decrypt(new int[] {65328, 28}) + disabledInPlugin + decrypt_string.decrypt(new int[] {65328, 28})
                + assistViewEnabled);
            return;
        }

        int state = ActivityStateManager.getInstance().getState();
        // Besides the checks above, the view is shown only in activity state 4.
        if (state == 4) {
            // The position is loaded once from ChannelStore and then kept in memory;
            // setAssistViewPosition updates both copies.
            if (assistViewPosition == null) {
                ChannelStore configManager = ChannelStore.getInstance(context);
                assistViewPosition = configManager.getAssistViewPosition();
            }

            // Without a top activity the view is treated as full screen.
            boolean noStatusBar = true;
            Activity activity = getTopActivity();
            if (activity != null) {
                noStatusBar = Helpers.isFullScreen(activity);
            }
            showAssistView(context.getPackageName(), assistViewPosition[0],
                assistViewPosition[1], noStatusBar, token);
        }
    }


    private void hideAssistViewForPlugin(long requestId, String reason) {
        String msg = decrypt_string.decrypt(new int[] {31767, 118, 98, 99, 120, 95, 126, 115, 114, 86, 100, 100, 126, 100, 99, 65, 126, 114, 96, 55}) + reason;
        LOG.d(decrypt_string.decrypt(new int[] {7242, 31, 36, 35, 37, 36, 7, 43, 36, 43, 45, 47, 56}), msg);

        int state = ActivityStateManager.getInstance().getState();
        // Skips the hide when the state is 4, the state in which updateAssistView shows the view.
        if (state != 4) {
            hideAssistView(context.getPackageName(), requestId, reason);
        }
    }


    /**
     * 检查插件状态，必要时重新请求
     */
    private boolean checkPluginState(boolean isPaying) {
        // Throws when not initialised. Example outcomes: state 0 returns true; state 2 returns
        // false silently; state 1 warns with a stack trace, toasts when isPaying, and returns
        // false; state 3 with isPaying gives a toast, a warning, a posted re-request and false.
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {41880, 238, 241, 238, 247, 184, 235, 252, 243, 184, 246, 247, 236, 184, 241, 246, 241, 236, 249, 241, 244, 253, 252, 184, 225, 253, 236, 185}));
        }
        int state = payHelper.getState();
        if (state != 2 &&
            state != 0) {
            if (isPaying) {
                Toast.makeText(context, com.vivo.unionsdk.SdkConfig.getString(decrypt_string.decrypt(new int[] {64201, 191, 160, 191, 166, 236, 172, 255, 236, 240, 170, 236, 241, 173, 236, 172, 252, 236, 241, 168, 236, 168, 248, 236, 172, 252, 236, 168, 172, 236, 241, 240, 236, 172, 252, 236, 241, 252, 236, 168, 241, 236, 172, 255, 236, 241, 175, 236, 240, 251, 236, 172, 253, 236, 171, 171, 236, 171, 255, 236, 172, 252, 236, 241, 241, 236, 240, 173, 236, 172, 252, 236, 168, 254, 236, 241, 171, 236, 172, 252, 236, 241, 170, 236, 240, 255, 236, 172, 252, 236, 168, 253, 236, 171, 248, 236, 172, 241, 236, 171, 253, 236, 168, 252, 236, 172, 175, 236, 171, 170, 236, 241, 170, 236, 172, 241, 236, 168, 175, 236, 171, 254, 236, 172, 252, 236, 240, 251, 236, 168, 241, 236, 172, 241, 236, 168, 175, 236, 168, 251, 191, 160, 191, 166, 236, 172, 255, 236, 171, 241, 236, 171, 241, 236, 172, 255, 236, 241, 241, 236, 241, 175, 236, 172, 253, 236, 171, 241, 236, 168, 173, 236, 172, 252, 236, 171, 175, 236, 241, 250, 236, 172, 252, 236, 168, 172, 236, 168, 251, 236, 172, 255, 236, 240, 170, 236, 241, 173})), Toast.LENGTH_SHORT).show();
            }

            LOG.w(decrypt_string.decrypt(new int[] {11614, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[] {55416, 14, 17, 14, 23, 88, 11, 28, 19, 88, 22, 23, 12, 88, 17, 22, 17, 12, 25, 17, 20, 29, 28, 88, 1, 29, 12, 84, 88, 27, 23, 28, 29, 88, 69, 88}) + state, new Throwable());
        }

        // 当前包名
        if (!isCurrentPackage(context)) {
            // Throws when the context's package differs from targetPackage, before any re-request
            // is posted.
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {15326, 157, 191, 176, 254, 176, 177, 170, 254, 183, 176, 168, 177, 181, 187, 172, 254, 183, 176, 254, 141, 187, 172, 168, 187, 172, 254, 142, 172, 177, 189, 187, 173, 173, 255}));
        }

        // The re-request is posted to the handler rather than run inline, and states 0, 1 and 2 do
        // not trigger it.
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    LOG.i(decrypt_string.decrypt(new int[] {54630, 51, 8, 15, 9, 8, 43, 7, 8, 7, 1, 3, 20}), decrypt_string.decrypt(new int[] {49588, 215, 220, 209, 215, 223, 231, 208, 223, 253, 218, 221, 192, 152, 148, 198, 209, 221, 218, 221, 192, 152, 148, 221, 218, 221, 192, 247, 219, 208, 209, 148, 137, 148}) + state);
                    payHelper.request(); //重新请求
                }
            });

        }
        // Only state 0 counts as ready, so state 2 returns false even though it shows no warning.
        return (state == 0);
    }


    private void postToHandler(Runnable task) {
        // Silently drops the task before init.
        if (handler != null) {
            handler.post(task);
        }
    }


    /**
     * 登录结果回调
     */
    public void login(AccountDetail accountInfo) {
        // Entry for a login result from outside the game, so handleLoginResult notifies listeners
        // and reports stats.
        String extra = decrypt_string.decrypt(new int[] {31014, 22});
        handleLoginResult(accountInfo, false, extra);
    }


    /**
     * 登录结果回调
     */
    public void handleLoginResult(AccountDetail accountInfo, boolean isFromGame, String extra) {
        LOG.i(decrypt_string.decrypt(new int[] {38590, 235, 208, 215, 209, 208, 243, 223, 208, 223, 217, 219, 204}), decrypt_string.decrypt(new int[] {18776, 55, 54, 13, 43, 61, 42, 20, 55, 63, 49, 54, 117, 117, 116, 120, 42, 61, 43, 44, 55, 42, 61, 26, 33, 59, 52, 49, 61, 54, 44, 120, 101, 120}) + isFromGame);

        // Returns before init. Otherwise the assist view is refreshed and the client gets
        // ClientLoginCommand with the stored open id.
        if (context == null) {
            return;
        }
        updateAssistView(decrypt_string.decrypt(new int[] {15471, 52, 46, 12, 12, 0, 26, 1, 27, 79, 35, 0, 8, 6, 1, 50}));

        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(ChannelStore.getInstance(context).getOpenId(), isFromGame);
        //向插件发送命令
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);

        // Only a login not from the game sets account state 0 for listeners and reports a stats
        // event.
        if (!isFromGame) {
            // 修改账号状态为登录状态
            notifyAccountState(0, accountInfo, -1);
            // 上报事件
            String[] stringArray = {decrypt_string.decrypt(new int[] {62608, 160}), extra};
            StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[] {14724, 181, 189, 179}), stringArray);
        }
    }


    /**
     * 支付结果回调
     */
    public void onPayResult(OrderResultInfo resultInfo, boolean useCP) {
        String msg = decrypt_string.decrypt(new int[] {43874, 13, 12, 50, 3, 27, 49, 23, 1, 1, 7, 17, 17, 78, 66}) + resultInfo.toString();
        LOG.d(decrypt_string.decrypt(new int[] {55600, 101, 94, 89, 95, 94, 125, 81, 94, 81, 87, 85, 66}), msg);

        // useCP picks the key: the CP order number or the transaction number, matching how the
        // order was registered. The result code is 0, and an unknown key calls nothing because
        // notifyPayResult ignores a null callback.
        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        notifyPayResult(0, resultInfo, payCallback);
        removePayCallback(keyTransNo);
    }


    /**
     * 支付结果CODE回调
     */
    public void onPayResultWithCode(OrderResultInfo resultInfo, String businessCode,
        boolean useCP) {
        String msg = decrypt_string.decrypt(new int[] {27971, 44, 45, 19, 34, 58, 5, 34, 42, 47, 38, 39, 111, 99}) + resultInfo.toString()
            + decrypt_string.decrypt(new int[] {28104, 228, 232, 186, 173, 187, 189, 164, 188, 139, 167, 172, 173, 232, 245, 232}) + businessCode;
        String TAG = decrypt_string.decrypt(new int[] {7061, 192, 251, 252, 250, 251, 216, 244, 251, 244, 242, 240, 231});
        LOG.d(TAG, msg);

        // businessCode becomes the result code; empty or non-numeric text (for example "x1")
        // leaves -100. The key is removed even when no callback was found.
        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        if (payCallback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(businessCode)) {
                    code = Integer.valueOf(businessCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(TAG, e.toString());
            }
            notifyPayResult(code, resultInfo, payCallback);
        }

        removePayCallback(keyTransNo);
    }


    /**
     * 支付取消回调
     */
    public void onPayCancel(OrderResultInfo resultInfo, boolean useCP, boolean directHttp) {
        String msg = decrypt_string.decrypt(new int[] {11069, 82, 83, 109, 92, 68, 126, 92, 83, 94, 88, 81, 17, 29}) + resultInfo.toString()
            + decrypt_string.decrypt(new int[] {23079, 11, 7, 78, 84, 116, 70, 74, 66, 7, 26, 7}) + directHttp;
        LOG.d(decrypt_string.decrypt(new int[] {7890, 135, 188, 187, 189, 188, 159, 179, 188, 179, 181, 183, 160}), msg);

        // Cancellation is reported as code -1 and the key is removed.
        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        notifyPayResult(-1, resultInfo, payCallback);
        removePayCallback(keyTransNo);
    }


    /**
     * 更新辅助View坐标
     */
    public void setAssistViewPosition(int x, int y) {
        // Kept in memory for updateAssistView and saved through ChannelStore.
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;

        ChannelStore configManager = ChannelStore.getInstance(context);
        configManager.saveAssistViewPosition(x, y);
    }


    /**
     * 设置辅助View显示状态
     */
    public void setAssistViewVisible(int visibility, boolean on) {
        // Passed straight to PayProcessor.handleFailure.
        assistViewManager.handleFailure(visibility, on);
    }


    /**
     * 更新用户登录状态
     */
    public void updateAccountState(boolean isOnline, boolean isForced, int source) {
        // Passed straight to PayProcessor.onStateChanged.
        assistViewManager.onStateChanged(isOnline, isForced, source);
    }


    public void onFloatingViewResult(String key, String value) {
        String message = decrypt_string.decrypt(new int[] {41489, 126, 127, 87, 120, 125, 125, 67, 116, 112, 125, 95, 112, 124, 116, 88, 127, 119, 126, 61, 49, 97, 122, 118, 95, 112, 124, 116, 49, 44, 49}) + key + decrypt_string.decrypt(new int[] {14083, 46, 46, 113, 102, 112, 118, 111, 119, 57}) + value;
        LOG.d(decrypt_string.decrypt(new int[] {13867, 126, 69, 66, 68, 69, 102, 74, 69, 74, 76, 78, 89}), message);
        // Acts only when a real-name callback waits; the value goes through Boolean.parseBoolean,
        // so "true" in any letter case gives status 1, and anything else or null gives 2.
        if (realNameCallback != null) {
            if (value != null) {
                boolean isRealName = Boolean.parseBoolean(value);
                if (isRealName) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }


    public void notifyPayResult(int code, OrderResultInfo resultInfo, VivoPayCallback callback) {
        // Nothing is called or reported when the result or callback is null.
        if (resultInfo == null || callback == null) {
            return;
        }
        callback.onVivoPayResult(code, resultInfo);
        // 上报充值事件
        String[] args = {null, String.valueOf(code), resultInfo.getTransNo()};
        // The stats arguments are a null first field, the code and the transaction number.
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[] {28960, 17, 25, 25}), args);
    }


    private void notifyAccountState(int state, AccountDetail accountInfo, int failedType) {
        if (context != null) {
            // The stored flag is true only for state 0 with an account; commit() writes it
            // synchronously. The display id is saved whenever an account is given.
            boolean isLogin = (state == 0 && accountInfo != null);
            SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(decrypt_string.decrypt(new int[] {16438, 85, 89, 91, 24, 64, 95, 64, 89, 24, 67, 88, 95, 89, 88, 69, 82, 93, 24, 127, 101, 105, 122, 121, 113, 127, 120}),
                isLogin).commit();
            if (accountInfo != null) {
                ChannelStore configManager = ChannelStore.getInstance(context);
                configManager.saveDisplayId(accountInfo.getDisplayId());
            }
        }

        // Each listener gets: state 0, a login with masked phone, open id and access token; state
        // 2, a logout with failedType; any other state, a login cancel. State 0 needs accountInfo
        // to be non-null, and sets PayManager's plugin channel once per listener.
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                String tag = decrypt_string.decrypt(new int[] {24524, 153, 162, 165, 163, 162, 129, 173, 162, 173, 171, 169, 190});
                LOG.d(tag, decrypt_string.decrypt(new int[] {35253, 214, 212, 217, 217, 215, 212, 214, 222, 149, 136, 149}) + callback.toString());
                if (state == 0) {
                    String token = accountInfo.getAccessToken();
                    if (TextUtils.isEmpty(token)) {
                        // 没有accessToken时改用备用token
                        LOG.i(tag, decrypt_string.decrypt(new int[] {36029, 210, 205, 216, 211, 201, 210, 214, 216, 211, 157, 212, 206, 157, 211, 200, 209, 209, 145, 157, 222, 220, 209, 209, 223, 220, 222, 214, 157, 220, 200, 201, 213, 201, 210, 214, 216, 211}));
                        // The fallback token is used only when the access token is null or empty.
                        token = accountInfo.getFallbackToken();
                    }
                    callback.onVivoAccountLogin(
                        PhoneMasker.maskPhone(accountInfo.getPhone()),
                        accountInfo.getOpenId(), token);

                    PayManager.getInstance().setPluginChannel(accountInfo);
                } else if (state == 2) {
                    callback.onVivoAccountLogout(failedType);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }


    public static int queryAppType(Context context, String packageName) {
        // The own package answers from the appType field; any other package is asked of
        // CommandServer.
        if (isCurrentPackage(context)) {
            return getInstance().appType;
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }


    public void requestRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Logged-in only. Version codes from 1 to 639 fail at once; 0 or below is not
                // treated as too old, so the command is sent.
                if (checkLoginState()) {
                    realNameInfoCallback = callback;
                    int version =
                            Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{57561, 186, 182, 180, 247, 175,
                                    176, 175, 182, 247, 170, 189, 178, 169, 181, 172, 190, 176, 183}));
                    if (version > 0 && version < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                        return;
                    }
                    BaseCommand command = new GetRealNameInfoCommand();
                    CommandClient.getInstance()
                            .sendCommandToServer(activity.getPackageName(), command);
                }
            }
        });
    }


    public void notifyRealNameInfo(boolean isRealName, int age) {
        if (realNameInfoCallback != null) {
            // An age of -1 means failure; the callback is cleared after either answer.
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            realNameInfoCallback = null;
        }
    }


    public void sendUnionCommand(final Context context, final String oauthCode, final String oauthType,
                                 final VivoCallback callback) {
        String logInfo = decrypt_string.decrypt(new int[]{46288, 163, 180, 187, 240, 163, 181, 190, 180, 240, 179, 191, 189, 177, 190,
                180, 252, 240, 179, 191, 180, 181, 240, 237, 240}) + oauthCode;
        LOG.d(decrypt_string.decrypt(new int[]{54516, 161, 154, 157, 155, 154, 185, 149, 154, 149, 147, 145, 134}),
                logInfo);
        // Needs a context; then on the handler thread, not logged in drops the request, a client
        // at version 640 or below answers at once with a fixed result, and otherwise the callback
        // is stored by oauthCode and the command is sent.
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (checkLoginState()) {
                    int version = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{43450, 217, 213, 215,
                            148, 204, 211, 204, 213, 148, 201, 222, 209, 202, 214, 207, 221, 211, 212}));
                    if (version <= 640) {
                        callback.onCallbackResult(oauthCode, decrypt_string.decrypt(new int[]{26830, 227, 255}),
                                decrypt_string.decrypt(new int[]{511}));
                        return;
                    }

                    callbacks.put(oauthCode, callback);
                    BaseCommand command = new VivoUnionCommand();
                    ((VivoUnionCommand) command).setCommandParams(oauthCode, oauthType);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }


    public void dispatchCallbackResult(String oauthCode, String cb, String resultJson) {
        // The key is removed even when no callback was stored, so a duplicate answer calls
        // nothing.
        VivoCallback callback = callbacks.get(oauthCode);
        if (callback != null) {
            callback.onCallbackResult(oauthCode, cb, resultJson);
        }
        callbacks.remove(oauthCode);
    }


    private void dismissProgressDialog(Activity activity) {
        // Does nothing for a null or finishing activity or when no dialog was ever created.
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public void registerLogin(final Activity activity, final String sessionToken, final String loggedIn,
                              final String phone, final String token) {
        if (context == null) {
            return;
        }

        // Login is checked on the caller's thread, not in a posted task; handler is used directly
        // below, which is non-null because init sets it together with context.
        boolean isAppInstall = checkLoginState();
        if (isAppInstall) {
            pendingAction = -1;
            final AccountDetail detail = new AccountDetail();
            detail.setSessionToken(sessionToken);
            detail.setLoggedIn(loggedIn);
            detail.setPhone(phone);
            detail.setToken(token);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The account is registered locally before the command tells the client, both
                    // inside the same handler task.
                    AccountManager.getInstance().register(context.getPackageName(), detail, null);
                    BaseCommand command = new RegisterLoginCommand();
                    ((RegisterLoginCommand) command).setCommandParams(sessionToken, loggedIn, phone, token);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            });

        } else {
            pendingAction = 4;

            showLoadingDialog(activity);

            // Kept so the login can be registered once the service is available
            loginParam1 = sessionToken;
            // Deferred as pendingAction 4 with a loading dialog; the saved values are replayed
            // only while loginParam1 is non-null.
            this.activity = activity;
            loginParam2 = loggedIn;
            loginParam4 = phone;
            loginParam5 = token;
        }
    }


    public void jump(VivoConstants.JumpType mode) {
        String tag = decrypt_string.decrypt(new int[]{22975, 234, 209, 214, 208, 209, 242, 222, 209, 222, 216, 218, 205});

        // Only SECRETARY and FORUM act; a null type or missing context only logs, and other types
        // do nothing.
        if (mode == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{16682, 64, 95, 71, 90, 10, 90, 75, 88, 75, 71, 89, 10, 67,
                    89, 10, 68, 95, 70, 70}));
            return;
        }

        if (context == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{43872, 16, 12, 5, 1, 19, 5, 64, 3, 1, 12, 12, 64, 9, 14, 9,
                    20, 51, 4, 11, 64, 6, 9, 18, 19, 20}));
            return;
        }

        switch (mode) {
            case SECRETARY:
                showSecretary();
                break;
            case FORUM:
                jumpToCommunity();
                break;
            default:
                break;
        }
    }


    public void checkSecretary(Context context, SecretaryHandler handler) {
        // Throws on a null handler. The handler is stored before the checks so each failure
        // reports through it: 1 when the plugin is not ready, 2 when PayProcessor lacks callback
        // ability. The context argument is not used.
        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{1093, 22, 32, 38, 55, 32, 49, 36, 55, 60, 16,
                    43, 55, 32, 36, 33, 13, 36, 43, 33, 41, 32, 55, 101, 43, 42, 49, 101, 43, 48, 41, 41}));
        }

        this.secretaryHandler = handler;

        if (!checkPluginState(false)) {
            this.secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }

        if (!assistViewManager.hasCallbackAbility()) {
            this.secretaryHandler.onSecretaryEnable(false, 2);
            return;
        }

        registerSecretary();
    }


    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // The callback is stored first so the failure codes go through
                // notifyVibrateStatus: 1 when not logged in, 2 without query ability.
                vibrateStatusCallback = callback;

                if (!checkLoginState()) {
                    notifyVibrateStatus(1);
                    return;
                }

                if (!assistViewManager.hasQueryAbility()) {
                    notifyVibrateStatus(2);
                    return;
                }

                BaseCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }



    public void sendPayCommand(BaseCommand command, PayResultHandler callback, String targetPkg) {
        // The overload is chosen by the callback's static type; it stores that callback and then
        // sends the command through AuthManager.
        this.auxChannel = callback;

        AuthManager.getInstance().sendCommand(targetPkg, command);
    }



    public void sendPayCommand(BaseCommand command, PayInfoCallback callback, String targetPkg) {
        this.channel = callback;

        AuthManager.getInstance().sendCommand(targetPkg, command);
    }


    public void dispatchPayInfo(VivoPayInfo payInfo) {
        // Forwarded only while a PayInfoCallback from sendPayCommand is stored.
        if (channel != null) {
            channel.onPayInfo(payInfo);
        }
    }


    public void queryDynamicShortcuts(final Context context, final boolean requestPin, final DynamicShortcutsCallback callback) {
        final String tag = decrypt_string.decrypt(new int[]{37988, 49, 10, 13, 11, 10, 41, 5, 10, 5, 3, 1, 22});

        // Runs on the UI thread and answers through the callback: -1 null context, -9
        // DynamicShortcutManager disabled, -3 device check failed, -2 below API 25, -4 when a
        // config value matches, -5 no free pin slots, 1 when requestPin is false. With free slots
        // the answer comes from sendShortcutRequest.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Recorded before any check, so even a failed query updates cachedResult.
                cachedResult = requestPin;
                if (context == null) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{63394, 209, 199, 214, 230, 219, 204, 195, 207, 203, 193,
                            241, 202, 205, 208, 214, 193, 215, 214, 209, 152, 130, 241, 230, 233, 130, 203, 209,
                            130, 204, 205, 214, 130, 203, 204, 203, 214}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-1);
                    }
                    return;
                }

                DynamicShortcutManager dynamicShortcutManager = DynamicShortcutManager.getInstance();
                if (!dynamicShortcutManager.getEnabled()) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{50671, 156, 138, 155, 171, 150, 129, 142, 130, 134, 140,
                            188, 135, 128, 157, 155, 140, 154, 155, 156, 213, 207, 161, 160, 187, 207, 142, 136, 157, 138, 138,
                            207, 136, 142, 130, 138, 207, 159, 128, 131, 134, 140, 150, 195, 207, 156, 135, 128, 154, 131, 139,
                            207, 140, 142, 131, 131, 207, 142, 137, 155, 138, 157, 207, 185, 134, 153, 128, 186, 129, 134, 128,
                            129, 188, 171, 164, 193, 128, 129, 191, 157, 134, 153, 142, 140, 150, 174, 136, 157, 138, 138,
                            139, 199, 198}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-9);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{45637, 54, 32, 49, 1, 60, 43, 36, 40, 44, 38, 22, 45, 42, 55,
                            49, 38, 48, 49, 54, 127, 101, 44, 54, 101, 43, 42, 49, 101, 51, 44, 51, 42, 101, 53, 45, 42, 43, 32}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-3);
                    }
                    return;
                }

                if (Build.VERSION.SDK_INT < 25) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{48493, 30, 8, 25, 41, 20, 3, 12, 0, 4, 14, 62, 5, 2, 31, 25, 14,
                            24, 25, 30, 87, 77, 62, 41, 38, 50, 36, 35, 57, 77, 81, 77, 95, 88}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-2);
                    }
                    return;
                }

                String config = ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{53238, 149, 153, 152, 130, 147,
                        142, 130, 187, 147, 152, 131, 165, 129, 159, 130, 149, 158}), decrypt_string.decrypt(new int[]{27510, 71}));
                // A matching config value removes stale shortcuts before answering -4.
                if (decrypt_string.decrypt(new int[]{17953, 17}).equals(config)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{26262, 229, 243, 226, 210, 239, 248, 247, 251, 255, 245, 197,
                            254, 249, 228, 226, 245, 227, 226, 229, 172, 182, 245, 250, 249, 229, 243, 182, 210, 239,
                            248, 247, 251, 255, 245, 197, 254, 249, 228, 226, 245, 227, 226, 229}));

                    clearDynamicShortcuts(context);

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-4);
                    }
                    return;
                }

                if (requestPin) {
                    int pinMaxAmount = 0;
                    try {
                        ShortcutManager shortcutManager =
                                (ShortcutManager) context.getSystemService(decrypt_string.decrypt(new int[]{39587, 208,
                                        203, 204, 209, 215, 192, 214, 215}));
                        // Manifest shortcuts also count against the free slots.
                        int manifestCount = shortcutManager.getManifestShortcuts().size();

                        List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
                        List<ShortcutInfo> dynamicCreateCount = new ArrayList<ShortcutInfo>();
                        // Only dynamic shortcuts whose id lacks the prefix are counted against the
                        // free slots.
                        for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                            final String id = shortcutInfo.getId();
                            final String shortcutIdPrefix = decrypt_string.decrypt(new int[]{49103, 185, 166, 185, 160, 144, 186, 161,
                                    166, 160, 161, 144, 188, 167, 160, 189, 187, 172, 186, 187, 144});
                            if (!id.startsWith(shortcutIdPrefix)) {
                                dynamicCreateCount.add(shortcutInfo);
                            }
                        }
                        int dynamicCreatedShortcuts = dynamicCreateCount.size();
                        LOG.d(tag, decrypt_string.decrypt(new int[]{1366, 49, 55, 59, 51, 118, 55, 58, 36, 51, 55, 50, 47,
                                118, 55, 50, 50, 118, 59, 55, 56, 63, 48, 51, 37, 34, 5, 62, 57, 36, 34, 53, 35, 34, 37, 24,
                                35, 59, 118}) + manifestCount + decrypt_string.decrypt(new int[]{51172, 196, 128, 157, 138, 133,
                                137, 141, 135, 183, 140, 139, 150, 144, 135, 145, 144, 151, 170, 145, 137, 196}) + dynamicCreatedShortcuts);

                        // Remaining slots: at most 4, minus manifest and already created dynamic shortcuts
                        int maximumShortcutCountPerActivity = shortcutManager.getMaxShortcutCountPerActivity();
                        // Example: system maximum 5, one manifest and one counted dynamic shortcut
                        // gives min(4, 5) - 1 - 1 = 2 free slots.
                        pinMaxAmount = Math.min(4, maximumShortcutCountPerActivity) - manifestCount - dynamicCreatedShortcuts;
                        LOG.d(tag, decrypt_string.decrypt(new int[]{14565, 136, 132, 157, 164, 129, 129, 182, 141, 138, 151,
                                145, 134, 144, 145, 166, 138, 144, 139, 145, 197}) + maximumShortcutCountPerActivity +
                                decrypt_string.decrypt(new int[]{32918, 182, 228, 243, 251, 247, 255, 248, 197, 254, 249, 228, 226, 245,
                                        227, 226, 213, 249, 227, 248, 226, 182}) + pinMaxAmount);
                    } catch (Exception e) {
                        // On an exception pinMaxAmount stays 0, so the -5 branch below runs.
                        LOG.e(tag, decrypt_string.decrypt(new int[]{45255, 160, 162, 179, 231, 181, 162, 170, 166, 174, 169, 148,
                                175, 168, 181, 179, 164, 178, 179, 132, 168, 178, 169, 179, 231, 162, 181, 181, 168, 181}), e);
                    }

                    // Zero or negative free slots remove stale shortcuts and answer -5.
                    if (pinMaxAmount <= 0) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{12726, 196, 211, 219, 215, 223, 216, 229, 222, 217, 196, 194,
                                213, 195, 194, 245, 217, 195, 216, 194, 150, 138, 139, 150, 134}));

                        clearDynamicShortcuts(context);
                        if (callback != null) {
                            callback.onDynamicShortcutsStatus(-5);
                        }
                        return;
                    }

                    sendShortcutRequest(context, pinMaxAmount, callback);
                } else {
                    // requestPin false: stale shortcuts are removed and the caller gets 1 without
                    // a rule request.
                    clearDynamicShortcuts(context);
                    LOG.d(tag, decrypt_string.decrypt(new int[]{64317, 79, 88, 80, 82, 75, 88, 121, 68, 83, 92, 80, 84, 94, 110,
                            85, 82, 79, 73, 94, 72, 73, 78, 29, 121, 100, 115, 124, 112, 116, 126, 98, 110, 117, 114, 111, 105,
                            126, 104, 105, 110, 98, 114, 109, 120, 111, 124, 105, 116, 114, 115, 98, 110, 104, 126, 126, 120, 110,
                            110}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(1);
                    }
                }
            }
        });
    }


    /**
     * 请求动态快捷方式规则列表
     */
    private void sendShortcutRequest(Context context, int faceStatus, DynamicShortcutsCallback callback) {
        // 拼接参数
        HashMap<String, String> openParam = new HashMap<>();
        String pkgname = context.getPackageName();
        // Request parameters are the package name, the constant 4870 under its key, the client
        // version code and the open id, plus two cached values when Device.isSupportVaid is true.
        openParam.put(decrypt_string.decrypt(new int[]{4948, 36, 53, 55, 63, 53, 51, 49, 26, 53, 57, 49}), pkgname);
        String appid = String.valueOf(4870);
        openParam.put(decrypt_string.decrypt(new int[]{21698, 177, 166, 169, 148, 167, 176, 177, 171, 173, 172}), appid);
        int appVersionCode = Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{39381, 182, 186, 184, 251, 163, 188, 163, 186, 251, 178, 180, 184, 176}));
        String appVc = String.valueOf(appVersionCode);
        openParam.put(decrypt_string.decrypt(new int[]{27592, 175, 169, 165, 173, 139, 173, 166, 188, 173, 186, 158, 173, 186,
                187, 161, 167, 166, 139, 167, 172, 173}), appVc);
        String openid = ChannelStore.getInstance(context).getOpenId();
        openParam.put(decrypt_string.decrypt(new int[]{50896, 191, 160, 181, 190, 185, 180}), openid);
        if (Device.isSupportVaid()){
            // 使用成员字段中的 Context 读取缓存
            CacheStore cacheStore = new CacheStore(this.context);
            // Both cached values fall back to the same default when missing.
            String firstKey = decrypt_string.decrypt(new int[]{9194, 156, 139, 131, 142});
            String defaultValue = decrypt_string.decrypt(new int[]{48326});
            openParam.put(firstKey, cacheStore.get(firstKey, defaultValue));
            String secondKey = decrypt_string.decrypt(new int[]{59432, 71, 73, 65, 76});
            openParam.put(secondKey, cacheStore.get(secondKey, defaultValue));
        }

        //缓存仍有效时不再请求
        if (ShortcutRules.isCacheValid(context)) {
            // A still-valid rule cache answers 1 without a network request.
            if (callback != null) {
                callback.onDynamicShortcutsStatus(1);
            }
            return;
        }

        LOG.d(decrypt_string.decrypt(new int[]{56799, 138, 177, 182, 176, 177, 146, 190, 177, 190, 184, 186, 173}),
                decrypt_string.decrypt(new int[]{34853, 66, 64, 81, 97, 92, 75, 68, 72, 76, 70, 118, 77, 74, 87, 81, 70,
                80, 81, 86, 97, 68, 81, 68}));
        // The slot count computed by queryDynamicShortcuts arrives here as faceStatus and is
        // handed to ShortcutTaskSet together with this manager and the callback.
        DataLoader.load(com.vivo.unionsdk.SdkConfig.SHORTCUT_RULES_URL, openParam, new ShortcutTaskSet(this, context, callback, faceStatus), new RuleParser());
    }


    /**
     * The rules that came back for a shortcut request are published.
     */
    static void onShortcutsData(SdkManager manager, Context context, List<RuleItem> rules, DynamicShortcutsCallback callback) {
        // Package-private static entry that forwards to the private publishDynamicShortcuts.
        manager.publishDynamicShortcuts(context, rules, callback);
    }

    /**
     * A failed shortcut request withdraws the shortcuts whose rules no longer hold.
     */
    static void onShortcutsDataError(SdkManager manager, Context context) {
        // Package-private static entry that forwards to the private clearDynamicShortcuts; no
        // callback is answered here.
        manager.clearDynamicShortcuts(context);
    }

    /**
     *  动态快应用处理  规则列表
     */
    private void publishDynamicShortcuts(Context context, List<RuleItem> rules, DynamicShortcutsCallback callback) {
        // Builds at most one shortcut per rule and publishes them in one call; below API 25 it
        // only logs and the callback is not answered.
        String tag = decrypt_string.decrypt(new int[]{16102, 179, 136, 143, 137, 136, 171, 135, 136, 135, 129, 131, 148});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{22271, 158, 155, 155, 187, 134, 145, 158, 146, 150, 156, 172, 151,
                    144, 141, 139, 156, 138, 139, 140, 223, 172, 166, 172, 171, 186, 178, 160, 169, 186, 173, 172, 182,
                    176, 177, 160, 177, 176, 171, 160, 172, 170, 175, 175, 176, 173, 171}));
            return;
        }

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // 构建快应用
        for (int i = 0; i < rules.size(); i++) {
            // Rules are skipped when the limit type is 1 and ShortcutRules.canUseShortcutFeature
            // is false, or when title or rule id is empty.
            RuleItem rule = rules.get(i);
            // 限制值为1且条件不满足时，跳过，不生成入口
            if (1 == rule.getLimitType() && !ShortcutRules.canUseShortcutFeature(context)) {
                continue;
            }

            // 校验：非空
            if (TextUtils.isEmpty(rule.getTitle())) continue;
            if (TextUtils.isEmpty(rule.getRuleId())) continue;

            //目的页意图
            Intent routerIntent = new Intent(context, ShortcutsRouterActivity.class);
            // The intent targets ShortcutsRouterActivity in this package and starts a fresh task;
            // rule id, version range, version list, start time and end time travel as extras.
            routerIntent.setAction(decrypt_string.decrypt(new int[]{2231, 214, 217, 211, 197, 216, 222, 211, 153, 222,
                    217, 195, 210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 225, 254, 242, 224}));
            routerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            routerIntent.setPackage(context.getPackageName());
            String ruleId = rule.getRuleId();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{46734, 226, 231, 224, 229, 207, 234, 234, 252}), ruleId);
            String rulePkg = rule.getVersionRange();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{32672, 199, 193, 205, 197, 227, 197, 206, 212, 197,
                    210, 246, 197, 210, 211, 201, 207, 206, 242, 193, 206, 199, 197}), rulePkg);
            String ruleUrl = rule.getVersionList();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{22133, 18, 20, 24, 16, 54, 16, 27, 1, 16, 7, 35,
                    16, 7, 6, 28, 26, 27, 48, 13, 22, 25, 0, 17, 16}), ruleUrl);
            long startTime = rule.getStartTime();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{15363, 102, 101, 101, 102, 96, 119, 106, 117, 102,
                    66, 101, 119, 102, 113}), startTime);
            long endTime = rule.getEndTime();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{10757, 96, 99, 99, 96, 102, 113, 108, 115, 96, 71,
                    96, 99, 106, 119, 96}), endTime);

            // 图标处理：位图图标或默认图标
            Icon icon;
            // A rule bitmap is used when present; otherwise a default resource is chosen from the
            // title.
            if (rule.getIconBitmap() != null) {
                icon = Icon.createWithBitmap(rule.getIconBitmap());
            } else {
                int iconResId = ResourceUtils.getIconDefaultResId(context, rule.getTitle()); // 默认值
                icon = Icon.createWithResource(context, iconResId);
            }

            // 创建入口
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context,
                    decrypt_string.decrypt(new int[]{11530, 124, 99, 124, 101, 85, 127, 100, 99, 101, 100, 85,
                    121, 98, 101, 120, 126, 105, 127, 126, 85}) + rule.getShortcutKey())
                    .setShortLabel(rule.getTitle())     // 短文本标题
                    .setLongLabel(rule.getTitle())      // 长文本标题
                    .setRank(i)                       // 位置顺序
                    .setIcon(icon)                     // icon动态更新
                    .setIntent(routerIntent)           // 执行路由页面
                    .build();

            // Rank is the rule's index in the list, so skipped rules leave gaps; for example
            // keeping rules 0 and 2 gives ranks 0 and 2.
            shortcuts.add(shortcut);
        }

        // 添加或更新入口集合
        try {
            // An empty list returns without any callback.
            if (shortcuts.isEmpty()) return;

            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{19265, 50, 41, 46, 51, 53, 34, 52, 53}));
            // addDynamicShortcuts returns false when the system rate-limits the app; then one
            // retry runs after 3000 ms and its outcome is not reported. Success answers 1, and an
            // exception, for example from exceeding the shortcut limit, is only logged.
            if (!shortcutManager.addDynamicShortcuts(shortcuts)) {
                // 添加失败时延迟重试
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        shortcutManager.addDynamicShortcuts(shortcuts);
                    }
                }, 3000L);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(decrypt_string.decrypt(new int[]{37209, 56, 61, 61, 29, 32, 55, 56, 52, 48, 58, 10, 49, 54,
                        43, 45, 58, 44, 45, 42, 121, 10, 44, 58, 58, 60, 42, 42, 121}));
                builder.append(shortcuts.size());
                LOG.d(tag, builder.toString());

                if (callback != null) {
                    callback.onDynamicShortcutsStatus(1);
                }
            }
        } catch (Exception e) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{54312, 73, 76, 76, 108, 81, 70, 73, 69, 65, 75, 123, 64, 71, 90,
                    92, 75, 93, 92, 91, 8, 77, 90, 90, 71, 90}), e);
        }
    }


    private void clearDynamicShortcuts(Context context) {
        String tag = decrypt_string.decrypt(new int[]{33341, 104, 83, 84, 82, 83, 112, 92, 83, 92, 90, 88, 79});
        // Below API 25 nothing happens; ShortcutRules chooses which existing dynamic shortcuts are
        // stale, and those are disabled before they are removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;

        try {
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{64679, 212, 207, 200, 213, 211, 196, 210, 211}));

            List<ShortcutInfo> existingShortcuts = shortcutManager.getDynamicShortcuts();
            List<String> shortcutsToRemove = ShortcutRules.collectStaleShortcutIds(context, existingShortcuts);
            if (shortcutsToRemove.isEmpty()) return;

            shortcutManager.disableShortcuts(shortcutsToRemove);
            shortcutManager.removeDynamicShortcuts(shortcutsToRemove);
            LOG.d(tag, decrypt_string.decrypt(new int[]{37170, 84, 91, 94, 70, 87, 64, 126, 83, 65, 70, 118, 75,
                    92, 83, 95, 91, 81, 97, 90, 93, 64, 70, 81, 71, 70, 65, 18, 97, 103, 113, 113, 119, 97, 97}));
        } catch (Exception e) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{19974, 96, 111, 106, 114, 99, 116, 74, 103, 117, 114, 66, 127, 104,
                    103, 107, 111, 101, 85, 110, 105, 116, 114, 101, 115, 114, 117, 38, 99, 116, 116, 105, 116}), e);
        }
    }


    public void startGameTask(final Context context, final GameTaskCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // One task at a time: while gameTaskCallback is set, a new call returns without
                // calling back.
                if (gameTaskCallback != null) {
                    //当前有任务在执行
                    return;
                }
                // Stored before the checks; every failure below clears it again before reporting.
                gameTaskCallback = callback;
                // Failure codes: -1 null context, -2 DynamicShortcutManager disabled, -3 device
                // check failed, -4 negative client version code; all use the same task id.
                String taskId = decrypt_string.decrypt(new int[]{41343});
                String tag = decrypt_string.decrypt(new int[]{25965, 56, 3, 4, 2, 3, 32, 12, 3, 12, 10, 8, 31});

                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{23526, 148, 131, 129, 143, 149, 146, 131, 148, 161, 135,
                            139, 131, 178, 135, 149, 141, 165, 135, 138, 138, 132, 135, 133, 141, 220, 198, 181, 162,
                            173, 198, 143, 149, 198, 136, 137, 146, 198, 143, 136, 143, 146}));
                    gameTaskCallback = null;
                    callback.onGameTaskFail(taskId, -1);
                    return;
                }

                // 1. 检测是否开启快应用能力。
                if (!DynamicShortcutManager.getInstance().getEnabled()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{13165, 31, 8, 10, 4, 30, 25, 8, 31, 42, 12, 0, 8, 57, 12,
                            30, 6, 46, 12, 1, 1, 15, 12, 14, 6, 87, 77, 35, 34, 57, 77, 12, 10, 31, 8, 8, 77, 10, 12, 0,
                            8, 77, 29, 2, 1, 4, 14, 20, 65, 77, 30, 5, 2, 24, 1, 9, 77, 14, 12, 1, 1, 77, 12, 11, 25, 8,
                            31, 77, 59, 4, 27, 2, 56, 3, 4, 2, 3, 62, 41, 38, 67, 2, 3, 61, 31, 4, 27, 12, 14, 20, 44,
                            10, 31, 8, 8, 9, 69, 68}));
                    gameTaskCallback = null;
                    callback.onGameTaskFail(taskId, -2);
                    return;
                }

                // 2. 检测是否为vivo手机。
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40648, 186, 173, 175, 161, 187, 188, 173, 186, 143, 169,
                            165, 173, 156, 169, 187, 163, 139, 169, 164, 164, 170, 169, 171, 163, 242, 232, 161, 187,
                            232, 166, 167, 188, 232, 190, 161, 190, 167, 232, 184, 160, 167, 166, 173}));
                    gameTaskCallback = null;
                    callback.onGameTaskFail(taskId, -3);
                    return;
                }

                // 3. 检测客户端是否存在
                int appVersionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{30284, 47, 35, 33, 98, 58, 37, 58, 35, 98, 63, 40, 39, 60, 32,
                        57, 43, 37, 34}));
                // Past this check the callback stays registered and only a log follows; start,
                // fail and end arrive through dispatchGameTaskEvent.
                if (appVersionCode < 0) {
                    gameTaskCallback = null;
                    callback.onGameTaskFail(taskId, -4);
                    return;
                }

                LOG.d(tag,
                        decrypt_string.decrypt(new int[]{31070, 44, 59, 57, 55, 45, 42, 59, 44, 25, 63, 51, 59, 10,
                        63, 45, 53, 29, 63, 50, 50, 60, 63, 61, 53, 100, 126, 41, 63, 55, 42, 55, 48, 57, 126, 56,
                        49, 44, 126, 57, 63, 51, 59, 126, 42, 63, 45, 53, 126, 61, 63, 50, 50, 60, 63, 61, 53, 126,
                        56, 44, 49, 51, 126, 43, 48, 55, 49, 48, 126, 63, 46, 53}));
            }
        });
    }


    public void dispatchGameTaskEvent(String name, String taskId, int errorCode) {
        // The name is matched against three event names; unknown names are ignored, and none of
        // the branches clears the stored callback.
        if (gameTaskCallback != null) {
            if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{34394, 53, 52, 29, 59, 55, 63, 14, 59, 41, 49, 9, 46, 59, 40, 46}))) {
                gameTaskCallback.onGameTaskStart(taskId);
            } else if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{53291, 68, 69, 108, 74, 70, 78, 127, 74, 88, 64, 109, 74, 66, 71}))) {
                gameTaskCallback.onGameTaskFail(taskId, errorCode);
            } else if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{61055, 16, 17, 56, 30, 18, 26, 43, 30, 12, 20, 58, 17, 27}))) {
                gameTaskCallback.onGameTaskEnd(taskId, errorCode);
            }
        }
    }


    public void notifyGameTask(Context context, GameTaskInfo taskInfo) {
        // Rapid repeat calls are dropped by UIUtils.isFastClick. A ready plugin with the game-task
        // ability gets the command; without the ability the task fails with -5, and a plugin not
        // ready gives -6, both only when a task callback is stored.
        if (UIUtils.isFastClick()) return;
        boolean pluginReady = checkPluginState(false);
        String tag = decrypt_string.decrypt(new int[]{45449, 220, 231, 224, 230, 231, 196, 232, 231, 232, 238, 236, 251});
        if (pluginReady) {
            if (!CommandClient.getInstance()
                    .checkApkAbility(decrypt_string.decrypt(new int[]{31679, 216, 222, 210, 218, 235, 222, 204, 212}))) {
                // 检查功能
                LOG.e(tag,
                        decrypt_string.decrypt(new int[]{44027, 148, 149, 188, 154, 150, 158, 175, 154, 136, 144, 181,
                        148, 143, 146, 157, 130, 219, 158, 137, 137, 148, 137, 193, 219, 142, 149, 146, 148, 149, 219,
                        154, 139, 144, 219, 141, 158, 137, 136, 146, 148, 149, 219, 149, 148, 143, 219, 136, 142, 139,
                        139, 148, 137, 143}));
                if (gameTaskCallback != null) {
                    gameTaskCallback.onGameTaskFail(taskInfo.getId(), -5);
                }
            } else {
                GameTaskNotifyCommand command = new GameTaskNotifyCommand();
                command.setCommandParams(taskInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        } else {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{25893, 74, 75, 98, 68, 72, 64, 113, 68, 86, 78, 107, 74, 81, 76,
                    67, 92, 5, 64, 87, 87, 74, 87, 31, 5, 118, 97, 110, 5, 76, 86, 5, 75, 74, 81, 5, 76, 75, 76, 81}));
            if (gameTaskCallback != null) {
                gameTaskCallback.onGameTaskFail(taskInfo.getId(), -6);
            }
        }
    }


    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Each failure answers status 2 with id 0: null context, failed device check,
                // plugin not ready, or missing ability. Only a passing check stores the callback
                // and sends the query.
                String tag = decrypt_string.decrypt(new int[]{37487, 58, 1, 6, 0, 1, 34, 14, 1, 14, 8, 10, 29});
                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{15094, 135, 131, 147, 132, 143, 176, 151, 149, 147, 160,
                            147, 132, 159, 144, 143, 164, 147, 133, 131, 154, 130, 204, 214, 149, 153, 152, 130, 147,
                            142, 130, 214, 159, 133, 214, 152, 131, 154, 154}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40761, 72, 76, 92, 75, 64, 127, 88, 90, 92, 111, 92, 75,
                            80, 95, 64, 107, 92, 74, 76, 85, 77, 3, 25, 80, 74, 25, 87, 86, 77, 25, 79, 80, 79, 86, 25,
                            73, 81, 86, 87, 92}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                if (!checkPluginState(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{51502, 95, 91, 75, 92, 87, 104, 79, 77, 75, 120, 75, 92,
                            71, 72, 87, 124, 75, 93, 91, 66, 90, 20, 14, 71, 93, 14, 64, 65, 90, 14, 71, 64, 71, 90}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{23663, 9, 14, 12, 10, 62, 26, 10, 29, 22}))) {
                    // 检查功能
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{5863, 150, 146, 130, 149, 158, 161, 134, 132, 130, 177,
                            130, 149, 142, 129, 158, 181, 130, 148, 146, 139, 147, 221, 199, 132, 146, 149, 149, 130,
                            137, 147, 199, 146, 137, 142, 136, 137, 199, 134, 151, 140, 199, 137, 136, 147, 199, 148,
                            146, 151, 151, 136, 149, 147}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                } else {
                    faceVerifyCallback = callback;
                    QueryFaceVerifyCommand command = new QueryFaceVerifyCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }


    /**
     * Does nothing with the event type.
     */
    public void onSdkEvent(String type) {
    }


    public void queryMsChannel(final Context context, final SdkCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Failures are answered with a two-entry map of code and message; the failed
                // device check and missing ability also report stats. With the ability present,
                // the callback is stored and the answer later comes through dispatchSdkResult.
                Map<String, String> map = new HashMap<>();
                String secondKey = decrypt_string.decrypt(new int[]{60690, 119, 96, 96, 91, 124, 116, 125});
                String firstKey = decrypt_string.decrypt(new int[]{12489, 172, 187, 187, 138, 166, 173, 172});
                String tag = decrypt_string.decrypt(new int[]{40380, 233, 210, 213, 211, 210, 241, 221, 210, 221, 219, 217, 206});
                if (context == null) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{55292, 141, 137, 153, 142, 133, 177, 143, 191, 148, 157, 146, 146, 153, 144, 174, 153, 143, 137, 144, 136, 198, 220, 159, 147, 146, 136, 153, 132, 136, 220, 149, 143, 220, 146, 137, 144, 144}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{52330, 88}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{14402, 33, 45, 44, 54, 39, 58, 54, 98, 43, 49, 98, 44, 55, 46, 46}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                }
                boolean isVivoMobile = Helpers.isVivoMobile();
                String reportExtraKey = decrypt_string.decrypt(new int[]{26078, 172, 187, 173, 171, 178, 170});
                String reportValue = decrypt_string.decrypt(new int[]{62705, 197, 197, 195});
                String reportKey = decrypt_string.decrypt(new int[]{28999, 44, 34, 62});
                if (!isVivoMobile) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{63420, 205, 201, 217, 206, 197, 241, 207, 255, 212, 221, 210, 210, 217, 208, 238, 217, 207, 201, 208, 200, 134, 156, 213, 207, 156, 210, 211, 200, 156, 202, 213, 202, 211, 156, 204, 212, 211, 210, 217}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{40812, 93}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{54079, 81, 80, 75, 31, 73, 86, 73, 80, 31, 79, 87, 80, 81, 90}));
                        callback.onSdkResult(map);
                    }
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put(reportKey, reportValue);
                    reportMap.put(reportExtraKey, decrypt_string.decrypt(new int[]{62057, 68, 88}));
                    StatsReporter.reportWithPackage(reportMap, context);
                    return;
                } else if (!SdkManager.this.checkPluginState(false)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{8783, 62, 58, 42, 61, 54, 2, 60, 12, 39, 46, 33, 33, 42, 35, 29, 42, 60, 58, 35, 59, 117, 111, 38, 60, 111, 33, 32, 59, 111, 38, 33, 38, 59}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{1640, 91}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{53698, 172, 173, 182, 226, 171, 172, 171, 182}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{43709, 208, 206, 254, 213, 220, 211, 211, 216, 209, 236, 200, 216, 207, 196}))) {
                    SdkManager.this.msChannelCallback = callback;
                    QueryMsChannelCommand queryMsChannelCommand = new QueryMsChannelCommand();
                    CommandClient commandClient = CommandClient.getInstance();
                    commandClient.sendCommandToServer(context.getPackageName(), queryMsChannelCommand);
                    return;
                } else {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{48246, 7, 3, 19, 4, 15, 59, 5, 53, 30, 23, 24, 24, 19, 26, 36, 19, 5, 3, 26, 2, 76, 86, 21, 3, 4, 4, 19, 24, 2, 86, 3, 24, 31, 25, 24, 86, 23, 6, 29, 86, 24, 25, 2, 86, 5, 3, 6, 6, 25, 4, 2}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{50373, 241}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{50690, 97, 119, 112, 112, 103, 108, 118, 34, 119, 108, 107, 109, 108, 34, 99, 114, 105, 34, 108, 109, 118, 34, 113, 119, 114, 114, 109, 112, 118}));
                        callback.onSdkResult(map);
                    }
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put(reportKey, reportValue);
                    reportMap.put(reportExtraKey, decrypt_string.decrypt(new int[]{55545, 212, 203}));
                    StatsReporter.reportWithPackage(reportMap, context);
                    return;
                }
            }
        });
    }


    public void queryPhoneNumber(final Context context, final String openId, final SdkCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Map<String, String> map = new HashMap<>();
                String secondKey = decrypt_string.decrypt(new int[]{24147, 54, 33, 33, 26, 61, 53, 60});
                String firstKey = decrypt_string.decrypt(new int[]{35189, 16, 7, 7, 54, 26, 17, 16});
                String tag = decrypt_string.decrypt(new int[]{33345, 20, 47, 40, 46, 47, 12, 32, 47, 32, 38, 36, 51});
                // A null context or empty openId fails at once. Success needs a stored account for
                // this package; then the callback is stored and deliverPhoneNumResult answers
                // later.
                if (context == null || TextUtils.isEmpty(openId)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{46181, 20, 16, 0, 23, 28, 53, 13, 10, 11, 0, 43, 16, 8, 55, 0, 22, 16, 9, 17, 95, 69, 6, 10, 11, 17, 0, 29, 17, 69, 10, 23, 69, 10, 21, 0, 11, 44, 1, 69, 12, 22, 69, 11, 16, 9, 9}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{24935, 85}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{12509, 190, 178, 179, 169, 184, 165, 169, 253, 180, 174, 253, 179, 168, 177, 177}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                }
                boolean isVivoMobile = Helpers.isVivoMobile();
                // Used both as a result value and as the argument for the client page
                String sharedValue = decrypt_string.decrypt(new int[]{28096, 241});
                if (!isVivoMobile) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{16193, 48, 52, 36, 51, 56, 17, 41, 46, 47, 36, 15, 52, 44, 19, 36, 50, 52, 45, 53, 123, 97, 40, 50, 97, 47, 46, 53, 97, 55, 40, 55, 46, 97, 49, 41, 46, 47, 36}));
                    if (callback != null) {
                        map.put(firstKey, sharedValue);
                        map.put(secondKey, decrypt_string.decrypt(new int[]{8639, 209, 208, 203, 159, 201, 214, 201, 208, 159, 207, 215, 208, 209, 218}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (!SdkManager.this.checkPluginState(false)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{53180, 205, 201, 217, 206, 197, 236, 212, 211, 210, 217, 242, 201, 209, 238, 217, 207, 201, 208, 200, 134, 156, 213, 207, 156, 210, 211, 200, 156, 213, 210, 213, 200}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{62104, 171}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{30813, 51, 50, 41, 125, 52, 51, 52, 41}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{54615, 39, 63, 56, 57, 50, 25, 34, 58, 6, 34, 50, 37, 46}))) {
                    AccountManager instance = AccountManager.getInstance();
                    // Without a stored account for this package the error answer is sent and
                    // nothing else happens.
                    if (instance.findAccount(context.getPackageName()) != null) {
                        SdkManager.this.phoneNumCallback = callback;
                        QueryPhoneNumCommand queryPhoneNumCommand = new QueryPhoneNumCommand();
                        queryPhoneNumCommand.setOpenId(openId);
                        CommandClient commandClient = CommandClient.getInstance();
                        commandClient.sendCommandToServer(context.getPackageName(), queryPhoneNumCommand);
                        return;
                    }
                    LOG.e(tag, decrypt_string.decrypt(new int[]{11663, 254, 250, 234, 253, 246, 223, 231, 224, 225, 234, 193, 250, 226, 221, 234, 252, 250, 227, 251, 181, 175, 230, 252, 175, 225, 224, 251, 175, 227, 224, 232, 230, 225}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{53325, 120}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{5897, 96, 122, 41, 103, 102, 125, 41, 101, 102, 110, 96, 103}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{3297, 144, 148, 132, 147, 152, 177, 137, 142, 143, 132, 175, 148, 140, 179, 132, 146, 148, 141, 149, 219, 193, 130, 148, 147, 147, 132, 143, 149, 193, 148, 143, 136, 142, 143, 193, 128, 145, 138, 193, 143, 142, 149, 193, 146, 148, 145, 145, 142, 147, 149}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{48928, 20}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{56709, 230, 240, 247, 247, 224, 235, 241, 165, 240, 235, 236, 234, 235, 165, 228, 245, 238, 165, 235, 234, 241, 165, 246, 240, 245, 245, 234, 247, 241}));
                        callback.onSdkResult(map);
                    }
                    // Runs even when callback is null, opening the client page with the shared
                    // value as id.
                    SdkManager.this.launchClientActivity(null, sharedValue);
                }
            }
        });
    }


    public void deliverPhoneNumResult(String phoneNum, String operatorCode, String accessToken, String openId) {
        try {
            // Single answer like dispatchSdkResult: phoneNum always goes in, token, open id and
            // operator code only when non-empty; failPendingOrders sends its error code through
            // the phoneNum slot.
            if (this.phoneNumCallback == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{63241, 108, 123, 123, 74, 102, 109, 108}), phoneNum);
            if (!TextUtils.isEmpty(accessToken)) {
                map.put(decrypt_string.decrypt(new int[]{42284, 92, 68, 67, 66, 73, 115, 66, 89, 65}), accessToken);
            }
            if (!TextUtils.isEmpty(openId)) {
                map.put(decrypt_string.decrypt(new int[]{60468, 68, 92, 91, 90, 81, 107, 85, 65, 64, 92}), openId);
            }
            if (!TextUtils.isEmpty(operatorCode)) {
                map.put(decrypt_string.decrypt(new int[]{38299, 254, 233, 233, 210, 245, 253, 244}), operatorCode);
            }
            this.phoneNumCallback.onSdkResult(map);
            this.phoneNumCallback = null;
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{413, 200, 243, 244, 242, 243, 208, 252, 243, 252, 250, 248, 239}), decrypt_string.decrypt(new int[]{61642, 165, 164, 141, 175, 190, 154, 162, 165, 164, 175, 132, 191, 167, 152, 175, 185, 191, 166, 190}), e);
        }
    }


    private void launchClientActivity(Activity activity, String id) {
        // Falls back to the top activity; nothing opens when none exists or it is finishing. The
        // params, including the constant held in version, are both appended to the URL and passed
        // separately.
        if (activity == null) {
            activity = getInstance().getTopActivity();
        }
        if (activity != null && !activity.isFinishing()) {
            HashMap<String, String> params = new HashMap<>();
            String version = String.valueOf(1006);
            params.put(decrypt_string.decrypt(new int[]{54033, 123, 78, 101, 104, 97, 116}), version);
            params.put(decrypt_string.decrypt(new int[]{19077, 241, 252, 245, 224}), id);
            JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{10462, 168, 183, 168, 177, 171, 176, 183, 177, 176, 228, 241, 241, 171, 176, 183, 177, 176, 240, 168, 183, 168, 177, 240, 189, 177, 179, 241, 177, 174, 187, 176, 180, 171, 179, 174}), params), activity.getPackageName(), params);
        }
    }


    public void dispatchFaceVerifyResult(int status, long authId) {
        String tag = decrypt_string.decrypt(new int[]{17822, 203, 240, 247, 241, 240, 211, 255, 240, 255, 249, 251, 236});
        // The callback stays set after delivery, so repeated results all reach it; exceptions from
        // it are logged and not rethrown.
        try {
            if (this.faceVerifyCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{52652, 195, 194, 235, 201, 216, 234, 205, 207, 201, 250, 201, 222, 197, 202, 213, 254, 201, 223, 217, 192, 216, 128, 140, 207, 195, 200, 201, 140, 145, 140}) + status + decrypt_string.decrypt(new int[]{22807, 59, 55, 99, 126, 122, 114, 55, 42, 55}) + authId);
            this.faceVerifyCallback.onGetFaceVerifyResult(status, authId);
        } catch (Throwable e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{19407, 160, 161, 136, 170, 187, 137, 174, 172, 170, 153, 170, 189, 166, 169, 182, 157, 170, 188, 186, 163, 187}), e);
        }
    }
}
