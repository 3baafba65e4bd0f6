/*
 * Wraps the Umeng analytics SDK behind a lazily created singleton. parseSDKParams reads a debug
 * flag, an app key and a channel from SDKParams. initSDK starts Umeng only when YDSDK reports that
 * the privacy policy was granted, and on every call it registers an activity callback with YDSDK.
 * loginEvent and logoutEvent pass profile sign-in and sign-off to MobclickAgent only after that
 * gated start has set isSDKInit, so calls made before initSDK, or without consent, are silently
 * dropped.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syraria.sdk.UYMManager;

public class UMengSDK {
    private static final String TAG = "YDSDK";
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * reads and writes the same fields.
     */
    private static UMengSDK instance;
    private String appKey;
    private String channel;
    private boolean DEBUG_MODES = false;
    /**
     * Set only inside the consent branch of initSDK; the event methods check it so that
     * MobclickAgent is not called before Umeng has been initialised.
     */
    private boolean isSDKInit = false;

    public static UMengSDK getInstance() {
        if (instance == null)
            instance = new UMengSDK();
        return instance;
    }

    /**
     * Keys are decoded at call time. Until this runs, the fields keep their defaults: null for the
     * key and channel, false for the flag.
     */
    public void parseSDKParams(final SDKParams params) {
        DEBUG_MODES = params.getBoolean(decrypt_string.decrypt(new int[]{9488, 73, 84, 66, 88, 79, 84, 85, 82, 69, 87, 79, 93, 95, 84, 85, 67 }));
        appKey = params.getString(decrypt_string.decrypt(new int[]{62923, 158, 134, 174, 165, 172, 148, 138, 155, 155, 128, 142, 146 }));
        channel = params.getString(decrypt_string.decrypt(new int[]{50181, 80, 72, 96, 107, 98, 90, 70, 77, 68, 75, 75, 64, 73 }));
    }

    public void initSDK(Activity activity) {
        // Consent gate: if the policy result is not granted, none of the Umeng setup runs and
        // isSDKInit stays false, but the callback below is still registered.
        if (YDSDK.getInstance().getPolicyGrantResult()) {
            // Both switches are turned off on the application context before UMConfigure.init is
            // called.
            UYMManager.enableYm3(YDSDK.getInstance().getApplication(),false);
            UYMManager.enableYm4(YDSDK.getInstance().getApplication(),false);
            // Umeng is initialised first, then page tracking is set to automatic, and only after
            // that is consent reported.
            UMConfigure.init(activity,1,decrypt_string.decrypt(new int[]{53138}));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.submitPolicyGrantResult(activity.getApplicationContext(), true);
            // Marks the setup as done only after every step above has returned.
            isSDKInit = true;
        }
        // Registered on every call, whether or not consent was given; each override only writes a
        // debug log, except onDestroy.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStop() {
                Log.d(decrypt_string.decrypt(new int[]{1502, 135, 154, 141, 154, 149 }), decrypt_string.decrypt(new int[]{61469, 114, 115, 78, 105, 114, 109, 51, 51, 51 }));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{4563, 138, 151, 128, 151, 152 }), decrypt_string.decrypt(new int[]{57898, 69, 68, 121, 94, 75, 88, 94, 4, 4, 4 }));
            }


            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{52725, 172, 177, 166, 177, 190 }), decrypt_string.decrypt(new int[]{11831, 88, 89, 101, 82, 68, 66, 90, 82, 25, 25, 25 }));
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{47794, 235, 246, 225, 246, 249 }), decrypt_string.decrypt(new int[]{38035, 252, 253, 193, 246, 224, 231, 242, 225, 231, 189, 189, 189 }));
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.d(decrypt_string.decrypt(new int[]{24667, 2, 31, 8, 31, 16 }), decrypt_string.decrypt(new int[]{54602, 37, 36, 24, 47, 59, 63, 47, 57, 62, 26, 47, 56, 39, 35, 57, 57, 35, 37, 36, 24, 47, 57, 63, 38, 62, 100, 100, 100 }));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{46472, 209, 204, 219, 204, 195 }), decrypt_string.decrypt(new int[]{25417, 38, 39, 25, 40, 60, 58, 44, 103, 103, 103 }));
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{52911, 246, 235, 252, 235, 228 }), decrypt_string.decrypt(new int[]{48130, 109, 108, 76, 103, 117, 75, 108, 118, 103, 108, 118, 44, 44, 44 }));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{30150, 159, 130, 149, 130, 141 }), decrypt_string.decrypt(new int[]{48576, 175, 174, 132, 165, 179, 180, 178, 175, 185, 238, 238, 238 }));
                // Tells Umeng the process is ending; this also runs when the consent branch above
                // was skipped.
                MobclickAgent.onKillProcess(YDSDK.getInstance().getContext());
            }

            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{43305, 112, 109, 122, 109, 98 }), decrypt_string.decrypt(new int[]{42735, 128, 129, 172, 157, 138, 142, 155, 138, 193, 193, 193 }));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(decrypt_string.decrypt(new int[]{36303, 150, 139, 156, 139, 132 }), decrypt_string.decrypt(new int[]{36746, 229, 228, 201, 229, 228, 236, 227, 237, 255, 248, 235, 254, 227, 229, 228, 201, 226, 235, 228, 237, 239, 238, 164, 164, 164 }));
            }

            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{27548, 197, 216, 207, 216, 215 }), decrypt_string.decrypt(new int[]{20121, 246, 247, 219, 248, 250, 242, 201, 235, 252, 234, 234, 252, 253, 183, 183, 183 }));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(decrypt_string.decrypt(new int[]{11682, 251, 230, 241, 230, 233 }), decrypt_string.decrypt(new int[]{40084, 251, 250, 213, 247, 224, 253, 226, 253, 224, 237, 198, 241, 231, 225, 248, 224, 186, 186, 186 }));
            }
        });
    }

    public void loginEvent(String id, String type) {
        // The event is dropped rather than queued when Umeng was not initialised.
        if (!isSDKInit) {
            return;
        }
        // Umeng takes the provider first and the user id second, so the arguments are in the
        // reverse of this method's (id, type) order.
        MobclickAgent.onProfileSignIn(type, id);
    }

    public void logoutEvent() {
        if (!isSDKInit) {
            return;
        }
        MobclickAgent.onProfileSignOff();
    }


    /**
     * Returns null until parseSDKParams has run.
     */
    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDEBUG_MODES() {
        return DEBUG_MODES;
    }
}
