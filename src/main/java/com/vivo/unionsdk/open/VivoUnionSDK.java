package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

/**
 * The game's entry to the SDK. Every call goes to the client proxy of SdkClientManager, which
 * keeps calls made before init and replays them in order once a client is loaded.
 */
public class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    /**
     * Starts loading the client; debug turns on the detailed log of account fields. A failed init
     * is recorded and does not reach the game, whose later calls then stay queued.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        if (debug) {
            LOG.DEBUG = true;
        }
        try {
            SdkClientManager.getInstance().init(context, appId, new VivoConfigInfo());
        } catch (RuntimeException e) {
            StabilityMonitor.getInstance().reportException(e, false);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkClientManager.getInstance().getClient().registerAccountCallback(activity, callback);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkClientManager.getInstance().getClient().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        SdkClientManager.getInstance().getClient().login(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkClientManager.getInstance().getClient().exit(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkClientManager.getInstance().getClient().payV2(activity, payInfo, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkClientManager.getInstance().getClient().getRealNameInfo(activity, callback);
    }

    public static void jumpTo(VivoConstants.JumpType jumpType) {
        SdkClientManager.getInstance().getClient().jumpTo(jumpType);
    }
}
