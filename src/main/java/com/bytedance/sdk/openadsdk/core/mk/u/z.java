package com.bytedance.sdk.openadsdk.core.mk.u;

import com.bytedance.sdk.component.dr.oe;
import com.bytedance.sdk.component.utils.um;
import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.mk.u_2;
import com.bytedance.sdk.openadsdk.cache.x;
import com.common.decrypt_string;

import org.json.JSONObject;

public class z extends u {
    /**
     * Connects, records status 1 or 0 with the current time, and releases the session right away.
     * It always returns null.
     */
    private um refreshNow() {
        um session = new um(ag_2.getContext(), 1, d_2.it().x());
        boolean connected = session.u();
        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{17850, 200, 223, 221, 154, 207, 214, 206, 154, 128}));
        message.append(connected);
        xz.f(decrypt_string.decrypt(new int[]{17398, 149, 133, 156, 169, 133, 147, 152}), message.toString());
        u(connected ? 1 : 0, System.currentTimeMillis(), 0);
        session.f();
        return null;
    }

    public void u(final JSONObject config, int type) {
        int interval = u(type);
        // The last time comes from f() for every type, so the type only changes the interval.
        long lastTime = u_2.u().f();
        // With interval -1 or 0, every call schedules a refresh.
        if (System.currentTimeMillis() - lastTime > interval) {
            x.u(new oe(decrypt_string.decrypt(new int[]{36504, 234, 253, 255, 199, 235, 253, 246, 235, 247, 234})) {
                @Override
                public void run() {
                    z.this.refreshNow();
                }
            });
        } else {
            xz.f(decrypt_string.decrypt(new int[]{54590, 70, 89, 93, 97, 77, 91, 80}), decrypt_string.decrypt(new int[]{5882, 159, 130, 138, 218, 153, 155, 148, 153, 159, 150}));
        }
    }
}
