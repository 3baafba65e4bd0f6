/*
 * Runs a one-shot motion-sensor trigger check on a background task when enough time has passed
 * since the last one. runIfDue picks the last-run timestamp by type, and scheduleFetch compares it
 * with the configured interval. The task then opens a sensor session, waits up to the configured
 * timeout for a trigger callback, and stops the session. Each path that runs the task ends in
 * recordResult: status 0 when the session cannot start, 1 when a trigger arrives, and 3 when the
 * wait ends without one.
 */
package com.bytedance.sdk.openadsdk.core.mk.u;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.MotionSensorHelper;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.mk.SensorCheckState;
import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TriggerSensorCheck extends SensorCheckTask {
    public void runIfDue(final JSONObject config, int type) {
        int interval = getMinInterval(type);
        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{21740, 143, 153, 158, 204, 136, 158, 137, 214}));
        message.append(type);
        Logger2.f(decrypt_string.decrypt(new int[]{21226, 146, 141, 137, 181, 153, 143, 132}), message.toString());
        // Types 0 and 1 compare against the check time and types 2 and 3 against the timeout time;
        // any other type only logs and schedules nothing.
        if (usesCheckTime(type)) {
            scheduleFetch(config, SensorCheckState.getInstance().getCheckTime(), interval);
        } else if (usesTimeoutTime(type)) {
            scheduleFetch(config, SensorCheckState.getInstance().getTimeoutTime(), interval);
        } else {
            Logger2.f(decrypt_string.decrypt(new int[]{21226, 146, 141, 137, 181, 153, 143, 132}), decrypt_string.decrypt(new int[]{7464, 75, 73, 68, 8, 71, 92, 64, 8, 76, 65, 90}));
        }
    }

    private void scheduleFetch(final JSONObject config, long lastTime, final long interval) {
        // Example: with an interval of 60000 and the last run 30000 ms ago, 30000 > 60000 is
        // false, so only a log line is written.
        if (System.currentTimeMillis() - lastTime > interval) {
            ThreadUtils2.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{15366, 116, 99, 97, 89, 117, 99, 104, 117, 105, 116})) {
                @Override
                public void run() {
                    MotionSensorHelper session = TriggerSensorCheck.this.acquireSession();
                    // A null session means start failed; acquireSession has already recorded
                    // status 0 and stopped the session.
                    if (session == null) {
                        return;
                    }
                    final CountDownLatch latch = new CountDownLatch(1);
                    // The callback sets this flag so the code after the wait can tell a trigger
                    // from a timeout; it is atomic because the callback and this task may run on
                    // different threads.
                    final AtomicBoolean done = new AtomicBoolean(false);
                    session.setTriggerListener(new MotionSensorHelper.TriggerListener() {
                        @Override
                        public void onTrigger(int type) {
                            Logger2.f(decrypt_string.decrypt(new int[]{13402, 34, 61, 57, 5, 41, 63, 52}), decrypt_string.decrypt(new int[]{12664, 23, 22, 11, 27}));
                            TriggerSensorCheck.this.recordResult(1, System.currentTimeMillis(), 0);
                            done.set(true);
                            latch.countDown();
                        }
                    });
                    // Wait for the callback, at most for the configured timeout.
                    try {
                        // An interrupt is logged and handled like a timeout: the session is still
                        // stopped, and without a trigger status 3 is recorded.
                        latch.await(TriggerSensorCheck.this.getWaitTimeout(config), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Logger2.w(decrypt_string.decrypt(new int[]{33246, 166, 185, 189, 129, 173, 187, 176}), decrypt_string.decrypt(new int[]{31286, 65, 87, 95, 66, 22, 66, 95, 91, 83, 22, 95, 66, 115, 78, 85, 83, 70, 66, 95, 89, 88}) + e.getMessage());
                    }
                    session.stop();
                    if (!done.get()) {
                        TriggerSensorCheck.this.recordResult(3, 0, System.currentTimeMillis());
                    }
                }
            });
            return;
        }
        Logger2.i(decrypt_string.decrypt(new int[]{61626, 194, 221, 217, 229, 201, 223, 212}), decrypt_string.decrypt(new int[]{49759, 60, 62, 49, 60, 58, 51}));
    }

    /**
     * Starts a session using the sensor setting from AdSdkManager and returns it only if start
     * succeeded; otherwise it records status 0 with the current time, stops the session and
     * returns null.
     */
    private MotionSensorHelper acquireSession() {
        String tag = decrypt_string.decrypt(new int[]{2850, 65, 81, 72, 125, 81, 71, 76});
        MotionSensorHelper session = new MotionSensorHelper(AppContext.getContext(), 1, AdSdkManager.getInstance().isSensorEnabled());
        boolean connected = session.start();
        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{54203, 201, 222, 220, 155, 201, 222, 200, 129}));
        message.append(connected);
        Logger2.i(tag, message.toString());
        if (connected) {
            return session;
        }
        recordResult(0, System.currentTimeMillis(), 0);
        session.stop();
        return null;
    }
}
