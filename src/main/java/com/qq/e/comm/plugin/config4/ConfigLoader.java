/*
 * Holds configuration-loading state in one instance built during static initialization, plus one
 * more for each call of the public constructor. Every method except the last five forwards its
 * arguments to gdtadv with a consecutive index from 206 to 258, so only the signatures are visible
 * here. The helper classes in this package reach the loader's work through the static access$
 * methods, each of which takes the loader as its first argument. The last five methods are small
 * conveniences built on the forwarding ones.
 */
package com.qq.e.comm.plugin.config4;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.state.AdInfo;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.AdSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import yaq.gdtadv;

// Method bodies are dispatched through gdtadv by index.
public class ConfigLoader {
    /**
     * Static, so it is shared by every ConfigLoader; as a Boolean it can also hold null, a third
     * state besides true and false.
     */
    private static Boolean cachedEnabled;
    private static final String logPrefix;
    private static final ConfigLoader instance;
    private String requestUrl;
    private String configContent;
    private Boolean loadEnabled;
    private String configName;
    private EdgeAnalyticsListener edgeListener;
    private long lastLoadTime;
    private Runnable pendingTask;
    private boolean retryEnabled;
    private List<LoadListener> listeners;
    /**
     * A single-thread executor runs submitted tasks one at a time, in submission order.
     */
    private ExecutorService executor;
    private AtomicLong requestCounter;
    private AtomicLong reportCount;
    private AtomicLong loadTimes;
    /**
     * volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    private volatile int loadState;
    /**
     * Starts at 0; isLoaded treats any positive value as a past success.
     */
    private long lastSuccessTime;
    private long nextRetryTime;
    private long retryInterval;

    static {
        Object[] formatArgs = {decrypt_string.decrypt(new int[]{24346, 105, 126, 113, 52, 127, 52, 107, 107, 52, 121, 117, 119}),
                decrypt_string.decrypt(new int[]{1131, 30, 27, 15, 10, 31, 14})};
        // logPrefix is the decrypted template filled in by String.format with the two decrypted
        // arguments above.
        logPrefix = String.format(decrypt_string.decrypt(new int[]{6363, 179, 175, 175, 171, 168, 225, 244, 244, 254, 168, 244,
                254, 168}), formatArgs);
        // Built last in static initialization, so logPrefix is already set when this constructor
        // runs.
        instance = new ConfigLoader();
    }

    public interface LoadListener {
        void onComplete();
    }

    /**
     * loadState starts at 69 and the three time fields at 0. Fields not set here keep Java
     * defaults: null for requestUrl, configContent, loadEnabled and the others, and 0 for
     * lastLoadTime.
     */
    public ConfigLoader() {
        this.retryEnabled = true;
        this.listeners = new ArrayList<LoadListener>();
        this.executor = Executors.newSingleThreadExecutor();
        this.requestCounter = new AtomicLong();
        this.reportCount = new AtomicLong(0L);
        this.loadTimes = new AtomicLong();
        this.loadState = 69;
        this.lastSuccessTime = 0L;
        this.retryInterval = 0L;
        this.nextRetryTime = 0L;
    }

    private String buildUrl(final ConfigStore store, final AdSession session, final DeviceInfo deviceInfo,
            final AdInfo adInfo, final Context context) {
        // Instance wrappers pass 0 and this, and static ones pass 1 and no receiver. Each index
        // must stay matched to its entry. The helper follows the return type: getobjresult for
        // Object, getVresult for void, getZresult for boolean, getJresult for long and getIresult
        // for int.
        return (String) gdtadv.getobjresult(206, 0, this, store, session, deviceInfo, adInfo, context);
    }

    static String access$12100(final ConfigLoader loader, final String value) {
        // Takes a new string and returns a String; ConfigLoadListener uses that return to decide
        // whether to store its fallback.
        return (String) gdtadv.getobjresult(207, 1, loader, value);
    }

    private void reportCode(final int n, final int n2) {
        gdtadv.getVresult(208, 0, this, n, n2);
    }

    private void reportCodeWithCost(final int n, final int n2, final int n3) {
        gdtadv.getVresult(209, 0, this, n, n2, n3);
    }

    private void reportMessage(final int n, final String text, final int n2) {
        gdtadv.getVresult(210, 0, this, n, text, n2);
    }

    private void updateRetryState(final int n, final boolean retryEnabled) {
        gdtadv.getVresult(211, 0, this, n, retryEnabled);
    }

    static void access$12200(final ConfigLoader loader) {
        gdtadv.getVresult(212, 1, loader);
    }

    static void access$12400(final ConfigLoader loader, final int n, final int n2, final int n3) {
        gdtadv.getVresult(213, 1, loader, n, n2, n3);
    }

    /**
     * ConfigRequestHandler passes a numeric code, a message that may be null from getMessage, and
     * 0.
     */
    static void access$12600(final ConfigLoader loader, final int n, final String text, final int n2) {
        gdtadv.getVresult(214, 1, loader, n, text, n2);
    }

    /**
     * RetryCallback passes true and DelayedRetryTask passes false as the boolean, each with its
     * stored index.
     */
    static void access$12700(final ConfigLoader loader, final int n, final boolean b) {
        gdtadv.getVresult(215, 1, loader, n, b);
    }

    static void access$13000(final ConfigLoader loader, final boolean b, final JSONObject jsonObject) {
        gdtadv.getVresult(216, 1, loader, b, jsonObject);
    }

    private void logError(final String s) {
        gdtadv.getVresult(217, 0, this, s);
    }

    private void logMessageWithCode(final String s, final int n) {
        gdtadv.getVresult(218, 0, this, s, n);
    }

