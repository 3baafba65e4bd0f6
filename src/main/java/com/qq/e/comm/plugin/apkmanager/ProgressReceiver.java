/*
 * Carries download progress and a cancel signal through broadcasts restricted to the host app's
 * package. The static block builds both action names once from the host package name plus fixed
 * suffixes. sendProgress and sendCancel post intents from a background thread. An instance added
 * with register receives both actions: the cancel action binds the remote service, and any other
 * action is unpacked into the ProgressCallback.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.callback.ProgressCallback;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;

public class ProgressReceiver extends  BroadcastReceiver {

    private final ProgressCallback callback;
    private static final String progressAction;
    private static final String cancelAction;

    static {
        // Requires PluginManager to supply an app context when the class is first loaded; the two
        // action names then stay fixed for the process.
        String pkgName = PluginManager.getInstance().getAppContext().getPackageName();
        progressAction = pkgName + decrypt_string.decrypt(new int[]{5158,8,65,66,82,66,73,81,72,74,73,71,66});
        cancelAction = pkgName + decrypt_string.decrypt(new int[]{2875,21,92,95,79,72,94,73,77,82,88,94,88,73,94,90,79,94});
    }

    ProgressReceiver(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends on ThreadUtil's executor so callers never block on the broadcast; a failed send is
     * only logged.
     */
    private static void sendBroadcastAsync(final Context context, final Intent intent) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    context.sendBroadcast(intent);
                } catch (Throwable t) {
                    Logger2.log(t.getMessage(),t);
                }
            }
        });
    }

    /**
     * Packs path, progress, max and fileLength into one intent; onReceive reads them back as a
     * string, two ints and a long.
     */
    public static void sendProgress(String path, int progress, int max, long fileLength) {
        Intent intent = new Intent(progressAction);
        Context context = PluginManager.getInstance().getAppContext();
        intent.putExtra(decrypt_string.decrypt(new int[]{37423,95,78,76,68,78,72,74}), path);
        intent.putExtra(decrypt_string.decrypt(new int[]{43045,86,81,68,81,80,86}), progress);
        intent.putExtra(decrypt_string.decrypt(new int[]{63253,101,103,122,114,103,112,102,102}), max);
        intent.putExtra(decrypt_string.decrypt(new int[]{5422,90,65,90,79,66,125,71,84,75}), fileLength);
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        Logger2.log(decrypt_string.decrypt(new int[]{49216,2,37,38,47,50,37,96,34,50,47,33,36,3,33,51,52,122,122}) + intent, new Object[0]);
        sendBroadcastAsync(context, intent);
    }

    static void sendCancel(Context context) {
        Intent intent = new Intent(cancelAction);
        intent.setPackage(context.getPackageName());
        sendBroadcastAsync(context, intent);
    }

    /**
     * Registers one receiver for both actions on the given context and returns this, so
     * construction and registration can be chained.
     */
    ProgressReceiver register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(progressAction);
        intentFilter.addAction(cancelAction);
        context.registerReceiver(this, intentFilter);
        return this;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // A cancel intent never reaches the callback; it only triggers bindRemoteService.
        if (TextUtils.equals(intent.getAction(), cancelAction)) {
            ApkManagerProxy.getInstance().bindRemoteService();
            return;
        }
        try {
            String path = intent.getStringExtra(decrypt_string.decrypt(new int[]{27501,29,12,14,6,12,10,8}));
            // Missing extras become 0 or 0L, so the callback can receive a max of 0.
            int progress = intent.getIntExtra(decrypt_string.decrypt(new int[]{9800,59,60,41,60,61,59}), 0);
            int max = intent.getIntExtra(decrypt_string.decrypt(new int[]{43542,102,100,121,113,100,115,101,101}), 0);
            long fileLength = intent.getLongExtra(decrypt_string.decrypt(new int[]{39459,87,76,87,66,79,112,74,89,70}), 0L);
            // Any throwable from reading the extras or from the callback is caught and logged, and
            // the broadcast is dropped.
            callback.onProgress(path, progress, max, fileLength);
        } catch (Throwable t) {
            Logger2.log(decrypt_string.decrypt(new int[]{9330,33,6,19,6,7,1,48,0,29,19,22,49,19,1,6,32,23,17,23,27,4,23,0,92,29,28,32,23,17,23,27,4,23,96163,86381,97136,96842}), t);
        }
    }
}
