/*
 * Adapts bridge calls carrying ValueSet arguments into callbacks on a
 * TTAdNative.CSJSplashAdListener. call switches on an integer event code and wraps the Bridge
 * objects found in the params as SplashAdInfo or SplashAdError. It then invokes the matching load
 * or render callback and passes the same arguments to onBridgeCall, an empty hook for subclasses.
 * values exposes a fixed default ValueSet.
 */
package com.bytedance.sdk.openadsdk.splash;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdInfo;
import com.common.decrypt_string;

import java.lang.reflect.Method;

/**
 * 开屏广告模块ValueSet 与CSJSplashAdListener 转换
 */

@SuppressWarnings({"JavadocReference", "unused"})
public class SplashAdBridge implements Bridge {
    // May be null; in that case call returns at once and onBridgeCall is not reached.
    private final TTAdNative.CSJSplashAdListener listener;
    private ValueSet valueSet;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener nativeExpressContainer) {
        this.listener = nativeExpressContainer;
        // values() returns this default, and nothing in this class reassigns it.
        this.valueSet = BridgeParamBuilder.DEFAULT_VALUE_SET;
    }


    /**
     * 给Bridge实现层的接口
     *
     * @return ValueSet
     */
    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * 具体方法的回调 实现层可以重写此方法
     *
     * @param type   具体的事件类型
     * @param params 值
     * @return 返回值
     */
    @Override
    public <T> T call(final int type, final ValueSet params, Class<T> retType) {
        // Every path returns null, so retType never shapes the result here.
        if (listener == null) {
            return null;
        }
        switch (type) {
            case 114102:
                // Load success: slot 0 of params holds the ad's Bridge. The info is built before
                // the null check, but the listener is called only when that Bridge exists.
                Bridge splashAd = params.objectValue(0, Bridge.class);
                SplashAdInfo splashAdInfo = new SplashAdInfo(splashAd);
                if (splashAd != null) {
                    try {
                        // Int 1 of the ad's own values is compared with 5700. At 5700 or above,
                        // onSplashLoadSuccess gets the info. Below it, for example at 5600, a
                        // no-argument method named by decrypt_string.decrypt is looked up on the
                        // listener's concrete class and invoked reflectively.
                        if (splashAd.values().intValue(1) >= 5700) {
                            listener.onSplashLoadSuccess(splashAdInfo);
                        } else {
                            @SuppressWarnings({"rawtypes", "unchecked"}) Class clazz = listener.getClass();
                            // getDeclaredMethod sees only methods declared on that exact class,
                            // and it throws NoSuchMethodException when none matches. That
                            // exception and any invoke failure are caught and printed.
                            Method declaredMethod = clazz.getDeclaredMethod(decrypt_string.decrypt(new int[]{3052,131,130,191,156,128,141,159,132,160,131,141,136,191,153,143,143,137,159,159}));
                            if (declaredMethod != null) {
                                declaredMethod.invoke(listener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 114103:
                // Load failure: the Bridge in slot 0 is wrapped as the error.
                SplashAdError splashAdError = new SplashAdError(params.objectValue(0, Bridge.class));
                listener.onSplashLoadFail(splashAdError);
                break;
            case 114104:
                SplashAdInfo splashAdInfo1 = new SplashAdInfo(params.objectValue(0, Bridge.class));
                listener.onSplashRenderSuccess(splashAdInfo1);
                break;
            case 114105:
                // Render failure takes the info from slot 0 and the error from slot 1.
                SplashAdInfo splashAdInfo2 = new SplashAdInfo(params.objectValue(0, Bridge.class));
                SplashAdError splashAdError1 = new SplashAdError(params.objectValue(1, Bridge.class));
                listener.onSplashRenderFail(splashAdInfo2, splashAdError1);
                break;
        }
        // Codes other than these four call no listener method but still reach this hook.
        onBridgeCall(type, params, retType);
        return null;
    }

    /**
     * 用于实现层添加函数 而不改变原先逻辑
     *
     * @param type   具体的事件类型
     * @param params 值
     */
    @SuppressWarnings("rawtypes")
    protected void onBridgeCall(final int type, final ValueSet params, Class retType) {
    }
}
