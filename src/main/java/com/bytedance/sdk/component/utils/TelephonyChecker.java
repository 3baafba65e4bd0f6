package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Tells whether the phone's service is in a limited state, as the device probes ask. */
public interface TelephonyChecker {
    boolean check(Context context, TelephonyManager telephonyManager);
}
