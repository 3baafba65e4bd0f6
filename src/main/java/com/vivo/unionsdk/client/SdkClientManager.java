/*
 * A process-wide singleton that accepts SDK calls before the real client exists. init runs once:
 * it sets up config, stability monitoring, activity recording and a hostname verifier, then asks
 * ClientLoader to load the client, and ClientLoadCallback later fills client and loadedClient.
 * getClient hands out a dynamic proxy whose handler never calls the client directly and instead
 * enqueues each call as a MethodInvoker on registry. loadClient passes loadedClient, configMap and
 * the callbacks to registry.init.
 */
package com.vivo.unionsdk.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.check.SdkEnvChecker;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.module.client.queue.InitTaskQueue;
import com.vivo.unionsdk.module.client.queue.MethodInvoker;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.ssl.StrictHostnameVerifier;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.state.activity.ActivityRecorder;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkClientManager {

    /**
     * interceptedNames gets the double-call check in the proxy. monitoredNames holds every
     * intercepted name plus three more, and those calls refresh the device ids.
     */
    private static final Set<String> interceptedNames = new HashSet<>();
    private static final Set<String> monitoredNames = new HashSet<>();
    static {
        interceptedNames.add(decrypt_string.decrypt(new int[]{283,107,122,98,77,41}));
        interceptedNames.add(decrypt_string.decrypt(new int[]{35891,67,82,74,101,1,125,92,68}));
        interceptedNames.add(decrypt_string.decrypt(new int[]{15880,100,103,111,97,102}));
        interceptedNames.add(decrypt_string.decrypt(new int[]{42306,38,45,1,35,46,46}));

        monitoredNames.addAll(interceptedNames);

        monitoredNames.add(decrypt_string.decrypt(new int[]{48825,203,220,218,209,216,203,222,220}));
        monitoredNames.add(decrypt_string.decrypt(new int[]{21935,223,206,214,252,198,200,193}));
        monitoredNames.add(decrypt_string.decrypt(new int[]{22902,6,23,15,33,31,2,30,30,25,26,18}));
    }

    /**
     * The holder class is initialized by the JVM on first access, so INSTANCE is created lazily,
     * exactly once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SdkClientManager INSTANCE = new SdkClientManager();
    }

    /**
     * Stays 1 until init copies configInfo.getAppType(). The proxy reuses it when it updates the
     * shortcut config.
     */
    private int appType = 1;

    /**
     * Set by setInitCallback and read by InitFinishedCallback. It may be null, and that case is
     * checked there.
     */
    SdkInitCallback initCallback;
    /**
     * Comes from loader.getClient() in onClientReady and is what loadClient hands to
     * registry.init. It is null before that.
     */
    ISdkClient loadedClient;
    /**
     * The client reported by onClientReady. While it is null the proxy logs a warning and
     * getClientClassLoader returns the manager's own loader.
     */
    ISdkClient client;

    private ISdkClient proxyClient;
    private Context appContext;

    /**
     * Filled by appendToMap in both init and loadClient and by putConfig. A repeated key
     * overwrites the earlier value.
     */
    final Map<String, String> configMap = new HashMap<>();
    final InitTaskQueue registry = new InitTaskQueue();

    /**
     * Strict checker consulted first by the default verifier that installHostnameVerifier
     * installs.
     */
    private final HostnameVerifier hostnameVerifier =
            new StrictHostnameVerifier(false);

    /**
     * takeActivityInfos nulls this out. After that init skips registration and later takes return
     * an empty array.
     */
    private ActivityRecorder activityCache = new ActivityRecorder();

    private SdkClientManager() {

    }

    public static SdkClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the same proxy on every call after the first. Calls made through it are queued even
     * when no client is loaded yet.
     */
    public ISdkClient getClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        if (client == null) {
            return SdkClientManager.class.getClassLoader();
        } else {
            return client.getClass().getClassLoader();
        }
    }

    private ISdkClient createProxyClient() {
        // Steps run in a set order: the double-call check, a debug log, a shortcut-config update
        // for one method name, a device-id refresh for monitored names, then queueing. Every path
        // returns null, so no return value from the real client reaches the caller.
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String mTag = decrypt_string.decrypt(new int[]{24857,74,125,114,80,119,112,109,84,120,119,120,126,124,107});
                if (interceptedNames.contains(method.getName())) {
                    // The key is the full generic signature, so overloads are told apart. An
                    // intercepted call is dropped before logging and is never queued.
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        LOG.e(mTag, decrypt_string.decrypt(new int[]{59781,222,198,233,236,224,235,241,216,204,226,235,234,247,224,225,164,165,236,235,243,234,238,224,165,246,225,238,165,228,245,236,165,232,234,247,224,165,241,237,228,235,165,234,235,230,224,165,236,235,165,180,214,165,191,165}) +
                            method.toGenericString());
                        return null;
                    }
                }
                LOG.d(mTag, decrypt_string.decrypt(new int[]{11283,72,80,127,122,118,125,103,78,118,125,98,102,118,102,118,51,96,119,120,51,114,99,122,51,41,51}) + method.toGenericString() +
                        decrypt_string.decrypt(new int[]{13844,56,52,125,103,52,112,109,122,117,121,125,119,52,41,52}) + Helpers.isDynamicEnv());
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{17287,232,233,215,245,238,241,230,228,254,198,224,245,226,226,227}), method.getName())) {
                    // This one method name refreshes the shortcut config with the privacy flag
                    // forced to true and the current appType.
                    DynamicShortcutManager.getInstance().updateConfig(true, appType);
                }
                if (monitoredNames.contains(method.getName())) {
                    try {
                        // A failure here is only logged, so the call is still queued.
                        Device.getDeviceAvalidIds(appContext);
                    } catch (Throwable throwable) {
                        LOG.e(mTag, decrypt_string.decrypt(new int[]{31787,76,78,95,111,78,93,66,72,78,106,93,74,71,66,79,98,79,88}), throwable);
                    }
                }
                // Queueing happens whether or not the client has loaded; the warning below only
                // records that it has not.
                MethodInvoker invoker = new MethodInvoker(method, args);
                registry.enqueue(invoker);
                if (client == null) {
                    LOG.w(mTag, decrypt_string.decrypt(new int[]{8095,196,220,243,246,250,241,235,194,219,250,243,254,230,191,246,241,233,240,244,250,191,236,251,244,191,254,239,246,191,253,250,252,254,234,236,250,191,236,251,244,191,246,236,191,253,250,246,241,248,191,246,241,246,235,191,165,191}) +
                            method.toGenericString());
                }
                return null;
            }
        };

        // The proxy uses the manager's own class loader and implements only ISdkClient.
        return (ISdkClient) Proxy.newProxyInstance(
                SdkClientManager.class.getClassLoader(),
                new Class[]{ISdkClient.class},
                invocationHandler
        );
    }

    /**
     * Replaces the process-wide HttpsURLConnection default verifier. This happens only when a
     * config switch does not equal one fixed value and this app's package name occurs in a
     * configured package list. The same default string is used when either key is missing. Any
     * exception during setup is logged and leaves the default verifier unchanged.
     */
    private void installHostnameVerifier(Context context) {
        String nullHost = decrypt_string.decrypt(new int[]{43127});
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            if (TextUtils.equals(
                    configManager.getConfig(decrypt_string.decrypt(new int[]{16623,135,128,156,155,173,131,128,140,132,188,152,134,155,140,135}),
                            decrypt_string.decrypt(new int[]{42601,15,8,5,26,12})),
                    decrypt_string.decrypt(new int[]{42601,15,8,5,26,12})
            )) {
                // The switch equal to the fixed value turns installation off.
                return;
            }
            // This is a substring test, so a package name contained in a longer listed entry also
            // matches, for example "com.a" inside "com.ab".
            if (!configManager.getConfig(decrypt_string.decrypt(new int[]{43078,46,41,53,50,4,42,41,37,45,22,39,37,45,39,33,35,53}), nullHost).contains(context.getPackageName())) {
                return;
            }
            final String uidList = configManager.getConfig(decrypt_string.decrypt(new int[]{4134,78,73,85,82,100,74,71,69,77,106,79,85,82}), nullHost);
            // Captured before the replacement, so the fallback is the previous default and not
            // this verifier calling itself.
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A hostname that occurs anywhere in the configured list string is rejected
                    // before any certificate check.
                    if (!TextUtils.isEmpty(uidList) && uidList.contains(hostname)) {
                        LOG.e(decrypt_string.decrypt(new int[]{8120,235,220,211,241,214,209,204,245,217,214,217,223,221,202}), decrypt_string.decrypt(new int[]{63303,49,34,53,46,33,62,107,103,46,52,103,46,41,103,51,47,34,103,37,43,38,36,44,43,46,52,51}));
                        return false;
                    }
                    try {
                        return hostnameVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        // The previous default is consulted only if the strict verifier throws;
                        // when there is no previous default the host is rejected.
                        return platformVerifier != null && platformVerifier.verify(hostname, session);
                    }
                }
            });
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{29101,254,201,198,228,195,196,217,224,204,195,204,202,200,223}), decrypt_string.decrypt(new int[]{39186,65,101,123,102,113,122,66,125,126,123,113,107,95,115,124,115,117,119,96}), e);
        }
    }

    /**
     * appContext, set partway through, is the once-flag. If verifyInterfaces or ConfigManager.init
     * throws first, a later call runs again. ConfigManager is initialized before
     * installHostnameVerifier because that method reads config. configInfo must be non-null.
     */
    public void init(final Context context, final String appId, VivoConfigInfo configInfo) {
        if (appContext != null) {
            // 已经初始化过，避免重复
            return;
        }
        SdkEnvChecker.verifyInterfaces();
        ConfigManager.getInstance().init(context);
        StabilityReporter.Record record = new StabilityReporter.Record();
        long startTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);
        // activityCache is null only after takeActivityInfos, so a late init records no
        // activities.
        if (activityCache != null) {
            activityCache.register(context);
        }
        configInfo.appendToMap(configMap);
        appType = configInfo.getAppType();
        DynamicShortcutManager.getInstance().updateConfig(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Creates the proxy before loading starts, so calls made during loading have somewhere to
        // queue.
        getClient();
        installHostnameVerifier(context);
        final ClientLoader loader = new ClientLoader();
        loader.loadClient(context, new ClientLoadCallback(this, loader, record, startTime, context, appId, configInfo), configInfo.getAppType());
        // initCost covers only the time until loader.loadClient returns, for example a start of
        // 1000 and a return at 1030 give 30 ms. loadCost is set separately from the same startTime
        // when the callback fires.
        record.initCost = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        initCallback = callback;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Appends config again and passes loadedClient, which is null until onClientReady has run, to
     * registry.init. It also passes a callback that only logs and the app's own init callback
     * taken from configInfo.
     */
    public void loadClient(Context context, String appId, VivoConfigInfo configInfo) {
        configInfo.appendToMap(configMap);
        registry.init(loadedClient, context, appId, configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(decrypt_string.decrypt(new int[]{53689,234,221,210,240,215,208,205,244,216,215,216,222,220,203}), decrypt_string.decrypt(new int[]{61644,168,163,136,169,171,190,173,168,169,224,236,168,169,171,190,173,168,169,236,175,160,165,169,162,184,236,165,162,165,184,236,163,167,237}));
            }
        }, configInfo.getInitCallback());
    }

    public void reportInfo(Context context, String appId, String pkgName) {
        String report_id=decrypt_string.decrypt(new int[]{55252,191,177,173});
        String report_value=decrypt_string.decrypt(new int[]{46979,176,187,179});
        String report_key=decrypt_string.decrypt(new int[]{46657,34,46,37,36});
        String report_pkg=decrypt_string.decrypt(new int[]{57131,89,78,74,88,68,69});
        String rm=decrypt_string.decrypt(new int[]{53370,74});
        String dm=decrypt_string.decrypt(new int[]{54767,222});
        String matchKey=decrypt_string.decrypt(new int[]{65162,227,249,249,255,233});
        Map<String, String> mapTmp = new HashMap<>();
        mapTmp.put(report_id, report_value);
        mapTmp.put(report_key, appId);
        mapTmp.put(report_pkg, pkgName);
        // pm is rm when appId equals rm and dm otherwise. A null appId gives dm, because
        // TextUtils.equals is false for one null argument.
        String pm=!TextUtils.equals(rm, appId)?dm:rm;
        mapTmp.put(matchKey,pm);
        StatsReporter.reportWithPackage(mapTmp, context);

    }

    /**
     * The first call unregisters the recorder with the given context, returns what it collected
     * and drops it. Later calls get a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> takeActivityInfos(Context context) {
        if (activityCache == null) {
            return new SparseArray<>();
        }
        activityCache.unregister(context);
        SparseArray<ActivityInfo> infos = activityCache.getActivities();
        activityCache = null;
        return infos;
    }

}
