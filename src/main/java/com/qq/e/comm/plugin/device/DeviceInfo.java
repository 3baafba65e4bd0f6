/*
 * Collects facts about the device, the host app and the current network, caching many of them
 * after their first read. The constructor fixes only the model, the system release and the app
 * version. Screen metrics, density and a resource integer stay zero until refreshMetrics is
 * called. Several string getters fill a volatile field lazily, two of them under a lock on this
 * object, while others pass the work to gdtadv.getobjresult or NetworkUtils. Operator and network
 * answers are computed again on each call, and the permission check is throttled to once a minute
 * and capped by a plugin setting.
 */
package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class DeviceInfo {

    public final String model;

    /** The system's version, as the reports name it. */
    public final String envVersion;

    /** The device's model, under the name the load checks read it by. */
    public final String name;

    /** The host app's version name; null when the package manager cannot tell it. */
    public final String appVersion;

    /**
     * Application context taken in the constructor, used for resources, package info and
     * permission checks.
     */
    private final Context appContext;

    /**
     * Created on the first permission check that passes the time window, from a plugin setting,
     * and then counted down once for each such check.
     */
    private AtomicInteger permissionCheckCount;
    private DisplayMetrics displayMetrics;
    private int resourceInt;
    private int densityDpi;
    private String orientation;
    private boolean permissionGranted;
    /**
     * Starts at 0, so the first call to checkPermissionGranted always falls outside the 60-second
     * window.
     */
    private long lastCheckTime;
    private volatile String osRelease;
    private volatile String operatorName;
    private volatile String gathererId;
    private volatile String cachedLabel;
    private volatile String cachedValue;
    private String language;
    private volatile String codename;
    private volatile String buildId;
    /** The web view's own user agent, once it has been read. */
    private volatile String userAgent;
    private int screenHeight;
    private int screenWidth;
    /**
     * Static, so it is shared by all instances. Whichever read comes first, CDMA or GSM, fixes the
     * value for the rest of the process.
     */
    private static Integer cellId;
    /** Numbers the reports that carry a sequence, from 1. */
    private final AtomicInteger sequence = new AtomicInteger();

    public DeviceInfo(Context context) {
        this.model = Build.MODEL;
        this.envVersion = Build.VERSION.RELEASE;
        // Takes the same value as model.
        this.name = this.model;
        this.appContext = context.getApplicationContext();
        // Any error from the package manager is caught, and the version is then null.
        this.appVersion = readAppVersion(appContext);

    }

    private static String readAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * When flag bit 0x2000 is set in the app info, divides pixels by density and truncates; 1080
     * px at density 2.75 gives 392. Otherwise the pixels are returned unchanged.
     */
    private int scaleByZoom(float density, int value) {
        boolean supportsScreenDensities = (appContext.getApplicationInfo().flags & 0x2000) != 0;
        if (supportsScreenDensities) {
            return (int) (value / density);
        }
        return value;
    }

    private int readCdmaCellId(CdmaCellLocation location) {
        if (cellId == null) {
            cellId = location.getBaseStationId();
        }
        return cellId;
    }

    private int readGsmCellId(GsmCellLocation location) {
        if (cellId == null) {
            cellId = location.getCid();
        }
        return cellId;
    }

    private int resolveDensityDpi(DisplayMetrics metrics) {
        // At SDK level 3 or below, which includes the fallback 3 from getSdkInt, reports a fixed
        // 120 instead of the metrics value.
        return (getSdkInt() > 3) ? metrics.densityDpi : 120;
    }

    private DisplayMetrics readDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private int resolveScreenHeight(DisplayMetrics metrics) {
        // Scaling is used only above SDK level 3. Width below follows the same rule.
        return (getSdkInt() > 3) ? scaleByZoom(metrics.density, metrics.heightPixels) : metrics.heightPixels;
    }

    private int resolveScreenWidth(DisplayMetrics metrics) {
        return (getSdkInt() > 3) ? scaleByZoom(metrics.density, metrics.widthPixels) : metrics.widthPixels;
    }

    private String getAlternateInfo() {
        return (String) gdtadv.getobjresult(457, 0, this);
    }

    /**
     * Returns 0 when DeviceUtil's version code is below 460, when the named integer resource is
     * not found in the app's package (getIdentifier gives 0), or when reading it throws.
     */
    private int loadSystemDimen() {
        final int SDK_MIN = 460;
        if (DeviceUtil.getVersionCode() < SDK_MIN) {
            return 0;
        }
        int id;
        int val;
        final String RES_NAME = decrypt_string.decrypt(new int[]{53206,187,191,184,137,165,181,164,179,179,184,137,161,191,178,162,190,137,180,163,181,189,179,162});
        final String RES_TYPE = decrypt_string.decrypt(new int[]{33824,73,78,84,69,71,69,82});
        try {
            Resources res = appContext.getResources();
            String pkg = appContext.getPackageName();
            id = res.getIdentifier(RES_NAME, RES_TYPE, pkg);
            if (id == 0) {
                return 0;
            }
            val = appContext.getResources().getInteger(id);
        } catch (Throwable e) {
            val = 0;
        }
        return val;
    }

    /**
     * A set feature flag refuses the read whatever the global consent says; otherwise
     * GlobalSetting's consent decides.
     */
    public static boolean canReadDeviceId() {
        if (DeviceStateUtil.isFeatureEnabled(decrypt_string.decrypt(new int[]{65273,157,156,143,144,154,156,166,144,157}))) {
            return false;
        }

        return GlobalSetting.isAgreeReadDeviceId();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public AtomicInteger getSequence() {
        return sequence;
    }

    public String getBuildId() {
        if (buildId == null) {
            buildId = Build.ID;
        }
        return buildId;
    }

    /**
     * Keeps only the first non-empty name, and later calls are ignored. When a marker string is
     * found after index 0, the name is cut to end two characters before it: a marker at index 10
     * keeps characters 0 to 8. A marker at index 1 leaves an empty name, which a later call may
     * still replace.
     */
    public void setOperatorName(String operator) {
        if (!TextUtils.isEmpty(operator)) {
            if (TextUtils.isEmpty(this.operatorName)) {
                int index = operator.indexOf(decrypt_string.decrypt(new int[]{50237,122,121,105,112,82,95,110,121,118}));
                if (index > 0) {
                    operator = operator.substring(0, index - 1);
                }
                this.operatorName = operator;
            }
        }
    }

    /**
     * Compares the result of queryOperatorName with fixed code lists; a null or unlisted name
     * gives OTHER.
     */
    public OperatorType getNetworkType() {
        String operatorName = queryOperatorName();
        if (operatorName != null) {
            if (operatorName.equals(decrypt_string.decrypt(new int[]{40294,82,80,86,86,86}))
                    || operatorName.equals(decrypt_string.decrypt(new int[]{14685,105,107,109,109,111}))
                    || operatorName.equals(decrypt_string.decrypt(new int[]{5360,196,198,192,192,199}))
                    || operatorName.equals(decrypt_string.decrypt(new int[]{634,78,76,74,72,74}))) {
                return OperatorType.FIRST;
            }

            if (operatorName.equals(decrypt_string.decrypt(new int[]{47762,166,164,162,162,163}))
                    || operatorName.equals(decrypt_string.decrypt(new int[]{48045,153,155,157,157,155}))) {
                return OperatorType.SECOND;
            }

            if (operatorName.equals(decrypt_string.decrypt(new int[]{5516,184,186,188,188,191}))
                    || operatorName.equals(decrypt_string.decrypt(new int[]{29395,231,229,227,227,230}))) {
                return OperatorType.THIRD;
            }
        }

        return OperatorType.OTHER;
    }

    public String getGathererId() {
        // Double-checked: the volatile read avoids the lock once the id is set, and the second
        // check inside the lock keeps concurrent first callers from building it twice. A null
        // result is not cached and is tried again on the next call.
        if (gathererId != null) {
            return gathererId;
        }
        synchronized (this) {
            if (gathererId == null) {
                com.tencent.gatherer.a.a.a.b config = new com.tencent.gatherer.a.a.a.b.b_2()
                        .b(true)
                        .a(true)
                        .a();
                gathererId = com.tencent.gatherer.a.a.a.c.a(appContext, config);
            }
        }
        return gathererId;
    }

    public String getCodename() {
        if (codename == null) {
            codename = Build.VERSION.CODENAME;
        }

        return codename;
    }

    public String getDeviceTypeName() {
        ConfigType deviceCategory = NetworkUtils.getCurrentNetworkType();
        if (null != deviceCategory) {
            // WIFI and ETHERNET each have their own label, and every other network type shares one
            // label; the result is null when NetworkUtils reports no type.
            switch (deviceCategory) {
                case WIFI:
                    return decrypt_string.decrypt(new int[]{19546,45,51});
                case ETHERNET:
                    return decrypt_string.decrypt(new int[]{38063,218,193,196,193,192,216});
                default:
                    return decrypt_string.decrypt(new int[]{61303,18,19});
            }
        } else {
            return null;
        }
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getBrandName() {
        return (String) gdtadv.getobjresult(458, 0, this);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Whether the screen is a tall "full screen" one (at least 18:9), on which dialogs take the
     * whole screen.
     */
    public boolean isFullScreenDialog() {
        int longSide = Math.max(screenWidth, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        // A 1080x2160 screen gives 2160*9 = 19440 >= 1080*18 = 19440, so true; 1080x1920 gives
        // 17280 < 19440, so false. Before refreshMetrics both sides are 0, and the result is
        // false.
        return shortSide > 0 && longSide * 9 >= shortSide * 18;
    }

    public DisplayMetrics getDisplayMetrics2() {
        return displayMetrics;
    }

    public Map<String, String> getExtraInfo() {
        return (Map) gdtadv.getobjresult(459, 0, this);
    }

    public String getLanguage3() {
        if (language == null) {
            // Lower-casing with Locale.US keeps the code free of locale-specific case rules, such
            // as Turkish dotted and dotless i. An empty language falls back to a fixed code.
            language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
            if (language.length() == 0) {
                language = decrypt_string.decrypt(new int[]{15388,121,114});
            }
        }
        return language;
    }

    public int getResourceInt() {
        return resourceInt;
    }

    public ConfigType getDeviceCategory() {
        return NetworkUtils.getCurrentNetworkType();
    }

    public ConfigType getConfigType() {
        return getDeviceCategory();
    }

    public ConfigType getStatus() {
        return getDeviceCategory();
    }

    public ConfigType getStatusInfo() {
        return getDeviceCategory();
    }

    public ConfigType getNetworkInfo() {
        return getDeviceCategory();
    }

    public OperatorType getLoader() {
        return getNetworkType();
    }

    public OperatorType getConfigInfo() {
        return getNetworkType();
    }

    public String queryOperatorName() {
        return (String) gdtadv.getobjresult(460, 0, this);
    }

    public String getOsRelease() {
        if (osRelease != null) {
            return osRelease;
        }
        synchronized (this) {
            if (osRelease == null) {
                try {
                    // RELEASE_OR_CODENAME exists only from API level R; older levels, and any
                    // error while reading it, use RELEASE.
                    osRelease = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? Build.VERSION.RELEASE_OR_CODENAME
                            : Build.VERSION.RELEASE;
                } catch (Throwable e) {
                    osRelease = Build.VERSION.RELEASE;
                }
            }
        }
        return osRelease;
    }

    public String resolveOrientation() {
        String orientation;
        Configuration config = appContext.getResources().getConfiguration();
        // Landscape maps to one code and every other orientation, undefined included, maps to the
        // other. The result is also stored in the orientation field.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = decrypt_string.decrypt(new int[]{13944,20});
        } else {
            orientation = decrypt_string.decrypt(new int[]{16258,242});
        }
        this.orientation = orientation;
        return this.orientation;
    }

    public int getSdkInt() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            // The fallback of 3 sends callers down their oldest-SDK path.
            return 3;
        }
    }

    public String getOperatorName() {
        return operatorName;
    }

    public boolean checkPermissionGranted() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCheckTime;
        // Within 60 seconds of the last full check, the cached answer is returned without a new
        // query.
        if (elapsed < 60000) {
            return permissionGranted;
        }
        lastCheckTime = now;
        // Below Android M there are no runtime permissions, so the answer is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.permissionGranted = true;
            return true;
        }
        if (permissionCheckCount == null) {
            int limit = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{54957,223,221,222,221,206}), Integer.MAX_VALUE);
            permissionCheckCount = new AtomicInteger(limit);
        }
        final int remaining = permissionCheckCount.getAndDecrement();
        // Only the first N checks query the system, where N is the plugin setting and defaults to
        // Integer.MAX_VALUE. With a setting of 2, the third full check returns the last known
        // state, which is false if no query ever succeeded.
        if (remaining > 0) {
            try {
                String perm = decrypt_string.decrypt(new int[]{50657,128,143,133,147,142,136,133,207,145,132,147,140,136,146,146,136,142,143,207,179,164,160,165,190,177,169,174,175,164,190,178,181,160,181,164});
                int result = appContext.checkSelfPermission(perm);
                this.permissionGranted = (result == PackageManager.PERMISSION_GRANTED);
            } catch (Throwable e) {
                // keep the last known state
            }
        }
        return permissionGranted;
    }

    /**
     * Must run before the screen, density, metrics and resource getters return real values, since
     * nothing else sets them.
     */
    public void refreshMetrics() {
        DisplayMetrics dm = readDisplayMetrics(appContext);
        this.displayMetrics = dm;
        this.densityDpi = resolveDensityDpi(dm);
        this.screenWidth = resolveScreenWidth(dm);
        this.screenHeight = resolveScreenHeight(dm);
        this.resourceInt = loadSystemDimen();
    }

    public boolean hasPrimaryOrientation() {
        // Reads the orientation again on each call, so the answer follows the current
        // configuration rather than a cached one.
        String ori = resolveOrientation();
        return decrypt_string.decrypt(new int[]{680,196}).equals(ori);
    }

    public boolean hasSecondaryOrientation() {
        String ori = resolveOrientation();
        return decrypt_string.decrypt(new int[]{22582,70}).equals(ori);
    }
}
