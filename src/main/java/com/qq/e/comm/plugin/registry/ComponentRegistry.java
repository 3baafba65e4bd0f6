/*
 * Caches one component per module name and class, creating each one by reflection from the class
 * name plus a fixed suffix. Both public methods are static and synchronized, so all cache access
 * is serialized.
 */
package com.qq.e.comm.plugin.registry;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;

/**
 * 基于类名的简单服务定位器。
 *
 * 按模块名与类型缓存并创建组件实例。
 */
public class ComponentRegistry {
    private final static String TAG = "com.qq.e.comm.plugin.h.a";
    private static final HashMap<String, ComponentBase> instances =
            new HashMap<String, ComponentBase>();

    private static <T extends ComponentBase> String buildKey(String moduleName, Class<T> classType) {
        // The key joins the module name, a fixed separator and the class's canonical name, so one
        // class can have separate instances per module.
        return moduleName + decrypt_string.decrypt(new int[]{22149, 218}) + classType.getCanonicalName();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ComponentBase> T getInstance(String moduleName, Class<T> classType) {
        String keyName = buildKey(moduleName, classType);
        ComponentBase instance = instances.get(keyName);
        // On a miss, the no-argument constructor of the class named by classType's name plus a
        // suffix builds the instance; the caller's cast to T only holds if that class is
        // assignable to T.
        if (instance == null) {
            synchronized (classType) {
                try {
                    instance = (ComponentBase) Class.forName(classType.getName()
                            + decrypt_string.decrypt(new int[]{2157, 36, 0, 29, 1})).newInstance();
                    instances.put(keyName, instance);
                } catch (Throwable e) {
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{27010, 193, 227, 238, 238, 224, 227,
                            225, 233, 193, 231, 236, 246, 231, 240, 162, 229, 231, 246, 193, 227, 238, 238, 224, 227,
                            225, 233, 162, 231, 240, 240, 237, 240}), e);
                }
            }
        }
        return (T) instance;
    }

    public static synchronized <T extends ComponentBase> void removeInstance(String moduleName, Class<T> classType) {
        // The next getInstance for the same key creates a new instance.
        instances.remove(buildKey(moduleName, classType));
    }
}
