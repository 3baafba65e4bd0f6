/*
 * Forwards one integer field from a script call to a process-wide Callback2. setCallback stores
 * the listener in a static weak reference shared by every handler instance. register gives the
 * controller a factory for handlers bound to an AdHost, and onRun reads the field and reports
 * either onResult or onFailure.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ResultCallbackHandler extends ResultTask<JSONObject, JSONObject> {

    public interface Callback2 {
        void onResult(int result);

        void onFailure();
    }

    private WeakReference<AdHost> adRef;

    /**
     * Static and weak, so the caller must keep its own strong reference to the callback; a later
     * setCallback replaces it for all handlers.
     */
    private static WeakReference<Callback2> callbackRef;

    private ResultCallbackHandler(AdHost adHost) {
        this.adRef = new WeakReference<>(adHost);
    }

    public static void register(RequestController requestController, final AdHost adHost) {
        Factory factory = new Factory() {
            @Override
            public ResultTask create() {
                return new ResultCallbackHandler(adHost);
            }
        };
        requestController.register(decrypt_string.decrypt(new int[]{48073, 166, 167, 138, 165, 160, 170, 162, 139, 187, 166, 190, 186, 172, 138, 165, 166, 186, 172, 138, 168, 165, 165, 171, 168, 170, 162}), factory);
    }

    @Override
    protected void onRun(JSONObject jsonObject, CallContext callContext) throws Exception {
        // Copied to a local so that the whole run uses one callback even if setCallback runs
        // meanwhile; with no live callback, each outcome is dropped.
        WeakReference<Callback2> callbackRef = ResultCallbackHandler.callbackRef;
        Callback2 callback2 = null;
        if (callbackRef != null) {
            callback2 = callbackRef.get();
        }
        if (adRef == null || jsonObject == null) {
            if (callback2 != null) {
                callback2.onFailure();
            }
            return;
        }
        // Integer.MIN_VALUE marks a missing value
        int result = jsonObject.optInt(decrypt_string.decrypt(new int[]{48823, 197, 210, 218, 214, 222, 217, 227, 222, 218, 210}), Integer.MIN_VALUE);
        // A field that is missing or not numeric yields the default, so a real value equal to
        // Integer.MIN_VALUE is also reported as failure; a field holding 3 leads to onResult(3).
        if (result == Integer.MIN_VALUE) {
            if (callback2 != null) {
                callback2.onFailure();
            }
            return;
        }
        if (callback2 != null) {
            callback2.onResult(result);
        }
    }

    @Override
    protected void onStop() {
    }

    public static void setCallback(Callback2 callback) {
        callbackRef = new WeakReference<>(callback);
    }
}
