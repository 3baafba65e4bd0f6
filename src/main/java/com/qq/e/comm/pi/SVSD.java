package com.qq.e.comm.pi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The plugin's side of the network's download service: the shell's Service hands each of its
 * lifecycle calls to this delegate.
 */
public interface SVSD {
    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onTaskRemoved(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onDestroy();
}
