/*
 * Checks that the host app's manifest is set up for the ad code, and stops with an
 * IllegalStateException when a check fails. checkAll runs three checks in order: declared
 * permissions, a required activity, then an integer meta-data value. One shared instance is
 * created lazily through getInstance. The permission and activity checks are done by
 * CheckManifestUtils. All log and exception text comes from decrypt_string.decrypt.
 */
package com.vivo.mobilead.util.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class CheckManager {

    /**
     * Being volatile lets another thread see the instance only after it is fully built, which the
     * unlocked check at the outer null test relies on.
     */
    private static volatile CheckManager instance;

    private CheckManager() {
    }

    public static CheckManager getInstance() {
        if (instance == null) {
            synchronized (CheckManager.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new CheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查所需要的权限
     */
    public void checkPermissions(Context context) {
        // 检查必须的权限
        CheckManifestUtils.checkRequiredPermissions(context);
    }

    /**
     * 检查所有需要的配置
     */
    public void checkAll(Context context) {
        // Each check throws on failure, so a missing permission stops the run before the activity
        // and meta-data checks.
        checkPermissions(context);
        checkDeclaredActivity(context);
        checkMetaData(context);
    }

    /**
     * 检查元数据
     */
    private void checkMetaData(Context context) {
        String TAG = decrypt_string.decrypt(new int[]{10501, 64, 125, 102, 96, 117, 113, 108, 106, 107, 70, 109, 96, 102, 110, 86, 96, 105, 99});
        boolean error = false;
        int code = -1;
        try {
            // If the app declares no meta-data, ai.metaData is null, and the getInt call below
            // throws; the catch then records that as error.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            String key = decrypt_string.decrypt(new int[]{5718, 32, 63, 32, 57, 9, 55, 50, 9, 32, 51, 36, 37, 63, 57, 56, 9, 53, 57, 50, 51});
            // A missing key gives 0, which is not 6274, so an absent entry fails the check below.
            code = metaData.getInt(key, 0);
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{22971, 250, 213, 223, 201, 212, 210, 223, 246, 218, 213, 210, 221, 222, 200, 207, 65867, 81845, 77631, 76787, 81559, 68172, 129}) + code);
        } catch (Exception e) {
            // A failed lookup is only logged, and the exception below is skipped.
            error = true;
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{4892, 93, 114, 120, 110, 115, 117, 120, 81, 125, 114, 117, 122, 121, 111, 104, 95286, 84972, 95506, 85347, 83798, 79, 88, 87, 90452, 95280, 82155, 121}));
        }
        // Throws only when the value was read and differs, e.g. code 0 throws but a lookup that
        // threw does not.
        if (!error && code != 6274) {
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{44866, 3, 44, 38, 48, 45, 43, 38, 15, 35, 44, 43, 36, 39, 49, 54, 130779, 130599, 122122, 116846, 130229, 123212, 127293, 129800, 17, 6, 9, 128220, 80135, 122122, 116846, 130229, 123215, 119908, 110, 17, 6, 9, 122122, 116846, 130229, 86104, 116, 112, 117, 118}));
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{40601, 216, 247, 253, 235, 246, 240, 253, 212, 248, 247, 240, 255, 252, 234, 237, 118528, 118780, 126161, 129461, 118126, 118935, 114918, 117459, 202, 221, 210, 115975, 67804, 126161, 129461, 118126, 118932, 124351}));
        }
    }

    /**
     * 检查声明的activity
     */
    public boolean checkDeclaredActivity(Context context) {
        // Returns true or throws, because ensureActivityResolvable never returns false.
        return CheckManifestUtils.ensureActivityResolvable(context, decrypt_string.decrypt(new int[]{11942, 197, 201, 203, 136, 208, 207, 208, 201, 136, 203, 201, 196, 207, 202, 195, 199, 194, 136, 209, 195, 196, 136, 240, 207, 208, 201, 231, 226, 245, 226, 237, 241, 195, 196, 240, 207, 195, 209}));
    }
}
