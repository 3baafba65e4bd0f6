/*
 * Supplies network information and redirect handling to the plugin. On API 24 and above,
 * registerNetworkCallback installs a default-network callback that keeps the shared volatile
 * networkState current, and getCurrentNetworkType returns that field; below API 24 it runs
 * queryNetworkType on each call instead. Both paths hand cellular networks to detectNetworkType,
 * which maps the telephony subtype to a 2G, 3G or 4G bucket. followRedirectsWithNetwork reopens
 * each redirect hop with the original timeouts and request headers and reports redirect counts
 * through StatReporter. getNetworkTypeString builds a text code for mobile connections, which
 * getCellStatusCode can refine.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import yaq.gdtadv;

public class NetworkUtils {
    private static volatile boolean mInitialized = false;
    /**
     * Last known connection type, written from ConnectivityManager callback threads and read by
     * getCurrentNetworkType, hence volatile; it starts as UNKNOWN and stays so on API 24+ until
     * registerNetworkCallback runs.
     */
    private static volatile ConfigType networkState;
    private static volatile int cachedNetworkType = 2;
    private static volatile String primaryPatternText;
    private static volatile String secondaryPatternText;
    private static volatile Pattern primaryPattern;
    private static volatile Pattern secondaryPattern;
    /**
     * Fixed when the class is initialized: true only when the setting equals 1, and a missing
     * setting (default 0) leaves it false.
     */
    private static final boolean enableNetworkTypeCheck;
    private static final String LOG_TAG = "t0";
    private static long lastChangeTime = 0L;
    /**
     * Selects polling over the callback, because registerDefaultNetworkCallback needs API 24 and
     * older devices must query on every call.
     */
    private static final boolean isBelowApi24 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    static {
        networkState = ConfigType.UNKNOWN;
        primaryPatternText = decrypt_string.decrypt(new int[]{41463});
        secondaryPatternText = primaryPatternText;
        // Both patterns are compiled case-insensitively from the same text, so they start out
        // identical.
        primaryPattern = Pattern.compile(primaryPatternText, Pattern.CASE_INSENSITIVE);
        secondaryPattern = Pattern.compile(secondaryPatternText, Pattern.CASE_INSENSITIVE);
        // Read once here during class initialization, so a later change to this setting is not
        // picked up by this class.
        enableNetworkTypeCheck = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{51421, 186, 188, 188, 173, 184}), 0) == 1;
    }

    // 由原生桥接实现
    public static void reportConnection(HttpURLConnection conn, URL url) {
        gdtadv.getVresult(435, 1, conn, url);
    }

    // 由原生桥接实现
    private static boolean isValidUrl(URL url) {
        return gdtadv.getZresult(436, 1, url);
    }

    // 由原生桥接实现
    public static Pair<HttpURLConnection, Boolean> resolveConnection(HttpURLConnection conn, URL url) {
        return (Pair) gdtadv.getobjresult(437, 1, conn, url);
    }

    // 处理HTTP重定向
    public static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {
        // Passes no Network, so every hop opens through URL.openConnection on the default route.
        return followRedirectsWithNetwork(conn, null);
    }
    // 跟随重定向请求
    public static HttpURLConnection followRedirectsWithNetwork(HttpURLConnection conn, Network network) throws IOException {
        if (conn == null) {
            return null;
        } else {
            // 获取最大重定向次数配置
            String keyMaxRedirect = decrypt_string.decrypt(new int[]{65014, 158, 130, 130, 134, 164, 147, 146, 159, 132, 147, 149, 130, 187, 151, 142});
            // Upper bound on loop passes, defaulting to 3 when the setting is absent.
            int maxRedirects = PluginManager.getInstance().getPluginSettings().getInt(keyMaxRedirect, 3);

            int redirectCount;
            List<String> contentValue;
            // 保存原始连接参数
            int originalTimeout = conn.getConnectTimeout();
            int readTimeout = conn.getReadTimeout();
            // 获取原始请求头
            Map<String, List<String>> headers = conn.getRequestProperties();
            HttpURLConnection tmpConn = conn;
            // Each pass connects the current connection and either stops on a non-redirect or
            // opens the next hop. With the limit 3: original 302, hop 1 302, hop 2 200 ends with
            // redirectCount 2 and returns hop 2; if hop 2 also redirects, hop 3 is opened but
            // never connected, redirectCount reaches 3 and the method throws. A limit of 0 throws
            // without connecting at all.
            for(redirectCount = 0; redirectCount < maxRedirects; ++redirectCount) {
                tmpConn.connect();

                int responseCode;
                try {
                    responseCode = tmpConn.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    // Rewrapped so callers only have to handle the declared IOException.
                    throw new IOException(e.getMessage());
                }
                // 检查是否为重定向响应码
                if (!isRedirectCode(responseCode)) {
                    break;
                }
                // 获取重定向URL
                String redirectUrl = tmpConn.getHeaderField(decrypt_string.decrypt(new int[]{34062, 98, 97, 109, 111, 122, 103, 97, 96}));
                // The old hop is released before the next one opens; its getURL() stays readable
                // and serves as the base just below.
                tmpConn.disconnect();
                redirectUrl = UrlRewriter.processUrl(redirectUrl, 4);
                // Relative targets resolve against the current hop: a target of /b from a hop at
                // path /a/x on host h becomes path /b on host h, while an absolute target replaces
                // the base entirely.
                URL nextUrl = new URL(tmpConn.getURL(), redirectUrl);
                // 创建新的连接
                if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tmpConn = (HttpURLConnection) network.openConnection(nextUrl);
                } else {
                    tmpConn = (HttpURLConnection) nextUrl.openConnection();
                }
                // 重新配置连接参数
                tmpConn.setConnectTimeout(originalTimeout);
                tmpConn.setReadTimeout(readTimeout);
                // Every value of every original header is added again, so multi-valued headers
                // keep all their values on each hop.
                if (headers != null) {
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        String headLabel = entry.getKey();
                        contentValue = entry.getValue();
                        if (contentValue != null && !contentValue.isEmpty()) {
                            // Add each value of the header.
                            for (Iterator<String> iter = contentValue.iterator(); iter.hasNext();) {
                                tmpConn.addRequestProperty(headLabel, iter.next());
                            }
                        }
                    }
                }
            }

            // Equality means the loop ran out without ever reaching a non-redirect response.
            if (redirectCount == maxRedirects) {
                // 达到最大重定向次数
                StatReporter.report(100322, null, Integer.valueOf(maxRedirects));
                String excepValue = decrypt_string.decrypt(new int[]{14037, 157, 161, 161, 165, 128, 135, 153, 150, 186, 187, 187, 176, 182, 161, 188, 186, 187, 245, 176, 173, 182, 176, 176, 177, 245, 184, 180, 173, 245, 167, 176, 177, 188, 167, 176, 182, 161, 245});
                String exceptionText = decrypt_string.decrypt(new int[]{51320, 88});
                throw new IOException(excepValue + maxRedirects + exceptionText + tmpConn.getURL());
            } else {
                // Only a chain with at least one hop reports event 100342, carrying the hop count
                // plus the first and last URLs.
                if (redirectCount > 0) {
                    String originalUrl;
                    ReportParams2 reportData = new ReportParams2();
                    String originalUrlKey = decrypt_string.decrypt(new int[]{60342, 222, 194, 194, 198, 233, 208, 196, 217, 219});
                    originalUrl = conn.getURL().toString();
                    reportData.put(originalUrlKey, originalUrl);
                    String finalUrlKey = decrypt_string.decrypt(new int[]{36212, 28, 0, 0, 4, 43, 0, 27});
                    String finalUrl = tmpConn.getURL().toString();
                    reportData.put(finalUrlKey, finalUrl);
                    StatReporter.report(100342, null, Integer.valueOf(redirectCount), reportData);
                }
                // Already connected; this is conn itself when the first response was not a
                // redirect.
                return tmpConn;
            }
        }
    }
    // 判断是否为重定向响应码
    public static boolean isRedirectCode(int statusCode) {
        // Only 301, 302 and 303 are followed; 307, 308 and every other code end the loop and that
        // response is returned.
        return statusCode == 302 || statusCode == 301 || statusCode == 303;
    }

    // 注册网络状态变化监听器
    public static void registerNetworkCallback(Context context) {
        if (isBelowApi24) {
            // 兼容低版本Android,直接返回
            return;
        }

        String nameOfServ = decrypt_string.decrypt(new int[]{45735, 196, 200, 201, 201, 194, 196, 211, 206, 209, 206, 211, 222});
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(nameOfServ);
            // Each call registers a further callback instance, and all of them write the same
            // networkState field.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // Wi-Fi and cellular set the state; a network with some other transport
                    // returns early and keeps the previous value.
                    if (capabilities == null) {
                        // 无法获取网络能力
                        networkState = ConfigType.UNKNOWN;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // WiFi网络
                        networkState = ConfigType.WIFI;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // 移动网络,需要进一步判断具体类型
                        networkState = detectNetworkType(connectivityManager);
                    } else {
                        return;
                    }

                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    // Only cellular changes are handled here, so a subtype change such as 3G to 4G
                    // refreshes the bucket; other transports keep the current value.
                    if (capabilities == null) {
                        // 无网络能力
                        networkState = ConfigType.UNKNOWN;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // 移动网络
                        networkState = detectNetworkType(connectivityManager);
                    } else {
                        return;
                    }

                }

                // Loss resets to UNKNOWN until onAvailable reports the next default network.
                @Override
                public void onLost(Network network) {
                    // 无网络连接
                    networkState = ConfigType.UNKNOWN;
                }
            });
            // 获取当前网络状态
            networkState = queryNetworkType();

        } catch (Exception e) {
            // Any failure, such as a missing system service or a refused permission, leaves the
            // state UNKNOWN.
            networkState = ConfigType.UNKNOWN;
        }
    }

    // 获取当前网络状态
    public static ConfigType getCurrentNetworkType() {

        if (isBelowApi24) {
            return queryNetworkType();
        }
        // Cached value; it remains UNKNOWN if registerNetworkCallback has never been called.
        return networkState;
    }

    // 检测网络类型
    private static ConfigType detectNetworkType(ConnectivityManager connectivityManager) {
        DeviceInfo deviceInfo = PluginManager.getInstance().getPluginDirectory();
        int telephonyNetworkType = 0;
        // TelephonyManager is consulted only when the plugin directory is present and reports the
        // permission granted; errors from getNetworkType are ignored and leave 0.
        if (deviceInfo != null && deviceInfo.checkPermissionGranted()) {
            TelephonyManager tm = (TelephonyManager) PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{14168, 40, 48, 55, 54, 61}));
            try {
                telephonyNetworkType = tm.getNetworkType();
            } catch (Exception e) {
            }
        }

        // 0 (NETWORK_TYPE_UNKNOWN) falls back to the subtype of the active NetworkInfo, which can
        // also stay 0.
        if (telephonyNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    telephonyNetworkType = activeNetworkInfo.getSubtype();
                }
            } catch (Throwable e) {
            }
        }
        // Buckets by generation: EDGE gives NET_2G, HSPA gives NET_3G, and both LTE and NR give
        // NET_4G; any unlisted code, including 0, gives UNKNOWN.
        switch (telephonyNetworkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ConfigType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConfigType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19:
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConfigType.NET_4G;
            default:
                return ConfigType.UNKNOWN;
        }
    }

    // 查询网络类型
    private static ConfigType queryNetworkType() {
        try {
            Context ctx = PluginManager.getInstance().getAppContext();
            // 获取ConnectivityManager实例
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(decrypt_string.decrypt(new int[]{45029, 134, 138, 139, 139, 128, 134, 145, 140, 147, 140, 145, 156}));
            // 获取当前活动网络信息
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                // 无活动网络
                return ConfigType.UNKNOWN;
            } else {
                // Only mobile and Wi-Fi are recognized; other types such as Ethernet fall through
                // to UNKNOWN below, as do exceptions.
                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络情况下判断具体类型
                    return detectNetworkType(connectivityManager);
                } else if (netType == ConnectivityManager.TYPE_WIFI) {
                    // WiFi网络
                    return ConfigType.WIFI;
                }
            }
        } catch (Exception e) {
        }
        return ConfigType.UNKNOWN;
    }

    // 判断当前是否已连接网络
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        Context mc = PluginManager.getInstance().getAppContext();
        try {
            ConnectivityManager manager = (ConnectivityManager) mc
                    .getSystemService(decrypt_string.decrypt(new int[]{47738, 25, 21, 20, 20, 31, 25, 14, 19, 12, 19, 14, 3}));
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // Both checks must agree; a null context, a null manager or any throwable leaves
                // the result false.
                isConnected = networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Throwable e) {
        }
        return isConnected;
    }

    // 获取网络类型字符串表示实现
    public static String getNetworkTypeString() {
        Context ctx = PluginManager.getInstance().getAppContext();
        NetworkInfo networkInfo;
        String name = decrypt_string.decrypt(new int[]{58587, 184, 180, 181, 181, 190, 184, 175, 178, 173, 178, 175, 162});
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) ctx.getSystemService(name);
            networkInfo = connectivity.getActiveNetworkInfo();
            // Returns null when there is no active network, when it is not mobile, or when the
            // lookup fails.
            if (networkInfo == null) {
                return null;
            } else if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        String serviceName = decrypt_string.decrypt(new int[]{35836, 140, 148, 147, 146, 153});
        int netSubType;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(serviceName);
            netSubType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            try {
                netSubType = telephonyManager.getNetworkType();
            } catch (Exception e) {
            }
            // As in detectNetworkType, a 0 from TelephonyManager falls back to the NetworkInfo
            // subtype.
            if (netSubType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                netSubType = networkInfo.getSubtype();
            }
            // On Android 10+ with LTE and the setting at 1 (also its default), the result is the
            // bare number from getCellStatusCode, such as "13" or "10013", with no prefix.
            if (netSubType == TelephonyManager.NETWORK_TYPE_LTE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{42454, 184, 165, 183, 227, 177}), 1) == 1) {
                    return String.valueOf(getCellStatusCode(ctx, netSubType));
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // All other mobile cases return a fixed prefix followed by the subtype number.
            return (decrypt_string.decrypt(new int[]{17688}) + netSubType);
        } catch (Exception e) {
            return null;
        }
    }
    
    private static int getDefaultDataSubscriptionId() {
        // The static getter exists from API 24; older versions report no subscription, which skips
        // the per-subscription lookup in getCellStatusCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        } else {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
    }

    private static int getCellStatusCode(Context context, int netSubType) {
        int result = netSubType;
        // Without the permission the input code is returned unchanged; an exception raised by this
        // check is not caught here and reaches getNetworkTypeString, whose catch returns null.
        if (PluginManager.getInstance().getPluginDirectory().checkPermissionGranted()) {
            try {
                String name = decrypt_string.decrypt(new int[]{59565, 221, 197, 194, 195, 200});
                TelephonyManager tm = (TelephonyManager) context.getSystemService(name);
                ServiceState serviceState = null;
                int id = getDefaultDataSubscriptionId();
                // For a valid default data subscription, a TelephonyManager method taking the
                // subscription id is looked up by name and invoked reflectively; any failure is
                // printed and leaves serviceState null.
                if (id != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    String name1 = decrypt_string.decrypt(new int[]{27575, 208, 210, 195, 228, 210, 197, 193, 222, 212, 210, 228, 195, 214, 195, 210, 241, 216, 197, 228, 194, 213, 196, 212, 197, 222, 213, 210, 197});
                    try {
                        Method method = TelephonyManager.class.getDeclaredMethod(name1, int.class);
                        method.setAccessible(true);
                        serviceState = (ServiceState) method.invoke(tm, id);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Falls back to the plain getter when the reflective call was skipped, failed or
                // returned null.
                if (serviceState == null) {
                    serviceState = tm.getServiceState();
                }
                if (serviceState != null) {
                    // The state is matched only through its toString() text; a match turns the
                    // code into 10013 (13 becomes 10013), and no match keeps the input.
                    if (containsKnownMarker(serviceState.toString())) {
                        result = 10013;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean containsKnownMarker(String data) {
        String targetString = decrypt_string.decrypt(new int[]{53584, 62, 34, 3, 36, 49, 36, 53, 109, 30, 31, 4, 15, 2, 21, 3, 4, 2, 25, 19, 4, 21, 20});
        String string = decrypt_string.decrypt(new int[]{43225, 183, 171, 138, 173, 184, 173, 188, 228, 154, 150, 151, 151, 156, 154, 141, 156, 157});
        // True only for non-empty text containing either of the two fixed strings; null or empty
        // text gives false.
        return !TextUtils.isEmpty(data) && (data.contains(targetString) || data.contains(string));
    }
}
