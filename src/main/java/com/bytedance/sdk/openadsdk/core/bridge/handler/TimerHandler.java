/*
 * Completes an asynchronous bridge call a requested number of milliseconds after the ad host is
 * shown. register installs a factory, so each call gets a fresh TimerHandler bound weakly to the
 * host and to the model. onRun reads the delay and either fires the show callback immediately,
 * when the host's show state already reports shown, or adds the callback to the host. The callback
 * posts a main-looper task that completes with an empty JSON object after delayMillis. onStop does
 * not remove a task that has already been posted.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.events.ShowCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TimerHandler extends ResultTask<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;
    private AdModel adRecord;
    private ShowCallback showCallback;
    private long delayMillis;

    public static void register(RequestController ruleController, final AdHost adHost, final AdModel adModel) {
        // A factory instead of a single instance gives each request its own delayMillis and
        // callback fields.
        ResultTask.Factory o = new ResultTask.Factory() {
            @Override
            public ResultTask create() {
                return new TimerHandler(adHost, adModel);
            }
        };
        ruleController.register(decrypt_string.decrypt(new int[]{54122, 24, 15, 27, 31, 15, 25, 30, 60, 3, 14, 15, 5, 46, 15, 6, 11, 19, 41, 11, 6, 6, 8, 11, 9, 1}), o);
    }

    public TimerHandler(AdHost adHost, AdModel model) {
        adRef = new WeakReference<>(adHost);
        adRecord = model;
    }

    @Override
    protected void onRun(JSONObject jsonObject, CallContext context) throws Exception {
        AdHost host = adRef.get();
        // A collected host or a null request cancels the task at once, before any callback is
        // created.
        if (host == null || jsonObject == null) {
            cancel();
            return;
        }

        // The callback reads the field delayMillis when it runs, not when it is created; that
        // field is assigned further down before onShow can be invoked from this method.
        showCallback = new ShowCallback() {
            @Override
            public void onShow() {
                Logger2.info(decrypt_string.decrypt(new int[]{5566, 204, 219, 207, 203, 219, 205, 202, 232, 215, 218, 219, 209, 250, 219, 210, 223, 199}), decrypt_string.decrypt(new int[]{36987, 9, 31, 23, 91}) + delayMillis);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = new JSONObject();
                            complete(data);
                        } catch (Exception e) {
                            Logger2.error(decrypt_string.decrypt(new int[]{44016, 130, 149, 129, 133, 149, 131, 132, 166, 153, 148, 149, 159, 180, 149, 156, 145, 137}), e.getMessage());
                        }
                    }
                }, delayMillis);
            }
        };
        // A missing key yields -1, which makes the method return at the next check without
        // cancelling or completing the task. Example: a delay of 1500 completes about 1.5 s after
        // the show, and a delay of 0 posts with no wait.
        int delay = jsonObject.optInt(decrypt_string.decrypt(new int[]{25022, 218, 219, 210, 223, 199}), -1);
        Logger2.info(decrypt_string.decrypt(new int[]{63522, 80, 71, 83, 87, 71, 81, 86, 116, 75, 70, 71, 77, 102, 71, 78, 67, 91}), decrypt_string.decrypt(new int[]{56495, 203, 202, 195, 206, 214, 143}) + delay);
        if (delay < 0) {
            return;
        }
        delayMillis = delay;
        // getShowState can return null, so it is checked before isShown is called.
        if (null != host.getShowState() && host.getShowState().isShown()) {
            showCallback.onShow();
        } else {
            // When the host is not yet shown, completion waits until the host calls the registered
            // callback.
            host.addShowCallback(showCallback);
        }
    }

    @Override
    protected void onStop() {

    }
}
