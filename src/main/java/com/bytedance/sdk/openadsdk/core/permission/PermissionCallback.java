/*
 * Tracks which permissions one request is still waiting on and turns the per-permission results
 * into a single outcome. A manager adds the requested names with addPermissions, then feeds
 * results through notifyResult or handleResult, and each result removes its name from the pending
 * set. A finishing result posts onDenied or onAllGranted to the handler from MainHandlerHolder and
 * returns true so the caller can drop the callback. A result finishes the request when it is the
 * first denial or when it resolves the last pending name. Every entry point locks on the instance,
 * so additions and results never interleave.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback {
    private static final String TAG = "ln";

    /**
     * Names still awaiting a result. Because this is a set, a name requested twice needs only one
     * result.
     */
    private final Set<String> permissions = new HashSet<>(1);

    public abstract void onAllGranted();

    public abstract void onDenied(String permission);

    /**
     * Decides how an undeclared permission is treated: true lets it count as settled, and false
     * turns it into a denial in handleResult. This implementation only logs and returns true, but
     * the method is public and not final, so a subclass can override it.
     */
    public boolean logPermission(String permission) {
        synchronized (this) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{18179, 83, 102, 113, 110, 106, 112, 112, 106, 108, 109, 35, 109, 108, 119, 35, 101, 108, 118, 109, 103, 57, 35}) + permission);
        }
        return true;
    }

    protected final synchronized boolean notifyResult(String permission, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            return handleResult(permission, PermissionResult.GRANTED);
        }
        return handleResult(permission, PermissionResult.DENIED);
    }

    /**
     * The return value means the request is finished. Example: with A and B pending, a GRANTED for
     * A leaves B and returns false. A GRANTED for B then empties the set, posts onAllGranted and
     * returns true.
     */
    protected final synchronized boolean handleResult(final String permission, PermissionResult result) {
        permissions.remove(permission);
        switch (result) {
            case GRANTED:
                if (permissions.isEmpty()) {
                    MainHandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onAllGranted();
                        }
                    });
                    return true;
                }
                break;
            case DENIED:
                MainHandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
                return true;
            case UNDECLARED:
                if (logPermission(permission)) {
                    if (permissions.isEmpty()) {
                        MainHandlerHolder.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onAllGranted();
                            }
                        });
                        return true;
                    }
                } else {
                    MainHandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onDenied(permission);
                        }
                    });
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    protected final synchronized void addPermissions(String[] permissions) {
        Collections.addAll(this.permissions, permissions);
    }
}
