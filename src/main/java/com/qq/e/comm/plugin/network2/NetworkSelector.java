/*
 * Tracks which validated Wi-Fi, cellular and default networks the device currently has, and
 * answers ad-loading queries by combining that state with plugin settings. start() must succeed
 * first: it registers two ConnectivityManager callbacks, and those callbacks fill the shared
 * networks map from system threads while callers read it from their own threads. Until the feature
 * setting, the started flag and a successful registration all hold, every query gated by
 * isAvailable() returns 0 or false. Per-ad-type lookups pick a settings key from an ordered chain
 * of AdType checks, and some values above 10000 are redirected through ConfigSwitch for the ad's
 * placement.
 */
package com.qq.e.comm.plugin.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton; obtain it through getInstance() and call start() before relying on any
 * network-dependent answer.
 */
public class NetworkSelector {
    public static final String TAG = "a";
    private static volatile NetworkSelector instance;
    /**
     * Flips from false to true once, inside start(), so callback registration runs at most once
     * per process even under concurrent start() calls; nothing ever resets it.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Becomes true only after both callbacks were registered without error; volatile so query
     * threads see the change. If registration fails it stays false, and because started cannot
     * reset, isAvailable() stays false for the life of the singleton.
     */
    private volatile boolean registered = false;
    /**
     * Null until registerNetworkCallbacks runs; isValidated checks for null before using it.
     */
    private ConnectivityManager connectivityManager;
    // 键：1 为 wifi，2 为蜂窝网络，3 为默认网络
    private final Map<Integer, Network> networks = new ConcurrentHashMap<Integer, Network>();


    /**
     * Private so the only instance comes from getInstance().
     */
    private NetworkSelector() {

    }

