/*
 * Acts as the single hub between the host game, the Android lifecycle and the platform plug-ins.
 * During attach-base-context it loads configuration from assets and builds up to three application
 * proxies named in manifest meta-data; later Application events are forwarded to those proxies, so
 * the attach step must run before the create step. Activity lifecycle calls are forwarded to
 * registered IActivityCallback objects, and login, logout, auth, real-name and generic result
 * events go out to IYDActivitySDKListener objects. After a login result it verifies the user on
 * the network thread pool and stores the returned UToken before notifying listeners.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.bean.Validator;
import com.valtevio.rhsdk.permission.YDAutoPermission;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.plugin.YDAnalytics;
import com.valtevio.rhsdk.plugin.YDDownload;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.plugin.YDPush;
import com.valtevio.rhsdk.plugin.YDShare;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.ui.RealNameDialog;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.ScreenShotListenManager;
import com.valtevio.rhsdk.utils.YDHttpUtils;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.rhsdk.verify.YDVerify;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class YDSDK {
    /**
     * Created lazily by getInstance; the code in this class reaches the singleton through
     * getInstance instead of keeping its own reference.
     */
    private static YDSDK instance;
    /**
     * Public static flag that this class neither reads nor writes.
     */
    public static boolean isLogin;

    /**
     * Activity set by init or setContext. It is used for tips, the real-name dialog, the
     * runOnMainThread fallback and getApplicationName, and getContextParent dereferences it
     * directly, so it must be set before those run.
     */
    private Activity context;
    private Application application;
    /**
     * channel caches the value resolved by getLogicChannel; any value not above zero counts as
     * unresolved, so the meta-data lookup repeats on the next call.
     */
    private int channel, permissionCheck;
    /**
     * developInfo is loaded in attach-base-context only when its asset exists and
     * developEncryptInfo only when its own asset exists; either can stay null, and every getter
     * below then returns its fallback.
     */
    private SDKParams developInfo, developEncryptInfo;
    /**
     * Both start as the constructor's shared empty value and change only when setAuthResult
     * receives a successful token.
     */
    private String sdkUserId, sdkUserName;
    /**
     * Null until setAuthResult stores a successful token or getUToken stores its placeholder.
     */
    private UToken tokenData;
    private int REQUEST_READ_PHONE_STATE;
    private int REQUEST_WRITE_EXTERNAL_STORAGE;
    private boolean isSend;
    private boolean isGranted;
    private String thirdChannelId;

    private boolean isTest;

    private String YD_API_ID;
    /**
     * Becomes true in onResume and false in onPause, and setContinueGame can override it in
     * between.
     */
    private boolean isContinueGame;
    /**
     * Bound to the main looper in the constructor and never reassigned, so it is non-null for the
     * singleton's lifetime.
     */
    private Handler mainThreadHandler;

    // IYDActivitySDKListener集合
    private List<IYDActivitySDKListener> listeners;
    // 扩展参数
    private static String mExtensionParams = "";

    // IActivityCallback集合
    private List<IActivityCallback> activityCallbacks;

    // Application Callback
    private List<IApplicationListener> applicationListeners;

    // ----------applicationListeners-----------
    private static final String APP_GAME_NAME = "YDRHSDK_Game_Application";
    private static final String APP_CHANNEL_PROXY_NAME = "YD_APPLICATION_CHANNEL_PROXY_NAME";
    private static final String APP_PROXY_NAME = "YD_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.valtevio.rhsdk";
    private static final String LOGIC_CHANNEL_PREFIX = "ydtxchannel_";
    private static final String YDRH_AUTH_URL = "YDRH_AUTH_URL";
    private static final String YDRH_OVERSEAS_AUTH_URL = "YDRH_OVERSEAS_AUTH_URL";

    /**
     * Returns null when the configuration asset was absent at attach time.
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    public SDKParams getEncryptSDKParams() {
        return developEncryptInfo;
    }

    public void setPolicyGrantResult(boolean result) {
        this.isGranted = result;
    }

    /**
     * 是否为测试模式
     */
    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    /**
     * 外部设置扩展参数
     *
     */
    public void setExtensionParams(String params) {
        // Logs the new value before storing it.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{11694, 221, 203, 218, 235, 214, 218, 203, 192, 221,
                199, 193, 192, 254, 207, 220, 207, 195, 221, 142, 131, 131, 144, 142, 203, 214, 218, 203, 192, 221, 199,
                193, 192, 148}) + params);
        // Static, so the value is shared by every caller of the singleton and is never cleared by
        // this class.
        mExtensionParams = params;
    }

    /**
     * 获取扩展参数
     *
     */
    public String getExtensionParams() {
        return mExtensionParams;
    }

    /**
     * 隐私政策授权结果
     *
     * @return the result
     */
    public boolean getPolicyGrantResult() {
        return isGranted;
    }

    /**
     * Resolves the channel number from manifest meta-data once and caches it. For example, a meta
     * value of 12 is parsed, cached and logged, and later calls return 12 at once; an empty value
     * yields 0 and the lookup runs again next time. A non-numeric value makes Integer.valueOf
     * throw NumberFormatException to the caller.
     */
    public int getLogicChannel() {
        // Only a positive cached value short-circuits, so a parsed 0 or negative value is looked
        // up again on every call.
        if (this.channel > 0) return this.channel;
        String channelValue = SDKTools.getLogicChannel(application,
                decrypt_string.decrypt(new int[]{61453, 116, 105, 121, 117, 110, 101, 108, 99, 99, 104, 97, 82}));
        if (!TextUtils.isEmpty(channelValue)) {
            this.channel = Integer.valueOf(channelValue);
        } else {
            this.channel = 0;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{4245, 181, 184, 225, 253, 252, 230, 187, 246, 253,
                244, 251, 251, 240, 249, 181}) + this.channel);
        return this.channel;
    }

    /**
     * 获取渠道号
     *
     */
    public String getChannel() {
        // Reads one string entry from the loaded configuration and falls back to a fixed default
        // when the configuration or the key is missing; getPid, getAppKey, getReportKey, getPayKey
        // and getChannelPayMethod follow the same pattern with their own keys.
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{64894, 39, 58, 44, 54, 33, 61, 22, 31, 16, 16, 27, 18});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{25473});
    }

    /**
     * 获取平台号
     *
     */
    public String getPid() {
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{39811, 218, 199, 209, 203, 220, 211, 202, 199});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{61572});
    }

    /**
     * 获取加密相关的key
     *
     */
    public String getAESSecretKey() {
        // Same lookup pattern, but against the separately loaded encrypted configuration, so it
        // depends on the second asset rather than the first.
        if (this.developEncryptInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{46275, 154, 135, 145, 139, 156, 130, 134, 144, 156, 144,
                    166, 160, 177, 166, 183, 136, 166, 186});
            if (this.developEncryptInfo.contains(countKey)) {
                return this.developEncryptInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{45610});
    }

    /**
     * 按功能名获取对应的渠道参数
     *
     */
    public int getCurrChannel(String key) {
        // Maps a feature name to the channel number configured for it. Seven names share one
        // configuration entry, five more each have their own entry, and any other name returns 0.
        // The key must be non-null because key.equals is called on it.
        if (this.developInfo == null || this.developInfo.equals(decrypt_string.decrypt(new int[]{47808}))) {
            // With no configuration loaded it logs an error and returns 0 without looking at the
            // key.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6575, 104984, 84601, 104517, 97958, 96143,
                    100860, 230, 235, 97034, 101558}));
            return 0;
        }

        if (key.equals(decrypt_string.decrypt(new int[]{53815, 120, 96, 121, 104, 118, 116, 116, 120, 98, 121, 99}))
                || key.equals(decrypt_string.decrypt(new int[]{37760, 207, 215, 206, 223, 197, 205, 193, 201, 204}))
                || key.equals(decrypt_string.decrypt(new int[]{15335, 168, 176, 169, 184, 183, 175, 168, 169, 162}))
                || key.equals(decrypt_string.decrypt(new int[]{41026, 13, 21, 12, 29, 13, 14, 6, 29, 3, 1, 1, 13, 23,
                12, 22, 29, 19, 23, 7, 17, 22, 11, 13, 12}))
                || key.equals(decrypt_string.decrypt(new int[]{14246, 233, 241, 232, 249, 233, 234, 226, 249, 231, 229,
                229, 233, 243, 232, 242, 249, 246, 241}))
                || key.equals(decrypt_string.decrypt(new int[]{55720, 231, 255, 230}))
                || key.equals(decrypt_string.decrypt(new int[]{50635, 132, 156, 133, 148, 154, 158, 130, 136, 128, 148,
                153, 142, 140, 148, 138, 136, 136, 132, 158, 133, 159}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{1045, 76, 81, 71, 93, 74, 90, 66, 91, 74,
                    86, 125, 116, 123, 123, 112, 121}));
        }
        if (key.equals(decrypt_string.decrypt(new int[]{56155, 26, 23, 18, 4, 11, 26, 2}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{33206, 239, 242, 228, 254, 233, 247, 250,
                    255, 233, 230, 247, 239, 233, 245, 222, 215, 216, 216, 211, 218}));
        }
        if (key.equals(decrypt_string.decrypt(new int[]{49862, 135, 150, 150, 138, 131}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{23223, 238, 243, 229, 255, 232, 246, 231,
                    231, 251, 242, 232, 244, 223, 214, 217, 217, 210, 219}));
        }
        if (key.equals(decrypt_string.decrypt(new int[]{33463, 224, 242, 254, 239, 254, 249, 232, 231, 246, 238}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{5735, 62, 35, 53, 47, 56, 48, 34, 46, 63,
                    46, 41, 56, 55, 38, 62, 56, 36, 15, 6, 9, 9, 2, 11}));
        }
        if (key.equals(decrypt_string.decrypt(new int[]{31498, 76, 75, 73, 79, 72, 69, 69, 65}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{27310, 247, 234, 252, 230, 241, 232, 239,
                    237, 235, 236, 225, 225, 229, 241, 237, 198, 207, 192, 192, 203, 194}));
        }
        if (key.equals(decrypt_string.decrypt(new int[]{34974, 217, 209, 209, 217, 210, 219}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{56380, 101, 120, 110, 116, 99, 123, 115,
                    115, 123, 112, 121, 99, 127, 84, 93, 82, 82, 89, 80}));
        }
        // An unknown feature name returns the same 0 as a missing configuration, so callers cannot
        // tell the two cases apart.
        return 0;
    }

    /**
     * 获取appId
     *
     */
    public int getAppID() {
        // Numeric variant of the lookup pattern; returns 0 when the configuration or the key is
        // missing.
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{39123, 138, 151, 129, 155, 140, 146, 131, 131, 154, 151});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getInt(countKey);
            }
        }
        return 0;
    }

    /**
     * 获取AppKey
     *
     */
    public String getAppKey() {
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{53261, 84, 73, 95, 69, 82, 76, 93, 93, 70, 72, 84});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{36025});
    }

    /**
     * 获取数据上报加密key
     *
     */
    public String getReportKey() {
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{35949, 52, 41, 63, 37, 50, 63, 40, 61, 34, 63, 57, 38,
                    40, 52});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{16006});
    }

    /**
     * 获取支付相关的key
     *
     */
    public String getPayKey() {
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{23566, 87, 74, 92, 70, 81, 94, 79, 87, 69, 75, 87});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{46731});
    }

    /**
     * 获取渠道支付方式
     *
     */
    public String getChannelPayMethod() {
        if (this.developInfo != null) {
            String countKey = decrypt_string.decrypt(new int[]{24436, 45, 48, 38, 60, 43, 36, 53, 45, 57, 49, 32, 60,
                    59, 48});
            if (this.developInfo.contains(countKey)) {
                return this.developInfo.getString(countKey);
            }
        }
        return decrypt_string.decrypt(new int[]{57076});
    }

    /**
     * 是否启用认证
     *
     */
    public boolean isAuth() {
        // getAuthURL builds its value by string concatenation, which never yields null, so this
        // returns true whenever getHostURL returns normally.
        if (getAuthURL() != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取认证接口地址
     *
     */
    public String getAuthURL() {
        // Appends a fixed path to whichever host getHostURL selects, so test mode also switches
        // the auth endpoint.
        return getHostURL() + decrypt_string.decrypt(new int[]{63880, 167, 226, 251, 231, 230, 167, 233, 253, 252, 224,
                222, 186, 167, 228, 231, 239, 225, 230});
    }

    /**
     * 获取域名地址
     *
     */
    public String getHostURL() {
        // Picks one of two fixed host strings according to the isTest flag set through setIsTest;
        // the login verification and authenticateID build their URLs from this host.
        if (isTest == true) {
            String url = decrypt_string.decrypt(new int[]{57582, 134, 154, 154, 158, 212, 193, 193, 150, 150, 150, 192,
                    150, 150, 192, 150, 150, 192, 150, 150, 212, 214, 222, 216, 216});
            return url;
        } else {
            String url = decrypt_string.decrypt(new int[]{1724, 212, 200, 200, 204, 134, 147, 147, 196, 196, 196, 146,
                    196, 196, 196, 196, 196, 146, 223, 210});
            return url;
        }
    }

    /**
     * 为接口回调 添加监听器,可以在需要得到接口回调的地方实现IYDActivitySDKListener接口
     *
     */
    public void setSDKListener(IYDActivitySDKListener listener) {
        // Ignores null and already registered listeners. The list is a plain ArrayList, so
        // registering from inside a callback while a dispatch loop is iterating would throw
        // ConcurrentModificationException.
        if (!this.listeners.contains(listener) && null != listener) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{6640, 131, 149, 132, 163, 180, 187, 188, 153,
                    131, 132, 149, 158, 149, 130, 97353, 95525, 102747, 179, 160, 103923, 93400}));
            this.listeners.add(listener);
        }
    }

    /**
     * 为onActivityResult方法添加监听器
     *
     */
    public void setActivityCallback(IActivityCallback callback) {
        // Ignores null and duplicate callbacks. The backing CopyOnWriteArrayList lets a callback
        // be added during dispatch; the running loop keeps iterating its snapshot and does not see
        // the new entry.
        if (!this.activityCallbacks.contains(callback) && null != callback) {
            this.activityCallbacks.add(callback);
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the object; all defaults are set here in
     * one place.
     */
    private YDSDK() {
        String emptyValue = decrypt_string.decrypt(new int[]{5013});
        this.sdkUserId = emptyValue;
        this.sdkUserName = emptyValue;
        this.tokenData = null;
        this.REQUEST_READ_PHONE_STATE = 123;
        this.REQUEST_WRITE_EXTERNAL_STORAGE = 234;
        this.isSend = false;
        this.isGranted = false;
        this.thirdChannelId = decrypt_string.decrypt(new int[]{19194, 201});
        this.isTest = false;
        this.YD_API_ID = emptyValue;
        this.isContinueGame = false;

        // A Handler on the main looper lets runOnMainThread post work from worker threads onto the
        // UI thread.
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<>();
        this.activityCallbacks = new CopyOnWriteArrayList<>();
        // Filled in attach-base-context with at most three proxies, always in game, SDK, channel
        // order, and that order is kept for every forwarded event.
        this.applicationListeners = new ArrayList<>(2);
    }

    /**
     * Double-checked creation: the outer null test avoids locking after the first call, and the
     * inner test under the class lock stops two racing threads from each building an instance.
     */
    public static YDSDK getInstance() {
        if (instance == null) {
            synchronized (YDSDK.class) {
                if (instance == null) {
                    instance = new YDSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null after logging an error when neither attach-base-context nor an app-create
     * method has stored the Application yet.
     */
    public Application getApplication() {
        if (this.application != null) {
            return this.application;
        }
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{21703, 160, 162, 179, 134, 183, 183, 171, 174, 164,
                166, 179, 174, 168, 169, 231, 137, 146, 139, 139}));
        return null;
    }

    public String getThirdUserId() {
        return sdkUserId;
    }

    public String getThirdUserName() {
        return sdkUserName;
    }

    public String getYDApiId() {
        return this.YD_API_ID;
    }

    public void setYDApiId(String id) {
        this.YD_API_ID = id;
    }

    /**
     * 用于获取 UToken 的SDK 用户对象
     *
     */
    public UToken getUToken() {
        // Never returns null. When no token has been stored it builds a placeholder carrying an
        // error message and keeps it, so repeated calls return the same placeholder until
        // setAuthResult replaces it.
        if (tokenData == null) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{43517, 152, 143, 143, 146, 143, 221, 199, 221,
                    143, 152, 140, 136, 152, 142, 137, 221, 154, 152, 137, 168, 169, 146, 150, 152, 147, 221, 148, 142,
                    221, 179, 168, 177, 177}));
            tokenData = new UToken();
            tokenData.setUserId(decrypt_string.decrypt(new int[]{28865, 244, 245}));
            tokenData.setErrorMsg(decrypt_string.decrypt(new int[]{5961, 59, 44, 56, 60, 44, 58, 61, 105, 46, 44, 61,
                    28, 29, 38, 34, 44, 39, 105, 32, 58, 105, 7, 28, 5, 5}));
        }
        return tokenData;
    }

    //-------------------------------Application------------------------------------------------------------

    /**
     * Application生命周期方法
     *
     */
    public void onAppCreate(Application application) {
        // Only forwards to proxies already registered by onAppAttachBaseContext or
        // SDKAppAttachBaseContext; if this runs first, the loop has nothing to call.
        this.application = application;

        Log.d(decrypt_string.decrypt(new int[]{27165, 68, 89, 79, 85, 78, 89, 86}),
                decrypt_string.decrypt(new int[]{38624, 143, 142, 161, 144, 144, 163, 146, 133, 129, 148, 133}));
        // 初始化所有子应用
        for (IApplicationListener l : this.applicationListeners) {
            l.onProxyCreate();
        }
    }

    /**
     * Rebuilds the proxy list from scratch: it loads the configuration assets, then plugin info,
     * then instantiates the game, SDK and channel proxies from meta-data and passes each the base
     * context. Unlike SDKAppAttachBaseContext, any exception here reaches the caller.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        // 清理掉缓存列表，每次都重新加载
        this.applicationListeners.clear();
        this.application = application;

        Log.d(decrypt_string.decrypt(new int[]{48506, 35, 62, 40, 50, 41, 62, 49}),
                decrypt_string.decrypt(new int[]{53510, 105, 104, 71, 118, 118, 71, 114, 114, 103, 101, 110, 68, 103,
                117, 99, 69, 105, 104, 114, 99, 126, 114, 46, 47, 38, 43, 38}));

        // If the asset is missing, developInfo keeps its earlier value, which is null on first
        // launch.
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{23124, 45, 48, 11, 48, 49, 34, 49, 56, 59, 36, 49,
                38, 11, 55, 59, 58, 50, 61, 51, 39, 122, 36, 38, 59, 36, 49, 38, 32, 61, 49, 39}))) {
            // 加载配置
            developInfo = PluginFactory.getInstance().getSDKParams(base);
        }
        // Plugin info is loaded whether or not either configuration asset exists.
        PluginFactory.getInstance().loadPluginInfo(base);

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{17981, 68, 89, 98, 78, 88, 73, 73, 84, 83, 90, 78,
                19, 73, 69, 73}))) {
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(base);
        }

        final IApplicationListener GameApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{57679, 22, 11, 16, 14, 31, 31, 3, 6, 12, 14, 27, 6, 0, 1, 16, 31, 29,
                0, 23, 22, 16, 1, 14, 2, 10}));
        final IApplicationListener YDApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{56077, 84, 73, 95, 69, 94, 73, 70, 82, 74, 108, 96, 104, 82, 76, 125,
                125, 97, 100, 110, 108, 121, 100, 98, 99}));
        final IApplicationListener ChannelApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{60557, 212, 201, 210, 204, 221, 221, 193, 196, 206, 204, 217, 196, 194,
                195, 210, 206, 197, 204, 195, 195, 200, 193, 210, 221, 223, 194, 213, 212, 210, 195, 204, 192, 200}));
        // A null proxy means its meta-data entry was missing or empty or its class could not be
        // loaded; it is skipped and the others are still registered.
        if (null != GameApplication) {
            this.applicationListeners.add(GameApplication);
        }

        if (null != YDApplication) {
            this.applicationListeners.add(YDApplication);
        }
        if (null != ChannelApplication) {
            this.applicationListeners.add(ChannelApplication);
        }

        for (IApplicationListener l : this.applicationListeners) {
            l.onProxyAttachBaseContext(base);
        }
    }

    /**
     * The application argument is not used; only the new configuration is forwarded.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener l : this.applicationListeners) {
            l.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Forwards termination to every proxy in registration order; a throwing proxy stops the ones
     * after it.
     */
    public void onTerminate() {
        for (IApplicationListener l : this.applicationListeners) {
            l.onProxyTerminate();
        }
    }

    /**
     * 初始化Application代理类
     *
     * @param application
     * @param appProxyName 获取meta-data配置对应的key
     * @return 代理类实例，失败时返回null
     */
    private IApplicationListener newApplicationInstance(Application application, String appProxyName) {
        // Reads a class name from manifest meta-data under the given key and instantiates it by
        // reflection. Returns null when the value is missing or empty or when loading or
        // construction fails with one of the three caught exceptions. A class that does not
        // implement IApplicationListener fails the cast with a ClassCastException, which is not
        // caught.
        String tag = decrypt_string.decrypt(new int[]{37229, 52, 41, 63, 37, 62, 41, 38});
        Log.d(tag, decrypt_string.decrypt(new int[]{58610, 223, 223, 223, 223, 223, 223, 223, 223, 223, 223, 223, 223,
                223, 223, 223, 223, 223, 223, 223, 223, 156, 151, 133, 179, 130, 130, 158, 155, 145, 147, 134, 155, 157,
                156, 187, 156, 129, 134, 147, 156, 145, 151, 218, 219, 210, 159, 151, 134, 147, 188, 147, 159, 151, 200})
                + appProxyName);
        String applicationName = SDKTools.getMetaData(application, appProxyName);
        Log.d(tag, decrypt_string.decrypt(new int[]{11090, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127,
                127, 127, 127, 127, 127, 127, 127, 127, 60, 55, 37, 19, 34, 34, 62, 59, 49, 51, 38, 59, 61, 60, 27, 60,
                33, 38, 51, 60, 49, 55, 122, 123, 114, 34, 32, 61, 42, 43, 19, 34, 34, 28, 51, 63, 55, 104})
                + applicationName);
        if (null != applicationName && !SDKTools.isNullOrEmpty(applicationName)) {
            // Names starting with the fixed prefix get a fixed package string prepended before
            // loading, so a short name written in the manifest is turned into a full class name.
            if (applicationName.startsWith(decrypt_string.decrypt(new int[]{45865, 7}))) {
                applicationName = decrypt_string.decrypt(new int[]{20849, 18, 30, 28, 95, 8, 21, 5, 9, 95, 3, 25, 2,
                        21, 26}) + applicationName;
            }
            try {
                // Class.newInstance needs an accessible no-argument constructor; without one the
                // call fails and null is returned.
                return (IApplicationListener) Class.forName(applicationName).newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * SDK初始化 接口
     *
     */
    public void init(Activity context) {
        // Stores the Activity, adds three exception types to OkHttpService's white-exception list
        // and initialises the plug-ins. This must run before anything that needs getContext.
        this.context = context;
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{58558, 215, 208, 215, 202, 98567, 100459, 93205, 253,
                238, 92349, 102806, 72626, 221, 209, 208, 202, 219, 198, 202, 72612}) + context);

        OkHttpService.service().addWhiteException(ProtocolException.class);
        OkHttpService.service().addWhiteException(SocketException.class);
        OkHttpService.service().addWhiteException(EOFException.class);
        // init always records the policy grant as true, so getPolicyGrantResult returns true after
        // init whatever was set earlier.
        setPolicyGrantResult(true);
        //只要集成sdk 就初始化sdk
        doInit();
    }

    //Activity初始化
    public void setContext(Activity context) {
        this.context = context;
    }

    //SDK各插件初始化
    public void doInit() {
        // All plug-ins share one try block, so an exception in one skips the rest. For example, if
        // the pay plug-in's init throws, push, share, analytics and download are never
        // initialised; the exception is only printed.
        try {
            YDUser.getInstance().init();
            YDPay.getInstance().init();
            YDPush.getInstance().init();
            YDShare.getInstance().init();
            YDAnalytics.getInstance().init();
            //下载
            YDDownload.getInstance().init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initScreenShot(Context context) {
        // The listener is set before startListen so the first capture is already delivered. Both
        // events end in onResult, with code 76 and the image path for a shot and code 78 for a
        // bare shot event.
        ScreenShotListenManager manager = ScreenShotListenManager.getInstance(context);
        // 设置监听
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{60065, 242, 194, 211, 196, 196, 207, 242,
                        201, 206, 213, 237, 200, 210, 213, 196, 207, 236, 192, 207, 192, 198, 196, 211, 141, 206, 207,
                        242, 201, 206, 213, 140, 140, 140, 159, 129, 200, 204, 192, 198, 196, 241, 192, 213, 201, 129,
                        156, 129}) + imagePath);
                YDSDK.getInstance().onResult(76, imagePath);
            }

            @Override
            public void onShotEvent() {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{15029, 230, 214, 199, 208, 208, 219, 230,
                        221, 218, 193, 249, 220, 198, 193, 208, 219, 248, 212, 219, 212, 210, 208, 199, 152, 152, 152,
                        139, 149, 218, 219, 230, 221, 218, 193, 240, 195, 208, 219, 193}));
                YDSDK.getInstance().onResult(78, decrypt_string.decrypt(new int[]{57559}));
            }
        });
        manager.startListen(context);
    }

    /**
     * Post动作保证在主线程中运行
     *
     */
    public void runOnMainThread(Runnable action) {
        // 如果已经在要在的线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the action runs at once and synchronously, and a null action is
            // ignored.
            if (action != null) {
                action.run();
            }
        } else {
            if (this.mainThreadHandler != null) {
                // Off the main thread the action is queued on the main-looper handler and runs
                // later, after this method returns.
                this.mainThreadHandler.post(action);
            } else if (this.context != null) {
                this.context.runOnUiThread(action);
            }
        }
    }

    /**
     * Always posts, even when called on the main thread, so the action never runs inline. The
     * runOnUiThread fallback ignores delayMillis.
     */
    public void runOnMainThread(Runnable action, int delayMillis) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.postDelayed(action, delayMillis);
        } else if (this.context != null) {
            this.context.runOnUiThread(action);
        }
    }

    public Activity getContext() {
        return context;
    }

    public Activity getContextParent() {
        // Throws NullPointerException if no Activity has been set; Activity.getParent returns null
        // unless the Activity is embedded in a parent.
        return context.getParent();
    }

    /**
     * 统一的 轮询响应结果
     *
     */
    public void onResult(int code, String msg) {
        // Each result is first passed to YDUtils.doTDReport and only then to the listeners, so the
        // report happens even when no listener is registered.
        YDUtils.doTDReport(code, msg);

        for (IYDActivitySDKListener l : this.listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{57330, 157, 156, 160, 151, 129, 135, 158, 134,
                    100652, 87025, 177, 162, 73982, 145, 157, 150, 151, 200}) + code
                    + decrypt_string.decrypt(new int[]{60473, 21, 84, 74, 94, 3}) + msg);
            l.onResult(code, msg);
        }

    }

    /**
     * 登录结果回调
     *
     */
    public void onLoginResult(String result) {
        // Notifies listeners of the raw login result and then verifies it on the network thread
        // pool. If a listener throws, the remaining listeners are skipped and UConfigs.state
        // becomes 4, but verification still runs.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4279, 85943, 84348, 91852, 100081, 100923, 105334,
                153, 153, 153, 153}));
        try {
            for (IYDActivitySDKListener l : this.listeners) {
                l.onLoginResult(result);
            }
        } catch (Exception e) {
            UConfigs.state = 4;
            e.printStackTrace();
        }

        // When the user plug-in lacks the named function and test mode is on, a test login is
        // posted to the server instead of normal verification.
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{5669, 73, 74, 66, 76, 75})) && isIsTest()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{49860, 108773, 106523, 111807, 105873, 86750,
                    85251, 88136, 84229}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doTestLogin();
                }
            });
        } else if (isAuth()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{58956, 97, 97, 97, 97, 97, 97, 97, 97, 97, 97, 97,
                    97, 97, 97, 97, 97, 97, 32, 35, 43, 37, 34, 108, 37, 63, 108, 35, 39, 97, 97, 97, 97, 97, 97, 97, 97,
                    97, 97, 97, 97, 97, 97}));
            AuthTask authTask = new AuthTask();
            authTask.executeOnExecutor(ThreadServiceUtil.get().netThreads(), result);
        }
    }

    /**
     * Overseas variant. It has no try block, so a throwing listener aborts the method. Its test
     * branch ignores isTest, and since isOverseasAuth returns false, nothing follows the listeners
     * when the user plug-in supports the function.
     */
    public void onLoginResult(String result, String type) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{58482, 113522, 114105, 100613, 114020, 102921, 94772,
                98046, 94131, 92, 92, 92, 92}));
        for (IYDActivitySDKListener l : this.listeners) {
            l.onLoginResult(result);
        }
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{37919, 115, 112, 120, 118, 113}))) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{49144, 120281, 122151, 117123, 123053, 77794,
                    77887, 75124, 78905}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doOverseasTestLogin();
                }
            });
        } else if (isOverseasAuth()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{4647, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
                    10, 10, 10, 10, 10, 10, 72, 81, 66, 85, 84, 66, 70, 84, 7, 75, 72, 64, 78, 73, 7, 78, 84, 7, 72, 76,
                    10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10}));
            OverseasAuthTask authTask = new OverseasAuthTask(type);
            authTask.executeOnExecutor(ThreadServiceUtil.get().netThreads(), result);
        }
    }


    /**
     * Test-only login that runs on a network thread: it builds a signed parameter map, posts it,
     * parses the reply with parseAuthResult and reports the outcome. If the post throws, the error
     * is logged and the method returns without notifying anyone. All callbacks below run on that
     * network thread, not the main thread.
     */
    private void doTestLogin() {
        String resultMsg = decrypt_string.decrypt(new int[]{50879, 109726, 107616, 110788, 104938, 107695, 103456});
        String signSuffix = decrypt_string.decrypt(new int[]{24143, 45, 124, 120, 42, 44, 120, 120, 119, 118, 124, 45,
                44, 123, 124, 124, 44, 45, 42, 43, 123, 121, 126, 127, 42, 41, 120, 126, 46, 127, 125, 126, 45});
        String baseUrl = decrypt_string.decrypt(new int[]{4725, 29, 1, 1, 5, 79, 90, 90, 68, 71, 65, 91, 66, 68, 91, 70,
                65, 91, 65, 64, 79, 77, 69, 67, 67, 90, 31, 6, 26, 27, 90, 20, 0, 1, 29, 35, 71, 90, 25, 26, 18, 28, 27});
        Map<String, String> map2 = new HashMap<>();
        try {
            map2.put(decrypt_string.decrypt(new int[]{33157, 241, 236, 230, 238, 224, 241}),
                    decrypt_string.decrypt(new int[]{50521, 34, 36}));
            // The same timestamp goes into the signed string and into the request map, so both
            // carry an identical value.
            long timeMillis = System.currentTimeMillis();
            // 计算签名
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{31935, 203, 214, 220, 212, 218, 203, 130, 196, 194}))
                    .append(decrypt_string.decrypt(new int[]{2394, 124, 46, 51, 55, 63, 41, 46, 59, 55, 42, 103}))
                    .append(timeMillis)
                    .append(decrypt_string.decrypt(new int[]{43705, 159}))
                    .append(signSuffix);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{39346, 193, 208, 146, 136, 146}) + builder.toString());

            // The signature is the lowercase MD5 of the concatenated string, so a new timestamp
            // produces a different signature on every call.
            String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{43655, 244, 238, 224, 233, 167, 189, 167}) + sign);
            map2.put(decrypt_string.decrypt(new int[]{32535, 99, 126, 122, 114, 100, 99, 118, 122, 103}),
                    String.valueOf(timeMillis));
            map2.put(decrypt_string.decrypt(new int[]{61705, 125, 97, 96, 123, 109, 74, 97, 104, 103, 103, 108, 101,
                    64, 109}), String.valueOf(3));
            map2.put(decrypt_string.decrypt(new int[]{31301, 54, 44, 34, 43}), sign);
            map2.put(decrypt_string.decrypt(new int[]{9202, 134, 151, 156, 151, 159, 151, 156, 134, 187, 150}),
                    String.valueOf(7606723));
            String response = null;
            try {
                response = YDHttpUtils.loginV2OKHttpPost(baseUrl, map2);
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{48033, 119168, 121214, 118234, 124148,
                        123536, 79492, 141, 196, 211, 211, 206, 211, 236, 210, 198, 129, 155, 129}) + e.getMessage());
            }
            // A null response comes only from the caught post failure above; no result code is
            // sent in that case.
            if (response == null) {
                return;
            }
            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{28355, 162, 182, 183, 171, 145, 166, 176, 182,
                        175, 183, 227, 249, 227}) + response);
                UToken token = parseAuthResult(response);
                // On success the token is stored first, so listeners reacting to code 4 or the
                // auth result can already read it through getUToken.
                if (token.isSuc()) {
                    YDSDK.getInstance().onResult(4, resultMsg);
                    YDLogger.getInstance().t(resultMsg);
                    YDSDK.getInstance().setAuthResult(token);
                    YDSDK.getInstance().onAuthResult(token);
                    // The real-name result is always reported as verified here, whatever status
                    // and age the token carries.
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                    return;
                }
                // On failure a tip with the server's error message is shown and result code 5 is
                // sent, and the token is not stored.
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{5495,
                        98134, 96168, 90892, 84514, 102395, 106166, 85062, 104530, 91, 18, 5, 5, 24, 5, 58, 4, 16, 77})
                        + token.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{53240, 107993, 109863, 113027, 102573,
                        87412, 83001, 104137, 82653}));
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{26185, 100, 100, 100, 68712, 66710, 69682,
                        80156, 130245, 126344, 81784, 125804, 100, 100, 100, 123, 29, 33, 44, 105, 36, 44, 58, 58, 40,
                        46, 44, 105, 44, 49, 42, 44, 57, 61, 32, 38, 39, 115, 105}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{26563, 238, 238, 238, 69090, 66844, 70072, 80022,
                    130383, 125954, 81650, 125670, 238, 238, 238, 242, 151, 171, 166, 227, 174, 166, 176, 176, 162, 164,
                    166, 227, 166, 187, 160, 166, 179, 183, 170, 172, 173, 249, 227}) + e.getMessage());
        }
    }

    /**
     * Same flow as doTestLogin with a different endpoint, signing suffix and numeric parameter; it
     * is reached only from the two-argument onLoginResult.
     */
    private void doOverseasTestLogin() {
        String resultMsg = decrypt_string.decrypt(new int[]{43586, 114787, 116893, 121913, 128279, 116818, 129245});
        String signSuffix = decrypt_string.decrypt(new int[]{15552, 245, 182, 175, 169, 161, 246, 172, 242, 161, 173,
                165, 165, 248, 241, 246, 169, 246, 186, 184, 175, 174, 172, 167, 171, 168, 173, 165, 178, 166, 164, 244,
                175});
        String baseUrl = decrypt_string.decrypt(new int[]{62380, 196, 216, 216, 220, 150, 131, 131, 148, 130, 158, 157,
                155, 130, 157, 156, 130, 149, 148, 150, 148, 156, 154, 154, 131, 198, 223, 195, 194, 131, 205, 217, 216,
                196, 250, 158, 131, 192, 195, 203, 197, 194});
        Map<String, String> map2 = new HashMap<>();
        try {
            map2.put(decrypt_string.decrypt(new int[]{16675, 87, 74, 64, 72, 70, 87}),
                    decrypt_string.decrypt(new int[]{7352, 195, 197}));
            long timeMillis = System.currentTimeMillis();
            // 计算签名
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{56448, 244, 233, 227, 235, 229, 244, 189, 251, 253}))
                    .append(decrypt_string.decrypt(new int[]{33070, 8, 90, 71, 67, 75, 93, 90, 79, 67, 94, 19}))
                    .append(timeMillis)
                    .append(decrypt_string.decrypt(new int[]{61621, 147}))
                    .append(signSuffix);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{219, 168, 185, 251, 225, 251}) + builder.toString());

            String sign = EncryptUtils.md5(builder.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{4434, 33, 59, 53, 60, 114, 104, 114}) + sign);
            map2.put(decrypt_string.decrypt(new int[]{22364, 40, 53, 49, 57, 47, 40, 61, 49, 44}),
                    String.valueOf(timeMillis));
            map2.put(decrypt_string.decrypt(new int[]{63564, 56, 36, 37, 62, 40, 15, 36, 45, 34, 34, 41, 32, 5, 40}),
                    String.valueOf(3));
            map2.put(decrypt_string.decrypt(new int[]{57233, 226, 248, 246, 255}), sign);
            map2.put(decrypt_string.decrypt(new int[]{28933, 113, 96, 107, 96, 104, 96, 107, 113, 76, 97}),
                    String.valueOf(7606711));
            String response = null;
            try {
                response = YDHttpUtils.loginV2OKHttpPost(baseUrl, map2);
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{5423, 98062, 96240, 90964, 84602, 85022,
                        104458, 3, 74, 93, 93, 64, 93, 98, 92, 72, 15, 21, 15}) + e.getMessage());
            }
            if (response == null) {
                return;
            }
            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{44894, 63, 43, 42, 54, 12, 59, 45, 43, 50, 42,
                        126, 100, 126}) + response);
                UToken token = parseAuthResult(response);
                if (token.isSuc()) {
                    YDSDK.getInstance().onResult(4, resultMsg);
                    YDLogger.getInstance().t(resultMsg);
                    YDSDK.getInstance().setAuthResult(token);
                    YDSDK.getInstance().onAuthResult(token);
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                    return;
                }
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{26797,
                        66188, 68210, 73430, 79864, 127521, 123756, 78236, 124296, 129, 200, 223, 223, 194, 223, 224,
                        222, 202, 151}) + token.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{32829, 125468, 123618, 128582, 122728,
                        72369, 68604, 121100, 68888}));
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{45082, 55, 55, 55, 121403, 119493, 116321,
                        126799, 76438, 80859, 125227, 81215, 55, 55, 55, 40, 78, 114, 127, 58, 119, 127, 105, 105, 123,
                        125, 127, 58, 127, 98, 121, 127, 106, 110, 115, 117, 116, 32, 58}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37845, 248, 248, 248, 129524, 127242, 124334,
                    117888, 67929, 71700, 117476, 73456, 248, 248, 248, 228, 129, 189, 176, 245, 184, 176, 166, 166, 180,
                    178, 176, 245, 176, 173, 182, 176, 165, 161, 188, 186, 187, 239, 245}) + e.getMessage());
        }
    }


    /**
     * Turns the server's JSON reply into a UToken. A null or empty reply yields an error token. A
     * non-zero status yields an error token whose message ends with that status, so a status of 3
     * gives a message ending in 3. Status 0 needs a data object; optString and optInt fill missing
     * fields with an empty string and 0.
     */
    private static UToken parseAuthResult(String response) throws Exception {
        if (response != null && !TextUtils.isEmpty(response)) {
            JSONObject object = new JSONObject(response);
            int statusCode = object.getInt(decrypt_string.decrypt(new int[]{8684, 152, 141, 158, 159, 179, 158, 137, 152}));
            if (statusCode != 0) {
                String errorMsg = decrypt_string.decrypt(new int[]{61600, 204, 207, 199, 201, 206, 128, 193, 213, 212,
                        200, 128, 198, 193, 201, 204, 197, 196, 142, 128, 212, 200, 197, 128, 211, 212, 193, 212, 197,
                        128, 201, 211, 128}) + statusCode;
                YDLogger.getInstance().i(errorMsg);
                return new UToken().setErrorMsg(errorMsg);
            }
            // getJSONObject throws JSONException when the data object is missing, and the declared
            // throws passes it to the caller.
            JSONObject dataObj = object.getJSONObject(decrypt_string.decrypt(new int[]{53789, 121, 124, 105, 124}));
            UToken info = new UToken(dataObj.optString(decrypt_string.decrypt(new int[]{35306, 159, 153, 143, 152, 163, 142})),
                    dataObj.optString(decrypt_string.decrypt(new int[]{2511, 186, 161, 166, 169, 166, 170, 171, 155, 160,
                    164, 170, 161})),
                    dataObj.optInt(decrypt_string.decrypt(new int[]{36972, 5, 8, 9, 2, 24, 5, 24, 21, 63, 24, 13, 24, 25,
                    31})),
                    dataObj.optInt(decrypt_string.decrypt(new int[]{32844, 62, 41, 45, 32, 13, 57, 56, 36, 41, 34, 56, 37,
                    47, 45, 56, 37, 35, 34, 24, 53, 60, 41})),
                    dataObj.optInt(decrypt_string.decrypt(new int[]{45750, 215, 209, 211})),
                    dataObj.optString(decrypt_string.decrypt(new int[]{54857, 44, 49, 61, 44, 39, 58, 32, 38, 39})),
                    dataObj.optString(decrypt_string.decrypt(new int[]{11084, 56, 36, 37, 62, 40, 25, 63, 41, 62, 5, 40})),
                    dataObj.optString(decrypt_string.decrypt(new int[]{20202, 158, 130, 131, 152, 142, 191, 153, 143, 152,
                    164, 139, 135, 143})),
                    dataObj.optString(decrypt_string.decrypt(new int[]{4228, 230, 241, 247, 237, 193, 252, 240})),
                    dataObj.toString());
            // The final constructor argument is the whole data object as a string, so fields not
            // parsed above remain available on the token.
            return info;
        } else {
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{65374, 54, 42, 42, 46, 126, 44, 59, 45, 46,
                    49, 48, 45, 59, 126, 55, 45, 126, 48, 43, 50, 50, 126}));
        }
    }

    /**
     * Both overloads forward to every listener in registration order and catch nothing, so a
     * throwing listener stops the ones after it.
     */
    public void onSwitchAccount() {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onSwitchAccount();
        }
    }

    public void onSwitchAccount(String uid) {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onSwitchAccount(uid);
        }
    }

    /**
     * 登出回调
     *
     */
    public void onLogout() {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onLogout();
        }
    }

    /**
     * 设置用户信息
     *
     */
    public void setAuthResult(UToken userInfo) {
        // Only successful tokens are stored; a failed one leaves the previous user and token in
        // place. A null argument throws NullPointerException.
        if (userInfo.isSuc()) {
            this.sdkUserId = userInfo.getThirdUserId();
            this.sdkUserName = userInfo.getThirdUserName();
            this.tokenData = userInfo;
        }
    }

    /**
     * 登录认证回调
     *
     */
    public void onAuthResult(UToken userInfo) {
        // Sets UConfigs.state to 6 before notifying anyone and whether or not the token succeeded;
        // with no listeners registered, only the state changes.
        UConfigs.state = 6;
        for (IYDActivitySDKListener l : this.listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{29025, 67354, 77364, 125933, 129696, 70513, 74750,
                    101997, 130741, 75711, 66248, 76503, 70673, 70159, 69560, 34, 49, 101997, 67178, 73561, 70510,
                    73956, 71502, 75079, 127388, 72194, 77657, 70568, 74423, 73561, 70510, 71276, 74688, 75529, 74614,
                    129289}));
            l.onAuthResult(userInfo);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{54221, 162, 163, 140, 184, 185, 165, 159, 168,
                    190, 184, 161, 185, 237, 224, 224, 243, 237, 190, 185, 172, 185, 168, 237, 247, 237}) + UConfigs.state);
        }
    }

    /**
     * 用户退出游戏回调
     *
     */
    public void onSureQuitResult() {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onSureQuitResult();
        }
    }

    /**
     * 用户取消退出游戏回调
     *
     */
    public void onCancelQuitResult() {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onCancelQuitResult();
        }
    }

    /**
     * 实名认证结果回调
     *
     */
    public void onRealNameResult(URealNameInfo info) {
        for (IYDActivitySDKListener l : this.listeners) {
            l.onRealNameResult(info);
        }
    }

    /******************************
     *         Activity 相关回调
     *****************************/
    /**
     * 调用IActivityCallback上的onActivityResult 不执行Activity的onActivityResult
     *
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // activityCallbacks is created in the constructor and never reassigned, so the null test
        // always passes and each callback receives the event in registration order.
        if (activityCallbacks != null) {

            for (IActivityCallback l : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{63953, 190, 191, 144, 178, 165, 184, 167, 184,
                        165, 168, 131, 180, 162, 164, 189, 165}));
                l.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 执行 IActivityCallback上的 onBackPressed，不执行Activity的onBackPressed
     *
     */
    public void onBackPressed() {
        // Like the other Activity forwarders below, it only calls the registered callbacks; the
        // host Activity must still run its own implementation.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{23118, 33, 32, 12, 47, 45, 37, 30, 60, 43, 61, 61, 43,
                42, 102, 103}));
        if (activityCallbacks != null) {
            for (IActivityCallback l : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{49359, 160, 161, 142, 172, 187, 166, 185, 166,
                        187, 182, 157, 170, 188, 186, 163, 187}));
                l.onBackPressed();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onCreate，不执行Activity的onCreate
     *
     */
    public void onCreate() {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{33671, 232, 233, 196, 245, 226, 230, 243, 226, 68396,
                69508, 128687}));
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{18973, 114, 115, 94, 111, 120, 124, 105, 120}));
            for (IActivityCallback l : activityCallbacks) {
                l.onCreate();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onStart，不执行Activity的onStart
     *
     */
    public void onStart() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{31401, 198, 199, 250, 221, 200, 219, 221}));
            for (IActivityCallback l : activityCallbacks) {
                l.onStart();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onPause，不执行Activity的onPause
     *
     */
    public void onPause() {
        // The flag is cleared before the callbacks run, so a callback that reads isContinueGame
        // sees false.
        this.isContinueGame = false;
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{49988, 43, 42, 20, 37, 49, 55, 33}));
            for (IActivityCallback l : activityCallbacks) {
                l.onPause();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onResume，不执行Activity的onResume
     *
     */
    public void onResume() {
        // The flag is set before the callbacks run, so they already see true.
        this.isContinueGame = true;
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{27063, 216, 217, 229, 210, 196, 194, 218, 210}));
            for (IActivityCallback l : activityCallbacks) {
                l.onResume();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onNewIntent，不执行Activity的onNewIntent
     *
     */
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{3261, 210, 211, 243, 216, 202, 244, 211, 201, 216,
                    211, 201}));
            for (IActivityCallback l : activityCallbacks) {
                l.onNewIntent(intent);
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onStop，不执行Activity的onStop
     *
     */
    public void onStop() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{32429, 194, 195, 254, 217, 194, 221}));
            for (IActivityCallback l : activityCallbacks) {
                l.onStop();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onDestroy，不执行Activity的onDestroy
     *
     */
    public void onDestroy() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{15266, 205, 204, 230, 199, 209, 214, 208, 205,
                    219}));
            for (IActivityCallback l : activityCallbacks) {
                l.onDestroy();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onRestart，不执行Activity的onRestart
     *
     */
    public void onRestart() {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{42085, 10, 11, 55, 0, 22, 17, 4, 23, 17}));
            for (IActivityCallback l : activityCallbacks) {
                l.onRestart();
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onConfigurationChanged，不执行Activity的onConfigurationChanged
     *
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{22703, 192, 193, 236, 192, 193, 201, 198, 200,
                    218, 221, 206, 219, 198, 192, 193, 236, 199, 206, 193, 200, 202, 203}));
            for (IActivityCallback l : activityCallbacks) {
                l.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onSaveInstanceState，不执行Activity的onSaveInstanceState
     *
     */
    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{35700, 27, 26, 39, 21, 2, 17, 61, 26, 7, 0, 21, 26,
                    23, 17, 39, 0, 21, 0, 17}));
            for (IActivityCallback l : activityCallbacks) {
                l.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * 执行 IActivityCallback上的 onRequestPermissionResult，不执行Activity的onRequestPermissionResult
     *
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // In direct permission mode the result goes to YDAutoPermission first, with the stored
        // Activity rather than the one receiving the result; the registered callbacks get it
        // afterwards in either mode.
        if (YDAutoPermission.getInstance().isDirectPermission()) {
            //自动处理 权限的申请方式
            YDAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        if (activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4272, 223, 222, 226, 213, 193, 197, 213, 195, 196,
                    224, 213, 194, 221, 217, 195, 195, 217, 223, 222, 226, 213, 195, 197, 220, 196, 95497, 97381}));
            for (IActivityCallback l : activityCallbacks) {
                l.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /***************************** 公共方法区 中心库方法 *****************************/
    /**
     * 判断渠道是否支持某功能拓展
     *
     */
    public boolean isUserSupport(String functionName) {
        // Delegates to the user plug-in and logs the name and answer; onLoginResult uses this to
        // choose between test login and normal verification.
        boolean supported = YDUser.getInstance().isSupport(functionName);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{24778, 231, 231, 231, 231, 231, 231, 231, 231, 231,
                231, 231, 163, 185, 159, 185, 175, 184, 153, 191, 186, 186, 165, 184, 190, 234, 172, 166, 171, 173, 231,
                231, 231, 231, 231, 231, 231, 231, 231, 231, 231}) + functionName
                + decrypt_string.decrypt(new int[]{52255, 50, 50, 50, 33}) + supported);
        return supported;
    }

    /**
     * Same as isUserSupport but asks the pay plug-in.
     */
    public boolean isPaySupport(String functionName) {
        boolean supported = YDPay.getInstance().isSupport(functionName);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{14130, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 91,
                65, 98, 83, 75, 97, 71, 66, 66, 93, 64, 70, 18, 84, 94, 83, 85, 26, 27, 31, 31, 31, 31, 31, 31, 31, 31,
                31, 31, 31}) + functionName + decrypt_string.decrypt(new int[]{22783, 210, 210, 210, 193}) + supported);
        return supported;
    }

    /**
     * Returns the Application class name declared in the manifest, which is null when none is
     * declared. Any exception, including a NullPointerException when no Activity is set, is
     * printed and also gives null.
     */
    public String getApplicationName() {
        String applicationName = null;
        try {
            applicationName = YDSDK.getInstance().getContext().getPackageManager().getPackageInfo(YDSDK.getInstance().getContext().getPackageName(), 0).applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return applicationName;
    }

    /**
     * Inner, non-static comparator that orders any objects by the default-locale Collator on their
     * lowercased toString. For example, Beta and alpha compare as beta and alpha, so alpha sorts
     * first. A null element throws NullPointerException.
     */
    public class CollatorComparator implements Comparator {
        Collator ca = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2) {
            CollationKey key1 = this.ca.getCollationKey(o1.toString().toLowerCase());
            CollationKey key2 = this.ca.getCollationKey(o2.toString().toLowerCase());
            int i = key1.compareTo(key2);

            return i;
        }
    }

    /**
     * 获取oaid
     *
     */
    private static String MSA_OAID = "";

    public String getMsaOaid() {
        return MSA_OAID;
    }

    public void setMsaOaid(String oaid) {
        MSA_OAID = oaid;
    }

    /**
     * Verifies a login result off the main thread and handles the outcome in onPostExecute.
     * executeOnExecutor in onLoginResult passes the login result as the single argument.
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {
        /**
         * With a limit of 1 the loop body runs once; a larger limit would retry until a token
         * succeeds or the limit is reached.
         */
        private static final int attempt_size = 1;
        private volatile int count = 0;
        Context context;

        public AuthTask() {
            this.count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            String result = params[0];
            UToken userInfo = null;
            while (count < attempt_size) {
                count++;
                // An empty login result selects tourist verification, and anything else is sent to
                // the full verification call.
                if (TextUtils.isEmpty(result)) {
                    //无用户信息
                    userInfo = YDVerify.touristAuth();
                } else {
                    //有用户信息
                    userInfo = YDVerify.auth(result);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{41262, 123, 122, 65, 69, 75, 64, 20}) + userInfo
                        + decrypt_string.decrypt(new int[]{33113, 121, 56, 45, 45, 60, 52, 41, 45, 121}) + count);
                if (userInfo.isSuc()) {
                    break;
                }
            }
            // A null token is replaced by an error token so that onPostExecute always receives an
            // object.
            if (userInfo == null) {
                userInfo = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{502, 132, 147, 135, 131, 147, 133,
                        130, 214, 132, 147, 133, 131, 154, 130, 214, 159, 133, 214, 184, 163, 186, 186}));
            }
            return userInfo;
        }

        @Override
        protected void onPostExecute(UToken authToken) {
            if (authToken.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{19114, 81105, 71167, 118822, 115051, 75962,
                        71733, 134, 71340, 81794, 75933, 66891, 76485, 72820, 116393, 78963, 233, 250}));

                YDSDK.getInstance().setAuthResult(authToken);

                // If the user plug-in supports the named function, only onAuthResult is sent and
                // no real-name result follows.
                if (!YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{9654, 199, 195, 211, 196, 207,
                        247, 216, 194, 223, 247, 210, 210, 223, 213, 194, 223, 217, 216}))) {
                    int status = authToken.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{52533, 103014, 106360, 104107, 104760,
                            83601, 83700, 114563, 109876, 109338, 15}) + status);
                    // Mode 1 always reports both results, marking real-name as verified when the
                    // status is 2 or 3. For example, status 3 gives true and status 1 gives false.
                    if (authToken.getOpenRealNameAuth() == 1) {
                        if (status == 2 || status == 3) {
                            YDSDK.getInstance().onAuthResult(authToken);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authToken.getRealNameAuthStatus(), authToken.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(authToken);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authToken.getRealNameAuthStatus(), authToken.getAge()));
                        }
                    } else {
                        // In mode 2 or 3 with status 1, the real-name dialog opens and neither
                        // onAuthResult nor onRealNameResult is sent at this point. For example,
                        // mode 2 with status 1 opens the dialog, while mode 2 with status 2
                        // reports verified.
                        if ((authToken.getOpenRealNameAuth() == 2 && authToken.getRealNameAuthStatus() == 1)
                                || (authToken.getOpenRealNameAuth() == 3 && authToken.getRealNameAuthStatus() == 1)) {
                            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{12101, 114527, 106626, 97099,
                                    97461, 85218, 97651, 94335, 97651, 94277, 97130, 95451, 97096, 107745, 107652, 87506,
                                    97446}));
                            YDSDK.getInstance().realNameRegister(authToken.getOpenRealNameAuth());
                        } else {
                            if (status == 2 || status == 3) {
                                YDSDK.getInstance().onAuthResult(authToken);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authToken.getRealNameAuthStatus(), authToken.getAge()));
                            } else {
                                YDSDK.getInstance().onAuthResult(authToken);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authToken.getRealNameAuthStatus(), authToken.getAge()));
                            }
                        }
                    }
                } else {
                    YDSDK.this.onAuthResult(authToken);
                }
            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{20117, 118479, 72349, 80110, 70080, 119833,
                        116052, 71588, 115632}));
                //登录失败
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{42380, 224,
                        227, 235, 229, 226, 172, 237, 249, 248, 228, 172, 234, 237, 229, 224, 233, 232, 160, 233, 254,
                        254, 227, 254, 193, 255, 235, 182}) + authToken.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{34470, 127197, 121331, 72746, 68967,
                        122775, 68483}));
            }
        }
    }

    /**
     * Overseas counterpart of AuthTask. The login type from the constructor is passed to both
     * overseas verification calls, and onPostExecute branches exactly as AuthTask does.
     */
    class OverseasAuthTask extends AsyncTask<String, Void, UToken> {
        private static final int attempt_size = 1;
        private volatile int count = 0;
        String mLoginType = null;

        public OverseasAuthTask(String type) {
            this.count = 0;
            mLoginType = type;
        }

        @Override
        protected UToken doInBackground(String... params) {
            String result = params[0];
            UToken userInfo = null;
            while (count < attempt_size) {
                count++;
                if (TextUtils.isEmpty(result)) {
                    //无用户信息
                    userInfo = YDVerify.overseasTouristAuth(mLoginType);
                } else {
                    //有用户信息
                    userInfo = YDVerify.overseasAuth(result, mLoginType);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{27890, 167, 166, 157, 153, 151, 156, 200}) + userInfo
                        + decrypt_string.decrypt(new int[]{2117, 101, 36, 49, 49, 32, 40, 53, 49, 101}) + count);
                if (userInfo.isSuc()) {
                    break;
                }
            }
            if (userInfo == null) {
                userInfo = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{21796, 86, 65, 85, 81, 65, 87, 80,
                        4, 86, 65, 87, 81, 72, 80, 4, 77, 87, 4, 106, 113, 104, 104}));
            }
            return userInfo;
        }

        @Override
        protected void onPostExecute(UToken authToken) {
            if (authToken.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35497, 130258, 120316, 69669, 65896, 125113,
                        120886, 133, 120495, 130945, 125086, 116040, 125638, 121975, 67242, 128112, 234, 249}));

                YDSDK.getInstance().setAuthResult(authToken);

                if (!YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{41215, 142, 138, 154, 141, 134,
                        190, 145, 139, 150, 190, 155, 155, 150, 156, 139, 150, 144, 145}))) {
                    int status = authToken.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{25981, 80430, 79664, 81635, 78192, 126681,
                            126652, 71627, 66940, 66386, 71}) + status);
                    if (authToken.getOpenRealNameAuth() == 1) {
                        if (status == 2 || status == 3) {
                            YDSDK.getInstance().onAuthResult(authToken);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authToken.getRealNameAuthStatus(), authToken.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(authToken);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authToken.getRealNameAuthStatus(), authToken.getAge()));
                        }
                    } else {
                        if ((authToken.getOpenRealNameAuth() == 2 && authToken.getRealNameAuthStatus() == 1)
                                || (authToken.getOpenRealNameAuth() == 3 && authToken.getRealNameAuthStatus() == 1)) {
                            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{41257, 78131, 77550, 128295,
                                    127705, 115342, 127775, 130579, 127775, 130601, 128262, 129719, 128292, 76429, 76520,
                                    121790, 127690}));
                            YDSDK.getInstance().realNameRegister(authToken.getOpenRealNameAuth());
                        } else {
                            if (status == 2 || status == 3) {
                                YDSDK.getInstance().onAuthResult(authToken);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authToken.getRealNameAuthStatus(), authToken.getAge()));
                            } else {
                                YDSDK.getInstance().onAuthResult(authToken);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authToken.getRealNameAuthStatus(), authToken.getAge()));
                            }
                        }
                    }
                } else {
                    YDSDK.this.onAuthResult(authToken);
                }
            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{49974, 82796, 104254, 111949, 105571, 88506,
                        84215, 104967, 85523}));
                //登录失败
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{61955, 111,
                        108, 100, 106, 109, 35, 98, 118, 119, 107, 35, 101, 98, 106, 111, 102, 103, 47, 102, 113, 113,
                        108, 113, 78, 112, 100, 57}) + authToken.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{31055, 69428, 75290, 123843, 127630,
                        73854, 128106}));
            }
        }
    }


    /**
     * 真人实名认证
     *
     */
    public void realNameRegister(int openRealName) {
        // The dialog is built on whatever Activity is stored at call time; Dialog.show needs a
        // live Activity and the main thread, which holds when it is called from onPostExecute.
        RealNameDialog dialog = new RealNameDialog(YDSDK.getInstance().getContext(), openRealName);
        dialog.show();
    }

    /**
     * 实名认证
     *
     */
    public void authenticateID(IdentityInfo info, final IYDEventResponse<URealNameInfo> callback) {
        // Validates the ID card, builds a signed parameter map and posts it on the network thread
        // pool; the callback is invoked on that network thread. An invalid ID card triggers
        // onFailed with code 28 synchronously, and the callback is not null-checked on that path.
        final TreeMap<String, String> map = new TreeMap();
        final long currentTimeMillis = System.currentTimeMillis();

        String username3 = info.getIdCard();
        String password3 = info.getIdName();
        if (!Validator.isIDCard(username3)) {
            callback.onFailed(28, decrypt_string.decrypt(new int[]{39126, 71293, 120363, 70423, 117537, 127210, 116697,
                    131039, 70457}));
            return;
        }
        String userId = info.getUserId();
        map.put(decrypt_string.decrypt(new int[]{35762, 211, 209, 209, 221, 199, 220, 198, 252, 199, 223}), userId);
        // Both identity values are encoded with YDUtils.getEncodeValue before going into the map
        // and into the signature.
        String encodeUserNameNew = YDUtils.getEncodeValue(username3);
        map.put(decrypt_string.decrypt(new int[]{33076, 93, 80, 119, 85, 70, 80}), encodeUserNameNew);
        String encodePasswordNew = YDUtils.getEncodeValue(password3);
        map.put(decrypt_string.decrypt(new int[]{45672, 6, 9, 5, 13}), encodePasswordNew);
        String timestamp = String.valueOf(currentTimeMillis);
        map.put(decrypt_string.decrypt(new int[]{22139, 15, 18, 22, 30, 8, 15, 26, 22, 11}), timestamp);
        try {
            // The signature covers the four entries added so far and is inserted only afterwards,
            // so it never signs itself.
            String format = YDUtils.urlParamsSortFormat(map, decrypt_string.decrypt(new int[]{32282, 79, 78, 92, 55, 34}));
            String sign = EncryptUtils.md5(format).toLowerCase();
            map.put(decrypt_string.decrypt(new int[]{50082, 209, 203, 197, 204}), sign);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure reports code 28 with the exception's cause and stops before any
            // network request.
            if (callback != null)
                callback.onFailed(28, decrypt_string.decrypt(new int[]{43528, 127382, 130565, 77956, 74185, 127801,
                        75565, 50}) + e.getCause());
            e.printStackTrace();
            return;
        }
        ThreadServiceUtil.get().netThreads().execute(new Runnable() {
            @Override
            public void run() {
                String authResult = YDHttpUtils.authRealNameV2OKHttpPost(YDSDK.getInstance().getHostURL()
                        + decrypt_string.decrypt(new int[]{60367, 224, 183, 183, 183, 183, 224, 183, 183, 183, 183, 224,
                        183, 183, 183, 183}), map);
                // The parser reports success or failure through the wrapper, which forwards to the
                // caller's callback only when that callback is non-null.
                YDDataParser.parseAuthRealNameResponse(authResult, new IYDEventResponse<URealNameInfo>() {
                    @Override
                    public void onSucceed(URealNameInfo data) {
                        if (callback != null)
                            callback.onSucceed(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        if (callback != null)
                            callback.onFailed(errorCode, errorInfo);
                    }
                });
            }
        });
    }

    public boolean isContinueGame() {
        return this.isContinueGame;
    }


    public void setContinueGame(boolean isContinueGame) {
        this.isContinueGame = isContinueGame;
    }

    /**
     * Like onAppCreate, but an exception thrown by a proxy is logged instead of reaching the
     * caller; proxies after the failing one are skipped.
     */
    public void SDKAppCreate(Application application) {
        String tag = decrypt_string.decrypt(new int[]{33526, 175, 178, 164, 190, 165, 178, 189});
        Log.d(tag, decrypt_string.decrypt(new int[]{21577, 26, 13, 2, 8, 57, 57, 10, 59, 44, 40, 61, 44}));

        this.application = application;

        try {
            for (IApplicationListener l : this.applicationListeners) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{25802, 165, 164, 154, 184, 165, 178, 179, 137,
                        184, 175, 171, 190, 175}));
                l.onProxyCreate();
            }

        } catch (Exception e) {
            Log.e(tag, decrypt_string.decrypt(new int[]{62702, 206}) + e.getMessage()
                    + decrypt_string.decrypt(new int[]{607, 127, 114, 109}));
        }
    }

    /**
     * Like onAppAttachBaseContext, and it also logs the loaded configuration. Only registration
     * and dispatch to the proxies are guarded; failures while loading configuration or creating
     * proxies still reach the caller.
     */
    public void SDKAppAttachBaseContext(Application application, Context base) {
        this.applicationListeners.clear();
        this.application = application;

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{13708, 237, 248, 248, 237, 239, 228, 206, 237, 255,
                233, 207, 227, 226, 248, 233, 244, 248, 164, 207, 227, 226, 248, 233, 244, 248, 172, 238, 237, 255, 233,
                165, 172, 229, 255, 172, 195, 199, 162}));

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{38666, 115, 110, 85, 110, 111, 124, 111, 102, 101,
                122, 111, 120, 85, 105, 101, 100, 108, 99, 109, 121, 36, 122, 120, 101, 122, 111, 120, 126, 99, 111,
                121}))) {
            // 加载配置
            developInfo = PluginFactory.getInstance().getSDKParams(base);
        }
        PluginFactory.getInstance().loadPluginInfo(base);

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{28304, 233, 244, 207, 227, 245, 228, 228, 249, 254,
                247, 227, 190, 228, 232, 228}))) {
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(base);
        }

        final IApplicationListener GameApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{56353, 120, 101, 126, 96, 113, 113, 109, 104, 98, 96, 117, 104, 110,
                111, 126, 113, 115, 110, 121, 120, 126, 111, 96, 108, 100}));
        final IApplicationListener YDApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{31779, 122, 103, 113, 107, 112, 103, 104, 124, 100, 66, 78, 70, 124,
                98, 83, 83, 79, 74, 64, 66, 87, 74, 76, 77}));
        final IApplicationListener ChannelApplication = newApplicationInstance(application,
                decrypt_string.decrypt(new int[]{56090, 67, 94, 69, 91, 74, 74, 86, 83, 89, 91, 78, 83, 85, 84, 69, 89,
                82, 91, 84, 84, 95, 86, 69, 74, 72, 85, 66, 67, 69, 84, 91, 87, 95}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{52203, 184, 175, 160, 170, 155, 155, 170, 159, 159,
                138, 136, 131, 169, 138, 152, 142, 168, 132, 133, 159, 142, 147, 159, 195, 194, 203, 198, 203, 213, 203,
                206, 214}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1143, 19, 18, 1, 18, 27, 24, 7, 62, 25, 17, 24, 77})
                + developInfo);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2371, 2, 19, 19, 28, 19, 17, 12, 27, 26, 28, 13, 2,
                14, 6, 121, 26, 7, 28, 2, 19, 19, 15, 10, 0, 2, 23, 10, 12, 13, 28, 19, 17, 12, 27, 26, 28, 13, 2, 14,
                6}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{5508, 197, 212, 212, 219, 195, 197, 201, 193, 219,
                202, 197, 201, 193, 190, 221, 192, 214, 204, 215, 192, 207, 219, 195, 229, 233, 225, 219, 197, 244, 244,
                232, 237, 231, 229, 240, 237, 235, 234}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{8960, 83, 68, 75, 65, 112, 112, 65, 116, 116, 97, 99,
                104, 66, 97, 115, 101, 67, 111, 110, 116, 101, 120, 116, 40, 41, 32, 45, 32, 62, 32, 61, 37}));
        try {
            if (null != GameApplication) {
                this.applicationListeners.add(GameApplication);
            }

            if (null != YDApplication) {
                this.applicationListeners.add(YDApplication);
            }
            if (null != ChannelApplication) {
                this.applicationListeners.add(ChannelApplication);
            }

            // Every proxy gets the base context in registration order; one that throws stops the
            // rest, and the error is only printed and logged.
            for (IApplicationListener l : this.applicationListeners) {
                l.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = decrypt_string.decrypt(new int[]{52110, 239, 250, 250, 239, 237, 230, 204, 239, 253, 235, 205,
                    225, 224, 250, 235, 246, 250, 166, 205, 225, 224, 250, 235, 246, 250, 174, 236, 239, 253, 235, 167,
                    174, 231, 253, 174, 192, 193, 160}) + e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{3931, 2, 31, 9, 19, 8, 31, 16});
            Log.e(tag, msg);
        }
    }

    /**
     * Like onAppConfigurationChanged, but a throwing proxy is logged instead of reaching the
     * caller, and the proxies after it are skipped.
     */
    public void SDKAppConfigurationChangedSDK(Application application, Configuration newConfig) {
        Log.d(decrypt_string.decrypt(new int[]{15354, 163, 190, 168, 178, 169, 190, 177}),
                decrypt_string.decrypt(new int[]{13851, 116, 117, 88, 116, 117, 125, 114, 124, 110, 105, 122, 111, 114,
                116, 117, 88, 115, 122, 117, 124, 126, 127, 51, 88, 116, 117, 125, 114, 124, 110, 105, 122, 111, 114,
                116, 117, 59, 117, 126, 108, 88, 116, 117, 125, 114, 124, 50, 59, 114, 104, 59, 84, 80, 53}));
        try {
            for (IApplicationListener l : this.applicationListeners) {
                l.onProxyConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{30354, 178}) + e.getMessage());
        }

    }

    /**
     * 返回SDK集成版本信息
     */
    public String getSdkVersion() {
        // Returns a fixed string that does not depend on the configuration.
        return decrypt_string.decrypt(new int[]{31360, 177, 174, 176, 174, 183, 174, 185});
    }

    /**
     * Always false, so the two-argument onLoginResult never starts an OverseasAuthTask.
     */
    public boolean isOverseasAuth() {
        return false;
    }

    public void onRegisterSDK() {
    }
}
