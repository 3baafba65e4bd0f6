/*
 * Gives the app one shared thread service that passes every call to a replaceable delegate, which
 * is RealThreadService by default. RealThreadService lazily creates one main-thread Handler, one
 * disk pool and one network pool, and guards them with the AppThreadService class lock. It builds
 * new scheduled executors, HandlerThreads and fixed-size pools on every request. unInit()
 * force-stops the disk and network pools and clears them, so the next workThreads() or
 * netThreads() call builds fresh ones. The main-thread Handler is kept.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AppThreadService implements ThreadService {

    /**
     * Created when the class loads, so getService() needs no locking.
     */
    private static final AppThreadService service = new AppThreadService();

    public static AppThreadService getService() {
        return service;
    }

    private ThreadService proxy = new RealThreadService();

    private AppThreadService() {
    }

    /**
     * Later calls go to the given delegate. The pools of the default delegate are left as they
     * are.
     */
    public void setProxy(ThreadService proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean isMainThread() {
        return proxy.isMainThread();
    }

    @Override
    public void unInit() {
        proxy.unInit();
    }

    @Override
    public Handler mainThread() {
        return proxy.mainThread();
    }

    @Override
    public ExecutorService workThreads() {
        return proxy.workThreads();
    }

    @Override
    public ExecutorService netThreads() {
        return proxy.netThreads();
    }

    @Override
    public ScheduledExecutorService newScheduleThread(int size, String name) {
        return proxy.newScheduleThread(size, name);
    }

    @Override
    public HandlerThread newHandlerThread(String name) {
        return proxy.newHandlerThread(name);
    }

    @Override
    public ExecutorService newCoreThread(int coreSize, String name) {
        return proxy.newCoreThread(coreSize, name);
    }

    /**
     * 真实的实现
     */
    private static class RealThreadService implements ThreadService {

        /**
         * volatile so that the unlocked null check in mainThread() sees a fully built object
         * published by another thread.
         */
        private volatile AppMainThread mainThread = null;

        private AppThreadPoolExecutors netWorkThread = null;

        private AppThreadPoolExecutors diskWorkThread = null;

        @Override
        public boolean isMainThread() {
            return AppMainThread.isMainThread();
        }

        @Override
        public Handler mainThread() {
            // Double-checked: the lock is taken only while the Handler has not been created yet.
            if (mainThread == null) {
                synchronized (AppThreadService.class) {
                    if (mainThread == null) {
                        mainThread = new AppMainThread();
                    }
                }
            }
            return mainThread;
        }

        @Override
        public ExecutorService workThreads() {
            // Shares the class lock with netThreads() and unInit(), so a pool cannot be created
            // while another thread is clearing it.
            synchronized (AppThreadService.class) {
                if (diskWorkThread == null) {
                    diskWorkThread = AppThreadPoolExecutors.createAppDiskThread();
                }
                return diskWorkThread;
            }
        }

        @Override
        public ExecutorService netThreads() {
            synchronized (AppThreadService.class) {
                if (netWorkThread == null) {
                    netWorkThread = AppThreadPoolExecutors.createAppNetThread();
                }
                return netWorkThread;
            }
        }

        @Override
        public ScheduledExecutorService newScheduleThread(int size, String name) {
            // Threads get their names from ThreadFactoryImpl with a fixed prefix before name, so
            // they are non-daemon and run at maximum priority. The pool is a plain scheduled
            // executor, not an AppThreadPoolExecutors.
            return Executors.newScheduledThreadPool(size,
                    new AppThreadPoolExecutors.ThreadFactoryImpl(decrypt_string.decrypt(new int[]{36136, 101, 107})+name));
        }

        @Override
        public HandlerThread newHandlerThread(String name) {
            // The HandlerThread is returned unstarted. The caller must call start() before using
            // its Looper.
            return new HandlerThread(decrypt_string.decrypt(new int[]{42158, 227, 237})+name);
        }

        @Override
        public ExecutorService newCoreThread(int coreSize, String name) {
            // Fixed at coreSize threads with up to 128 queued tasks. forbidQuit is false, so
            // shutdown() works normally.
            AppThreadPoolExecutors executors = new AppThreadPoolExecutors(coreSize, coreSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(AppThreadPoolExecutors.maxTaskSize), name);
            // Once the queue is full, further tasks are dropped without an exception.
            executors.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            executors.allowCoreThreadTimeOut(true);
            return executors;
        }

        @Override
        public void unInit() {
            synchronized (AppThreadService.class) {
                // Each pool is stopped in its own try block, so a failure on the network pool
                // still lets the disk pool be stopped.
                try {
                    if (netWorkThread != null) {
                        // forceShutdown is needed because both pools were created with forbidQuit
                        // true and ignore shutdown().
                        netWorkThread.forceShutdown();
                    }
                    netWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (diskWorkThread != null) {
                        diskWorkThread.forceShutdown();
                    }
                    diskWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
