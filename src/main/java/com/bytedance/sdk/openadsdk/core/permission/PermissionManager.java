/*
 * Runs runtime permission requests and routes each answer to the waiting PermissionCallback
 * objects. A single shared instance first records which permission names count as declared.
 * requestPermissions registers a callback, settles undeclared and already-held permissions at
 * once, and asks the activity for the rest. The platform's answer must be passed into
 * onRequestPermissionsResult, which may downgrade grants by the app-op check and then hands every
 * result to every registered callback. Callbacks are held both strongly and weakly until their
 * request finishes.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PermissionManager {
    private static volatile PermissionManager instance;
    private static final String TAG = "ci";

    /**
     * Despite its name, this holds declared permission names, not grants. A permission missing
     * here is reported as UNDECLARED.
     */
    private final CopyOnWriteArraySet<String> grantedPermissions = new CopyOnWriteArraySet<>();
    /**
     * dispatchResults walks these weak references, and an entry leaves when its callback finishes
     * or is collected.
     */
    private final List<WeakReference<PermissionCallback>> callbackRefs = new ArrayList<>(1);
    /**
     * Strong references keep callbacks alive between the request and its result. dispatchResults
     * clears them all after one delivery.
     */
    private final List<PermissionCallback> callbacks = new ArrayList<>(1);

    private PermissionManager() {
        loadPermissions();
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    private void loadPermissions() {
        // From API 28 the names come from this app's manifest. Earlier versions accept every name
        // defined in Manifest.permission.
        if (Build.VERSION.SDK_INT >= 28) {
            loadManifestPermissions();
            return;
        }

        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String permission = null;
            try {
                permission = (String) field.get(decrypt_string.decrypt(new int[]{6530}));
            } catch (IllegalAccessException e) {
                Log.e(TAG, decrypt_string.decrypt(new int[]{53200, 147, 191, 165, 188, 180, 240, 190, 191, 164, 240, 177, 179, 179, 181, 163, 163, 240, 182, 185, 181, 188, 180}), e);
            }
            grantedPermissions.add(permission);
        }
    }

    private void loadManifestPermissions() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            if (packageManager == null) {
                return;
            }
            // GET_PERMISSIONS is needed for requestedPermissions to be filled. Any failure,
            // including a package that is not found, leaves the set as it is.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return;
            }
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null || requestedPermissions.length == 0) {
                return;
            }
            for (int i = 0; i < requestedPermissions.length; i++) {
                if (!TextUtils.isEmpty(requestedPermissions[i])) {
                    grantedPermissions.add(requestedPermissions[i]);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Must run before the request is sent so that dispatchResults can find the callback. A null
     * callback is ignored.
     */
    private synchronized void registerCallback(String[] permissions, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.addPermissions(permissions);
        callbacks.add(callback);
        callbackRefs.add(new WeakReference<>(callback));
    }

    private synchronized void unregisterCallback(PermissionCallback callback) {
        Iterator<WeakReference<PermissionCallback>> refIterator = callbackRefs.iterator();
        while (refIterator.hasNext()) {
            WeakReference<PermissionCallback> ref = refIterator.next();
            // Cleared references are pruned here too, whichever callback is being removed.
            if (ref.get() == callback || ref.get() == null) {
                refIterator.remove();
            }
        }

        Iterator<PermissionCallback> callbackIterator = callbacks.iterator();
        while (callbackIterator.hasNext()) {
            PermissionCallback item = callbackIterator.next();
            if (item == callback) {
                callbackIterator.remove();
            }
        }
    }

    public boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // When RomInfo.hasFirstRomClass() is true, a permission counts only if both the app-op
        // check and the pid/uid grant check pass.
        if (RomInfo.hasFirstRomClass()) {
            return PermissionChecker.checkPermission2(context, permission)
                    && PermissionUtils.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionUtils.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        try {
            registerCallback(permissions, callback);
            // Before API 23 permissions are granted at install, so results are computed on the
            // spot without a dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                requestPermissionsPreM(activity, permissions, callback);
            } else {
                List<String> filteredPermissions = getPermissionsToRequest(activity, permissions, callback);
                // An empty list means every permission was already reported to the callback inside
                // getPermissionsToRequest, so the callback is dropped at once.
                if (filteredPermissions.isEmpty()) {
                    unregisterCallback(callback);
                } else {
                    // Request code 1 is fixed. The answer reaches callbacks only if the host
                    // forwards it to onRequestPermissionsResult.
                    PermissionUtils.requestPermissions(activity, filteredPermissions.toArray(new String[filteredPermissions.size()]), 1);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void requestPermissionsPreM(Activity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (callback != null) {
                try {
                    boolean stop;
                    if (!grantedPermissions.contains(permission)) {
                        stop = callback.handleResult(permission, PermissionResult.UNDECLARED);
                    } else if (PermissionUtils.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        stop = callback.handleResult(permission, PermissionResult.DENIED);
                    } else {
                        stop = callback.handleResult(permission, PermissionResult.GRANTED);
                    }
                    // Stops at the first result that finishes the callback. Example: for A and B,
                    // both declared and held, A leaves B pending. B then empties the set,
                    // onAllGranted is posted and the loop ends.
                    if (stop) {
                        break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        // This runs even with a null callback, in which case it only prunes cleared weak
        // references.
        unregisterCallback(callback);
    }

    private List<String> getPermissionsToRequest(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> result = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Undeclared names are reported and never requested, held names are reported as
            // GRANTED, and only declared but missing names go to the dialog. The return value of
            // handleResult is ignored here, so the loop does not stop early.
            if (!grantedPermissions.contains(permission)) {
                if (callback != null) {
                    callback.handleResult(permission, PermissionResult.UNDECLARED);
                }
            } else if (!hasPermission(activity, permission)) {
                result.add(permission);
            } else if (callback != null) {
                callback.handleResult(permission, PermissionResult.GRANTED);
            }
        }
        return result;
    }

    public synchronized void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        try {
            new ArrayList<>(3);
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                // A grant is overridden when the ROM's app-op check still refuses it
                if (grantResults[i] != PackageManager.PERMISSION_DENIED && RomInfo.hasFirstRomClass()
                        && !PermissionChecker.checkPermission2(activity, permission)) {
                    grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            dispatchResults(permissions, grantResults, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void dispatchResults(String[] permissions, int[] results, String[] signatures) {
        try {
            int length = permissions.length;
            // Only pairs present in both arrays are delivered, so a length mismatch cannot overrun
            // either array.
            if (results.length < length) {
                length = results.length;
            }
            Iterator<WeakReference<PermissionCallback>> refs = callbackRefs.iterator();
            while (refs.hasNext()) {
                WeakReference<PermissionCallback> ref = refs.next();
                PermissionCallback callback = ref.get();
                // Each callback receives every result in order, including names it never asked
                // for, until notifyResult reports it finished. A cleared reference is removed on
                // the first pass. Example: with A and B pending, A granted and B denied, A returns
                // false, then B posts onDenied(B) and the entry is removed.
                for (int i = 0; i < length; i++) {
                    if (callback == null || callback.notifyResult(permissions[i], results[i])) {
                        refs.remove();
                        break;
                    }
                }
            }

            // Every strong reference is dropped after one delivery, so a callback that is not yet
            // finished stays only weakly reachable.
            Iterator<PermissionCallback> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next();
                callbackIterator.remove();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
