/*
 * Reports whether the default data subscription's service state holds one of two state codes. It
 * answers only on API 29+ and only when a decoded permission is granted. The per-subscription
 * state and its int value are read through methods found by decoded names, and every failure
 * yields false.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.TelephonyChecker;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class TelephonyStateChecker implements TelephonyChecker {
    @Override
    public boolean check(Context ctx, TelephonyManager tm) {
        return isServiceLimited(ctx, tm);
    }

    private static boolean isServiceLimited(Context ctx, TelephonyManager tm) {
        // 无系统权限或方法不存在返回“非异常状态”
        if (ctx == null || Build.VERSION.SDK_INT < 29) return false;
        final String permission = decrypt_string.decrypt(new int[]{49764,5,10,0,22,11,13,0,74,20,1,22,9,13,23,23,13,11,10,74,54,33,37,32,59,52,44,43,42,33,59,55,48,37,48,33});
        // Without the permission, false is returned before any state is read.
        if (ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            int subId = getDataSubscriptionId();
            ServiceState state;
            // -1 comes from API levels below 24 and also equals
            // SubscriptionManager.INVALID_SUBSCRIPTION_ID. In both cases the manager's default
            // service state is used.
            if (subId == -1) {
                state = tm.getServiceState();
            } else {
                Method m = TelephonyManager.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{49851,220,222,207,232,222,201,205,210,216,222,232,207,218,207,222,253,212,201,232,206,217,200,216,201,210,217,222,201}), int.class);
                // setAccessible allows a non-public method to be called. A missing method or a
                // refused call lands in the catch and yields false.
                m.setAccessible(true);
                state = (ServiceState) m.invoke(tm, subId);
            }
            return isEmergencyOrPowerOff(state);
        } catch (Exception e) {
            return false;
        }
    }

    private static int getDataSubscriptionId() {
        return Build.VERSION.SDK_INT >= 24
                ? SubscriptionManager.getDefaultDataSubscriptionId()
                : -1;
    }

    private static boolean isEmergencyOrPowerOff(ServiceState state) {
        boolean limbo = false;
        try {
            // getMethod searches public methods of the runtime class and its supertypes, and
            // throws rather than returning null. A null state throws here too, and the catch turns
            // that into false.
            Method m = state.getClass().getMethod(decrypt_string.decrypt(new int[]{35212,235,233,248,194,254,223,248,237,248,233}));
            if (m != null) {
                m.setAccessible(true);
                int code = (int) m.invoke(state);
                // Only codes 2 and 3 give true, e.g. 0 or 1 gives false. A null return fails when
                // unboxed and is caught, also giving false.
                if (code == 3 || code == 2) {
                    limbo = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return limbo;
    }
}
