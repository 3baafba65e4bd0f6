/*
 * Registers broadcast receivers through a manager object that is found by reflection when the
 * class loads. The static block tries a primary class and, if any step fails, a fallback class.
 * Each attempt calls a static factory with the application context and looks up a register method
 * taking a BroadcastReceiver and an IntentFilter. registerReceiver then invokes that method on the
 * stored instance and does nothing when neither class could be resolved.
 */
package com.qq.e.comm.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.reflect.Method;

public final class ReceiverRegistry {
    private static final String TAG = "b";

    /**
     * After the static block, receiverInstance and registerMethod are either both set or both
     * null, which is why registerReceiver only checks the instance.
     */
    private static Class receiverClass;
    private static Object receiverInstance;
    private static Method registerMethod;

    private static Class fallbackClass;

    static {
        final String registerMethodName = decrypt_string.decrypt(new int[]{37316,182,161,163,173,183,176,161,182,150,161,167,161,173,178,161,182});
        final String intentMethodName = decrypt_string.decrypt(new int[]{12529,130,148,159,149,179,131,158,144,149,146,144,130,133});
        final String instanceMethodName = decrypt_string.decrypt(new int[]{49859,164,166,183,138,173,176,183,162,173,160,166});

        final String primaryClassName = decrypt_string.decrypt(new int[]{17146,155,148,158,136,149,147,158,212,137,143,138,138,149,136,142,212,140,206,212,153,149,148,142,159,148,142,212,182,149,153,155,150,184,136,149,155,158,153,155,137,142,183,155,148,155,157,159,136});
        final String fallbackClassName = decrypt_string.decrypt(new int[]{32434,211,220,214,192,221,219,214,202,156,222,221,209,211,222,208,192,221,211,214,209,211,193,198,223,211,220,211,213,215,192,156,209,221,220,198,215,220,198,156,254,221,209,211,222,240,192,221,211,214,209,211,193,198,255,211,220,211,213,215,192});
        // 通过反射获取管理器实例，失败时改用备用类
        try {
            receiverClass = Class.forName(primaryClassName);
            Method method = receiverClass.getMethod(instanceMethodName, Context.class);
            // The factory is a static method, so invoke gets null as its target.
            receiverInstance = method.invoke(null, PluginManager.getInstance().getAppContext());
            // The returned Method is discarded. The lookup only confirms that the class has a
            // method with this name taking an Intent, and it throws otherwise so that the fallback
            // class is tried.
            receiverClass.getMethod(intentMethodName, Intent.class);
            registerMethod = receiverClass.getMethod(registerMethodName, BroadcastReceiver.class, IntentFilter.class);
        } catch (Throwable e) {
            try {
                fallbackClass = Class.forName(fallbackClassName);
                Method method = fallbackClass.getMethod(instanceMethodName, Context.class);
                receiverInstance = method.invoke(null, PluginManager.getInstance().getAppContext());
                fallbackClass.getMethod(intentMethodName, Intent.class);
                registerMethod = fallbackClass.getMethod(registerMethodName, BroadcastReceiver.class, IntentFilter.class);
            } catch (Throwable e2) {
                // Both attempts failed, so every handle is cleared, including an instance that a
                // partial attempt may have set, and registration becomes a no-op.
                fallbackClass = null;
                receiverInstance = null;
                registerMethod = null;
                Logger2.log(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 通过反射得到的注册方法注册广播接收器。
     *
     * @param receiver 要注册的 {@link BroadcastReceiver}
     * @param filter   <code>receiver</code> 能接收的广播类型
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (null != receiverInstance) {
            try {
                // Failures inside the reflected call are logged and swallowed, so callers get no
                // signal that registration did not happen.
                registerMethod.invoke(receiverInstance, receiver, filter);
            } catch (Throwable e) {
                Logger2.log(TAG, e.getMessage(), e);
            }
        }
    }
}