    private void logTagged(final String s, final String s2) {
        gdtadv.getVresult(219, 0, this, s, s2);
    }

    private void mergeJson(final JSONObject target, final JSONObject source) {
        gdtadv.getVresult(220, 0, this, target, source);
    }

    private void scheduleRetry(final boolean updateEnabled, final int n) {
        gdtadv.getVresult(221, 0, this, updateEnabled, n);
    }

    private void applyConfig(final boolean b, final JSONObject jsonObject) {
        gdtadv.getVresult(222, 0, this, b, jsonObject);
    }

    private boolean isRetryable(final int n) {
        return gdtadv.getZresult(223, 0, this, n);
    }

    private static boolean hasPackagePermission(final Context context, final String name, final String value) {
        return gdtadv.getZresult(224, 1, context, name, value);
    }

    static boolean access$13200(final ConfigLoader loader, final boolean b) {
        return gdtadv.getZresult(225, 1, loader, b);
    }

    static String access$13400(final ConfigLoader loader) {
        return (String) gdtadv.getobjresult(226, 1, loader);
    }

    static String access$13500(final ConfigLoader loader, final String value) {
        return (String) gdtadv.getobjresult(227, 1, loader, value);
    }

    private void applyLoadState(final int loadState) {
        gdtadv.getVresult(228, 0, this, loadState);
    }

    private void saveContent(final String s) {
        gdtadv.getVresult(229, 0, this, s);
    }

    private void saveKeyValue(final String s, final String s2) {
        gdtadv.getVresult(230, 0, this, s, s2);
    }

    private void handleConfig(final JSONObject jsonObject) {
        gdtadv.getVresult(231, 0, this, jsonObject);
    }

    private long computeRetryDelay() {
        return gdtadv.getJresult(232, 0, this);
    }

    static String access$13600(final ConfigLoader loader) {
        return (String) gdtadv.getobjresult(233, 1, loader);
    }

    private void recordMessage(final String s) {
        gdtadv.getVresult(234, 0, this, s);
    }

    private void recordTagged(final String s, final String s2) {
        gdtadv.getVresult(235, 0, this, s, s2);
    }

    /**
     * When this returns false, ConfigLoadListener replaces the stored value with a fixed string.
     */
    static boolean access$13700(final ConfigLoader loader) {
        return gdtadv.getZresult(236, 1, loader);
    }

    /**
     * ConfigEmptyCheckTask and ConfigLoadListener call this after setting a value through
     * access$12100.
     */
    static void access$13800(final ConfigLoader loader) {
        gdtadv.getVresult(237, 1, loader);
    }

    private void startLoad() {
        gdtadv.getVresult(238, 0, this);
    }

    private void scheduleLoad() {
        gdtadv.getVresult(239, 0, this);
    }

    private void setTimes() {
        gdtadv.getVresult(240, 0, this);
    }

    public static ConfigLoader getInstance() {
        return (ConfigLoader) gdtadv.getobjresult(241, 1);
    }

    private static boolean getReadyState() {
        return gdtadv.getZresult(242, 1);
    }

    private void notifyListeners() {
        gdtadv.getVresult(243, 0, this);
    }

    private void reloadConfig() {
        gdtadv.getVresult(244, 0, this);
    }

    public void reset() {
        gdtadv.getVresult(245, 0, this);
    }

    public void init(final Context context) {
        gdtadv.getVresult(246, 0, this, context);
    }

    public void addListener(final LoadListener loadListener) {
        gdtadv.getVresult(247, 0, this, loadListener);
    }

    public void updateConfig(final JSONObject jsonObject) {
        gdtadv.getVresult(248, 0, this, jsonObject);
    }

    void setEnabled(final boolean enabled) {
        gdtadv.getVresult(249, 0, this, enabled);
    }

    public long getLastLoadTime() {
        return gdtadv.getJresult(250, 0, this);
    }

    /**
     * ConfigRequestHandler calls this with true and the parsed reply, and only after access$12400.
     */
    public void onLoadResult(final boolean b, final JSONObject jsonObject) {
        gdtadv.getVresult(251, 0, this, b, jsonObject);
    }

    public int getLoadState() {
        return gdtadv.getIresult(252, 0, this);
    }

    public String getRequestUrl() {
        return (String) gdtadv.getobjresult(253, 0, this);
    }

    public String getConfigContent() {
        return (String) gdtadv.getobjresult(254, 0, this);
    }

    public long getLastSuccessTime() {
        return gdtadv.getJresult(255, 0, this);
    }

    public void intervalTimes() {
        gdtadv.getVresult(256, 0, this);
    }

    public boolean isLoadEnabled() {
        return gdtadv.getZresult(257, 0, this);
    }

    public void decrementFlag() {
        gdtadv.getVresult(258, 0, this);
    }

    /** Starts a load, or waits for the one running, and tells the listener when it completes. */
    public void load(final LoadListener loadListener) {
        // Does nothing beyond addListener, so whether a load starts depends entirely on that
        // method.
        addListener(loadListener);
    }

    /** Drops the loaded config, so the next request loads it again. */
    public void invalidate() {
        // Only delegates to reset.
        reset();
    }

    /** Whether a load has succeeded since the start. */
    public boolean isLoaded() {
        // Example: getLastSuccessTime returning 0 gives false; any positive value, even 1, gives
        // true; a negative value gives false.
        return getLastSuccessTime() > 0;
    }

    /** The host of the config request's URL, or null before one is known. */
    public String getHost() {
        String url = getRequestUrl();
        return url == null ? null : android.net.Uri.parse(url).getHost();
    }

    /** The loaded config, which names the region the app is served from. */
    public String getRegion() {
        // Returns exactly what getConfigContent returns, with no parsing.
        return getConfigContent();
    }
}
