/*
 * Tracks login state and delivers login results through one shared instance obtained from
 * getInstance. init must run first: it stores the application context, package name and app type,
 * and registers activity lifecycle callbacks that record which allowed activities are in the
 * foreground. Activities register one callback per class. onLoginResult persists a login flag,
 * passes the result to every registered callback and reports statistics for each. openUrlPage and
 * showTip use the stored context and the tracked current activity to launch pages and report
 * events.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.monitor.PluginMonitor;
import com.vivo.sdkplugin.monitor.PluginReporter;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.RemoteConfigCache;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 管理账号信息、登录回调与统计
 */
public class AccountManager {

    /**
     * Allowed activities that have resumed and not yet paused, each instance at most once; when a
     * pause leaves the list empty, the plugin monitor is told the package changed.
     */
    private ArrayList<Activity> mSDKActivityResumedCount = new ArrayList<>();

    /**
     * Changed only through setAccount; onLoginResult does not update it.
     */
    private AccountDetail account;

    /**
     * Result code that onLoginResult routes to the logout callback; reportLogin gives it a null
     * action.
     */
    private static final int CODE_LOGOUT = 2;

    /**
     * One callback per activity class, keyed by canonical class name and created lazily on first
     * registration; a later registration from the same class replaces the earlier callback.
     */
    private HashMap<String, VivoAccountCallback> mCallbacks;

    /**
     * Records which instance registered the current callback of each class, so destroying an older
     * instance of that class does not drop a newer registration.
     */
    private HashMap<String, Activity> mCallbackOwners = new HashMap<>();

    /**
     * Application context set by the first init call; while it is null, onLoginResult skips
     * writing the login flag.
     */
    private Context context;

    private static AccountManager instance;
    /**
     * Package name and app type are taken from the first init call and kept for all later reports.
     */
    private String pkgName;
    private int appType;

    /**
     * Last allowed activity to resume; it is cleared only when that same instance is destroyed, so
     * it can still point to a paused activity.
     */
    private Activity currentActivity = null;
    /**
     * True only between the resume of an allowed activity and the next lifecycle event of any
     * activity.
     */
    private boolean sdkHasActivityResumed;
    /**
     * 记录各activity是否处于前台
     */
    private HashMap<String, Boolean> mActivityLoginStatusCache = new HashMap<>();


    public AccountDetail getAccount() {
        return account;
    }

    /**
     * True when some allowed activity class last recorded a resume; entries are keyed by class
     * name, so two instances of one class share an entry.
     */
    public boolean isLoggedIn() {
        return mActivityLoginStatusCache.containsValue(true);
    }


