/*
 * Holds the SDK's start-up settings and decides whether the SDK counts as enabled. init must run
 * first, storing the application context, app id and config. startSdk then marks the SDK started,
 * loads the client with those values and sends a stats report. shouldEnable derives a flag from
 * ChannelStore and the request type, then passes it through isEnabled, whose answer depends on
 * Helpers.isVivoMobile() and on whether startSdk has run.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfig {
    private Context appContext;
    private VivoConfigInfo configInfo;
    /**
     * Set only by startSdk and never cleared; isEnabled returns it when Helpers.isVivoMobile() is
     * false and the argument is false.
     */
    private boolean started = false;

    private String appId;

    private static class InstanceHolder {
        public static SdkConfig instance = new SdkConfig();
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.instance;
    }

    private SdkConfig() {

    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        // The application context is kept rather than the one passed in; startSdk dereferences it,
        // so init must come first.
        appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void startSdk() {
        started = true;

        LOG.d(decrypt_string.decrypt(new int[]{
                        8034,
                        33,
                        13,
                        12,
                        12,
                        7,
                        1,
                        22,
                        38,
                        7,
                        5,
                        16,
                        3,
                        6,
                        7,
                        47,
                        3,
                        12,
                        3,
                        5,
                        7,
                        16}),
                decrypt_string.decrypt(new int[]{
                        26052,
                        160,
                        171,
                        128,
                        161,
                        163,
                        182,
                        165,
                        160,
                        161,
                        133,
                        167,
                        176,
                        173,
                        171,
                        170,
                        234,
                        234}));
        SdkClientManager.getInstance().loadClient(appContext, appId, configInfo);

        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{20051, 56, 54, 42}), decrypt_string.decrypt(new int[]{
                        47765,
                        172,
                        165,
                        160,
                        165}));
        StatsReporter.reportWithCode(params, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * A true argument always yields true. Cases: argument true returns true; isVivoMobile true
     * with argument false returns false; otherwise the result is started.
     */
    public boolean isEnabled(boolean disabledByApp) {
        if (Helpers.isVivoMobile() || disabledByApp) {
            return disabledByApp;
        } else {
            return started;
        }
    }

    public boolean shouldEnable(Context context, int type) {
        boolean enabled;
        // Two different ChannelStore keys are checked: the presence of one enables the SDK when
        // isVivoMobile is true, and the absence of the other enables it otherwise.
        if (Helpers.isVivoMobile()) {
            enabled = ChannelStore.getInstance(context)
                    .contains(decrypt_string.decrypt(new int[]{55670, 62, 67, 59, 25, 18, 19, 26, 58, 31, 5, 2}));
        } else {
            enabled = !ChannelStore.getInstance(context)
                    .contains(decrypt_string.decrypt(new int[]{25141, 116, 101, 126, 120, 90, 81, 80, 89, 121, 92, 70,
                    65}));
        }
        String msg = decrypt_string.decrypt(new int[]{16712, 33, 59, 30, 33, 62, 39, 5, 39, 42, 33, 36, 45, 114})
                + Helpers.isVivoMobile()
                + decrypt_string.decrypt(new int[]{34598, 6, 6, 6, 110, 19, 107, 73, 66, 67, 74, 28}) + enabled;
        LOG.d(decrypt_string.decrypt(new int[]{49946, 89, 117, 116, 116, 127, 121, 110, 94, 127, 125, 104, 123, 126,
                127, 87, 123, 116, 123, 125, 127, 104}), msg);
        // Type 2 forces false before isEnabled. Example: with isVivoMobile false, type 2 gives
        // isEnabled(false), which returns started, while type 1 with the key absent gives
        // isEnabled(true), which returns true.
        boolean result = type == 2 ? false : enabled;
        return getInstance().isEnabled(result);
    }
}
