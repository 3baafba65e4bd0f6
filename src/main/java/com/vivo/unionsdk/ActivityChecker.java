package com.vivo.unionsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.unionsdk.dynamic.client.internal.HostContext;

/**
 * Finds the game's main activity: the one its launcher intent opens.
 */
public class ActivityChecker {

    public static boolean isMainActivity(String activityName) {
        Context context = HostContext.getContext();
        if (context == null || activityName == null) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component != null && activityName.equals(component.getClassName());
    }
}
