/*
 * Runs a quick sensor availability check when enough time has passed. u compares the time elapsed
 * since the stored check time with the configured interval and, if the check is due, starts a
 * background task. That task opens a sensor session, stops it at once, and records status 1 or 0
 * depending on whether start succeeded.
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

import org.json.JSONObject;

public class z extends SensorCheckTask {
    /**
     * No trigger is awaited; the recorded status depends only on whether start() returned true,
     * with the current time as the primary time.
     */
    private MotionSensorHelper refreshNow() {
        MotionSensorHelper session = new MotionSensorHelper(AppContext.getContext(), 1, AdSdkManager.getInstance().isSensorEnabled());
        boolean connected = session.start();
        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{17850, 200, 223, 221, 154, 207, 214, 206, 154, 128}));
        message.append(connected);
        Logger2.f(decrypt_string.decrypt(new int[]{17398, 149, 133, 156, 169, 133, 147, 152}), message.toString());
        recordResult(connected ? 1 : 0, System.currentTimeMillis(), 0);
        session.stop();
        return null;
    }

    public void u(final JSONObject config, int type) {
        int interval = getMinInterval(type);
        // The last time comes from getCheckTime() for every type, so the type only changes the interval.
        long lastTime = SensorCheckState.getInstance().getCheckTime();
        // With a null config or an unknown type the interval is -1, so the check runs whenever the
        // last time is not in the future.
        if (System.currentTimeMillis() - lastTime > interval) {
            ThreadUtils2.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{36504, 234, 253, 255, 199, 235, 253, 246, 235, 247, 234})) {
                @Override
                public void run() {
                    z.this.refreshNow();
                }
            });
        } else {
            Logger2.f(decrypt_string.decrypt(new int[]{54590, 70, 89, 93, 97, 77, 91, 80}), decrypt_string.decrypt(new int[]{5882, 159, 130, 138, 218, 153, 155, 148, 153, 159, 150}));
        }
    }
}
