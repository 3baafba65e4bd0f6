// Stand-in for the ad SDK's native library (not served): it signs requests and maps clicked views
// to ad areas in Java.
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.net.RequestSigner;
import com.vivo.mobilead.util.VADLog;

import java.util.HashMap;

/**
 * Stands in for the SDK's native library: it signs a request's parameters and tells which area of
 * an ad a clicked view is and whether the SDK handles the click's jump.
 */
public class NativeManager {

    /** The parameter that carries the request's signature, and the one with its time. */
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_TIME = "ts";
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the time and the signature of the parameters for the url. A url that is not a valid
     * url makes the signing throw, and the caller reports that.
     */
    public HashMap<String, String> getParams(Context context, HashMap<String, String> params, String url) {
        HashMap<String, String> signed = params == null ? new HashMap<String, String>() : params;
        signed.remove(PARAM_SIGN);
        signed.put(PARAM_TIME, String.valueOf(System.currentTimeMillis()));
        try {
            signed.put(PARAM_SIGN, RequestSigner.sign("POST", url, signed));
        } catch (Exception e) {
            VADLog.w("NativeManager", "signing failed: " + e.getMessage());
            throw new IllegalStateException(e);
        }
        return signed;
    }

    /** The area a view stands for: the Integer in its tag, or 0 for the ad's main area. */
    public int getArea(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /** The SDK handles the jump of a click on an enabled view. */
    public boolean handlerJump(View view) {
        return view != null && view.isEnabled();
    }
}
