/*
 * Fetches a remote configuration for one registered index and passes its data object to the
 * listener held in the ClientRegistry settings for that index. In the main process, refresh goes
 * through checkAndFetch, which throttles by time. fetchFromNetwork then runs on the shared
 * executor, doRequest loads the saved timestamp, and requestHost tries the hosts one after
 * another, moving to the next on any failure. The result is posted as message 101 or 102 to
 * handler, and handleMessage clears the loading and requesting flags. In other processes, refresh
 * only calls the listener's onRefresh, gated by lastFetchTime.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.NetworkClient;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.net.util.NetworkUtils;
import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.bytedance.sdk.component.thread.handler.HandlerFactory;
import com.bytedance.sdk.component.thread.pool.CacheExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigLoader implements MessageHandler.Callback {

    /**
     * Static, so every loader shares one pool. It is created lazily by getExecutor or replaced
     * through setExecutor.
     */
    private static ThreadPoolExecutor executor;

    private NetworkClient httpClient;

    /**
     * Read only by addRequestParams; when true, it adds one extra query parameter.
     */
    private volatile boolean isRetry = false;

    /**
     * Checked only by refreshByIndex, which does nothing while this is false (the default).
     */
    private static boolean enabled;

    /**
     * Selects the settings, listener and params provider in ClientRegistry for every lookup this
     * loader makes.
     */
    private int index;

    private final Context context;
    /**
     * Fixed at construction by the main-process check; it chooses between the network path and the
     * listener-only path in refresh and initTimestamp.
     */
    private final boolean isSupported;

    /**
     * While true, the next checkAndFetch zeroes both timestamps so its time checks pass.
     * handleMessage also calls refresh again if this is still true when a request ends.
     */
    private boolean firstRun = true;
    /**
     * Set in doRequest and cleared in handleMessage; while true, checkAndFetch returns at once.
     */
    private boolean loading = false;

    /**
     * Milliseconds of the last successful fetch, set on message 101 or loaded from
     * SharedPreferences. In non-main processes it instead records the last onRefresh call.
     */
    private long lastFetchTime = 0;
    /**
     * Stamped on the worker thread whenever the network is connected, even if the attempt then
     * finds a request already running.
     */
    private long lastAttemptTime = 0;
    /**
     * Keeps at most one request in flight: fetchFromNetwork claims it with compareAndSet, and
     * handleMessage or a doRequest exception releases it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * False until loadLastFetchTime runs; until then checkAndFetch ignores the two-minute gap
     * between attempts.
     */
    private volatile boolean initialized = false;

    /**
     * Messages 101 (success) and 102 (failure) sent through sendMessage arrive at this object's
     * handleMessage.
     */
    final MessageHandler handler = HandlerFactory.getInstance().createHandler(this,decrypt_string.decrypt(new int[]{37735, 19, 19, 74, 9, 2, 19}));

    public ConfigLoader(Context context, int index) {
        this.context = context;
        this.isSupported = DeviceUtils.isMainProcess(context);
        this.index = index;
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Synchronized, so the flag and timestamp checks in checkAndFetch do not interleave between
     * callers. In a non-main process the hourly listener check is scheduled only while
     * lastFetchTime is still 0, and a rejected task is ignored. addParam only picks the shorter
     * interval in checkAndFetch.
     */
    public synchronized void refresh(boolean addParam) {
        if (!isSupported) {
            if (lastFetchTime <= 0) {
                try {
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            updateIfStale();
                        }
                    });
                } catch (Throwable ignored) {
                }
            }
        } else {
            checkAndFetch(addParam);
        }
    }

    /**
     * Makes the next refresh fetch at once, as on the first run.
     */
    public synchronized void reset() {
        firstRun = true;
    }

    public void load() {
        refresh();
    }

    public static void setEnabled(boolean enable) {
        ConfigLoader.enabled = enable;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing until setEnabled(true). The main process passes true, which shortens the fetch
     * interval from 12 hours to 6 minutes.
     */
    public static void refreshByIndex(Context context, int index) {
        if (!enabled) {
            return;
        }

        ConfigLoader configLoader = ClientRegistry.getInstance().getLoader(index, context);
        if (configLoader != null) {
            if (DeviceUtils.isMainProcess(context)) {
                configLoader.refresh(true);
            } else {
                configLoader.refresh();
            }
        }
    }

    /**
     * Runs when more than 3600000 ms (one hour) have passed since lastFetchTime. The time is
     * stamped before the listener is called, so further calls within the hour do nothing even if
     * onRefresh throws; such exceptions are swallowed.
     */
    synchronized void updateIfStale() {
        if (System.currentTimeMillis() - lastFetchTime > 3600000) {
            lastFetchTime = System.currentTimeMillis();
            try {
                if ( ClientRegistry.getInstance().getSettings(index).getListener() != null) {
                    ClientRegistry.getInstance().getSettings(index).getListener().onRefresh();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called only from refresh, under its lock. All three conditions must hold before a fetch
     * starts: no load running, the interval elapsed, and an attempt gap passed.
     */
    private void checkAndFetch(boolean addParam) {
        if (loading) {
            return;
        }

        // 首次检查时重置时间戳
        if (firstRun) {
            firstRun = false;
            lastFetchTime = 0;
            lastAttemptTime = 0;
        }

        // 360000 ms is 6 minutes and 43200000 ms is 12 hours. For example, with the last fetch 10
        // minutes ago, 600000 passes the true case but not the false one.
        long interval = addParam ? 360000 : 43200000;
        long now = System.currentTimeMillis();
        // A second condition requires more than 120000 ms since the last attempt, unless the saved
        // timestamp has not been loaded yet.
        if (now - lastFetchTime > interval
                && (now - lastAttemptTime > 2 * 60 * 1000 || !initialized)) {
            fetchFromNetwork();
        }
    }

    /**
     * 拉取配置
     */
    public boolean fetchFromNetwork() {
        // Always returns true, whether or not a request actually starts. All work runs on the
        // executor, and with no network the task returns without touching lastAttemptTime or
        // requesting.
        Logger2.log(decrypt_string.decrypt(new int[]{2324, 64, 90, 87, 89, 117, 122, 117, 115, 113, 102}), decrypt_string.decrypt(new int[]{40458, 110, 101, 88, 111, 108, 120, 111, 121, 98, 48, 42, 127, 122, 110, 107, 126, 99, 100, 109, 42, 121, 126, 107, 126, 111, 42}) + requesting.get());
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean connected = NetworkUtils.isNetworkConnected(context);
                if (!connected) {
                     return;
                }
                lastAttemptTime = System.currentTimeMillis();

                // If another request already holds the flag, this one is dropped rather than
                // queued.
                if (!requesting.compareAndSet(false, true)) {
                    Logger2.log(decrypt_string.decrypt(new int[]{41353, 221, 199, 202, 196, 232, 231, 232, 238, 236, 251}), decrypt_string.decrypt(new int[]{59402, 110, 101, 88, 111, 108, 120, 111, 121, 98, 38, 42, 107, 102, 120, 111, 107, 110, 115, 42, 120, 127, 100, 100, 99, 100, 109}));
                    //已经在请求中，不再请求
                    return;
                }
                // connected is always true here, so doRequest goes on to the host chain.
                doRequest(connected);
            }
        });
        return true;

    }

    /**
     * Only 101 updates lastFetchTime; 102 leaves it as it was, so the interval check retries
     * sooner. Both clear loading and requesting. Both call refresh when firstRun is true again,
     * for example after reset, or when fetchFromNetwork was called without checkAndFetch.
     */
    @Override
    public void handleMessage(Message msg) {
        String logTag = decrypt_string.decrypt(new int[]{14840, 172, 182, 187, 181, 153, 150, 153, 159, 157, 138});
        switch (msg.what) {
            case 101:
                loading = false;
                lastFetchTime = System.currentTimeMillis();
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{9094, 226, 233, 212, 227, 224, 244, 227, 245, 238, 170, 166, 245, 243, 229, 229}));
                if (firstRun) {
                    refresh();
                }
                requesting.set(false);
                break;
            case 102:
                loading = false;
                if (firstRun) {
                    refresh();
                }
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{2006, 178, 185, 132, 179, 176, 164, 179, 165, 190, 250, 246, 179, 164, 164, 185, 164}));
                requesting.set(false);
                break;
        }
    }

    /**
     * Its body runs once per instance, guarded by initialized under the object lock. A missing
     * saved value reads as 0, which makes the next interval check pass.
     */
    public void loadLastFetchTime() {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;

            SharedPreferences sp = context.getSharedPreferences(decrypt_string.decrypt(new int[]{38453, 70, 70, 106, 84, 69, 69, 106, 86, 90, 91, 83, 92, 82}), Context.MODE_PRIVATE);
            long last = sp.getLong(decrypt_string.decrypt(new int[]{350, 50, 63, 45, 42, 1, 44, 59, 56, 44, 59, 45, 54, 1, 42, 55, 51, 59}), 0);

            // 保存的时间戳不能晚于当前时间
            long now = System.currentTimeMillis();

            // A saved time in the future, for example one hour ahead after the clock was set back,
            // is clamped to now. Otherwise the difference would be negative and would hold off
            // fetching for longer than the interval.
            if (last > now) {
                last = now;
            }

            lastFetchTime = last;

            try {
                if ( ClientRegistry.getInstance().getSettings(index).getListener() != null) {
                    ClientRegistry.getInstance().getSettings(index).getListener().onInit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从sp获取上一次时间戳
     */
    public void initTimestamp() {
        // On the main thread this returns without loading anything, so callers must use a
        // background thread for the timestamp to be read here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            if (isSupported) {
                loadLastFetchTime();
            } else {
                updateIfStale();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs on the executor after requesting has been claimed. If addParam is false, it posts 102
     * at once without any network call. An exception from the chain clears only requesting.
     */
    void doRequest(boolean addParam) {
        Logger2.log(decrypt_string.decrypt(new int[]{28389, 177, 171, 166, 168, 132, 139, 132, 130, 128, 151}), decrypt_string.decrypt(new int[]{59256, 28, 23, 42, 29, 30, 10, 29, 11, 16, 84, 88, 25, 27, 12, 13, 25, 20, 88, 10, 29, 9, 13, 29, 11, 12}));
        loadLastFetchTime();
        loading = true;
        if (!addParam) {
            sendMessage(102);
            return;
        }
        try {
            requestFirstHost();
        } catch (Exception e) {
            requesting.set(false);
        }

    }

    /**
     * Never returns null: a missing provider, a null array or an empty array all give a
     * zero-length array.
     */
    public String[] getHosts() {
        String[] hosts = null;
        if ( ClientRegistry.getInstance().getSettings(index).getParamsProvider() != null) {
            hosts = ClientRegistry.getInstance().getSettings(index).getParamsProvider().getHosts();
        }
        if (hosts == null || hosts.length <= 0) {
            hosts = new String[0];
        }
        return hosts;
    }


    /**
     * Accepts a non-empty String whose message field matches the expected value, or a JSONObject
     * used as is (requestHost has already checked its message). Any other type returns false.
     * getJSONObject throws if the data field is absent, and the exception reaches the caller. On
     * success, the current time is written to SharedPreferences before the data goes to
     * onConfigReceived.
     */
    private boolean parseResponse(Object result) throws Exception {
        JSONObject jsonObject = null;

        if (result instanceof String) {
            String resultStr = (String) result;
            if (TextUtils.isEmpty(resultStr)) {
                return false;
            }

            jsonObject = new JSONObject((String) result);
            String message = jsonObject.getString(decrypt_string.decrypt(new int[]{63580, 49, 57, 47, 47, 61, 59, 57}));
            if (!decrypt_string.decrypt(new int[]{61670, 149, 147, 133, 133, 131, 149, 149}).equals(message)) {
                return false;
            }
        } else if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        if (jsonObject == null) {
            return false;
        }

        JSONObject data = jsonObject.getJSONObject(decrypt_string.decrypt(new int[]{15558, 162, 167, 178, 167}));
        synchronized (this) {
            SharedPreferences.Editor edit = context.getSharedPreferences(decrypt_string.decrypt(new int[]{46708, 7, 7, 43, 21, 4, 4, 43, 23, 27, 26, 18, 29, 19}), Context.MODE_PRIVATE).edit();
            edit.putLong(decrypt_string.decrypt(new int[]{49431, 123, 118, 100, 99, 72, 101, 114, 113, 101, 114, 100, 127, 72, 99, 126, 122, 114}), System.currentTimeMillis());
            edit.apply();
        }
        if ( ClientRegistry.getInstance().getSettings(index).getListener() != null) {
             ClientRegistry.getInstance().getSettings(index).getListener().onConfigReceived(data);
        }
        return true;
    }

    /**
     * Returns false in both branches. With at least one host, it starts the chain at position 0.
     */
    private boolean requestFirstHost() {
        boolean startRequest = false;
        String[] hosts = getHosts();
        if (hosts == null || hosts.length == 0) {
            return startRequest;
        } else {
            requestHost(0);
        }
        return startRequest;
    }


    /**
     * The parameter shadows the field index, so here it is a host position, while getHosts and
     * addRequestParams still use the field. The host list is read again on every step. Example:
     * with hosts [a, b], a failure on a calls requestHost(1), a failure on b calls requestHost(2),
     * and 2 >= 2 posts 102.
     */
    private void requestHost(final int index) {
        String[] hosts = getHosts();
        if (hosts == null || hosts.length <= index) {
            sendMessage(102);
            return;
        }

        final String host = hosts[index];
        if (TextUtils.isEmpty(host)) {
            sendMessage(102);
            return;
        }

        try {
            String tempUrl = buildUrl(host);
            if (TextUtils.isEmpty(tempUrl)) {
                sendMessage(102);
                return;
            }
            // A new call is made for each host, from the single client that getHttpClient creates
            // lazily.
            UrlLoader request = getHttpClient().getCallFactory();
            request.setUrl(tempUrl);
            addRequestParams(request);
            request.enqueue(new Callback2() {
                @Override
                public void onResponse(BaseRequest request, DownloadResponse response) {
                    if (response == null || !response.isSuccessful()) {
                        // 如果请求失败,切换下一个Host进行请求
                        requestHost(index + 1);
                        return;
                    }

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getBody());

                    } catch (Exception e) {
                    }
                    if (jsonObject == null) {
                        requestHost(index + 1);
                        return;
                    }

                    String message = null;
                    try {
                        message = jsonObject.getString(com.common.decrypt_string.decrypt(new int[]{14362, 119, 127, 105, 105, 123, 125, 127}));
                    } catch (Exception e) {
                    }
                    if (!com.common.decrypt_string.decrypt(new int[]{4701, 46, 40, 62, 62, 56, 46, 46}).equals(message)) {
                        // 如果请求失败,切换下一个Host进行请求
                        requestHost(index + 1);
                        return;
                    }
                    // Reaching this point means the response was successful, its body was JSON and
                    // the message field matched. Only a false result from parseResponse moves on
                    // to the next host.
                    try {
                        if (parseResponse(jsonObject)) {
                            sendMessage(101);
                        } else {
                            // 解析错误,切换下一个Host进行请求
                            requestHost(index + 1);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(BaseRequest request, IOException e) {
                    //如果失败需要切换下一个 host 进行请求
                    requestHost(index + 1);
                }
            });
        } catch (Throwable throwable) {
            // Errors while building or enqueueing the call are only logged here.
            String string = com.common.decrypt_string.decrypt(new int[]{33723, 207, 201, 194, 155, 218, 203, 203, 155, 216, 212, 213, 221, 210, 220, 155, 222, 195, 216, 222, 203, 207, 210, 212, 213, 129, 155}) + throwable;
            Logger2.log(com.common.decrypt_string.decrypt(new int[]{23941, 196, 245, 245, 198, 234, 235, 227, 236, 226}), string);
        }
    }

    private NetworkClient getHttpClient() {
        if (httpClient == null) {
            // Connect, write and read timeouts are each 10 seconds.
            httpClient = new NetworkClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

    private void sendMessage(int what) {
        // The handler is created in the field initializer, so it exists before any method runs.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Wraps the host between a fixed prefix and suffix. It returns null for an empty host, and
     * requestHost then posts 102.
     */
    private String buildUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{6307, 203, 215, 215, 211, 208, 153, 140, 140})).append(baseUrl).append(decrypt_string.decrypt(new int[]{50915, 204, 132, 134, 151, 188, 135, 140, 142, 130, 138, 141, 144, 204, 149, 215, 204}));
        return sb.toString();
    }

    /**
     * Location parameters are added only when the provider returns an address that has both
     * latitude and longitude; the locality is added through Uri.encode only when it is non-empty.
     * Latitude, longitude, client id and version each get the point string appended.
     */
    private void addRequestParams(UrlLoader urlLoader) {
        if (urlLoader == null) {
            return;
        }

        String point = decrypt_string.decrypt(new int[]{3366});
        Address address = null;
        if ( ClientRegistry.getInstance().getSettings(index).getParamsProvider() != null) {
            address = ClientRegistry.getInstance().getSettings(index).getParamsProvider().getLocation(context);
        }
        if (address != null
                && address.hasLatitude()
                && address.hasLongitude()) {
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{28805, 233, 228, 241, 236, 241, 240, 225, 224}), "" + address.getLatitude() + point);
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{15932, 80, 83, 82, 91, 85, 72, 73, 88, 89}), "" + address.getLongitude() + point);
            String countryName = address.getLocality();
            if (!TextUtils.isEmpty(countryName)) {
                urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{11259, 152, 146, 143, 130}), Uri.encode(countryName));
            }
        }

        if (isRetry) {
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{53953, 167, 174, 179, 162, 164}), decrypt_string.decrypt(new int[]{16908, 61}));
        }
        try {
            // From API 21 the first entry of SUPPORTED_ABIS is used, and below that CPU_ABI. Any
            // failure is printed and the parameter is left out.
            String model = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{9528, 89, 90, 81}), model);
        } catch (Throwable ie) {
            ie.printStackTrace();
        }

        // These five parameters are sent only when a params provider is registered for this index.
        if ( ClientRegistry.getInstance().getSettings(index).getParamsProvider() != null) {
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{34758, 167, 175, 162}), "" + ClientRegistry.getInstance().getSettings(index).getParamsProvider().getClientId() + point);
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{50125, 169, 168, 187, 164, 174, 168, 146, 189, 161, 172, 185, 171, 162, 191, 160}),  ClientRegistry.getInstance().getSettings(index).getParamsProvider().getDeviceInfo());
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{23137, 2, 9, 0, 15, 15, 4, 13}),  ClientRegistry.getInstance().getSettings(index).getParamsProvider().getSource());
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{61476, 82, 65, 86, 87, 77, 75, 74, 123, 71, 75, 64, 65}), "" + ClientRegistry.getInstance().getSettings(index).getParamsProvider().getVersion() + point);
            urlLoader.addQueryParam(decrypt_string.decrypt(new int[]{9484, 111, 121, 127, 120, 99, 97, 83, 101, 98, 106, 99, 83, 61}),  ClientRegistry.getInstance().getSettings(index).getParamsProvider().getExtraInfo());
        }
    }


    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ConfigLoader.class) {
                if (executor == null) {
                    // Two core and two maximum threads, a 20-second keep-alive and an unbounded
                    // queue. Allowing core threads to time out lets the pool drop to zero threads
                    // when idle.
                    executor = new CacheExecutor(2, 2, 20L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{24025, 173, 183, 186, 246, 152, 169, 169, 154, 182, 183, 191, 176, 190})));
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    /**
     * A non-null executor set here stops getExecutor from creating its own.
     */
    public static void setExecutor(ThreadPoolExecutor executor) {
        ConfigLoader.executor = executor;
    }

}
