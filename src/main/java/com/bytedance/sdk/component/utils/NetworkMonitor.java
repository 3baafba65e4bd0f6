package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners when the device's connection changes: whether it is connected and its
 * connection type (DeviceUtils2's types). One receiver serves all listeners; it is registered with
 * the first listener, on the application context.
 */
public class NetworkMonitor {

    public interface NetworkChangeListener {
        void onNetworkChanged(Context context, Intent intent, boolean isConnected, int connectionType);
    }

    private static final Set<NetworkChangeListener> listeners = new CopyOnWriteArraySet<>();
    private static BroadcastReceiver receiver;

    public static synchronized void register(NetworkChangeListener listener, Context context) {
        if (listener == null || context == null) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean connected = DeviceUtils.isNetworkAvailable(context);
                    int type = DeviceUtils2.getNetworkType(context);
                    for (NetworkChangeListener l : listeners) {
                        l.onNetworkChanged(context, intent, connected, type);
                    }
                }
            };
            try {
                context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Throwable e) {
                receiver = null;
            }
        }
    }

    public static void unregister(NetworkChangeListener listener) {
        listeners.remove(listener);
    }
}
