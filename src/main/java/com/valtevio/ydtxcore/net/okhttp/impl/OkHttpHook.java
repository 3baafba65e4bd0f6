/*
 * Replaces the executor of an OkHttp connection-pool class with one shared single-thread pool.
 * hook calls hookConnectionPool. That method loads one class name and tries the second only if
 * loading the first throws. setProxyConnectionPool writes the proxy into the first declared field
 * whose type is an Executor. Load and reflection failures are swallowed, so hook never throws from
 * them.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class OkHttpHook {
    private static final String TAG = "OkHttpHook";

    public static void hook() {
        hookConnectionPool();
    }

    private static synchronized void hookAndroidFrameworkOkhttp() {
    }

    /**
     * 将连接池类中的执行器替换为单线程执行器
     */
    public static synchronized void hookConnectionPool() {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(decrypt_string.decrypt(new int[]{22286,97,101,102,122,122,126,61,32,103,96,122,107,124,96,111,98,32,109,97,96,96,107,109,122,103,97,96,94,97,97,98}));
            setProxyConnectionPool(aClass);
        } catch (Exception e) {
        }
        if (aClass == null) {
            try {
                aClass = Class.forName(decrypt_string.decrypt(new int[]{34425,22,18,17,13,13,9,74,87,58,22,23,23,28,26,13,16,22,23,41,22,22,21}));
                setProxyConnectionPool(aClass);
            } catch (Exception e) {
            }
        }
    }

    private static void setProxyConnectionPool(Class<?> connectionPool) {
        if (connectionPool==null)return;
        Field[] declaredFields = null;
        try {
            declaredFields = connectionPool.getDeclaredFields();
            for (Field field : declaredFields) {
                // isAssignableFrom matches fields typed as Executor or any subtype, such as
                // ExecutorService.
                if (Executor.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    // A null target works only for a static field. An instance field makes set
                    // throw, which is caught and printed below.
                    field.set(null, getProxyExecutor());
                    Log.i(decrypt_string.decrypt(new int[]{24303,160,132,167,155,155,159,167,128,128,132}), decrypt_string.decrypt(new int[]{62777,73,75,86,65,64,25,86,82,81,77,77,73,102,90,77,102,73,86,86,85}));
                    // Stops after the first matching field, so at most one field is replaced per
                    // class.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily under the class lock in getProxyExecutor; both hook attempts share this
     * single instance.
     */
    private static volatile ExecutorService connection_pool_proxy;

    private static ExecutorService getProxyExecutor() {
        synchronized (OkHttpHook.class) {
            if (connection_pool_proxy == null) {
                //单例线程池
                connection_pool_proxy = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(), Util.threadFactory(decrypt_string.decrypt(new int[]{32313,116,122,102,118,82,113,77,77,73,102,122,86,87,87,92,90,77,80,86,87,105,86,86,85}), true));
            }
            return connection_pool_proxy;
        }
    }
}
