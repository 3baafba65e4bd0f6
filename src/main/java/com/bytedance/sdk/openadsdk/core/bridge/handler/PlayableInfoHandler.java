/*
 * Runs an asynchronous bridge request that loads playable ads and completes with their JSON.
 * register installs a factory, so each request gets a fresh task bound to the same host and ad
 * model. onRun builds a callback and tries PlayableManager.loadAds when the parameters ask for it.
 * It falls back to the host's loadPlayableAds when that is not asked for or loadAds returns false.
 * The callback's onLoaded turns the result into JSON and passes it to complete.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.util.Log;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayableInfoHandler extends ResultTask<JSONObject, JSONObject> {

    private WeakReference<AdHost> adRef;
    private AdModel adInfo;
    /**
     * Kept in a field so the loader can call it later; each onRun replaces it.
     */
    private AdLoadCallback callback2;

    public static void register(RequestController rc, AdHost ad, AdModel adInfo) {
        ResultTask.Factory factory = new ResultTask.Factory() {
            @Override
            public ResultTask create() {
                return new PlayableInfoHandler(ad, adInfo);
            }
        };
        rc.register(decrypt_string.decrypt(new int[]{62742, 113, 115, 98, 88, 115, 98, 97, 121, 100, 125, 82, 119, 98, 119}), factory);
    }

    public PlayableInfoHandler(AdHost ad, AdModel adInfo) {
        this.adRef = new WeakReference<>(ad);
        this.adInfo = adInfo;
    }

    @Override
    protected void onRun(JSONObject paramObject, CallContext callContext) throws Exception {
        // Without a live host there is nothing to fall back to, so the task is cancelled before
        // any callback is built.
        AdHost ad = adRef.get();
        if (ad == null) {
            cancel();
            return;
        }
        // Captured before loading starts. Cost time is this value minus the load start time
        // PlayableManager holds for the ad model; for example, 1500 and 1000 give 500.
        final long curTime = System.currentTimeMillis();
        callback2 = new AdLoadCallback() {
            @Override
            public void onLoaded(boolean partial, List<AdModel> ads, boolean isFull) {
                String tag = decrypt_string.decrypt(new int[]{4131, 103, 76, 100, 70, 87, 98, 71, 80, 101, 81, 76, 78, 109, 70, 87, 84, 76, 81, 72});
                try {
                    JSONObject json = new JSONObject();
                    // Only partial results carry the ads array and the full flag; otherwise
                    // complete receives an empty object.
                    if (partial) {
                        JSONArray adsArray = AdHost.toJsonArray(ads);
                        json.put(decrypt_string.decrypt(new int[]{35954, 17, 0, 23, 19, 6, 27, 4, 23, 1}), adsArray);
                        json.put(decrypt_string.decrypt(new int[]{30096, 249, 227, 207, 243, 241, 243, 248, 245}), isFull);
                        if (isFull) {
                            long costTime = curTime - PlayableManager.getInstance().getLoadStartTime(adInfo);
                            json.put(decrypt_string.decrypt(new int[]{47537, 193, 195, 212, 215, 212, 197, 210, 217, 238, 222, 193, 197, 238, 197, 216, 220, 212}), costTime);
                        }
                    }
                    complete(json);
                    if (AdSdkManager.getInstance().isDebugEnabled()) {
                        Log.d(tag, decrypt_string.decrypt(new int[]{11953, 234, 251, 226, 243, 156, 227, 226, 225, 236, 145, 199, 212, 195, 194, 216, 222, 223, 139, 145, 130, 145, 213, 208, 197, 208, 140}) + json.toString());
                    }
                } catch (Throwable e) {
                    // Errors while building the JSON or completing are logged, not rethrown, so
                    // complete may not have been called.
                    Log.e(tag, decrypt_string.decrypt(new int[]{10968, 183, 182, 153, 188, 148, 183, 185, 188, 189, 188, 248, 189, 170, 170, 183, 170}), e);
                }
            }
        };
        boolean allow = false;
        if (paramObject != null) {
            allow = paramObject.optBoolean(decrypt_string.decrypt(new int[]{55620, 45, 55, 27, 34, 45, 54, 55, 48, 27, 54, 33, 53, 49, 33, 55, 48}), false);
        }
        // The flag defaults to false when absent or when paramObject is null, which sends the
        // request to the host's loader.
        if (allow) {
            allow = PlayableManager.getInstance().loadAds(adInfo, callback2);
        }
        if (!allow) {
            ad.loadPlayableAds(paramObject, callback2);
        }
    }

    @Override
    protected void onStop() {

    }
}
