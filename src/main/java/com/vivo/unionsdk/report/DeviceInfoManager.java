/*
 * Builds and sends report parameter maps for the SDK. report fills a caller-supplied HashMap
 * through fillReportParams, which adds device, app, account and version fields and ends with
 * appendDeviceIds. It then hands the map to DataLoader for one of two encoded endpoints, picked by
 * the report type. A lazily created singleton holds the application context, a background Handler
 * thread and a device UUID that is cached in memory and persisted through ChannelStore. The static
 * methods call getInstance(context) themselves, so no prior setup call is required.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.CacheStore;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceInfoManager {
    private static DeviceInfoManager instance;
    /**
     * Twelve encoded values. When the value appendDeviceIds reads from its encoded lookup key is
     * one of them, no device identifiers are added and only a log line is written.
     */
    private static final List<String> excludedValues = new ArrayList<String>() {
        {
            add(decrypt_string.decrypt(new int[]{5237, 68, 69, 77}));
            add(decrypt_string.decrypt(new int[]{62205, 204, 201, 207}));
            add(decrypt_string.decrypt(new int[]{43152, 160, 162, 164}));
            add(decrypt_string.decrypt(new int[]{24631, 14, 7, 4, 5}));
            add(decrypt_string.decrypt(new int[]{41420, 245, 252, 253, 245}));
            add(decrypt_string.decrypt(new int[]{34368, 121, 112, 116, 117}));
            add(decrypt_string.decrypt(new int[]{31333, 92, 85, 81, 82}));
            add(decrypt_string.decrypt(new int[]{19389, 132, 141, 137, 133}));
            add(decrypt_string.decrypt(new int[]{63525, 28, 21, 17, 19}));
            add(decrypt_string.decrypt(new int[]{2696, 177, 184, 189, 185}));
            add(decrypt_string.decrypt(new int[]{16493, 84, 93, 88, 95}));
            add(decrypt_string.decrypt(new int[]{58699, 114, 123, 126, 123}));
        }
    };
    private Context appContext;
    private Handler workHandler;
    private String deviceId;

    /**
     * Private, so instances come only from getInstance. It starts a dedicated HandlerThread with
     * an encoded name and binds workHandler to that thread's looper, so work posted through
     * getHandler runs off the caller's thread.
     */
    private DeviceInfoManager(Context context) {
        this.appContext = context;
        HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{58429, 75, 84, 75, 82, 72, 83, 84, 82, 83, 98, 73, 79, 92, 94, 86, 98, 74, 82, 79, 86, 88, 79, 98, 73, 85, 79, 88, 92, 89}));
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized lazy singleton. Only the first caller's context is used, and it is reduced to
     * the application context so the instance does not keep an Activity alive.
     */
    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Exposes the background handler created in the constructor; this class never posts to it
     * itself.
     */
    public Handler getHandler() {
        return this.workHandler;
    }

    /**
     * Fills params in place, then sends it with no listener or parser. reportType 0 selects the
     * first encoded endpoint, and any other value, such as 1 or -1, selects the second.
     * withChannel only controls whether the channel entry is added.
     */
    public static void report(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId, String appType, boolean withChannel) {
        fillReportParams(params, context, reportType, packageName, accountId, appType, withChannel);
        DataLoader.load(reportType == 0 ? decrypt_string.decrypt(new int[]{8024, 48, 44, 44, 40, 43, 98, 119, 119, 43, 44, 117, 55, 62, 62, 52, 49, 54, 61, 63, 57, 53, 61, 118, 46, 49, 46, 55, 118, 59, 55, 53, 118, 59, 54}) : decrypt_string.decrypt(new int[]{3443, 27, 7, 7, 3, 0, 73, 92, 92, 0, 7, 94, 28, 29, 31, 26, 29, 22, 20, 18, 30, 22, 93, 5, 26, 5, 28, 93, 16, 28, 30, 93, 16, 29}), params, null, null);
    }

    /**
     * Resolves in three steps: the in-memory field, then the UUID stored in ChannelStore (assigned
     * inside the condition), then a new random UUID that is written back so later runs reuse it.
     * Once the field is non-empty it is returned without touching storage again.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId) && TextUtils.isEmpty(this.deviceId = ChannelStore.getInstance(this.appContext).getUuid())) {
            this.deviceId = UUID.randomUUID().toString();
            ChannelStore.getInstance(this.appContext).setUuid(this.deviceId);
        }
        return this.deviceId;
    }

    /**
     * Writes every common field into params, overwriting any entries already under the same keys.
     */
    private static void fillReportParams(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId, String appType, boolean withChannel) {
        if (params == null) {
            params = new HashMap<>();
        }
        // An explicit accountId wins, and appType is then kept as passed. Otherwise the account
        // registered for packageName supplies both its display id and its app type. With no such
        // account, the manager's app id is used and appType stays as the caller gave it, possibly
        // null.
        if (TextUtils.isEmpty(accountId)) {
            AccountDetail account = AccountManager.getInstance().findAccount(packageName);
            if (account != null) {
                accountId = account.getDisplayId();
                appType = account.getAppType();
            } else {
                accountId = AccountManager.getInstance().getAppId();
            }
        }
        params.put(decrypt_string.decrypt(new int[]{6582, 219, 217, 210, 211, 218}), Device.getProductName());
        params.put(decrypt_string.decrypt(new int[]{62478, 123, 125, 107, 124, 103, 106}), getInstance(context).getDeviceId());
        // The timestamp is stored twice: as epoch milliseconds here and in Date.toString form
        // below. The second is wrapped so that a failure only logs and does not stop the remaining
        // fields.
        params.put(decrypt_string.decrypt(new int[]{24295, 130, 145, 130, 137, 147, 179, 142, 138, 130}), String.valueOf(System.currentTimeMillis()));
        try {
            params.put(decrypt_string.decrypt(new int[]{53563, 94, 77, 94, 85, 79, 127, 90, 79, 94}), String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable thrown) {
            LOG.i(decrypt_string.decrypt(new int[]{17169, 69, 99, 112, 114, 122, 92, 112, 127, 112, 118, 116, 99}), thrown.toString());
        }
        params.put(decrypt_string.decrypt(new int[]{44076, 90, 73, 94, 95, 69, 67, 66}), Helpers.formatPackageVersion(context));
        params.put(decrypt_string.decrypt(new int[]{60793, 24, 9, 9, 13, 0, 9, 28}), String.valueOf(reportType));
        params.put(decrypt_string.decrypt(new int[]{22461, 205, 220, 222, 214, 220, 218, 216, 243, 220, 208, 216}), packageName);
        params.put(decrypt_string.decrypt(new int[]{5705, 57, 34, 46, 39, 40, 36, 44}), decrypt_string.decrypt(new int[]{17905, 146, 158, 156, 223, 135, 152, 135, 158, 223, 130, 149, 154, 129, 157, 132, 150, 152, 159, 223, 130, 149, 154}));
        params.put(decrypt_string.decrypt(new int[]{52396, 195, 220, 201, 194, 197, 200}), accountId);
        params.put(decrypt_string.decrypt(new int[]{53979, 168, 174, 185, 180, 171, 190, 181, 178, 191}), appType);
        // The extra version-code entry is added only while the dynamic shortcut manager reports
        // itself enabled. Its value is the version code of an encoded package with an encoded
        // string appended.
        if (DynamicShortcutManager.getInstance().getEnabled()) {
            params.put(decrypt_string.decrypt(new int[]{55138, 3, 18, 9, 52, 7, 16}), Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{22748, 191, 179, 177, 242, 170, 181, 170, 179, 242, 175, 184, 183, 172, 176, 169, 187, 181, 178})) + decrypt_string.decrypt(new int[]{38328}));
        }
        params.put(decrypt_string.decrypt(new int[]{12613, 36, 43, 33, 55, 42, 44, 33, 19, 32, 55}), String.valueOf(Build.VERSION.SDK_INT));
        // Stores the dynamic client version behind an encoded constant prefix.
        params.put(decrypt_string.decrypt(new int[]{62277, 42, 55, 44, 34, 44, 43, 22, 33, 46, 19, 32, 55}), decrypt_string.decrypt(new int[]{57203, 0, 23, 24, 44}) + DynamicClientManager.getInstance().getVersion());
        if (withChannel) {
            params.put(decrypt_string.decrypt(new int[]{39084, 207, 196, 205, 194, 194, 201, 192, 229, 194, 202, 195}), ChannelInfoManager.getInstance().getChannel());
        }
        // Device identifiers are appended last, by the same routine reportPayInfo calls directly.
        appendDeviceIds(params, context);
    }

    /**
     * Adds a vaid entry and a second id entry, but only when the gates pass and the device
     * supports vaid. It reads an encoded key from params, and a value listed in excludedValues
     * stops here with a log. A value equal to either of two further encoded constants also stops
     * with a log when a second encoded key is empty. Otherwise the IdInfo from Device supplies the
     * vaid, and the second id comes from DeviceIdInfo.getValue, then CacheStore, then the encoded
     * default.
     */
    public static void appendDeviceIds(HashMap<String, String> params, Context context) {
        String str = params.get(decrypt_string.decrypt(new int[]{63283, 88, 86, 74}));
        // An empty or absent value is never treated as excluded.
        if (TextUtils.isEmpty(str) || !excludedValues.contains(str)) {
            String extraValue = params.get(decrypt_string.decrypt(new int[]{49198, 65, 94, 75, 64, 71, 74}));
            if ((TextUtils.equals(str, decrypt_string.decrypt(new int[]{28343, 134, 135, 142})) || TextUtils.equals(str, decrypt_string.decrypt(new int[]{40655, 255, 253, 250}))) && TextUtils.isEmpty(extraValue)) {
                LOG.i(decrypt_string.decrypt(new int[]{11190, 226, 196, 215, 213, 221, 251, 215, 216, 215, 209, 211, 196}), decrypt_string.decrypt(new int[]{52837, 4, 1, 1, 36, 19, 4, 9, 12, 1, 44, 1, 22, 53, 4, 23, 4, 8, 22, 73, 69, 11, 10, 17, 69, 9, 10, 2, 12, 11, 73, 69, 11, 10, 17, 69, 4, 9, 9, 10, 18, 68}));
            } else if (Device.isSupportVaid()) {
                IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
                String vaidKey = decrypt_string.decrypt(new int[]{58447, 57, 46, 38, 43});
                String idKey = decrypt_string.decrypt(new int[]{6076, 211, 221, 213, 216});
                String defaultValue = decrypt_string.decrypt(new int[]{27989});
                if (deviceAvalidIds != null) {
                    params.put(vaidKey, deviceAvalidIds.getVaid());
                    // Only a DeviceIdInfo carries the second value, and any other IdInfo gets the
                    // default. An empty result from either source is then replaced by the
                    // CacheStore entry under idKey, read with that same default.
                    String value = deviceAvalidIds instanceof DeviceIdInfo ? ((DeviceIdInfo) deviceAvalidIds).getValue() : defaultValue;
                    if (TextUtils.isEmpty(value)) {
                        value = new CacheStore(context).get(idKey, defaultValue);
                    }
                    params.put(idKey, value);
                    // Returns early, so the default-filling lines below run only when Device
                    // returned no IdInfo.
                    return;
                }
                params.put(idKey, defaultValue);
                params.put(vaidKey, defaultValue);
            }
        } else {
            LOG.i(decrypt_string.decrypt(new int[]{11190, 226, 196, 215, 213, 221, 251, 215, 216, 215, 209, 211, 196}), decrypt_string.decrypt(new int[]{50434, 99, 102, 102, 67, 116, 99, 110, 107, 102, 75, 102, 113, 82, 99, 112, 99, 111, 113, 46, 34, 108, 109, 118, 34, 99, 110, 110, 109, 117, 35}));
        }
    }
}
