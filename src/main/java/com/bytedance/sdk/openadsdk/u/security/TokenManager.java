/*
 * Wraps a security SDK in a process-wide singleton. The first getInstance call derives a status
 * code from SecurityConfig and builds a u_2 request from an access key, the app id, a config
 * string and that code. It registers a token observer, submits the request through
 * SecurityBridge.verify, and then fetches a SecureHandle. The enabled flag records whether that
 * setup finished without throwing. setDeviceId, setPayload and signRequest do nothing, or return
 * an empty map, when enabled is false or no handle can be obtained. Tokens delivered to the
 * observer go into a static field and, if non-empty, into SettingsStore.
 */
package com.bytedance.sdk.openadsdk.u.security;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.model.settings.security.SecurityConfig;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.volcengine.mobsecBiz.metasec.deviceinfo.SecureHandle;
import com.volcengine.mobsecBiz.metasec.deviceinfo.SecurityBridge;
import com.volcengine.mobsecBiz.metasec.ml.u.u_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenManager {

    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds the last device id passed to the client and is used to skip repeated ids; it is null
     * during init.
     */
    private volatile String pendingData;
    private final String appId;
    private volatile boolean enabled;
    private SecureHandle client;

    private volatile static TokenManager instance;

    /**
     * Keeps 99999 when adConfig is null, or when all checks pass and full mode is allowed.
     */
    private volatile int statusCode = 99999;
    private volatile static String token = "";

    private TokenManager(String appId, SecurityConfig adConfig) {
        if (adConfig != null) {
            // The status code handed to the security SDK depends on which config checks pass
            if (adConfig.isUserAllowed() && adConfig.isDeviceAllowed() && adConfig.isEnvironmentAllowed()) {
                if (!adConfig.isFullModeAllowed()) {
                    statusCode = 810;
                }
            } else {
                statusCode = 290;
            }
            // This check runs after the block above, so a disallowed version on versionCode 4600
            // or later turns an 810 into 290.
            if (SdkConfig.versionCode >= 4600) {
                if (!adConfig.isCurrentVersionAllowed()) {
                    statusCode = 290;
                }
            }
        }
        pendingData = null;

        this.appId = appId;
        // Runs inside the constructor, so SDK setup happens once per process and its success
        // decides enabled for good.
        enabled = initClient();
    }

    /**
     * Double-checked locking on a volatile field. Arguments passed after the first successful call
     * are ignored.
     */
    public static TokenManager getInstance(String appId, SecurityConfig adConfig) {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager(appId, adConfig);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run; it never creates the instance.
     */
    public static TokenManager peekInstance() {
        return instance;
    }

    private boolean initClient() {
        String accessKey = decrypt_string.decrypt(new int[]{15789,156,158,154,156});
        try {
            Context context = AppContext.getContext();

            String initConfig = decrypt_string.decrypt(new int[]{22597,17,13,28,3,35,45,33,116,115,114,28,106,0,49,47,106,15,3,12,110,10,28,45,2,43,4,54,12,45,6,51,12,29,14,20,39,39,14,48,54,41,35,23,8,10,115,29,20,40,6,48,31,12,40,52,10,60,41,47,60,3,115,33,20,124,117,117,13,60,125,32,38,20,63,16,38,13,48,114,119,46,54,114,29,51,51,43,38,52,49,114,7,31,47,35,113,19,22,49,45,106,10,63,31,39,15,41,1,15,52,49,36,60,60,119,41,38,39,112,40,52,6,20,16,63,0,112,35,12,51,3,29,4,31,46,60,61,41,110,22,23,63,2,43,63,16,42,47,7,38,60,52,12,17,31,118,39,2,23,51,49,32,8,44,110,52,48,106,116,112,42,14,8,118,7,18,28,117,12,1,15,124,23,60,112,3,16,2,35,63,49,110,3,60,6,52,51,31,12,125,21,3,20,11,4,63,51,31,29,38,18,13,41,15,42,23,29,60,33,31,16,47,16,39,49,0,60,106,4,3,16,51,48,54,12,10,116,13,1,61});
            
            u_2 request = new u_2(accessKey, appId, initConfig, statusCode);
            request.u(new PglITokenObserver() {
                @Override
                public void onTokenLoaded(String s) {
                    // The static token is overwritten even with an empty value. Only non-empty
                    // tokens are persisted, so getToken can still fall back to the last stored
                    // one.
                    token = s;
                    if (!TextUtils.isEmpty(s)) {
                        SettingsStore.getInstance().setLaunchToken(s);
                    }
                }
            });
            
            if (!SdkSettings.getInstance().isExtraOptionDisabled()) {
                String optionKey = decrypt_string.decrypt(new int[]{59935,116,76,46});
                String optionValue = decrypt_string.decrypt(new int[]{20376,169});
                request.u(optionKey, optionValue);
            }

            // setConfig and ensureClient run only if verify returns normally; otherwise the catch
            // below returns false.
            SecurityBridge.verify(
                    context,
                    request.u(pendingData).u(1).u());

            SecurityBridge.setConfig(accessKey);

            ensureClient();
            return true;
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{12835,110,112,112,71,72,106,78,83,79}), decrypt_string.decrypt(new int[]{10480,145,128,128,153,148,208,91850,86666,120828,97005,94523,97254,94657,107989,120817}), e);
            return false;
        }
    }

    /**
     * Fetches the handle lazily. While the bridge returns null, every public call tries again.
     */
    private void ensureClient() {
        if (client == null) {
            client = SecurityBridge.getHandle(decrypt_string.decrypt(new int[]{30923,250,248,252,250}));
        }
    }

    public void setDeviceId(String deviceId) {
        if (!enabled) return;

        ensureClient();
        // Empty ids and an id equal to the last one sent are dropped, so the client sees each new
        // id once.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals(pendingData) || client == null) {
            return;
        }

        pendingData = deviceId;
        client.setDeviceId(deviceId);
    }

    public void setPayload(String data) {
        if (!enabled) return;

        ensureClient();
        if (client == null) {
            return;
        }

        client.setPayload(data);
    }

    /**
     * Static and independent of instance state, so it works before init by reading the persisted
     * token.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SettingsStore.getInstance().getLaunchToken();
        }
        return token;
    }


    /**
     * Returns a new empty map when disabled or without a handle, so callers never get null from
     * these early returns.
     */
    public Map<String, String> signRequest(String url, byte[] data){
        if (!enabled) return new HashMap<>();

        ensureClient();
        if (client == null) {
            return new HashMap<>();
        }
        return client.sign(url, data);
    }
}
