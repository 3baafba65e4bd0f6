/*
 * Provides two static environment checks. checkAndInit goes on only when SdkManager reports the
 * feature as visible and Helpers does not report a dynamic environment; it then logs and hands a
 * PackageConfigChecker to a worker thread. verifyInterfaces compares the canonical names of
 * ISdkClient and IClientPolicy with expected names decoded at runtime and throws a
 * RuntimeException if either differs, so a build in which those class names change fails at this
 * call.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkEnvChecker {

    public static void checkAndInit(Context context) {
        // Either condition alone ends the call before anything is logged or scheduled.
        if (!SdkManager.getInstance().isCoolLightVisible() || Helpers.isDynamicEnv()) {
            return;
        }
        String invalidEnv = decrypt_string.decrypt(new int[]{28459, 120, 78, 71, 77, 127, 78, 88, 95, 127, 74, 88, 64, 11, 88, 95, 74, 89, 95, 7, 11, 66, 88, 111, 82, 69, 74, 70, 66, 72, 22}) + Helpers.isDynamicEnv();
        LOG.i(decrypt_string.decrypt(new int[]{13108, 103, 81, 88, 82, 96, 81, 71, 64, 121, 85, 90, 85, 83, 81, 70}), invalidEnv);
        // The check runs off the calling thread, so checkAndInit returns before
        // PackageConfigChecker has done anything.
        ThreadUtils.runOnWorkerThread(new PackageConfigChecker(context));
    }


    public static void verifyInterfaces() {
        String iSdkClient = ISdkClient.class.getCanonicalName();
        // TextUtils.equals also treats two nulls as equal, but a canonical name of a named
        // interface is never null here, so only an exact string match passes.
        boolean checkPkgResult = TextUtils.equals(decrypt_string.decrypt(new int[]{26001, 242, 254, 252, 191, 231, 248, 231, 254, 191, 228, 255, 248, 254, 255, 226, 245, 250, 191, 254, 225, 244, 255, 191, 226, 249, 240, 227, 244, 245, 191, 216, 194, 245, 250, 210, 253, 248, 244, 255, 229}), iSdkClient);
        String iClientPolicy = IClientPolicy.class.getCanonicalName();
        boolean checkInterfacesResult = TextUtils.equals(decrypt_string.decrypt(new int[]{43222, 181, 185, 187, 248, 160, 191, 160, 185, 248, 163, 184, 191, 185, 184, 165, 178, 189, 248, 185, 166, 179, 184, 248, 165, 190, 183, 164, 179, 178, 248, 159, 149, 186, 191, 179, 184, 162, 134, 185, 186, 191, 181, 175}), iClientPolicy);

        // Both comparisons must hold; one mismatch is enough to throw.
        if (!checkPkgResult || !checkInterfacesResult) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{33100, 15, 32, 45, 63, 63, 108, 58, 41, 62, 37, 42, 53, 108, 41, 62, 62, 35, 62, 96, 108, 60, 32, 41, 45, 63, 41, 108, 45, 60, 60, 41, 34, 40, 108, 56, 36, 41, 108, 42, 35, 32, 32, 35, 59, 37, 34, 43, 108, 47, 35, 34, 42, 37, 43, 57, 62, 45, 56, 37, 35, 34, 108, 100, 28, 62, 35, 11, 57, 45, 62, 40, 101, 98, 108, 70, 69, 97, 39, 41, 41, 60, 108, 47, 32, 45, 63, 63, 108, 47, 35, 33, 98, 58, 37, 58, 35, 98, 57, 34, 37, 35, 34, 63, 40, 39, 98, 102, 102, 108, 55, 108, 102, 119, 108, 49, 70, 69, 97, 40, 35, 34, 56, 59, 45, 62, 34, 108, 47, 35, 33, 98, 58, 37, 58, 35, 98, 57, 34, 37, 35, 34, 63, 40, 39, 98, 102, 102, 70}));
        }
    }


}