    /**
     * The first matching AdType predicate chooses the settings key, so the order of checks decides
     * the key if a type answers true to more than one. A type matching none returns 0 without
     * reading settings; otherwise defaultValue and a fallback of 0 are handed to
     * SettingsCache.readInt.
     */
    private int getValueForType(AdType adType, String defaultValue) {
        int typeValue = 0;
        String key = null;
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{61453, 126, 120, 126, 98, 110});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{41015, 82, 66, 68, 88, 84});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{25322, 131, 130, 153, 159, 153, 133, 137});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{53273, 112, 127, 106, 108, 106, 118, 122});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{62859, 249, 253, 254, 248, 228, 232});
        } else if (adType.isNative()) {
            key = decrypt_string.decrypt(new int[]{26128, 126, 101, 99, 127, 115});
        } else if (adType.isContent()) {
            key = decrypt_string.decrypt(new int[]{52406, 212, 195, 197, 217, 213});
        } else {
            return 0;
        }
        typeValue = SettingsCache.readInt(key, defaultValue, 0);
        return typeValue;
    }

    /**
     * Same type dispatch as getValueForType but on the ad's loader type and with its own key set,
     * resolved through getValueForKey with default 0, so values above 10000 go through
     * ConfigSwitch.
     */
    private int getValueForAd(AdInfo adInfo) {
        AdType adType = adInfo.getLoader();
        String key = null;
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{1761, 146, 148, 146, 142, 130, 130});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{52014, 75, 91, 93, 65, 77, 77});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{7964, 117, 116, 111, 105, 111, 115, 127, 127});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{11455, 214, 217, 204, 202, 204, 208, 220, 220});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{39468, 94, 90, 89, 95, 67, 79, 79});
        } else if (adType.isNative()) {
            key = decrypt_string.decrypt(new int[]{20605, 19, 8, 14, 18, 30, 30});
        } else if (adType.isContent()) {
            key = decrypt_string.decrypt(new int[]{4879, 109, 122, 124, 96, 108, 108});
        } else {
            return 0;
        }
        return getValueForKey(adInfo, key, 0);
    }

    /**
     * Values up to 10000 are returned as read. A larger value is used as a switch identifier: for
     * example, a stored 10001 leads to ConfigSwitch being asked with the ad's posId and the string
     * "10001", with defaultValue as its fallback.
     */
    private int getValueForKey(AdInfo adInfo, String key, int defaultValue) {
        int value = PluginManager.getInstance().getPluginSettings().getInt(key, defaultValue);
        if (value > 10000) {
            // 大于 10000 的值再经 ConfigSwitch 查询
            value = ConfigSwitch.getInstance().getSwitchValue(adInfo.getPosId(), String.valueOf(value), defaultValue);
        }
        return value;
    }


    /**
     * A group above 1 selects a per-group setting holding two positive integers, which become the
     * range. For example, parts 800 and 1200 give (800, 1200). Any other outcome falls back to
     * fixed ranges: small gives (1000, 1500) and large gives (1500, 2000).
     */
    private Pair<Integer, Integer> getSizeRange(boolean small) {
        int defaultGroup = Constants.DEFAULT_GROUP;
        int group = SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{15696, 35, 62, 35, 36, 35}), decrypt_string.decrypt(new int[]{64895, 62, 47, 47}), decrypt_string.decrypt(new int[]{36839}), defaultGroup);
        // Groups 0 and 1 skip the per-group override and use the fixed ranges directly.
        if (group > 1) {
            String key = decrypt_string.decrypt(new int[]{25256, 219, 198, 219, 220, 219, 247}) + group;
            String sizeStr = PluginManager.getInstance().getPluginSettings().getString(key, decrypt_string.decrypt(new int[]{36839}));
            if (!TextUtils.isEmpty(sizeStr)) {
                try {
                    String[] sizes = sizeStr.split(decrypt_string.decrypt(new int[]{42875, 87}));
                    // Exactly two parts are required; a string splitting into one or three parts
                    // falls through to the fixed ranges.
                    if (sizes.length == 2) {
                        int from = Integer.parseInt(sizes[0]);
                        int to = Integer.parseInt(sizes[1]);
                        // Zero or negative bounds are rejected the same way as malformed input.
                        if (from > 0 && to > 0) {
                            return new Pair<Integer, Integer>(from, to);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        if (small) {
            return new Pair<Integer, Integer>(1000, 1500);
        } else {
            return new Pair<Integer, Integer>(1500, 2000);
        }
    }

    /**
     * Only validated networks on API 24+ are recorded. A network that is not validated is not
     * removed here; only the onLost callbacks clear slots. The equals checks skip rewriting and
     * logging when a repeated capability callback reports a network already stored.
     */
    private void updateNetwork(Network network, NetworkCapabilities capabilities, boolean isDefault) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // Wi-Fi is checked before cellular in an else-if, so a network reporting both
            // transports fills slot 1 only.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (!network.equals(networks.get(1))) {
                    networks.put(1, network);
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{1301, 118, 122, 123, 97, 116, 124, 123, 112, 103, 53, 124, 102, 53}) + networks);
                }
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                if (!network.equals(networks.get(2))) {
                    networks.put(2, network);
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{1301, 118, 122, 123, 97, 116, 124, 123, 112, 103, 53, 124, 102, 53}) + networks);
                }
            }
            // Slot 3 is updated independently of the transport slots, and only from the
            // default-network callback, which passes isDefault as true.
            if (isDefault && !network.equals(networks.get(3))) {
                networks.put(3, network);
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{1301, 118, 122, 123, 97, 116, 124, 123, 112, 103, 53, 124, 102, 53}) + networks);
            }
        }
    }

    /**
     * Capabilities are re-read from ConnectivityManager on each call instead of trusting the map,
     * so a stored network that has since lost validation reports false. Unavailability, pre-N
     * devices, an empty slot, a null manager or any thrown exception all give false.
     */
    private boolean isValidated(int transport) {
        if (!isAvailable()) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            Network network = networks.get(transport);
            if (network == null || null == connectivityManager) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return null != networkCapabilities &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{16660, 115, 113, 96, 52, 122, 113, 96, 99, 123, 102, 127, 52}) + transport + decrypt_string.decrypt(new int[]{53149, 189, 248, 229, 254, 248, 237, 233, 244, 242, 243, 189}) + e);
        }
        return false;
    }


    /**
     * Third per-type key set, routed like getValueForAd through getValueForKey with default 0.
     */
    private int getCountForAd(AdInfo adInfo) {
        AdType adType = adInfo.getLoader();
        String key = null;
        if (adType.isSplash()) {
            key = decrypt_string.decrypt(new int[]{30122, 217, 223, 217, 197, 201, 220});
        } else if (adType.isBanner()) {
            key = decrypt_string.decrypt(new int[]{55562, 111, 127, 121, 101, 105, 124});
        } else if (adType.isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{54480, 185, 184, 163, 165, 163, 191, 179, 166});
        } else if (adType.isFullScreenInterstitial()) {
            key = decrypt_string.decrypt(new int[]{54331, 82, 93, 72, 78, 72, 84, 88, 77});
        } else if (adType.isRewardVideo()) {
            key = decrypt_string.decrypt(new int[]{57427, 33, 37, 38, 32, 60, 48, 37});
        } else if (adType.isNative()) {
            key = decrypt_string.decrypt(new int[]{12168, 230, 253, 251, 231, 235, 254});
        } else if (adType.isContent()) {
            key = decrypt_string.decrypt(new int[]{59112, 138, 157, 155, 135, 139, 158});
        } else {
            return 0;
        }
        return getValueForKey(adInfo, key, 0);
    }

    
    /**
     * Double-checked locking: the volatile field lets other threads see a fully constructed
     * instance without taking the lock after the first creation.
     */
    public static NetworkSelector getInstance() {
        if (instance == null) {
            synchronized (NetworkSelector.class) {
                if (instance == null) {
                    instance = new NetworkSelector();
                }
            }
        }
        return instance;
    }

    /**
     * All three conditions must hold; registered alone is not enough because the SDK check also
     * guards direct callers on old platforms.
     */
    private boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && started.get() && registered;
    }


    /**
     * Picks a key by ad type, passes the ad and key to the editor's addInt and commits; types
     * matching no predicate write nothing.
     */
    private void recordAd(AdInfo adInfo) {
        AdType adType = adInfo.getLoader();
        SettingsCache.CacheEditor recorder;
        String key;
        if (adType.isSplash()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{45219, 208, 214, 208, 204, 192});
        } else if (adType.isBanner()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{6513, 20, 4, 2, 30, 18});
        } else if (adType.isInterstitial()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{58498, 235, 234, 241, 247, 241, 237, 225});
        } else if (adType.isFullScreenInterstitial()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{13753, 208, 223, 202, 204, 202, 214, 218});
        } else if (adType.isRewardVideo()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{32531, 97, 101, 102, 96, 124, 112});
        } else if (adType.isNative()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{47805, 211, 200, 206, 210, 222});
        } else if (adType.isContent()) {
            recorder = SettingsCache.newEditor();
            key = decrypt_string.decrypt(new int[]{60643, 129, 150, 144, 140, 128});
        } else {
            return;
        }
        recorder.addInt(adInfo, key, 0).commit();
    }

    /**
     * Only a stored value of exactly 1 enables the feature; any other value, including the default
     * when it differs from 1, disables it.
     */
    private boolean isFeatureEnabled() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{20279, 68, 89, 90, 82}), Constants.DEFAULT_ENABLE) == 1;
    }

    /**
     * Registers one filtered callback that fills slots 1 and 2 and one default-network callback
     * that fills slot 3. A null manager or pre-N device is reported with code 1; any exception is
     * reported with code 2 along with its stack trace. In both failure cases registered stays
     * false.
     */
    private void registerNetworkCallbacks() {
        try {
            Context context = PluginManager.getInstance().getAppContext();
            connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{2585, 122, 118, 119, 119, 124, 122, 109, 112, 111, 112, 109, 96}));
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // With two transport types added, a network on either Wi-Fi or cellular matches,
                // as long as it is validated.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{10375, 211, 239, 226, 167, 233, 226, 243, 240, 232, 245, 236, 167, 228, 239, 230, 233, 224, 226, 227, 167, 228, 230, 247, 230, 229, 238, 235, 238, 243, 238, 226, 244, 189, 167}) + networkCapabilities);
                        updateNetwork(network, networkCapabilities, false);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{11316, 96, 92, 81, 20, 90, 81, 64, 67, 91, 70, 95, 20, 93, 71, 20, 88, 91, 71, 64, 20}) + network);
                        // Clears only the slot whose stored network equals the lost one; slot 3 is
                        // left to the default-network callback.
                        if (network.equals(networks.get(1))) {
                            networks.remove(1);
                        } else if (network.equals(networks.get(2))) {
                            networks.remove(2);
                        }
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{56607, 124, 112, 113, 107, 126, 118, 113, 122, 109, 63, 118, 108, 63}) + networks);
                    }
                });
                // The default callback sees whichever network the system currently uses by
                // default, so slot 3 can hold the same network as slot 1 or slot 2.
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{28915, 167, 155, 150, 211, 151, 150, 149, 146, 134, 159, 135, 211, 157, 150, 135, 132, 156, 129, 152, 211, 144, 155, 146, 157, 148, 150, 151, 211, 144, 146, 131, 146, 145, 154, 159, 154, 135, 154, 150, 128, 201, 211}) + networkCapabilities);
                        updateNetwork(network, networkCapabilities, true);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{17093, 145, 173, 160, 229, 164, 181, 181, 169, 172, 166, 164, 177, 172, 170, 171, 229, 171, 170, 229, 169, 170, 171, 162, 160, 183, 229, 173, 164, 182, 229, 164, 229, 161, 160, 163, 164, 176, 169, 177, 229, 171, 160, 177, 178, 170, 183, 174, 235, 229, 145, 173, 160, 229, 169, 164, 182, 177, 229, 161, 160, 163, 164, 176, 169, 177, 229, 171, 160, 177, 178, 170, 183, 174, 229, 178, 164, 182, 229}) + network);
                        // Slot 3 is removed only when the lost network is the one stored there, so
                        // a loss reported for an older default does not clear a newer one.
                        if (network.equals(networks.get(3))) {
                            networks.remove(3);
                        }
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{23259, 184, 180, 181, 175, 186, 178, 181, 190, 169, 251, 178, 168, 251}) + networks);
                    }
                });
                // Set only after both registrations returned, so a throw from either leaves the
                // selector unavailable.
                registered = true;
            } else {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{15671, 69, 82, 80, 94, 68, 67, 82, 69, 23, 81, 86, 94, 91, 82, 83}));
                SelectorFailureReporter.report(1, null);
            }
        } catch (Exception t) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{4122, 104, 127, 125, 115, 105, 110, 127, 104, 58, 127, 98, 121, 127, 106, 110, 115, 117, 116, 58}) + t);
            ReportParams2 reportParams = new ReportParams2();
            reportParams.put(decrypt_string.decrypt(new int[]{3088, 116, 113, 100, 113}), Log.getStackTraceString(t));
            SelectorFailureReporter.report(2, reportParams);
        }
    }


    /**
     * The first type code gets the small range only while both Wi-Fi and cellular are validated;
     * otherwise it falls through, fails the second comparison, and gets (-1, -1). The second code
     * always gets the large range regardless of network state. Callers should treat -1 bounds as
     * no range.
     */
    public Pair<Integer, Integer> getSizeRangeFor(String adType) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{5703, 118}), adType) && isWifiValidated() && isCellularValidated()) {
            return getSizeRange(true);
        }
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{65535, 205}), adType)) {
            return getSizeRange(false);
        }
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{65430, 242, 255, 229, 229, 247, 226, 255, 229, 240, 255, 243, 242, 182, 247, 248, 239, 182, 242, 243, 250, 247, 239, 182, 226, 255, 251, 243, 182, 245, 249, 248, 242, 255, 226, 255, 249, 248}));
        return new Pair<Integer, Integer>(-1, -1);
    }

    /**
     * Only a stored value of 1 turns the switch on.
     */
    public boolean isSwitchOn() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{18561, 242, 239, 242, 226, 229, 236}), Constants.DEFAULT_SWITCH) == 1;
    }

    /**
     * Compares the default network with the transport slots: 1 when it is the stored Wi-Fi
     * network, 2 when it is the stored cellular one, and 4 otherwise, including when there is no
     * default or it is not tracked in slots 1 or 2. No other value is returned.
     */
    public int getPreferredTransport() {
        Network preferred = networks.get(3);
        Network wifi = networks.get(1);
        Network cellular = networks.get(2);
        if (null != preferred && preferred.equals(wifi)) {
            return 1;
        } else if (null != preferred && preferred.equals(cellular)) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * Packs three settings into one number: 100 times the type value, plus 10 times the group,
     * plus the sub-group. For example, type value 2, group 3 and sub-group 1 give 231. The digits
     * separate cleanly only while group and sub-group stay below 10. Returns 0 when unavailable,
     * for a null type or for an empty defaultValue.
     */
    public int getSumForType(AdType adType, String defaultValue) {
        if (!isAvailable() || adType == null || TextUtils.isEmpty(defaultValue)) {
            return 0;
        }
        int typeScore = getValueForType(adType, defaultValue);
        int wifiScore = 100 * typeScore;
        int wrapperSplash = Constants.DEFAULT_GROUP;
        int aw = SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{27552, 211, 206, 211, 212, 211}), decrypt_string.decrypt(new int[]{10792, 105, 120, 120}), decrypt_string.decrypt(new int[]{58294}), wrapperSplash);
        wifiScore += 10 * aw;
        int feedRv = Constants.DEFAULT_SUB_GROUP;
        wifiScore += SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{24475, 232, 245, 232, 235, 248, 248}), decrypt_string.decrypt(new int[]{10792, 105, 120, 120}), decrypt_string.decrypt(new int[]{58294}), feedRv);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{45366, 83, 88, 67, 91, 22, 85, 89, 82, 83, 22, 95, 69, 22}) + wifiScore);
        return wifiScore;
    }

    /**
     * Returns the same raw per-type value that getSumForType weights by 100, with the same guards.
     */
    public int getTypeValue(AdType adType, String defaultValue) {
        if (!isAvailable() || adType == null || TextUtils.isEmpty(defaultValue)) {
            return 0;
        }
        int i = getValueForType(adType, defaultValue) ;
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{10233, 139, 156, 136, 140, 156, 138, 141, 217, 170, 189, 183, 217, 151, 156, 141, 142, 150, 139, 146, 217, 138, 141, 139, 152, 141, 156, 158, 128, 217}) + i);
        return i;
    }

    /**
     * Guards against a missing ad or loader type before dispatching on the type; unavailable
     * returns 0.
     */
    public int getAdValue(AdInfo adInfo) {
        if (!isAvailable() || adInfo == null || null == adInfo.getLoader()) {
            return 0;
        }
        int i = getValueForAd(adInfo) ;
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{20076, 15, 0, 5, 15, 7, 76, 63, 40, 34, 76, 2, 9, 24, 27, 3, 30, 7, 76, 31, 24, 30, 13, 24, 9, 11, 21, 76}) + i);
        return i;
    }

    /**
     * Same guards as getAdValue, but reads the count key set.
     */
    public int getAdCount(AdInfo adInfo) {
        if (!isAvailable() || adInfo == null || null == adInfo.getLoader()) {
            return 0;
        }
        int i = getCountForAd(adInfo) ;
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{19430, 133, 138, 143, 133, 141, 198, 181, 162, 168, 198, 136, 131, 146, 145, 137, 148, 141, 198, 149, 146, 148, 135, 146, 131, 129, 159, 198}) + i);
        return i;
    }

    /**
     * Not gated by isAvailable; returns null when no validated cellular network has been recorded,
     * and the stored network may no longer be validated.
     */
    public Network getCellularNetwork() {
        return networks.get(2);
    }


    /**
     * Records nothing while unavailable or when the ad or its loader type is missing.
     */
    public void reportAd(AdInfo adInfo) {
        if (!isAvailable() || adInfo == null || null == adInfo.getLoader()) {
            return;
        }
        recordAd(adInfo);

    }

    public boolean isCellularValidated() {
        return isValidated(2);
    }

    public boolean isWifiValidated() {
        return isValidated(1);
    }


    /**
     * A missing stored value defaults to Integer.MAX_VALUE, which is never below an int threshold,
     * so the method returns false until a value is stored. Otherwise the stored value must be
     * below the threshold and the sub-group must equal 2. For example, a stored value of 3, a
     * threshold of 5 and sub-group 2 give true.
     */
    public boolean isTimeToRefresh() {
        long lastRefresh = SharedPrefsHelper.getLongPref(decrypt_string.decrypt(new int[]{3528, 164, 161, 188, 164, 169, 161}), (long) Integer.MAX_VALUE);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{17466, 83, 84, 78, 95, 72, 76, 91, 86, 26, 83, 73, 26}) + lastRefresh);
        long refreshInterval = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{48780, 255, 226, 255, 252, 239, 239, 229}), Constants.DEFAULT_THRESHOLD);
        if (lastRefresh >= refreshInterval) {
            return false;
        }
        int feedRv = Constants.DEFAULT_SUB_GROUP;
        int i = SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{60464, 67, 94, 67, 64, 83, 83}), decrypt_string.decrypt(new int[]{59634, 179, 162, 162}), decrypt_string.decrypt(new int[]{49699}), feedRv);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{29126, 161, 163, 178, 230, 182, 180, 163, 230, 165, 180, 163, 167, 178, 163, 230, 163, 190, 182, 230, 176, 167, 170, 179, 163, 230}) + i);
        return i == 2;
    }

    /**
     * Runs the request on the shared pool so the caller never blocks on the network. Failure to
     * open the connection returns quietly, and a 200 response is only logged.
     */
    public void pingAsync() {
        if (isTimeToRefresh()) {
            ThreadPools.commonPool.submit(new Runnable() {
                @Override
                public void run() {
                    String url = decrypt_string.decrypt(new int[]{19294, 54, 42, 42, 46, 45, 100, 113, 113, 51, 55, 112, 57, 58, 42, 112, 47, 47, 112, 61, 49, 51, 113, 57, 58, 42, 1, 51, 40, 55, 59, 41, 112, 56, 61, 57});
                    HttpURLConnection urlConnection = null;
                    try {
                        urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    } catch (Exception t) {

                        return;
                    }
                    try {
                        urlConnection.setRequestMethod(decrypt_string.decrypt(new int[]{27858, 154, 151, 147, 150}));
                        if (urlConnection.getResponseCode() == 200) {
                            Logger2.log(TAG, decrypt_string.decrypt(new int[]{11495, 151, 149, 130, 199, 132, 149, 130, 134, 147, 130, 199, 132, 136, 137, 137, 130, 132, 147, 142, 136, 137, 199, 148, 146, 132, 132, 130, 148, 148}));
                        }
                    } catch (Exception t) {

                    } finally {
                        // Always reached with a non-null connection, because a failure to open it
                        // returns before this try block.
                        urlConnection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * The feature check runs before compareAndSet, so while the feature is disabled the started
     * flag is not consumed and a later start() can still register. Once registration has been
     * attempted, later calls do nothing.
     */
    public void start() {
        if (isFeatureEnabled() && started.compareAndSet(false, true)) {
            registerNetworkCallbacks();
        }

    }
}
