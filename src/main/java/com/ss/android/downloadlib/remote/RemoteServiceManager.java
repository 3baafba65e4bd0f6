/*
 * Binds to one external service, found by intent action and package, and funnels ServiceRequest
 * objects to it through IRequestService. sendRequest stamps each request and sends it at once when
 * a proxy exists. Otherwise it queues the request and may trigger bind. onServiceConnected stores
 * the proxy, flushes the queue and notifies listeners, all under lock. The action and package
 * names are decoded from extra settings on the first bind call, and unbind discards queued
 * requests and listeners.
 */
package com.ss.android.downloadlib.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.appdownloader.install.ResolveException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteServiceManager {

    /**
     * Empty until the first bind. buildServiceIntent accepts a resolved service only from this
     * package.
     */
    private static String servicePackage = "";

    private static String serviceAction = "";

    /**
     * Written into every request as targetPackage. It falls back to the caller's own package name
     * when the setting decodes empty.
     */
    private static String appPackage = "";

    private static volatile RemoteServiceManager instance;

    public IRequestService service;

    private Context context;

    private boolean autoBind = true;

    /**
     * Remembered so sendRequest can repeat bind later with the same flag.
     */
    private boolean forceBind = false;

    private volatile boolean connected = false;

    /**
     * Set just before bindService so unbind knows whether to call unbindService.
     */
    private volatile boolean bound = false;

    //等待连接的所有的请求队列
    private final List<Pair<ServiceRequest, IRequestSender>> pendingRequests = new ArrayList<>();

    //连接状态监听器
    public final List<ConnectionListener> listeners = new ArrayList<>();

    public static RemoteServiceManager getInstance() {
        if (instance == null) {
            synchronized (RemoteServiceManager.class) {
                if (instance == null) {
                    instance = new RemoteServiceManager();
                }
            }
        }
        return instance;
    }

    private RemoteServiceManager() {
    }

    public boolean bind(Context context, boolean force) {
        // Decoding runs only while the action is still empty, so a successful decode happens once
        // per process.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject extraConfig = DownloadConfig2.getExtraSettings();
            String key = extraConfig.optString(decrypt_string.decrypt(new int[]{47969, 18}));
            serviceAction = ResolveException.decode(extraConfig.optString(decrypt_string.decrypt(new int[]{57303, 166})), key);
            servicePackage = ResolveException.decode(extraConfig.optString(decrypt_string.decrypt(new int[]{13138, 39})), key);
            appPackage = ResolveException.decode(extraConfig.optString(decrypt_string.decrypt(new int[]{16862, 169})), key);
        }
        forceBind = force;
        if (null != context) {
            // Keeps the application context so the binding does not hold on to a shorter-lived
            // context.
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(appPackage)) {
                appPackage = this.context.getPackageName();
            }
            // Skips binding when a proxy already exists or a connection is reported; the method
            // then returns true.
            if (service == null && !isConnected()) {
                Intent serviceIntent = buildServiceIntent(context);
                // With no single matching service, nothing is bound and false is returned.
                if (serviceIntent == null) {
                    return false;
                }
                bound = true;
                return this.context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
            }
        }
        // Also reached with a null context, which returns true without binding.
        return true;
    }

    public void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Clears state even when no binding was made. Queued requests are dropped, not sent.
        service = null;
        setConnected(false);
        listeners.clear();
        pendingRequests.clear();
    }

    public Intent buildServiceIntent(Context context) {
        Intent serviceIntent = null;
        Intent intent = new Intent();
        intent.setAction(serviceAction);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(intent, 0);
        // Exactly one resolved service is required, so zero or several matches return null. That
        // one must also come from servicePackage, and the explicit component then targets it
        // directly.
        if (null != resolveInfoList && resolveInfoList.size() == 1) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                String packageName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                if (servicePackage.equals(packageName)) {
                    serviceIntent = new Intent(intent);
                    ComponentName component = new ComponentName(packageName, className);
                    serviceIntent.setComponent(component);
                    break;
                }
            }
        }
        return serviceIntent;
    }

    public void sendRequest(ServiceRequest request, IRequestSender sender) {
        synchronized (lock) {
            // Overwrites any target the caller set.
            request.targetPackage = appPackage;
            if (TextUtils.isEmpty(request.sourcePackage)) {
                request.sourcePackage = defaultSourcePackage;
            }
            // With a proxy, the request is sent synchronously; a RemoteException is printed and
            // the request is not retried.
            if (service != null) {
                try {
                    service.send(request, sender);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (isConnected() || bind(context, forceBind)) {
                pendingRequests.add(Pair.create(request, sender));
            }
        }
    }

    /**
     * service must be set before this runs, and onServiceConnected calls it while holding lock.
     * Each failed send is printed, the rest are still sent, and then the queue is cleared.
     */
    public void flushPending() {
        for (Pair<ServiceRequest, IRequestSender> pair : pendingRequests) {
            try {
                service.send(pair.first, pair.second);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        pendingRequests.clear();
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                setConnected(true);
                // Must come before flushPending, which sends through this field.
                RemoteServiceManager.this.service = IRequestService.Stub.asInterface(service);
                flushPending();
                for (ConnectionListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                setConnected(false);
                // Queued requests stay in the list and are sent on the next connection.
                service = null;
                for (ConnectionListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }
    };

    /**
     * Filled into any request that arrives with an empty sourcePackage.
     */
    private String defaultSourcePackage = decrypt_string.decrypt(new int[]{58738});

    /**
     * Guards the service field and the pending queue shared by sendRequest and the connection
     * callbacks.
     */
    public final Object lock = new Object();

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }
}
