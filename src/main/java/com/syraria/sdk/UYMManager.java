package com.syraria.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.common.decrypt_string;
import com.syraria.NetworkChangeReceiver;
import com.syraria.NetworkProbe;
import com.syraria.ReportTask;
import com.syraria.Reporter;
import com.syraria.RequestThrottle;
import com.syraria.ThreadPools;

import java.util.concurrent.TimeUnit;

/**
 * The device and battery reporter's switches. enableYm3 turns the report on or off and, when on,
 * sends one now if the request throttle allows it; enableYm4 registers or removes the receiver
 * that sends one when the network comes back.
 */
public class UYMManager {

    public static void enableYm3(Context context, boolean enable) {
        Reporter.enabled = enable;
        if (enable) {
            requestReport(context, 0);
        }
    }

    public static synchronized void enableYm4(Context context, boolean enable) {
        Context app = context.getApplicationContext();
        if (enable && Reporter.config == null) {
            Reporter.config = new NetworkChangeReceiver();
            app.registerReceiver(Reporter.config, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!enable && Reporter.config != null) {
            try {
                app.unregisterReceiver(Reporter.config);
            } catch (IllegalArgumentException ignored) {
            }
            Reporter.config = null;
        }
    }

    /**
     * Runs the report task on the reporter's pool, after delaySeconds when positive, if the
     * reporter is enabled and the throttle's interval has passed.
     */
    public static void requestReport(Context context, long delaySeconds) {
        if (!Reporter.enabled || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        NetworkProbe.appContext = app;
        if (RequestThrottle.instance == null) {
            synchronized (UYMManager.class) {
                if (RequestThrottle.instance == null) {
                    RequestThrottle.instance = new RequestThrottle(app);
                }
            }
        }
        // The throttle's type is the key stem under which saveInterval stores the interval.
        String type = decrypt_string.decrypt(new int[]{18978, 81, 79, 67, 80, 86, 125});
        if (!RequestThrottle.instance.shouldRequest(type)) {
            return;
        }
        ReportTask task = new ReportTask(app);
        if (delaySeconds > 0) {
            ThreadPools.schedule2(task, delaySeconds, TimeUnit.SECONDS);
        } else {
            ThreadPools.submit(task);
        }
    }
}
