/*
 * Delivers ad-load failures to the listener of each ad format and fills in sub-error details on an
 * AdError. Banner, reward-video and interstitial failures reach the listener before the dispatch
 * method returns. Float icon, native express and exit float failures are wrapped in a SafeRunnable
 * and posted through the shared TaskDispatcher instead. applySubError stands apart from the
 * dispatchers: it rewrites the sub code and sub message of an existing AdError, and for some codes
 * also its main code and message.
 */
package com.vivo.mobilead.unified.base.error;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.codes.ErrorCodes;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AdErrorUtils {

    /**
     * Null-guarded: if either the listener or the error is null, nothing happens. Otherwise the
     * callback runs on the caller's thread before this method returns.
     */
    public static void dispatchBannerError(final UnifiedVivoBannerAdListener listener, final VivoAdError error){
            if (listener != null && error != null) {
                listener.onAdFailed(error);
            }
    }

    public static void dispatchRewardVideoError(final UnifiedVivoRewardVideoAdListener listener, final VivoAdError error){
            if (listener != null && error != null) {
                listener.onAdFailed(error);
            }
    }

    public static void dispatchInterstitialError(final UnifiedVivoInterstitialAdListener listener, final VivoAdError error){
            if (listener != null && error != null) {
                listener.onAdFailed(error);
            }
    }

    /**
     * The float icon callback is not delivered inline. It is handed to TaskDispatcher, so
     * onAdFailed runs after this method has returned. The null check runs before posting, so
     * nothing is queued for a missing listener or error.
     */
    public static void dispatchFloatIconError(final UnifiedVivoFloatIconAdListener listener, final VivoAdError error){
        if (listener != null && error != null) {
            TaskDispatcher.getInstance().dispatch(new SafeRunnable() {
                @Override
                public void safelyRun() {
                listener.onAdFailed(error);
        }
    });
        }
    }

    /**
     * Native express errors use the same queued delivery through TaskDispatcher as the float icon
     * path.
     */
    public static void dispatchNativeExpressError(final UnifiedVivoNativeExpressAdListener listener, final VivoAdError error){
        if (listener != null && error != null) {
            TaskDispatcher.getInstance().dispatch(new SafeRunnable() {
                @Override
                public void safelyRun() {
                listener.onAdFailed(error);
        }
    });
        }
    }

    /**
     * Exit float errors are queued the same way. Listener and error are final so the runnable can
     * still read them after this method returns.
     */
    public static void dispatchExitFloatError(final ExitFloatAdListener listener, final VivoAdError error){
        if (listener != null && error != null) {
            TaskDispatcher.getInstance().dispatch(new SafeRunnable() {
                @Override
                public void safelyRun() {
                listener.onAdFailed(error);
        }
    });
        }
    }

    // Sets the sub code and sub message; codes 4012 to 4015 are folded into sub codes 2 to 5.
    public static void applySubError(AdError error, int code){
        // A null error returns before any field is touched.
        if (error==null){
            return;
        }

        // Only the plain codes 2 to 5 also replace the top-level error code and message through
        // ErrorCodes. The 4012 to 4015 forms fail this range test, so they keep the code and
        // message the error already had and change only the sub fields below.
        if (code >= 2 && code <= 5){
            error.setErrorCode(ErrorCodes.decodeFirst(code));
            error.setErrorMsg(ErrorCodes.getMessage(code));
        }

        // The raw code is stored first, so a value with no case below, such as 0 or 19, still
        // becomes the sub code while the sub message is left unchanged. The folded cases overwrite
        // it afterwards: for 4014 the sub code is first 4014 and then reset to 4 in its branch.
        error.setSubCode(code);
        switch (code){
            case 1:
                // Each sub message is produced at call time by decrypting an int array through
                // decrypt_string rather than being held as a literal.
                error.setSubMsg(decrypt_string.decrypt(new int[]{868,89371,87854,93733,85125,90891,97374,88661}));
                break;
            case 4015:
            case 5:
                // 4015 and 5 share this branch, so both end with sub code 5 and the same sub
                // message.
                error.setSubCode(5);
                error.setSubMsg(decrypt_string.decrypt(new int[]{42751,140,138,157,188,144,155,154,210,202,210,129533,129223}));
                break;
            case 6:
                // Cases 1 and 6 to 18 leave the sub code at the raw value stored before the switch
                // and only set the sub message.
                error.setSubMsg(decrypt_string.decrypt(new int[]{49085,81895,125877,255,212,217,217,212,211,218,144,209,210,220,217,237,220,207,220,208,127408,115867,125877,123969,81481,127291,121437,121549,122067}));
                break;
            case 7:
                error.setSubMsg(decrypt_string.decrypt(new int[]{3975,102365,88975,197,238,227,227,238,233,224,170,244,232,242,245,228,226,211,254,247,226,82314,95393,88975,87163,102003,82177,92775,92919,93417}));
                break;
            case 4014:
            case 4:
                error.setSubCode(4);
                error.setSubMsg(decrypt_string.decrypt(new int[]{34157,30,24,15,46,2,9,8,64,89,64,125388,123492,122516,121849,127977,121618,119079}));
                break;
            case 4013:
            case 3:
                error.setSubCode(3);
                error.setSubMsg(decrypt_string.decrypt(new int[]{31885,254,248,239,206,226,233,232,160,190,160,74482,75975,78784,128038,77110,66142}));
                break;
            case 4012:
            case 2:
                error.setSubCode(2);
                error.setSubMsg(decrypt_string.decrypt(new int[]{36499,224,230,241,208,252,247,246,190,161,190,119020,121561,115166,114846,120267,121275}));
                break;
            case 8:
                error.setSubMsg(decrypt_string.decrypt(new int[]{22673,119654,79059,67310,68827,74986,69402,71327,120645,69199,67310,68827,74986,69402,71324,68520,117212,66413,121189,71191,81265,81377,80895}));
                break;
            case 9:
                error.setSubMsg(decrypt_string.decrypt(new int[]{13037,93305,83909,97510,114064,85654,91494,86267,87191,111120,165,216,85654,91494,85463,93948,93305,83909,97548,86658,92433,111385,97387,87821,87965,86403}));
                break;
            case 10:
                error.setSubMsg(decrypt_string.decrypt(new int[]{50351,89131,113161,112852,103204,105168,102629,113557,104638,105019,110983,101198,107712,108217,83114,203,202,202,223,195,198,193,196,101198,107712,106323,83291,100905,106831,106975,108481}));
                break;
            case 11:
                error.setSubMsg(decrypt_string.decrypt(new int[]{30167,68230,74391,68012,74332,76712,74141,68333,76230,179,178,178,167,187,190,185,188,80438,71096,77355,128035,80721,69687,69799,71353}));
                break;
            case 12:
                error.setSubMsg(decrypt_string.decrypt(new int[]{63571,108472,101708,104530,99368,110552,108076,109593,100201,107586,106045,92233,108231,101755,102103,55,54,54,35,63,58,61,56,112562,109791,33,35,56,108231,101755,102103,55,54,54,35,63,58,61,56,112562,104508,107439,96679,112341,105907,105763,105277}));
                break;
            case 13:
                error.setSubMsg(decrypt_string.decrypt(new int[]{58776,100952,112425,93278,97545,181,105271,109322,112432,113639,111058,105122,113033,109322,112432,113094,99775,100238,109322,112432,105161,111320,114276,91244,109342,98424,98536,100086}));
                break;
            case 14:
                error.setSubMsg(decrypt_string.decrypt(new int[]{1309,92893,87980,101595,105868,48,92893,87980,101595,105868,96807,88332,96116,90244,91915,101595,105868,84732,91506,89825,99561,84891,90365,90221,91763}));
                break;
            case 15:
                error.setSubMsg(decrypt_string.decrypt(new int[]{57157,110725,101876,87683,83924,104,110725,101876,87683,83924,110,102871,101869,106623,99156,87683,83924,102564,114474,114003,102871,101869,102564,114474,99513,89777,102851,113317,113205,113707}));
                break;
            case 16:
                error.setSubMsg(decrypt_string.decrypt(new int[]{13129,93494,91907,85609,87065,97651,84275,92341,111293,97743,87721,87609,86055}));
                break;
            case 17:
                error.setSubMsg(decrypt_string.decrypt(new int[]{14827,88633,91556,83344,93792,92052,93601,92052,93601,83147,89787,96209,82833,90647,112671,96109,89099,89243,88709}));
                break;
            case 18:
                // Case 18 is the highest mapped small code. Any other value outside 1 to 18 and
                // 4012 to 4015 passes through the switch with no sub message set.
                error.setSubMsg(decrypt_string.decrypt(new int[]{21647,68336,65733,115344,67224,78335,79841,121672,80491,65665,69491,120187,72201,78191,78335,79841}));
                break;
        }
    }
}
