/*
 * Pins an Activity to the orientation it is showing right now, then later puts back the
 * orientation request it had before. lockOrientation acts only when the current request lets the
 * screen rotate. It maps the configuration orientation and display rotation to a fixed landscape
 * or portrait request, plain or reverse, and records the old request. restoreOrientation reapplies
 * every recorded request and empties the record, so it has an effect only after a successful lock.
 * The "Safely" wrappers catch IllegalStateException from either path and log it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.common.decrypt_string;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
    /**
     * Built once at class load; API 18 and up also accept FULL_USER. A request outside this set,
     * such as an already fixed portrait request, is neither changed nor recorded.
     */
    private static final Set<Integer> lockableOrientations = Collections.unmodifiableSet(
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new HashSet(Arrays.asList(
            // (-1) 未指定方向
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            // ( 2) 跟随用户设置
            ActivityInfo.SCREEN_ORIENTATION_USER,
            // (10) 根据传感器在四个方向间旋转
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
            // ( 4) 根据传感器旋转
            ActivityInfo.SCREEN_ORIENTATION_SENSOR,
            // (13) API 18 起加入
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        )) : new HashSet(Arrays.asList(
            // (-1) 未指定方向
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            // ( 2) 跟随用户设置
            ActivityInfo.SCREEN_ORIENTATION_USER,
            // (10) 根据传感器在四个方向间旋转
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
            // ( 4) 根据传感器旋转
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        ))
    );
    /**
     * Weak keys let a destroyed Activity be collected even if restore is never called. Locking the
     * same Activity twice keeps its first value, because after the first lock its request is fixed
     * and no longer in the lockable set.
     */
    private Map<Activity, Integer> savedOrientations = new WeakHashMap(1);

    /**
     * Below API 9, reverse orientations are never chosen, and every lock uses plain landscape or
     * portrait.
     */
    private boolean supportsOrientationLock() {
        // API 9
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lockOrientationSafely(Activity activity) {
        try {
            lockOrientation(activity);
        } catch (IllegalStateException e) {
            Logger2.log(decrypt_string.decrypt(new int[]{7337,
                    197, 198, 202, 194, 230, 219, 192, 204, 199, 221, 200, 221, 192, 198, 199, 137,
                    204, 209, 202, 204, 217, 221, 192, 198, 199}), e);
        }
    }

    public void restoreOrientationSafely() {
        try {
            restoreOrientation();
        } catch (IllegalStateException e) {
            Logger2.log(decrypt_string.decrypt(new int[]{3793,
                    164, 191, 157, 190, 178, 186, 158, 163, 184, 180, 191, 165, 176, 165, 184, 190, 191, 241, 180,
                    169, 178, 180, 161, 165, 184, 190, 191}), e);
        }
    }

    public void lockOrientation(Activity activity) {
        final int requestedOrientation = activity.getRequestedOrientation();
        if (!lockableOrientations.contains(requestedOrientation)) {
            return;
        }

        final int original_orientation =
            activity.getResources().getConfiguration().orientation;
        final int original_rotation =
            activity.getWindowManager().getDefaultDisplay().getRotation();
        Logger2.log(decrypt_string.decrypt(new int[]{13701,
                230, 234, 235, 227, 236, 226, 165, 202, 215, 204, 192, 203, 209, 196, 209, 204,
                202, 203, 184}) + (
            original_orientation == Configuration.ORIENTATION_LANDSCAPE ?
                decrypt_string.decrypt(new int[]{25579, 135, 138, 133, 143, 152, 136, 138, 155, 142}) :
                decrypt_string.decrypt(new int[]{5407, 111, 126, 107, 109})) + (decrypt_string.decrypt(new int[]{60421, 37, 12, 37, 119, 106, 113, 100, 113, 108, 106, 107, 63}) + original_rotation), new Object[0]);
        // In landscape, rotation 180 or 270 gives REVERSE_LANDSCAPE and rotations 0 and 90 give
        // LANDSCAPE. For example, landscape at ROTATION_270 locks to reverse landscape.
        if (original_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!supportsOrientationLock() || (
                original_rotation != Surface.ROTATION_180
                    && original_rotation != Surface.ROTATION_270)) {
                activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            // Any orientation other than landscape, including undefined, takes the portrait
            // branch: rotation 90 or 180 gives REVERSE_PORTRAIT and the rest give PORTRAIT.
            if (!supportsOrientationLock() || (
                original_rotation != Surface.ROTATION_180
                    && original_rotation != Surface.ROTATION_90)) {
                activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }
        // The request is saved only after the new one is set, so an exception from
        // setRequestedOrientation leaves nothing recorded.
        savedOrientations.put(activity, requestedOrientation);
    }

    public void restoreOrientation() {
        if (savedOrientations == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{22086,
                    14, 41, 42, 34, 47, 40, 33, 7, 37, 50, 47, 48, 47, 50, 63, 9, 52, 47, 35, 40, 50,
                    39, 50, 47, 41, 40, 11, 39, 54, 102, 40, 51, 42, 42}));
            return;
        }
        // More than one recorded Activity is only logged; all of them are still restored.
        if (savedOrientations.size() > 1) {
            Logger2.log(decrypt_string.decrypt(new int[]{17067,
                    227, 196, 199, 207, 194, 197, 204, 234, 200, 223, 194, 221, 194, 223, 210, 228, 217,
                    194, 206, 197, 223, 202, 223, 194, 196, 197, 230, 202, 219, 139, 194, 216, 139, 195,
                    196, 199, 207, 194, 197, 204, 139, 230, 196, 217, 206, 139, 223, 195, 202, 197, 139,
                    196, 197, 206, 139, 206, 197, 223, 217, 210}));
        }
        for (Activity activity : savedOrientations.keySet()) {
            // Entries whose Activity was collected are skipped. Every stored value came from an
            // int put in lockOrientation, so unboxing it cannot meet null.
            if (activity != null) {
                activity.setRequestedOrientation(
                    savedOrientations.get(activity).intValue());
            }
        }
        // Clearing makes a second restore a no-op until the next lock.
        savedOrientations.clear();
    }
}
