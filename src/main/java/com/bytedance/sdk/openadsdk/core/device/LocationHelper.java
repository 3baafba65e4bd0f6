/*
 * Supplies a device location for ad requests, kept as a static in-memory copy backed by a JSON
 * entry in SettingsStore. Both lookup paths first return the memory copy when it is non-null and
 * younger than cacheExpiryMs, or when a request was made within requestIntervalMs. After that they
 * try the stored entry, and then either the coordinates from NetworkSignalConfig (when it is not a
 * local source) or a LocationManager lookup on a TaskExecutor thread, whose result is written back
 * to memory and storage. The shared timestamps lastUpdateTime and lastRequestTime decide when a
 * new lookup starts; the caller never waits for it and gets whatever value is held at that moment.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache2.AdSettings;
import com.bytedance.sdk.openadsdk.core.cache2.DeviceInfoJson;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.model.config.device.LocationSignal;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;
import com.common.decrypt_string;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    /**
     * Time of the location now in cachedLocation. It is set to now before a lookup starts, so
     * concurrent calls see an unexpired cache and do not launch a second lookup.
     */
    private static volatile long lastUpdateTime = 0L;
    /**
     * Window after lastRequestTime during which calls return cachedLocation at once: 60 000 ms.
     */
    private static long requestIntervalMs = 60 * 1000;
    /**
     * Start or end time of the latest lookup. A value of 0 ends the request window, since now
     * minus 0 is far above requestIntervalMs.
     */
    private static volatile long lastRequestTime = 0L;
    /**
     * Age after which cachedLocation counts as stale: 30 minutes, i.e. 1 800 000 ms.
     */
    private static long cacheExpiryMs = 30 * 60 * 1000;
    /**
     * Location shared by all callers; volatile because background tasks replace it.
     */
    private static volatile LocationInfo cachedLocation;

    /**
     * Passes -1 as the ad type to the overload below.
     */
    public static LocationInfo getLocation(Context context) {
        return getLocation(context, -1);
    }

    /**
     * When AdSettings allows the ad type, takes the storage-first path, with useMemCache true
     * while DeviceInfoJson is not expired; otherwise takes fetchLocation.
     */
    public static LocationInfo getLocation(Context context, int adType) {
        return AdSettings.getInstance().canShow(adType) ?
                getLocation(context, !DeviceInfoJson.isExpired()) : fetchLocation(context);
    }

    /**
     * 根据信号配置获取位置
     * 1. AdSdkManager.getInstance().getSignalConfig().isLocalSource()
     * 2. true  LocationManager 获取本机经纬度
     *    false  从信号配置获取经纬度
     */
    public static LocationInfo fetchLocation(Context context) {
        // 取缓存
        if (cachedLocation != null && !isCacheExpired() || !isRequestThrottled()) {
            // && binds tighter than ||, so this returns when the copy is non-null and under 30
            // minutes old, or when less than 60 s have passed since lastRequestTime, possibly
            // returning null. For example, a lastRequestTime 10 s ago returns whatever is cached,
            // even nothing.
            return cachedLocation;
        }

        // 自定义信号
        NetworkSignalConfig signalConfig = AdSdkManager.getInstance().getSignalConfig();
        // A non-local signal source bypasses storage: the configured coordinates are narrowed to
        // float and stamped with the current time, or null comes back when no signal is set.
        if (!signalConfig.isLocalSource()) {
            LocationSignal locationSignal = signalConfig.getSignal();
            if (locationSignal == null) {
                return null;
            }
            lastUpdateTime = System.currentTimeMillis();
            cachedLocation = new LocationInfo(
                    (float) locationSignal.getLatitude(), (float) locationSignal.getLongitude(), System.currentTimeMillis()
            );
            return cachedLocation;
        }

        // Copy held on entry, put back at the end if cachedLocation is null by then.
        LocationInfo defaultLocationInfo = cachedLocation;

        JSONObject cache = null;
        // Reads the stored JSON with cacheExpiryMs as the second argument, whereas
        // getLocation(Context, boolean) passes Integer.MAX_VALUE.
        String cachedJsonStr =
                SettingsStore.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{21578, 57, 46, 33, 21, 43, 46, 21, 38, 37, 41, 43, 62, 35, 37,
                        36}), cacheExpiryMs);

        if (!TextUtils.isEmpty(cachedJsonStr)) {
            try {
                cache = new JSONObject(cachedJsonStr);
                // getString throws on a missing key and Float.valueOf throws on bad text; both
                // land in the catch and leave cachedLocation as it was.
                String latString = cache.getString(decrypt_string.decrypt(new int[]{941, 193, 204, 217, 196, 217, 216, 201, 200}));
                String lonString = cache.getString(decrypt_string.decrypt(new int[]{60668, 144, 147, 146, 155, 149, 136, 137, 152, 153}));

                long timestamp = cache.getLong(decrypt_string.decrypt(new int[]{19857, 253, 243, 226, 229, 248, 252, 244}));
                if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lonString)) {
                    cachedLocation = new LocationInfo(Float.valueOf(latString), Float.valueOf(lonString), timestamp);
                    // lastUpdateTime takes the stored timestamp, so isCacheExpired below measures
                    // the age of the stored fix, not of this call.
                    lastUpdateTime = timestamp;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // A stale or missing fix starts a background lookup. lastUpdateTime moves to now first, so
        // calls made during the lookup see an unexpired cache and do not start another.
        if (isCacheExpired()) {
            lastUpdateTime = System.currentTimeMillis();
            final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{13988,
                    195, 193, 208, 232, 203, 199, 197, 208, 205, 203, 202, 132, 199})) {
                @Override
                public void run() {
                    // queryLocation may block this worker for a few seconds while providers are
                    // tried.
                    LocationInfo locationInfo = queryLocation(appContext);
                    if (locationInfo != null) {
                        try {
                            JSONObject locationJson = new JSONObject();
                            locationJson.put(decrypt_string.decrypt(new int[]{24111, 67, 78, 91, 70, 91, 90, 75, 74}),
                                    Float.toString(locationInfo.latitude));
                            locationJson.put(decrypt_string.decrypt(new int[]{52826, 54, 53, 52, 61, 51, 46, 47, 62, 63}),
                                    Float.toString(locationInfo.longitude));
                            locationJson.put(decrypt_string.decrypt(new int[]{48218, 54, 56, 41, 46, 51, 55, 63}),
                                    locationInfo.timestamp);

                            // 新建对应 位置信息的 缓存
                            SettingsStore.getInstance().cacheWithTimestamp(decrypt_string.decrypt(new int[]{3370, 89, 78, 65, 117, 75, 78, 117, 70, 69,
                                    73, 75, 94, 67, 69, 68}), locationJson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Memory is updated only on success; a failed lookup keeps the previous
                        // copy.
                        cachedLocation = locationInfo;
                    }

                    // Set after the lookup, whether or not it succeeded, so calls in the next
                    // minute return the cached copy at the first check.
                    lastRequestTime = System.currentTimeMillis();
                }
            });
        } else {

            // With a fresh stored fix, lastRequestTime takes that fix's timestamp. For example, a
            // fix stored 20 s ago makes calls in the next 40 s return at the first check.
            lastRequestTime = lastUpdateTime;
        }

        // When nothing is in memory, restores the value held on entry and logs a warning.
        if (cachedLocation == null) {
            cachedLocation = defaultLocationInfo;
            Logger2.warn(decrypt_string.decrypt(new int[]{8683, 170, 143, 167, 132, 136, 138,
                    159, 130, 132, 133, 190, 159, 130, 135, 152}),
                    decrypt_string.decrypt(new int[]{36197, 48, 22, 0, 69, 17, 13, 0, 69, 9, 4, 22, 17, 69, 19, 4, 9,
                    12, 1, 69, 9, 10, 6, 4, 17, 12, 10, 11}));
        }

        return cachedLocation;
    }

    /**
     * Prefers the stored entry, then the configured signal, then a background LocationManager
     * lookup. With useMemCache true, any stored entry ends the call whatever its age.
     */
    public static LocationInfo getLocation(Context context, boolean useMemCache) {
        if (cachedLocation != null && !isCacheExpired() || !isRequestThrottled()) {
            return cachedLocation;
        }

        String cacheKey = decrypt_string.decrypt(new int[]{46987, 248, 239, 224, 212, 234, 239, 212, 231, 228, 232, 234, 255,
                226, 228, 229});
        JSONObject cache = null;
        String cachedJsonStr =
                SettingsStore.getInstance().getStringIfFresh(cacheKey, Integer.MAX_VALUE);
        String timestampKey = decrypt_string.decrypt(new int[]{37955, 47, 33, 48, 55, 42, 46, 38});
        String longitudeKey = decrypt_string.decrypt(new int[]{50076, 240, 243, 242, 251, 245, 232, 233, 248, 249});
        String latitudeKey = decrypt_string.decrypt(new int[]{61811, 31, 18, 7, 26, 7, 6, 23, 22});

        if (cachedJsonStr != null) {
            try {
                cache = new JSONObject(cachedJsonStr);
                // optString and optLong give "" and 0 for missing keys, so an incomplete entry
                // fails the isEmpty check instead of throwing; only malformed JSON or bad number
                // text reaches the catch.
                String latString = cache.optString(latitudeKey);
                String lonString = cache.optString(longitudeKey);
                long timestamp = cache.optLong(timestampKey);
                if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lonString)) {
                    cachedLocation = new LocationInfo(Float.valueOf(latString), Float.valueOf(lonString), timestamp);
                    lastUpdateTime = timestamp;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Returns what is in memory now, even if the entry was unreadable or older than
            // cacheExpiryMs.
            if (useMemCache) {
                return cachedLocation;
            }
        }

        // Without useMemCache, a fix under 30 minutes old ends the call here.
        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }
        NetworkSignalConfig signalConfig = AdSdkManager.getInstance().getSignalConfig();
        // 自定义信号
        if (!signalConfig.isLocalSource()) {
            // Unlike fetchLocation, a missing signal keeps the old copy, which is still written to
            // storage; with no copy at all, an empty JSON object is stored.
            LocationSignal locationSignal = signalConfig.getSignal();
            if (locationSignal != null) {
                lastUpdateTime = System.currentTimeMillis();
                cachedLocation = new LocationInfo(
                        (float)locationSignal.getLatitude(),
                        (float)locationSignal.getLongitude(),
                        System.currentTimeMillis());
            }
            try {
                JSONObject locationJson = new JSONObject();
                if (cachedLocation != null) {
                    locationJson.put(latitudeKey, Float.toString(cachedLocation.latitude));
                    locationJson.put(longitudeKey, Float.toString(cachedLocation.longitude));
                    locationJson.put(timestampKey, cachedLocation.timestamp);
                }
                SettingsStore.getInstance().cacheWithTimestamp(cacheKey, locationJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cachedLocation;
        }

        // Both timestamps move to now before the lookup, so for the next 60 s every call returns
        // at the first check without starting a new lookup.
        lastUpdateTime = System.currentTimeMillis();
        lastRequestTime = System.currentTimeMillis();

        final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{37643,
                108, 110, 127, 71, 100, 104, 106, 127, 98, 100, 101, 43, 104})) {
            @Override
            public void run() {
                LocationInfo locationInfo = queryLocation(appContext);
                // Clears the request window once the lookup ends, so later calls are gated only by
                // the cache-age test.
                lastRequestTime = 0;
                if (locationInfo != null) {
                    cachedLocation = locationInfo;

                    try {
                        JSONObject locationJson = new JSONObject();
                        locationJson.put(decrypt_string.decrypt(new int[]{37428, 88, 85, 64, 93, 64, 65, 80, 81}),
                                Float.toString(locationInfo.latitude));
                        locationJson.put(decrypt_string.decrypt(new int[]{50449, 125, 126, 127, 118, 120, 101, 100, 117, 116}),
                                Float.toString(locationInfo.longitude));
                        locationJson.put(decrypt_string.decrypt(new int[]{31096, 20, 26, 11, 12, 17, 21, 29}),
                                locationInfo.timestamp);

                        // 新建对应 位置信息的 缓存
                        SettingsStore.getInstance().cacheWithTimestamp(decrypt_string.decrypt(new int[]{19899, 200, 223, 208, 228, 218, 223, 228, 215,
                                212, 216, 218, 207, 210, 212, 213}), locationJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returns before the lookup finishes: a call with nothing cached may get null, and later
        // calls see the new location.
        return cachedLocation;
    }

    /**
     * True when more than cacheExpiryMs has passed since lastUpdateTime; a lastUpdateTime of 0
     * always counts as expired.
     */
    private static boolean isCacheExpired() {
        return System.currentTimeMillis() - lastUpdateTime > cacheExpiryMs;
    }

    /**
     * True when more than requestIntervalMs has passed since lastRequestTime, i.e. the request
     * window is over; false inside the 60 s window.
     */
    private static boolean isRequestThrottled() {
        return System.currentTimeMillis() - lastRequestTime > requestIntervalMs;

    }

    /**
     * Runs on a worker thread and may block: up to one second for the remote signal, or up to one
     * second for each of three providers.
     */
    private static LocationInfo queryLocation(final Context context) {

        // 不是本机信号，则从信号配置获取
        if (!AdSdkManager.getInstance().getSignalConfig().isLocalSource()) {
            try {

                LocationSignal locationSignal = fetchRemoteLocation();

                if (locationSignal != null) {

                    // Doubles from the signal are narrowed to float, which keeps about seven
                    // significant digits.
                    float latitude = Double.valueOf(locationSignal.getLatitude()).floatValue();
                    float longitude = Double.valueOf(locationSignal.getLongitude()).floatValue();
                    return new LocationInfo(latitude, longitude, System.currentTimeMillis());
                }
            } catch (Throwable e) {

            }
            // Any failure, or a null signal, gives null rather than an exception.
            return null;
        }


        LocationInfo locationInfo = null;

        final LocationManager manager = getLocationManager(context);
        if (manager == null) {
            return null;
        }

        try {
            // A fix at exactly 0 latitude or 0 longitude is discarded by isValidLocation.
            Location location = getBestLocation(manager);
            if (location != null && isValidLocation(location)) {
                locationInfo = new LocationInfo((float) location.getLatitude(), (float) location.getLongitude(), System.currentTimeMillis());
            }

            // 在主线程中请求位置更新
            UiThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so Looper.myLooper() in requestLocationUpdate
                    // returns the main looper. It is posted whether or not a last-known fix was
                    // found.
                    requestLocationUpdate(context, manager);
                }
            });

        } catch (Throwable e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }

        return locationInfo;
    }

    private static LocationManager getLocationManager(Context context) {
        // The service name comes from a decoded string; an exception from getSystemService leaves
        // manager null, and queryLocation then returns null.
        String locationService = decrypt_string.decrypt(new int[]{23621, 41, 42, 38, 36, 49, 44, 42, 43});
        LocationManager manager = null;
        try {
            manager = (LocationManager) context.getSystemService(locationService);
        } catch (Exception e) {
        }
        return manager;
    }

    /**
     * Tries three providers in a fixed order and keeps the first non-null last-known location;
     * each try can take up to one second.
     */
    private static Location getBestLocation(LocationManager manager) {
        String firstProvider = decrypt_string.decrypt(new int[]{56521, 174, 185, 186});
        Location location = getLocationByProvider(manager, firstProvider);

        if (location == null) {
            String secondProvider = decrypt_string.decrypt(new int[]{18240, 46, 37, 52, 55, 47, 50, 43});
            location = getLocationByProvider(manager, secondProvider);
        }

        if (location == null) {
            String lastProvider = decrypt_string.decrypt(new int[]{13475, 211, 194, 208, 208, 202, 213, 198});
            location = getLocationByProvider(manager, lastProvider);
        }

        return location;
    }

    private static Location getLocationByProvider(LocationManager manager, String provider) {
        try {
            // The lookup runs on a TaskExecutor thread, and this thread waits at most one second;
            // a timeout, interruption or task error yields null.
            final PriorityFutureTask<Location> curTask =
                    new PriorityFutureTask<>(new LastKnownLocationTask(manager, provider), 1, 2);
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{2671, 8, 10, 27, 35, 14, 28, 27, 36, 1, 0, 24, 1, 35, 0, 12, 14,
                    27, 6, 0, 1})) {
                @Override
                public void run() {
                    curTask.run();
                }
            });
            return curTask.get(1, TimeUnit.SECONDS);
        } catch (Throwable ignored) {
        }
        return null;
    }

    // 从信号配置获取定位信息
    private static LocationSignal fetchRemoteLocation() {

        try {
            // The same one-second bounded wait as getLocationByProvider, applied to reading the
            // signal from NetworkSignalConfig.
            final PriorityFutureTask<LocationSignal> curTask =
                    new PriorityFutureTask<>(new ConfigLocationTask(), 1, 2);
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{52115, 244, 246, 231, 223, 242, 224, 231, 216, 253, 252, 228, 253,
                    223, 252, 240, 242, 231, 250, 252, 253})) {
                @Override
                public void run() {
                    curTask.run();
                }
            });
            LocationSignal signal = curTask.get(1, TimeUnit.SECONDS);
            // Logs the result at debug level; the result may be null.
            Logger2.debug(decrypt_string.decrypt(new int[]{64800, 97, 68, 108, 79, 67, 65, 84, 73, 79, 78, 117, 84, 73, 76,
                    83}),
                    decrypt_string.decrypt(new int[]{1718, 218, 217, 213, 215, 194, 223, 217, 216, 150, 210, 211, 192,
                    140}) + signal);
            return signal;
        } catch (Throwable e) {
        }
        return null;
    }

    private static String getEnabledProvider(LocationManager manager) {
        // Returns the first of three providers, in fixed order, that isProviderEnabled reports as
        // on, or null when none is.
        String firstProvider = decrypt_string.decrypt(new int[]{28154, 157, 138, 137});
        if (manager.isProviderEnabled(firstProvider)) {
            return firstProvider;
        }

        String secondProvider = decrypt_string.decrypt(new int[]{39876, 170, 161, 176, 179, 171, 182, 175});
        if (manager.isProviderEnabled(secondProvider)) {
            return secondProvider;
        }

        String lastProvider = decrypt_string.decrypt(new int[]{24010, 186, 171, 185, 185, 163, 188, 175});
        if (manager.isProviderEnabled(lastProvider)) {
            return lastProvider;
        }
        return null;
    }

    /**
     * Asks for one fresh fix and removes the listener: by itself on the first update, after 30 s
     * by a delayed task, or at once if the request throws.
     */
    private static void requestLocationUpdate(final Context context, final LocationManager manager) {
        if (context == null || manager == null) {
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    isValidLocation(location);
                }
                // Removing after the first callback makes this a one-shot listener even if more
                // updates arrive.
                removeLocationUpdates(manager, this);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        try {
            String enabledProvider = getEnabledProvider(manager);
            // With no enabled provider, no request is made and the listener is never registered.
            if (TextUtils.isEmpty(enabledProvider)) {
                return;
            }
            // enabledProvider only gates the request; the provider passed here is a separate
            // decoded string.
            manager.requestSingleUpdate(decrypt_string.decrypt(new int[]{40735, 113, 122, 107, 104, 112, 109, 116}),
                    listener, Looper.myLooper());

            // The delayed removal also runs when onLocationChanged has already removed the
            // listener; that second removal goes through removeLocationUpdates, which catches any
            // error.
            UiThreadHelper.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLocationUpdates(manager, listener);
                }
            }, 30 * 1000); // 移除定位监听器
        } catch (Throwable e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
            removeLocationUpdates(manager, listener);
        }
    }

    private static void removeLocationUpdates(LocationManager manager, LocationListener listener) {
        // A null manager or listener means there is nothing to remove; exceptions from
        // removeUpdates are printed only when Logger2.isDebug() is true.
        if (manager == null || listener == null) {
            return;
        }
        try {
            manager.removeUpdates(listener);
        } catch (Throwable e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isValidLocation(Location location) {
        // Rejects a fix with either coordinate exactly 0; for example, (0.0, 31.2) is invalid.
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    /**
     * Callable wrapped by getLocationByProvider so that getLastKnownLocation can be bounded by a
     * timeout; it logs the location and how many milliseconds the call took.
     */
    private static class LastKnownLocationTask implements Callable<Location> {
        private LocationManager manager;
        private String provider;

        public LastKnownLocationTask(LocationManager manager, String provider) {
            this.manager = manager;
            this.provider = provider;
        }

        @Override
        public Location call() throws Exception {
            long startTime = System.currentTimeMillis();
            Location location = manager.getLastKnownLocation(provider);
            long elapsed = System.currentTimeMillis() - startTime;
            String message = decrypt_string.decrypt(new int[]{28684, 96, 99, 111, 109, 120, 101, 99, 98, 54})
                    + location + decrypt_string.decrypt(new int[]{28832, 140, 199, 197, 212, 236, 193, 211,
                    212, 235, 206, 207, 215, 206, 236, 207, 195, 193, 212, 201, 207, 206, 128, 213, 211, 197, 128, 212,
                    201, 205, 197, 128, 154}) + elapsed;
            Logger2.debug(decrypt_string.decrypt(new int[]{1313, 96, 69, 109, 78, 66, 64, 85,
                    72, 78, 79, 116, 85, 72, 77, 82}), message);
            return location;
        }
    }
    /**
     * Callable that reads the current signal from NetworkSignalConfig, so fetchRemoteLocation can
     * bound the read with a timeout.
     */
    private static class ConfigLocationTask implements Callable<LocationSignal> {

        @Override
        public LocationSignal call() throws Exception {
            NetworkSignalConfig signalConfig = AdSdkManager.getInstance().getSignalConfig();
            return signalConfig.getSignal();
        }
    }

}
