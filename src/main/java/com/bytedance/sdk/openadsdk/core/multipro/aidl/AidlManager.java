package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.content.Context;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AdCallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BundleCallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.CallbackRouter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.EventDispatcher;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.EventRouter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.LaunchCallbackRegistry;

/**
 * Hands out the registry binders by code: 0 listener commands (CallbackRouter), 1 ad listeners
 * (EventDispatcher), 2 launch callbacks (LaunchCallbackRegistry), 3 download events (EventRouter),
 * 4 one-shot callbacks (AdCallbackRegistry), 5 synchronous queries (BundleCallbackRegistry). The registries live in this process, so every
 * caller of one code reaches the same registry.
 */
public class AidlManager {
    private static volatile AidlManager instance;

    public static AidlManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AidlManager.class) {
                if (instance == null) {
                    instance = new AidlManager();
                }
            }
        }
        return instance;
    }

    /**
     * The binder of the registry under this code, or null for an unknown code.
     */
    public IBinder getBinder(int code) {
        switch (code) {
            case 0:
                return CallbackRouter.getInstance();
            case 1:
                return EventDispatcher.getInstance();
            case 2:
                return LaunchCallbackRegistry.getInstance();
            case 3:
                return EventRouter.getInstance();
            case 4:
                return AdCallbackRegistry.getInstance();
            case 5:
                return BundleCallbackRegistry.getInstance();
            default:
                return null;
        }
    }
}