    /**
     * Creates the instance lazily; synchronized so concurrent first calls cannot create two.
     */
    public synchronized static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }


    public void init(Context context, VivoConfigInfo configInfo) {
        RemoteConfigCache.initRemoteAppKeys(context);
        String tag = decrypt_string.decrypt(new int[]{22675,196,246,241,222,242,253,242,244,246,225});
        // Only the first call initializes; repeat calls log a warning and clear the remote config
        // cache, keeping the first context, package name and app type.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            pkgName = this.context.getPackageName();
            appType = configInfo.getAppType();
            LOG.i(tag,decrypt_string.decrypt(new int[]{36157,126,109,29,84,83,75,82,86,88,29,84,83,84,73,17,29,77,86,90,29,0,29})+pkgName+decrypt_string.decrypt(new int[]{46725,165,165,228,245,245,209,252,245,224,165,184,165})+appType+decrypt_string.decrypt(new int[]{51967,211,223,140,155,148,169,154,141,140,150,144,145,223,194,223})+decrypt_string.decrypt(new int[]{20015,27,1,23,1,24,1,31})+decrypt_string.decrypt(new int[]{20860,80,92,20,19,15,8,42,25,14,15,21,19,18,92,65,92})+DynamicClientManager.getInstance().getPluginVersion());

            // The shortcut manager is activated only when the channel store holds true for this
            // package name, with false as the default.
            if (ChannelStore.getInstance(context).getBoolean(
                    context.getPackageName(), false)) {
                DynamicShortcutManager.getInstance().activate(context);
            }

            // Registering inside the first-call branch adds the lifecycle callbacks once per
            // process.
            registerLifecycleCallbacks((Application) this.context);
            RemoteConfigCache.clearCache(false,this.context);
            PluginMonitor.getInstance().attach(this.context,pkgName);
        } else {
            LOG.w(tag,decrypt_string.decrypt(new int[]{61357,219,196,219,194,141,222,201,198,141,197,204,222,141,196,195,196,217,204,196,193,200,201,140}));
            RemoteConfigCache.clearCache(false,this.context);
        }
    }

    public void registerCallback(final Activity activity, final VivoAccountCallback callback) {
        // A null activity is ignored. For anonymous or local activity classes the canonical name
        // is null, which HashMap accepts as a key.
        if (activity == null) {
            return;
        }
        if (mCallbacks == null) {
            mCallbacks = new HashMap<>();
        }
        mCallbacks.put(activity.getClass().getCanonicalName(), callback);
        mCallbackOwners.put(activity.getClass().getCanonicalName(), activity);
    }


    /**
     * @param resultCode 0 且有账号信息 登录成功 2 退出登录  其他 登录失败或者取消
     * @param data 账号信息
     * @param errorCode 退出登录时回调的错误码
     */
    public void onLoginResult(int resultCode, AccountDetail data, int errorCode) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The stored flag is true only for result code 0 with non-null data; for example, (0,
            // null, 5) stores false.
            boolean isLogin = false;
            if (resultCode == 0) {
                if (data != null) {
                    isLogin = true;
                    PluginReporter.getInstance().loadConfig(pkgName);
                } else {
                    isLogin = false;
                }
            } else {
                isLogin = false;
            }
            preferences.edit().putBoolean(decrypt_string.decrypt(new int[]{13605,70,74,72,11,83,76,83,74,11,80,75,76,74,75,86,65,78,11,108,118,122,105,106,98,108,107}), isLogin).commit();
        }
        // The display id is saved whenever data is present, whatever the result code.
        if (data != null) {
            ChannelStore.getInstance(context).saveDisplayId(data.getDisplayId());
        }
        if (mCallbacks != null) {
            Set<Map.Entry<String, VivoAccountCallback>> entrys = mCallbacks.entrySet();
            Iterator<Map.Entry<String, VivoAccountCallback>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VivoAccountCallback> next = iterator.next();
                // This default name stays in place when an entry's key is null.
                String activityName=decrypt_string.decrypt(new int[]{36936});
                VivoAccountCallback callback = next.getValue();
                if (callback == null) {
                    continue;
                }
                String tag = decrypt_string.decrypt(new int[]{1369,14,60,59,20,56,55,56,62,60,43});
                if (next.getKey() != null && next.getKey() instanceof String) {
                    activityName=next.getKey();
                    LOG.d(tag, decrypt_string.decrypt(new int[]{9522,81,83,94,94,80,83,81,89,121,87,75,18,15,18})+activityName);
                }
                LOG.d(tag, decrypt_string.decrypt(new int[]{13875,80,82,95,95,81,82,80,88,19,14,19})+callback.toString());
                // Routing: (0, data) calls login with openId, userId and token, then reports
                // success. (2, any) calls logout with errorCode and sends no report. Anything
                // else, including (0, null), calls cancel and reports with null ids. A report goes
                // out once per registered callback, except for the entry keyed by PluginActivity.
                if (resultCode == 0 && data != null) {
                    callback.onVivoAccountLogin(data.getOpenId(), data.getUserId(), data.getToken());
                    try {
                        // 插件Activity不上报账号信息
                        if (TextUtils.equals(PluginActivity.class.getCanonicalName() , activityName)){
                            LOG.d(tag, decrypt_string.decrypt(new int[]{9522,81,83,94,94,80,83,81,89,121,87,75,18,15,18})+activityName+decrypt_string.decrypt(new int[]{34322,62,50,124,125,50,124,119,119,118,50,102,125,50,113,115,126}));
                            continue;
                        }
                    }catch (Throwable t){

                    }
                    reportLogin(resultCode, data.getDisplayId(), data.getUserId());
                } else if (resultCode == CODE_LOGOUT) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    try {
                        if (TextUtils.equals(PluginActivity.class.getCanonicalName() , activityName)){
                            LOG.d(tag, decrypt_string.decrypt(new int[]{9522,81,83,94,94,80,83,81,89,121,87,75,18,15,18})+activityName+decrypt_string.decrypt(new int[]{34322,62,50,124,125,50,124,119,119,118,50,102,125,50,113,115,126}));
                            continue;
                        }
                    }catch (Throwable t){

                    }
                    reportLogin(resultCode, null, null);
                }
            }
        }

        // Passes true for every non-zero result code, logout included.
        RemoteConfigCache.resetAndReport(resultCode == 0 ? false : true,this.context);
    }


    /**
     * Maps the result code to an action value: code 0 and the other failure codes each get a fixed
     * value, and CODE_LOGOUT gets null. The remaining parameters are constant.
     */
    private void reportLogin(int resultCode, String displayId, String userId) {
        String action = null;
        if (resultCode == 0) {
            action = decrypt_string.decrypt(new int[]{29833,185});
        } else if (resultCode == CODE_LOGOUT) {
            action = null;
        } else {
            action = decrypt_string.decrypt(new int[]{22947,146});
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{19583,20,26,6}), decrypt_string.decrypt(new int[]{43106,83,91,85}));
        params.put(decrypt_string.decrypt(new int[]{9348,231,241,247,240,235,233,181}), action);
        params.put(decrypt_string.decrypt(new int[]{42771,112,102,96,103,124,126,33}), decrypt_string.decrypt(new int[]{50483,6}));
        StatsReporter.reportWithCodeAndExtra(params, this.context, appType, pkgName,
                displayId, userId);
    }


    /**
     * Only whether content is null or empty decides the single parameter; the content itself is
     * not reported.
     */
    public void showTip(String content) {
        String[] params = new String[1];
        if (TextUtils.isEmpty(content)) {
            params[0] = decrypt_string.decrypt(new int[]{34413,92});
        } else {
            params[0] = decrypt_string.decrypt(new int[]{13925,85});
        }
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{6551,174,167,164,163}), params);
    }



    public void openUrlPage(final Activity activity,String url,int loadType) {
        // Does nothing unless url is http or https, as URLUtil.isNetworkUrl checks.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        // Failures in key loading or device id collection are swallowed so the page still opens.
        try{
            // loadType 0 loads primary keys and 1 loads secondary keys. Any other value loads
            // neither but is still passed on in the extras.
            if (loadType == 0){
                RemoteConfigCache.loadPrimaryKeys(activity.getApplicationContext());
            }else if (loadType == 1){
                RemoteConfigCache.loadSecondaryKeys(activity.getApplicationContext());
            }
            collectDeviceIds(activity.getApplicationContext());
        } catch (Throwable t) {
        }

        HashMap<String,String> extraMapUrl = new HashMap<>();
        extraMapUrl.put(decrypt_string.decrypt(new int[]{42333,55,2,41,36,45,56}), String.valueOf(1001));
        extraMapUrl.put(decrypt_string.decrypt(new int[]{35997,234,248,255,200,239,241}), url);
        extraMapUrl.put(decrypt_string.decrypt(new int[]{63812,52,37,35,33,16,61,52,33}), String.valueOf(loadType));
        // The tracked foreground activity is preferred for launching; the package name still comes
        // from the passed activity.
        Activity unionActivity = currentActivity != null ? currentActivity : activity;

        JumpUtils.jumpToClientActivity(unionActivity, decrypt_string.decrypt(new int[]{46565,147,140,147,138,144,139,140,138,139,223,202,202,144,139,140,138,139,203,147,140,147,138,203,134,138,136,202,138,149,128,139,143,144,136,149}), activity.getPackageName(),extraMapUrl);
    }

    private void collectDeviceIds(Context context){
        try {
            // Device ids are collected here only when the host is not expected to fetch them;
            // errors are logged, not thrown.
            if (! Device.needHostGetDeviceId()) {
                Device.getDeviceAvalidIds(context.getApplicationContext());
            }
        } catch (Throwable t) {
            LOG.e(decrypt_string.decrypt(new int[]{11914,221,239,232,199,235,228,235,237,239,248}),decrypt_string.decrypt(new int[]{10687,218,205,205,208,205}),t);
        }
    }

    public  void setAccount(AccountDetail account) {
        this.account = account;
    }

    private void registerLifecycleCallbacks(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every lifecycle event except the resume of an allowed activity clears the flag.
                sdkHasActivityResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sdkHasActivityResumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only activities that ActivityFilter allows become current and are counted; other
                // activities still update state when they pause.
                if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    sdkHasActivityResumed = true;
                    mActivityLoginStatusCache.put(activity.getClass().getCanonicalName(),true);
                    // The contains check prevents duplicates when an instance resumes twice
                    // without pausing.
                    if (!mSDKActivityResumedCount.contains(activity)){
                        mSDKActivityResumedCount.add(activity);
                    }

                    PluginMonitor.getInstance().bindPlugin(pkgName);

                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                sdkHasActivityResumed = false;
                // Runs for every activity, allowed or not, so its class entry becomes false;
                // remove does nothing for an untracked instance.
                mActivityLoginStatusCache.put(activity.getClass().getCanonicalName(),false);
                mSDKActivityResumedCount.remove(activity);
                // Also fires when a non-allowed activity pauses while the list is already empty.
                if (mSDKActivityResumedCount.isEmpty()) {
                    PluginMonitor.getInstance().onPackageChanged(pkgName);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sdkHasActivityResumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                sdkHasActivityResumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sdkHasActivityResumed = false;
                // Compares identity, so destroying a different instance leaves the current
                // activity unchanged.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (mCallbacks != null && mCallbackOwners.get(activity.getClass().getCanonicalName()) == activity) {
                    // Only the instance that registered the current callback of its class removes it.
                    mCallbacks.remove(activity.getClass().getCanonicalName());
                    mCallbackOwners.remove(activity.getClass().getCanonicalName());
                }
            }

        });

    }




}
