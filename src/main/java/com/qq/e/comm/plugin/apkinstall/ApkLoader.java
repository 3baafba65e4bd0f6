/*
 * Implements the DFA entry points. loadGDTApk queues an empty message to a dedicated
 * HandlerThread, whose handler runs ApkInstaller.loadApk off the caller's thread. startInstall
 * calls ApkInstaller.install directly on the calling thread. Both report to the one listener given
 * to the constructor.
 */
package com.qq.e.comm.plugin.apkinstall;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.pi.DFA;

public final class ApkLoader implements DFA {
    private IGDTApkListener listener;
    private ApkInstaller installer;
    private HandlerThread thread;
    private Handler handler;

    public ApkLoader(IGDTApkListener listener) {
        installer = new ApkInstaller();
        this.listener = listener;
        thread = new HandlerThread(decrypt_string.decrypt(new int[]{51194, 189, 190, 174, 187, 138, 145, 190, 159, 150,
                159, 157, 155, 142, 159}));
        // The thread has to be started before getLooper, otherwise there is no looper to bind the
        // handler to.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ApkLoader.this.installer.loadApk(listener);
                ApkLoader.this.handler.removeCallbacks(null);
            }
        };
    }

    @Override
    public final void loadGDTApk() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void startInstall(Context context, GDTApk apk) {
        if (installer != null) {
            installer.install(context, apk, listener);
        }
    }
}
