/*
 * Process-wide singleton that routes events by string key to listeners registered either strongly
 * or weakly. dispatchEvent posts to the main looper, so callbacks run asynchronously on the main
 * thread. Map access in register, registerWeak, unregister and the posted runnable locks the
 * instance, while the callback itself runs outside the lock. When a key has both kinds of
 * listener, the strong one wins.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CallbackDispatcher {

    public interface Listener {

        void onEvent(String id, int event, Object object);
    }

    public static class Entry {

        public String key;
        public Listener listener;
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CallbackDispatcher instance;
    private final Map<String, Listener> listeners = new HashMap<>();
    private final Map<String, WeakReference<Listener>> weakListeners = new HashMap<>();

    private final Handler mainHandler;

    private CallbackDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CallbackDispatcher getInstance() {
        if (null == instance) {
            synchronized (CallbackDispatcher.class) {
                if (null == instance) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Removes both the strong and the weak listener for the key.
     */
    public synchronized void unregister(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        listeners.remove(key);
        weakListeners.remove(key);
    }

    public void dispatchEvent(final String key, final int event) {
        dispatchEvent(key, event, null);
    }

    /**
     * Empty keys are dropped. The lookup happens when the runnable runs, not when it is posted, so
     * a register or unregister between the two decides who receives the event.
     */
    public void dispatchEvent(final String key, final int event, final Object data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener listener;
                synchronized (CallbackDispatcher.this) {
                    listener = listeners.get(key); // 先找索引为key的普通监听器
                    if (null == listener) { // 根据索引为key的监听器是否存在再决定找哪类监听器
                        WeakReference<Listener> value = weakListeners.get(key);
                        if (null != value) {
                            listener = value.get();
                            if (listener == null) { // 都找不到就remove弱引用
                                weakListeners.remove(key);
                            }
                        }
                    }
                }
                if (null != listener) { // 找到哪类就执行哪类
                    listener.onEvent(key, event, data);
                }
            }
        });
    }

    /**
     * Replaces any earlier strong listener for the same key. An empty key or null listener is
     * logged and ignored.
     */
    public synchronized void register(String key, Listener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{42803, 65, 86, 84, 90, 64, 71, 86, 65, 127, 90, 64, 71, 86, 93, 86, 65, 19, 90, 87, 19, 93, 70, 95, 95, 19, 92, 65, 19, 95, 90, 64, 71, 86, 93, 86, 65, 19, 93, 70, 95, 95}));
            return;
        }
        listeners.put(key, listener);
    }

    /**
     * The dispatcher does not keep the listener alive; the caller must hold it strongly, or events
     * are dropped and the entry is pruned on the next dispatch.
     */
    public synchronized void registerWeak(String key, Listener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{60055, 229, 242, 240, 254, 228, 227, 242, 229, 219, 254, 228, 227, 242, 249, 242, 229, 183, 254, 243, 183, 249, 226, 251, 251, 183, 248, 229, 183, 251, 254, 228, 227, 242, 249, 242, 229, 183, 249, 226, 251, 251}));
            return;
        }
        weakListeners.put(key, new WeakReference<>(listener));
    }
}
