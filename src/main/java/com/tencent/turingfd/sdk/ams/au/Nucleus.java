package com.tencent.turingfd.sdk.ams.au;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Counts the enabled accessibility services, which automation tools run as. */
public class Nucleus {
    /** 0 when none is enabled or the manager cannot be read. */
    public static int count(Context context) {
        try {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            return manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).size();
        } catch (Throwable unused) {
            return 0;
        }
    }
}
