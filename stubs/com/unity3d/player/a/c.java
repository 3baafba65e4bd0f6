/*
 * Stand-in for the Unity engine (a host program, not rebuilt): the task that reports one
 * permission's answer.
 */
package com.unity3d.player.a;

import android.content.pm.PackageManager;

import com.unity3d.player.IPermissionRequestCallbacks;

final class c implements Runnable {
    private final IPermissionRequestCallbacks callbacks;
    private final String name;
    private final int result;

    c(d fragment, IPermissionRequestCallbacks callbacks, String name, int result, boolean showRationale) {
        this.callbacks = callbacks;
        this.name = name;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == PackageManager.PERMISSION_GRANTED) {
            callbacks.onPermissionGranted(name);
        } else {
            callbacks.onPermissionDenied(name);
        }
    }
}
