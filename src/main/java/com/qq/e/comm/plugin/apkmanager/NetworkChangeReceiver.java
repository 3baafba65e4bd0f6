/*
 * A singleton broadcast receiver for intents whose data string carries a package name after a
 * fixed prefix. It forwards one action to a PackageListener and reports both handled actions
 * through dispatchStatus. An AtomicBoolean makes registration idempotent. When the feature switch
 * marks it available, it follows foreground changes: it registers on foreground, unregisters on
 * background, and refuses to register while in the background. The enabled setting adds a second
 * action to the filter and gates dispatchStatus.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.appstate.AppStateNotifier;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChangeReceiver extends BroadcastReceiver implements ForegroundMonitor.VisibilityListener {

    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    private PackageListener listener;
    private final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Read once when the singleton is built. Only a setting value of 1 enables it; any other
     * value, or the default 0, disables it.
     */
    private final boolean enabled = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{58399,109,126,118,108,109}), 0) == 1;
    boolean available;

    private void dispatchStatus(final String pkgName, final boolean installed) {
        if (!enabled) {
            return;
        }
        // Runs on the common pool so the broadcast callback returns quickly. The notifier hears
        // every change, but a task report is sent only for the installed case.
        ThreadPools.commonPool.submit(new Runnable() {
            @Override
            public void run() {
                AppStateNotifier.getInstance().onPackageChanged(pkgName, installed);
                if (installed) {
                    // The package name is used as the lookup key, and no report is sent when no
                    // task comes back.
                    ApkDownloadTask task = ApkManagerProxy.getInstance().getTaskByPath(pkgName);
                    if (task != null) {
                        ApkReporter.reportTaskEvent(1100937, task);
                    }
                }
            }
        });
    }

    private NetworkChangeReceiver() {
        // Subscribing here lets ForegroundMonitor drive register and unregister for the life of
        // the singleton.
        available = FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{4316,180,181,185,181,190}));
        if (available) {
            ForegroundMonitor.getInstance().addListener(this);
        }
    }

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void setListener(PackageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onForeground() {
        register();
        return false;
    }

    @Override
    public boolean onBackground() {
        unregister();
        return false;
    }

    /**
     * Does nothing unless enabled; register can still be reached through onForeground when
     * available.
     */
    public void registerIfEnabled() {
        if (enabled) {
            register();
        }
    }

    void register() {
        // When available, registration happens only in the foreground; when not available, it
        // proceeds regardless of app state.
        if (available && !ForegroundMonitor.getInstance().isForeground()) {
            return;
        }
        // compareAndSet lets only one of several repeated or concurrent calls register. A failed
        // registerReceiver is swallowed but the flag stays true, so no retry happens until
        // unregister resets it.
        if (registered.compareAndSet(false, true)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{16198,39,40,34,52,41,47,34,104,47,40,50,35,40,50,104,39,37,50,47,41,40,104,22,7,5,13,7,1,3,25,7,2,2,3,2}));
            // The second action is filtered only when enabled, so without it only the first action
            // can arrive.
            if (enabled) {
                filter.addAction(decrypt_string.decrypt(new int[]{41587,18,29,23,1,28,26,23,93,26,29,7,22,29,7,93,18,16,7,26,28,29,93,35,50,48,56,50,52,54,44,33,54,62,60,37,54,55}));
            }
            // With a data scheme set, only intents carrying data of that scheme match the filter.
            filter.addDataScheme(decrypt_string.decrypt(new int[]{36771,211,194,192,200,194,196,198}));
            try {
                PluginManager.getInstance().getAppContext().registerReceiver(this, filter);
            } catch (Throwable ignore) {
            }
        }
    }

    void unregister() {
        // Unregisters only when marked as registered, so repeated background events or extra calls
        // do nothing.
        if (registered.compareAndSet(true, false)) {
            try {
                PluginManager.getInstance().getAppContext().unregisterReceiver(this);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packgeName = intent.getDataString();
        String prefix = decrypt_string.decrypt(new int[]{19222,102,119,117,125,119,113,115,44});
        // Drops the first 8 characters when the data string starts with the prefix; a null data
        // string stays null and is passed on as it is.
        if (packgeName != null && packgeName.startsWith(prefix)) {
            packgeName = packgeName.substring(8);
        }
        String action = intent.getAction();
        Logger2.log(decrypt_string.decrypt(new int[]{30750,121,122,106,65,106,127,121,65,122,113,105,112,114,113,127,122,65,127,110,117}), decrypt_string.decrypt(new int[]{37072,115669,115933,234,240,245,163,252,240,177,179,164,185,191,190,240,245,163}), new Object[]{packgeName, action});
        String action2 = intent.getAction();
        // The first action goes to the listener and reports installed as false; the second reports
        // installed as true. Any other action is only logged.
        if (decrypt_string.decrypt(new int[]{25748,245,250,240,230,251,253,240,186,253,250,224,241,250,224,186,245,247,224,253,251,250,186,196,213,215,223,213,211,209,203,213,208,208,209,208}).equals(action2)) {
            // A local copy keeps a concurrent setListener from changing the reference between the
            // null check and the call.
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageRemoved(packgeName);
            }
            dispatchStatus(packgeName, false);
        } else if (decrypt_string.decrypt(new int[]{30051,2,13,7,17,12,10,7,77,10,13,23,6,13,23,77,2,0,23,10,12,13,77,51,34,32,40,34,36,38,60,49,38,46,44,53,38,39}).equals(action)) {
            dispatchStatus(packgeName, true);
        }
    }

    interface PackageListener {
        void onPackageRemoved(String pkgName);
    }
}
