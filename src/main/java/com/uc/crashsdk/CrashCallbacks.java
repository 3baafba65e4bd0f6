/*
 * Passes crash SDK events to listeners: one optional ICrashClient, plus up to maxCallbacks
 * ValueCallback<Bundle> objects for each event kind (own-process log, other-process log, restart,
 * stats). Each notify method calls the client first, then walks the matching list and packs the
 * event into a new Bundle for each callback. The add methods create the lists lazily, and after
 * that each list is guarded by its own monitor, so adding and notifying on the same list never
 * overlap. Exceptions from any listener go to CrashFileUtils.handleException, so one failing
 * listener does not stop the rest.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashCallbacks {
    /**
     * Guards only the lazy creation of the four lists; adding and iterating lock the list itself.
     */
    private static final Object callbackLock = new Object(); //锁对象
    /**
     * Cap checked by every add method: with 3 callbacks registered, a fourth add returns false and
     * leaves the list unchanged.
     */
    private static int maxCallbacks = 3; // 每个功能点，最多允许设置多少回调对象

    /* 不同的功能点对应不同的回调对象List */
    private static volatile List<ValueCallback<Bundle>> remoteLogCallbacks; // 其他进程log产生的回调
    /**
     * All four lists are volatile so that the unlocked null check in the add methods sees a list
     * published by another thread; they stay null until the first add, and the notify methods skip
     * a null list.
     */
    private static volatile List<ValueCallback<Bundle>> logCallbacks; // 当前进程log产生的回调
    private static volatile List<ValueCallback<Bundle>> restartCallbacks; // 崩溃重启的回调
    private static volatile List<ValueCallback<Bundle>> statsCallbacks; // 崩溃统计的回调

    /**
     * One client at a time; a later setCrashClient replaces it. The methods other than
     * notifyLogGenerated copy it into a local before the null check, so a concurrent
     * setCrashClient(null) cannot empty it between the check and the call.
     */
    private static ICrashClient crashClient;

    /**
     * 注册崩溃回调对象
     * @param client 回调对象
     */
    public static void setCrashClient(ICrashClient client) {
        crashClient = client;
    }

    /**
     * 通知log生成的事件
     * @param path 生成的log完整路径
     * @param processName 进程名
     * @param type 日志类型
     */
    public static void notifyLogGenerated(String path, String processName, String type) {
        // An empty path logs an error and notifies nobody, neither the client nor any callback.
        if (CrashFileUtils.isEmpty(path)) {
            CrashLog.error(decrypt_string.decrypt(new int[]{62290,49,32,51,33,58,33,54,57}), decrypt_string.decrypt(new int[]{46395,84,85,119,84,92,124,94,85,94,73,90,79,94,95,27,93,82,87,94,27,85,90,86,94,27,82,72,27,85,78,87,87,26}), null);
            return;
        }
        // A log counts as local only when processName equals this process's name; a null
        // processName therefore goes to the remote client method and to remoteLogCallbacks.
        boolean isCurrentProcess = CrashDispatcher.getProcessName().equals(processName);
        if (crashClient != null) { // 通知外部注册的客户端
            File file = new File(path);
            try {
                if (isCurrentProcess) {
                    crashClient.onLogGenerated(file, type);
                } else {
                    crashClient.onClientProcessLogGenerated(processName, file, type);
                }
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
            }
        }
        // The same local/remote decision picks the list: local logs go to logCallbacks, all others
        // go to remoteLogCallbacks.
        List<ValueCallback<Bundle>> list = logCallbacks;
        if (!isCurrentProcess) {
            list = remoteLogCallbacks;
        }
        if (list != null) {
            synchronized (list) {
                for (ValueCallback<Bundle> valueCallback : list) {
                    try {
                        // Each callback gets its own Bundle, so changes one callback makes to its
                        // Bundle cannot reach the next.
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{58317,171,164,161,168,157,172,185,165,131,172,160,168}), path);
                        // The process-name entry is added only for logs from another process.
                        if (!isCurrentProcess) {
                            bundle.putString(decrypt_string.decrypt(new int[]{22477,189,191,162,174,168,190,190,131,172,160,168}), processName);
                        }
                        bundle.putString(decrypt_string.decrypt(new int[]{63531,71,68,76,127,82,91,78}), type);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        CrashFileUtils.handleException(t);
                    }
                }
            }
        }
    }
    
    /**
     * Lets the client supply the file to upload instead; with no client, or if the client throws,
     * the original file is returned.
     */
    public static File beforeUploadLog(File file) {
        ICrashClient client = crashClient;
        if (client != null) {
            try {
                return client.onBeforeUploadLog(file);
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
                return file;
            }
        } else {
            return file;
        }
    }

    public static void notifyCrashRestarting(boolean restarting) {
        ICrashClient client = crashClient;
        if (client != null) {
            try {
                client.onCrashRestarting(restarting);
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
            }
        }
        // Each restart callback gets a Bundle that holds only the restarting flag.
        if (restartCallbacks != null) {
            synchronized (restartCallbacks) {
                for (ValueCallback<Bundle> valueCallback : restartCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(decrypt_string.decrypt(new int[]{22556,117,111,86,125,106,125}), restarting);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        CrashFileUtils.handleException(t);
                    }
                }
            }
        }
    }

    /**
     * The client gets type, key and count as arguments, and each stats callback gets the same
     * values in a Bundle as one string and two ints.
     */
    public static void notifyCrashStats(String type, int statKey, int statCount) {
        ICrashClient client = crashClient;
        if (client != null) {
            try {
                client.onAddCrashStats(type, statKey, statCount);
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
            }
        }
        if (statsCallbacks != null) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> valueCallback : statsCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{16712,56,58,39,43,45,59,59,6,41,37,45}), type);
                        bundle.putInt(decrypt_string.decrypt(new int[]{7105,170,164,184}), statKey);
                        bundle.putInt(decrypt_string.decrypt(new int[]{31994,153,149,143,148,142}), statCount);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        CrashFileUtils.handleException(t);
                    }
                }
            }
        }
    }

    public static String getCallbackInfo(String key, boolean flag) {
        ICrashClient client = crashClient;
        // Without a client, returns a fixed string constant.
        return client != null ? client.onGetCallbackInfo(key, flag) : decrypt_string.decrypt(new int[]{6234});
    }

    /**
     * Duplicates are not filtered: adding the same callback twice makes it run twice per event,
     * and both entries count toward the cap.
     */
    public static boolean addLogCallback(ValueCallback<Bundle> valueCallback) {
        // Double-checked creation: the unlocked test skips callbackLock once the list exists, and
        // the second test under the lock stops two racing threads from each creating a list and
        // losing one registration.
        if (logCallbacks == null) {
            synchronized (callbackLock) {
                if (logCallbacks == null) {
                    logCallbacks = new ArrayList<>();
                }
            }
        }
        // The size check and the add happen under the list's monitor, which is the same one
        // notifyLogGenerated holds while iterating, so racing adds cannot push the list past the
        // cap.
        synchronized (logCallbacks) {
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same lazy creation, cap and locking as addLogCallback, for callbacks that receive logs from
     * other processes.
     */
    public static boolean addRemoteLogCallback(ValueCallback<Bundle> valueCallback) {
        if (remoteLogCallbacks == null) {
            synchronized (callbackLock) {
                if (remoteLogCallbacks == null) {
                    remoteLogCallbacks = new ArrayList<>();
                }
            }
        }
        synchronized (remoteLogCallbacks) {
            if (remoteLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            remoteLogCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same pattern as addLogCallback; notifyCrashRestarting iterates this list under its monitor.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> valueCallback) {
        if (restartCallbacks == null) {
            synchronized (callbackLock) {
                if (restartCallbacks == null) {
                    restartCallbacks = new ArrayList<>();
                }
            }
        }
        synchronized (restartCallbacks) {
            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same pattern as addLogCallback; notifyCrashStats iterates this list under its monitor.
     */
    public static boolean addStatsCallback(ValueCallback<Bundle> valueCallback) {
        if (statsCallbacks == null) {
            synchronized (callbackLock) {
                if (statsCallbacks == null) {
                    statsCallbacks = new ArrayList<>();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(valueCallback);
            return true;
        }
    }
}
