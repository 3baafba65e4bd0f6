/*
 * Forwards JSON strings and integer queries to the Bridge that AdSdkManager returns for index 4.
 * sendToBridge chooses its route by SdkConfig.sdkVersion: older values go through a reflective
 * static call, newer ones through bridge call code 100. Each int getter answers locally when the
 * context equals a decoded name, and otherwise asks the bridge through callBridgeInt with its own
 * code.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class AdBridgeInvoker {
    public static void sendToBridge(String jsonData) {
        try {
            // Below 5500 (e.g. 5499) the reflective route is used; at 5500 or above, jsonData is
            // sent under key 0 with call code 100 and no expected result type.
            if (SdkConfig.sdkVersion < 5500) {
                invokeStaticHandler(jsonData);
            } else {
                Bridge bridge = AdSdkManager.getInstance().getBridge(4);
                if (bridge != null) {
                    bridge.call(
                            100,
                            BridgeParamBuilder.create().put(0, jsonData).build(),
                            null
                    );
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Loads a class and its static method that takes one String, both by decoded names, and
     * invokes it with a null receiver. Every failure, including a missing class or method, is
     * silently ignored.
     */
    private static void invokeStaticHandler(String jsonData) {
        try {
            Class<?> utilClass = Class.forName(decrypt_string.decrypt(new int[]{9068,15,3,1,66,14,21,24,9,8,13,2,15,9,66,28,13,2,11,0,9,66,54,9,25,31}));
            Method method = utilClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{27309,216,195,228,195,222,217,204,193,193,253,193,216,202,196,195}), String.class);
            method.invoke(null, jsonData);
        } catch (Throwable ignored) {
        }
    }

    private static Map<String, Field> fieldCache = new HashMap<>();

    public static int getVersion(String context) {
        // A matching context returns the local SDK version without touching the bridge; any other
        // context asks the bridge with code 101.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{47423,92,80,82,17,93,70,75,90,91,17,79,94,81,88,83,90}), context)) {
            return SdkConfig.sdkVersion;
        }
        return callBridgeInt(context, 101);
    }

    public static int getFlagValue(String context) {
        // A matching context gets the fixed value 6466; any other context is sent with code 103.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{60998,37,41,43,104,36,63,50,35,34,104,54,39,40,33,42,35}), context)) {
            return 6466;
        }
        return callBridgeInt(context, 103);
    }

    public static int getCountValue(String context) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{47511,244,248,250,185,245,238,227,242,243,185,231,246,249,240,251,242}), context)) {
            return SdkConfig.sdkVersion;
        }
        return callBridgeInt(context, 102);
    }

    /**
     * Sends the context under key 0 with the given code and expects an Integer. A missing bridge,
     * a null result or a throwable (which is logged) all give 0.
     */
    private static int callBridgeInt(String context, int code) {
        try {
            Bridge bridge = AdSdkManager.getInstance().getBridge(4);
            if (bridge != null) {
                Integer result = bridge.call(code, BridgeParamBuilder.create().put(0, context).build(), Integer.class);
                if (result != null) return result;
            }
        } catch (Throwable t) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{44542,164,155,139,141,171,138,151,146}), new Object[]{t});
        }
        return 0;
    }
}
